/*
 * Binds each NewItem to a custom_time_line_item row in a BaseQuickAdapter list, showing its title
 * and loading its thumb with Glide.
 */
package com.drabetro.cloud.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.NewItem
import com.xjmty.mlyl.R

class LeaderAdapter : BaseQuickAdapter<NewItem, BaseViewHolder>(R.layout.custom_time_line_item) {

    override fun convert(holder: BaseViewHolder, item: NewItem) {
        holder.setText(R.id.text, item.title)
        // The same default drawable shows while the thumb loads and when loading fails.
        Glide.with(context).load(item.thumb).placeholder(R.drawable.default_leader_thumb).error(R.drawable.default_leader_thumb).into(holder.getView<ImageView>(R.id.icon))
    }
}
