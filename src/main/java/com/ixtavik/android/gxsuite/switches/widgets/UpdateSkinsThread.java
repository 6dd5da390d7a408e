/*
 * Background job that redraws only the widgets whose stored skin id is in the given list. It walks
 * the registry's §-separated horizontal and vertical widget id lists, checks each widget's skinId
 * and calls the matching provider's updateWidget. After a half-second pause it removes its skins
 * from the service's pending set and stops the service for its start id.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtavik.android.gxsuite.switches.SlotEngine;

import java.util.ArrayList;

final class UpdateSkinsThread extends Thread
{
    final UpdaterService service;
    private final ArrayList skinIds;
    private final int startId;

    UpdateSkinsThread(UpdaterService service, ArrayList skinIds, int startId)
    {
        this.service = service;
        this.skinIds = skinIds;
        this.startId = startId;
    }

    @Override
    public final void run()
    {
        AppWidgetManager mgr = AppWidgetManager.getInstance(service);

        SharedPreferences sp = service.getSharedPreferences("widget_registry", Context.MODE_PRIVATE);
        String[] horizontals = SlotEngine.splitItems(sp.getString("widgets_horizontal", ""), "§");
        for (String widgetId : horizontals)
        {
            int intWidgetId = Integer.valueOf(widgetId);
            // A failure for one widget is swallowed so the remaining widgets still redraw.
            try
            {
                String skin = service.getSharedPreferences("widget_" + widgetId, Context.MODE_PRIVATE).getString("skinId", "");
                if (skinIds.contains(skin))
                {
                    Horizontal.updateWidget(service, mgr, intWidgetId);
                }
            }
            catch (Exception e)
            {
            }
        }
        String[] verticals = SlotEngine.splitItems(sp.getString("widgets_vertical", ""), "§");
        for (String widgetId : verticals)
        {
            int intWidgetId = Integer.valueOf(widgetId);
            try
            {
                String skin = service.getSharedPreferences("widget_" + widgetId, Context.MODE_PRIVATE).getString("skinId", "");
                if (skinIds.contains(skin))
                {
                    Vertical.updateWidget(service, mgr, intWidgetId);
                }
            }
            catch (Exception e)
            {
            }
        }

        // While the pause lasts, the skins are still pending, so repeat requests for them are
        // filtered out by the service.
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
        }
        // Removes only this job's skins; overlapping ids were already stripped from later
        // requests, so their skins stay pending.
        service.pendingSkinIds.removeAll(skinIds);
        service.stopSelf(startId);
    }
}
