/*
 * Reports which permissions from two fixed groups the app has not been granted: the two location
 * permissions, or the two storage permissions plus camera. Each method checks every permission in
 * its array in order and returns only the denied ones, keeping array order. An empty result means
 * all of them are granted.
 */
package com.example.dell.xiaoyu.ui.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断获取权限
 */

public final class PermissionUtils {
    private static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static String[] locationPermissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION};

    public static String[] getMissingLocationPermissions(Context context) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : locationPermissions) {
            // Checks the permission through the ContextCompat helper and compares its result to
            // PERMISSION_DENIED.
            int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
            // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so
            // comparing with DENIED picks out exactly the ungranted permissions.
            if (permissionStatus == PackageManager.PERMISSION_DENIED)
                missingPermissions.add(permission);
        }
        // Sizing the target array to the list lets toArray fill and return that same array.
        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }

    public static String[] getMissingStoragePermissions(Context context) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : storagePermissions) {
            int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
            if (permissionStatus == PackageManager.PERMISSION_DENIED)
                missingPermissions.add(permission);
        }
        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }
}
