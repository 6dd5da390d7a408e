/*
 * Three rendering targets; sample slot previews here use SNAPSHOT mode.
 */
package com.ixtavik.android.gxsuite.switches;

public enum RenderMode {
	WIDGET,
	SNAPSHOT,
	EDITABLE
}
