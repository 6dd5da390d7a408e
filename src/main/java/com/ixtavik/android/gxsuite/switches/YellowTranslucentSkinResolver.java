/*
 * Layers one override on YellowSkinResolver. getCommonValue answers LAYOUT_REF with a translucent
 * main layout chosen by orientation and hands every other common field up the chain. The slot
 * getters are inherited unchanged, because YellowSkinResolver made them final.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Translucent form of the yellow skin. Only the main common layout differs, so the slot layouts
 * and the screenshot sample stay yellow.
 */
final class YellowTranslucentSkinResolver extends YellowSkinResolver {

    /**
     * This is the same provider object that the superclass constructor receives.
     */
    final BaseSkinProvider translucentProvider;

    public YellowTranslucentSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider, orientation);
        this.translucentProvider = provider;
    }

    /**
     * Other common fields resolve through YellowSkinResolver and then GbSkinResolver.
     */
    @Override
    public final int getCommonValue(CommonField commonField) {
        switch (commonField) {
            // This case is checked before YellowSkinResolver, which would otherwise defer
            // LAYOUT_REF to GbSkinResolver.
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL
                        ? R.layout.base_skin_v2_gb_layout_horizontal_translucent
                        : R.layout.base_skin_v2_gb_layout_vertical_translucent;
            default:
                return super.getCommonValue(commonField);
        }
    }
}
