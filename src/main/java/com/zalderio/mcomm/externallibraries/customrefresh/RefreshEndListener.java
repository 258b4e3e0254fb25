package com.zalderio.mcomm.externallibraries.customrefresh;

import android.view.View;
import android.view.animation.Animation;

class RefreshEndListener implements Animation.AnimationListener {
    final SwipyRefreshLayout layout;

    RefreshEndListener(SwipyRefreshLayout refreshLayout) {
        this.layout = refreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // While still refreshing, the spinner is made fully opaque and started. The listener is
        // told only when notifyRefresh is set.
        if (layout.refreshing) {
            layout.progressDrawable.setAlpha(255);
            layout.progressDrawable.start();
            if (layout.notifyRefresh && layout.listener != null) {
                layout.listener.onRefresh();
            }
        } else {
            // Once refreshing has stopped, the spinner is hidden and either its scale or its
            // position is reset.
            layout.progressDrawable.stop();
            layout.circleView.setVisibility(View.GONE);
            layout.setColorViewAlpha(255);
            if (layout.scale) {
                layout.setAnimationProgress(0);
            } else {
                layout.moveViews(layout.originalOffsetTop - layout.currentTargetOffsetTop, true);
            }
        }
        // Resyncs the cached offset with the view's real top after any move above.
        layout.currentTargetOffsetTop = layout.circleView.getTop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
};
