package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ColorAlphaAnimation extends Animation {
    final SwipyRefreshLayout layout;
    final int startAlpha;
    final int endAlpha;

    ColorAlphaAnimation(SwipyRefreshLayout swipyRefreshLayout, int startingAlpha, int endingAlpha) {
        this.layout = swipyRefreshLayout;
        this.startAlpha = startingAlpha;
        this.endAlpha = endingAlpha;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Straight-line blend between the two alphas, truncated to int. For example, going from 76
        // to 255 at time 0.5 gives 165.
        int alpha = (int) (startAlpha + (endAlpha - startAlpha)
                * interpolatedTime);
        layout.progressDrawable.setAlpha(alpha);
    }
}
