/*
 * App-widget provider that renders vertical switch widgets. updateWidget takes the skin provider,
 * package and id from the widget's preferences, gets the vertical slot cursor from SlotEngine and
 * has SkinEngine build the RemoteViews. A missing skin package triggers a second try with the
 * built-in base skin, and the method logs and gives up if that try fails or the first raises
 * IllegalArgumentException. updateAllWidgets applies this to each instance of Vertical and its
 * three subclasses.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixtavik.android.gxsuite.switches.Orientation;
import com.ixtavik.android.gxsuite.switches.RenderMode;
import com.ixtavik.android.gxsuite.switches.SkinEngine;
import com.ixtavik.android.gxsuite.switches.SlotEngine;

public class Vertical extends AppWidgetProvider
{
    /**
     * Static so services can redraw without a provider instance; ids are listed per component
     * name, so each of the four is queried in turn.
     */
    public static void updateAllWidgets(Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), Vertical.class.getName());
        int[] allWidgetIds2 = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds2)
        {
            updateWidget(context, appWidgetManager, widgetId);
        }
        thisWidget = new ComponentName(context.getPackageName(), Vertical2.class.getName());
        allWidgetIds2 = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds2)
        {
            updateWidget(context, appWidgetManager, widgetId);
        }
        thisWidget = new ComponentName(context.getPackageName(), Vertical3.class.getName());
        allWidgetIds2 = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds2)
        {
            updateWidget(context, appWidgetManager, widgetId);
        }
        thisWidget = new ComponentName(context.getPackageName(), Vertical4.class.getName());
        allWidgetIds2 = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds2)
        {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId)
    {
        // Without saved settings, the base system-default skin is used, with true passed for both
        // the negated remove_add_button flag and show_labels.
        SharedPreferences sp = context.getSharedPreferences("widget_" + widgetId, Context.MODE_PRIVATE);
        SkinEngine skinEngine = new SkinEngine(
                Uri.parse("content://" + sp.getString("skinProvider", "com.ixtavik.android.gxsuite.switches.base_skin_v2")),
                sp.getString("skinPackage", "com.ixtavik.android.gxsuite.switches"),
                sp.getString("skinId", "base_v2_system_default"),
                Orientation.VERTICAL, context, widgetId, !sp.getBoolean("remove_add_button", false), sp.getBoolean("show_labels", true));
        SlotEngine slotEngine = new SlotEngine(context, widgetId);
        // The cursor is closed after a successful render and before each handled early return.
        Cursor c = slotEngine.getSlotCursor(Orientation.VERTICAL, false);

        RemoteViews rv = null;
        try
        {
            rv = skinEngine.createRemoteViews(appWidgetManager.getAppWidgetInfo(widgetId), c, RenderMode.WIDGET);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Fall back to the built-in base skin
            skinEngine = new SkinEngine(
                    Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_skin_v2"),
                    "com.ixtavik.android.gxsuite.switches",
                    "base_v2_system_default",
                    Orientation.VERTICAL, context, widgetId, !sp.getBoolean("remove_add_button", false), sp.getBoolean("show_labels", true));
            // This attempt needs the same cursor, so the cursor must not be closed before it
            // finishes.
            try
            {
                rv = skinEngine.createRemoteViews(appWidgetManager.getAppWidgetInfo(widgetId), c, RenderMode.WIDGET);
            }
            catch (PackageManager.NameNotFoundException e1)
            {
                Log.e("gx:Vertical", "The base skin provider is not available anymore.", e1);
                if (c != null)
                {
                    c.close();
                }
                // The widget keeps its current display when rendering fails.
                return;
            }
        }
        catch (IllegalArgumentException e) {
            Log.e("gx:Vertical", "No AppWidgetInfo given to update widget: cannot update it!");
            if (c != null)
            {
                c.close();
            }
            return;
        }

        if (c != null)
        {
            c.close();
        }

        // Reached only when rv holds a rendered view.
        appWidgetManager.updateAppWidget(widgetId, rv);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        // The deleted ids are handed to SlotEngine.
        SlotEngine.deleteWidgets(context, appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // Only this component's ids arrive here from the system.
        for (int widgetId : appWidgetIds)
        {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }
}
