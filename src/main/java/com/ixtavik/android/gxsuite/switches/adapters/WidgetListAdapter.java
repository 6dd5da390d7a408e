/*
 * Builds preview list items for the app's widgets of one orientation. A factory reads the
 * "§"-separated id list from the widget_registry preferences and keeps only the ids that parse and
 * still have provider info. getView renders each id once through SkinEngine and SlotEngine as a
 * non-interactive snapshot inside a RelativeLayout, then caches it in views. Later getView calls
 * and getItem return the cached view, and getItem gives null for a position not yet rendered.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.ixtavik.android.gxsuite.switches.Orientation;
import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.RenderMode;
import com.ixtavik.android.gxsuite.switches.SkinEngine;
import com.ixtavik.android.gxsuite.switches.SlotEngine;

import java.util.ArrayList;
import java.util.HashMap;

public final class WidgetListAdapter extends BaseAdapter {
    protected Context context;
    private Orientation orientation;
    /**
     * Rendered snapshot per widget id, keyed by Long.
     */
    private HashMap views;
    /**
     * Widget ids as Long, in registry order; list position i is index i here.
     */
    private ArrayList widgetIds;

    public static WidgetListAdapter newHorizontal(Context context) {
        WidgetListAdapter adapter = new WidgetListAdapter();
        adapter.views = new HashMap();
        adapter.widgetIds = new ArrayList();
        adapter.context = context;
        adapter.orientation = Orientation.HORIZONTAL;
        for (String s : SlotEngine.splitItems(context.getSharedPreferences("widget_registry", Context.MODE_PRIVATE).getString("widgets_horizontal", ""), "§")) {
            try {
                Long id = Long.valueOf(s);
                // getClass exists only to force a NullPointerException when the manager has no
                // info for the id, so stale ids are dropped; a number too large for int, such as
                // 3000000000, passes Long.valueOf but fails Integer.valueOf and is dropped as
                // well.
                AppWidgetManager.getInstance(context).getAppWidgetInfo(Integer.valueOf(s).intValue()).getClass();
                adapter.widgetIds.add(id);
            } catch (NumberFormatException e) {
            } catch (NullPointerException e2) {
            }
        }
        return adapter;
    }

    /**
     * Same as newHorizontal, but reads the "widgets_vertical" entry and renders in vertical
     * orientation.
     */
    public static WidgetListAdapter newVertical(Context context) {
        WidgetListAdapter adapter = new WidgetListAdapter();
        adapter.views = new HashMap();
        adapter.widgetIds = new ArrayList();
        adapter.context = context;
        adapter.orientation = Orientation.VERTICAL;
        for (String s : SlotEngine.splitItems(context.getSharedPreferences("widget_registry", Context.MODE_PRIVATE).getString("widgets_vertical", ""), "§")) {
            try {
                Long id = Long.valueOf(s);
                AppWidgetManager.getInstance(context).getAppWidgetInfo(Integer.valueOf(s).intValue()).getClass();
                adapter.widgetIds.add(id);
            } catch (NumberFormatException e) {
            } catch (NullPointerException e2) {
            }
        }
        return adapter;
    }

    public final int getCount() {
        return this.widgetIds.size();
    }

    public final Object getItem(int position) {
        return this.views.get(Long.valueOf(getItemId(position)));
    }

    public final long getItemId(int position) {
        return ((Long) this.widgetIds.get(position)).longValue();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A cached snapshot is returned as-is; convertView is never reused because each widget
        // keeps its own view.
        RelativeLayout v = (RelativeLayout) getItem(position);
        if (v != null) {
            return v;
        }
        // Narrowing loses nothing, since every id passed Integer.valueOf in the factory.
        int id = (int) getItemId(position);
        SharedPreferences settings = this.context.getSharedPreferences("widget_" + id, Context.MODE_PRIVATE);
        AppWidgetProviderInfo appinfo = AppWidgetManager.getInstance(this.context).getAppWidgetInfo(id);
        v = (RelativeLayout) View.inflate(this.context, R.layout.widget_listitem, null);
        // Inflated children are dropped so the layout holds only the snapshot added below.
        v.removeAllViews();
        // Skin provider, package and id come from the per-widget "widget_<id>" preferences, with
        // the base skin as default; the add button shows unless remove_add_button is set.
        SkinEngine engine = new SkinEngine(Uri.parse("content://" + settings.getString("skinProvider", "com.ixtavik.android.gxsuite.switches.base_skin_v2")), settings.getString("skinPackage", "com.ixtavik.android.gxsuite.switches"), settings.getString("skinId", "base_v2_system_default"), this.orientation, this.context, id, !settings.getBoolean("remove_add_button", false), settings.getBoolean("show_labels", true));
        Cursor cursor = new SlotEngine(this.context, id).getSlotCursor(this.orientation, true);
        RemoteViews remoteViews = null;
        try {
            remoteViews = engine.createRemoteViews(appinfo, cursor, RenderMode.SNAPSHOT);
        } catch (PackageManager.NameNotFoundException e) {
            // If the chosen skin's package is gone, the same slots are rendered again with the
            // base skin and the widget's other settings.
            engine = new SkinEngine(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_skin_v2"), "com.ixtavik.android.gxsuite.switches", "base_v2_system_default", this.orientation, this.context, id, !settings.getBoolean("remove_add_button", false), settings.getBoolean("show_labels", true));
            try {
                remoteViews = engine.createRemoteViews(appinfo, cursor, RenderMode.SNAPSHOT);
            } catch (PackageManager.NameNotFoundException e2) {
                Log.e("gx:WidgetListAdapter", "The base skin provider is not available anymore.", e2);
            }
        }
        switch (this.orientation) {
            case HORIZONTAL:
                // A provider min width equal to 286 dp fills the parent (MATCH_PARENT);
                // otherwise the snapshot keeps that min width. Height is always 90 dp.
                if (appinfo.minWidth == SkinEngine.dpToPx(286, this.context)) {
                    v.addView(remoteViews.apply(this.context, v), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SkinEngine.dpToPx(90, this.context)));
                    break;
                } else {
                    v.addView(remoteViews.apply(this.context, v), appinfo.minWidth, SkinEngine.dpToPx(90, this.context));
                    break;
                }
            default:
                // Vertical: width is always 82 dp; a provider min height equal to 286 dp fills the
                // parent, otherwise the min height is kept.
                if (appinfo.minHeight == SkinEngine.dpToPx(286, this.context)) {
                    v.addView(remoteViews.apply(this.context, v), new ViewGroup.LayoutParams(SkinEngine.dpToPx(82, this.context), ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                } else {
                    v.addView(remoteViews.apply(this.context, v), SkinEngine.dpToPx(82, this.context), appinfo.minHeight);
                    break;
                }
        }
        // The snapshot is only a preview: disable all its interactive children
        for (View view : v.getTouchables()) {
            view.setFocusable(false);
            view.setClickable(false);
            view.setEnabled(false);
        }
        // Because of this cache, settings changed later are not reflected until a new adapter is
        // built.
        this.views.put(Long.valueOf(id), v);
        return v;
    }
}
