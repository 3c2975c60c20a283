/*
 * A broadcast receiver that ties Bluetooth adapter changes and the app's "ble_connect" and
 * "ble_connect_ok" broadcasts to a loading dialog and a "time_task" broadcast. When the adapter
 * turns off, and on "ble_connect", it sends "time_task" with cancel set to "0". On "ble_connect",
 * and when the adapter turns on, it shows the dialog if the held BleGattProfile reports a state
 * other than disconnected. "ble_connect_ok" dismisses the dialog and drops it.
 */
package com.example.dell.xiaoyu.ui.other;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;

public class WIFIReceiver extends BroadcastReceiver {
    /**
     * Last reported adapter state; it is 0 when the intent carries no EXTRA_STATE.
     */
    private int bluetoothState;
    /**
     * One dialog is reused across broadcasts. It is created lazily and set to null after
     * dismissal, so the next show builds a new one.
     */
    private LoadingDialog dialog;
    private BleGattProfile bluetooth;

    public WIFIReceiver(BleGattProfile bluetooth, String level) {
        this.bluetooth = bluetooth;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Intermediate states such as turning on or turning off fall through without any
                // action.
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_OFF:
                        Intent recordIntent = new Intent("time_task");
                        recordIntent.putExtra("cancel", "0");
                        context.sendBroadcast(recordIntent);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Any state other than disconnected, such as connecting or connected,
                        // shows the dialog.
                        if (bluetooth.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                            if (dialog == null) {
                                dialog = new LoadingDialog(context, "");
                            }
                            dialog.show();
                        }
                        break;
                }
                break;
            case "ble_connect_ok":
                // The null check makes a repeated "ble_connect_ok" harmless.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                break;
            case "ble_connect":
                Intent recordIntent = new Intent("time_task");
                recordIntent.putExtra("cancel", "0");
                context.sendBroadcast(recordIntent);
                if (bluetooth.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                    if (dialog == null) {
                        dialog = new LoadingDialog(context, "");
                    }
                    dialog.show();
                }
                break;
        }
    }
}
