/*
 * Supplies the Sense skin's resource ids and icon effect numbers to the skin system, one int per
 * requested enum field. Each getter switches on its field. The orientation set at construction
 * picks the horizontal or vertical variant wherever a layout depends on it. Fields with no case,
 * or marked unsupported, fall through to a final return of 0, the same value the code returns for
 * deliberately empty entries such as the vertical divider.
 */
package com.ixtavik.android.gxsuite.switches;

import android.os.Build;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.IconEffectField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;
import com.ixtavik.android.gxsuite.switches.skins.SlotCursor;

/**
 * Maps the skin fields of the Sense skin to its layout, view, style and drawable resources
 * and to its icon effect values.
 */
final class SenseSkinIdMapper extends SlotCursor {
    /**
     * Any value other than HORIZONTAL, including null, selects the vertical resource in every
     * orientation-dependent case, because each check compares only against HORIZONTAL.
     */
    protected SkinOrientation orientation;
    final BaseSkinProvider provider;

    /**
     * Public constructor.
     *
     * @param provider    skin provider, also handed to the base class.
     * @param orientation horizontal or vertical arrangement of the slots.
     */
    public SenseSkinIdMapper(BaseSkinProvider provider, SkinOrientation orientation) {
        // The provider must go to the base class first, as Java requires the super call before any
        // field assignment.
        super(provider);
        this.provider = provider;
        this.orientation = orientation;
    }

    @Override
    public final int getCommonValue(CommonField slotField) {
        switch (slotField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_sense_layout_horizontal
                        : R.layout.base_skin_v2_sense_layout_vertical;
            case SCREENSHOT_REF:
                return R.drawable.base_skin_v2_sense_sample;
            case SLOT_LAYOUT_ID:
                // This is a framework id rather than one of the app's own ids, so the skin layouts
                // must declare their slot container with it.
                return android.R.id.list;
            case DIVIDER_REF:
                // In vertical orientation no divider layout is given, and 0 comes back instead.
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_sense_divider_horizontal
                        : 0;
            case MORE_ICON_REF:
                // The same layout is returned in both orientations, and it is taken from the gb
                // set rather than the Sense set.
                return R.layout.base_skin_v2_gb_slot_more;
            case MORE_ICON_ACTION_ID:
                return android.R.id.button1;
            case FORCE_HIDE_LABEL:
                // The method can only return int, so the flag is encoded as 1 or 0. From API level
                // 11 upward it is 1; on older releases it is 0.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        ? 1 /*true*/
                        : 0 /*false*/;
        }
        // Reached by any field without a case. A null field never gets here, because a switch on a
        // null enum reference throws NullPointerException.
        return 0;
    }

    @Override
    public final int getSingleValue(SingleSlotField slotField) {
        // Action and icon ids come from the framework namespace, while the indicator and label ids
        // come from the app's own R class.
        switch (slotField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_sense_slot_horizontal
                        : R.layout.base_skin_v2_sense_slot_vertical;
            case ACTION_ID:
                return android.R.id.button1;
            case INDICATOR_ID:
                return R.id.indicator;
            case ICON_ID:
                return android.R.id.icon;
            case LABEL_ID:
                return R.id.text1;
        }
        return 0;
    }
    @Override
    public final int getClockValue(ClockSlotField slotField) {
        // The clock slot has two separate actions, time and alarm, on button1 and button2, and
        // three text views for day, month and alarm.
        switch (slotField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_sense_slot_clock_horizontal
                        : R.layout.base_skin_v2_sense_slot_clock_vertical;
            case ACTION_TIME_ID:
                return android.R.id.button1;
            case ACTION_ALARM_ID:
                return android.R.id.button2;
            case ICON_ID:
                return android.R.id.icon;
            case DAY_ID:
                return R.id.text1;
            case MONTH_ID:
                return R.id.text2;
            case ALARM_ID:
                return R.id.text3;
            case INDICATOR_ID:
                return R.id.indicator;
        }
        return 0;
    }
    @Override
    public final int getGaugeValue(GaugeSlotField slotField) {
        switch (slotField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_sense_slot_gauge_horizontal
                        : R.layout.base_skin_v2_sense_slot_gauge_vertical;
            case ACTION_ID:
                return android.R.id.button1;
            case INDICATOR_ID:
                return R.id.indicator;
            // The break leaves the switch, so the percentage field ends at the return 0 below.
            case PERCENT_LABEL_ID:
                // Not supported: no percentage
                break;
            case ICON_ID:
                return android.R.id.icon;
            case LABEL_ID:
                return R.id.text1;
        }
        return 0;
    }

