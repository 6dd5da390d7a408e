/*
 * Shows the available skins, grouped by provider, in an expandable list that SkinListAdapter
 * builds from the WidgetConfigure host's orientation and drawerMode. Picking a child skin writes
 * its package, provider authority and id to the host's preferences, re-renders the widget and
 * moves on to the slot page. Clicking a group that has an activation URI launches that provider,
 * and the footer row opens a store search. reloadSkins rebuilds the adapter, so a changed
 * orientation or drawerMode shows up.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.SkinEngine;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.switches.adapters.SkinListAdapter;

/**
 * A list of selectable skins.
 */
public final class SkinListFragment extends Fragment
        implements AdapterView.OnItemClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private SkinListAdapter skinAdapter;
    /**
     * Read only when an adapter is built, in onCreateView and reloadSkins, so a change takes
     * effect after the next of those.
     */
    public boolean drawerMode = false;

    /**
     * Uses getView(), so it can run only after onCreateView has returned a view.
     */
    public final void reloadSkins() {
        final ExpandableListView list = (ExpandableListView) getView().findViewById(android.R.id.list);
        skinAdapter = SkinListAdapter.createAdapter(
                getActivity(),
                ((WidgetConfigure) getActivity()).orientation,
                drawerMode);
        list.setAdapter(skinAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final ExpandableListView list = (ExpandableListView) inflater.inflate(R.layout.configure_list, container, false);

        // Inflated with the list as parent but not attached, so it gets the list's layout params
        // and is added below as a footer.
        final RelativeLayout footer = (RelativeLayout) inflater.inflate(R.layout.skin_group_list_item,
                list, false);
        ((ImageView) footer.findViewById(android.R.id.icon)).setImageResource(R.drawable.get_more_skins);
        ((TextView) footer.findViewById(android.R.id.text1)).setText(R.string.menu_get_skins);
        ((TextView) footer.findViewById(android.R.id.text2)).setText(R.string.menu_get_skins_desc);
        // On older platform versions a footer has to be added before the adapter is set, which
        // this order keeps.
        list.addFooterView(footer);

        skinAdapter = SkinListAdapter.createAdapter(
                getActivity(),
                ((WidgetConfigure) getActivity()).orientation,
                drawerMode);
        list.setAdapter(skinAdapter);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setOnChildClickListener(this);
        list.setOnGroupClickListener(this);
        // Group and child rows go to the two listeners above, so the footer's click arrives at
        // onItemClick.
        list.setOnItemClickListener(this);

        return list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Workaround for Issue 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v,
            int groupPosition, int childPosition, long id) {

        // Apply the selected skin
        final SharedPreferences preferences = getActivity().getSharedPreferences(
                ((WidgetConfigure) getActivity()).prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit returns after the write, so applyWidget and showSlotPage below already see
        // the new package, provider authority and skin id together.
        editor.putString("skinPackage", skinAdapter.getPackageName(groupPosition));
        // Only the authority of the group's provider URI is stored.
        editor.putString("skinProvider", skinAdapter.getAuthorityUri(groupPosition).getAuthority());
        editor.putString("skinId", skinAdapter.getSkinId(groupPosition, childPosition));
        editor.commit();

        // Update the widget
        WidgetConfigure activity = (WidgetConfigure) getActivity();
        activity.applyWidget();
        activity.showSlotPage();

        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean handled = false;
        // With no activation URI the method returns false, so the list does its usual expand or
        // collapse; otherwise the click is consumed even when the launch fails.
        Uri activationUri = skinAdapter.getActivationUri(groupPosition);
        if (activationUri != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_RUN, activationUri);
                // Limits the intent to the skin provider's own package.
                intent.setPackage(skinAdapter.getPackageName(groupPosition));
                // startActivityForResult checks that the fragment is attached, so a detached
                // fragment ends in the toast below rather than a NullPointerException.
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.error_activating_skin_provider, Toast.LENGTH_LONG).show();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Opens the same store search whatever position is passed.
        final Intent findMoreSkinsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SkinEngine.storeSearchUrl));
        startActivity(findMoreSkinsIntent);
    }

}
