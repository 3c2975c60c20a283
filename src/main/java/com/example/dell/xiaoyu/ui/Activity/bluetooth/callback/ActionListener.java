/*
 * Single-method callback taking no arguments and returning nothing.
 */
package com.example.dell.xiaoyu.ui.Activity.bluetooth.callback;

public interface ActionListener {

  void onAction();
}
