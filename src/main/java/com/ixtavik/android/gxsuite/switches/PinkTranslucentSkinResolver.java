/*
 * Resolves fields for a translucent variant of the pink skin by overriding only getCommonValue.
 * Every slot, indicator and icon value is inherited from PinkSkinLayouts.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * A translucent variant of the Pink skin.
 *
 */
final class PinkTranslucentSkinResolver extends PinkSkinLayouts {

    public PinkTranslucentSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
        super(provider, orientation);
    }

    /**
     * Only the main layout becomes translucent. SCREENSHOT_REF and the other common fields still
     * resolve through PinkSkinLayouts, so the pink sample image is reused.
     */
    @Override
    public final int getCommonValue(CommonField key) {
        int result;

        // A null key throws NullPointerException here. Any orientation other than HORIZONTAL, null
        // included, takes the vertical translucent layout, the same pair the other translucent
        // resolvers use.
        switch (key) {
            case LAYOUT_REF:
                result = orientation == SkinOrientation.HORIZONTAL ?
                        R.layout.base_skin_v2_gb_layout_horizontal_translucent : R.layout.base_skin_v2_gb_layout_vertical_translucent;
                break;
            default:
                result = super.getCommonValue(key);
        }
        return result;
    }

}
