/*
 * Builds a vertical screen timeout slot whose label, icon and level reflect the current timeout. A
 * tap cycles the timeout, passing this slot's foreignId.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * control for screen timeout
 */
final class ScreenTimeoutVerticalSlot extends SimpleSlot {
    private Context context;

    public ScreenTimeoutVerticalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // Passing false gives the label string resource and passing true gives the icon, both for
        // the current timeout.
        super(provider, "base_slot_screen_timeout_vertical", foreignId, context.getString(BaseSlotReceiver.getScreenTimeoutResource(context, false)), BaseSlotReceiver.getScreenTimeoutResource(context, true), BaseSlotReceiver.getScreenTimeoutLevel(context), null);
        this.context = context;
        // rank uses the screen splash drawable.
        rank = R.drawable.base_slot_screen_splash;
    }

    @Override
    public boolean isAvailable() {
        // Cycles the timeout for this foreignId and returns false.
        BaseSlotReceiver.cycleScreenTimeout(context, foreignId);
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
