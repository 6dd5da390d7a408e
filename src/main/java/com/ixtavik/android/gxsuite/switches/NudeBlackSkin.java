/*
 * Swaps the nude skin's per-slot layouts for black ones, chosen by the orientation inherited from
 * NudeSkinResolver, and gives a fixed black text layout, label style and sample picture. Each
 * getter handles its own field enum: the fields listed here return a resource id directly, and all
 * others go to the parent's getter of the same kind, so the parent decides every remaining value.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Black variant of the nude skin. It overrides only the slot layouts, the text layout and style,
 * and the sample screenshot. Every other field comes from NudeSkinResolver.
 */
final class NudeBlackSkin extends NudeSkinResolver {

    final BaseSkinProvider skinProvider;

    public NudeBlackSkin(BaseSkinProvider skinProvider, SkinOrientation orientation) {
        super(skinProvider, orientation);
        this.skinProvider = skinProvider;
    }

    @Override
    public final int getSingleValue(SingleSlotField field) {
        int result;

        // All four slot positions, plain, first, last and orphan, share one layout per
        // orientation, so a slot's position makes no difference to the layout chosen here.
        switch (field){
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
            case LAST_LAYOUT_REF:
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_nude_black_slot_horizontal : R.layout.base_skin_v2_nude_black_slot_vertical;
                break;
            default:
                result = super.getSingleValue(field);
        }
        return result;
    }

    @Override
    public final int getGaugeValue(GaugeSlotField field) {
        int result;

        // Gauge slots follow the same rule as single slots, with their own pair of gauge layouts.
        switch (field){
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
            case LAST_LAYOUT_REF:
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_nude_black_slot_gauge_horizontal : R.layout.base_skin_v2_nude_black_slot_gauge_vertical;
                break;
            default:
                result = super.getGaugeValue(field);
        }
        return result;
    }

    @Override
    public final int getOtherValue(OtherSlotField field) {
        int result;

        // Text layout and style do not depend on orientation, so one id serves both orientations.
        switch (field){
            case TEXT_LAYOUT_REF:
                result = R.layout.base_skin_v2_nude_black_text;
                break;
            case TEXT_STYLE_REF:
                result = R.style.SkinNudeBaseDefault_LabelBlack;
                break;
            default:
                result = super.getOtherValue(field);
        }
        return result;
    }

    @Override
    public final int getClockValue(ClockSlotField field) {
        int result;

        // Any orientation but HORIZONTAL takes the second id, for all four clock positions.
        switch (field){
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
            case LAST_LAYOUT_REF:
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_nude_black_slot_clock_horizontal : R.layout.base_skin_v2_gb_slot_clock_last_vertical;
                break;
            default:
                result = super.getClockValue(field);
        }
        return result;
    }

    @Override
    public final int getCommonValue(CommonField field) {
        int result;

        // Only the screenshot changes here; LAYOUT_REF and the other common fields stay with the
        // parent, unlike in the background variants.
        switch (field){
            case SCREENSHOT_REF:
                result = R.drawable.base_skin_nude_black_sample;
                break;
            default:
                result = super.getCommonValue(field);
        }
        return result;
    }
}
