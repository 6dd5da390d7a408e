/*
 * Resolves red-skin fields on top of GbSkinResolver. Each slot, clock and indicator getter
 * switches on the field and returns a red layout chosen by position (plain, first, last or orphan)
 * and by orientation. All other fields, such as view ids and text settings, go to the
 * GbSkinResolver getter of the same kind. The slot, clock and indicator getters are final, so only
 * getCommonValue stays open to subclasses.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Red variant of the GB skin: each slot and indicator position maps to a red layout for the
 * current orientation. Any field not listed here falls back to GbSkinResolver.
 */
class RedSkinResolver extends GbSkinResolver {

	public RedSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
		super(provider, orientation);
	}

	/**
	 * Final, so subclasses such as RedTranslucentSkinResolver keep these red slot layouts. Any
	 * orientation other than HORIZONTAL gets the vertical layout.
	 */
	@Override
	public final int getSingleValue(SingleSlotField field) {
		// A null field throws NullPointerException at this switch. Example: FIRST_LAYOUT_REF with
		// HORIZONTAL returns the red first-horizontal slot, and with VERTICAL it returns the red
		// first-vertical one.
		switch (field) {
		case LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_horizontal : R.layout.base_skin_v2_gb_slot_red_vertical);

		case FIRST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_first_horizontal : R.layout.base_skin_v2_gb_slot_red_first_vertical);

		case LAST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_last_horizontal : R.layout.base_skin_v2_gb_slot_red_last_vertical);

		case ORPHAN_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_orphan_horizontal : R.layout.base_skin_v2_gb_slot_red_orphan_vertical);

		default:
			// Action, label, icon and the other id fields come from GbSkinResolver, so the red
			// layouts are looked up with the same view ids that GbSkinResolver reports.
			return super.getSingleValue(field);
		}
	}

	/**
	 * Same position-to-layout mapping as single slots, using the gauge layouts.
	 */
	@Override
	public final int getGaugeValue(GaugeSlotField field) {
		switch (field) {
		case LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_gauge_horizontal : R.layout.base_skin_v2_gb_slot_red_gauge_vertical);

		case FIRST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_gauge_first_horizontal : R.layout.base_skin_v2_gb_slot_red_gauge_first_vertical);

		case LAST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_gauge_last_horizontal : R.layout.base_skin_v2_gb_slot_red_gauge_last_vertical);

		case ORPHAN_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_gauge_orphan_horizontal : R.layout.base_skin_v2_gb_slot_red_gauge_orphan_vertical);

		default:
			// Every field other than the four layout positions, PERCENT_LABEL_ID included, is
			// resolved in GbSkinResolver.
			return super.getGaugeValue(field);
		}
	}

	/**
	 * Indicator layouts come in a single set and a gauge set, each with plain, first, last and
	 * orphan positions.
	 */
	@Override
	public final int getOtherValue(OtherSlotField field) {
		switch (field) {
		case SINGLE_INDICATOR_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_horizontal : R.layout.base_skin_v2_gb_indicator_red_vertical);

		case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_first_horizontal : R.layout.base_skin_v2_gb_indicator_red_first_vertical);

		case SINGLE_INDICATOR_LAST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_last_horizontal : R.layout.base_skin_v2_gb_indicator_red_last_vertical);

		case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_orphan_horizontal : R.layout.base_skin_v2_gb_indicator_red_orphan_vertical);

		case GAUGE_INDICATOR_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_gauge_horizontal : R.layout.base_skin_v2_gb_indicator_red_gauge_vertical);

		case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_gauge_first_horizontal : R.layout.base_skin_v2_gb_indicator_red_gauge_first_vertical);

		case GAUGE_INDICATOR_LAST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_gauge_last_horizontal : R.layout.base_skin_v2_gb_indicator_red_gauge_last_vertical);

		case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_indicator_red_gauge_orphan_horizontal : R.layout.base_skin_v2_gb_indicator_red_gauge_orphan_vertical);

		default:
			// TEXT_LAYOUT_REF and TEXT_STYLE_REF are not handled here, so text keeps the layout
			// and style from GbSkinResolver.
			return super.getOtherValue(field);
		}
	}

	/**
	 * Clock slots have only plain and last layouts. FIRST_LAYOUT_REF returns the plain one and
	 * ORPHAN_LAYOUT_REF returns the last one.
	 */
	@Override
	public final int getClockValue(ClockSlotField field) {
		switch (field) {
		case LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_clock_horizontal : R.layout.base_skin_v2_gb_slot_red_clock_vertical);

		// Same layout as LAYOUT_REF.
		case FIRST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_clock_horizontal : R.layout.base_skin_v2_gb_slot_red_clock_vertical);

		case LAST_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_clock_last_horizontal : R.layout.base_skin_v2_gb_slot_red_clock_last_vertical);

		// Same layout as LAST_LAYOUT_REF.
		case ORPHAN_LAYOUT_REF:
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_slot_red_clock_last_horizontal : R.layout.base_skin_v2_gb_slot_red_clock_last_vertical);

		default:
			// Clock view ids such as DAY_ID and ACTION_ALARM_ID are resolved in GbSkinResolver.
			return super.getClockValue(field);
		}
	}

	/**
	 * Not final, unlike the slot getters, because RedTranslucentSkinResolver overrides it.
	 * SCREENSHOT_REF here is also what that subclass reports.
	 */
	@Override
	public int getCommonValue(CommonField field) {
		switch (field) {
		case SCREENSHOT_REF:
			// Only the screenshot differs from the GB skin. LAYOUT_REF and the other common fields
			// still come from GbSkinResolver.
			return R.drawable.base_skin_v2_gray_red_sample;

		default:
			return super.getCommonValue(field);
		}
	}

}
