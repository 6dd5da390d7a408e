package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.slots.ExternalSlotProvider;
import com.ixtavik.android.gxsuite.switches.slots.Orientation;
import com.ixtavik.android.gxsuite.switches.slots.Slot;
import com.ixtavik.android.gxsuite.switches.slots.SlotDescriptor;

/**
 * {@link SlotDescriptor} that creates {@link WifiHorizontalSlot} instances.
 */
final class SlotGaugeFactory extends SlotDescriptor {

    /**
     * {@link BaseSlotProvider} reference
     */
    final BaseSlotProvider provider5;

    /**
     * Constructor.
     *
     * @param aProvider
     *          The {@link BaseSlotProvider}
     *          using this descriptor.
     */
    SlotGaugeFactory(final BaseSlotProvider aProvider, final ExternalSlotProvider theDescriptor, final String anId, final String aName, final String aDescription, final Orientation anEventAction) {

        // The id, name, description and orientation go to SlotDescriptor. The provider is kept
        // only so toSlot can build slots later.
        super(theDescriptor, anId, aName, aDescription, anEventAction);

        provider5 = aProvider;
    }



    @Override
    public final Slot toSlot(final String instanceId) {
        // Every call builds a new WifiHorizontalSlot for the given instance id. The provider's
        // context is fetched at call time, and nothing is cached.
        return new WifiHorizontalSlot(provider5, instanceId, provider5.getContext());
    }

}
