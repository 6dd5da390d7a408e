/*
 * Builds a fixed "refresh widget" slot with the refresh icon and a level of -1.0f. It always
 * reports available and never selectable, and it has no state of its own.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Slot showing the "refresh widget" item.
 */
final class RefreshWidgetHorizontalSlot extends SimpleSlot {
    public RefreshWidgetHorizontalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        super(provider, "base_slot_refresh_widget_horizontal", foreignId, context.getString(R.string.base_slot_refresh_widget_label), R.drawable.ic_error_refresh, -1.0f, null);
    }

    @Override
    public boolean isAvailable() {
        // Returns a constant, so the slot never performs an action here.
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
