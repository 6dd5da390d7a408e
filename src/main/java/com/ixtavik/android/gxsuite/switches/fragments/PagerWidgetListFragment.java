/*
 * Shows the app's widgets either as a vertical Gallery registered with a DoubleScrollViewPager or
 * as a single-choice horizontal ListView, both filled by a WidgetListAdapter. A tap opens
 * WidgetConfigure for that widget id and finishes the host activity. A long press stores the id
 * and shows a delete confirmation whose buttons call back into onClick, which deletes through
 * SlotEngine and rebuilds the adapter. Orientation is set by a factory, saved as an enum ordinal
 * and restored on recreation, when a vertical list takes its pager back from MainConfigure.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ListView;

import com.ixtavik.android.gxsuite.switches.MainConfigure;
import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.switches.Orientation;
import com.ixtavik.android.gxsuite.switches.SlotEngine;
import com.ixtavik.android.gxsuite.switches.adapters.WidgetListAdapter;
import com.ixtavik.android.gxsuite.ui.DoubleScrollViewPager;

public final class PagerWidgetListFragment extends Fragment implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Replaced rather than refreshed after each delete, so the list reloads from scratch.
     */
    private WidgetListAdapter adapter;
    private Orientation orientation;
    /**
     * Id of the last long-pressed item, held until the user answers the delete dialog in onClick.
     */
    private long selectedId;
    /**
     * Set only for vertical lists; it is not saved in the bundle, so after recreation it has to
     * come from the host activity.
     */
    private DoubleScrollViewPager pager;

    public static PagerWidgetListFragment newHorizontal() {
        PagerWidgetListFragment f = new PagerWidgetListFragment();
        f.orientation = Orientation.HORIZONTAL;
        return f;
    }

    /**
     * The pager must be non-null, because onCreateView registers the vertical Gallery with it.
     */
    public static PagerWidgetListFragment newVertical(DoubleScrollViewPager pager) {
        PagerWidgetListFragment f = new PagerWidgetListFragment();
        f.orientation = Orientation.VERTICAL;
        f.pager = pager;
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root;

        if (savedInstanceState != null && savedInstanceState.containsKey("ORIENTATION")) {
            if (savedInstanceState.containsKey("ORIENTATION")) {
                // The ordinal indexes Orientation.values(), so save and restore rely on the enum
                // keeping its declaration order.
                orientation = Orientation.values()[savedInstanceState.getInt("ORIENTATION")];
            } else {
                orientation = Orientation.HORIZONTAL;
            }

            // Take the pager back from the hosting activity
            if (orientation == Orientation.VERTICAL) {
                // Requires the host to be a MainConfigure; any other activity makes this cast
                // throw ClassCastException.
                pager = ((MainConfigure)getActivity()).pager;
            }
        }

        // Orientation must already be set by a factory or the bundle; a null value makes this
        // switch throw, and any value other than VERTICAL gets the horizontal layout.
        switch (orientation) {
            case VERTICAL:
                root = (FrameLayout) inflater.inflate(R.layout.main_list_vertical, container, false);
                Gallery gallery = (Gallery) root.findViewById(android.R.id.list);
                // Dereferences pager, so a vertical fragment built without one throws here.
                pager.registerAdapterView(gallery);
                adapter = WidgetListAdapter.newVertical(getActivity());
                gallery.setAdapter(adapter);
                gallery.setOnItemClickListener(this);
                gallery.setOnItemLongClickListener(this);

                // The empty view replaces the Gallery while the adapter has no items.
                gallery.setEmptyView(root.findViewById(android.R.id.empty));
                break;
            default:
                root = (FrameLayout) inflater.inflate(R.layout.main_list_horizontal, container, false);
                ListView listView = (ListView) root.findViewById(android.R.id.list);
                adapter = WidgetListAdapter.newHorizontal(getActivity());
                listView.setAdapter(adapter);
                // Single choice together with the system selector keeps the tapped row
                // highlighted.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setSelector(android.R.drawable.list_selector_background);
                listView.setOnItemClickListener(this);
                listView.setOnItemLongClickListener(this);

                listView.setEmptyView(root.findViewById(android.R.id.empty));
                break;
        }

        return root;
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        // A bundle created here is local, so the orientation is carried out only when the caller
        // passes a non-null state.
        if (state == null) {
            state = new Bundle();
        }
        super.onSaveInstanceState(state);
        // Written under the same key that onCreateView checks when restoring.
        state.putInt("ORIENTATION", orientation.ordinal());
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both dialog buttons share this listener, so which is what tells them apart.
        if (which == AlertDialog.BUTTON_NEGATIVE) {
            dialog.dismiss();
        } else if (which == AlertDialog.BUTTON_POSITIVE) {
            // The adapter's item id is used as the widget id and narrowed to int.
            SlotEngine.deleteWidgets(getActivity(), new int[]{(int) selectedId});
            dialog.dismiss();
            // Update widget's list
            switch (orientation) {
                case VERTICAL:
                    Gallery gallery = (Gallery) getView().findViewById(android.R.id.list);
                    adapter = WidgetListAdapter.newVertical(getActivity());
                    gallery.setAdapter(adapter);
                    break;
                default:
                    ListView listView = (ListView) getView().findViewById(android.R.id.list);
                    adapter = WidgetListAdapter.newHorizontal(getActivity());
                    listView.setAdapter(adapter);
                    break;
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Go to configure...
        Intent intent = new Intent(getActivity(), WidgetConfigure.class);
        // The item id is passed to WidgetConfigure as the app-widget id.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, (int) id);
        getActivity().startActivity(intent);
        // Finishing takes the list screen off the back stack, so Back does not return to it.
        getActivity().finish();
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        // Both buttons report to onClick, which reads selectedId.
        new AlertDialog.Builder(getActivity()).
                setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.main_widget_dialog_delete_title)
                .setMessage(R.string.main_widget_dialog_delete_message)
                .setNegativeButton(R.string.main_widget_dialog_delete_cancel, this)
                .setPositiveButton(R.string.main_widget_dialog_delete_yes, this)
                .show();
        // The id is recorded before any button can be pressed, since button clicks are delivered
        // later.
        selectedId = id;
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
