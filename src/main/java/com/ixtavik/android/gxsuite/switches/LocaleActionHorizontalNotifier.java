package com.ixtavik.android.gxsuite.switches;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the plugin blurb as a toast from a looper thread.
 */
final class LocaleActionHorizontalNotifier extends Thread {
    final LocaleActionHorizontalSlot owner;

    LocaleActionHorizontalNotifier(LocaleActionHorizontalSlot theHorizontalSlot) {
        owner = theHorizontalSlot;
    }

    @Override
    public final void run() {
        // Toast needs a Looper on its thread. Without prepare() this background thread would
        // throw.
        Looper.prepare();
        // The built-in notification text is shown when no blurb is stored.
        Toast.makeText(owner.context, owner.preferences.getString("com.twofortyfouram.locale.intent.extra.BLURB", owner.context.getString(R.string.base_slot_locale_action_notification)), Toast.LENGTH_LONG).show();
        // The loop quits after 10 s: LENGTH_LONG shows for 3.5 s, and the rest leaves time for
        // toasts queued ahead of this one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        }, 10000);
        Looper.loop();
    }
}
