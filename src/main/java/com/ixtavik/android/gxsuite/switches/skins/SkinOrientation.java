package com.ixtavik.android.gxsuite.switches.skins;

/**
 * Names must be upper-case matches of the orientation path segment SkinProvider accepts.
 */
public enum SkinOrientation {
    HORIZONTAL,
    VERTICAL,
    DRAWER
}
