// Stand-in for FlycoRoundView's com.flyco.roundview.RoundLinearLayout: a LinearLayout (the rounded
// background it draws is not needed by the app's code).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
