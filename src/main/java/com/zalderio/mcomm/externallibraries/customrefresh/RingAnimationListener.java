package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener that moves the ring on to its next color as
 * the animation repeats and keeps the rotation count cycling from 0 to 4.
 */

class RingAnimationListener implements Animation.AnimationListener {

    final SpinnerDrawable drawable;
    final SpinnerRing ring;

    RingAnimationListener (SpinnerDrawable spinnerDrawable, SpinnerRing spinnerRing) {
        this.drawable = spinnerDrawable;
        this.ring = spinnerRing;

    }

    @Override
    public void onAnimationRepeat (Animation animation) {
        // Stores the ring's current state before the color and start trim are changed below.
        ring.storeOriginals();
        ring.goToNextColor();
        // The new sweep starts where the last one ended, so the arc does not jump.
        ring.setStartTrim(ring.getEndTrim());
        // Counts repeats modulo 5, giving 0, 1, 2, 3, 4 and then 0 again.
        drawable.rotationCount = (drawable.rotationCount + 1.0f) % 5.0f;

    }

    @Override
    public void onAnimationStart (Animation animation) {
        drawable.rotationCount = 0.0f;

    }

    @Override
    public void onAnimationEnd (Animation animation) {

    }

}
