/*
 * Binds a cursor of slot types from one slot provider to list rows. Each row gets a sample preview
 * of its type, drawn through SlotEngine into the row's preview area, and is tagged with its type
 * string so a click handler can read the type back from the view.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.Orientation;
import com.ixtavik.android.gxsuite.switches.SlotEngine;

public final class SlotCursorAdapter extends SimpleCursorAdapter {
    private Context context;
    private Orientation mode;
    private Uri dataUri;
    private String packageName;

    public SlotCursorAdapter(Context context, Cursor cursor, String[] from, int[] to, Orientation mode, Uri dataUri, String packageName) {
        super(context, R.layout.slot_child_list_item, cursor, from, to);
        this.context = context;
        this.mode = mode;
        this.dataUri = dataUri;
        this.packageName = packageName;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        RelativeLayout previewArea= (RelativeLayout) view.findViewById(R.id.widget);
        // Rows are recycled through convertView, so the old preview is removed before the new one
        // is drawn.
        previewArea.removeAllViews();
        // super.getView has already moved the cursor to this position, so the "type" column read
        // here belongs to this row. It is read once for the preview and once more for the tag.
        SlotEngine.showSamplePreview(dataUri, getCursor().getString(getCursor().getColumnIndexOrThrow("type")), context, mode, previewArea);
        // The tag carries the type, so a click handler only needs the row view and not the cursor
        // position.
        view.setTag(getCursor().getString(getCursor().getColumnIndexOrThrow("type")));
        return view;
    }
}
