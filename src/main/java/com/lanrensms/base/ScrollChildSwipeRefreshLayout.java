/*
 * Extends SwipeRefreshLayout with only the two constructors. The one taking a context and
 * attributes is the one layout inflation calls for a view declared in XML.
 */
package com.lanrensms.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout for use in layouts.
 */
public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

    public ScrollChildSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
