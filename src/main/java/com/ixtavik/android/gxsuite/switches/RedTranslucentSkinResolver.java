/*
 * Adds translucent main layouts to the red skin. getCommonValue answers LAYOUT_REF by orientation
 * and sends every other common field to RedSkinResolver, which answers SCREENSHOT_REF and passes
 * the rest on to GbSkinResolver.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Red skin with translucent base layouts. Only LAYOUT_REF changes, so slot layouts and the
 * screenshot come from RedSkinResolver.
 */
final class RedTranslucentSkinResolver extends RedSkinResolver {

	public RedTranslucentSkinResolver(BaseSkinProvider provider, SkinOrientation orientation) {
		super(provider, orientation);
	}

	@Override
	public final int getCommonValue(CommonField field) {
		switch (field) {
		case LAYOUT_REF:
			// Any orientation other than HORIZONTAL, null included, gets the vertical translucent
			// layout.
			return (orientation== SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_gb_layout_horizontal_translucent : R.layout.base_skin_v2_gb_layout_vertical_translucent);

		default:
			return super.getCommonValue(field);
		}
	}
}
