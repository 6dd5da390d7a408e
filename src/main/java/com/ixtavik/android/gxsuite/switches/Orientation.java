/*
 * Three layout directions that slot and skin rendering switch on.
 */
package com.ixtavik.android.gxsuite.switches;

public enum Orientation {
	HORIZONTAL,
	VERTICAL,
	DRAWER
}
