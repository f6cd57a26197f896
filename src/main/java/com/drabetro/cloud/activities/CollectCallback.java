/*
 * Handles the server reply to a collect request for one video in TikTokVideoActivity. On success
 * it marks the row's data item as collected, raises the activity's isCollectionChanged flag,
 * stores a per-content flag through XmlUtils and redraws that row's collection icon and count. A
 * failure changes nothing.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.xjmty.mlyl.R;

class CollectCallback extends CmsSubscriber {
    final TikTokVideoActivity activity;
    final NewItem item;
    /**
     * Index of the row in the activity's adapter; both the data item and the row views are looked
     * up by it, so it must still match that row when the reply arrives.
     */
    final int position;

    CollectCallback(TikTokVideoActivity activity, Context context, NewItem item, int position) {
        super(context);
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(Object result) {
        this.activity.isCollectionChanged = true;
        // The key is the content id followed by "collection", e.g. id 42 gives "42collection".
        XmlUtils.getInstance(this.activity).saveKey(this.item.getContentid() + "collection", true);
        this.activity.adapter.getData().get(this.position).setIs_collected(1);
        // The count is taken from the captured item plus one, e.g. a collection of 5 becomes 6 in
        // the adapter data.
        this.activity.adapter.getData().get(this.position).setCollection(1 + this.item.getCollection());
        ((ImageView)this.activity.adapter.getViewByPosition(this.position, R.id.iv_collection)).setImageResource(R.drawable.tiktok_is_collection);
        ((TextView)this.activity.adapter.getViewByPosition(this.position, R.id.txt_collection_num)).setText("" + this.item.getCollection());
        ((TextView)this.activity.adapter.getViewByPosition(this.position, R.id.txt_collection_num)).setTextColor(this.activity.getResources().getColor(R.color.color_ffffff));
    }
}
