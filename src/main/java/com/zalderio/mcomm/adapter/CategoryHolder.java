package com.zalderio.mcomm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Catgory holder used to hold category data.
 *
 */
public class CategoryHolder {

    /**
     * Category item view.
     */
    TextView categoryName;
    
    /**
     * Navigation item text
     */
    TextView navigationText;
    
    /**
     * Category item view.
     */
    ImageView categoryImage;
    
    /**
     * Row text used by the sub category layout.
     */
    TextView categoryRowText;

    /**
     * Category adapter.
     */
    final CategoryAdapter adapter;

    /**
     * Constructor to initialize the view.
     * 
     * @param adapter Category adapter.
     */
    public CategoryHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
