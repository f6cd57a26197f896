/*
 * Binds full-screen short-video pages. convert shows or hides the interaction controls according
 * to the item's isWAPVideo flag, draws the like and collect icons and counts, registers the video
 * URL with PlayerManager for preloading, and stores the item's data index in the holder. When a
 * page leaves the window, onViewDetachedFromWindow uses that stored index to remove the preload
 * task again, so each holder needs convert to have run first.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.component.TikTokView;
import com.drabetro.cloud.views.MaxHeightNestedScrollView;
import com.xjmty.mlyl.R;

import java.util.List;

import common.lib.core.player.PlayerManager;

public class TikTokVideoAdapter extends BaseQuickAdapter<NewItem, TikTokVideoAdapter.TikTokViewHolder> {
    /**
     * Kept separately for Glide, for resource lookups and for PlayerManager.
     */
    private Context context;

    public TikTokVideoAdapter(Context context, int layoutResId, List<NewItem> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void onViewDetachedFromWindow(TikTokViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Looks up the video in the current data by the index saved in convert, so the data list
        // must still hold that index; for an item without a video, the empty string set in convert
        // is passed.
        PlayerManager.getInstance(this.context).removePreloadTask(getData().get(holder.position).getVideo());
    }

    @Override
    protected void convert(TikTokViewHolder helper, NewItem item) {
        MaxHeightNestedScrollView mScrollView = helper.getView(R.id.scroll_view);
        // Caps the height of the scroll area around the text at DIMEN_100DP.
        mScrollView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP));
        // Items flagged isWAPVideo hide the comment, interaction, show and title areas; the else
        // branch restores them so a recycled page does not stay hidden.
        if(!item.isWAPVideo){
            helper.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_interaction).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_show).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_titles).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ll_comment).setVisibility(View.GONE);
            helper.getView(R.id.ll_interaction).setVisibility(View.GONE);
            helper.getView(R.id.rl_show).setVisibility(View.GONE);
            helper.getView(R.id.tv_titles).setVisibility(View.GONE);
        }



        if (item.getIs_digged() == 1) {
            Glide.with(context)
                    .load(R.drawable.tiktoklike_like)
                    .into((ImageView) helper.getView(R.id.iv_like));
        } else {
            Glide.with(context)
                    .load(R.drawable.tiktoklike_not)
                    .into((ImageView) helper.getView(R.id.iv_like));
        }

        if (item.getIs_collected() == 1) {
            Glide.with(context)
                    .load(R.drawable.tiktok_is_collection)
                    .into((ImageView) helper.getView(R.id.iv_collection));

            ((TextView) helper.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // A collected item whose count is 0 shows 1 instead; other counts are shown as they
            // are, e.g. 0 shows "1" and 7 shows "7".
            if (item.getCollection() == 0) {
                helper.setText(R.id.txt_collection_num, "" + (item.getCollection() + 1));

            } else {
                helper.setText(R.id.txt_collection_num, "" + item.getCollection());

            }
        } else {
            Glide.with(context)
                    .load(R.drawable.tiktok_colliction)
                    .into((ImageView) helper.getView(R.id.iv_collection));
            helper.setText(R.id.txt_collection_num, "" + item.getCollection());
            ((TextView) helper.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));

        }


        if (item.getIs_digged() == 1) {
            ((TextView) helper.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // Likes follow the same rule: a liked item whose digg count is 0 shows 1.
            if (item.getDigg() == 0) {
                helper.setText(R.id.txt_like_num, "" + (item.getDigg() + 1));

            } else {
                helper.setText(R.id.txt_like_num, "" + item.getDigg());

            }
        } else {
            helper.setText(R.id.txt_like_num, "" + item.getDigg());
            ((TextView) helper.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }
        helper.setText(R.id.tv_titles, item.getTitle());
        helper.setText(R.id.txt_comment_num, "" + item.getComments());

        // Only non-empty URLs are queued for preloading, with the item's position. A null or empty
        // URL is replaced by "", so later lookups, such as the one on detach, get a non-null
        // string.
        if (!TextUtils.isEmpty(item.getVideo())) {
            PlayerManager.getInstance(context).addPreloadTask(item.getVideo(), getItemPosition(item));
        } else {
            item.setVideo("");
        }
        // The item's index in the data list, kept on the holder for onViewDetachedFromWindow.
        helper.position = getItemPosition(item);


        // The black placeholder covers the thumbnail until Glide loads it, hiding the previous
        // item's image on a reused page.
        Glide.with(context)
                .load(item.getThumb())
                .placeholder(android.R.color.black)
                .into(helper.thumbView);
    }


    /**
     * Holder that keeps the video container, the TikTokView and its thumbnail, plus the data index
     * written in convert.
     */
    public class TikTokViewHolder extends BaseViewHolder {
        public FrameLayout videoContainer;
        public TikTokView tiktokView;
        public int position;
        public ImageView thumbView;
        public View itemView;

        public TikTokViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The tag lets code that has only the page view get back to its holder.
            itemView.setTag(this);
            videoContainer = itemView.findViewById(R.id.video_container);
            tiktokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside tiktokView, so the layout must place iv_thumb
            // within tiktok_View.
            thumbView = tiktokView.findViewById(R.id.iv_thumb);
        }
    }

}
