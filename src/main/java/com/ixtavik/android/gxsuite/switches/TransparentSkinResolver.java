/*
 * Resolves skin fields for the transparent GB skin to ints, which are mostly resource ids and 0 or
 * 1 flags. Each getter looks up the field's ordinal in a lazily built static table, switches on
 * the case number it finds, and hands every field it does not handle to GbSkinResolver. The four
 * tables are shared by all instances and are built on the first call of the matching getter. Table
 * values and case labels are kept in step by hand, so a change to one side must be made on the
 * other as well.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Provides the switches skin, layouts for builtin base skin.
 */
class TransparentSkinResolver extends GbSkinResolver {
    /**
     * This is the same provider object that the constructor hands to GbSkinResolver.
     */
    final BaseSkinProvider provider;

    /**
     * The superclass keeps the orientation that getCommonValue compares against HORIZONTAL.
     */
    public TransparentSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider, orientation);
        this.provider = provider;
    }

    // Lazily built switch table for the getCommonValue method.
    private static int[] skinElementMap;
    /**
     * Maps each CommonField ordinal to the case number used in getCommonValue. Constants not
     * listed keep 0, which matches no case and falls through to the superclass. Two threads racing
     * on the first call may each build a table, but the contents are identical.
     */
    private static int[] getSkinElementOrdinals() {
        // The field is read once into a local, so the null check and the return use the same array
        // even if another thread sets the field in between.
        int[] table = skinElementMap;
        if (table == null) {
            // The table is sized from values(), so every ordinal of the enum seen at runtime is a
            // valid index.
            table = new int[CommonField.values().length];
            // If a constant is missing from the enum at runtime, its NoSuchFieldError is
            // swallowed, so that entry stays 0 and the field is resolved by the superclass.
            try { table[CommonField.DIVIDER_REF.ordinal()] = 3; } catch (NoSuchFieldError e) {}
            try { table[CommonField.DRAWER_BACKGROUND.ordinal()] = 8; } catch (NoSuchFieldError e) {}
            try { table[CommonField.FORCE_HIDE_LABEL.ordinal()] = 6; } catch (NoSuchFieldError e) {}
            try { table[CommonField.LAYOUT_REF.ordinal()] = 1; } catch (NoSuchFieldError e) {}
            try { table[CommonField.MORE_ICON_ACTION_ID.ordinal()] = 5; } catch (NoSuchFieldError e) {}
            try { table[CommonField.MORE_ICON_REF.ordinal()] = 4; } catch (NoSuchFieldError e) {}
            try { table[CommonField.SCREENSHOT_REF.ordinal()] = 7; } catch (NoSuchFieldError e) {}
            try { table[CommonField.SLOT_LAYOUT_ID.ordinal()] = 2; } catch (NoSuchFieldError e) {}
            // The reference is published only after every entry is filled, so a caller never sees
            // a partly built table.
            skinElementMap = table;
        }
        // Later calls skip the build and return the shared array. Callers only read from it.
        return table;
    }

    // Lazily built switch table for the getSingleValue method.
    private static int[] itemElementMap;
    /**
     * Uses the same scheme as getSkinElementOrdinals, for SingleSlotField. Of its nine numbers,
     * only 9 (HIDE_INDICATORS) has a case in getSingleValue, and the rest reach the superclass.
     */
    private static int[] getSingleSlotOrdinals() {
        int[] table = itemElementMap;
        if (table == null) {
            table = new int[SingleSlotField.values().length];
            try { table[SingleSlotField.ACTION_ID.ordinal()] = 2; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.FIRST_LAYOUT_REF.ordinal()] = 6; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.HIDE_INDICATORS.ordinal()] = 9; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.ICON_ID.ordinal()] = 3; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.INDICATOR_ID.ordinal()] = 5; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.LABEL_ID.ordinal()] = 4; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.LAST_LAYOUT_REF.ordinal()] = 7; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.LAYOUT_REF.ordinal()] = 1; } catch (NoSuchFieldError e) {}
            try { table[SingleSlotField.ORPHAN_LAYOUT_REF.ordinal()] = 8; } catch (NoSuchFieldError e) {}
            itemElementMap = table;
        }
        return table;
    }

    // Lazily built switch table for the getGaugeValue method.
    private static int[] percentElementMap;
    /**
     * GaugeSlotField has PERCENT_LABEL_ID as well, so its numbers run from 1 to 10. getGaugeValue
     * matches only 10.
     */
    private static int[] getGaugeSlotOrdinals() {
        int[] table = percentElementMap;
        if (table == null) {
            table = new int[GaugeSlotField.values().length];
            try { table[GaugeSlotField.ACTION_ID.ordinal()] = 2; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.FIRST_LAYOUT_REF.ordinal()] = 7; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.HIDE_INDICATORS.ordinal()] = 10; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.ICON_ID.ordinal()] = 3; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.INDICATOR_ID.ordinal()] = 6; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.LABEL_ID.ordinal()] = 4; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.LAST_LAYOUT_REF.ordinal()] = 8; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.LAYOUT_REF.ordinal()] = 1; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.ORPHAN_LAYOUT_REF.ordinal()] = 9; } catch (NoSuchFieldError e) {}
            try { table[GaugeSlotField.PERCENT_LABEL_ID.ordinal()] = 5; } catch (NoSuchFieldError e) {}
            percentElementMap = table;
        }
        return table;
    }

    // Lazily built switch table for the getOtherValue method.
    private static int[] indicatorElementMap;
    /**
     * The eight indicator refs get 1 to 8, with the single set before the gauge set.
     * HIDE_INDICATORS gets 9, and the two text fields get 10 and 11.
     */
    private static int[] getIndicatorOrdinals() {
        int[] table = indicatorElementMap;
        if (table == null) {
            table = new int[OtherSlotField.values().length];
            try { table[OtherSlotField.GAUGE_INDICATOR_FIRST_LAYOUT_REF.ordinal()] = 6; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.GAUGE_INDICATOR_LAST_LAYOUT_REF.ordinal()] = 7; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.GAUGE_INDICATOR_LAYOUT_REF.ordinal()] = 5; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.GAUGE_INDICATOR_ORPHAN_LAYOUT_REF.ordinal()] = 8; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.HIDE_INDICATORS.ordinal()] = 9; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.SINGLE_INDICATOR_FIRST_LAYOUT_REF.ordinal()] = 2; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.SINGLE_INDICATOR_LAST_LAYOUT_REF.ordinal()] = 3; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.SINGLE_INDICATOR_LAYOUT_REF.ordinal()] = 1; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.SINGLE_INDICATOR_ORPHAN_LAYOUT_REF.ordinal()] = 4; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.TEXT_LAYOUT_REF.ordinal()] = 10; } catch (NoSuchFieldError e) {}
            try { table[OtherSlotField.TEXT_STYLE_REF.ordinal()] = 11; } catch (NoSuchFieldError e) {}
            indicatorElementMap = table;
        }
        return table;
    }

    @Override public int getCommonValue(CommonField field) {
        // A null field throws NullPointerException here. Case numbers must match the table values,
        // e.g. 1 is LAYOUT_REF and 7 is SCREENSHOT_REF. Renumbering one side alone reroutes
        // fields.
        switch (getSkinElementOrdinals()[field.ordinal()]) {
            // Any orientation other than HORIZONTAL gets the vertical layout.
            case 1: return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_layout_transparent_horizontal : R.layout.base_skin_v2_gb_layout_transparent_vertical;
            // The transparent sample drawable is returned whatever the orientation.
            case 7: return R.drawable.base_skin_v2_transparent_sample;
            // Numbers 2 to 6 and 8 have no case and land here, as does 0. For example, DIVIDER_REF
            // maps to 3 and gets GbSkinResolver's divider.
            default: return super.getCommonValue(field);
        }
    }

    /**
     * This getter is final. Only case 9 is handled. LAYOUT_REF maps to 1, which has no case here,
     * so GbSkinResolver supplies the single slot layout.
     */
    @Override public final int getSingleValue(SingleSlotField field) {
        // The table is built first, and then a null field throws NullPointerException at
        // field.ordinal().
        switch (getSingleSlotOrdinals()[field.ordinal()]) {
            // Case 9 is HIDE_INDICATORS, which always yields 1 for single slots.
            case 9: return 1;
            default: return super.getSingleValue(field);
        }
    }

    /**
     * For example, ICON_ID maps to 3, has no case here and falls to GbSkinResolver. A null field
     * throws NullPointerException at field.ordinal().
     */
    @Override public final int getGaugeValue(GaugeSlotField field) {
        switch (getGaugeSlotOrdinals()[field.ordinal()]) {
            // The gauge table numbers HIDE_INDICATORS as 10, not 9, because PERCENT_LABEL_ID takes
            // 5 and shifts the later entries.
            case 10: return 1;
            default: return super.getGaugeValue(field);
        }
    }

    @Override public final int getOtherValue(OtherSlotField field) {
        // Cases 1 to 8 are the single and gauge indicator layout refs, and 9 is HIDE_INDICATORS.
        // TEXT_LAYOUT_REF (10) and TEXT_STYLE_REF (11) go to the superclass.
        switch (getIndicatorOrdinals()[field.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // HIDE_INDICATORS is 0 here, unlike the 1 returned by getSingleValue and
                // getGaugeValue.
                return 0;

            // This branch is also taken for an entry of 0, which is what a constant missing from
            // the table holds.
            default: return super.getOtherValue(field);
        }
    }
}
