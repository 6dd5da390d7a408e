/*
 * Shows the Wi-Fi hotspot as a slot whose level comes from BaseSlotReceiver.getWifiTetherLevel,
 * and toggles the hotspot whenever isAvailable is called; isSelectable opens nothing.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

final class WifiTetherHorizontalSlot extends SimpleSlot {

    private Context context;

    public WifiTetherHorizontalSlot(BaseSlotProvider baseSlotProvider, String foreignId, Context context) {
        super(baseSlotProvider, "base_slot_wifi_tether_horizontal", foreignId, context.getString(R.string.base_slot_wifi_tether_label), R.drawable.ic_wifi_tether, BaseSlotReceiver.getWifiTetherLevel(context), null);
        this.context = context;
        rank = R.drawable.base_slot_wifi_splash;
    }

    @Override
    public boolean isAvailable() {
        // The level is read once, so the error check and the toggle see the same value.
        float wifiTetherLevel = BaseSlotReceiver.getWifiTetherLevel(context);
        // A level of -1.0 shows an error toast, but the toggle below still runs, and since -1.0 is
        // below 0.5 it asks to enable the hotspot.
        if (wifiTetherLevel == -1.0F)
            BaseSlotReceiver.showToast(context, R.string.base_slot_wifi_tether_toast_error);

        // The test here is >= 0.5, so at exactly 0.5 the hotspot counts as on and is turned off.
        BaseSlotReceiver.setWifiTetherEnabled(context, !(wifiTetherLevel >= 0.5F));
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
