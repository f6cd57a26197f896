// Stand-in for SmartRefreshLayout 1.x's minified d.c (OnRefreshListener).
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;

public interface c_2 {
    void onRefresh(j refreshLayout);
}
