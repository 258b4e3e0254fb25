// Stands in for the project's own copy of PagerSlidingTabStrip (not in the tree): the served
// com.astuetz.PagerSlidingTabStrip plus the static tab width the app sets before inflating a strip.
package com.zalderio.mcomm.externallibraries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    /** Width in px of every tab of every strip; 0 leaves the library's own tab widths. */
    public static int tabWidth;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the tabs again from the pager's adapter, each tabWidth wide. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (tabWidth > 0) {
            // The strip's one child is the row of tabs.
            ViewGroup tabsContainer = (ViewGroup) getChildAt(0);
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                // Replaces the library's tab params, so shouldExpand no longer spreads the tabs.
                tabsContainer.getChildAt(i).setLayoutParams(
                        new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
