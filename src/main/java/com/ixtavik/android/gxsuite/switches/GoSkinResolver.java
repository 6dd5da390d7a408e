/*
 * Supplies the fixed resource ids and numeric settings of the Go skin. Callers pass in one of the
 * skin field enums, and each getter answers it with a switch. Layout lookups pick a horizontal or
 * vertical resource from the orientation given to the constructor. Every getter returns 0 for any
 * field it does not list, so new enum constants get 0 until a case is added for them.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.IconEffectField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;
import com.ixtavik.android.gxsuite.switches.skins.SlotCursor;

final class GoSkinResolver extends SlotCursor {

    /**
     * Holds the same provider that the constructor also passes to the SlotCursor superclass.
     */
    final BaseSkinProvider skinProvider;
    /**
     * Any value other than HORIZONTAL, including null, makes every layout lookup below return the
     * vertical resource, because the code only tests for equality with HORIZONTAL. The field is
     * not final, so a later change affects every lookup made after it.
     */
    protected SkinOrientation orientation;

    public GoSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider);
        skinProvider = provider;
        this.orientation = orientation;
    }

    @Override
    public final int getCommonValue(CommonField commonField) {
        // The container, divider and slot layouts follow the orientation, while the more icon
        // layout and the screenshot drawable are the same in both orientations.
        switch (commonField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_go_layout_horizontal : R.layout.base_skin_v2_go_layout_vertical;
            case SLOT_LAYOUT_ID:
                return android.R.id.list;
            case DIVIDER_REF:
                return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_go_divider_horizontal : R.layout.base_skin_v2_go_divider_vertical;
            case MORE_ICON_REF:
                return R.layout.base_skin_v2_gb_slot_more;
            case MORE_ICON_ACTION_ID:
                return android.R.id.button1;
            case SCREENSHOT_REF:
                return R.drawable.base_skin_go_sample;
            default:
                return 0;
        }
    }
    @Override
    public final int getSingleValue(SingleSlotField singleField) {
        // The view ids returned here must exist in the returned slot layout, since callers receive
        // only ids. HIDE_INDICATORS answers 1 here and in the gauge and clock getters, but 0 in
        // getOtherValue.
        switch (singleField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_go_slot_horizontal : R.layout.base_skin_v2_go_slot_vertical;
            case ACTION_ID:
                return android.R.id.button1;
            case ICON_ID:
                return android.R.id.icon;
            case LABEL_ID:
                return R.id.text1;
            case HIDE_INDICATORS:
                return 1;
            default:
                return 0;
        }
    }
    @Override
    public final int getGaugeValue(GaugeSlotField gaugeField) {
        // This matches the single slot mapping, with one addition: PERCENT_LABEL_ID maps to a
        // second text view, text2, next to the label in text1.
        switch (gaugeField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_go_slot_gauge_horizontal : R.layout.base_skin_v2_go_slot_gauge_vertical;
            case ACTION_ID:
                return android.R.id.button1;
            case ICON_ID:
                return android.R.id.icon;
            case LABEL_ID:
                return R.id.text1;
            case PERCENT_LABEL_ID:
                return R.id.text2;
            case HIDE_INDICATORS:
                return 1;
            default:
                return 0;
        }
    }
    @Override
    public final int getClockValue(ClockSlotField clockField) {
        // The time action and the alarm action get different ids, button1 and button2. The day,
        // month and alarm texts take text1, text2 and text3.
        switch (clockField) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_go_slot_clock_horizontal : R.layout.base_skin_v2_go_slot_clock_vertical;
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
            case HIDE_INDICATORS:
                return 1;
            default:
                return 0;
        }
    }
    @Override
    public final int getOtherValue(OtherSlotField otherField) {
        // Every indicator layout ref, whether single or gauge and whether first, last or orphan,
        // returns 0, so this skin names no indicator layout resource. It only supplies a text
        // layout and a label style.
        switch (otherField) {
            case SINGLE_INDICATOR_LAYOUT_REF:
            case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
            case SINGLE_INDICATOR_LAST_LAYOUT_REF:
            case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
            case GAUGE_INDICATOR_LAYOUT_REF:
            case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
            case GAUGE_INDICATOR_LAST_LAYOUT_REF:
            case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
            case HIDE_INDICATORS:
                return 0;
            case TEXT_LAYOUT_REF:
                return R.layout.base_skin_v2_go_text;
            case TEXT_STYLE_REF:
                return R.style.SkinV2GoDefault_Label;
            default:
                return 0;
        }
    }
    @Override
    public final int getIconEffectStaticValue(IconEffectField iconEffectField) {
        // The static state sets EFFECTS, EMBOSS_ALPHA and ORIGINAL_ALPHA. The blur, stretch and
        // monochrome fields all return 0.
        switch (iconEffectField) {
            case EFFECTS:
                return 524304;
            case EMBOSS_ALPHA:
                return 102;
            case ORIGINAL_ALPHA:
                return 255;
            case BLUR_1_STYLE:
            case BLUR_1_SIZE:
            case BLUR_1_COLOR:
            case STRETCH:
            case BLUR_2_STYLE:
            case BLUR_2_SIZE:
            case BLUR_2_COLOR:
            case MONOCHROME_COLOR:
            default:
                return 0;
        }
    }
    @Override
    public final int getIconEffectOffValue(IconEffectField iconEffectField) {
        // The off, half and on getters return the same EFFECTS value, 16400, and the same 0 for
        // the blur, stretch and original alpha fields. They differ only in EMBOSS_ALPHA and
        // MONOCHROME_COLOR.
        switch (iconEffectField) {
            case EFFECTS:
                return 16400;
            case BLUR_1_STYLE:
            case BLUR_1_SIZE:
            case STRETCH:
            case BLUR_2_STYLE:
            case BLUR_2_SIZE:
            case ORIGINAL_ALPHA:
                return 0;
            case EMBOSS_ALPHA:
                return 136;
            case MONOCHROME_COLOR:
                return -1439485133;
            case BLUR_1_COLOR:
            case BLUR_2_COLOR:
            default:
                return 0;
        }
    }
    @Override
    public final int getIconEffectHalfValue(IconEffectField iconEffectField) {
        // Half uses the same EMBOSS_ALPHA as off, 136, and differs from off only in its
        // MONOCHROME_COLOR constant.
        switch (iconEffectField) {
            case EFFECTS:
                return 16400;
            case BLUR_1_STYLE:
            case BLUR_1_SIZE:
            case STRETCH:
            case BLUR_2_STYLE:
            case BLUR_2_SIZE:
            case ORIGINAL_ALPHA:
                return 0;
            case EMBOSS_ALPHA:
                return 136;
            case MONOCHROME_COLOR:
                return -1725587216;
            case BLUR_1_COLOR:
            case BLUR_2_COLOR:
            default:
                return 0;
        }
    }
    @Override
    public final int getIconEffectOnValue(IconEffectField iconEffectField) {
        // On raises EMBOSS_ALPHA from 136 to 153 and returns a third MONOCHROME_COLOR. For
        // example, getIconEffectOnValue(MONOCHROME_COLOR) returns -14307329, while the same field
        // gives -1439485133 in the off state.
        switch (iconEffectField) {
            case EFFECTS:
                return 16400;
            case BLUR_1_STYLE:
            case BLUR_1_SIZE:
            case STRETCH:
            case BLUR_2_STYLE:
            case BLUR_2_SIZE:
            case ORIGINAL_ALPHA:
                return 0;
            case EMBOSS_ALPHA:
                return 153;
            case MONOCHROME_COLOR:
                return -14307329;
            case BLUR_1_COLOR:
            case BLUR_2_COLOR:
            default:
                return 0;
        }
    }
}
