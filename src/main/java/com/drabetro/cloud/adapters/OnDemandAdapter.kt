/*
 * Shows TrsListEntity.ListEntity items in a header/footer recycler view, each as an image sized
 * from the screen width plus a title. createHolder inflates on_demand_item_view into an
 * OnDemandViewHolder. bindItem casts the holder back and passes it the list entry for that
 * position.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.base.common.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.drabetro.cloud.entities.TrsListEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.xjmty.mlyl.R
import kotlinx.android.synthetic.main.on_demand_item_view.view.*

class OnDemandAdapter(context: Context) : BaseRecyclerViewAdapter<TrsListEntity.ListEntity>(context) {
    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.ItemViewHolder? {

        val itemView = LayoutInflater.from(mContext).inflate(R.layout.on_demand_item_view, null)
        return OnDemandViewHolder(itemView)
    }

    // The cast holds because createHolder only returns OnDemandViewHolder, and position indexes
    // mList directly.
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.ItemViewHolder?, position: Int) {

        (holder as OnDemandViewHolder).bindItem(mList[position])

    }

    class OnDemandViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.ItemViewHolder(itemView) {

        fun bindItem(demandEntity: TrsListEntity.ListEntity) {
            itemView.run {
                val params = roundIV.layoutParams as LinearLayout.LayoutParams

                // Takes half the screen width minus two 15dp margins and a 7dp gap, then scales it
                // to a 169:96 ratio. Example: a 1080px width with 45px and 21px gives
                // (1080-90-21)/2 = 484, then 484*96/169 = 274 with integer division.
                params.height = (ScreenUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2 - context.resources.getDimensionPixelSize(R.dimen.DIMEN_7DP)) / 2 * 96 / 169
                // True only for positions 0 and 1. The else branch resets the margin because
                // holders are reused.
                if ((adapterPosition / 2) == 0) 
                    params.topMargin = context.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)
            else
                    params.topMargin = 0

                roundIV.layoutParams = params

                Glide.with(context).load(demandEntity.channelIcon).placeholder(R.drawable.default_live_icon).error(R.drawable.default_live_icon).into(roundIV)
                tvTitle.text = demandEntity.channelTitle

            }
        }
    }

}
