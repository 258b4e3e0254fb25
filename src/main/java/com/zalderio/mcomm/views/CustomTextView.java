package com.zalderio.mcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.R;

/**
 * The Class CustomTextView.<br>
 * <br>
 * This is the Custom TextView class. Used to set particular font type to Textview.
 */
public class CustomTextView extends TextView {

    /**
     * The TypedArray (attributes).
     */
    private TypedArray attributes;

    /**
     * Instantiates a new custom text view.
     *
     * @param context the context
     */
    public CustomTextView(Context context) {
        // Built from code, so no custom font is applied.
        super(context);
    }

    /**
     * Instantiates a new custom text view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Instantiates a new custom text view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Sets the typeface.
     *
     * @param index the new typeface
     */
    private void setTypeFace(int index) {
        // Unlike the button and edit text, the index check lives here, so callers may pass any
        // index.
        if (index == 0) {
            Typeface typeface = Typeface.createFromAsset(getResources()
                    .getAssets(), attributes.getString(index));
            if (typeface != null)
                setTypeface(typeface);
        }
    }

    /**
     * Apply Attributes.Used to apply Font for Textview.
     *
     * @param context the activity
     * @param attrs the attribute set
     */
    public void applyAttributes(Context context, AttributeSet attrs) {

        try {

            // Kept in a field for setTypeFace; never recycled here.
            attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.CustomWidget);
            int n = attributes.getIndexCount();
            for (int i = 0; i < n; ++i) {
                int index = attributes.getIndex(i);
                setTypeFace(index);
            }
        } catch (Exception e) {
			// Font errors are only logged; the view keeps its default typeface.
			Logger.logError("Exception:", e.getMessage());
        }

    }
}
