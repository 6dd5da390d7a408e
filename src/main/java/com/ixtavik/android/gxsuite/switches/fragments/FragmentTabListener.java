/*
 * Attaches one fragment to an action-bar tab: the fragment is added into the main_content
 * container when its tab is selected and removed when it is unselected, both inside the
 * transaction the action bar passes in.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.ixtavik.android.gxsuite.switches.R;

@SuppressLint("NewApi")
public final class FragmentTabListener implements ActionBar.TabListener {
    private Fragment fragment;
    private int containerViewId;

    public FragmentTabListener(Fragment fragment) {
        this.fragment = fragment;
        this.containerViewId = R.id.main_content;
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        ft.add(this.containerViewId, this.fragment, null);
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        ft.remove(this.fragment);
    }
}
