/*
 * Clock slot fields; each ordinal is the SlotCursor column of the CLOCK_SLOT row.
 */
package com.ixtavik.android.gxsuite.switches.skins;

public enum ClockSlotField {
    LAYOUT_REF,
    ACTION_TIME_ID,
    ACTION_ALARM_ID,
    ICON_ID,
    DAY_ID,
    MONTH_ID,
    ALARM_ID,
    INDICATOR_ID,
    FIRST_LAYOUT_REF,
    LAST_LAYOUT_REF,
    ORPHAN_LAYOUT_REF,
    HIDE_INDICATORS
}
