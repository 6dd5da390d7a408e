/*
 * Started service that schedules widget redraws on worker threads according to the intent's
 * extras: everybody redraws all widgets, widgetIds a list of widgets, and skinIds the widgets
 * using those skins. The pending sets drop ids already queued, so overlapping requests do not
 * redraw the same widget twice. Each worker thread removes its ids when done and stops the service
 * for its start id. The running flag is set only for a full redraw and cleared by its thread;
 * while it is set, every other request is dropped.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UpdaterService extends Service
{
    /**
     * Volatile because UpdateAllThread clears it from its own thread.
     */
    volatile boolean running = false;
    // The redraw threads release their ids while this thread adds new ones.
    Set pendingWidgetIds = Collections.synchronizedSet(new HashSet(20));
    Set pendingSkinIds = Collections.synchronizedSet(new HashSet(5));

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        
        // Each flag is false when its extra is missing.
        boolean waitASecond = intent.hasExtra("wait_a_second") && intent.getExtras().getBoolean("wait_a_second");
        boolean everybody = intent.hasExtra("everybody") && intent.getExtras().getBoolean("everybody");

        if (waitASecond)
        {
            try
            {
                // Delays dispatch by 900 ms on the calling thread.
                Thread.sleep(900);
            }
            catch (InterruptedException e)
            {
            }
        }
        
        if (everybody)
        {
            if (running)
            {
                stopSelf(startId);
            }
            else
            {
                running = true;

                new UpdateAllThread(this, startId).start();
            }
        }
        else if (intent.hasExtra("widgetIds"))
        {
            if (running)
            {
                stopSelf(startId);
            }
            else
            {
                // Skip widgets already queued for an update
                ArrayList<Integer> ids = intent.getIntegerArrayListExtra("widgetIds");
                // For example, a request for {3, 5} while 5 is pending queues and redraws only 3.
                ids.removeAll(pendingWidgetIds);
                pendingWidgetIds.addAll(ids);

                // The redraw and its pause run on a thread of their own, off the main thread.
                new UpdateWidgetsThread(this, ids, startId).start();
            }
        }
        else if (intent.hasExtra("skinIds"))
        {
            if (running)
            {
                stopSelf(startId);
            }
            else
            {
                // Skip skins already queued for an update
                ArrayList<String> ids = intent.getStringArrayListExtra("skinIds");
                ids.removeAll(pendingSkinIds);
                pendingSkinIds.addAll(ids);

                new UpdateSkinsThread(this, ids, startId).start();
            }
        }
        else
        {
            stopSelf(startId);
        }

        // The service is not restarted if the system kills it.
        return Service.START_NOT_STICKY;
    }
}
