// Stand-in for the kotlinx.android.synthetic view properties of layout aty_native_list (the
// Kotlin Android Extensions compiler plugin is gone): each property finds the view of the same id.
package kotlinx.android.synthetic.main.aty_native_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xjmty.mlyl.R

val Activity.title_view: TitleView?
    get() = findViewById(R.id.title_view)

val Activity.loading_view: LoadingView?
    get() = findViewById(R.id.loading_view)

val Activity.smart_refresh_layout: SmartRefreshLayout?
    get() = findViewById(R.id.smart_refresh_layout)

val Activity.rvTrs: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rvTrs)!!
