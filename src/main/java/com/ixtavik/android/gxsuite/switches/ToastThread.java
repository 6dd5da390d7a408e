package com.ixtavik.android.gxsuite.switches;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from a background thread by giving that thread its own Looper.
 */
final class ToastThread extends Thread {

    private final Context context;
    private final int messageResId;

    ToastThread(Context context, int messageResId) {
        super();
        this.context = context;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        // Toast needs a Looper on the calling thread, so one must be prepared before makeText.
        Looper.prepare();

        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();

        // This blocks and dispatches messages so the toast can appear and be dismissed. It quits
        // after 10 s: LENGTH_LONG shows for 3.5 s, and the rest leaves time for toasts queued
        // ahead of this one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        }, 10000);
        Looper.loop();
    }

}
