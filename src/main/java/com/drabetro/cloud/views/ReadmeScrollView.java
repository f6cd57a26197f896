/*
 * Builds a sideways row of title texts from a readme entity's news list. Each title is coloured by
 * whether its content id is among the read ids, and a tap stamps the page source on the item and
 * opens the news detail. setData can be called again, and it rebuilds the row from scratch.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.xjmty.mlyl.R;

import java.util.List;

/**
 * A readme part's news side by side in a row that scrolls sideways: the titles, grey when read; a
 * tap opens the news, which keeps the page it was shown on (pageSource).
 */
public class ReadmeScrollView extends HorizontalScrollView {
    /**
     * Set on each tapped item just before it opens, so the detail screen gets the page it was
     * opened from.
     */
    private final String pageSource;
    private final LinearLayout row;

    public ReadmeScrollView(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
        row = new LinearLayout(context);
        addView(row);
    }

    public void setData(ReadmeNewsItemEntity entity, List<String> readIds) {
        // Removes the earlier titles first, so a repeated call replaces the row rather than adding
        // to it; a null list then leaves the row empty.
        row.removeAllViews();
        if (entity.getLists() == null) {
            return;
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        for (final NewItem item : entity.getLists()) {
            TextView title = new TextView(getContext());
            title.setPadding(padding, padding, padding, padding);
            title.setText(item.getTitle());
            // A null readIds list makes every item count as unread and shown in the dark colour.
            boolean read = readIds != null && readIds.contains(item.getContentid());
            title.setTextColor(getResources().getColor(read ? R.color.color_999999 : R.color.color_222222));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is final in the loop, so each listener opens its own news, not the
                    // last one.
                    item.setPageSource(pageSource);
                    ActivityUtils.startNewsDetailActivity(getContext(), new Intent(), new Bundle(), item, false);
                }
            });
            row.addView(title);
        }
    }
}
