/*
 * Adapter for selectable BrokeMenuEntity menu items: each row shows the item name and, by its
 * selected flag, either the highlighted background with white text or the plain background with a
 * fixed hex text colour.
 */
package com.drabetro.cloud.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.xjmty.mlyl.R;

public class FiveBrokeNewTypeAdapter extends BaseQuickAdapter<BrokeMenuEntity.BrokeMenuItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, BrokeMenuEntity.BrokeMenuItem item) {

        TextView mTextView = helper.getView(R.id.tv_name);
        mTextView.setText(item.getName());
        // Both branches set the background and the text colour so a recycled row drops the style
        // of the item it showed before.
        if (item.isSelect()){
            mTextView.setBackgroundResource(R.drawable.broke_item_bg);
            mTextView.setTextColor(Color.WHITE);
        }else {
            mTextView.setBackgroundResource(R.drawable.broke_no_item_bg);
            mTextView.setTextColor(Color.parseColor("#878B8F"));
        }
    }

    protected FiveBrokeNewTypeAdapter() {
        super(0);
    }
}
