package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.ExternalSlotProvider;
import com.ixtavik.android.gxsuite.switches.slots.Orientation;
import com.ixtavik.android.gxsuite.switches.slots.Slot;
import com.ixtavik.android.gxsuite.switches.slots.SlotDescriptor;

/**
 * {@link SlotDescriptor} that creates {@link SyncHorizontalSlot} instances.
 */
final class SlotIconFactory extends SlotDescriptor {

    /**
     * {@link BaseSlotProvider} reference
     */
    final BaseSlotProvider provider10;

    /**
     * Constructor.
     *
     * @param aProvider
     *          The {@link BaseSlotProvider}
     *          using this descriptor.
     */
    SlotIconFactory(final BaseSlotProvider aProvider, final ExternalSlotProvider theDescriptor, final String anId, final String aName, final String aDescription, final Orientation anEventAction) {

        // The id, name, description and orientation go to SlotDescriptor. The provider is kept
        // only so toSlot can build slots later.
        super(theDescriptor, anId, aName, aDescription, anEventAction);

        provider10 = aProvider;
    }



    @Override
    public final Slot toSlot(final String instanceId) {
        // Every call builds a new SyncHorizontalSlot for the given instance id. The provider's
        // context is fetched at call time, and nothing is cached.
        return new SyncHorizontalSlot(provider10, instanceId, provider10.getContext());
    }

}
