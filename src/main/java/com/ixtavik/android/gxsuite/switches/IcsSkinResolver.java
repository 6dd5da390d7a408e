/*
 * Maps each skin field to an int for a skin built from the ics layouts: mostly layout, view id,
 * style or drawable resource ids, plus icon-effect settings. Most layout lookups pick a horizontal
 * or vertical variant from the stored orientation. Each getter is a stand-alone switch on one enum
 * type; no getter calls another or changes state. Any field without a case returns 0. The
 * icon-effect getters give per-state settings: static and on return 0 for every field, while off
 * and half set only EFFECTS and MONOCHROME_COLOR.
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
 * Answers every field lookup with a fixed resource id or constant; no resources are loaded or
 * inflated here.
 */
class IcsSkinResolver extends SlotCursor {
    /**
     * Protected and not final, so a subclass may reassign it; every getter reads it on each call,
     * so a change affects all later lookups.
     */
    protected SkinOrientation orientation;

    /**
     * Kept here as well as being handed to SlotCursor, so this class has its own reference to the
     * provider.
     */
    final BaseSkinProvider skinProvider;

    /**
     * The orientation is stored as given; any value other than HORIZONTAL, null included, selects
     * the vertical resources.
     */
    public IcsSkinResolver(BaseSkinProvider skinProvider, SkinOrientation orientation) {
        super(skinProvider);
        this.skinProvider = skinProvider;
        this.orientation = orientation;
    }

    @Override
    public final int getIconEffectStaticValue(IconEffectField iconEffect) {
        // A null field throws NullPointerException, because a Java switch on an enum reads the
        // value's ordinal. Every case and the fallback return 0, so the result is 0 for any
        // non-null field.
        switch (iconEffect) {
            case EFFECTS:
                return 0;
            case STRETCH:
                return 0;
            case BLUR_1_STYLE:
                return 0;
            case BLUR_1_COLOR:
                return 0;
            case BLUR_1_SIZE:
                return 0;
            case EMBOSS_ALPHA:
                return 0;
            case BLUR_2_STYLE:
                return 0;
            case BLUR_2_COLOR:
                return 0;
            case BLUR_2_SIZE:
                return 0;
            case MONOCHROME_COLOR:
                return 0;
            case ORIGINAL_ALPHA:
                return 0;
        }
        return 0;
    }

    @Override
    public int getIconEffectOffValue(IconEffectField iconEffect) {
        switch (iconEffect) {
            case EFFECTS:
                // The off and half states share this EFFECTS value and differ only in
                // MONOCHROME_COLOR.
                return 0x4000;
            case MONOCHROME_COLOR:
                return 0x77777777;
        }
        // Reached by every field other than EFFECTS and MONOCHROME_COLOR, and by any enum constant
        // added later, since there is no default case.
        return 0;
    }

    @Override
    public int getIconEffectHalfValue(IconEffectField iconEffect) {
        switch (iconEffect) {
            case EFFECTS:
                // Same EFFECTS value as the off state, so the two states are told apart only by
                // their colour.
                return 0x4000;
            case MONOCHROME_COLOR:
                return 0xBBAAAAAA;
        }
        return 0;
    }

    @Override
    public final int getIconEffectOnValue(IconEffectField iconEffect) {
        // Every case and the fallback return 0, so no on-state effect is set for any field.
        switch (iconEffect) {
            case EFFECTS:
                return 0;
            case STRETCH:
                return 0;
            case BLUR_1_STYLE:
                return 0;
            case BLUR_1_COLOR:
                return 0;
            case BLUR_1_SIZE:
                return 0;
            case EMBOSS_ALPHA:
                return 0;
            case BLUR_2_STYLE:
                return 0;
            case BLUR_2_COLOR:
                return 0;
            case BLUR_2_SIZE:
                return 0;
            case MONOCHROME_COLOR:
                return 0;
            case ORIGINAL_ALPHA:
                return 0;
        }
        return 0;
    }

