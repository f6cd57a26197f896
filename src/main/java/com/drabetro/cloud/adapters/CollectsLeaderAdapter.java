/*
 * List adapter that binds each NewItem to a row showing its title, its content as the description,
 * and its images loaded by Glide into the icon view.
 */
package com.drabetro.cloud.adapters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

public class CollectsLeaderAdapter extends BaseQuickAdapter<NewItem,BaseViewHolder> {



    public CollectsLeaderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewItem item) {
        helper.setText(R.id.tv_name,item.getTitle());
        helper.setText(R.id.tv_description,item.getContent());
        // The same default thumbnail is both the placeholder while loading and the fallback on a
        // failed load, so a recycled row does not keep the previous image.
        Glide.with(getContext())
                .load(item.getImages())
                .placeholder(R.drawable.default_leader_thumb)
                .error(R.drawable.default_leader_thumb)
                .into((ImageView) helper.getView(R.id.icon));
    }
}
