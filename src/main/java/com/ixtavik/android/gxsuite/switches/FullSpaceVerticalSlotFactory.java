/*
 * Passes type, name, description and orientation to SlotDescriptor and keeps the BaseSlotProvider
 * from which FullSpaceVerticalSlot instances are built.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.ExternalSlotProvider;
import com.ixtavik.android.gxsuite.switches.slots.Orientation;
import com.ixtavik.android.gxsuite.switches.slots.Slot;
import com.ixtavik.android.gxsuite.switches.slots.SlotDescriptor;

final class FullSpaceVerticalSlotFactory extends SlotDescriptor { final BaseSlotProvider slotProvider;
	FullSpaceVerticalSlotFactory(BaseSlotProvider provider, ExternalSlotProvider externalProvider, String type, String name, String description, Orientation orientation) { super(externalProvider, type, name, description, orientation); slotProvider = provider; }
	/**
	 * Unlike the other factories, the slot constructor takes only the provider and foreignId, with
	 * no context argument.
	 */
	@Override public final Slot toSlot(String foreignId) { slotProvider.getContext(); return new FullSpaceVerticalSlot(slotProvider, foreignId); }
}
