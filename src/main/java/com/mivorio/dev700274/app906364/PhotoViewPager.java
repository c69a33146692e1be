/*
 * A ViewPager that also keeps a reference to the active page's view, which other code sets and
 * clears.
 */
package com.mivorio.dev700274.app906364;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** Cleared by the activity whenever another page is selected. */
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
