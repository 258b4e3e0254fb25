/*
 * Lists filter options as rows of a label and a checkbox and keeps the selection in the
 * selectedValues array shared with the caller. A checked row's slot holds the option's value and
 * an unchecked one an empty string. getView sets each checkbox from its slot, and a
 * FilterClickListener set on every bind writes the new state back through setSelected.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalderio.mcomm.model.OptionItem;
import com.seldanix.ecommerce.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
    
    private Context context;
    
    private List<OptionItem> items;
    
    private LayoutInflater inflater = null;
    
    /**
     * Indexed by row position, so it must be at least as long as items; a null or empty slot means
     * unchecked, and the caller's array is written in place.
     */
    private String[] selectedValues;
    
    public FilterAdapter(Context context, List<OptionItem> items, String[] selectedValues) {
        super();
        this.context = context;
        this.items = items;
        this.selectedValues = selectedValues;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Checked rows store the option's value and unchecked rows store "", which getView, like null,
     * shows as unchecked.
     */
    final void setSelected(int position, boolean selected) {
        if (selected) {
            selectedValues[position] = items.get(position).getValue();
        } else {
            selectedValues[position] = "";
        }
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        
        FilterViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_item, parent, false);
            holder = new FilterViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.filter_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxSelector);
            convertView.setTag(holder);
        }
        holder = (FilterViewHolder) convertView.getTag();
        OptionItem optionItem = items.get(position);
        holder.title.setText(optionItem.getLabel());
        // The checkbox is set from the array on every bind, so a recycled row shows its new
        // position's state.
        if (TextUtils.isEmpty(selectedValues[position])) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        holder.checkBox.setTag(position);
        // A new listener on every bind replaces the one from the row's previous position, so a
        // click updates the right slot.
        holder.checkBox.setOnClickListener(new FilterClickListener(this, position));
        return convertView;
        
    }
    
}
