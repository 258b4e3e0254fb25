package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ShrinkProgressAnimation extends Animation {
    final SwipyRefreshLayout layout;

    ShrinkProgressAnimation(SwipyRefreshLayout swipyRefreshLayout) {
        this.layout = swipyRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime,
                                    Transformation t) {
        // Scale falls linearly from startingScale to 0. With startingScale at 0.8, time 0.5 gives
        // 0.4, and the offset moves on the same timeline.
        float targetProgress = layout.startingScale
                + ((0 - layout.startingScale) * interpolatedTime);
        layout.setAnimationProgress(targetProgress);
        layout.applyRefreshOffset(interpolatedTime);
    }
}
