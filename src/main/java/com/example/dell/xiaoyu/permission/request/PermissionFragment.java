/*
 * Headless fragment, added once per activity under a fixed tag, that makes the system permission
 * request and opens the settings screen for one PermissionRequest. It keeps that request in
 * pending. When the matching callback arrives, it clears pending and then calls onAnswered after a
 * permission answer, or finish after a return from settings.
 */
package com.example.dell.xiaoyu.permission.request;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Invisible fragment through which a {@link PermissionRequest} asks Android and opens the app's
 * settings, so that the answers come back to the request and not to the screen.
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "permission_request";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_SETTINGS = 2;
    private PermissionRequest pending;

    static PermissionFragment of(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Reuses any fragment already added under TAG, so repeated requests from one activity
        // share a single instance and its pending slot.
        Fragment existing = manager.findFragmentByTag(TAG);
        if (existing instanceof PermissionFragment) {
            return (PermissionFragment) existing;
        }
        PermissionFragment fragment = new PermissionFragment();
        // commitNow attaches the fragment synchronously, so requestPermissions and requireContext
        // can be used on it right away.
        manager.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    void request(PermissionRequest request, List<String> permissions) {
        // Replaces any earlier pending request; only the most recent one gets the answer.
        pending = request;
        requestPermissions(permissions.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    void openSettings(PermissionRequest request) {
        pending = request;
        // The package URI opens this app's own details page in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().getPackageName(), null));
        startActivityForResult(intent, REQUEST_SETTINGS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS && pending != null) {
            // Taking pending and clearing it before the call means a late or repeated delivery is
            // ignored, while the callback can still start a new request that sets pending again.
            PermissionRequest request = pending;
            pending = null;
            request.onAnswered();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTINGS && pending != null) {
            PermissionRequest request = pending;
            pending = null;
            request.finish();
        }
    }
}
