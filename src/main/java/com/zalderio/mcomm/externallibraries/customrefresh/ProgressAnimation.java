package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAnimation extends Animation {
    final SwipyRefreshLayout layout;

    ProgressAnimation(SwipyRefreshLayout baseLayout) {
        this.layout = baseLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime,
                                    Transformation t) {
        // Passes the time straight through, so progress grows from 0 to 1.
        layout.setAnimationProgress(interpolatedTime);
    }
}
