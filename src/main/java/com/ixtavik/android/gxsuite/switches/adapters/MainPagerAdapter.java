/*
 * Supplies the main configuration pager with three pages: a horizontal widget list, a welcome page
 * and a vertical widget list. It also gives their uppercase titles to the indicator. The titles
 * array fixes the page count, and through the shared modulo it also decides which title goes with
 * which fragment.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtavik.android.gxsuite.switches.MainConfigure;
import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.fragments.PagerWidgetListFragment;
import com.ixtavik.android.gxsuite.switches.fragments.WelcomeFragment;
import com.ixtavik.android.gxsuite.ui.DoubleScrollViewPager;
import com.viewpagerindicator.TitleProvider;

public final class MainPagerAdapter extends FragmentPagerAdapter implements TitleProvider {
    private DoubleScrollViewPager pager;
    /**
     * Order must match the position cases in getItem: horizontal, home, vertical.
     */
    private String[] titles;

    public MainPagerAdapter(FragmentManager fragmentManager, MainConfigure activity, DoubleScrollViewPager pager) {
        super(fragmentManager);
        this.titles = new String[]{activity.getString(R.string.main_horizontal_title), activity.getString(R.string.main_home_title), activity.getString(R.string.main_vertical_title)};
        this.pager = pager;
    }

    // Fragment shown at the given page
    @Override
    public final Fragment getItem(int position) {
        // Position modulo 3 picks the page, so position 4 gives 1, the welcome page; only the
        // vertical list receives the pager.
        return position % this.titles.length == 0 ? PagerWidgetListFragment.newHorizontal() : position % this.titles.length == 1 ? new WelcomeFragment() : position % this.titles.length == 2 ? PagerWidgetListFragment.newVertical(this.pager) : null;
    }

    // Number of pages
    @Override
    public final int getCount() {
        return this.titles.length;
    }

    // Title of the given page
    @Override
    public final String getTitle(int position) {
        // Same modulo reduction as in getItem, so the title always matches the fragment at that
        // position.
        return this.titles[position % this.titles.length].toUpperCase();
    }
}
