/*
 * Shows a paged, pull-to-refresh list of news items fetched through requestTvBroadcast with the
 * trsUrl, title and isVoice extras read from the launching intent. initData reads the extras,
 * afterViewInit wires the refresh layout, adapter and loading view and starts the first loadData,
 * and refresh and load-more gestures call loadData again. Each response goes to
 * loadSuccessViewState or loadFailViewState, which end both refresh animations and choose the
 * loading-view state from pageNo. Tapping a row opens the detail screen for that item, and
 * onDestroy tears down the shared video player manager.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.adapters.NewsListAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zt.player.IjkVideoPlayerManager
import kotlinx.android.synthetic.main.activity_on_demand_news.*

class DemandNewsActivity : BaseFragmentActivity(),OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    // Next page to request: reset to 1 by refresh and advanced only after a non-null list arrives,
    // so a failed load-more retries the same page.
    private var pageNo = 1
    private var pageSize = 20
    private var mAdapter: NewsListAdapter? = null
    private var title: String? = null
    private var trsUrl: String? = null
    // Nullable because it is assigned through intent?, and it is later read with !!.
    private var isVoice: Boolean? = false

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        loadData()
    }

    override fun getLayoutId(): Int {
        return com.xjmty.mlyl.R.layout.activity_on_demand_news
    }

    override fun onClick(view: View?) {
    }


    // Runs after initData, so title is already known; loadData is started here only after the
    // adapter is attached, because responses append into mAdapter.
    override fun afterViewInit() {
        titleView.setTitle(title)

        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = NewsListAdapter(activity, recyclerView)
        mAdapter!!.setOnItemClickListener(this)
        recyclerView.adapter = mAdapter
        loadingView.showLoading()
        // The failed view's retry shows the spinner again and repeats the load for the current
        // pageNo.
        loadingView.setFailedClickListener {
            loadingView.showLoading()
            loadData()
        }
        loadData()
    }

    private fun initRefreshViewState() {
        // Both are finished because this helper ends whichever gesture, refresh or load-more,
        // started the request.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun initData(savedInstanceState: Bundle?) {
        trsUrl = intent?.getStringExtra("trsUrl")
        title = intent?.getStringExtra("title")
        isVoice = intent?.getBooleanExtra("isVoice",false)
    }

    override fun initView() {
    }

    override fun itemClick(position: Int, contentView: View?) {
        // position indexes the adapter's own list, so it matches what was appended by
        // loadSuccessViewState.
        val item: NewItem? = mAdapter?.list?.get(position)
        ActivityUtils.startNewsDetailActivity(
                activity, Intent(), Bundle(),
                item, true
        )
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // No page check here; the pageNo already advanced by the last success picks the next page.
        loadData()
    }

    private fun loadData() {
        // Passes null and -1 for the show-type and list-type arguments that NativeListAty fills
        // from its intent.
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, null, -1, trsUrl,
                MenuListEntity::class.java,
                object : CmsSubscriber<MenuListEntity>(activity) {
                    override fun onSuccess(menu: MenuListEntity) {
                        loadSuccessViewState(menu)
                    }

                    override fun onFailure(error: String?) {
                        loadFailViewState()
                    }
                })
    }

    private fun loadFailViewState() {
        initRefreshViewState()
        // Only a failed first page replaces the list with the failed view; later pages keep the
        // items already shown.
        if (pageNo == 1) {
            loadingView.showLoadFailed()
        } else {
            loadingView.hideLoading()
        }
    }


    private fun loadSuccessViewState(menu: MenuListEntity?) {
        initRefreshViewState()
        var newsList = menu?.list?.lists

        // A null list, from a null menu, list or lists, is handled as no data rather than as an
        // empty page.
        if (newsList != null) {
            if (pageNo == 1) {
                // Clearing only on page 1 makes refresh replace the list while load-more appends.
                mAdapter?.clear()
            }
            loadingView.hideLoading()
            // For non-voice lists every item gets thumb_ratio 15 before it reaches the adapter.
            if(!isVoice!!){
                val newsSize = newsList.size
                if (newsSize > 0) {
                    for (i in 0 until newsSize) {
                        newsList[i]?.thumb_ratio=15
                    }
                }
            }

            mAdapter?.appendToList(newsList)
            // For example, after refreshing and receiving page 1, pageNo becomes 2 and the next
            // load-more requests page 2.
            pageNo++
        } else {
            // On the first page this shows the empty state; on later pages it only hides the
            // loader.
            if (pageNo == 1) {
                loadingView.loadNoData()
            } else {
                loadingView.hideLoading()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The singleton is checked first and only destroyed if an instance exists.
        if(IjkVideoPlayerManager.getInstance()!=null){
            IjkVideoPlayerManager.getInstance().destory()
        }
    }

}
