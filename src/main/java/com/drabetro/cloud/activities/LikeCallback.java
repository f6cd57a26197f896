/*
 * Handles the server reply to a like request for one item in TikTokVideoActivity. On success it
 * stores a flag keyed by the item's content id through XmlUtils and hands ZanDataManager a ZanData
 * built from that item; a failure is ignored.
 */
package com.drabetro.cloud.activities;

import android.content.Context;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.XmlUtils;

import common.lib.core.zan.ZanCallback;
import common.lib.core.zan.ZanDataManager;

class LikeCallback extends CmsSubscriber<Object> {
    final TikTokVideoActivity activity;
    final NewItem item;

    LikeCallback(TikTokVideoActivity activity, Context context, NewItem item) {
        super(context);
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(Object result) {
        // The key is the content id alone as text, e.g. 42 gives "42", unlike the collect flag,
        // which appends "collection".
        XmlUtils.getInstance(this.activity).saveKey(this.item.getContentid() + "", true);
        ZanData zanData = new ZanData(this.item.getContentid(), this.item.getUrl(), this.item.getSiteid());
        ZanCallback zanCallback = new ZanCallback<>(this.activity);
        ZanDataManager.getInstance(this.activity).addZan(zanCallback, zanData);
    }
}
