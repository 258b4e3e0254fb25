package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressSyncAnimation extends Animation {
    final SwipyRefreshLayout layout;

    ProgressSyncAnimation(SwipyRefreshLayout swipyRefreshLayout) {
        this.layout = swipyRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime,
                                    Transformation t) {
        // Hands each frame's time to applyRefreshOffset, so the offset moves in step with the
        // animation.
        layout.applyRefreshOffset(interpolatedTime);
    }
}
