/*
 * Binds a cursor of skins from one skin provider to list rows. Each row gets a live preview of its
 * skin, drawn through SkinEngine into the row's preview area, and is tagged with its skinId string
 * so a click handler can read the id back from the view.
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
import com.ixtavik.android.gxsuite.switches.SkinEngine;
import com.ixtavik.android.gxsuite.switches.Orientation;

/**
 * This ListAdapter shows a preview of each skin coming from a skin provider,
 * and tags each row with its skin id.
 */
public final class SkinCursorAdapter extends SimpleCursorAdapter {
    private Context context;
    private Orientation mode;
    private Uri dataUri;
    private String packageName;

	public SkinCursorAdapter(Context context, Cursor cursor, String[] from, int[] to, Orientation mode, Uri dataUri, String packageName) {
		super(context, R.layout.skin_child_list_item, cursor, from, to);
        this.context = context;
        this.mode = mode;
        this.dataUri = dataUri;
        this.packageName = packageName;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
        RelativeLayout previewArea= (RelativeLayout) view.findViewById(R.id.widget);
        // Rows are recycled through convertView, so the preview area is emptied first; otherwise
        // an earlier row's preview would stay beside the new one.
        previewArea.removeAllViews();		
		// super.getView has already moved the cursor to this position, so getCursor() reads this
		// row's skinId. The 1 sits in the slot where SkinListAdapter passes its per-orientation
		// column count.
		SkinEngine.showPreview(dataUri, packageName, getCursor().getString(getCursor().getColumnIndexOrThrow("skinId")), context, 1, mode, previewArea);
		view.setTag(getCursor().getString(getCursor().getColumnIndexOrThrow("skinId")));
		return view;
	}
}
