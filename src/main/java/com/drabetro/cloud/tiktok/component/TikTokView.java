package com.drabetro.cloud.tiktok.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xjmty.mlyl.R;

/**
 * The page of the video feed under its video: the video's thumb (iv_thumb), seen until the video
 * covers it.
 */
public class TikTokView extends FrameLayout {

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tiktok_view, this, true);
    }
}
