package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.ExternalSlotProvider;
import com.ixtavik.android.gxsuite.switches.slots.Orientation;
import com.ixtavik.android.gxsuite.switches.slots.Slot;
import com.ixtavik.android.gxsuite.switches.slots.SlotDescriptor;

final class EmptySpaceHorizontalSlotFactory extends SlotDescriptor { final BaseSlotProvider slotProvider;
	EmptySpaceHorizontalSlotFactory(BaseSlotProvider provider, ExternalSlotProvider externalProvider, String daScheme, String daPackageProvider, String daLabel, Orientation orientation) { super(externalProvider, daScheme, daPackageProvider, daLabel, orientation); slotProvider = provider; }
	/**
	 * Creates a new EmptySpaceHorizontalSlot on every call from the provider and foreignId alone;
	 * unlike most factories here, no context is passed to the slot constructor.
	 */
	@Override public final Slot toSlot(String foreignId) { slotProvider.getContext(); return new EmptySpaceHorizontalSlot(slotProvider, foreignId); }
}
