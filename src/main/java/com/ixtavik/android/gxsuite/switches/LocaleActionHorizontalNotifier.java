package com.ixtavik.android.gxsuite.switches;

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
        Looper.loop();
    }
}
