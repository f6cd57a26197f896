/*
 * Adapter for a row of type names: each NewItem's title is shown, and its selected flag picks the
 * text colour, which is the app theme colour when selected and a fixed colour resource otherwise.
 */
package com.drabetro.cloud.adapters;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

public class CollectsTypeAdapter extends BaseQuickAdapter<NewItem,BaseViewHolder> {
    public CollectsTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, NewItem item) {

        TextView mTextView = helper.getView(R.id.tv_name);
        mTextView.setText(item.getTitle());
        // Both branches set a colour because rows are recycled; without the else branch, a reused
        // view would keep the theme colour of an item selected earlier.
        if (item.isSelect()){
            mTextView.setTextColor(ActivityUtils.getThemeColor(getContext()));

        }else {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_757575));

        }

    }
}
