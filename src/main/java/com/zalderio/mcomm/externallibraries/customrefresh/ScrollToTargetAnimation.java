package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScrollToTargetAnimation extends Animation {

    final SwipyRefreshLayout layout;

    ScrollToTargetAnimation(SwipyRefreshLayout swipyRefreshLayout) {
        layout = swipyRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = 0;
        // The target is spinnerFinalOffset down from the top, or that far up from the bottom when
        // directionTop is false.
        if (!layout.directionTop) {
            targetTop = layout.getMeasuredHeight() - (int) layout.spinnerFinalOffset;
        } else {
            targetTop = (int) layout.spinnerFinalOffset;
        }
        int startTop = layout.from;
        int targetDistance = startTop + (int) ((targetTop - layout.from) * interpolatedTime);
        // moveViews takes a change in position, so the current top is subtracted.
        int offset = targetDistance - layout.circleView.getTop();
        layout.moveViews(offset, false);
    }
}
