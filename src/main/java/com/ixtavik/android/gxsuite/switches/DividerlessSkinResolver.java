/*
 * Backs the base_v2_gb_transparent_no_dividers id and differs from TransparentSkinResolver only in
 * DIVIDER_REF. Every other field, the layout included, comes from the parent.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

final class DividerlessSkinResolver extends TransparentSkinResolver {

	public DividerlessSkinResolver(BaseSkinProvider provider,
			SkinOrientation orientation) {
		super(provider, orientation);
	}

	@Override
	public final int getCommonValue(CommonField field) {
		switch (field) {
		// 0 is never a valid Android resource id, so this field resolves to no resource at all.
		case DIVIDER_REF:
			return 0;

		default:
			return super.getCommonValue(field);
		}
	}
}
