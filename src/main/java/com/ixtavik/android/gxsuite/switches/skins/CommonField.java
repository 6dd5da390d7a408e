/*
 * Skin-wide fields; each ordinal is a SlotCursor column in the COMMON row.
 */
package com.ixtavik.android.gxsuite.switches.skins;

public enum CommonField {
    LAYOUT_REF,
    SLOT_LAYOUT_ID,
    DIVIDER_REF,
    MORE_ICON_REF,
    MORE_ICON_ACTION_ID,
    FORCE_HIDE_LABEL,
    SCREENSHOT_REF,
    DRAWER_BACKGROUND
}
