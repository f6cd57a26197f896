// Stand-in for SmartRefreshLayout 1.x's minified a.j (the RefreshLayout that minified listeners receive).
package com.scwang.smartrefresh.layout.a;

public interface j {
}
