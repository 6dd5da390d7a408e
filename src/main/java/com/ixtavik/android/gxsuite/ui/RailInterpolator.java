/*
 * Supplies a quadratic ease-out curve to an animation. The constructor ignores its menu argument.
 */
package com.ixtavik.android.gxsuite.ui;

import android.view.animation.Interpolator;

/**
 * Decelerating curve for the slide of the menu's tracks: fast at the start, easing into place.
 */
final class RailInterpolator implements Interpolator {

    RailInterpolator(final FastActionMenu menu) {
    }

    @Override
    public final float getInterpolation(final float t) {
        // The slope is 2 at the start and 0 at the end. For example, t = 0.5 gives 1 - 0.25 =
        // 0.75.
        return 1 - (1 - t) * (1 - t);
    }
}
