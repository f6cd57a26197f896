package com.drabetro.cloud.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.mlyl.R;

/**
 * One TV or radio channel ("itemEntity"): its name in the title and its live stream playing in a
 * VideoView, covered by the channel's thumb until the stream shows a picture (a radio stream never
 * does).
 */
public class TvBroadcastDetailActivity extends BaseActivity {

    private TvBroadcastItemEntity itemEntity;
    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_tv_broadcast_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemEntity = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(itemEntity.getName());
        videoView = findView(R.id.video_view);
        videoView.setVideoPath(itemEntity.getUrl());
        ImageView thumb = findView(R.id.thumb);
        Glide.with(this).load(itemEntity.getThumb()).into(thumb);
        videoView.setOnInfoListener((player, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                thumb.setVisibility(View.GONE);
            }
            return false;
        });
    }

    @Override
    protected void afterViewInit() {
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.suspend();
    }

    @Override
    public void onClick(View v) {
    }
}