    @Override
    public final int getOtherValue(OtherSlotField field) {
        switch (field) {
            case GAUGE_INDICATOR_LAYOUT_REF:
                // The horizontal gauge indicator comes from the Sense set, but the vertical one is
                // borrowed from the gb set.
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_sense_indicator_gauge_horizontal
                        : R.layout.base_skin_v2_gb_indicator_gauge_vertical;

            // Only the generic gauge indicator has a layout. The first, last and orphan variants
            // and the hide flag all give 0.
            case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
            case GAUGE_INDICATOR_LAST_LAYOUT_REF:
            case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
            case HIDE_INDICATORS:
                // Do nothing
                return 0;

            case SINGLE_INDICATOR_LAYOUT_REF:
                // The same horizontal layout is returned whatever the orientation, because this
                // case does not check orientation.
                return R.layout.base_skin_v2_sense_indicator_horizontal;

            case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
            case SINGLE_INDICATOR_LAST_LAYOUT_REF:
            case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
                // Do nothing
                return 0;

            // This is a style resource, not a layout, so callers must apply it as a text
            // appearance rather than inflate it.
            case TEXT_STYLE_REF:
                return R.style.SkinV2SenseDefault_Label;
            case TEXT_LAYOUT_REF:
                return R.layout.base_skin_v2_sense_text;
        }
        return 0;
    }

    @Override
    public final int getIconEffectOnValue(IconEffectField field) {
        switch (field) {
            // The EFFECTS value here is the same one used by the half and off states. Only the
            // static state uses a different value.
            case EFFECTS:
                return 0x4010;
            // The on state has the strongest emboss alpha of the four states. Half and off use
            // 0x44, and static uses 0x22.
            case EMBOSS_ALPHA:
                return 0x66;
            case MONOCHROME_COLOR:
                // The literal is an int with its top bit set, so the value is negative. The same
                // applies to the other color literals.
                return 0xFFAAAAAA;
            // All of these fall to the return 0 after the switch, so each one reads as zero for
            // the on state.
            case STRETCH:
            case BLUR_1_STYLE:
            case BLUR_2_STYLE:
            case BLUR_1_COLOR:
            case BLUR_2_COLOR:
            case BLUR_1_SIZE:
            case BLUR_2_SIZE:
            case ORIGINAL_ALPHA:
                // Not supported, disabled
                break;
        }
        return 0;
    }
    @Override
    public final int getIconEffectHalfValue(IconEffectField field) {
        switch (field) {
            case EFFECTS:
                return 0x4010;
            case EMBOSS_ALPHA:
                return 0x44;
            case MONOCHROME_COLOR:
                // The half and off states differ only in this color. Their EFFECTS and
                // EMBOSS_ALPHA values are identical.
                return 0x99111111;
            case STRETCH:
            case BLUR_1_STYLE:
            case BLUR_2_STYLE:
            case BLUR_1_COLOR:
            case BLUR_2_COLOR:
            case BLUR_1_SIZE:
            case BLUR_2_SIZE:
            case ORIGINAL_ALPHA:
                // Not supported, disabled
                break;
        }
        return 0;
    }
    @Override
    public final int getIconEffectOffValue(IconEffectField field) {
        switch (field) {
            case EFFECTS:
                return 0x4010;
            case EMBOSS_ALPHA:
                return 0x44;
            case MONOCHROME_COLOR:
                return 0xBB333333;
            case STRETCH:
            case BLUR_1_STYLE:
            case BLUR_2_STYLE:
            case BLUR_1_COLOR:
            case BLUR_2_COLOR:
            case BLUR_1_SIZE:
            case BLUR_2_SIZE:
            case ORIGINAL_ALPHA:
                // Not supported, disabled
                break;
        }
        return 0;
    }
    @Override
    public final int getIconEffectStaticValue(IconEffectField field) {
        // The static state is the only one that sets ORIGINAL_ALPHA, here to 0xFF. It is also the
        // only one that leaves MONOCHROME_COLOR at 0.
        switch (field) {
            case EFFECTS:
                return 0x80010;

            case EMBOSS_ALPHA:
                return 0x22;
            case ORIGINAL_ALPHA:
                return 0xFF;
            case STRETCH:
            case BLUR_1_STYLE:
            case BLUR_2_STYLE:
            case BLUR_1_COLOR:
            case BLUR_2_COLOR:
            case MONOCHROME_COLOR:
            case BLUR_1_SIZE:
            case BLUR_2_SIZE:
                // Not supported, disabled
                break;
        }
        // Fallback for the unsupported fields listed above and for any field without a case.
        return 0;
    }
}
