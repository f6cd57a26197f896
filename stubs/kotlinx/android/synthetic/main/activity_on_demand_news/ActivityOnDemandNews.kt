// Stand-in for the kotlinx.android.synthetic view properties of layout activity_on_demand_news (the
// Kotlin Android Extensions compiler plugin is gone): each property finds the view of the same id.
package kotlinx.android.synthetic.main.activity_on_demand_news

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xjmty.mlyl.R

val Activity.titleView: TitleView
    get() = findViewById<TitleView>(R.id.titleView)!!

val Activity.smartRefreshLayout: SmartRefreshLayout
    get() = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!

val Activity.recyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recyclerView)!!

val Activity.loadingView: LoadingView
    get() = findViewById<LoadingView>(R.id.loadingView)!!
