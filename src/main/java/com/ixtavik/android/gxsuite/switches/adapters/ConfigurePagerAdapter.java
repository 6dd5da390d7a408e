/*
 * Supplies a pager and its title indicator with three configuration pages: the skin list, the slot
 * list and the parameters page. The constructor builds all three fragments once, and later calls
 * to getItem return those same instances instead of creating new ones.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.switches.fragments.ConfigureParameters;
import com.ixtavik.android.gxsuite.switches.fragments.SkinListFragment;
import com.ixtavik.android.gxsuite.switches.fragments.SlotListFragment;

public final class ConfigurePagerAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.TitleProvider {

    private String[] titles;
    private Fragment[] fragments;

	public ConfigurePagerAdapter(FragmentManager fm, WidgetConfigure configure, boolean drawerMode) {
		super(fm);
        // titles and fragments share indices, so the title at index n labels the fragment at index
        // n, and getCount takes its length from titles alone.
        titles = new String[] {configure.getString(R.string.configure_skin_title), configure.getString(R.string.configure_slots_title), configure.getString(R.string.configure_parameters_title)};
        fragments = new Fragment[] {new SkinListFragment(), new SlotListFragment(), new ConfigureParameters()};
        ((SkinListFragment) fragments[0]).drawerMode = drawerMode;
	}

	@Override
	public Fragment getItem(int position) {
        // The modulo keeps any position inside the array; with three pages, position 4 gives
        // fragments[1], the slot list.
        return fragments[position % titles.length];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

    @Override
    public String getTitle(int position) {
        // toUpperCase without a locale argument uses the device's default locale.
        return titles[position % titles.length].toUpperCase();
    }
}
