package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;

final class DividerlessSkinProvider extends SkinLayoutIds {

	public DividerlessSkinProvider(BaseSkinProvider handler,
			SkinOrientation o) {
		super(handler, o);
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
