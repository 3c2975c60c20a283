/*
 * Declares what a widget adapter supplies: observer registration, a view per position, an item
 * count and an optional empty view, the last of which AbstractWidgetAdapter gives as null.
 */
package com.codbking.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface WidgetAdapter
{
  public abstract void unregisterDataSetObserver(DataSetObserver observer);

  public abstract void registerDataSetObserver(DataSetObserver observer);

  public abstract View getView(int position, View convertView, ViewGroup parent);

  public abstract int getCount();

  public abstract View getEmptyView(View convertView, ViewGroup parent);
}
