/*
 * Resolves skin fields the same way as the no-indicators skin, except that the main layout is
 * swapped for a translucent one picked by orientation. getCommonValue turns the field's ordinal
 * into a case number through a static table that is built on first use. It handles only case 1
 * itself and passes every other field to NoIndicatorsSkinResolver. The slot and icon getters are
 * inherited unchanged.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Same as the no-indicators skin except for the main layout, which is a translucent one chosen by
 * orientation.
 */
final class NoIndicatorsTranslucentSkinResolver extends NoIndicatorsSkinResolver {
    /**
     * Holds the same provider that is also passed to the superclass constructor.
     */
    final BaseSkinProvider translucentOwnerProvider;

    public NoIndicatorsTranslucentSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider, orientation);
        this.translucentOwnerProvider = provider;
    }

    /**
     * This private static table hides the parent's method of the same name, and the parent's
     * getters keep using their own table. The numbering is the same, so case 1 is LAYOUT_REF.
     */
    private static int[] translucentKeyMap;
    private static int[] getSkinElementOrdinals() {
        // Reads the static field once into a local, so the method returns exactly the table it
        // checked or built. Two threads may each build a table, but both tables are identical, so
        // it does not matter which one ends up stored.
        int[] l_translucentKeyMap = translucentKeyMap;
        if (l_translucentKeyMap == null) {
            // Has one slot for each CommonField constant. A constant that is not assigned below
            // keeps 0 and so reaches the default branch of getCommonValue.
            l_translucentKeyMap = new int[CommonField.values().length];
            // Each entry is set in its own try block. If a constant named here is absent from
            // CommonField at run time, only its slot stays at 0 and the rest of the table is still
            // filled.
            try {
                l_translucentKeyMap[CommonField.DIVIDER_REF.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_translucentKeyMap[CommonField.DRAWER_BACKGROUND.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_translucentKeyMap[CommonField.FORCE_HIDE_LABEL.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_translucentKeyMap[CommonField.LAYOUT_REF.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_translucentKeyMap[CommonField.MORE_ICON_ACTION_ID.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_translucentKeyMap[CommonField.MORE_ICON_REF.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_translucentKeyMap[CommonField.SCREENSHOT_REF.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                l_translucentKeyMap[CommonField.SLOT_LAYOUT_ID.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            // Stored only after every entry has been filled in.
            translucentKeyMap = l_translucentKeyMap;
        }
        return l_translucentKeyMap;
    }

    @Override
    public final int getCommonValue(CommonField field) {
        // A null field throws NullPointerException at ordinal(). Example: LAYOUT_REF maps to 1 and
        // takes the translucent branch, while DIVIDER_REF maps to 3 and goes to default.
        switch (getSkinElementOrdinals()[field.ordinal()]) {
            case 1:
                // Any orientation other than HORIZONTAL, null included, gets the vertical layout.
                if (this.orientation == SkinOrientation.HORIZONTAL) {
                    return R.layout.base_skin_v2_gb_layout_horizontal_translucent;
                }
                return R.layout.base_skin_v2_gb_layout_vertical_translucent;
            default:
                // Goes to NoIndicatorsSkinResolver, so SCREENSHOT_REF still yields the
                // no-indicators sample.
                return super.getCommonValue(field);
        }
    }
}
