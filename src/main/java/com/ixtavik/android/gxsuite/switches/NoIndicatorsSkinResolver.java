/*
 * Resolves the no-indicators skin by overriding the GB resolver's answers field by field. Each
 * getter maps its enum constant through a lazily built static table to a small case number and
 * switches on it, then either returns a fixed value or defers to GbSkinResolver. The four tables
 * are shared by all instances and built on first use. Slot HIDE_INDICATORS fields return 1,
 * OtherSlotField indicator fields return 0, and SCREENSHOT_REF gives the gray sample; everything
 * else is the parent's. A null field throws NullPointerException from ordinal().
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Skin resolver that hides every slot's indicators and uses the gray no-indicators sample as its
 * screenshot. Any field not handled here is answered by GbSkinResolver.
 */
class NoIndicatorsSkinResolver extends GbSkinResolver {

    final BaseSkinProvider ownerProvider;

    /**
     * The constructor only forwards to GbSkinResolver and keeps the provider; the lookup tables
     * are static and are not built here.
     */
    public NoIndicatorsSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider, orientation);
        this.ownerProvider = provider;
    }

    /**
     * Lazily built table from a CommonField ordinal to a case number used by the switches below.
     * An entry of 0 means the constant is not handled here and goes to the default branch.
     */
    private static int[] switchKeyMap;
    /**
     * There is no lock, so two threads calling this first may each build a table. Both fill it the
     * same way, and the static field is assigned only after filling.
     */
    private static int[] getSkinElementOrdinals() {
        // Reading the static field once into a local means the null check and the return see the
        // same array, even if another thread assigns the field in between.
        int[] l_switchKeyMap = switchKeyMap;
        // Once the field is set, later calls skip to the return, so every getter costs one array
        // index.
        if (l_switchKeyMap == null) {
            // Sized from values() so every ordinal has an entry; constants not listed keep 0.
            l_switchKeyMap = new int[CommonField.values().length];
            // A constant missing from the enum at run time throws NoSuchFieldError. Catching it
            // leaves that entry at 0, so the lookup falls to the default instead of the whole
            // table failing.
            try {
                // The case numbers are arbitrary labels that must agree with the case labels of
                // the getter using this table. Here only 7 is read, by getCommonValue, and the
                // other numbers fall to its default branch. Each try block writes a different
                // index, so their order does not matter and one failing constant does not stop the
                // rest.
                l_switchKeyMap[CommonField.DIVIDER_REF.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_switchKeyMap[CommonField.DRAWER_BACKGROUND.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_switchKeyMap[CommonField.FORCE_HIDE_LABEL.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_switchKeyMap[CommonField.LAYOUT_REF.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_switchKeyMap[CommonField.MORE_ICON_ACTION_ID.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_switchKeyMap[CommonField.MORE_ICON_REF.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_switchKeyMap[CommonField.SCREENSHOT_REF.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_switchKeyMap[CommonField.SLOT_LAYOUT_ID.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            switchKeyMap = l_switchKeyMap;
        }
        return l_switchKeyMap;
    }

    /**
     * Each cache belongs to the getter that fills it: itemKeyMap backs SingleSlotField,
     * gaugeKeyMap GaugeSlotField, alarmKeyMap ClockSlotField and indicatorKeyMap OtherSlotField.
     */
    private static int[] itemKeyMap;
    private static int[] gaugeKeyMap;
    private static int[] alarmKeyMap;
    private static int[] indicatorKeyMap;
    /**
     * Same pattern as getSkinElementOrdinals, for SingleSlotField; HIDE_INDICATORS is case 9.
     */
    private static int[] getSingleSlotOrdinals() {
        // Only 9 is read, by getSingleValue; entries 1 to 8 reach its default branch just like
        // unmapped constants.
        int[] l_itemKeyMap = itemKeyMap;
        if (l_itemKeyMap == null) {
            // Sized from the enum's current constant count, so a constant added later still has an
            // index and reads 0.
            l_itemKeyMap = new int[SingleSlotField.values().length];
            try {
                l_itemKeyMap[SingleSlotField.ACTION_ID.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.FIRST_LAYOUT_REF.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.HIDE_INDICATORS.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.ICON_ID.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.INDICATOR_ID.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.LABEL_ID.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.LAST_LAYOUT_REF.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.LAYOUT_REF.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_itemKeyMap[SingleSlotField.ORPHAN_LAYOUT_REF.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            itemKeyMap = l_itemKeyMap;
        }
        return l_itemKeyMap;
    }

    /**
     * Gauge slots use case numbers 1 to 10, with PERCENT_LABEL_ID at 5 and HIDE_INDICATORS at 10.
     */
    private static int[] getGaugeSlotOrdinals() {
        // Only 10 is read, by getGaugeValue; everything else, including PERCENT_LABEL_ID at 5,
        // goes to the parent.
        int[] l_gaugeKeyMap = gaugeKeyMap;
        if (l_gaugeKeyMap == null) {
            // Each enum gets its own table because an ordinal only has meaning within one enum;
            // GaugeSlotField.LAYOUT_REF and SingleSlotField.LAYOUT_REF are different constants.
            l_gaugeKeyMap = new int[GaugeSlotField.values().length];
            try {
                l_gaugeKeyMap[GaugeSlotField.ACTION_ID.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.FIRST_LAYOUT_REF.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.HIDE_INDICATORS.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.ICON_ID.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.INDICATOR_ID.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.LABEL_ID.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.LAST_LAYOUT_REF.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.LAYOUT_REF.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.ORPHAN_LAYOUT_REF.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_gaugeKeyMap[GaugeSlotField.PERCENT_LABEL_ID.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            gaugeKeyMap = l_gaugeKeyMap;
        }
        return l_gaugeKeyMap;
    }

    /**
     * Clock slots use case numbers 1 to 12, with HIDE_INDICATORS at 12.
     */
    private static int[] getClockSlotOrdinals() {
        // getClockValue reads only 12, so the action, date, icon and layout fields keep the
        // parent's values.
        int[] l_alarmKeyMap = alarmKeyMap;
        if (l_alarmKeyMap == null) {
            l_alarmKeyMap = new int[ClockSlotField.values().length];
            try {
                l_alarmKeyMap[ClockSlotField.ACTION_ALARM_ID.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.ACTION_TIME_ID.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.ALARM_ID.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.DAY_ID.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.FIRST_LAYOUT_REF.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.HIDE_INDICATORS.ordinal()] = 12;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.ICON_ID.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.INDICATOR_ID.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.LAST_LAYOUT_REF.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.LAYOUT_REF.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.MONTH_ID.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_alarmKeyMap[ClockSlotField.ORPHAN_LAYOUT_REF.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {}
            alarmKeyMap = l_alarmKeyMap;
        }
        return l_alarmKeyMap;
    }

    /**
     * Case numbers for OtherSlotField: 1 to 4 are the single-indicator layouts and 5 to 8 the
     * gauge-indicator layouts. HIDE_INDICATORS is 9, and 10 and 11 are the text refs.
     */
    private static int[] getIndicatorOrdinals() {
        // Unlike the other tables, most entries here are acted on: getOtherValue returns 0 for 1
        // to 9 and defers for 10, 11 and 0.
        int[] l_indicatorKeyMap = indicatorKeyMap;
        if (l_indicatorKeyMap == null) {
            // Sized from OtherSlotField.values(), an enum of its own, so these indexes cannot be
            // shared with another table.
            l_indicatorKeyMap = new int[OtherSlotField.values().length];
            try {
                l_indicatorKeyMap[OtherSlotField.GAUGE_INDICATOR_FIRST_LAYOUT_REF.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.GAUGE_INDICATOR_LAST_LAYOUT_REF.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.GAUGE_INDICATOR_LAYOUT_REF.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.GAUGE_INDICATOR_ORPHAN_LAYOUT_REF.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.HIDE_INDICATORS.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.SINGLE_INDICATOR_FIRST_LAYOUT_REF.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.SINGLE_INDICATOR_LAST_LAYOUT_REF.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.SINGLE_INDICATOR_LAYOUT_REF.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.SINGLE_INDICATOR_ORPHAN_LAYOUT_REF.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.TEXT_LAYOUT_REF.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_indicatorKeyMap[OtherSlotField.TEXT_STYLE_REF.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {}
            indicatorKeyMap = l_indicatorKeyMap;
        }
        return l_indicatorKeyMap;
    }

    /**
     * Example: for ClockSlotField.HIDE_INDICATORS the table holds 12 at that ordinal, so this
     * returns 1; for DAY_ID it holds 5, no case matches, and GbSkinResolver answers.
     */
    @Override
    public final int getClockValue(ClockSlotField clockSlotField) {
        // Only HIDE_INDICATORS is overridden, returning 1. Every other clock field, including
        // unmapped ones at 0, comes from the parent.
        switch (getClockSlotOrdinals()[clockSlotField.ordinal()]) {
            case 12:
                return 1;
            default:
                // A new override needs both a table entry in getClockSlotOrdinals and a matching
                // case label here; an entry without a case has no effect.
                return super.getClockValue(clockSlotField);
        }
    }

    /**
     * Not final, so NoIndicatorsTranslucentSkinResolver can override it and still reach this method
     * through super.
     */
    @Override
    public int getCommonValue(CommonField field) {
        // Case 7 is SCREENSHOT_REF. For example, if SCREENSHOT_REF has ordinal k, the table holds
        // 7 at index k and this returns the no-indicators sample.
        switch (getSkinElementOrdinals()[field.ordinal()]) {
            case 7:
                return R.drawable.base_skin_v2_gray_no_indicators_sample;
            // LAYOUT_REF at 1 and DIVIDER_REF at 3 land here too, so this skin keeps the GB
            // resolver's layout and divider.
            default:
                return super.getCommonValue(field);
        }
    }

    /**
     * Example: GaugeSlotField.HIDE_INDICATORS maps to 10 and returns 1, while PERCENT_LABEL_ID
     * maps to 5 and still gets the parent's value.
     */
    @Override
    public final int getGaugeValue(GaugeSlotField gaugeSlotField) {
        // Case 10 is HIDE_INDICATORS, forced to 1.
        switch (getGaugeSlotOrdinals()[gaugeSlotField.ordinal()]) {
            case 10:
                return 1;
            default:
                return super.getGaugeValue(gaugeSlotField);
        }
    }

    /**
     * Example: TEXT_STYLE_REF maps to 11, misses every case and goes to GbSkinResolver, while
     * GAUGE_INDICATOR_LAYOUT_REF maps to 5 and returns 0.
     */
    @Override
    public final int getOtherValue(OtherSlotField indicatorField) {
        // All four single-indicator and four gauge-indicator layout refs return 0, and so does
        // HIDE_INDICATORS. The slot getters, by contrast, return 1 for their own HIDE_INDICATORS.
        // Only TEXT_LAYOUT_REF, TEXT_STYLE_REF and unmapped fields reach the parent.
        switch (getIndicatorOrdinals()[indicatorField.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return 0;
            default:
                return super.getOtherValue(indicatorField);
        }
    }

    /**
     * Example: SingleSlotField.LABEL_ID maps to 4, which has no case here, so the label id comes
     * from the parent.
     */
    @Override
    public final int getSingleValue(SingleSlotField slotField) {
        // Case 9 is HIDE_INDICATORS, forced to 1.
        switch (getSingleSlotOrdinals()[slotField.ordinal()]) {
            case 9:
                return 1;
            default:
                return super.getSingleValue(slotField);
        }
    }
}
