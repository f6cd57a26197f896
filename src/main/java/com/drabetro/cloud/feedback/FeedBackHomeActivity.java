package com.drabetro.cloud.feedback;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the feedback screens' item spacing; the app uses just that (the feedback screen itself is
 * not part of it).
 */
public class FeedBackHomeActivity {

    /** Leaves horizontalSpace after and verticalSpace below each item but the last. */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int horizontalSpace;
        private final int verticalSpace;

        public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                outRect.set(0, 0, horizontalSpace, verticalSpace);
            }
        }
    }
}
