/*
 * Fields of the OTHER_SLOT row of SlotCursor; each ordinal is its column, so reordering constants
 * changes which value each column returns.
 */
package com.ixtavik.android.gxsuite.switches.skins;

public enum OtherSlotField {
    SINGLE_INDICATOR_LAYOUT_REF,
    SINGLE_INDICATOR_FIRST_LAYOUT_REF,
    SINGLE_INDICATOR_LAST_LAYOUT_REF,
    SINGLE_INDICATOR_ORPHAN_LAYOUT_REF,
    GAUGE_INDICATOR_LAYOUT_REF,
    GAUGE_INDICATOR_FIRST_LAYOUT_REF,
    GAUGE_INDICATOR_LAST_LAYOUT_REF,
    GAUGE_INDICATOR_ORPHAN_LAYOUT_REF,
    HIDE_INDICATORS,
    TEXT_LAYOUT_REF,
    TEXT_STYLE_REF
}
