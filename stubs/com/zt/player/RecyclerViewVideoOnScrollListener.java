// Stand-in for the player library's com.zt.player.RecyclerViewVideoOnScrollListener: pauses the
// image loader while the list is dragged (pauseOnScroll) or flung (pauseOnFling) and resumes it
// when the list stops. There are no players here to release.
package com.zt.player;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {

    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!imageLoader.isInited()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            imageLoader.resume();
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING ? pauseOnScroll : pauseOnFling) {
            imageLoader.pause();
        }
    }
}
