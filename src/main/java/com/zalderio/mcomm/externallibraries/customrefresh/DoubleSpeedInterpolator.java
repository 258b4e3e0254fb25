package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.AccelerateDecelerateInterpolator;

class DoubleSpeedInterpolator extends AccelerateDecelerateInterpolator {
    @Override
    public float getInterpolation(float input) {
        // Fits the whole curve into the first half of the time, so any input of 0.5 or more gives
        // 1.
        return super.getInterpolation(Math.min(1, input * 2));
    }
}
