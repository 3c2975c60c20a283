package com.codbking.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list-style adapter contract that has an extra empty-view hook.
 */
public abstract interface WidgetAdapter
{
  public abstract void unregisterDataSetObserver(DataSetObserver paramDataSetObserver);

  public abstract void registerDataSetObserver(DataSetObserver paramDataSetObserver);

  public abstract View getView(int paramInt, View paramView, ViewGroup paramViewGroup);

  public abstract int getCount();

  public abstract View getEmptyView(View paramView, ViewGroup paramViewGroup);
}
