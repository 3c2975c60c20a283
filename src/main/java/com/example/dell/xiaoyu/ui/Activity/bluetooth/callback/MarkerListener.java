/*
 * Empty interface with no methods; it declares nothing to implement.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

public interface MarkerListener {
}
