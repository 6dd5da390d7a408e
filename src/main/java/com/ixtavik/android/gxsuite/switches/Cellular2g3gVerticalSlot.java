/*
 * Builds a vertical slot showing the network mode as a 2G or 3G icon. Tapping it only opens the
 * network mode settings screen, so the slot never changes the mode itself.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Network mode (2g/3g)
 */
final class Cellular2g3gVerticalSlot extends SimpleSlot {
    private Context context;

    public Cellular2g3gVerticalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // The level is read twice, once to pick the icon and once to hand to SimpleSlot. A level
        // above 0.5 gives the 3G icon, so 0.6 gives 3G and 0.5 gives 2G.
        super(provider, "base_slot_2g3g_vertical", foreignId, context.getString(R.string.base_slot_2g3g_label), BaseSlotReceiver.getNetworkModeLevel(context) > 0.5f ? R.drawable.ic_3g : R.drawable.ic_2g, BaseSlotReceiver.getNetworkModeLevel(context), null);
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        BaseSlotReceiver.getNetworkModeLevel(context);
        // Sends the user to the settings screen and reports false.
        BaseSlotReceiver.openNetworkModeScreen(context);
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
