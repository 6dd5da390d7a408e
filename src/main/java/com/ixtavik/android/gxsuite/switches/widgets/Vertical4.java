/*
 * Separate widget component with exactly the behaviour of Vertical.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

public class Vertical4 extends Vertical
{
    
}
