/*
 * Runs the screen that enrolls a fingerprint on a Bluetooth lock and registers it with the server,
 * driven by frames that BleGattProfile delivers to the data listener set in initView. Each frame
 * is read as a command byte pair, a two-byte length and a payload, and the pair picks the branch:
 * the start button sends a 0601 frame, 0602 codes step the animation, code 0x10 leads to the 0605
 * prepare frame, and a 0606 success leads to a 0608 request whose chunks arrive through the OTA
 * listener into fingerprintData. A 0608 success calls saveFingerprint, whose server reply supplies
 * the rights sent in the 0801 frame, and a 0801 success calls confirmFingerPermission, whose
 * success ends enrollment. Both HTTP calls share ConfirmCallback, which branches on operationType.
 * canExit and cancelled together decide whether the user may leave, and starts and stops are
 * announced with a time_task broadcast.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.NetworkUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.GuideDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFingerprintAC extends BaseActivity implements BleConnectionManager.OfflineListener {
    private static final String TAG = AddFingerprintAC.class.getSimpleName();
    /**
     * Starts at 1, is reset to 1 by progress code 0x10 and goes up by one for each progress code
     * 0x01 to 0x06; for example three codes after a reset leave it at 4. sendEnrollStepCommand
     * sends this value as the step to repeat after an unclear-image report.
     */
    private int stepCount = 1; //录入步骤。
    /**
     * Read by ConfirmCallback when a response comes back, so saveFingerprint sets it to 1 and
     * confirmFingerPermission sets it to 2 before each request is sent.
     */
    private int operationType = 1;//1   保存新指纹。2  确认指纹权限。
    /**
     * First taken from payload[1] of the 0x10 progress frame, then replaced by payload[0] of a
     * successful 0801 reply; it goes into the prepare, permission and 0604 frames and is sent to
     * the server as toDeviceUserId.
     */
    private int deviceId;//设备给发送的 设备id
    /**
     * Filled from the save-fingerprint response; type 4 is rewritten to 1 before the permission
     * frame is built, and its value is written into byte 6 of that frame.
     */
    int userType;
    /**
     * Server-supplied group number, written as byte 16 of the permission frame.
     */
    private int userDeviceGroup;//设备组号
    private int lockNum;
    /**
     * Either "" (meaning four zero bytes in the permission frame) or a time string that dateFormat
     * must be able to parse.
     */
    private String beginTime;//开始时间。
    private String endTime;//结束时间
    /**
     * Two hex digits that become byte 15 of the permission frame; a single digit from the server
     * is padded with a leading zero.
     */
    private String weekHex;//星期。
    private PreferenceHelper prefs;
    private Context context;
    private BleGattProfile bluetoothHelper;
    /**
     * Holds the 16-byte 0104 payload as hex between echoing it back to the device and the 0105
     * result; it becomes the session key only when that result is 1.
     */
    private String tempKey;//临时密钥
    /**
     * Hex text built up from OTA chunks during a transfer; it is emptied when the user starts
     * enrollment and must be exactly 8896 characters long when the 0608 success arrives, or the
     * save is abandoned.
     */
    private StringBuilder fingerprintData = new StringBuilder("");//指纹数据
    /**
     * Goes false when the device acknowledges the start frame and true again on final success or
     * after the timeout dialog is confirmed; the back key and back image let the user leave only
     * when this or cancelled is true.
     */
    private boolean canExit = true;//是否可以退出，即是否可以返回（未开始，录入完毕，取消录入）。
    /**
     * Set by every stop path (user cancel, dialogs, failures, onRestart) and cleared only when the
     * user starts a new enrollment.
     */
    private boolean cancelled = false;//是否已取消录入
    /**
     * Copied from the save-fingerprint response and sent back unchanged in the confirm-permission
     * request.
     */
    private int randomNum;
    private AnimationDrawable animationDrawable;
    /**
     * onDestroy clears and then nulls this handler; the UI runnable in the data listener checks
     * for null so frames arriving after destruction are dropped.
     */
    private Handler handler = new Handler();
    /**
     * Read from the preferences in initView; when true the guide dialog is shown and the stored
     * flag is written false, so the guide appears once per preference store.
     */
    private boolean firstAdd = true;
    private WIFIReceiver wifiReceiver;
    private LoadingDialog loadingDialog;
    @BindView(R.id.tv_fingerprint_prompt)
    TextView tv_fingerprint_prompt;
    @BindView(R.id.tv_fingerprint_prompt2)
    TextView tv_fingerprint_prompt2;
    @BindView(R.id.tv_fingerprint_prompt3)
    TextView tv_fingerprint_prompt3;
    @BindView(R.id.btn_add_fingerprint)
    Button btn_add_fingerprint;
    @BindView(R.id.img_fingerprint_prompt2)
    ImageView img_fingerprint_prompt2;
    @BindView(R.id.img_fingerprint_prompt)
    GifView img_fingerprint_prompt;
    @BindView(R.id.img_fingerprint_success)
    ImageView img_fingerprint_success;
    private int retCode;
    /**
     * 蓝牙与网络状态监听。
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        // Only Bluetooth STATE_OFF and a missing active network show a dialog; the other Bluetooth
        // states fall through without action.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also registers ACTION_CONNECTION_STATE_CHANGED, but no case matches it
            // here, so such broadcasts do nothing.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:

                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Confirming puts the screen back to idle and sets cancelled, which
                            // lets the user leave even while canExit is false.
                            FingerDialog finger = new FingerDialog(AddFingerprintAC.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    cancelled = true;
                                    img_fingerprint_prompt2.setBackgroundResource(R.drawable.anim1_b1);
                                    btn_add_fingerprint.setText("开始录入");
                                    tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
                                    dismiss();
                                }
                            };
                            finger.hideInputControls();
                            finger.show();
                            break;
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // A null active network is treated as no network; a network that exists but is
                    // not connected does not reach this dialog.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info == null) {
                        // 没有网络
                        FingerDialog finger = new FingerDialog(AddFingerprintAC.this, "提示", "网络异常", false) {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                cancelled = true;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.anim1_b1);
                                btn_add_fingerprint.setText("开始录入");
                                tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
                                dismiss();
                            }
                        };
                        finger.hideInputControls();
                        finger.show();
                    }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.add_fingerprint_ac;
    }

    /**
     * Reads the first-run flag, sets up the loading dialog, installs the data, OTA, error and
     * offline listeners on the shared Bluetooth helper, and registers both broadcast receivers,
     * which onDestroy unregisters.
     */
    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        prefs.getString(BaseActivity.userId + "secret", "");
        // The default of true means a fresh install shows the guide dialog at the end of this
        // method.
        firstAdd = prefs.getBoolean("is_first_add_finger_print", true);
        context = this;
        Bundle bundle = getIntent().getExtras();
        String camera_string = bundle.getString("lick_id");
        // Shown 1.5 seconds after progress code 0x10; dismissed by any send progress callback, by
        // failures, by the 5-second timeout task and in onStop.
        loadingDialog = new LoadingDialog(this, "指纹添加中");
        //蓝牙接口。
        bluetoothHelper = BleGattProfile.getInstance(this);
        // Every frame goes through this listener; parsing happens on the calling thread, while all
        // view work is posted to the UI thread below.
        bluetoothHelper.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // Frames shorter than the four header bytes (command pair plus length) are
                // ignored.
                if (data == null || data.length < 4) {
                    return;
                }

                // Bytes 2 and 3 are turned to hex and read as one base-16 number; for example a
                // hex form of "0010" gives a payload length of 16.
                byte[] temp = new byte[2];
                temp[0] = data[2];
                temp[1] = data[3];
                int length = Integer.parseInt(HexUtils.bytesToHex(temp), 16);
                // A declared length larger than the bytes actually received drops the frame, which
                // keeps the copy loop below within the array.
                if (length > data.length - 4) {
                    return;
                }

                // Kept as a decimal string so the 0104 branch can require exactly "16" payload
                // bytes.
                final String dataLength = "" + length;
                final byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = data[i + 4];
                }
                // data and payload are captured as finals so the UI-thread runnable sees this
                // frame's bytes even if later frames arrive meanwhile.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null only after onDestroy, so frames that arrive while the activity is
                        // being torn down touch no views.
                        if (handler == null) {
                            return;
                        }
                        // 0601 is the device's reply to the start frame; only payload "01" blocks
                        // leaving and turns the button into the cancel button, other payloads
                        // change nothing.
                        if (data[0] == 0x06 && data[1] == 0x01) {
                            //接收到开始指令
                            String hexPayload = HexUtils.bytesToHex(payload);
                            if (hexPayload.equals("01")) {
                                canExit = false;//禁止退出
                                btn_add_fingerprint.setText("取消录入");
                                tv_fingerprint_prompt3.setVisibility(View.INVISIBLE);
                            }
                            HexUtils.bytesToHex(payload);
                        }
                        // 0602 frames report progress; payload[0] is a step or error code, and
                        // payload[1] carries the device user id for code 0x10.
                        if (data[0] == 0x06 && data[1] == 0x02) {
                            //录入过程反馈
                            HexUtils.bytesToHex(payload);
                            // After a user cancel, a progress frame resets the button and stops
                            // the time task, and the code check below still runs for the same
                            // frame.
                            if (cancelled) {
                                btn_add_fingerprint.setText("开始录入");
                                tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
                                sendTimeTaskCancel("1");
                            }

                            // Code 0x10 restarts the step count and, after 1.5 seconds, shows the
                            // loading dialog and sends the prepare frame for this device id.
                            if (payload[0] == 0x10) {
                                stepCount = 1;
                                deviceId = payload[1];
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.show();
                                        sendPrepareCommand();
                                    }
                                }, 1500);
                            } else if (payload[0] == 0x01) {
                                // Codes 0x01 to 0x06 each move the count on by one and start the
                                // matching animation drawable; 0x04 and 0x06 also change the hint
                                // text 600 ms later, after the animation has begun.
                                stepCount++;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.fingerprint_animation);
                                animationDrawable = (AnimationDrawable) img_fingerprint_prompt2.getBackground();
                                animationDrawable.start();
                            } else if (payload[0] == 0x02) {
                                stepCount++;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.fingerprint_animation2);
                                animationDrawable = (AnimationDrawable) img_fingerprint_prompt2.getBackground();
                                animationDrawable.start();
                            } else if (payload[0] == 0x03) {
                                stepCount++;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.fingerprint_animation3);
                                animationDrawable = (AnimationDrawable) img_fingerprint_prompt2.getBackground();
                                animationDrawable.start();
                            } else if (payload[0] == 0x04) {
                                stepCount++;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.fingerprint_animation4);
                                animationDrawable = (AnimationDrawable) img_fingerprint_prompt2.getBackground();
                                animationDrawable.start();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_fingerprint_prompt2.setText("手指稍用力平按指纹识别器,调整手指不同区域录制指纹。");
                                    }
                                }, 600);
                            } else if (payload[0] == 0x05) {
                                stepCount++;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.fingerprint_animation5);
                                animationDrawable = (AnimationDrawable) img_fingerprint_prompt2.getBackground();
                                animationDrawable.start();
                            } else if (payload[0] == 0x06) {
                                stepCount++;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.fingerprint_animation6);
                                animationDrawable = (AnimationDrawable) img_fingerprint_prompt2.getBackground();
                                animationDrawable.start();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_fingerprint_prompt2.setText("手指轻微向下稍用力按压指纹识别器,听到声音后抬起手指。");
                                    }
                                }, 600);
                            } else if (payload[0] == (byte) 0xF1) {
                                // Code 0xF1 shows a timeout dialog and stops the time task at
                                // once; only confirming the dialog resets the screen and allows
                                // leaving again.
                                final FingerDialog finger = new FingerDialog(AddFingerprintAC.this, "未录入成功", "指纹注册超时，请重试。", false) {
                                    @Override
                                    public void onConfirm() {
                                        dismiss();
                                        btn_add_fingerprint.setText("开始录入");
                                        tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
                                        img_fingerprint_prompt2.setBackgroundResource(R.drawable.anim1_b1);
                                        canExit = true;
                                    }

                                    @Override
                                    public void cancel() {
                                        super.cancel();
                                        dismiss();
                                    }
                                };
                                finger.hideInputControls();
                                finger.show();
                                sendTimeTaskCancel("1");
                            } else if (payload[0] == (byte) 0xF2) {
                                // Code 0xF2 only shows a toast, so enrollment carries on at the
                                // same step.
                                ToastUtil.showToast(AddFingerprintAC.this, "指纹按压太重");
                            } else if (payload[0] == (byte) 0xF3) {
                                // Code 0xF3 stops the time task now; confirming restarts it and,
                                // 600 ms later, resends the current stepCount so the device
                                // repeats that step, while cancelling just closes the dialog.
                                FingerDialog finger = new FingerDialog(AddFingerprintAC.this, "提示", "录入指纹不清晰，请重新录入。", false) {
                                    @Override
                                    public void onConfirm() {
                                        sendTimeTaskCancel("0");//发送广播通知时间任务开始。
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendEnrollStepCommand();
                                            }
                                        }, 600);
                                        dismiss();
                                    }

                                    @Override
                                    public void cancel() {
                                        super.cancel();
                                        dismiss();
                                    }
                                };
                                finger.hideInputControls();
                                finger.show();
                                sendTimeTaskCancel("1");
                            } else if (payload[0] == (byte) 0xF4) {
                                // Code 0xF4 only shows a toast; the device stays on the same step.
                                ToastUtil.showToast(AddFingerprintAC.this, "该区域已经存在，请调整手指其它区域录制");
                            }
                            HexUtils.bytesToHex(payload);

                        }
                        // 0605 from the device arms the 5-second timeout, which hides the loading
                        // dialog if no 0606 clears it first.
                        if (data[0] == 0x06 && data[1] == 0x05) {
                            //启动计时器
                            timeoutHandler.postDelayed(timeoutTask, 5000);
                        }
                        // removeCallbacksAndMessages(null) drops every pending post on
                        // timeoutHandler, which here is the timeout task; payload 1 then requests
                        // the template, payload 0 ends the attempt.
                        if (data[0] == 0x06 && data[1] == 0x06) {
                            //取消计时器
                            timeoutHandler.removeCallbacksAndMessages(null);
                            if (payload[0] == 1) {
                                // Fixed 0608 frame with a precomputed CRC; the template data it
                                // asks for arrives through the OTA listener, and a 0608 reply
                                // marks the end of the transfer.
                                bluetoothHelper.sendCommand("060800000000000000000000000000000000000000003469", new ProgressListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        // Any progress callback closes the loading dialog;
                                        // progress 3 is the one value reported to the user as a
                                        // write failure.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        if (progress == 3) {
                                            ToastUtil.showToast(AddFingerprintAC.this, "写入失败");
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });

                            }
                            if (payload[0] == 0) {
                                sendTimeTaskCancel("1");
                                ToastUtil.showToast(AddFingerprintAC.this, "准备失败");
                                loadingDialog.dismiss();
                                cancelled = true;
                                img_fingerprint_prompt2.setBackgroundResource(R.drawable.anim1_b1);
                            }
                        }
                        // 0608 reply: payload 1 means the transfer finished and payload 0 means it
                        // failed; a finished transfer is saved only if the buffered hex text has
                        // the expected length.
                        if (data[0] == 0x06 && data[1] == 0x08) {
                            if (payload[0] == 1) {
                                // The return leaves this runnable, so the 0801, 0104 and 0105
                                // checks are skipped for this frame; they test other command bytes
                                // anyway.
                                if (fingerprintData.toString().length() != 8896) {
                                    ToastUtil.showToast(AddFingerprintAC.this, "数据格式错误");
                                    cancelled = true;
                                    loadingDialog.dismiss();
                                    return;
                                }
                                saveFingerprint();
                            }
                            if (payload[0] == 0) {
                                sendTimeTaskCancel("1");
                                ToastUtil.showToast(AddFingerprintAC.this, "读取1002失败");
                                loadingDialog.dismiss();
                            }
                        }
                        // 0801 is the reply to the permission frame, with payload[0] the device
                        // user id and payload[1] the result; success moves on to the server
                        // confirmation.
                        if (data[0] == 0x08 && data[1] == 0x01) {
                            if (payload[1] == 1) {
                                //权限设置成功
                                deviceId = payload[0];
                                confirmFingerPermission(); //确认指纹权限
                            }
                            // On failure the permission frame is sent again straight away, so each
                            // failed reply produces one more attempt.
                            if (payload[1] == 0) {
                                sendUserPermissionCommand();//失败再次发送
                                ToastUtil.showToast(AddFingerprintAC.this, "权限设置失败");
                                loadingDialog.dismiss();
                            }
                        }
                        // 0104 carries a 16-byte key; it is echoed to the device as hex and kept
                        // in tempKey until the 0105 result decides whether it is used.
                        if (data[0] == 0x01 && data[1] == 0x04) {
                            if (dataLength.equals("16")) {
                                tempKey = HexUtils.bytesToHex(payload);
                                bluetoothHelper.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(AddFingerprintAC.this, "验证失败");
                            }
                        }
                        // 0105 is the result of that exchange; payload 1 installs tempKey as the
                        // session key, any other value clears it.
                        if (data[0] == 0x01 && data[1] == 0x05) {
                            //接收到验证结果
                            if (payload[0] == 1) {
                                // A successful exchange while enrollment is running (canExit
                                // false) puts the screen back to idle and marks it cancelled; the
                                // time task is stopped and ble_connect_ok is broadcast, an action
                                // wifiReceiver is registered for.
                                bluetoothHelper.setSessionKey(tempKey);
                                if (!canExit) {
                                    btn_add_fingerprint.setText("开始录入");
                                    tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
                                    cancelled = true;
                                    img_fingerprint_prompt2.setBackgroundResource(R.drawable.anim1_b1);
                                }
                                sendTimeTaskCancel("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (payload[0] != 1) {
                                bluetoothHelper.setSessionKey("");
                                ToastUtil.showToast(AddFingerprintAC.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // Each template chunk must begin with the bytes -17 (0xEF) and 1; matching chunks are
        // appended as hex, and any other chunk cancels the attempt and hides the loading dialog.
        bluetoothHelper.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                String log = data[0] + "," + data[1];
                if (data[0] == -17 && data[1] == 1) {
                    fingerprintData.append(HexUtils.bytesToHexString(data));
                } else {
                    ToastUtil.showToast(AddFingerprintAC.this, "数据格式错误");
                    cancelled = true;
                    loadingDialog.dismiss();
                }
            }
        });
        // The error callback acts only while the loading dialog is showing; it then reports no
        // response, hides the dialog and stops the time task on the UI thread.
        bluetoothHelper.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()) {
                    AddFingerprintAC.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(AddFingerprintAC.this, "设备无响应");
                            loadingDialog.dismiss();
                            sendTimeTaskCancel("1");
                        }
                    });
                }
            }
        });
        // onOffline below handles forced logout by showing the dialog and resetting the Bluetooth
        // helper.
        bluetoothHelper.setOfflineListener(this);
        // wifiReceiver shares the Bluetooth helper and deviceCode and listens for adapter and
        // connection changes plus the ble_connect and ble_connect_ok actions.
        wifiReceiver = new WIFIReceiver(bluetoothHelper, deviceCode);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter1.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter1.addAction("ble_connect");
        intentFilter1.addAction("ble_connect_ok");
        this.registerReceiver(wifiReceiver, intentFilter1);
        // Second filter for connectivityReceiver; both registrations are undone in onDestroy.
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter2.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, intentFilter2);
        // The flag is stored as false only after the guide is shown, so later visits skip it.
        if (firstAdd) {
            GuideDialog dialog = new GuideDialog(AddFingerprintAC.this);
            dialog.show();
            prefs.putValue("is_first_add_finger_print", false);
        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Handles the back image and the main button; the main button's label is the only record of
     * which stage the screen is in.
     */
    @OnClick({R.id.add_finger_img_back, R.id.btn_add_fingerprint})
    public void AddFingerprint(View view) {
        switch (view.getId()) {
            case R.id.add_finger_img_back:
                // Leaving returns RESULT_OK whenever it is allowed; during an active enrollment
                // the tap is ignored.
                if (canExit || cancelled) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.btn_add_fingerprint:
                // Labels are compared as exact strings: "开始录入" means idle, "取消录入" means running
                // and "录入完成" means done, so changing the texts changes the control flow.
                String btn_txt = btn_add_fingerprint.getText().toString();
                // "录入完成" finishes only when canExit is true; otherwise the code falls through to
                // the Bluetooth and network checks.
                if (btn_txt.equals("录入完成")) {
                    if (canExit) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                }
                // Bluetooth must be connected and enabled before any command is sent; otherwise a
                // dialog is shown and nothing else happens.
                if (bluetoothHelper.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothHelper.isBluetoothEnabled()) {
                    FingerDialog finger = new FingerDialog(AddFingerprintAC.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            cancelled = true;
                            btn_add_fingerprint.setText("开始录入");
                            tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
                            dismiss();
                        }
                    };
                    finger.hideInputControls();
                    finger.show();
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(this)) {
                    FingerDialog finger = new FingerDialog(AddFingerprintAC.this, "提示", "网络异常", false) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            cancelled = true;
                            btn_add_fingerprint.setText("开始录入");
                            tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
                            dismiss();
                        }
                    };
                    finger.hideInputControls();
                    finger.show();
                    return;
                }
                // Cancelling resets the screen and stops the time task at once; the reset frame
                // goes out 800 ms later.
                if (btn_txt.equals("取消录入")) {
                    cancelled = true;
                    sendTimeTaskCancel("1");//发送广播通知
                    img_fingerprint_prompt2.setBackgroundResource(R.drawable.anim1_b1);
                    btn_add_fingerprint.setText("开始录入");
                    // The delay gives the device time before the reset frame; onDestroy removes
                    // this post if the screen closes first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendResetCommand();
                        }
                    }, 800);
                } else if (btn_txt.equals("开始录入")) {
                    // Clears the previous template so a new transfer starts from an empty buffer,
                    // and clears cancelled before the start frame is sent.
                    fingerprintData.delete(0, fingerprintData.length());
                    cancelled = false;
                    img_fingerprint_prompt2.setBackgroundResource(R.drawable.fingerprint_animation);
                    sendTimeTaskCancel("0");//发送广播通知时间任务开始。
                    // Posted with zero delay, so the start frame is sent after this click handler
                    // has returned.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendCancelCommand();
                        }
                    }, 0);
                }
                break;
        }
    }

    /**
     * Any RESULT_OK from a screen started from here closes this one with RESULT_OK as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * onKeyDown below handles KEYCODE_BACK itself.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Unregisters both receivers, then clears and nulls handler so posted work is dropped and the
     * UI runnable ignores later frames.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(connectivityReceiver);
        //清空消息
        handler.removeCallbacksAndMessages(null);
        // The null check in the data listener's UI runnable relies on this assignment.
        handler = null;
    }

    /**
     * Back is always consumed here; the screen closes only when canExit or cancelled allows it,
     * and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            if (canExit || cancelled) {
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Coming back from the background marks the attempt as cancelled, which lets the user leave;
     * the views are not reset here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!cancelled) {
            cancelled = true;
        }
    }

    /**
     * Stops the loading dialog from staying up while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 保存指纹
     */
    public void saveFingerprint() {
        // The heartbeat is turned on only when AppState.flagD is set, and ConfirmCallback turns it
        // off again when the response or error arrives.
        if (AppState.flagD)
            bluetoothHelper.enableHeartbeat();
        // Must be set before the request so ConfirmCallback runs the save branch.
        operationType = 1;
        // The key string passed to CipherUtil comes from Base64-decoding a constant, and the
        // buffered hex template is decrypted in ECB mode before upload.
        byte[] bytes = Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT);
        String target = new String(bytes);
        String fingerprint = CipherUtil.decrypt(this.fingerprintData.toString(), target, "ECB");


        // Sends userId, the lower-cased deviceCode, the decrypted template and the device user id;
        // the reply supplies the user type, group and random number.
        String url = String.format(NetField.TESTSERVICES, "user/saveFingerForBle");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceId", deviceCode.toLowerCase());
        params.put("fingerprint", fingerprint);
        params.put("toDeviceUserId", deviceId + "");
        // Read, write and connect timeouts are each 10 seconds, and a timeout reaches
        // ConfirmCallback.onError.
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .readTimeOut(10000)
                .writeTimeOut(10000)
                .connTimeOut(10000)
                .execute(new ConfirmCallback());
    }

    /**
     * 录入前的设置。
     */
    private void sendPrepareCommand() {
        // deviceId is written as two uppercase hex digits, for example 3 becomes "03", and parsed
        // back into byte 4 so the string and the array hold the same value.
        String deviceHex = String.format("%02X", deviceId); //设备id
        // The CRC is computed from this 22-entry array, not from the hex string, so the array and
        // the string body must be kept in step byte for byte; bytes 2 and 3 give a payload length
        // of 1.
        int[] values = new int[22];
        values[0] = 0x06;
        values[1] = 0x05;
        values[2] = 0x00;
        values[3] = 0x01;
        values[4] = Integer.parseInt(deviceHex, 16);
        values[5] = 0x00;
        values[6] = 0x00;
        values[7] = 0x00;
        values[8] = 0x00;
        values[9] = 0x00;
        values[10] = 0x00;
        values[11] = 0x00;
        values[12] = 0x00;
        values[13] = 0x00;
        values[14] = 0x00;
        values[15] = 0x00;
        values[16] = 0x00;
        values[17] = 0x00;
        values[18] = 0x00;
        values[19] = 0x00;
        values[20] = 0x00;
        values[21] = 0x00;
        // The CRC16 is written as four lowercase hex digits, for example 0x1A2B becomes "1a2b",
        // and appended after the 22-byte body.
        String crc = String.format("%04x", Crc16Utils.crc16OfInts(values));
        String line = String.format("06050001%s0000000000000000000000000000000000%s", deviceHex, crc);
        // The same listener pattern is used by every sender below: any progress closes the loading
        // dialog and progress 3 shows a write failure.
        bluetoothHelper.sendCommand(line, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (progress == 3) {
                    ToastUtil.showToast(AddFingerprintAC.this, "写入失败");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 重新发送当前录入步骤。
     */
    private void sendEnrollStepCommand() {
        // Same layout as the prepare frame with command 06 F2, carrying stepCount as its one
        // payload byte; for example stepCount 4 is sent as "04".
        String step = String.format("%02X", stepCount); //录入步骤
        int[] values = new int[22];
        values[0] = 0x06;
        values[1] = 0xF2;
        values[2] = 0x00;
        values[3] = 0x01;
        values[4] = Integer.parseInt(step, 16);
        values[5] = 0x00;
        values[6] = 0x00;
        values[7] = 0x00;
        values[8] = 0x00;
        values[9] = 0x00;
        values[10] = 0x00;
        values[11] = 0x00;
        values[12] = 0x00;
        values[13] = 0x00;
        values[14] = 0x00;
        values[15] = 0x00;
        values[16] = 0x00;
        values[17] = 0x00;
        values[18] = 0x00;
        values[19] = 0x00;
        values[20] = 0x00;
        values[21] = 0x00;
        // As in sendPrepareCommand, the CRC comes from values and is appended as four lowercase
        // hex digits.
        String crc = String.format("%04x", Crc16Utils.crc16OfInts(values));
        String line = String.format("06f20001%s0000000000000000000000000000000000%s", step, crc);
        bluetoothHelper.sendCommand(line, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (progress == 3) {
                    ToastUtil.showToast(AddFingerprintAC.this, "写入失败");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 发送开始录入指令。
     */
    private void sendCancelCommand() {
        // Fixed 0601 frame with a zero length field and a precomputed CRC; the device's 0601 reply
        // with payload 01 is what switches the button to "取消录入".
        bluetoothHelper.sendCommand("06010000000000000000000000000000000000000000ADF0", new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (progress == 3) {
                    ToastUtil.showToast(AddFingerprintAC.this, "写入失败");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 确认指纹权限。
     */
    private void confirmFingerPermission() {
        // Heartbeat handling matches saveFingerprint: on when AppState.flagD is set, off again in
        // ConfirmCallback.
        if (AppState.flagD)
            bluetoothHelper.enableHeartbeat();
        // Must be set before the request so ConfirmCallback runs the confirmation branch and, on
        // failure, sends the 0604 frame.
        operationType = 2;
        // Sends the device user id from the 0801 reply and the randomNum from the earlier save
        // response.
        String url = String.format(NetField.TESTSERVICES, "user/confirmFingerPerission2");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceId", deviceCode.toLowerCase());
        params.put("toDeviceUserId", deviceId + "");
        params.put("randomNum", randomNum + "");
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .readTimeOut(10000)
                .writeTimeOut(10000)
                .connTimeOut(10000)
                .execute(new ConfirmCallback());
    }

    /**
     * 发送完成录入的步骤。
     */
    private void sendEnrollCompleteCommand() {
        // Fixed frame with a precomputed CRC, sent after the server confirms; its progress
        // callbacks do nothing, so a failed write is not reported.
        bluetoothHelper.sendCommand("010000000000000000000000000000000000000000008BC7", new ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 发送用户权限
     */
    private void sendUserPermissionCommand() {
        // This local userId is the device user id in hex and hides the account userId used in the
        // HTTP requests.
        String userId = String.format("%02X", deviceId); //设备id
        String userType = String.format("%02X", this.userType);//用户类型
        String userLockNum = String.format("%02X", this.lockNum);
        String deviceGroup = String.format("%02X", this.userDeviceGroup);//设备组号

        // Permission frame: command 08 01, length 0x0E (14) covering bytes 4 to 17 (fingerprint
        // number, device user id, user type, four start-time bytes, four end-time bytes, week,
        // group, lock number), then four reserved zero bytes.
        int[] values = new int[22];

        // values feeds only the CRC; the strings array below carries the same bytes as hex text,
        // so both must be changed together.
        values[0] = 0x08;
        values[1] = 0x01;
        values[2] = 0x00;
        values[3] = 0x0E;

        values[4] = 0x00;//finger指纹编号

        values[5] = deviceId;//设备id

        values[6] = this.userType;//用户类型

        // Times are seconds since the epoch split big-endian into four bytes; for example
        // 1700000000 seconds is hex "6553f100", giving 0x65, 0x53, 0xF1, 0x00.
        if ("".equals(beginTime)) {
            values[7] = 0;
            values[8] = 0;
            values[9] = 0;
            values[10] = 0;
        } else {
            try {
                Date startDate = dateFormat.parse(beginTime);
                // Long.toHexString adds no leading zeros, so the four substrings assume at least
                // eight hex digits; a parse failure only prints the stack trace.
                String s = java.lang.Long.toHexString(startDate.getTime() / 1000);//开始时间
                values[7] = Integer.parseInt(s.substring(0, 2), 16);
                values[8] = Integer.parseInt(s.substring(2, 4), 16);
                values[9] = Integer.parseInt(s.substring(4, 6), 16);
                values[10] = Integer.parseInt(s.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // An empty end time gives four zero bytes, the same rule as for the start time.
        if ("".equals(endTime)) {
            values[11] = 0;
            values[12] = 0;
            values[13] = 0;
            values[14] = 0;
        } else {
            try {
                Date endDate = dateFormat.parse(endTime);
                String s = java.lang.Long.toHexString(endDate.getTime() / 1000);//结束时间
                values[11] = Integer.parseInt(s.substring(0, 2), 16);
                values[12] = Integer.parseInt(s.substring(2, 4), 16);
                values[13] = Integer.parseInt(s.substring(4, 6), 16);
                values[14] = Integer.parseInt(s.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // weekHex must be valid hex; for type 2 the callback pads a single digit, for example "5"
        // becomes "05".
        values[15] = Integer.parseInt(weekHex, 16);//周
        values[16] = userDeviceGroup;//组号

        values[17] = lockNum;
        values[18] = 0x00;
        values[19] = 0x00;
        values[20] = 0x00;
        values[21] = 0x00;

        // The CRC covers the 22 entries of values and is appended as four lowercase hex digits
        // after the body.
        String crc = String.format("%04x", Crc16Utils.crc16OfInts(values));
        // Hex text for the same 22 bytes: %02X fields are uppercase while toHexString time bytes
        // are lowercase.
        String[] strings = new String[22];
        strings[0] = "08";
        strings[1] = "01";
        strings[2] = "00";
        strings[3] = "0E";
        strings[4] = "00";//finger指纹编号
        strings[5] = userId;//设备id
        strings[6] = userType;//用户类型
        // Same time split as above, producing two-digit hex pieces instead of ints.
        if (beginTime.equals("")) {
            strings[7] = "00";
            strings[8] = "00";
            strings[9] = "00";
            strings[10] = "00";
        } else {
            try {
                Date startDate = dateFormat.parse(beginTime);
                String s1 = java.lang.Long.toHexString(startDate.getTime() / 1000);//开始时间
                strings[7] = s1.substring(0, 2);
                strings[8] = (s1.substring(2, 4));
                strings[9] = (s1.substring(4, 6));
                strings[10] = (s1.substring(6, 8));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (endTime.equals("")) {
            strings[11] = ("00");
            strings[12] = ("00");
            strings[13] = ("00");
            strings[14] = ("00");
        } else {
            try {
                Date endDate1 = dateFormat.parse(endTime);
                String s2 = java.lang.Long.toHexString(endDate1.getTime() / 1000);//结束时间
                strings[11] = s2.substring(0, 2);
                strings[12] = (s2.substring(2, 4));
                strings[13] = (s2.substring(4, 6));
                strings[14] = (s2.substring(6, 8));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        strings[15] = weekHex;//周

        strings[16] = deviceGroup;//组号

        strings[17] = userLockNum;
        strings[18] = "00";//预留
        strings[19] = "00";//预留
        strings[20] = "00";//预留
        strings[21] = "00";//预留
        // Joining the 22 pieces gives the 44-character body that the CRC is appended to.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            buffer.append(strings[i]);
        }
        // The device answers with 0801, handled in the data listener.
        bluetoothHelper.sendCommand(buffer.toString() + crc, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (progress == 3) {
                    ToastUtil.showToast(AddFingerprintAC.this, "写入失败");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 发送错误重置。
     */
    private void sendResetCommand() {
        // Fixed 06F1 frame with a precomputed CRC, sent 800 ms after the user cancels enrollment.
        bluetoothHelper.sendCommand("06F10000000000000000000000000000000000000000490F", new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (progress == 3) {
                    ToastUtil.showToast(AddFingerprintAC.this, "写入失败");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 发送 06 04 指令（确认指纹权限失败时调用）。
     */
    private void sendAuthCommand() {
        // Builds a 0604 frame with one payload byte, the device user id; it is sent whenever the
        // confirmation request fails.
        int[] values = new int[1];
        values[0] = deviceId;
        // Encoding and CRC are left to CommandFrame, unlike the hand-built frames above.
        CommandFrame commandFrame = new CommandFrame(0x06, 0x04, 1, values);
        commandFrame.encode();

        bluetoothHelper.sendCommand(commandFrame.encode(), new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (progress == 3) {
                    ToastUtil.showToast(AddFingerprintAC.this, "写入失败");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 保存指纹与确认指纹权限的网络回调。
     */
    private class ConfirmCallback extends StringCallback {
        /**
         * Handles both HTTP calls; operationType at response time decides between the save branch
         * (1) and the confirmation branch (2).
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AddFingerprintAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            sendTimeTaskCancel("1");
            showEnrolmentStopped();
            if (operationType == 2) {
                sendAuthCommand();
            }
            if (AppState.flagD)
                bluetoothHelper.disableHeartbeat();
        }

        /**
         * The heartbeat is turned off before parsing so it is off on every response path.
         */
        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD)
                bluetoothHelper.disableHeartbeat();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                // A missing retCode or message throws JSONException and goes to the catch below,
                // which treats it like a failure.
                retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // A missing "data" object becomes an empty one, so a 200 reply without it fails
                // later at getJSONObject and takes the catch path.
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson == null) dataJson = new JSONObject();
                // 200 means success, 500103 means the account was logged out elsewhere, and any
                // other code is shown as the server message.
                if (retCode == 200) {
                    // The user's rights are read from the nested data object and turned into the
                    // fields that sendUserPermissionCommand encodes.
                    if (operationType == 1) {
                        JSONObject innerJson = dataJson.getJSONObject("data");
                        userType = innerJson.getInt("userType");//指纹用户类型
                        userDeviceGroup = innerJson.getInt("userDeviceGroup");//设备组号
                        randomNum = innerJson.getInt("randomNum");//随机数

                        // Types 1 and 4 are sent as type 1 with no time limits, lock number or
                        // weekdays.
                        if (userType == 4 || userType == 1) {
                            userType = 1;
                            beginTime = ("");
                            endTime = ("");
                            lockNum = (0);
                            weekHex = ("00");
                        }
                        // Type 2 takes a start and end time plus weekdays; the lock number stays
                        // 0.
                        if (userType == 2) {
                            beginTime = (innerJson.getString("beginTime"));
                            endTime = (innerJson.getString("endTime"));
                            lockNum = (0);
                            weekHex = (innerJson.getString("week"));
                            // Pads a one-digit week value so parseInt and the hex frame both get
                            // two digits.
                            if (weekHex.length() == 1) {
                                weekHex = "0" + weekHex;
                            }
                        }
                        // Type 3 takes a start and end time plus a lock number; weekdays stay
                        // "00".
                        if (userType == 3) {
                            beginTime = (innerJson.getString("beginTime"));
                            endTime = (innerJson.getString("endTime"));
                            lockNum = (innerJson.getInt("lockNum"));
                            weekHex = ("00");
                        }
                        // Type 11 carries no time limits, lock number or weekdays, like type 1,
                        // but keeps its own type number.
                        if (userType == 11) {
                            beginTime = ("");
                            endTime = ("");
                            lockNum = (0);
                            weekHex = ("00");
                        }
                        //发送用户权限
                        sendUserPermissionCommand();
                    }
                    // Confirmation success finishes the flow: the completion frame is sent, the
                    // time task stops, leaving is allowed and the button becomes "录入完成" so the
                    // next tap closes the screen.
                    if (operationType == 2) {
                        // Sent before the UI switches to the success state; its write result is
                        // not checked.
                        sendEnrollCompleteCommand();
                        sendTimeTaskCancel("1");
                        canExit = true;
                        loadingDialog.dismiss();
                        img_fingerprint_prompt2.setVisibility(View.GONE);
                        img_fingerprint_success.setVisibility(View.VISIBLE);
                        img_fingerprint_success.setImageResource(R.drawable.iv_finger_print_success);
                        // This label makes the next main-button tap finish the screen with
                        // RESULT_OK.
                        btn_add_fingerprint.setText("录入完成");
                        tv_fingerprint_prompt.setText("指纹已添加");
                        tv_fingerprint_prompt2.setTextColor(getResources().getColor(R.color.black00));
                        tv_fingerprint_prompt3.setVisibility(View.INVISIBLE);
                    }
                } else if (retCode == 500103) {
                    // Only the forced-logout dialog is shown here; the enrollment UI is left as it
                    // is.
                    try {
                        String offlineTime = dataJson.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(AddFingerprintAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed confirmation sends the 0604 frame; in every case the time task
                    // stops and the screen returns to idle.
                    if (operationType == 2) {
                        sendAuthCommand();
                    }
                    sendTimeTaskCancel("1");
                    Toast.makeText(AddFingerprintAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    showEnrolmentStopped();
                }
            } catch (JSONException e) {
                // Parse errors follow the same path as a failed response, including the 0604 frame
                // during confirmation.
                if (operationType == 2) {
                    sendAuthCommand();
                }
                sendTimeTaskCancel("1");
                showEnrolmentStopped();
                e.printStackTrace();
            }
        }

        /**
         * Closes the loading dialog and puts the screen back to "开始录入", so the user can start
         * again or leave.
         */
        private void showEnrolmentStopped() {
            loadingDialog.dismiss();
            cancelled = true;
            img_fingerprint_prompt2.setBackgroundResource(R.drawable.anim1_b1);
            btn_add_fingerprint.setText("开始录入");
            tv_fingerprint_prompt3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the Bluetooth helper when the account has been logged out elsewhere.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        // The helper is reset and its shared instance cleared after the logout dialog is shown.
        bluetoothHelper.reset();
        bluetoothHelper.clearInstance();
    }

    /**
     * Broadcasts time_task with extra "cancel": "0" when enrollment starts or restarts and "1"
     * whenever it stops; this class only sends it.
     */
    private void sendTimeTaskCancel(String type) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", type);
        sendBroadcast((intent));
    }

    /**
     * Posted by a 0605 frame and removed by a 0606 frame.
     */
    private Runnable timeoutTask = new DismissTask();
    /**
     * Bound to the main looper, so timeoutTask runs on the UI thread.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Parses server start and end times in the device's default time zone, so the epoch seconds
     * written to the lock depend on that zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Closes the loading dialog when the device sent 0605 but no 0606 within 5 seconds; it shows
     * no message.
     */
    private final class DismissTask implements Runnable {
        @Override
        public void run() {
            // The check runs when the task fires, so a dialog already closed by another path is
            // left alone.
            if (loadingDialog.isShowing()) {
                AddFingerprintAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }
}
