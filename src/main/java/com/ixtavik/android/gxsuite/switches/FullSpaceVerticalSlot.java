package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Placeholder slot with an empty-pixel drawable, label "$null" and level -1. It always reports
 * unavailable and not selectable.
 */
final class FullSpaceVerticalSlot extends SimpleSlot {
	final BaseSlotProvider slotProvider;

	public FullSpaceVerticalSlot(BaseSlotProvider provider, String foreignId) {
		super(provider, "base_slot_full_space_vertical", foreignId, "$null", R.drawable.empty_px, -1f, null);
		slotProvider = provider;
	}
	
	@Override
	public final boolean isAvailable() {
		return false;
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}
}
