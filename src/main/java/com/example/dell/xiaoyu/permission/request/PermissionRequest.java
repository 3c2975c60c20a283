package com.example.dell.xiaoyu.permission.request;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One request for runtime permissions. Once started (request/start), it runs on the main thread
 * after the caller's code, so listeners set after starting are still used:
 * <ol>
 * <li>all granted already: the result is delivered;</li>
 * <li>with explainBeforeRequest and a rationale listener, that listener is asked first
 * (beforeRequest true);</li>
 * <li>Android is asked; refused permissions that may be asked again go to the rationale
 * listener (beforeRequest false), permanently refused ones to the denied listener;</li>
 * <li>the result listener gets whether all were granted, the granted and the denied ones.</li>
 * </ol>
 * The listeners continue the flow through the dialogs of {@link RationaleRequest} (ask again) and
 * {@link PermissionDeniedRequest} (open the app's settings); without a dialog the flow ends.
 */
public class PermissionRequest {
    private final FragmentActivity activity;
    private final List<String> permissions;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RationaleListener rationaleListener;
    private DeniedListener deniedListener;
    private PermissionResultListener resultListener;
    private boolean explainBeforeRequest;
    private boolean started;
    private boolean dialogShown;

    public PermissionRequest(FragmentActivity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = new ArrayList<>(permissions);
    }

    /** Has the rationale listener explain the permissions before Android is asked. */
    public void explainBeforeRequest() {
        explainBeforeRequest = true;
    }

    public void explainReasonBeforeRequest() {
        explainBeforeRequest();
    }

    public void enableRationale() {
        explainBeforeRequest();
    }

    public void prepare() {
        explainBeforeRequest();
    }

    public void setRationaleListener(RationaleListener listener) {
        rationaleListener = listener;
    }

    public void onRationale(RationaleListener listener) {
        setRationaleListener(listener);
    }

    public void onExplainReason(RationaleListener listener) {
        setRationaleListener(listener);
    }

    public void onExplainRequestReason(RationaleListener listener) {
        setRationaleListener(listener);
    }

    public void rationale(RationaleListener listener) {
        setRationaleListener(listener);
    }

    public void setDeniedListener(DeniedListener listener) {
        deniedListener = listener;
    }

    public void onDenied(DeniedListener listener) {
        setDeniedListener(listener);
    }

    public void onForwardToSettings(DeniedListener listener) {
        setDeniedListener(listener);
    }

    public void denied(DeniedListener listener) {
        setDeniedListener(listener);
    }

    public void setResultListener(PermissionResultListener listener) {
        resultListener = listener;
    }

    public void result(PermissionResultListener listener) {
        setResultListener(listener);
    }

    /** Starts the request; its steps run after the caller's code on the main thread. */
    public void request() {
        if (started) return;
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                begin();
            }
        });
    }

    public void start() {
        request();
    }

    public void request(PermissionResultListener listener) {
        setResultListener(listener);
        request();
    }

    public void requestPermissions(PermissionResultListener listener) {
        request(listener);
    }

    private void begin() {
        List<String> missing = denied();
        if (missing.isEmpty()) {
            finish();
        } else if (explainBeforeRequest && rationaleListener != null) {
            dialogShown = false;
            rationaleListener.onRationale(new RationaleRequest(this), missing, true);
            if (!dialogShown) finish();
        } else {
            ask(missing);
        }
    }

    /** Asks Android for permissions; the answer comes back through {@link #onAnswered}. */
    void ask(List<String> toAsk) {
        PermissionFragment.of(activity).request(this, toAsk);
    }

    /** Called once Android answered the request. */
    void onAnswered() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            finish();
            return;
        }
        List<String> askAgain = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                askAgain.add(permission);
            } else {
                refused.add(permission);
            }
        }
        if (rationaleListener != null && !askAgain.isEmpty()) {
            dialogShown = false;
            rationaleListener.onRationale(new RationaleRequest(this), askAgain, false);
            if (dialogShown) return;
        }
        if (deniedListener != null && !refused.isEmpty()) {
            dialogShown = false;
            deniedListener.onDenied(new PermissionDeniedRequest(this), refused);
            if (dialogShown) return;
        }
        finish();
    }

    /** Opens the app's settings page; the result is delivered when the user comes back. */
    void openSettings() {
        PermissionFragment.of(activity).openSettings(this);
    }

    /** Delivers the result: whether all were granted, the granted and the denied ones. */
    void finish() {
        if (resultListener == null) return;
        List<String> denied = denied();
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        resultListener.onResult(denied.isEmpty(), granted, denied);
    }

    /** Shows a dialog with message; positive runs onPositive, negative ends with the result. */
    void showDialog(String message, String positive, String negative, final Runnable onPositive) {
        dialogShown = true;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositive.run();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
