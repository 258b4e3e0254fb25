package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.service.ImageLoader;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * Category adapter to display the category item view.
 */
public class CategoryAdapter extends BaseAdapter {

    /**
     * Calling context.
     */
    private final Context context;

    /** Layout inflater for the rows */
    private LayoutInflater inflater = null;

    /** Category list */
    private final List<Category> categories;

    /** Current view for binding data */
    private View currentView;
    
    /**
     * Category view type
     */
    private final CategoryType type;

    /**
     * Category adapter constructor.
     * 
     * @param context Context param.
     * @param categories Category list.
     * @param type Current header type.
     */
    public CategoryAdapter(Context context, List categories, CategoryType type) {
        this.context = context;
        this.categories = categories;
        this.type = type;

        // Each adapter inflates with the context it was made with.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Build navigation view
     *
     * @param pos Current item position
     * @param convertView Current item view object.
     * @param parent parent adapter
     * @return adapter item view.
     */
    private View buildNavigationView(final int pos, View convertView, final ViewGroup parent) {
        
        // Each build method recycles convertView and stores its holder in the view tag; a
        // convertView from another layout would have the wrong holder fields filled.
        final Category data = categories.get(pos);

        currentView = convertView;

        CategoryHolder holder = null;

        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_navigation_item, parent, false);

            holder = new CategoryHolder(this);
            holder.navigationText = (TextView) currentView.findViewById(R.id.txt_item);
            currentView.setTag(holder);

        } else {
            holder = (CategoryHolder) currentView.getTag();
        }

        holder.navigationText.setText(data.getName());

        return currentView;
    }
    
    /**
     * Build sub category views.
     * 
     * @param pos Current item position
     * @param convertView Current item view object.
     * @param parent parent adapter
     * @return adapter item view.
     */
    private View buildSubCategoryView(final int pos, View convertView, final ViewGroup parent) {
        final Category data = categories.get(pos);

        currentView = convertView;

        CategoryHolder holder = null;

        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_category_item, parent, false);
            // Category holder
            holder = new CategoryHolder(this);

            // Initialize the views
            holder.categoryRowText = (TextView) currentView.findViewById(R.id.category_row_text);
            currentView.setTag(holder);

        } else {
            holder = (CategoryHolder) currentView.getTag();
        }

        holder.categoryRowText.setText(data.getName());

        return currentView;
    }
    
    /**
     * Build main category item view.
     * 
     * @param pos Current item position
     * @param convertView Current item view object.
     * @param parent parent adapter
     * @return adapter item view.
     */
    private View buildMainCategoryView(final int pos, View convertView, final ViewGroup parent) {
        // Get the corresponding data set
        final Category data = categories.get(pos);

        // Get the current view
        currentView = convertView;

        CategoryHolder holder = null;
        // Check if the current view is null
        if (currentView == null) {

            // Inflate the row layout from row_category_product_item.xml
            currentView = inflater.inflate(R.layout.row_category_product_item, parent, false);

            // Category holder
            holder = new CategoryHolder(this);

            // Initialize the views
            holder.categoryName = (TextView) currentView.findViewById(R.id.category_name);
            holder.categoryImage = (ImageView) currentView.findViewById(R.id.category_image);
            
            // Set the holder to the corresponding view as a tag
            currentView.setTag(holder);

        } else {
            // get holder back...much faster than inflate
            holder = (CategoryHolder) currentView.getTag();
        }

        // set an image and product name
        final String imageUrl = data.getImageUrl();
        // Without a URL the null model shows the placeholder and drops the recycled view's
        // image request.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageLoader.load(context, imageUrl, holder.categoryImage);
        } else {
            ImageLoader.load(context, null, holder.categoryImage);
        }

        holder.categoryName.setText(data.getName());

        return currentView;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int pos) {
        return categories.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout depends only on the type fixed at construction, so every row in one
        // adapter uses the same layout.
        switch (type) {
            case MAIN_CATEGORY:
                currentView = buildMainCategoryView(position, convertView, parent);
                break;

            case SUB_CATEGORY:
                currentView = buildSubCategoryView(position, convertView, parent);
                break;

            case NAVIGATION:
                currentView = buildNavigationView(position, convertView, parent);

        }
        return currentView;
    }
}
