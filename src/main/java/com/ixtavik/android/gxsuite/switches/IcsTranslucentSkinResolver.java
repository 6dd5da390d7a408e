/*
 * Backs the base_v2_ics_translucent id. Three overrides each switch on one field and pass every
 * other field to IcsSkinResolver, so the on-state icon colors and all remaining values are the
 * parent's.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.IconEffectField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

/**
 * Translucent variant that swaps in the translucent main layout and sets its own monochrome icon
 * colors. Every other field falls through to IcsSkinResolver.
 */
final class IcsTranslucentSkinResolver extends IcsSkinResolver {
	/**
	 * Assigned after super returns, so it is null during IcsSkinResolver's constructor.
	 */
	final BaseSkinProvider skinProvider;
	public IcsTranslucentSkinResolver(BaseSkinProvider skinProvider, SkinOrientation skinOrientation) {
		super(skinProvider, skinOrientation);
		this.skinProvider = skinProvider;
	}
	@Override
	public final int getCommonValue(CommonField definition) {
		// The starting 0 is always overwritten by one of the two branches.
		int value = 0;
		switch (definition) {
		case LAYOUT_REF:
			// Any orientation other than HORIZONTAL, null included, gets the vertical layout.
			value = orientation==SkinOrientation.HORIZONTAL ? R.layout.base_skin_v2_ics_layout_horizontal_translucent : R.layout.base_skin_v2_ics_layout_vertical_translucent;
			break;
		default:
			value = super.getCommonValue(definition);
			break;
		}
		return value;
	}
	
	@Override
	public final int getIconEffectOffValue(IconEffectField definition) {
		int value = 0;
		switch (definition) {
		case MONOCHROME_COLOR:
			// A packed ARGB color: the top byte is alpha and the lower three bytes are a gray.
			// With the top bit set, the literal is a negative int.
			value = 0xAA999999;
			break;
		default:
			value = super.getIconEffectOffValue(definition);
			break;
		}
		return value;
	}
	@Override
	public final int getIconEffectHalfValue(IconEffectField definition) {
		int value = 0;
		switch (definition) {
		case MONOCHROME_COLOR:
			// The half state is lighter and more opaque than the off color above.
			value = 0xDDCCCCCC;
			break;
		default:
			value = super.getIconEffectHalfValue(definition);
			break;
		}
		return value;
	}
}
