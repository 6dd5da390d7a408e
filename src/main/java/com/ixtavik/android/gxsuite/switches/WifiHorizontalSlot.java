/*
 * Shows Wi-Fi as a slot labelled with the current SSID or a default name, with icon and level read
 * from BaseSlotReceiver once at construction, and toggles Wi-Fi whenever isAvailable is called.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

final class WifiHorizontalSlot extends SimpleSlot {

    private Context context;

    public WifiHorizontalSlot(BaseSlotProvider baseSlotProvider, String foreignId, Context context) {
        // isAvailable rereads the level and treats anything above 0.5 as on, so a level of 1.0
        // switches Wi-Fi off and 0.5 or lower switches it on.
        super(baseSlotProvider, "base_slot_wifi_horizontal", foreignId, BaseSlotReceiver.getWifiSsidOrDefault(context, context.getString(R.string.base_slot_wifi_label)), BaseSlotReceiver.getWifiIconResource(context), BaseSlotReceiver.getWifiLevel(context), null);
        this.context = context;
        rank = R.drawable.base_slot_wifi_splash;
    }

    @Override
    public boolean isAvailable() {
        // Toggle Wi-Fi
        BaseSlotReceiver.setWifiEnabled(context, !(BaseSlotReceiver.getWifiLevel(context) > 0.5F));
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
