// Stand-in for the kotlinx.android.synthetic view properties of layout on_demand_item_view, read on
// its root view (the Kotlin Android Extensions compiler plugin is gone): each property finds the
// view of the same id.
package kotlinx.android.synthetic.main.on_demand_item_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xjmty.mlyl.R

val View.roundIV: ImageView
    get() = findViewById<ImageView>(R.id.roundIV)!!

val View.tvTitle: TextView
    get() = findViewById<TextView>(R.id.tvTitle)!!
