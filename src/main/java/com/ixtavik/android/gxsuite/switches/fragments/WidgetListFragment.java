/*
 * Lists the app's widgets through a WidgetListAdapter, as a Gallery in vertical orientation or as
 * a single-choice ListView otherwise, using the framework Fragment. A tap opens WidgetConfigure
 * for that widget id and finishes the current activity. A long press keeps the id and asks for
 * confirmation; the positive button deletes the widget through SlotEngine and swaps in a freshly
 * built adapter. Orientation survives recreation as an enum ordinal written in onSaveInstanceState
 * and read back in onCreateView.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ListView;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.switches.Orientation;
import com.ixtavik.android.gxsuite.switches.SlotEngine;
import com.ixtavik.android.gxsuite.switches.adapters.WidgetListAdapter;

@SuppressLint("NewApi")
public final class WidgetListFragment extends Fragment implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Replaced with a new instance after each delete instead of being notified of the change.
     */
    private WidgetListAdapter adapter;
    private Orientation orientation;
    /**
     * Id of the item whose delete dialog is open; onClick narrows it to int before deleting.
     */
    private long selectedId;

    /**
     * Build instances only through these factories. The plain constructor leaves orientation null
     * and onCreateView would throw.
     */
    public static WidgetListFragment newHorizontal() {
        WidgetListFragment f = new WidgetListFragment();
        f.orientation = Orientation.HORIZONTAL;
        return f;
    }

    public static WidgetListFragment newVertical() {
        WidgetListFragment f = new WidgetListFragment();
        f.orientation = Orientation.VERTICAL;
        return f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both buttons route here, so which decides between cancel and delete.
        if (which == AlertDialog.BUTTON_NEGATIVE) {
            dialog.dismiss();
        } else if (which == AlertDialog.BUTTON_POSITIVE) {
            // Deletes only the single long-pressed widget, passed as a one-element id array.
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root;

        // A restored ordinal overrides the factory value. Without saved state, orientation keeps what
        // the factory set.
        if (savedInstanceState != null && savedInstanceState.containsKey("ORIENTATION")) {
            if (savedInstanceState.containsKey("ORIENTATION")) {
                // The ordinal indexes Orientation.values(), so it is valid only while the enum
                // keeps the order it had when the value was saved.
                orientation = Orientation.values()[savedInstanceState.getInt("ORIENTATION")];
            } else {
                orientation = Orientation.HORIZONTAL;
            }
        }

        // Every orientation other than VERTICAL, HORIZONTAL included, gets the ListView layout.
        switch (orientation) {
            case VERTICAL:
                root = (FrameLayout) inflater.inflate(R.layout.main_list_vertical, container, false);
                Gallery gallery = (Gallery) root.findViewById(android.R.id.list);
                adapter = WidgetListAdapter.newVertical(getActivity());
                gallery.setAdapter(adapter);
                gallery.setOnItemClickListener(this);
                gallery.setOnItemLongClickListener(this);

                // The empty view is shown instead of the Gallery when the adapter holds no
                // widgets.
                gallery.setEmptyView(root.findViewById(android.R.id.empty));
                break;
            default:
                root = (FrameLayout) inflater.inflate(R.layout.main_list_horizontal, container, false);
                ListView listView = (ListView) root.findViewById(android.R.id.list);
                adapter = WidgetListAdapter.newHorizontal(getActivity());
                listView.setAdapter(adapter);
                // Single choice plus the system selector marks the tapped row.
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
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Go to configure...
        Intent intent = new Intent(getActivity(), WidgetConfigure.class);
        // The adapter's item id is sent to WidgetConfigure as the app-widget id.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, (int) id);
        getActivity().startActivity(intent);
        // Finishing after the start takes this screen off the back stack.
        getActivity().finish();
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        // The dialog's buttons call back into onClick on this fragment.
        new AlertDialog.Builder(getActivity()).
                setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.main_widget_dialog_delete_title)
                .setMessage(R.string.main_widget_dialog_delete_message)
                .setNegativeButton(R.string.main_widget_dialog_delete_cancel, this)
                .setPositiveButton(R.string.main_widget_dialog_delete_yes, this)
                .show();
        // Stored before the user can answer, because button clicks arrive only after the dialog is
        // shown.
        selectedId = id;
        // Returning true consumes the long press, so onItemClick does not fire for it as well.
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Written under the key that onCreateView checks, so a recreated fragment keeps its
        // layout.
        state.putInt("ORIENTATION", orientation.ordinal());
    }
}
