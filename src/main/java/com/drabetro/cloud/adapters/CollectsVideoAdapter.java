/*
 * Grid adapter for video items laid out three to a row. Each cell is sized from the screen width,
 * then shows the thumbnail, the title and a view count built from a string resource and the item's
 * pv value, shortened from 10000 upward.
 */
package com.drabetro.cloud.adapters;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

import java.text.DecimalFormat;

import common.lib.core.utils.ScreenUtils;

public class CollectsVideoAdapter extends BaseQuickAdapter<NewItem,BaseViewHolder> {

    public CollectsVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Looks up a dimension by the resource name "DIMEN_" + n + "DP", e.g. 4 gives DIMEN_4DP, and
     * returns its pixel size. When no such resource exists, getIdentifier yields 0,
     * getDimensionPixelSize throws, and the catch leaves the result at 0.
     */
    protected int getDimenSize(int widthDp) {
        Resources resources = getContext().getResources();
        int dimenResId = resources.getIdentifier("DIMEN_" + widthDp + "DP", "dimen", getContext().getPackageName());
        int dimen = 0;
        try {
            dimen = resources.getDimensionPixelSize(dimenResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dimen;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewItem item) {
        ImageView thumb = helper.findView(R.id.iv_thumb);
        TextView title = helper.findView(R.id.tv_title);
        TextView lookNum = helper.findView(R.id.tv_look_num);
        RelativeLayout rlLayout = helper.findView(R.id.rl_layout);

        // three items per row, 124:166 aspect ratio
        int itemWidth = (int) ((ScreenUtils.getScreenWidth(getContext()) - getDimenSize(4)) / 3f);
        // Height keeps the 124:166 ratio. For example, a width of 356 gives 356 * 166 / 124 = 476
        // px after integer division.
        int itemHeight = itemWidth * 166 / 124;
        rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

        Glide.with(getContext()).load(item.getThumb()).into(thumb);
        title.setText(item.getTitle());
        lookNum.setText(getContext().getResources().getString(R.string.watch_num) + formatCount(item.getPv()));
    }

    /**
     * Counts below 10000 are shown as plain digits. Larger ones are divided by 10000, formatted
     * with one decimal and suffixed "w", e.g. 12345 gives 1.2345 and so "1.2w", and 10000 gives
     * "1.0w".
     */
    private String formatCount(int num){
        DecimalFormat df = new DecimalFormat("#.0");
        if(num<10000){
            return num +"";
        }else {
            double resultNum = (double) num/10000;
            return df.format(resultNum) + "w";
        }
    }
}
