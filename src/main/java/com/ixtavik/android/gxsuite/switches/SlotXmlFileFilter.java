package com.ixtavik.android.gxsuite.switches;

import java.io.File;
import java.io.FileFilter;

/**
 * {@link java.io.FileFilter} keeping the XML files of one slot.
 */
final class SlotXmlFileFilter implements FileFilter {

    /**
     * Reference to provider.
     */
    final BaseSlotProvider provider;

    /**
     * Slot identifier to filter on (files are kept only if their name starts with the slot prefix followed by this).
     */
    private final String slotId;


    /**
     * Constructor.
     *
     * @param aProvider
     *      Reference to {@link BaseSlotProvider} using the filter.
     * @param aSlotId
     *      Slot identifier to filter on.
     */
    SlotXmlFileFilter(final BaseSlotProvider aProvider, final String aSlotId) {
        super();

        provider = aProvider;
        slotId = aSlotId;
    }



    @Override
    public final boolean accept(final File pathname) {
        // The trailing underscore stops prefix collisions. With slotId "3",
        // "base_slot_provider_slot_3_a.xml" is kept, but "base_slot_provider_slot_31_a.xml" is
        // not.
        return  pathname.isFile() &&
                pathname.getName().startsWith("base_slot_provider_slot_" + slotId + "_") &&
                pathname.getName().endsWith(".xml");
    }

}
