// Stand-in for the maker's com.cmstopcloud.librarys.utils.BgTool: shows an icon glyph (a string
// resource) as the view's text, in the given colour. The library draws the glyph with its icon font;
// here it is plain text, so the last flag of setTextColorAndIcon has nothing to switch.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

public class BgTool {

    public static void setTextBgIcon(Context context, TextView view, int iconRes, int colorRes) {
        view.setText(iconRes);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setTextColorAndIcon(Context context, TextView view, int iconRes, int colorRes, boolean iconFont) {
        setTextBgIcon(context, view, iconRes, colorRes);
    }
}
