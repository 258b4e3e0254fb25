package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ReverseProgressAnimation extends Animation {
    final SwipyRefreshLayout layout;

    ReverseProgressAnimation(SwipyRefreshLayout swipyRefreshLayout) {
        this.layout = swipyRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime,
                                    Transformation t) {
        // Inverts the time, so progress shrinks from 1 at the start to 0 at the end.
        layout.setAnimationProgress(1 - interpolatedTime);
    }
}
