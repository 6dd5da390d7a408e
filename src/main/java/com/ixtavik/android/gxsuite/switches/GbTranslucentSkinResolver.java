/*
 * Backs the base_v2_gb_translucent id. BlueTranslucentSkinResolver uses the same translucent
 * layout ids, so a change to those layouts affects both skins.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Only the layout changes, to the translucent variant for each orientation. Every other field
 * comes from GbSkinResolver.
 */
final class GbTranslucentSkinResolver extends GbSkinResolver {

    public GbTranslucentSkinResolver(BaseSkinProvider baseSkinProvider, SkinOrientation orientation) {
        super(baseSkinProvider, orientation);
    }

    /**
     * Not final, unlike the Blue translucent variant, so a subclass may override it.
     */
    @Override
    public int getCommonValue(CommonField field) {
        switch (field) {
            // Any orientation other than HORIZONTAL, null included, selects the vertical layout.
            case LAYOUT_REF:
                return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_layout_horizontal_translucent : R.layout.base_skin_v2_gb_layout_vertical_translucent;
        }

        // Fields not handled by the switch fall through to the superclass.
        return super.getCommonValue(field);
    }

}
