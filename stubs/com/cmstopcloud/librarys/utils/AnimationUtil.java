// Stand-in for the maker's com.cmstopcloud.librarys.utils.AnimationUtil: the transition of a screen
// that opens (type 0) or closes (any other type).
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

public class AnimationUtil {

    public static void setActivityAnimation(Context context, int type) {
        if (context instanceof Activity) {
            if (type == 0) {
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            } else {
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
            }
        }
    }
}
