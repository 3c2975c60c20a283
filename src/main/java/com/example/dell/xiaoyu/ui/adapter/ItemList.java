/*
 * Read-only indexed view of items: size, lookup by index, and reverse lookup.
 */
package com.example.dell.xiaoyu.ui.adapter;

public interface ItemList<T> {
    int size();
    T getItem(int index);
    int indexOf(T item);
}
