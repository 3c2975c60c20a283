/*
 * Exposes a string list through the ItemList interface, keeping the caller's list by reference.
 */
package com.example.dell.xiaoyu.ui.adapter;

import java.util.List;

public class StringListAdapter implements ItemList {

    private List<String> items;

    public StringListAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < size()) {
            return items.get(index);
        }

        // Out-of-range indexes, e.g. -1 or size(), return the Integer 0 instead of throwing.
        return 0;
    }

    @Override
    public int indexOf(Object value) {
        return items.indexOf(value);
    }
}
