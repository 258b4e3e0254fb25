package com.zalderio.mcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.R;

/**
 * The Class CustomButton.<br>
 * <br>
 * This is the Custom Button class. Used to set particular font type to button's textview.
 */
public class CustomButton extends Button {

    /**
	 * The TypedArray (attributes)
	 */
    private TypedArray attributes;

    /**
     * Instantiates a new custom button.
     *
     * @param context the context
     */
    public CustomButton(Context context) {
        // Built from code, so no attributes are read and the default font is kept.
        super(context);
    }

    /**
     * Instantiates a new custom button.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the Button constructor so the inflated text view exists before its typeface
        // is replaced.
        applyAttributes(context, attrs);
    }

    /**
     * Instantiates a new custom button.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Sets the typeface.
     *
     * @param index the new typeface
     */
    private void setTypeFace(int index) {
        // The attribute value is an asset path; createFromAsset throws if the file is missing, and
        // the exception is logged by applyAttributes.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
                attributes.getString(index));
        if (typeface != null)
            setTypeface(typeface);
    }

    /**
     * Apply Attributes.<br> Used to apply Font for button's text view.
     *
     * @param context the activity<br>
     * @param attrs the Attribute Set<br>
     */
    public void applyAttributes(Context context, AttributeSet attrs) {
        try {
            // The TypedArray is kept in a field so setTypeFace can read from it, and recycled once
            // the font is set.
            attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.CustomWidget);
            int n = attributes.getIndexCount();
            for (int i = 0; i < n; ++i) {
                int index = attributes.getIndex(i);
                // Only attribute index 0 of CustomWidget is treated as the font path; other
                // indices are ignored.
                if (index == 0)
                    setTypeFace(index);
            }
            attributes.recycle();

        } catch (Exception e) {
			// Any failure leaves the default typeface and is only logged, so inflation never fails
			// on a bad font.
			Logger.logError("Exception:", e.getMessage());
        }
    }
}
