/*
 * Hosts the main settings screen with three panes: welcome, horizontal widgets and vertical
 * widgets. The inflated layout picks the navigation: if it holds R.id.tabs, a paging adapter with
 * a title indicator is used; otherwise action bar tabs each swap in a fragment. An intent extra
 * "showOrientation" equal to "verticalPane" opens the vertical pane instead of the welcome one.
 * The options menu opens store searches for skins and slots, or refreshes every widget of both
 * orientations.
 */
package com.ixtavik.android.gxsuite.switches;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixtavik.android.gxsuite.switches.adapters.MainPagerAdapter;
import com.ixtavik.android.gxsuite.switches.fragments.FragmentTabListener;
import com.ixtavik.android.gxsuite.switches.fragments.TabletWelcomeFragment;
import com.ixtavik.android.gxsuite.switches.fragments.WidgetListFragment;
import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;
import com.ixtavik.android.gxsuite.ui.DoubleScrollViewPager;
import com.viewpagerindicator.TitlePageIndicator;

@SuppressLint("NewApi")
public class MainConfigure extends FragmentActivity {

	public DoubleScrollViewPager pager;
	private MainPagerAdapter pagerAdapter;
	private TitlePageIndicator tabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_configure);
		
		// Action bar
		if (findViewById(R.id.header) == null) {
			// Layouts without their own R.id.header view style the action bar instead: the mono
			// stripe goes with the title indicator, the plain stripe with action bar tabs.
			ActionBar actionBar = getActionBar();
			if (findViewById(R.id.tabs) != null) {
				actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar_zebra_mono));
			} else {
				actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar_zebra));
			}
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		
		// Navigation
		int showTab = 1;
		// showTab starts at 1, the welcome pane. getStringExtra returns null when the extra is
		// absent, so equals throws and the empty catch keeps that default.
		try {
			// Open the vertical pane when the intent asks for it
			if (getIntent().getStringExtra("showOrientation").equals("verticalPane")) {
				showTab = 2;
			}
		} catch (Exception e) {}
		
		if (findViewById(R.id.tabs) != null) { // Uses TitlePageIndicator
			// Setting the pagerAdapter up
			pager = (DoubleScrollViewPager) findViewById(R.id.pager);
			// The adapter gets the pager as well as the fragment manager.
			pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this, pager);
			pager.setAdapter(pagerAdapter);
			tabIndicator = (TitlePageIndicator) findViewById(R.id.tabs);
			tabIndicator.setViewPager(pager);
			
			// Activate a tab
			pager.setCurrentItem(showTab);
			// Pager and indicator are both set to showTab, so the indicator's highlighted title
			// matches the page shown from the start.
			tabIndicator.setCurrentItem(showTab);
			
		} else { // Uses action bar tabs
			ActionBar bar = getActionBar();
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			
			// Build tabs
			ActionBar.Tab welcomeTab = bar.newTab().setText(R.string.main_welcome_title);
			ActionBar.Tab horizontalTab = bar.newTab().setText(R.string.main_horizontal_title);
			ActionBar.Tab verticalTab = bar.newTab().setText(R.string.main_vertical_title);
			
			// Build fragments
			TabletWelcomeFragment welcomeFragment = new TabletWelcomeFragment();
			WidgetListFragment horizontalFragment = WidgetListFragment.newHorizontal();
			WidgetListFragment verticalFragment = WidgetListFragment.newVertical();
			
			// Bind tabs and fragments
			welcomeTab.setTabListener(new FragmentTabListener(welcomeFragment));
			horizontalTab.setTabListener(new FragmentTabListener(horizontalFragment));
			verticalTab.setTabListener(new FragmentTabListener(verticalFragment));
			
			// Add tabs to bar
			bar.addTab(welcomeTab);
			// Adding the first tab selects it, so the welcome tab stays shown unless the vertical
			// pane was requested.
			bar.addTab(horizontalTab);
			bar.addTab(verticalTab);
			
			// Activate a tab: showTab is the pager's page (0 horizontal, 1 home, 2 vertical)
			if (showTab == 2)
				bar.selectTab(verticalTab);
			if (showTab == 0)
				bar.selectTab(horizontalTab);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_configure, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_get_skins:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(SkinEngine.storeSearchUrl)));
			return true;
		case R.id.menu_get_slots:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(SlotEngine.storeSearchUrl)));
			return true;
		case R.id.menu_refresh_all_widgets:
			// Both orientations are refreshed before the toast confirms the action.
			Horizontal.updateAllWidgets(MainConfigure.this);
			Vertical.updateAllWidgets(MainConfigure.this);
			Toast.makeText(MainConfigure.this, R.string.menu_refreshing_all_widgets, Toast.LENGTH_SHORT).show();
			return true;
		default:
			// Unknown items return false so that other handlers can take them.
			return false;
		}
	}
	
}
