package com.ixtavik.android.gxsuite.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.AdapterView;

/**
 * Pager that doesn't trigger page change when swiping a selector.
 *
 */
public class DoubleScrollViewPager extends ViewPager {

    private float downX = -1;

    private SparseArray adapterViews = new SparseArray();

    public DoubleScrollViewPager(Context context) {
        super(context);
    }

    public DoubleScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is always stored under key 2, so it only changes interception while page 2 is
     * current. A later call replaces the earlier view.
     */
    public final void registerAdapterView(AdapterView view) {
        adapterViews.put(2, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = super.onInterceptTouchEvent(ev);
        // While the pager is not taking the gesture, keep the latest x so the drag direction can
        // be measured once it wants to.
        if (!result) {
            downX = ev.getX();
        } else if (adapterViews.indexOfKey(getCurrentItem()) >= 0) {

            AdapterView currentAdapterView = (AdapterView) adapterViews.get(getCurrentItem());
            float deltaX = ev.getX() - downX;
            // The selector keeps a rightward drag while its position is above 0, and a leftward
            // drag while its position is below its last one.
            if (deltaX > 0 && currentAdapterView.getSelectedItemPosition() > 0) {
                result = false;
            } else if (deltaX < 0 && currentAdapterView.getSelectedItemPosition() < currentAdapterView.getCount() - 1) {
                result = false;
            }
        }

        return result;
    }

}
