package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Simple switch button for airplane mode
 */
final class AirplaneModeHorizontalSlot extends SimpleSlot {
    private Context context;

    /**
     * Creates the slot with the given parameters
     * @param provider The provider of this slot
     * @param foreignId The identifier of the widget's configurable slot
     * @param context A context
     */
    public AirplaneModeHorizontalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // The initial level is read once here: 1.0f when airplane mode is on, 0.0f when it is off.
        super(
                provider,
                "base_slot_airplane_mode_horizontal",
                foreignId,
                context.getString(R.string.base_slot_airplane_mode_label),
                R.drawable.ic_airplane,
                BaseSlotReceiver.isAirplaneModeOn(context)?1.0f:0.0f,
                null
        );
        this.context = context;
        rank = R.drawable.base_slot_airplane_splash;
    }

    @Override
    public boolean isAvailable() {
        // Flips airplane mode on each call. The current state is read from the device, not from
        // the level stored at construction. Always returns false.
        BaseSlotReceiver.setAirplaneMode(context, !BaseSlotReceiver.isAirplaneModeOn(context));
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
