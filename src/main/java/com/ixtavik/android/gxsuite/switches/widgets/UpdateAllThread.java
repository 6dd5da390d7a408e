/*
 * Background job that redraws every horizontal and vertical widget. After a half-second pause it
 * clears the service's running flag and stops the service for its start id.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

final class UpdateAllThread extends Thread
{
    final UpdaterService service;
    
    private final int startId;

    UpdateAllThread(UpdaterService service, int startId)
    {
        this.service = service;
        this.startId = startId;
    }

    @Override
    public final void run()
    {
        Horizontal.updateAllWidgets(service);
        Vertical.updateAllWidgets(service);
        
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
        }
        service.running = false;
        service.stopSelf(startId);
    }
}
