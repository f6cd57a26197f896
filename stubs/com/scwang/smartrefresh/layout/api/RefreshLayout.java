// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (the layout that listeners receive).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
