package com.example.dell.xiaoyu.permission.callback;

import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;

import java.util.List;

/**
 * Told of the permissions the user refused for good (Android will not ask again); request can send
 * the user to the app's settings. Without its dialog, the flow ends with the result.
 */
public interface DeniedListener {
    void onDenied(PermissionDeniedRequest request, List<String> permissions);
}
