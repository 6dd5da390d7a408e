package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Demo button for airplane mode
 */
final class AirplaneDemoHorizontalSlot extends SimpleSlot {
    /**
     * Creates the slot with the given parameters
     * @param provider The provider of this slot
     * @param foreignId The identifier of the widget's configurable slot
     * @param context A context
     */
    public AirplaneDemoHorizontalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // The activation level is fixed at 1.0f, so this demo always shows as on and never reads
        // the device's airplane mode.
        super(
                provider,
                "base_slot_airplane_demo_horizontal",
                foreignId,
                context.getString(R.string.base_slot_airplane_mode_label),
                R.drawable.ic_airplane,
                1.0f,
                null
        );
    }

    /**
     * Does nothing and returns false.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Unlike the vertical demo, this one returns true.
     */
    @Override
    public boolean isSelectable() {
        return true;
    }
}
