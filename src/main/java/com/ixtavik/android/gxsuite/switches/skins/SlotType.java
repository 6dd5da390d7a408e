package com.ixtavik.android.gxsuite.switches.skins;

/**
 * Ordinal is the SlotCursor row position; SlotCursor.getCount assumes exactly nine values.
 */
public enum SlotType {
    COMMON,
    SINGLE_SLOT,
    GAUGE_SLOT,
    CLOCK_SLOT,
    OTHER_SLOT,
    ICON_EFFECTS_STATIC,
    ICON_EFFECTS_OFF,
    ICON_EFFECTS_HALF,
    ICON_EFFECTS_ON
}
