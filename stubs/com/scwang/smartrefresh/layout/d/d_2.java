// Stand-in for SmartRefreshLayout 1.x's minified d.d (OnRefreshLoadMoreListener).
package com.scwang.smartrefresh.layout.d;

public interface d_2 extends c_2, a {
}
