/*
 * Picks the layout for the whole skin by orientation, using the horizontal black background layout
 * when the skin is horizontal and the vertical one otherwise; every other common field is resolved
 * by the parent resolver.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Adds only an orientation-dependent background layout. All other fields, including the slot
 * layouts, come from NudeSkinResolver.
 */
final class NudeBlackBackgroundSkin extends NudeSkinResolver {

    final BaseSkinProvider skinProvider;

    public NudeBlackBackgroundSkin(BaseSkinProvider skinProvider, SkinOrientation orientation) {
        super(skinProvider, orientation);
        this.skinProvider = skinProvider;
    }

    @Override
    public final int getCommonValue(CommonField field) {
        int result;

        // Any orientation other than HORIZONTAL takes the vertical layout, so a new orientation
        // value would fall to that branch.
        switch (field){
            case LAYOUT_REF:
                result = (orientation == SkinOrientation.HORIZONTAL) ? R.layout.base_skin_v2_nude_black_bg_layout_horizontal : R.layout.base_skin_v2_nude_black_bg_layout_vertical;
                break;
            default:
                result = super.getCommonValue(field);
        }
        return result;
    }
}
