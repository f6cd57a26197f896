/*
 * Turns the comment list screen from NewCommentListActitivy into a bottom sheet. After the
 * parent's setup, it hides the normal title bar and shows the rounded layout. It then pins the
 * window to the bottom at full screen width and three quarters of the screen height, with a slide
 * animation and no dimming. Finally it restyles the inherited back, write, hint and emoji views
 * into a compact comment bar drawn with icon-font glyphs, and supplies its own empty-state
 * drawable.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.xjmty.mlyl.R;

import common.ui.util.screen.ScreenUtils;

public class ShortVideoCommentActitivy extends NewCommentListActitivy {

    @Override
    protected void initView() {
        // Runs the parent setup first, because everything below adjusts views that the parent
        // screen provides.
        super.initView();
        titleLayout.setVisibility(View.GONE);
        roundLayout.setVisibility(View.VISIBLE);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Each time the system UI visibility changes, a fixed flag set chosen by API level is put
        // back on the decor view.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // reapply the window's system UI flags whenever they change
                int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 4352 : 257;
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
        // Divides before multiplying, so the remainder is dropped. For example, a 1922 px screen
        // gives 1922/4 = 480, then 480*3 = 1440.
        lp.height = ScreenUtils.getScreenHeight(this) / 4 * 3;
        window.setAttributes(lp);
        // A dim amount of zero means the content behind this window is not darkened.
        window.setDimAmount(0f);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        // The 20dp size is applied as a pixel text size because the back and emoji icons are drawn
        // as text glyphs by BgTool.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int paddingValue = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        BgTool.setTextColorAndIcon(this, leftTitleView, R.string.text_icon_back, R.color.color_222222, true);
        leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);

        LinearLayout commentFloorInnerLayout = findView(R.id.comment_floor_inner_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentFloorInnerLayout.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        // Clears the bar's margins and gives it a fixed 50dp height, 15dp padding on both sides
        // and a top-line background.
        layoutParams.setMargins(0, 0, 0, 0);
        commentFloorInnerLayout.setLayoutParams(layoutParams);
        commentFloorInnerLayout.setPadding(paddingValue, 0, paddingValue, 0);
        commentFloorInnerLayout.setBackgroundResource(R.drawable.shape_top_line_dedede);
        LinearLayout.LayoutParams writeParams = (LinearLayout.LayoutParams) writeView.getLayoutParams();
        writeParams.setMargins(0, 0, 0, 0);
        writeView.setLayoutParams(writeParams);
        BgTool.setTextColorAndIcon(this, writeView, R.string.text_icon_five_voice, R.color.color_222222, true);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
        textParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        descView.setLayoutParams(textParams);
        // The hint text is restyled to grey 12dp and its text replaced with comment_write_desc.
        descView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        descView.setText(R.string.comment_write_desc);
        BgTool.setTextColorAndIcon(this, emojiView, R.string.text_icon_five_emoji, R.color.color_222222, true);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        LinearLayout.LayoutParams emojiParams = (LinearLayout.LayoutParams) emojiView.getLayoutParams();
        emojiParams.setMargins(0, 0, 0, 0);
        emojiView.setLayoutParams(emojiParams);
    }

    /**
     * Replaces the parent's empty-state drawable with the sofa image.
     */
    @Override
    protected int getEmptyIconRes() {
        return R.drawable.five_load_sofa;
    }
 }
