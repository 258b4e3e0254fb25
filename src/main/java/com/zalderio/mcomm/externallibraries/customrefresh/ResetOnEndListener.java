package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.animation.Animation;

class ResetOnEndListener implements Animation.AnimationListener {
    final SwipyRefreshLayout layout;

    ResetOnEndListener(SwipyRefreshLayout refreshLayout) {
        this.layout = refreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When scale mode is off, the spinner is scaled down next, with no listener run after
        // that.
        if (!layout.scale) {
            layout.startScaleDownAnimation(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
};
