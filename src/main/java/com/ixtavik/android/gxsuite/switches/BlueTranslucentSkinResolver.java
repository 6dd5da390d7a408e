/*
 * Blue skin variant that swaps in the translucent GB layouts and takes every other value from
 * BlueSkinResolver. These are the same layout ids GbTranslucentSkinResolver uses.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

final class BlueTranslucentSkinResolver extends BlueSkinResolver {
    public BlueTranslucentSkinResolver(final BaseSkinProvider provider, final SkinOrientation orientation) {
        super(provider, orientation);
        // skinProvider is assigned after super returns, so it is still null while the parent
        // constructor runs.
        skinProvider = provider;
    }

	/**
	 * Only the layout reference differs from the parent resolver: HORIZONTAL picks the horizontal
	 * translucent layout, any other orientation the vertical one; everything else falls through.
	 */
	@Override public final int getCommonValue(final CommonField commonField) {
		switch (commonField){
            case LAYOUT_REF: return orientation == SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_layout_horizontal_translucent : R.layout.base_skin_v2_gb_layout_vertical_translucent;
		}
		return super.getCommonValue(commonField);
	}

    final BaseSkinProvider skinProvider;
}
