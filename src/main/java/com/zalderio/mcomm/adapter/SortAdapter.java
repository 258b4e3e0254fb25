/*
 * Supplies list rows for a sort chooser: each String item shows in a sort_item row, and the check
 * indicator is visible only on the row at selectedPosition. getView routes through fillView, which
 * builds a row only in SORT mode. getSortView reuses a recycled row through the SortViewHolder
 * stored in its tag. The holder and the returned view live in instance fields that each getView
 * call overwrites.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * SortAdapter class is used for binding data for sort.
 * 
 */
public class SortAdapter extends BaseAdapter {

	private static final String TAG = Logger.getTag(SortAdapter.class);

	private Context context;

	private List items;

	/**
	 * Static, so shared by all instances and reassigned on construction and on every getView.
	 */
	private static LayoutInflater inflater = null;

	private int selectedPosition;

	private SortViewHolder holder = null;

	private View currentView;

	private SortAdapterMode mode;

	public SortAdapter(Context context, List items, int selectedPosition,SortAdapterMode mode) {
		this.context = context;
		this.items = items;
		this.selectedPosition = selectedPosition;
		this.mode = mode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * In any mode but SORT, currentView keeps the view from the previous call.
	 */
	private void fillView(final int position, View convertView, ViewGroup parent) {
		switch (this.mode) {
		case SORT:
			currentView = getSortView(position, convertView, parent);
			break;
		default:
			break;
		}
	}

	private View getSortView(final int position, View convertView, ViewGroup parent) {
		currentView = convertView;
		if (convertView == null) {
			currentView = inflater.inflate(R.layout.sort_item, parent, false);
			holder = new SortViewHolder(this);
			holder.valueText = (TextView) currentView.findViewById(R.id.sort_value);
			holder.selectionIndicator = (ImageView) currentView.findViewById(R.id.selection_indiacator);
			currentView.setTag(holder);
		}
		// Reading the tag back covers both a new and a recycled row; for a new row it yields the
		// holder created just above.
		holder = (SortViewHolder) currentView.getTag();
		String data = (String) items.get(position);
		holder.valueText.setText(data);
		if (selectedPosition == position) {
			holder.selectionIndicator.setVisibility(View.VISIBLE);
		} else {
			holder.selectionIndicator.setVisibility(View.GONE);
		}
		return currentView;
	}

	/**
	 * This method is used to set the selected position with the value of click.
	 * 
	 * @param position the position of selected item.
	 */
	public void setSelectedPosition(int position) {
		// Does not notify the list; the caller must call notifyDataSetChanged for the indicator to
		// move.
		selectedPosition = position;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			holder = null;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			fillView(position, convertView, parent);
		} catch (Exception e) {
			Logger.logError(TAG, e.getMessage());
		}
		return currentView;
	}

}
