/*
 * Implements AdapterView.OnItemSelectedListener with both callbacks left empty, so an adapter view
 * can hold a listener that reacts to no selection change.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item selection listener that ignores all selection events.
 */
class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // do nothing
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
}
