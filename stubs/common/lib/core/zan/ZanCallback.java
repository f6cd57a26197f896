// Stand-in for the maker's common.lib.core.zan.ZanCallback: what a like handed to ZanDataManager
// answers to, made for the screen that liked.
package common.lib.core.zan;

import android.content.Context;

public class ZanCallback<T> {

    public ZanCallback(Context context) {
    }
}
