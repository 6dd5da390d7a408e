/*
 * Builds a vertical ringer mode slot. Its label, icon and level come from BaseSlotReceiver for the
 * current mode, and a tap advances the mode.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * control for ringer mode
 */
final class RingVerticalSlot extends SimpleSlot {
    private Context context;

    public RingVerticalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // The false flag asks for the label string resource and the true flag asks for the icon,
        // both for the current ringer mode.
        super(provider, "base_slot_ring_vertical", foreignId, context.getString(BaseSlotReceiver.getRingerResource(context, false)), BaseSlotReceiver.getRingerResource(context, true), BaseSlotReceiver.getRingerLevel(context), null);
        this.context = context;
        // rank takes the ringer splash drawable.
        rank = R.drawable.base_slot_ring_splash;
    }

    @Override
    public boolean isAvailable() {
        // Cycles the ringer mode and reports false.
        BaseSlotReceiver.cycleRingerMode(context);
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
