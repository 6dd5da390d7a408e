/*
 * Single slot fields; each ordinal is the SlotCursor column of the SINGLE_SLOT row.
 */
package com.ixtavik.android.gxsuite.switches.skins;

public enum SingleSlotField {
    LAYOUT_REF,
    ACTION_ID,
    ICON_ID,
    LABEL_ID,
    INDICATOR_ID,
    FIRST_LAYOUT_REF,
    LAST_LAYOUT_REF,
    ORPHAN_LAYOUT_REF,
    HIDE_INDICATORS
}
