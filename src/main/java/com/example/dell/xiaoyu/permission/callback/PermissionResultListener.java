package com.example.dell.xiaoyu.permission.callback;

import java.util.List;

/**
 * End of a permission request: whether all were granted, which were granted and which denied.
 */
public interface PermissionResultListener {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
