/*
 * Gauge slot fields; each ordinal is the SlotCursor column of the GAUGE_SLOT row.
 */
package com.ixtavik.android.gxsuite.switches.skins;

public enum GaugeSlotField {
    LAYOUT_REF,
    ACTION_ID,
    ICON_ID,
    LABEL_ID,
    PERCENT_LABEL_ID,
    INDICATOR_ID,
    FIRST_LAYOUT_REF,
    LAST_LAYOUT_REF,
    ORPHAN_LAYOUT_REF,
    HIDE_INDICATORS
}
