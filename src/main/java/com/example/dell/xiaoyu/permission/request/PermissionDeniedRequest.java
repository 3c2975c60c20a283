package com.example.dell.xiaoyu.permission.request;

import java.util.List;

/**
 * Handed to a DeniedListener: tells the user the permissions must be turned on in the app's
 * settings and, if the user agrees, opens them; the result is delivered on return (or at once on
 * refusal).
 */
public class PermissionDeniedRequest {
    private final PermissionRequest request;

    PermissionDeniedRequest(PermissionRequest request) {
        this.request = request;
    }

    public void showSettingsDialog(List<String> permissions, String message, String positive, String negative) {
        request.showDialog(message, positive, negative, new Runnable() {
            @Override
            public void run() {
                request.openSettings();
            }
        });
    }

    public void showDeniedDialog(List<String> permissions, String message, String positive, String negative) {
        showSettingsDialog(permissions, message, positive, negative);
    }

    public void showDialog(List<String> permissions, String message, String positive, String negative) {
        showSettingsDialog(permissions, message, positive, negative);
    }
}
