/*
 * Placeholder slot under the type id base_slot_full_space_horizontal that takes up room in a row
 * while reporting itself neither available nor selectable.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Empty placeholder slot filling space
 */
final class FullSpaceHorizontalSlot extends SimpleSlot {

    /**
     * Creates the slot with the given parameters
     * @param provider The provider of this slot
     * @param foreignId The identifier of the widget's configurable slot
     */
    public FullSpaceHorizontalSlot(BaseSlotProvider provider, String foreignId) {
        // Uses the "$null" label, the empty_px icon and level -1. The slot only fills space, and
        // both checks below return false.
        super(
                provider,
                "base_slot_full_space_horizontal",
                foreignId,
                "$null",
                R.drawable.empty_px,
                -1,
                null
        );
    }

    /**
     * Always false, whatever the device state, because the slot has nothing to check.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Also always false, so the slot can never be chosen.
     */
    @Override
    public boolean isSelectable() {
        return false;
    }
}
