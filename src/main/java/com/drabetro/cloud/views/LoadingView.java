/*
 * One view switches among several looks through the private show method: a progress bar alone, an
 * icon with a text, a text alone, or a failed text that calls back when tapped. hideLoading
 * removes the whole view instead. The loading flag follows whichever look was shown last, and
 * setIsLoading sets it directly.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xjmty.mlyl.R;

/**
 * Covers a screen's content while it loads: a progress bar while loading, a text (and icon) when
 * nothing was found, a text that retries when tapped after a failure; gone once loaded.
 */
public class LoadingView extends LinearLayout {

    /**
     * Called when the text of the failed look is tapped, the only look that reacts to a tap.
     */
    public interface FailedClickListener {
        void onFailedClick();
    }

    private final View progressView;
    private final ImageView iconView;
    private final TextView textView;
    private FailedClickListener failedClickListener;
    /**
     * True only while the progress look is showing or after a caller set it. Every other look
     * shown through show clears it, and so does hideLoading.
     */
    private boolean loading;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        progressView = findViewById(R.id.loading_progress);
        iconView = findViewById(R.id.loading_icon);
        textView = findViewById(R.id.loading_text);
    }

    public void setFailedClickListener(FailedClickListener listener) {
        failedClickListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Changes only the flag. The visibility and the children stay as they are.
     */
    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public void showLoading() {
        show(true, 0, 0, false);
    }

    public void hideLoading() {
        loading = false;
        setVisibility(GONE);
    }

    public void showLoadFailed() {
        setFailLayout(R.string.load_failed);
    }

    /** The failed state, with textRes as its text; tapping the text retries. */
    public void setFailLayout(int textRes) {
        show(false, 0, textRes, true);
    }

    public void loadNoData() {
        show(false, 0, R.string.no_data, false);
    }

    public void showEmptyView(int iconRes, int textRes) {
        show(false, iconRes, textRes, false);
    }

    /**
     * Each call sets the visibility of every child, so nothing from an earlier look lingers, and a
     * resource id of 0 hides the icon or the text. For example, loadNoData passes icon 0 and
     * R.string.no_data, so only the text shows.
     */
    private void show(boolean progress, int iconRes, int textRes, boolean failed) {
        loading = progress;
        setVisibility(VISIBLE);
        progressView.setVisibility(progress ? VISIBLE : GONE);
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        textView.setVisibility(textRes != 0 ? VISIBLE : GONE);
        if (textRes != 0) {
            textView.setText(textRes);
        }
        // Only the failed look gets a handler. The others pass null, which drops a retry handler
        // left from an earlier failed look.
        textView.setOnClickListener(failed ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after showLoadFailed.
                failedClickListener.onFailedClick();
            }
        } : null);
    }
}
