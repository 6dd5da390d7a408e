/*
 * Resolves skin field enums to Android resource integers for this skin: layout references and view
 * ids for common parts and for clock, gauge, single and indicator slots, plus numeric icon effect
 * values. Each layout lookup picks a horizontal or vertical resource from the orientation given at
 * construction, while view ids and text resources are the same for both orientations. Icon effect
 * lookups first map the enum's ordinal through a lazily built static table to a fixed case number,
 * then switch on that number. Any field without a case yields 0.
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

class GbSkinResolver extends SlotCursor {

	final BaseSkinProvider skinProvider;
	/**
	 * Only compared against HORIZONTAL, so VERTICAL or null both select the vertical resources; it
	 * is protected and not final, so a subclass can change it and later lookups follow the new
	 * value.
	 */
	protected SkinOrientation orientation;
	
	public GbSkinResolver(BaseSkinProvider skinProvider, SkinOrientation orientation) {
		super(skinProvider);
		this.skinProvider = skinProvider;
		this.orientation = orientation;
	}
	
	/**
	 * Returns a R.** integer matching identified resource. Those resources MUST be ID when associated to an object or xml overriden value when applied to a resource (drawable, color...)
	 */
	@Override
	public int getCommonValue(CommonField commonField) {
		// A null field throws NullPointerException here, as with any enum switch, and any
		// CommonField without a case falls through to return 0.
		switch (commonField) {
		case DIVIDER_REF:
			// With orientation HORIZONTAL, DIVIDER_REF gives the horizontal divider layout; any
			// other orientation gives the vertical one.
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_divider_horizontal : R.layout.base_skin_v2_gb_divider_vertical;
		case SCREENSHOT_REF:
			return R.drawable.base_skin_v2_gray_sample;
		case MORE_ICON_ACTION_ID:
			// MORE_ICON_ACTION_ID and SLOT_LAYOUT_ID return framework ids from android.R rather
			// than app resources.
			return android.R.id.button1;
		case MORE_ICON_REF:
			return R.layout.base_skin_v2_gb_slot_more;
		case LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_layout_horizontal : R.layout.base_skin_v2_gb_layout_vertical;
		case SLOT_LAYOUT_ID:
			return android.R.id.list;
		}
		return 0;
	}
	/**
	 * Returns a R.** integer matching identified resource. Those resources MUST be ID when associated to an object or xml overriden value when applied to a resource (drawable, color...)
	 */
	@Override
	public int getClockValue(ClockSlotField clockSlotField) {
		switch (clockSlotField) {
		// LAYOUT_REF and FIRST_LAYOUT_REF share one layout, and LAST_LAYOUT_REF and
		// ORPHAN_LAYOUT_REF share another, so a clock slot has only two layout shapes per
		// orientation.
		case LAYOUT_REF: case FIRST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_clock_horizontal : R.layout.base_skin_v2_gb_slot_clock_vertical;
		case LAST_LAYOUT_REF: case ORPHAN_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_clock_last_horizontal : R.layout.base_skin_v2_gb_slot_clock_last_vertical;
		// The time action is bound to button1 and the alarm action to button2, while day, month
		// and alarm text go to text1, text2 and text3 of the app R.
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
		// Any ClockSlotField without a case returns 0.
		return 0;
	}
	/**
	 * Returns a R.** integer matching identified resource. Those resources MUST be ID when associated to an object or xml overriden value when applied to a resource (drawable, color...)
	 */
	@Override
	public int getGaugeValue(GaugeSlotField gaugeSlotField) {
		switch (gaugeSlotField) {
		// Unlike the clock, gauges get four distinct layouts per orientation: regular, first, last
		// and orphan.
		case LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_gauge_horizontal : R.layout.base_skin_v2_gb_slot_gauge_vertical;
		case FIRST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_gauge_first_horizontal : R.layout.base_skin_v2_gb_slot_gauge_first_vertical;
		case LAST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_gauge_last_horizontal : R.layout.base_skin_v2_gb_slot_gauge_last_vertical;
		case ORPHAN_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_gauge_orphan_horizontal : R.layout.base_skin_v2_gb_slot_gauge_orphan_vertical;
		case ACTION_ID:
			return android.R.id.button1;
		case ICON_ID:
			return android.R.id.icon;
		case LABEL_ID:
			return R.id.text1;
		case INDICATOR_ID:
			return R.id.indicator;
		}
		return 0;
	}
	/**
	 * Returns a R.** integer matching identified resource. Those resources MUST be ID when associated to an object or xml overriden value when applied to a resource (drawable, color...)
	 */
	@Override
	public int getOtherValue(OtherSlotField otherField) {
		switch (otherField) {
		case SINGLE_INDICATOR_LAYOUT_REF:
			// Single and gauge indicators each have regular, first, last and orphan variants,
			// every one chosen by orientation.
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_horizontal : R.layout.base_skin_v2_gb_indicator_vertical;
		case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_first_horizontal : R.layout.base_skin_v2_gb_indicator_first_vertical;
		case SINGLE_INDICATOR_LAST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_last_horizontal : R.layout.base_skin_v2_gb_indicator_last_vertical;
		case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_orphan_horizontal : R.layout.base_skin_v2_gb_indicator_orphan_vertical;
		case GAUGE_INDICATOR_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_gauge_horizontal : R.layout.base_skin_v2_gb_indicator_gauge_vertical;
		case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_gauge_first_horizontal : R.layout.base_skin_v2_gb_indicator_gauge_first_vertical;
		case GAUGE_INDICATOR_LAST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_gauge_last_horizontal : R.layout.base_skin_v2_gb_indicator_gauge_last_vertical;
		case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_indicator_gauge_orphan_horizontal : R.layout.base_skin_v2_gb_indicator_gauge_orphan_vertical;
		// The text layout and text style are the same for both orientations.
		case TEXT_LAYOUT_REF:
			return R.layout.base_skin_v2_gb_text;
		case TEXT_STYLE_REF:
			return R.style.SkinV2BaseDefault_Label; // Of course this is not clean, as it is not a R.id
		}
		return 0;
	}
	/**
	 * Returns a R.** integer matching identified resource. Those resources MUST be ID when associated to an object or xml overriden value when applied to a resource (drawable, color...)
	 */
	@Override
	public int getSingleValue(SingleSlotField singleSlotField) {
		switch (singleSlotField) {
		// Single slots follow the same four-variant layout scheme as gauges and use the same
		// action, icon, label and indicator ids.
		case LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_horizontal : R.layout.base_skin_v2_gb_slot_vertical;
		case FIRST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_first_horizontal : R.layout.base_skin_v2_gb_slot_first_vertical;
		case LAST_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_last_horizontal : R.layout.base_skin_v2_gb_slot_last_vertical;
		case ORPHAN_LAYOUT_REF:
			return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_gb_slot_orphan_horizontal : R.layout.base_skin_v2_gb_slot_orphan_vertical;
		case ACTION_ID:
			return android.R.id.button1;
		case ICON_ID:
			return android.R.id.icon;
		case LABEL_ID:
			return R.id.text1;
		case INDICATOR_ID:
			return R.id.indicator;
		}
		return 0;
	}

	/**
	 * Lazily filled table from IconEffectField ordinal to a fixed case number from 1 to 11 used by
	 * the icon effect switches; entries never assigned stay 0 and reach each switch's default
	 * branch.
	 */
	private static int[] effectOrdinals;
	private static int[] getEffectOrdinals() {
		// Filled only on the first call; later calls reuse the same array.
		if (effectOrdinals == null) {
			effectOrdinals = new int[IconEffectField.values().length];
			// Each assignment is wrapped so that a constant absent from IconEffectField at run
			// time, which raises NoSuchFieldError, leaves its entry 0 instead of stopping the
			// table build.
			try {effectOrdinals[IconEffectField.BLUR_1_COLOR.ordinal()] = 4;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.BLUR_1_SIZE.ordinal()] = 5;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.BLUR_1_STYLE.ordinal()] = 3;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.BLUR_2_COLOR.ordinal()] = 8;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.BLUR_2_SIZE.ordinal()] = 9;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.BLUR_2_STYLE.ordinal()] = 7;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.EFFECTS.ordinal()] = 1;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.EMBOSS_ALPHA.ordinal()] = 6;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.MONOCHROME_COLOR.ordinal()] = 10;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.ORIGINAL_ALPHA.ordinal()] = 11;} catch (NoSuchFieldError e) {}
			try {effectOrdinals[IconEffectField.STRETCH.ordinal()] = 2;} catch (NoSuchFieldError e) {}
		}
		return effectOrdinals;
	}
	
	/**
	 * Returns 0 for every field because the switch has only a default branch, but the table lookup
	 * still runs, so a null field throws NullPointerException.
	 */
	@Override
	public final int getIconEffectOnValue(IconEffectField iconEffectField) {
		switch (getEffectOrdinals()[iconEffectField.ordinal()]) {
		default:
			return 0;
		}
	}

	/**
	 * Only two fields get nonzero half values: MONOCHROME_COLOR (case 10) gives 0x77777777 and
	 * EFFECTS (case 1) gives 16384; for example BLUR_1_SIZE maps to 5 and falls to the default 0.
	 */
	@Override
	public final int getIconEffectHalfValue(IconEffectField iconEffectField) {
		switch (getEffectOrdinals()[iconEffectField.ordinal()]) {
		case 10:
			return 0x77777777;
		case 1:
			return 16384;
		default:
			return 0;
		}
	}

	/**
	 * Same two fields as the half value: MONOCHROME_COLOR gives 0xBBAAAAAA here, while EFFECTS
	 * keeps 16384 and every other field gives 0.
	 */
	@Override
	public final int getIconEffectOffValue(IconEffectField iconEffectField) {
		switch (getEffectOrdinals()[iconEffectField.ordinal()]) {
		case 10:
			return 0xBBAAAAAA;
		case 1:
			return 16384;
		default:
			return 0;
		}
	}

	/**
	 * Also returns 0 for every field through its single default branch.
	 */
	@Override
	public final int getIconEffectStaticValue(IconEffectField iconEffectField) {
		// default value resolver
		switch (getEffectOrdinals()[iconEffectField.ordinal()]) {
		default:
			return 0;
		}
	}
}
