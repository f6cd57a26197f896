/*
 * Adapts a list of CommentEntity rows for a ListView, using two row layouts chosen by comment_id.
 * Comment rows show their counts and take their selected marks from two maps keyed by comment_id,
 * which the caller replaces through the setters. setList replaces the rows and addList appends a
 * further page.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.CommentEntity;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of a comment list: section headers (comment_id 0, header text in content) and comments
 * (content, author, support and oppose counts; marked when the member supports or opposes it).
 */
public class CommentAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;

    private final Context context;
    private final List<CommentEntity> list = new ArrayList<>();
    /**
     * Keyed by comment_id. The map is kept as given, so a missing key or false leaves the mark
     * off.
     */
    private HashMap<Long, Boolean> supportStates = new HashMap<>();
    private HashMap<Long, Boolean> opposeStates = new HashMap<>();
    private long topicId;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CommentEntity> comments) {
        list.clear();
        list.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows shown, while setList clears them first.
     */
    public void addList(List<CommentEntity> comments) {
        list.addAll(comments);
        notifyDataSetChanged();
    }

    public void setSupportStates(HashMap<Long, Boolean> states) {
        supportStates = states;
        notifyDataSetChanged();
    }

    public void setOpposeStates(HashMap<Long, Boolean> states) {
        opposeStates = states;
        notifyDataSetChanged();
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when rows are replaced.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, ListView hands getView only recycled views of the same type, so
        // convertView always has the layout the row needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example a row with comment_id 0 is a header and uses comment_header_item.
        return getItem(position).comment_id == 0 ? TYPE_HEADER : TYPE_COMMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentEntity comment = getItem(position);
        boolean header = getItemViewType(position) == TYPE_HEADER;
        if (convertView == null) {
            // Inflated only when nothing is recycled. A recycled view is re-filled below, so every
            // field set on a comment row must be set each time.
            convertView = LayoutInflater.from(context).inflate(
                    header ? R.layout.comment_header_item : R.layout.comment_item, parent, false);
        }
        if (header) {
            ((TextView) convertView.findViewById(R.id.comment_header)).setText(comment.content);
            return convertView;
        }
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.comment_author)).setText(comment.passport);
        TextView support = convertView.findViewById(R.id.comment_support);
        // The count is formatted into the string resource, so the wording stays in resources.
        support.setText(context.getString(R.string.comment_support, comment.support_count));
        // Boolean.TRUE.equals treats a missing entry, which gives null, as not supported.
        support.setSelected(Boolean.TRUE.equals(supportStates.get(comment.comment_id)));
        TextView oppose = convertView.findViewById(R.id.comment_oppose);
        oppose.setText(context.getString(R.string.comment_oppose, comment.oppose_count));
        oppose.setSelected(Boolean.TRUE.equals(opposeStates.get(comment.comment_id)));
        return convertView;
    }
}
