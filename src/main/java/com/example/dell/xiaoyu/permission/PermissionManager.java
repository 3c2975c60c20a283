/*
 * Builds a PermissionRequest bound to one FragmentActivity: with or init wraps the activity, then
 * permissions or permission turn the varargs into a list for a new request. Each call creates new
 * objects, and nothing is cached.
 */
package com.example.dell.xiaoyu.permission;

import androidx.fragment.app.FragmentActivity;

import com.example.dell.xiaoyu.permission.request.PermissionRequest;

import java.util.Arrays;

/**
 * Entry of the runtime-permission flow: {@code PermissionManager.with(activity).permissions(...)}
 * gives the {@link PermissionRequest} that asks Android for them.
 */
public class PermissionManager {
    private final FragmentActivity activity;

    /**
     * Private, so instances come only from with or init.
     */
    private PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(FragmentActivity activity) {
        return new PermissionManager(activity);
    }

    public static PermissionManager init(FragmentActivity activity) {
        return with(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        // The list from Arrays.asList is copied by the PermissionRequest constructor, so later
        // changes to the varargs array do not reach the request.
        return new PermissionRequest(activity, Arrays.asList(permissions));
    }

    public PermissionRequest permission(String... permissions) {
        return permissions(permissions);
    }
}
