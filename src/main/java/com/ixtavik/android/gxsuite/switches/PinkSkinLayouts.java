/*
 * Maps the skin's lookup keys to Android layout and drawable resource ids for the pink variant of
 * the skin that GbSkinResolver resolves. Each override switches on its key, and most cases pick a
 * horizontal or vertical resource by comparing the inherited orientation field with
 * SkinOrientation.HORIZONTAL. Any key not handled here falls through to the superclass lookup, so
 * this class only replaces the entries it names. The constructor must pass an orientation, because
 * every orientation-dependent case reads that field on each call rather than caching a result.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * An implementation for Pink skins.
 *
 */
class PinkSkinLayouts extends GbSkinResolver {

    /**
     * The orientation given here is what the lookups below read through the inherited orientation
     * field when choosing between horizontal and vertical layouts.
     */
    public PinkSkinLayouts(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider, orientation);
    }

    /**
     * Left non-final, unlike the other lookups, so a further subclass can still replace common
     * values; here only the screenshot reference differs from the superclass.
     */
    @Override
    public int getCommonValue(CommonField key) {
        int result;

        // Switching on an enum means a null key throws NullPointerException before any case is
        // chosen; the same holds for every lookup in this class.
        switch (key) {
            case SCREENSHOT_REF:
                result = R.drawable.base_skin_v2_gray_pink_sample;
                break;
            default:
                result = super.getCommonValue(key);
        }
        return result;
    }

    /**
     * Returns one of four slot layouts for the slot's position: plain, first, last or orphan, each
     * in a horizontal and a vertical form.
     */
    @Override
    public final int getSingleValue(SingleSlotField key) {
        int result;

        switch (key) {
            case LAYOUT_REF:
                // The test is equality with HORIZONTAL only, so any other orientation value,
                // including null, selects the vertical layout.
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_horizontal : R.layout.base_skin_v2_gb_slot_pink_vertical;
                break;
            case FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_first_horizontal : R.layout.base_skin_v2_gb_slot_pink_first_vertical;
                break;
            case LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_last_horizontal : R.layout.base_skin_v2_gb_slot_pink_last_vertical;
                break;
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_orphan_horizontal : R.layout.base_skin_v2_gb_slot_pink_orphan_vertical;
                break;
            default:
                result = super.getSingleValue(key);
        }
        return result;
    }

    /**
     * Mirrors getSingleValue with gauge-specific layouts, giving the same four positions times two
     * orientations, eight resources in all.
     */
    @Override
    public final int getGaugeValue(GaugeSlotField key) {
        int result;

        switch (key) {
            case LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_gauge_horizontal : R.layout.base_skin_v2_gb_slot_pink_gauge_vertical;
                break;
            case FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_gauge_first_horizontal : R.layout.base_skin_v2_gb_slot_pink_gauge_first_vertical;
                break;
            case LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_gauge_last_horizontal : R.layout.base_skin_v2_gb_slot_pink_gauge_last_vertical;
                break;
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_gauge_orphan_horizontal : R.layout.base_skin_v2_gb_slot_pink_gauge_orphan_vertical;
                break;
            default:
                result = super.getGaugeValue(key);
        }
        return result;
    }

    /**
     * Clock slots use only two layout pairs instead of four.
     */
    @Override
    public final int getClockValue(ClockSlotField key) {
        int result;

        switch (key) {
            // LAYOUT_REF and FIRST_LAYOUT_REF fall through to the same clock layout, so a first
            // clock slot looks like a middle one.
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_clock_horizontal : R.layout.base_skin_v2_gb_slot_pink_clock_vertical;
                break;
            case LAST_LAYOUT_REF:
            // An orphan clock slot reuses the last-slot layout rather than having its own.
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_pink_clock_last_horizontal : R.layout.base_skin_v2_gb_slot_pink_clock_last_vertical;
                break;
            default:
                result = super.getClockValue(key);
        }
        return result;
    }

    /**
     * Covers two indicator families, single and gauge, each with the same four position cases, so
     * eight keys are answered here and the rest go to the superclass.
     */
    @Override
    public final int getOtherValue(OtherSlotField key) {
        int result;

        switch (key) {
            case SINGLE_INDICATOR_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_horizontal : R.layout.base_skin_v2_gb_indicator_pink_vertical;
                break;
            case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_first_horizontal : R.layout.base_skin_v2_gb_indicator_pink_first_vertical;
                break;
            case SINGLE_INDICATOR_LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_last_horizontal : R.layout.base_skin_v2_gb_indicator_pink_last_vertical;
                break;
            case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_orphan_horizontal : R.layout.base_skin_v2_gb_indicator_pink_orphan_vertical;
                break;

            // Gauge indicators follow the same position order as the single indicators above,
            // using the gauge indicator layouts.
            case GAUGE_INDICATOR_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_gauge_horizontal : R.layout.base_skin_v2_gb_indicator_pink_gauge_vertical;
                break;
            case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_gauge_first_horizontal : R.layout.base_skin_v2_gb_indicator_pink_gauge_first_vertical;
                break;
            case GAUGE_INDICATOR_LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_gauge_last_horizontal : R.layout.base_skin_v2_gb_indicator_pink_gauge_last_vertical;
                break;
            case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_pink_gauge_orphan_horizontal : R.layout.base_skin_v2_gb_indicator_pink_gauge_orphan_vertical;
                break;

            // Keys of OtherSlotField not listed above keep whatever value the superclass gives
            // them.
            default:
                result = super.getOtherValue(key);
        }
        return result;
    }
}
