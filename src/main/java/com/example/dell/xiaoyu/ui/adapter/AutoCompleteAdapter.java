/*
 * Feeds an autocomplete dropdown with the entries from a string list whose lowercase form starts
 * with the typed prefix. The Filter runs performFiltering on a worker thread over items, holding a
 * lock on that list. publishResults then swaps the matches into filtered, which getCount, getItem
 * and getView read. setItems replaces the source list under the same lock, so a filter pass never
 * sees a half-filled list, and the new entries count from the next filter pass.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Matches from the last filter pass. It is null until the first pass publishes and after a
     * pass with an empty prefix, and getCount reports both cases as zero rows.
     */
    private List<String> filtered;
    private AutoFilter filter;
    private List<String> items = new ArrayList<>();
    private Context context;

    public class ResultHolder {
        TextView nameView;
    }

    /**
     * Copies the keys into the adapter's own list, so later changes to itemKeys don't show up
     * here; a null list leaves it empty.
     */
    public AutoCompleteAdapter(Context context, List<String> itemKeys) {
        this.context = context;
        if (itemKeys != null) {
            items.addAll(itemKeys);
        }
    }

    @Override
    public int getCount() {
        return filtered == null ? 0 : filtered.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every filter request goes through one Filter
        // instance.
        if (filter == null) {
            filter = new AutoFilter();
        }

        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_auto_result, null);
            holder = new ResultHolder();
            holder.nameView = convertView.findViewById(R.id.tv_result_name);
            convertView.setTag(holder);
        } else {
            holder = (ResultHolder) convertView.getTag();
        }

        holder.nameView.setText(filtered.get(position));
        return convertView;
    }

    public void setItems(List<String> items) {
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    private class AutoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A null or empty prefix leaves values null and count 0, which empties the dropdown.
            if (prefix != null && prefix.length() != 0) {
                // Both the prefix and each item are lower-cased, so matching ignores case.
                prefix = prefix.toString().toLowerCase();

                final ArrayList<String> list = new ArrayList<>();
                synchronized (items) {
                    int count = items.size();
                    for (int i = 0; i < count; i++) {
                        final String value = items.get(i);
                        if (value != null && value.toLowerCase().startsWith((String)prefix)) {
                            list.add(value);
                        }
                    }
                }

                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For example, items "Apple", "apricot" and null with prefix "AP" give ["Apple",
            // "apricot"] and count 2, so the rows are refreshed. A prefix with no match gives
            // count 0 and invalidates the dropdown instead.
            filtered = (List<String>)results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
