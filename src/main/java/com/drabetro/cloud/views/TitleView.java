package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.xjmty.mlyl.R;

/**
 * A screen's title bar: the title in the middle (title_middle), a back button on the left
 * (title_left) and a share button on the right (title_right); the screen sets their clicks.
 */
public class TitleView extends RelativeLayout {

    private final TextView middleView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        middleView = findViewById(R.id.title_middle);
    }

    public void setTitle(String title) {
        middleView.setText(title);
    }

    public void setTitle(int titleRes) {
        middleView.setText(titleRes);
    }

    public void setupLeftView() {
        setupIcon(R.id.title_left, R.string.txicon_top_back_48);
    }

    public void setupRightView() {
        setupIcon(R.id.title_right, R.string.txicon_share);
    }

    private void setupIcon(int id, int iconRes) {
        TextView view = findViewById(id);
        BgTool.setTextBgIcon(getContext(), view, iconRes, R.color.color_3A3A3A);
        view.setVisibility(View.VISIBLE);
    }
}
