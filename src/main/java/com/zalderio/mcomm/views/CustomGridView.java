package com.zalderio.mcomm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * The Class CustomGridView.<br>
 * <br>
 * This is the CustomGridView used to match the height of the GridView with its child list items.
 */
public class CustomGridView extends GridView {

    /**
     * The view is expanded.
     */
    boolean expanded = false;

    /**
     * Instantiates a new custom grid view.
     *
     * @param context the context
     */
    public CustomGridView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new custom grid view.
     *
     * @param context the context
     * @param attrs the attribute set
     */
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new custom grid view.
     *
     * @param context the context
     * @param attrs the attribute set
     * @param defStyle the default style
     */
    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Checks if the view is expanded.
     *
     * @return true, if view is expanded.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.GridView#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When expanded, measure against the largest possible height so the
        // grid becomes as tall as all of its rows
        if (isExpanded()) {
            // MEASURED_SIZE_MASK with AT_MOST lets the grid report the full height of all rows
            // instead of the parent's limit, so it can sit inside a scrolling parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height into the layout params keeps that full height on later
            // layout passes; it assumes params are already set, which is true once the view is
            // attached.
            params.height = getMeasuredHeight();
        } else {
            // When not expanded the grid measures normally and scrolls inside its own bounds.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Sets the expanded (flag) as true if view is expanded.
     *
     * @param expanded the new expanded
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
