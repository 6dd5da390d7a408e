package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Simple switch button for mobile data
 */
final class DataHorizontalSlot extends SimpleSlot {
    private Context context;

    /**
     * Creates the slot with the given parameters
     * @param provider The provider of this slot
     * @param foreignId The identifier of the widget's configurable slot
     * @param context A context
     */
    public DataHorizontalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // The initial level is taken once from getMobileDataLevel() and is not refreshed here.
        super(
                provider,
                "base_slot_data_horizontal",
                foreignId,
                context.getString(R.string.base_slot_data_label),
                R.drawable.ic_data,
                BaseSlotReceiver.getMobileDataLevel(context),
                null
        );
        this.context = context;
        rank = R.drawable.base_slot_data_splash;
    }

    @Override
    public boolean isAvailable() {
        // A level above 0.5f counts as on, so this turns mobile data off when it is on and on
        // otherwise. Always returns false.
        BaseSlotReceiver.setMobileDataEnabled(context, !(BaseSlotReceiver.getMobileDataLevel(context) > 0.5f));
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
