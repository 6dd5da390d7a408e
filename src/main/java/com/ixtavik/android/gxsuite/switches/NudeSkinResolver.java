/*
 * Maps each field of the nude skin to a layout, view id, style or plain number, choosing
 * horizontal or vertical layouts from the stored orientation. Each getter starts from 0,
 * overwrites it in the matching case and returns it. All slot getters use the same view ids:
 * button1 for the action, text1 for the label and icon for the icon. The layouts they name must
 * therefore define those ids. The slot and common getters can be overridden, while the icon-effect
 * getters cannot.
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

/**
 * Base field table for the nude skin. No switch has a default branch, so any field not listed
 * returns 0. A null field throws NullPointerException at the switch.
 */
class NudeSkinResolver extends SlotCursor {
	/**
	 * Same provider that is handed to the SlotCursor constructor.
	 */
	final BaseSkinProvider skinProvider;
	/**
	 * Only HORIZONTAL selects horizontal layouts. Any other value, null included, selects vertical
	 * ones.
	 */
	protected SkinOrientation orientation;
	public NudeSkinResolver(BaseSkinProvider skinProvider,
			SkinOrientation skinOrientation) {
		super(skinProvider);
		this.skinProvider = skinProvider;
		// Read on every call rather than cached, so any later change to this protected field
		// changes later results.
		orientation = skinOrientation;
	}
	
	@Override
	public int getCommonValue(CommonField definition) {
		// Stays 0 for DIVIDER_REF, DRAWER_BACKGROUND, FORCE_HIDE_LABEL and any other unlisted
		// common field.
		int value = 0;
		switch (definition) {
		case LAYOUT_REF:
			value = orientation==SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_nude_layout_horizontal : R.layout.base_skin_v2_nude_layout_vertical;
			break;
		case SLOT_LAYOUT_ID:
			// A framework id, android.R.id.list, rather than one of the app's own R ids.
			value = android.R.id.list;
			break;
		case MORE_ICON_REF:
			value = R.layout.base_skin_v2_ics_slot_more;
			break;
		case MORE_ICON_ACTION_ID:
			value = android.R.id.button1;
			break;
		case SCREENSHOT_REF:
			value = R.drawable.base_skin_nude_white_sample;
			break;
		}
		return value;
	}
	@Override
	public int getSingleValue(SingleSlotField definition) {
		int value = 0;
		switch (definition) {
		// First, last, orphan and middle slots share one layout, so a slot's position does not
		// change how it looks.
		case FIRST_LAYOUT_REF:
		case LAST_LAYOUT_REF:
		case ORPHAN_LAYOUT_REF:
		case LAYOUT_REF:
			value = orientation==SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_nude_slot_horizontal : R.layout.base_skin_v2_nude_slot_vertical;
			break;
		case ACTION_ID:
			value = android.R.id.button1;
			break;
		case LABEL_ID:
			value = R.id.text1;
			break;
		case ICON_ID:
			value = android.R.id.icon;
			break;
		// Returned as the number 1 rather than a resource id, whatever the orientation.
		case HIDE_INDICATORS:
			value = 1;
			break;
		}
		return value;
	}
	@Override
	public int getGaugeValue(GaugeSlotField definition) {
		int value = 0;
		switch (definition) {
		case FIRST_LAYOUT_REF:
		case LAST_LAYOUT_REF:
		case ORPHAN_LAYOUT_REF:
		case LAYOUT_REF:
			value = orientation==SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_nude_slot_gauge_horizontal : R.layout.base_skin_v2_nude_slot_gauge_vertical;
			break;
		case ACTION_ID:
			value = android.R.id.button1;
			break;
		case LABEL_ID:
			value = R.id.text1;
			break;
		case ICON_ID:
			value = android.R.id.icon;
			break;
		// Gauge slots add a second text view, text2, for the percentage alongside the text1 label.
		case PERCENT_LABEL_ID:
			value = R.id.text2;
			break;
		case HIDE_INDICATORS:
			value = 1;
			break;
		}
		return value;
	}
	@Override
	public int getClockValue(ClockSlotField definition) {
		int value = 0;
		switch (definition) {
		case FIRST_LAYOUT_REF:
		case LAST_LAYOUT_REF:
		case ORPHAN_LAYOUT_REF:
		case LAYOUT_REF:
			value = orientation==SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_nude_slot_clock_horizontal : R.layout.base_skin_v2_gb_slot_clock_last_vertical;
			break;
		case ICON_ID:
			value = android.R.id.icon;
			break;
		// Time and alarm taps use separate buttons, button1 and button2, so the clock layout needs
		// both ids.
		case DAY_ID:
			value = R.id.text1;
			break;
		case MONTH_ID:
			value = R.id.text2;
			break;
		case ALARM_ID:
			value = R.id.text3;
			break;
		case ACTION_ALARM_ID:
			value = android.R.id.button2;
			break;
		case ACTION_TIME_ID:
			value = android.R.id.button1;
			break;
		case HIDE_INDICATORS:
			value = 1;
			break;
		}
		return value;
	}
	@Override
	public int getOtherValue(OtherSlotField definition) {
		// Only the text layout and its style are set. Every indicator layout field reads 0 in this
		// skin.
		int value = 0;
		switch (definition) {
		case TEXT_LAYOUT_REF:
			value = R.layout.base_skin_v2_nude_text;
			break;
		case TEXT_STYLE_REF:
			value = R.style.SkinNudeBaseDefault_LabelWhite;
			break;
		}
		return value;
	}
	

	/**
	 * The four icon-effect methods are final, so a subclass cannot replace these values.
	 */
	@Override
	public final int getIconEffectStaticValue(IconEffectField definition) {
		int value = 0;
		switch (definition) {
		case EFFECTS:
			// The static, on and half states share this EFFECTS value. Only the off state uses a
			// different one.
			value = 524288;
			break;
		case ORIGINAL_ALPHA:
			// ORIGINAL_ALPHA 255 is full opacity, the same as the on state.
			value = 255;
			break;
		}
		return value;
	}
	@Override
	public final int getIconEffectOnValue(IconEffectField definition) {
		int value = 0;
		switch (definition) {
		case EFFECTS:
			value = 524288;
			break;
		case ORIGINAL_ALPHA:
			value = 255;
			break;
		}
		return value;
	}
	@Override
	public final int getIconEffectOffValue(IconEffectField definition) {
		int value = 0;
		switch (definition) {
		// The off state has no ORIGINAL_ALPHA case, so that field reads as 0 here.
		case EFFECTS:
			// 16384 replaces the 524288 used by the static, on and half states.
			value = 16384;
			break;
		// MONOCHROME_COLOR is set only for the off state. The other three states read 0 for it.
		case MONOCHROME_COLOR:
			value = 0xBB999999;
			break;
		}
		return value;
	}
	@Override
	public final int getIconEffectHalfValue(IconEffectField definition) {
		int value = 0;
		switch (definition) {
		case EFFECTS:
			value = 524288;
			break;
		case ORIGINAL_ALPHA:
			// 162 of 255 is about 64% opacity, which dims the half state compared with the on and
			// static states at 255.
			value = 162;
			break;
		}
		return value;
	}
}