    @Override
    public int getCommonValue(CommonField commonField) {
        switch (commonField) {
            case LAYOUT_REF:
                // For example, HORIZONTAL gives the horizontal container layout; VERTICAL or null
                // gives the vertical one.
                return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_ics_layout_horizontal : R.layout.base_skin_v2_ics_layout_vertical;
            case SLOT_LAYOUT_ID:
                // A framework id rather than one from the app's R class.
                return android.R.id.list;
            case DIVIDER_REF:
                return (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_ics_divider_horizontal : R.layout.base_skin_v2_ics_divider_vertical;
            case MORE_ICON_REF:
                return R.layout.base_skin_v2_ics_slot_more;
            case MORE_ICON_ACTION_ID:
                // The same framework id as each slot's ACTION_ID.
                return android.R.id.button1;
            case SCREENSHOT_REF:
                return R.drawable.base_skin_ics_gray_sample;
            // FORCE_HIDE_LABEL and DRAWER_BACKGROUND return 0, the same value the fallback gives
            // for any field without a case.
            case FORCE_HIDE_LABEL:
                return 0;
            case DRAWER_BACKGROUND:
                return 0;
        }
        return 0;
    }

    @Override
	public final int getSingleValue(SingleSlotField singleSlot) {
		switch (singleSlot) {
		// The plain, first, last and orphan cases each pick their own resource for each
		// orientation, so every orientation has four slot layouts.
		case LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_horizontal:R.layout.base_skin_v2_ics_slot_vertical;
		case ACTION_ID: return android.R.id.button1;
		case ICON_ID: return android.R.id.icon;
		// The label id comes from the app's R class, while the action and icon ids come from
		// android.R; these must match whichever ids the returned layouts use.
		case LABEL_ID: return R.id.text1;
		case INDICATOR_ID: return R.id.indicator;
		case FIRST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_first_horizontal:R.layout.base_skin_v2_ics_slot_first_vertical;
		case LAST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_last_horizontal:R.layout.base_skin_v2_ics_slot_last_vertical;
		case ORPHAN_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_orphan_horizontal:R.layout.base_skin_v2_ics_slot_orphan_vertical;
		}
		return 0;
	}

    @Override
	public final int getGaugeValue(GaugeSlotField gaugeSlot) {
		switch (gaugeSlot) {
		// The same view ids as the single slot, taken from the gauge layouts, so code that finds
		// views by these ids can handle both slot kinds.
		case LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_gauge_horizontal:R.layout.base_skin_v2_ics_slot_gauge_vertical;
		case ACTION_ID: return android.R.id.button1;
		case ICON_ID: return android.R.id.icon;
		case LABEL_ID: return R.id.text1;
		case INDICATOR_ID: return R.id.indicator;
		case FIRST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_gauge_first_horizontal:R.layout.base_skin_v2_ics_slot_gauge_first_vertical;
		case LAST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_gauge_last_horizontal:R.layout.base_skin_v2_ics_slot_gauge_last_vertical;
		case ORPHAN_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_gauge_orphan_horizontal:R.layout.base_skin_v2_ics_slot_gauge_orphan_vertical;
		}
		return 0;
	}

    @Override
	public final int getOtherValue(OtherSlotField otherSlot) {
		switch (otherSlot) {
		// Single and gauge indicators each have plain, first, last and orphan layouts, chosen by
		// orientation like the slot layouts.
		case SINGLE_INDICATOR_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_horizontal:R.layout.base_skin_v2_ics_indicator_vertical;
		case SINGLE_INDICATOR_FIRST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_first_horizontal:R.layout.base_skin_v2_ics_indicator_first_vertical;
		case SINGLE_INDICATOR_LAST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_last_horizontal:R.layout.base_skin_v2_ics_indicator_last_vertical;
		case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_orphan_horizontal:R.layout.base_skin_v2_ics_indicator_orphan_vertical;
		case GAUGE_INDICATOR_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_gauge_horizontal:R.layout.base_skin_v2_ics_indicator_gauge_vertical;
		case GAUGE_INDICATOR_FIRST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_gauge_first_horizontal:R.layout.base_skin_v2_ics_indicator_gauge_first_vertical;
		case GAUGE_INDICATOR_LAST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_gauge_last_horizontal:R.layout.base_skin_v2_ics_indicator_gauge_last_vertical;
		case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_indicator_gauge_orphan_horizontal:R.layout.base_skin_v2_ics_indicator_gauge_orphan_vertical;
		// HIDE_INDICATORS returns 0, the same value as a field with no case.
		case HIDE_INDICATORS: return 0;
		// The text layout and label style are the same for both orientations.
		case TEXT_LAYOUT_REF: return R.layout.base_skin_v2_ics_text;
		case TEXT_STYLE_REF: return R.style.SkinIcsBaseDefault_Label;
		}
		return 0;
	}
	
    @Override
	public final int getClockValue(ClockSlotField clockSlot) {
		switch (clockSlot) {
		case LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_clock_horizontal:R.layout.base_skin_v2_ics_slot_clock_vertical;
		// Time and alarm get separate framework action ids, button1 and button2.
		case ACTION_TIME_ID: return android.R.id.button1;
		case ACTION_ALARM_ID: return android.R.id.button2;
		case ICON_ID: return android.R.id.icon;
		// Day, month and alarm text use the app's text1, text2 and text3 ids.
		case DAY_ID: return R.id.text1;
		case MONTH_ID: return R.id.text2;
		case ALARM_ID: return R.id.text3;
		case INDICATOR_ID: return R.id.indicator;
		// FIRST_LAYOUT_REF returns the same resources as LAYOUT_REF.
		case FIRST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_clock_horizontal:R.layout.base_skin_v2_ics_slot_clock_vertical;
		case LAST_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_clock_last_horizontal:R.layout.base_skin_v2_ics_slot_clock_last_vertical;
		// ORPHAN_LAYOUT_REF returns the same resources as LAST_LAYOUT_REF.
		case ORPHAN_LAYOUT_REF: return (orientation == SkinOrientation.HORIZONTAL)?R.layout.base_skin_v2_ics_slot_clock_last_horizontal:R.layout.base_skin_v2_ics_slot_clock_last_vertical;
		case HIDE_INDICATORS: return 0;
		}
		return 0;
	}
	
}
