package com.ixtavik.android.gxsuite.switches;

/**
 * Declares no members or behaviour.
 */
public final class SwitchesPlaceholder {

}
