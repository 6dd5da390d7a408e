/*
 * Forwards type, name, description and orientation to SlotDescriptor and stores the
 * BaseSlotProvider from which BookmarkHorizontalSlot instances are built.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.ExternalSlotProvider;
import com.ixtavik.android.gxsuite.switches.slots.Orientation;
import com.ixtavik.android.gxsuite.switches.slots.Slot;
import com.ixtavik.android.gxsuite.switches.slots.SlotDescriptor;

final class BookmarkHorizontalSlotFactory extends SlotDescriptor { final BaseSlotProvider slotProvider;
	BookmarkHorizontalSlotFactory(BaseSlotProvider provider, ExternalSlotProvider externalProvider, String type, String name, String description, Orientation orientation) { super(externalProvider, type, name, description, orientation); slotProvider = provider; }
	/**
	 * Nothing is cached: each call returns a new slot tied to foreignId and the provider's
	 * context.
	 */
	@Override public final Slot toSlot(String foreignId) { return new BookmarkHorizontalSlot(slotProvider, foreignId, slotProvider.getContext()); }
}
