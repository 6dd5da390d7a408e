/*
 * Loads the details of a clicked skin or slot list row in the background and then opens the
 * matching right-hand fragment in the configure activity. onPreExecute shows the loading view.
 * doInBackground waits 600 ms and packs the row's texts and adapter data into a string array.
 * onPostExecute turns that array into a slot or skin RightPartFragment, stores it as the
 * activity's current fragment and adds it to the right_part container.
 */
package com.ixtavik.android.gxsuite.switches;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.adapters.SkinProviderAdapter;
import com.ixtavik.android.gxsuite.switches.adapters.SlotProviderAdapter;
import com.ixtavik.android.gxsuite.switches.fragments.RightPartFragment;

final class WidgetConfigureLoader extends AsyncTask {
    /**
     * The activity whose lists, drawerMode, views and fragment manager the task reads and whose
     * currentFragment it sets.
     */
    final WidgetConfigure configure;
    private AdapterView adapterView;
    private View itemView;
    /**
     * Row position, passed unchanged to the wrapped adapter's getters.
     */
    private int position;

    public WidgetConfigureLoader(WidgetConfigure wc, AdapterView av, View v, int i) {
        super();
        configure = wc;
        adapterView = av;
        itemView = v;
        position = i;
    }

    private String[] collectItemData() {
        try {
            // The pause comes before any data is read; an interrupt returns an empty array, which
            // onPostExecute ignores.
            Thread.sleep(600);
            // The kind is chosen by comparing the clicked view with the activity's two lists; each
            // wraps its adapter in a HeaderViewListAdapter that is unwrapped to reach the typed
            // getters.
            if (adapterView.equals(configure.skinList)) {
                SkinProviderAdapter adapter = (SkinProviderAdapter) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
                // Layout: 0 is text1, 1 is text2, 2 is authority URI, 3 is package name, 4 is
                // "skin" or "slot", 5 is SD flag "1" or "0", 6 is icon resource id as a decimal
                // string.
                return new String[]{
                        ((TextView) itemView.findViewById(android.R.id.text1)).getText().toString(),
                        ((TextView) itemView.findViewById(android.R.id.text2)).getText().toString(),
                        adapter.getAuthorityUri(position).toString(),
                        adapter.getPackageName(position),
                        "skin",
                        "0",
                        adapter.getIconRef(position)
                };
            } else if (adapterView.equals(configure.slotList)) {
                // Same seven-field layout as for skins, but the SD flag comes from
                // isOnExternalStorage.
                SlotProviderAdapter adapter = (SlotProviderAdapter) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
                return new String[]{
                        ((TextView) itemView.findViewById(android.R.id.text1)).getText().toString(),
                        ((TextView) itemView.findViewById(android.R.id.text2)).getText().toString(),
                        adapter.getAuthorityUri(position).toString(),
                        adapter.getPackageName(position),
                        "slot",
                        adapter.isOnExternalStorage(position) ? "1" : "0",
                        adapter.getIconRef(position)
                };
            } else {
                // Any other AdapterView yields an empty array, so no fragment opens.
                return new String[]{};
            }
        } catch (InterruptedException notLucky) {
            return new String[]{};
        }
    }

    @Override
    protected final Object doInBackground(Object... o) {
        return collectItemData();
    }

    @Override
    protected final void onPreExecute() {
        View loading = configure.findViewById(R.id.right_part_loading);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPostExecute(Object o) {
        String[] content = (String[]) o;
        // Only the skin and slot branches pass this check, and both build seven fields, so indices
        // 5 and 6 exist; index 6 must parse as an integer.
        if (content.length >= 5) {
            if (content[4].equals("slot")) {
                configure.currentFragment = RightPartFragment.newSlotInstance(Uri.parse(content[2]), content[3], content[5] == "1" ? true : false, content[0], content[1], Integer.parseInt(content[6]), configure);
            }
            if (content[4].equals("skin")) {
                // Skin fragments receive the activity's drawerMode where slot fragments receive
                // the SD flag.
                configure.currentFragment = RightPartFragment.newSkinInstance(Uri.parse(content[2]), content[3], content[0], content[1], Integer.parseInt(content[6]), configure, configure.drawerMode);
            }
            // The fragment is added into right_part rather than replacing one, and the loading
            // view is hidden only on this path.
            configure.getSupportFragmentManager().beginTransaction().add(R.id.right_part, configure.currentFragment).commit();
            configure.findViewById(R.id.right_part_loading).setVisibility(View.INVISIBLE);
        }
    }
}
