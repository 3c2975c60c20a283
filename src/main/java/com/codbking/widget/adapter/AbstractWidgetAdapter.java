/*
 * Partial WidgetAdapter that keeps the registered DataSetObservers and returns no empty view,
 * leaving getView and getCount to subclasses.
 */
package com.codbking.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWidgetAdapter
  implements WidgetAdapter
{
  private List<DataSetObserver> observers;

  public void registerDataSetObserver(DataSetObserver observer)
  {
    // The list is created on the first registration, so unregistering before then does nothing,
    // and the same observer can be added twice.
    if (this.observers == null)
      this.observers = new LinkedList();
    this.observers.add(observer);
  }

  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    if (this.observers != null)
      this.observers.remove(observer);
  }

  public View getEmptyView(View convertView, ViewGroup parent)
  {
    return null;
  }

}
