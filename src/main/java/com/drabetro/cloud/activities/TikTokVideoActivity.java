/*
 * Shows the given items as a vertical list that snaps one row at a time, and moves one shared
 * VideoView into whichever row the list settles on. Taps on a row's buttons change that item in
 * place and ask the CMS to like, collect or uncollect it, or open its comment screen. A string of
 * each item's counters is taken when the screen starts. finish compares it with the items' current
 * counters to decide which items to post on EventBus.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.TikTokVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The video feed: the list it is given ("list"), one video a page, from the page at "position".
 * The video of the page in view plays in its row; like, collect and comment act on that page's
 * item (like and collect open the login screen when no member is signed in). On leaving, the items
 * whose counters changed are posted on EventBus for the lists that show them.
 */
public class TikTokVideoActivity extends BaseActivity {

    TikTokVideoAdapter adapter;
    /** Whether the item last tapped to collect was collected. */
    boolean isCollected;
    /** Set once an item was collected here. */
    boolean isCollectionChanged;
    /**
     * Items here are changed in place by taps. finish compares them by index with shownCounters.
     */
    private List<NewItem> list;
    private int position;
    /** The counters of each item as the feed got them. */
    private final List<String> shownCounters = new ArrayList<>();
    private RecyclerView recyclerView;
    private VideoView videoView;
    /**
     * Starts at NO_POSITION so the first play call, for any page, passes the same-page check.
     */
    private int playingPosition = RecyclerView.NO_POSITION;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_tiktok_video;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        list = (List<NewItem>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        // One snapshot per item in list order, so index i in shownCounters always matches
        // list.get(i) in finish.
        for (NewItem item : list) {
            shownCounters.add(counters(item));
        }
    }

    @Override
    protected void initView() {
        findView(R.id.tv_back).setOnClickListener(this);
        // A single player made in code is moved from row to row, so only one video plays at a
        // time.
        videoView = new VideoView(this);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new TikTokVideoAdapter(this, R.layout.tiktok_video_item, list);
        adapter.addChildClickViewIds(R.id.iv_like, R.id.iv_collection, R.id.iv_comment, R.id.ll_comment);
        adapter.setOnItemChildClickListener((quickAdapter, view, pos) -> onItemChildClick(view.getId(), pos));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Playing waits until scrolling stops, so a fling does not start each video it
                    // passes.
                    play(((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        recyclerView.scrollToPosition(position);
        // Posting waits for the layout that scrollToPosition asks for. Called at once, the row at
        // position may have no view holder yet and play would return without playing.
        recyclerView.post(() -> play(position));
    }

    /** Moves the player into the row at page and plays that row's video. */
    private void play(int page) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(page);
        // Returning before playingPosition changes means a page whose row is not yet laid out can
        // still play on a later call. The same page is never restarted.
        if (holder == null || page == playingPosition) {
            return;
        }
        playingPosition = page;
        // The player is stopped and taken out of its old row first, since a view added while it
        // still has a parent makes addView throw.
        videoView.stopPlayback();
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        ((TikTokVideoAdapter.TikTokViewHolder) holder).videoContainer.addView(videoView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setVideoPath(list.get(page).getVideo());
        videoView.start();
    }

    private void onItemChildClick(int id, int pos) {
        NewItem item = list.get(pos);
        String memberId = AccountUtils.getMemberId(this);
        // Only like and collect need a member; comment taps go on without one.
        if (memberId == null && (id == R.id.iv_like || id == R.id.iv_collection)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
            return;
        }
        if (id == R.id.iv_like) {
            // A like counts at once; LikeCallback keeps it once the server has it.
            if (item.getIs_digged() == 1) {
                // A second like on a liked item does nothing, so the count rises only once per
                // item.
                return;
            }
            item.setIs_digged(1);
            // For example digg 12 with is_digged 0 shows 13 and the liked icon before the server
            // answers.
            item.setDigg(item.getDigg() + 1);
            ((ImageView) adapter.getViewByPosition(pos, R.id.iv_like)).setImageResource(R.drawable.tiktoklike_like);
            ((TextView) adapter.getViewByPosition(pos, R.id.txt_like_num)).setText("" + item.getDigg());
            CTMediaCloudRequest.getInstance().like(item.getContentid(), memberId, new LikeCallback(this, this, item));
        } else if (id == R.id.iv_collection) {
            // The request is chosen from the item's current is_collected: 1 cancels the
            // collection, any other value collects.
            isCollected = item.getIs_collected() == 1;
            if (isCollected) {
                CTMediaCloudRequest.getInstance().cancelCollect(item.getContentid(), memberId, new TikTokCancelCollectCallback(this, this, item, pos));
            } else {
                CTMediaCloudRequest.getInstance().collect(item.getContentid(), memberId, new CollectCallback(this, this, item, pos));
            }
        } else {
            // Every other registered id, iv_comment or ll_comment, opens the comment screen for
            // this item.
            Intent intent = new Intent(this, ShortVideoCommentActitivy.class);
            intent.putExtra("topicSourceId", item.getContentid());
            intent.putExtra("app_id", item.getAppid());
            intent.putExtra("share_site_id", item.getSiteid());
            intent.putExtra("title", item.getTitle());
            startActivity(intent);
        }
    }

    /**
     * Joins five counters with commas. Digg 12, is_digged 0, collection 3, is_collected 1 and
     * comments 7 give "12,0,3,1,7"; after a like it is "13,1,3,1,7", which no longer equals the
     * snapshot.
     */
    private static String counters(NewItem item) {
        return item.getDigg() + "," + item.getIs_digged() + "," + item.getCollection() + ","
                + item.getIs_collected() + "," + item.getComments();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Each changed item is posted on its own, and unchanged items are not posted.
        for (int i = 0; i < list.size(); i++) {
            if (!counters(list.get(i)).equals(shownCounters.get(i))) {
                EventBus.getDefault().post(list.get(i));
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped when the screen is destroyed.
        videoView.stopPlayback();
    }
}
