// Stands in for the project's own pull-to-refresh layout (its inner parts are not in the tree): the
// served Swipy SwipyRefreshLayout, pulled from the bottom, telling the project's OnRefreshListener.
package com.zalderio.mcomm.externallibraries.customrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class SwipyRefreshLayout extends com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout {

    public SwipyRefreshLayout(Context context) {
        super(context);
        // Pulled from the bottom; the library's default direction is the top.
        setDirection(SwipyRefreshLayoutDirection.BOTTOM);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDirection(SwipyRefreshLayoutDirection.BOTTOM);
    }

    /**
     * @param listener told when the user has pulled the content up from the bottom far enough, not
     *                 when refreshing is set from code.
     */
    public void setOnRefreshListener(
            final com.zalderio.mcomm.externallibraries.customrefresh.OnRefreshListener listener) {
        setOnRefreshListener(new com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                listener.onRefresh();
            }
        });
    }
}
