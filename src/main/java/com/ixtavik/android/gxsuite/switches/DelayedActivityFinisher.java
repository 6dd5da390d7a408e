/*
 * Runs as a separate thread that sleeps 500 ms and then finishes the given activity.
 */
package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;

final class DelayedActivityFinisher extends Thread {

    final BaseSlotBrightnessChanger changer;

    private final Activity activity;

    DelayedActivityFinisher(final BaseSlotBrightnessChanger changer, final Activity activity) {
        super();
        this.changer = changer;
        this.activity = activity;
    }

    public final void run() {
        try {
            // An interrupt only shortens the wait; finish still runs afterwards.
            sleep(500);
        } catch (final InterruptedException e) {
        }
        this.activity.finish();
    }
}
