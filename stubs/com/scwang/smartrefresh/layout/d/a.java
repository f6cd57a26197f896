// Stand-in for SmartRefreshLayout 1.x's minified d.a (OnLoadMoreListener).
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;

public interface a {
    void onLoadMore(j refreshLayout);
}
