/*
 * Resolves every field of a vertical-only drawer skin to fixed resources and view ids. No
 * orientation is stored, so the same layouts are returned whatever the placement. Each getter is a
 * switch that returns directly, and the layout fields for all slot positions share one case.
 * getCommonValue can still be overridden, while the slot, indicator and icon-effect getters are
 * final. Icon effects change only in their tint between the on, half and off states.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.IconEffectField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SlotCursor;

/**
 * Drawer skin that answers each field lookup with a resource or view id. Any field a method does
 * not list yields 0, which is never a valid resource id.
 */
class SimpleDrawerSkinResolver extends SlotCursor {

    /**
     * Same provider that is passed to SlotCursor.
     */
    final BaseSkinProvider provider;

    public SimpleDrawerSkinResolver(final BaseSkinProvider provider) {
        super(provider);
        this.provider = provider;
    }

    @Override
    public int getCommonValue(final CommonField id) {
        // A null id throws NullPointerException at this switch. FORCE_HIDE_LABEL is not listed, so
        // it reads 0.
        switch (id) {
            // The inflated layout must contain a view with the SLOT_LAYOUT_ID id to hold the
            // slots.
            case LAYOUT_REF:
                return R.layout.base_skin_v2_drawer_simple_layout_vertical;
            case SLOT_LAYOUT_ID:
                return android.R.id.list;
            case DIVIDER_REF:
                return R.layout.base_skin_v2_drawer_simple_divider_vertical;
            case MORE_ICON_REF:
                return R.layout.base_skin_v2_drawer_simple_slot_more;
            case MORE_ICON_ACTION_ID:
                return android.R.id.button1;
            case SCREENSHOT_REF:
                return R.drawable.base_skin_v2_drawer_sample;
            // DRAWER_BACKGROUND, like SCREENSHOT_REF, names a drawable rather than a layout.
            case DRAWER_BACKGROUND:
                return R.drawable.base_skin_ics_bg;
            default:
                return 0;
        }
    }

    @Override
    public final int getSingleValue(final SingleSlotField id) {
        switch (id) {
            // All four position variants share one layout, so first, last and lone slots look the
            // same as middle ones.
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
            case LAST_LAYOUT_REF:
            case ORPHAN_LAYOUT_REF:
                return R.layout.base_skin_v2_drawer_simple_slot_vertical;
            // The slot layout must define every view id listed below under these exact ids.
            case ACTION_ID:
                return android.R.id.button1;
            case ICON_ID:
                return android.R.id.icon;
            case LABEL_ID:
                return R.id.text1;
            // HIDE_INDICATORS is not listed, so it reads 0 here, unlike the nude skin, which
            // returns 1.
            case INDICATOR_ID:
                return R.id.indicator;
            default:
                return 0;
        }
    }

    @Override
    public final int getGaugeValue(final GaugeSlotField id) {
        switch (id) {
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
            case LAST_LAYOUT_REF:
            case ORPHAN_LAYOUT_REF:
                // Gauge slots have no PERCENT_LABEL_ID case, so that field reads 0 in this skin.
                return R.layout.base_skin_v2_drawer_simple_slot_gauge_vertical;
            case ACTION_ID:
                return android.R.id.button1;
            case ICON_ID:
                return android.R.id.icon;
            case LABEL_ID:
                return R.id.text1;
            case INDICATOR_ID:
                return R.id.indicator;
            default:
                return 0;
        }
    }

    @Override
    public final int getClockValue(final ClockSlotField id) {
        switch (id) {
            case LAYOUT_REF:
            case FIRST_LAYOUT_REF:
            case LAST_LAYOUT_REF:
            case ORPHAN_LAYOUT_REF:
                return R.layout.base_skin_v2_drawer_simple_slot_clock_vertical;
            // Clock slots have two tap targets, so time and alarm use separate button ids.
            case ACTION_TIME_ID:
                return android.R.id.button1;
            case ACTION_ALARM_ID:
                return android.R.id.button2;
            case ICON_ID:
                return android.R.id.icon;
            // Day, month and alarm map to text1, text2 and text3 in that order.
            case DAY_ID:
                return R.id.text1;
            case MONTH_ID:
                return R.id.text2;
            case ALARM_ID:
                return R.id.text3;
            case INDICATOR_ID:
                return R.id.indicator;
            default:
                return 0;
        }
    }

    @Override
    public final int getOtherValue(final OtherSlotField id) {
        switch (id) {
            // Indicator layouts also ignore slot position, as the slot layouts above do.
            case SINGLE_INDICATOR_LAYOUT_REF:
            case SINGLE_INDICATOR_FIRST_LAYOUT_REF:
            case SINGLE_INDICATOR_LAST_LAYOUT_REF:
            case SINGLE_INDICATOR_ORPHAN_LAYOUT_REF:
                // Single and gauge indicators each have one layout for all four positions, so the
                // only difference left is single versus gauge.
                return R.layout.base_skin_v2_drawer_simple_indicator_vertical;
            case GAUGE_INDICATOR_LAYOUT_REF:
            case GAUGE_INDICATOR_FIRST_LAYOUT_REF:
            case GAUGE_INDICATOR_LAST_LAYOUT_REF:
            case GAUGE_INDICATOR_ORPHAN_LAYOUT_REF:
                return R.layout.base_skin_v2_drawer_simple_indicator_gauge_vertical;
            case TEXT_LAYOUT_REF:
                return R.layout.base_skin_v2_drawer_simple_text;
            case TEXT_STYLE_REF:
                return R.style.SkinDrawerBaseDefault_Label;
            default:
                return 0;
        }
    }

    @Override
    public final int getIconEffectStaticValue(final IconEffectField id) {
        // This skin sets no field for the static icon state.
        switch (id) {
            default:
                return 0;
        }
    }

    @Override
    public final int getIconEffectHalfValue(final IconEffectField id) {
        // EFFECTS is the same in the half, on and off states; only the tint differs.
        switch (id) {
            case EFFECTS:
                // 16384 is a plain number rather than a resource id. The nude skin uses the same
                // value only for its off state.
                return 16384;
            case MONOCHROME_COLOR:
                // ARGB colour. Alpha 0x99 is 153 of 255, about 60% opaque.
                return 0x99AAAAAA;
            default:
                return 0;
        }
    }

    @Override
    public final int getIconEffectOnValue(final IconEffectField id) {
        switch (id) {
            case EFFECTS:
                return 16384;
            case MONOCHROME_COLOR:
                // Same grey as the half state at alpha 0xEE, about 93% opaque.
                return 0xEEAAAAAA;
            default:
                return 0;
        }
    }

    @Override
    public final int getIconEffectOffValue(final IconEffectField id) {
        switch (id) {
            case EFFECTS:
                return 16384;
            case MONOCHROME_COLOR:
                // Fully opaque (alpha 0xFF) tint with a different hue.
                return 0xFF7799FF;
            default:
                return 0;
        }
    }

}
