/*
 * Separate widget component with exactly the behaviour of Horizontal.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

public class Horizontal2 extends Horizontal
{
    
}
