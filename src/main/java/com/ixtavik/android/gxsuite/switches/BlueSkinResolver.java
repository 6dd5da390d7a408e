/*
 * Maps the fields of clock, gauge, single and other (indicator) slots to the Android layout
 * resources of the blue GB skin, and the screenshot field to a sample drawable. Each getter
 * switches on the field it is given and, for layouts, picks the horizontal or vertical variant
 * from the orientation inherited from GbSkinResolver. Any field without its own case goes to the
 * matching getter of the superclass, so this class only overrides the layouts that differ in blue.
 * The provider is passed to the superclass and also kept in a field of its own.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Resolves the layouts of the blue variant of the V2 GB skin.
 */
class BlueSkinResolver extends GbSkinResolver {

    /** {@link BaseSkinProvider} reference. */
    final BaseSkinProvider skinProvider;

    /**
     * Constructor.
     *
     * @param aProvider
     *              The {@link BaseSkinProvider} using
     *              this resolver.
     * @param anOrientation
     *              The {@link SkinOrientation}
     *              we need to resolve resource for.
     */
    public BlueSkinResolver(final BaseSkinProvider aProvider, final SkinOrientation anOrientation) {
        // The superclass receives the provider and orientation; the getters below read the
        // inherited orientation field and assume it was set here.
        super(aProvider, anOrientation);

        // Kept as a separate package-visible reference to the same provider passed to the
        // superclass.
        skinProvider = aProvider;
    }



    /**
     * Clock slots share layouts in pairs: the plain and first positions use one layout, and the
     * last and orphan positions use the other. For example, with a vertical orientation,
     * ORPHAN_LAYOUT_REF yields the clock_last_vertical layout, the same as LAST_LAYOUT_REF.
     */
    @Override
    public final int getClockValue(final ClockSlotField aField) {
        // Declared final without a value, so the compiler checks that every branch of the switch
        // assigns it exactly once before the return.
        final int result;

        switch(aField) {
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
                // Only HORIZONTAL selects the horizontal layout; any other orientation value falls
                // to the vertical one.
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_clock_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_clock_vertical;
                break;
            case LAST_LAYOUT_REF:
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_clock_last_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_clock_last_vertical;
                break;
            default:
                // Every clock field not handled above resolves through GbSkinResolver.
                result = super.getClockValue(aField);
        }

        return result;
    }

    /**
     * Unlike the other getters this one is not final, so a subclass may still override it. The
     * screenshot does not depend on orientation.
     */
    @Override
    public int getCommonValue(final CommonField aField) {
        final int result;

        switch (aField) {
            case SCREENSHOT_REF:
                // One drawable serves both orientations.
                result = R.drawable.base_skin_v2_gray_blue_sample;
                break;
            default:
                // Every other common field keeps the value from GbSkinResolver.
                result = super.getCommonValue(aField);
        }

        return result;
    }

    /**
     * Gauge slots have a distinct layout for each of the four positions. For example,
     * FIRST_LAYOUT_REF with HORIZONTAL gives gauge_first_horizontal, and with any other
     * orientation gives gauge_first_vertical.
     */
    @Override
    public final int getGaugeValue(final GaugeSlotField aField) {
        final int result;

        switch(aField) {
            case LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_gauge_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_gauge_vertical;
                break;
            case FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_gauge_first_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_gauge_first_vertical;
                break;
            case LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_gauge_last_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_gauge_last_vertical;
                break;
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_gauge_orphan_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_gauge_orphan_vertical;
                break;
            default:
                // Every gauge field not listed above resolves through GbSkinResolver.
                result = super.getGaugeValue(aField);
        }

        return result;
    }

    /**
     * Indicators come in two families, single and gauge, each with plain, first, last and orphan
     * positions. That gives eight cases, and each picks its layout by orientation.
     */
    @Override
    public final int getOtherValue(final OtherSlotField aField) {
        final int result;

        switch(aField) {
            case SINGLE_INDICATOR_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_vertical;
                break;
            case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_first_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_first_vertical;
                break;
            case SINGLE_INDICATOR_LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_last_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_last_vertical;
                break;
            case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_orphan_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_orphan_vertical;
                break;
            // Gauge indicators use their own layouts, separate from the single-indicator cases
            // above.
            case GAUGE_INDICATOR_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_gauge_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_gauge_vertical;
                break;
            case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_gauge_first_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_gauge_first_vertical;
                break;
            case GAUGE_INDICATOR_LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_gauge_last_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_gauge_last_vertical;
                break;
            case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_blue_gauge_orphan_horizontal
                        : R.layout.base_skin_v2_gb_indicator_blue_gauge_orphan_vertical;
                break;
            default:
                // Every other indicator field resolves through GbSkinResolver.
                result = super.getOtherValue(aField);
        }

        return result;
    }

    /**
     * Single slots, like gauges, have a separate layout for each of the four positions, chosen by
     * orientation.
     */
    @Override
    public final int getSingleValue(final SingleSlotField aField) {
        final int result;

        switch(aField) {
            case LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_vertical;
                break;
            case FIRST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_first_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_first_vertical;
                break;
            case LAST_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_last_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_last_vertical;
                break;
            case ORPHAN_LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_blue_orphan_horizontal
                        : R.layout.base_skin_v2_gb_slot_blue_orphan_vertical;
                break;
            default:
                // Every single-slot field not listed above resolves through GbSkinResolver.
                result = super.getSingleValue(aField);
        }

        return result;
    }

}
