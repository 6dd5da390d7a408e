/*
 * Builds an auto-rotate slot whose level comes from the current setting. Each tap turns
 * auto-rotate to the opposite of its current state.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * control for auto-rotate
 */
final class RotateHorizontalSlot extends SimpleSlot {
    private Context context;

    public RotateHorizontalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        super(provider, "base_slot_rotate_horizontal", foreignId, context.getString(R.string.base_slot_rotate_label), R.drawable.ic_rotate, BaseSlotReceiver.getAutoRotateLevel(context), null);
        this.context = context;
        // rank is set to the rotate splash drawable.
        rank = R.drawable.base_slot_rotate_splash;
    }

    @Override
    public boolean isAvailable() {
        // A level above 0.5 counts as on, so the new state is the inverse. A level of 1.0 gives
        // false, and a level of 0.0 gives true.
        boolean newState = !(BaseSlotReceiver.getAutoRotateLevel(context) > 0.5f);
        BaseSlotReceiver.setAutoRotate(context, newState);
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
