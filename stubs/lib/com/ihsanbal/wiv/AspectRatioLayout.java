// Stands in for Wiv's com.ihsanbal.wiv.AspectRatioLayout (library not served): the layout that
// holds a MediaView; callers only show or hide it.
package com.ihsanbal.wiv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioLayout extends FrameLayout {
    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
