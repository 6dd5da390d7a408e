/*
 * Vertical master sync slot: fixed label and icon, level from the master sync flag, and a toggle
 * of master sync through BaseSlotReceiver in isAvailable.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

final class SyncVerticalSlot extends SimpleSlot {

    private Context context;

    public SyncVerticalSlot(BaseSlotProvider baseSlotProvider, String foreignId, Context context) {
        // This level is read only at construction; isAvailable reads the flag again, so a flag of
        // 1.0 (above 0.5) turns sync off, while 0 or -1.0 turns it on.
        super(baseSlotProvider, "base_slot_sync_vertical", foreignId, context.getString(R.string.base_slot_sync_label), R.drawable.ic_sync, BaseSlotReceiver.getMasterSyncFlag(), null);
        this.context = context;
        rank = R.drawable.base_slot_sync_splash;
    }

    @Override
    public boolean isAvailable() {
        // Toggle the master sync setting
        BaseSlotReceiver.setMasterSyncEnabled(context, !(BaseSlotReceiver.getMasterSyncFlag() > 0.5F));
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
