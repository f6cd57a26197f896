/*
 * Shows a paged news list from requestTvBroadcast, using the list type, show type, trs_url and
 * title passed in the launching intent. initData reads the extras, initView wires the refresh
 * layout, adapter, retry handler and video scroll listener, and afterViewInit starts the first
 * fetchData. Paging state is shared between the gesture callbacks and the response: onLoadMore
 * advances pageNo only when the last response reported a next page, and onFailure rolls it back.
 * Page 1 replaces the adapter contents and later pages append. Tapping a row opens its detail
 * screen, and onDestroy releases the shared video player.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.adapters.NewsListAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zt.player.IjkVideoPlayerManager
import com.zt.player.RecyclerViewVideoOnScrollListener
import kotlinx.android.synthetic.main.aty_native_list.*

class NativeListAty : BaseActivity(), OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {

    // Current page number: set to 1 on refresh, incremented before a load-more request and
    // decremented again if that request fails.
    private var pageNo = 1
    private var pageSize = 20
    private var mAdapter: NewsListAdapter? = null
    // Empty until initData copies the intent values; missing extras leave these defaults.
    private var trs_url = ""
    private var list_show_type = ""
    private var mListType = 0
    // Taken from the last response's isNextpage and false when the list is missing, so load-more
    // stops after a response without paging info.
    private var nextPage: Boolean = false

    override fun getLayoutId(): Int {
        return com.xjmty.mlyl.R.layout.aty_native_list
    }

    override fun onClick(v: View?) {
    }


    private fun fetchData() {

        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, list_show_type, mListType, trs_url,
                MenuListEntity::class.java,
                object : CmsSubscriber<MenuListEntity>(activity) {
                    override fun onSuccess(menu: MenuListEntity) {
                        initRefreshViewState()
                        // Recorded before the items are examined, so an empty page still updates
                        // whether more pages exist.
                        nextPage = menu.list?.isNextpage ?: false
                        menu.list?.let { page ->
                            page.lists?.let { list ->
                                if (list.size > 0) {
                                    // Page 1 uses setList so refresh replaces the old items; later
                                    // pages append.
                                    if (pageNo == 1) {
                                        mAdapter?.setList(menu.list?.lists)
                                    } else {
                                        mAdapter?.appendToList(menu.list?.lists)
                                    }
                                    loading_view?.hideLoading()
                                } else {             //没有数据
                                    // An empty first page shows the empty state; an empty later
                                    // page keeps the existing items and just hides the loader.
                                    if (pageNo == 1) {
                                        loading_view?.loadNoData()
                                    } else {
                                        loading_view?.hideLoading()
                                    }
                                }
                            }
                        }
                                ?: if (pageNo == 1) loading_view?.loadNoData() else loading_view?.hideLoading()
                    }

                    override fun onFailure(error: String?) {
                        initRefreshViewState()
                        // A failed first page shows the failed view. A later page failure rolls
                        // pageNo back, so the next load-more asks for the same page again.
                        if (pageNo == 1) {
                            loading_view?.showLoadFailed()
                        } else {
                            pageNo--
                            loading_view?.hideLoading()
                        }
                    }
                })
    }

    // Ends both animations because either gesture may have started the request; the safe calls
    // tolerate a view that is already gone.
    private fun initRefreshViewState() {
        smart_refresh_layout?.finishRefresh()
        smart_refresh_layout?.finishLoadMore()
    }

    override fun afterViewInit() {
        loading_view?.showLoading()
        fetchData()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The title is applied straight away here rather than stored, and only when the extra is
        // present.
        val title = intent?.getStringExtra("title")
        title?.let {
            title_view?.setTitle(title)
        }
        intent?.let {
            // Missing extra gives list type 0.
            mListType = it.getIntExtra("list_type", 0)
        }
        intent?.getStringExtra("trs_url")?.let {
            trs_url = it
        }
        intent?.getStringExtra("list_show_type")?.let {
            list_show_type = it
        }

    }

    override fun initView() {
        // Adapter and listeners are set here, before afterViewInit triggers the first fetch, so
        // the response finds mAdapter ready.
        smart_refresh_layout?.setOnRefreshLoadMoreListener(this)
        rvTrs?.layoutManager = LinearLayoutManager(this)
        mAdapter = NewsListAdapter(this, rvTrs)
        rvTrs?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
        // Retry reuses the current pageNo, which is 1 whenever the failed view is showing.
        loading_view?.setFailedClickListener {
            loading_view?.showLoading()
            fetchData()
        }
        // Attaches the video scroll listener from the player library with the image loader
        // singleton; the two booleans are passed as flags.
        rvTrs.addOnScrollListener(RecyclerViewVideoOnScrollListener(rvTrs, ImageLoader.getInstance(), true, true))
    }

    override fun itemClick(position: Int, contentView: View?) {
        // position indexes the adapter's list, which holds exactly the items set or appended by
        // fetchData.
        val item: NewItem? = mAdapter?.list?.get(position)
        ActivityUtils.startNewsDetailActivity(
                activity, Intent(), Bundle(),
                item, true
        )
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 before fetching makes the response take the replace branch.
        pageNo = 1
        fetchData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: after page 2 reports isNextpage true, pageNo becomes 3 and page 3 is requested;
        // if it fails, pageNo drops back to 2.
        if (nextPage) {
            pageNo++
            fetchData()
        } else {
            // With no next page, only the load-more animation is ended and no request is made.
            initRefreshViewState()
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Unlike DemandNewsActivity, the player instance is released here without a null check.
        IjkVideoPlayerManager.getInstance().release()
    }
}
