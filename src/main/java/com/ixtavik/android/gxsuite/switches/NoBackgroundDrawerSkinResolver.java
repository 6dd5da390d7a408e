/*
 * Backs the base_v2_drawer_no_bg drawer id. It takes no orientation, so LAYOUT_REF always gives
 * the vertical no-bg layout.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;

/**
 * Only the main layout, divider and screenshot are set here. Other fields come from
 * SimpleDrawerSkinResolver.
 */
final class NoBackgroundDrawerSkinResolver extends SimpleDrawerSkinResolver {
	final BaseSkinProvider skinProvider;
	public NoBackgroundDrawerSkinResolver(BaseSkinProvider skinProvider) {
		super(skinProvider);
		// Assigned after the parent constructor returns, so it is null while that constructor
		// runs.
		this.skinProvider = skinProvider;
	}
	@Override
	public final int getCommonValue(CommonField definition) {
		// Every branch sets value; the only 0 that is returned is the one DIVIDER_REF sets on
		// purpose.
		int value = 0;
		switch (definition) {
		case LAYOUT_REF:
			value = R.layout.base_skin_v2_drawer_no_bg_layout_vertical;
			break;
		case DIVIDER_REF:
			// Returning 0 replaces whatever the parent would give for the divider instead of
			// inheriting it.
			value = 0;
			break;
		case SCREENSHOT_REF:
			value = R.drawable.base_skin_v2_drawer_no_bg_sample;
			break;
		default:
			value = super.getCommonValue(definition);
			break;
		}
		return value;
	}
}
