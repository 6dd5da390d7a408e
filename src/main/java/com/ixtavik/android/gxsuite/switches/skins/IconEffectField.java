/*
 * Icon effect fields shared by the four ICON_EFFECTS rows; each ordinal equals a SlotCursor
 * column.
 */
package com.ixtavik.android.gxsuite.switches.skins;

public enum IconEffectField {
    EFFECTS,
    STRETCH,
    BLUR_1_STYLE,
    BLUR_1_COLOR,
    BLUR_1_SIZE,
    EMBOSS_ALPHA,
    BLUR_2_STYLE,
    BLUR_2_COLOR,
    BLUR_2_SIZE,
    MONOCHROME_COLOR,
    ORIGINAL_ALPHA
}
