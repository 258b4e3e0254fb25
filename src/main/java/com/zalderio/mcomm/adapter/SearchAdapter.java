package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderio.mcomm.model.EntityRef;
import com.zalderio.mcomm.model.NamedEntity;
import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * The Class SearchAdapter.
 */
public class SearchAdapter extends BaseAdapter {

    /** The Constant TAG. */
    private static final String TAG = Logger.getTag(SearchAdapter.class);

    /** The inflater. */
    LayoutInflater inflater = null;

    /** The context. */
    Context context;

    /** The data. */
    private List data;

    /** The result list. */
    List<EntityRef> resultList = null;

    /** The mode. */
    private SearchMode mode;

    /** The search text. */
    EditText searchText;

    /** The current view. */
    private View currentView;

    /** Listener for the delete action of a history row. */
    private View.OnClickListener itemClickListener;

    /** The view holder. */
    SearchSuggestionHolder viewHolder;

    /**
     * Instantiates a new search adapter.
     * 
     * @param packageContext the package context.
     * @param data the data
     * @param userSearchEditText the user search edit text.
     * @param searchmode the searchmode.
     */
    public SearchAdapter(final Context packageContext, final List data, final EditText userSearchEditText,
            final SearchMode searchmode) {
        inflater = (LayoutInflater) packageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = packageContext;
        this.data = data;
        searchText = userSearchEditText;
        mode = searchmode;
    }

    /**
     * Only SEARCH_HISTORY and PRE_SEARCH bind a row; for any other mode currentView keeps its last
     * value, and getView returns that.
     */
    private void updateView(final int position, final View convertView, final ViewGroup group) {
        switch (mode) {
        case SEARCH_HISTORY:
            currentView = bindSearchHistoryRow(position, convertView, group);
            break;
        case PRE_SEARCH:
            currentView = bindPreSearchRow(position, convertView, group);
            break;
        default:
        }
    }

    /**
     * Binds the pre search row.
     * 
     * @param position the position
     * @param convertView the convert view
     * @param group the group
     * @return the view
     */
    private View bindPreSearchRow(final int position, final View convertView, final ViewGroup group) {
        currentView = convertView;
        // In PRE_SEARCH mode every item must be a NamedEntity, and in SEARCH_HISTORY mode an
        // EntityRef; a wrong type throws, and getView logs it.
        NamedEntity entity = (NamedEntity) data.get(position);
        // A row is inflated only when there is no recycled view; the holder rides along as the
        // view's tag and is read back below.
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_searchview, group, false);
            viewHolder = new SearchSuggestionHolder(this);
            viewHolder.primaryText = (TextView) currentView.findViewById(R.id.textViewItem);
            // Pre-search rows hide both controls, so their holder never gets secondaryText or
            // icon.
            currentView.findViewById(R.id.delete).setVisibility(View.GONE);
            currentView.findViewById(R.id.searchPick).setVisibility(View.GONE);
            currentView.setTag(viewHolder);
        }
        viewHolder = (SearchSuggestionHolder) currentView.getTag();
        viewHolder.primaryText.setText(entity.getName());
        return currentView;
    }

    /**
     * Binds the search history row.
     * 
     * @param position the position
     * @param convertView the convert view
     * @param group the group
     * @return the view
     */
    private View bindSearchHistoryRow(final int position, final View convertView, final ViewGroup group) {
        currentView = convertView;
        EntityRef entity = (EntityRef) data.get(position);

        if (currentView == null) {

            currentView = inflater.inflate(R.layout.row_searchview, group, false);
            viewHolder = new SearchSuggestionHolder(this);
            viewHolder.primaryText = (TextView) currentView.findViewById(R.id.textViewItem);
            viewHolder.secondaryText = (TextView) currentView.findViewById(R.id.delete);
            viewHolder.icon = (ImageView) currentView.findViewById(R.id.searchPick);
            // The delete listener is attached only when a row is first inflated, so
            // setItemClickListener must be called before the list builds rows.
            viewHolder.secondaryText.setOnClickListener(itemClickListener);
            currentView.setTag(viewHolder);
        }
        viewHolder = (SearchSuggestionHolder) currentView.getTag();
        viewHolder.primaryText.setText(entity.getName());
        // The delete control carries the entry id and the pick icon the name, so the click
        // handlers can tell which row was tapped.
        viewHolder.secondaryText.setTag(entity.getId());
        viewHolder.icon.setTag(entity.getName());
        viewHolder.icon.setOnClickListener(new SuggestionClickListener(this));
        return currentView;
    }

    public void setItemClickListener(final View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // The item id is just the position.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup group) {

        try {
            // Any exception while binding is logged and swallowed; the returned view is then
            // whatever currentView last held, possibly null.
            viewHolder = null;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            updateView(position, convertView, group);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }

        return currentView;
    }

}
