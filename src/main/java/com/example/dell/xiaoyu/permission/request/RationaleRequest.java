/*
 * Lets a RationaleListener show one explanation dialog for a PermissionRequest, and each of the
 * six public methods leads to showRationaleDialog. The positive button asks Android again for the
 * given permissions. The negative button finishes the request with its current result.
 */
package com.example.dell.xiaoyu.permission.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Handed to a RationaleListener: shows why permissions are needed and, if the user agrees, asks
 * Android for them; if not, the request ends with its result.
 */
public class RationaleRequest {
    private final PermissionRequest request;

    /**
     * Package-private, so only code in this package, such as PermissionRequest, can create one.
     */
    RationaleRequest(PermissionRequest request) {
        this.request = request;
    }

    public void showRationaleDialog(List<String> permissions, String message, String positive, String negative) {
        // Copying now means later changes to the caller's list do not alter what the positive
        // button asks for.
        final List<String> toAsk = new ArrayList<>(permissions);
        // showDialog marks a dialog as shown, which stops the request from finishing as soon as
        // the listener returns.
        request.showDialog(message, positive, negative, new Runnable() {
            @Override
            public void run() {
                // The answer returns through PermissionFragment to onAnswered, so a new refusal
                // can reach the listeners again.
                request.ask(toAsk);
            }
        });
    }

    public void showReasonDialog(List<String> permissions, String message, String positive, String negative) {
        showRationaleDialog(permissions, message, positive, negative);
    }

    public void showRequestReasonDialog(List<String> permissions, String message, String positive, String negative) {
        showRationaleDialog(permissions, message, positive, negative);
    }

    public void showRationale(List<String> permissions, String message, String positive, String negative) {
        showRationaleDialog(permissions, message, positive, negative);
    }

    public void showDialog(List<String> permissions, String message, String positive, String negative) {
        showRationaleDialog(permissions, message, positive, negative);
    }

    public void continueRequest(List<String> permissions, String message, String positive, String negative) {
        showRationaleDialog(permissions, message, positive, negative);
    }
}
