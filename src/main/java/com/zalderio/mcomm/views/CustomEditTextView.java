package com.zalderio.mcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.R;

/**
 * The Class CustomEditTextView.<br>
 * <br>
 * This is the Custom EditText class. Used to set particular font type to EditText. This will change the font of an
 * EditText.
 */
public class CustomEditTextView extends AppCompatEditText {

    /**
     * The TypedArray (attributes)
     */
    private TypedArray attributes;

    /**
     * Instantiates a new custom edit text view.
     *
     * @param context the context
     */
    public CustomEditTextView(Context context) {
        // Built from code, so neither the font nor the EditTextLabel appearance is applied.
        super(context);
    }

    /**
     * Instantiates a new custom edit text view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Instantiates a new custom edit text view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public CustomEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);

    }

    /**
     * Sets the typeface.
     *
     * @param index the new typeface
     */
    private void setTypeFace(int index) {
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
                attributes.getString(index));
        if (typeface != null)
            setTypeface(typeface);
    }

    /**
     * Apply Attributes.<br> Used to apply Font for EditText.
     *
     * @param context the activity<br>
     * @param attrs the Attribute Set<br>
     */
    public void applyAttributes(Context context, AttributeSet attrs) {

        try {

            // Kept in a field for setTypeFace; never recycled here.
            attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.CustomWidget);
            int n = attributes.getIndexCount();
            for (int i = 0; i < n; ++i) {
                int index = attributes.getIndex(i);
                // Index 0 of CustomWidget holds the font asset path; other indices are skipped.
                if (index == 0)
                    setTypeFace(index);
            }
            // Applied after the typeface, but a text appearance can carry its own typeface, so
            // this may override the custom font. It is skipped if font loading threw first, since
            // the catch ends the method.
            setTextAppearance(context, R.style.EditTextLabel);
        } catch (Exception e) {
			// A missing or bad font only logs, so the view still inflates with default styling.
			Logger.logError("Exception:", e.getMessage());
        }
    }
    
    
}
