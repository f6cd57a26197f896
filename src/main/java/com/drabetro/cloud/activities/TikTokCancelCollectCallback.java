/*
 * Handles the reply to un-collecting a video in TikTokVideoActivity. On success it clears the
 * activity's collected flag and saves false under the content id plus "collection". It marks the
 * adapter item at position as uncollected with one fewer collection, then resets that row's icon,
 * count text and colour. A failure is ignored.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.xjmty.mlyl.R;

 class TikTokCancelCollectCallback extends CmsSubscriber {

    final TikTokVideoActivity activity;
    final NewItem item;
    final int position;

    TikTokCancelCollectCallback(TikTokVideoActivity activity, Context context, NewItem item, int position) {
        super(context);
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        activity.isCollected = false;
        XmlUtils.getInstance(activity).saveKey(item.getContentid() + "collection", false);
        activity.adapter.getData().get(position).setIs_collected(0);
        // The new count is one less than the count on the item passed in.
        activity.adapter.getData().get(position).setCollection(item.getCollection() - 1);
        ((ImageView) activity.adapter.getViewByPosition(position, R.id.iv_collection)).setImageResource(R.drawable.tiktok_colliction);
        ((TextView) activity.adapter.getViewByPosition(position, R.id.txt_collection_num)).setText("" + item.getCollection());
        ((TextView) activity.adapter.getViewByPosition(position, R.id.txt_collection_num)).setTextColor(activity.getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public void onFailure(String msg) {
    }
}
