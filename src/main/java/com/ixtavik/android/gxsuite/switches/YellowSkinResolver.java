/*
 * Answers skin queries for the yellow GB skin. Each getter switches directly on the enum field and
 * returns a yellow layout or drawable resource for the fields it handles. It picks the horizontal
 * or vertical variant from the orientation set through the constructor, and it delegates every
 * other field to GbSkinResolver. getCommonValue stays overridable so YellowTranslucentSkinResolver
 * can sit on top, while the four slot getters are final. Apart from the orientation, the getters
 * read no state, so repeated calls give the same answer.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Yellow variant of the GB skin. It swaps only layout ids and the screenshot sample. Any field not
 * listed in a switch falls through to GbSkinResolver, so a new enum constant keeps the parent's
 * value until it is added here.
 */
class YellowSkinResolver extends GbSkinResolver {

    /**
     * Holds the same provider that was passed to the superclass constructor.
     */
    final BaseSkinProvider skinProvider;

    /**
     * GbSkinResolver receives both arguments and supplies the orientation field that every getter
     * here tests.
     */
    public YellowSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider, orientation);
        this.skinProvider = provider;
    }

    /**
     * Not final, unlike the slot getters, because YellowTranslucentSkinResolver overrides it to replace
     * the main layout.
     */
    @Override
    public int getCommonValue(CommonField commonField) {
        // Switching on a null field throws NullPointerException before any fallback is reached.
        switch (commonField) {
            // Only the screenshot changes. LAYOUT_REF and the other common fields keep
            // GbSkinResolver's values, unless the translucent subclass answers LAYOUT_REF first.
            case SCREENSHOT_REF:
                return R.drawable.base_skin_v2_gray_yellow_sample;
            default:
                return super.getCommonValue(commonField);
        }
    }

    /**
     * Because this getter is final, subclasses cannot change single slot layouts. For example,
     * VERTICAL with LAST_LAYOUT_REF gives base_skin_v2_gb_slot_yellow_last_vertical, while ICON_ID
     * and ACTION_ID go to GbSkinResolver.
     */
    @Override
    public final int getSingleValue(SingleSlotField singleSlot) {
        switch (singleSlot) {
            case LAYOUT_REF:
                // Any orientation other than HORIZONTAL, null included, selects the vertical
                // layout. The same rule applies to every orientation check in this class.
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_vertical;
            case FIRST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_first_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_first_vertical;
            case LAST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_last_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_last_vertical;
            case ORPHAN_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_orphan_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_orphan_vertical;
            default:
                return super.getSingleValue(singleSlot);
        }
    }

    /**
     * The four positions map to only two layouts per orientation. For example, HORIZONTAL gives
     * clock_horizontal for LAYOUT_REF and FIRST_LAYOUT_REF, and clock_last_horizontal for
     * LAST_LAYOUT_REF and ORPHAN_LAYOUT_REF.
     */
    @Override
    public final int getClockValue(ClockSlotField clockSlot) {
        switch (clockSlot) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_clock_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_clock_vertical;
            // A first clock slot reuses the middle clock layout. Editing that layout changes both
            // positions.
            case FIRST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_clock_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_clock_vertical;
            case LAST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_clock_last_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_clock_last_vertical;
            // An orphan clock slot reuses the last clock layout. The single and gauge slots have
            // orphan layouts of their own.
            case ORPHAN_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_clock_last_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_clock_last_vertical;
            // Clock fields other than the four position layouts resolve in GbSkinResolver.
            default:
                return super.getClockValue(clockSlot);
        }
    }

    /**
     * Uses the same four-position scheme as getSingleValue, with gauge layouts. PERCENT_LABEL_ID,
     * HIDE_INDICATORS and the view id fields fall through to GbSkinResolver.
     */
    @Override
    public final int getGaugeValue(GaugeSlotField gaugeSlot) {
        switch (gaugeSlot) {
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_gauge_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_gauge_vertical;
            case FIRST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_gauge_first_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_gauge_first_vertical;
            case LAST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_gauge_last_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_gauge_last_vertical;
            case ORPHAN_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_slot_yellow_gauge_orphan_horizontal
                        : R.layout.base_skin_v2_gb_slot_yellow_gauge_orphan_vertical;
            // A null field never gets here, because the switch on it throws NullPointerException
            // first.
            default:
                return super.getGaugeValue(gaugeSlot);
        }
    }

    /**
     * Indicator layouts come in a single set and a gauge set. Each set has middle, first, last and
     * orphan positions in both orientations.
     */
    @Override
    public final int getOtherValue(OtherSlotField otherSlot) {
        switch (otherSlot) {
            // For example, GAUGE_INDICATOR_ORPHAN_LAYOUT_REF in VERTICAL gives
            // indicator_yellow_gauge_orphan_vertical.
            case SINGLE_INDICATOR_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_vertical;
            case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_first_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_first_vertical;
            case SINGLE_INDICATOR_LAST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_last_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_last_vertical;
            case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_orphan_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_orphan_vertical;
            case GAUGE_INDICATOR_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_gauge_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_gauge_vertical;
            case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_gauge_first_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_gauge_first_vertical;
            case GAUGE_INDICATOR_LAST_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_gauge_last_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_gauge_last_vertical;
            case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_indicator_yellow_gauge_orphan_horizontal
                        : R.layout.base_skin_v2_gb_indicator_yellow_gauge_orphan_vertical;
            // HIDE_INDICATORS, TEXT_LAYOUT_REF and TEXT_STYLE_REF are not handled here and come
            // from GbSkinResolver.
            default:
                return super.getOtherValue(otherSlot);
        }
    }

}
