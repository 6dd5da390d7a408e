package com.ixtavik.android.gxsuite.switches.slots;

/** The different layouts (orientations) managed by the application.
 */
public enum Orientation {
   /**
    * Matched by name through valueOf on URI segments, so segments must read exactly HORIZONTAL or
    * VERTICAL.
    */
   HORIZONTAL,
   VERTICAL
}
