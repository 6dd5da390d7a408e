/*
 * Ties one slot type to the code that builds it. SlotDescriptor holds the id, name, description,
 * orientation and external provider, and this subclass keeps the BaseSlotProvider so toSlot can
 * build a SyncVerticalSlot for each instance id. The descriptor holds no per-slot state, so one
 * instance can serve any number of toSlot calls, and each call gives a separate slot.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.ExternalSlotProvider;
import com.ixtavik.android.gxsuite.switches.slots.Orientation;
import com.ixtavik.android.gxsuite.switches.slots.Slot;
import com.ixtavik.android.gxsuite.switches.slots.SlotDescriptor;

/**
 * {@link SlotDescriptor} that creates {@link SyncVerticalSlot} instances.
 */
final class SyncVerticalSlotFactory extends SlotDescriptor {

    /**
     * {@link BaseSlotProvider} reference
     */
    final BaseSlotProvider slotProvider;

    /**
     * Constructor.
     *
     * @param aProvider
     *          The {@link BaseSlotProvider}
     *          using this descriptor.
     */
    SyncVerticalSlotFactory(final BaseSlotProvider aProvider, final ExternalSlotProvider externalProvider, final String anId, final String aName, final String aDescription, final Orientation orientation) {

        // The id, name, description and orientation go to SlotDescriptor. The provider is kept
        // only so toSlot can build slots later.
        super(externalProvider, anId, aName, aDescription, orientation);

        // No null check is made. A null provider is stored as given and fails only later, as a
        // NullPointerException from the getContext call in toSlot.
        slotProvider = aProvider;
    }



    @Override
    public final Slot toSlot(final String instanceId) {
        // Every call builds a new SyncVerticalSlot for the given instance id. The provider's
        // context is fetched at call time, and nothing is cached.
        return new SyncVerticalSlot(slotProvider, instanceId, slotProvider.getContext());
    }

}
