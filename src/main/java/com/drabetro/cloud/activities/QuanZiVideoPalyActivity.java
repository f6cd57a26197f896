/*
 * Plays a single video from the "url" intent extra in a full-screen VideoView, with a loading
 * overlay, a tap-to-toggle play/pause area, a seek bar and elapsed/total time labels. Playback is
 * requested in afterViewInit; once the player is prepared, the overlay is hidden and a Handler
 * loop starts. While isPlaying is true, that loop refreshes the labels and seek bar once per
 * second. Dragging the seek bar seeks the video and refreshes at once. Finishing suspends the
 * video and cancels the pending tick.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.xjmty.mlyl.R;

public class QuanZiVideoPalyActivity extends BaseActivity {

    private LinearLayout loadingLayout;
    private VideoView videoView;
    private ImageView playIcon, backButton;
    private RelativeLayout clickLayout;
    private String videoUrl;

    @Override
    public void finish() {
        super.finish();
        // Cancelling message 1 here stops the refresh loop from reading a suspended VideoView
        // after the screen closes.
        videoView.suspend();
        progressHandler.removeMessages(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vertical_video_xml;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("url");
        getIntent().getStringExtra("title");
        getIntent().getStringExtra("contentId");
        getIntent().getStringExtra("module");
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true);

    }

    @Override
    protected void initView() {
        videoView = findView(R.id.video_view);
        playIcon = findView(R.id.iv_icon);
        backButton = findView(R.id.iv_videoback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuanZiVideoPalyActivity.this.finish();
            }
        });

        clickLayout = findView(R.id.rl_click);
        loadingLayout = findView(R.id.loading_progress_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        // The overlay shown above stays visible until onPrepared hides it.
        videoView.setVideoPath(videoUrl);
        totalTime = findView(R.id.total_time);
        playTime = findView(R.id.play_time);

        mSeekbar = findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(seekBarListener);
        mSeekbar.setPressed(true);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is the single switch: it picks the toggle direction and also decides
                // whether the refresh loop reschedules itself.
                if (isPlaying) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                loadingLayout.setVisibility(View.GONE);
                // The loop starts here only while the position is still 0. The actual start
                // request comes from afterViewInit, which VideoView holds until preparation
                // completes.
                if (currentPosition == 0) {
                    isPlaying = true;
                    progressHandler.sendEmptyMessage(1);
                }
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
    }

    private void pausePlayback() {
        videoView.pause(); // 暂停播放
        playIcon.setVisibility(View.VISIBLE); // 显示播放键
        playIcon.setImageResource(R.drawable.video_play);
        // No message is removed here; the already-scheduled tick runs once more, sees isPlaying
        // false and does not reschedule.
        isPlaying = false;
    }

    private void startPlayback() {
        videoView.start(); // 开始播放
        isPlaying = true;
        playIcon.setVisibility(View.GONE); // 隐藏播放键
        // Sending message 1 restarts the refresh loop that stopped when playback was paused.
        progressHandler.sendEmptyMessage(1);

    }

    Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Removing queued copies first keeps exactly one one-second chain alive even
                    // when startPlayback and onPrepared both send message 1.
                    progressHandler.removeMessages(1);
                    updateProgress();
                    if (isPlaying) {
                        progressHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
            // Returning false lets Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    private void updateProgress() {
        currentPosition = videoView.getCurrentPosition();
        // Duration is read until it is positive; until preparation getDuration can return a
        // non-positive value, so later ticks retry. The seek bar max is then in milliseconds,
        // matching seekTo.
        if (duration <= 0) {
            duration = videoView.getDuration();
            mSeekbar.setMax(duration); // 设置进度最大值
        }
        playTime.setText(formatTime(currentPosition));

        totalTime.setText(formatTime(duration));
        mSeekbar.setProgress(currentPosition);
    }

    /**
     * Example: 125000 ms gives sec 125, min 2, second 5, so "02:05". Hours are dropped, so 3725000
     * ms also gives "02:05".
     */
    private String formatTime(int millis) {
        int sec = millis / 1000;
        int min = sec % 3600 / 60;
        int second = sec % 3600 % 60;
        return padTwoDigits(min) + ":" + padTwoDigits(second);
    }

    private String padTwoDigits(int num) {
        // Values 0 to 9 gain a leading zero; anything else, including negatives, is printed as is.
        return (num >= 0 && num < 10) ? "0" + num : num + "";
    }

    /*
     * 当进度条准备开始变化时
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; setProgress calls from updateProgress also fire this listener
            // with fromUser false and are ignored.
            if (fromUser) {
                videoView.seekTo(progress);
                updateProgress();
            }
        }
    };
    private boolean isPlaying = false;
    int currentPosition = 0;
    int duration = 0;
    private TextView playTime;
    private TextView totalTime;
    private SeekBar mSeekbar;

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and handed to finishActi instead of the default back
            // handling.
            finishActi(this, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void afterViewInit() {
        // Starts playback without touching isPlaying or playIcon; onPrepared sets isPlaying for
        // the first run.
        videoView.start();

    }
}
