/*
 * Background job that redraws a list of widget ids. It sends each id to Horizontal when the
 * provider's initial layout is the horizontal layout, and to Vertical otherwise. After a
 * half-second pause it releases the ids from the service's pending set and stops the service for
 * its start id.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import com.ixtavik.android.gxsuite.switches.R;

import java.util.ArrayList;

final class UpdateWidgetsThread extends Thread
{
    final UpdaterService service;
    private final ArrayList widgetIds;
    private final int startId;

    UpdateWidgetsThread(UpdaterService service, ArrayList widgetIds, int startId)
    {
        this.service = service;
        this.widgetIds = widgetIds;
        this.startId = startId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run()
    {
        AppWidgetManager mgr = AppWidgetManager.getInstance(service);

        for (Integer widgetId : (ArrayList<Integer>)widgetIds)
        {
            try
            {
                // An unknown id gives null info, and the resulting NullPointerException skips that
                // widget.
                AppWidgetProviderInfo info = mgr.getAppWidgetInfo(widgetId);
                if (info.initialLayout == R.layout.widget_horizontal)
                {
                    Horizontal.updateWidget(service, mgr, widgetId);
                }
                else
                {
                    Vertical.updateWidget(service, mgr, widgetId);
                }
            }
            catch (NullPointerException e)
            {
            }
        }
        
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
        }
        // The ids stay pending during the pause, so repeat requests for them are ignored until
        // now.
        service.pendingWidgetIds.removeAll(widgetIds);
        service.stopSelf(startId);
    }
}
