/*
 * Shows the slot types, grouped by provider, in an expandable list that SlotListAdapter builds for
 * the WidgetConfigure host's orientation. A child click asks the host to add that slot and
 * re-renders the widget when the host accepts it. The footer row opens a store search for more
 * slots.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.content.Intent;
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
import com.ixtavik.android.gxsuite.switches.SlotEngine;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.switches.adapters.SlotListAdapter;

/**
 * A list of slots which can be selected and added to the widget configuration.
 */
public final class SlotListFragment extends Fragment
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Built once in onCreateView; child clicks read the provider URI, slot type and storage flag
     * from it by group and child position.
     */
    private SlotListAdapter slotAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final ExpandableListView list = (ExpandableListView) inflater.inflate(R.layout.configure_list, container, false);

        final RelativeLayout footer = (RelativeLayout) inflater.inflate(R.layout.skin_group_list_item,
                list, false);
        ((ImageView) footer.findViewById(android.R.id.icon)).setImageResource(R.drawable.get_more_slots);
        ((TextView) footer.findViewById(android.R.id.text1)).setText(R.string.menu_get_slots);
        ((TextView) footer.findViewById(android.R.id.text2)).setText(R.string.menu_get_slots_desc);
        // The footer comes before the adapter is set, an order that older platform versions
        // require.
        list.addFooterView(footer);

        // The orientation is captured at view creation. The activity must be a WidgetConfigure, or
        // the cast throws ClassCastException.
        slotAdapter = SlotListAdapter.createAdapter(
                getActivity(),
                ((WidgetConfigure) getActivity()).orientation);
        list.setAdapter(slotAdapter);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setOnChildClickListener(this);
        // Child rows go to onChildClick, so the footer's click arrives at onItemClick.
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

        WidgetConfigure configureActivity = (WidgetConfigure) getActivity();
        // Without a rendered sample the toast is shown and nothing is added. A rejected add
        // returns false with no toast, and an accepted one re-renders the widget and consumes the
        // click.
        if (configureActivity.sampleRendered) {
            if (configureActivity.addSlot(
                    slotAdapter.getAuthorityUri(groupPosition),
                    slotAdapter.getType(groupPosition, childPosition),
                    slotAdapter.isOnExternalStorage(groupPosition))) {
                configureActivity.applyWidget();
                return true;
            }
        } else {
            Toast.makeText(getActivity(), R.string.configure_slots_no_more_space, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Opens the same store search whatever position is passed.
        final Intent findMoreSlotsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SlotEngine.storeSearchUrl));
        startActivity(findMoreSlotsIntent);
    }

}
