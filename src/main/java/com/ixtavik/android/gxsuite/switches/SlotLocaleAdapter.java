/*
 * Fills dialog rows from the platform's select-dialog item layout and shows beside each row's text
 * the icon from a separate array at the same position, scaled to 32 dp.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class SlotLocaleAdapter extends ArrayAdapter<ChooserItem> {

    final BaseSlotConfigureLocaleAction action;
    private final ChooserItem[] icons;

    SlotLocaleAdapter(final BaseSlotConfigureLocaleAction action, final Context context, final ChooserItem[] items, final ChooserItem[] icons) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
        this.action = action;
        this.icons = icons;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // Converts 32 dp to pixels, rounding to nearest; at density 1.5 this gives 48.5, truncated
        // to 48.
        final int dip32 = (int) (32 * this.action.getResources().getDisplayMetrics().density + 0.5f);
        // Bounds are set first because setCompoundDrawables draws with the drawable's existing
        // bounds; icons needs an entry for every row.
        this.icons[position].icon.setBounds(0, 0, dip32, dip32);
        textView.setCompoundDrawables(this.icons[position].icon, null, null, null);
        textView.setCompoundDrawablePadding((int) (5 * this.action.getResources().getDisplayMetrics().density + 0.5f));
        return view;
    }
}
