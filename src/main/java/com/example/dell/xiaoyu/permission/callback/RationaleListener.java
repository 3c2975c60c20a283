package com.example.dell.xiaoyu.permission.callback;

import com.example.dell.xiaoyu.permission.request.RationaleRequest;

import java.util.List;

/**
 * Asked to explain why permissions are needed: before the request (beforeRequest true, when the
 * request explains first) and after the user refused permissions that may still be asked for
 * (beforeRequest false). Showing one of request's dialogs continues the flow from there; without
 * one, the flow ends with the result.
 */
public interface RationaleListener {
    void onRationale(RationaleRequest request, List<String> permissions, boolean beforeRequest);
}
