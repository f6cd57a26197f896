/*
 * Reads the whole video file into memory, Base64-encodes it and sends it with its file name and
 * the member id in one CMS request. A state text shows whether the upload is in progress, done or
 * refused. A file that cannot be read goes through the same refusal path and sends no request.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.mlyl.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads the signed-in member's video (the file "video") to the CMS. When the CMS refuses it, an
 * alert says so, which either button closes.
 */
public class VideoUploadActivity extends BaseActivity {
    private String videoPath;
    private TextView stateView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_video_upload;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoPath = getIntent().getStringExtra("video");
    }

    @Override
    protected void initView() {
        stateView = findView(R.id.upload_state);
    }

    @Override
    protected void afterViewInit() {
        File video = new File(videoPath);
        // The array is sized from the file length. readFully fills it or throws EOFException, an
        // IOException, if the file holds fewer bytes.
        byte[] bytes = new byte[(int) video.length()];
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (DataInputStream in = new DataInputStream(new FileInputStream(video))) {
            in.readFully(bytes);
        } catch (IOException e) {
            // No request is sent; the member sees the same refusal as when the CMS rejects the
            // upload.
            showRefused();
            return;
        }
        stateView.setText(R.string.video_uploading);
        // NO_WRAP sends the bytes as one Base64 line without line breaks. The answer is read as a
        // plain Object because only success or failure is used.
        CTMediaCloudRequest.getInstance().uploadVideo(video.getName(), Base64.encodeToString(bytes, Base64.NO_WRAP), AccountUtils.getMemberId(this), Object.class,
                new CmsSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object result) {
                        stateView.setText(R.string.video_uploaded);
                    }

                    @Override
                    public void onFailure(String error) {
                        showRefused();
                    }
                });
    }

    private void showRefused() {
        // The state text keeps showing the refusal after the alert is closed.
        stateView.setText(R.string.video_upload_failed);
        DialogUtils.showAlertDialog(this, getString(R.string.video_upload_failed), getString(R.string.cancel),
                getString(R.string.ok), new DismissDialogListener(this));
    }

    @Override
    public void onClick(View v) {
    }
}
