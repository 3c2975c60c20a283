/*
 * Settings screen for one lock. initView reads the lock's configuration from the launching
 * Intent's extras, shows it in switches and text rows, and hides or shows rows by device model
 * string. Changes go out two ways: as fixed command frames over Bluetooth, or as server requests.
 * Before a server request the code disconnects Bluetooth if it is connected and records
 * operationType, and the request is issued with an OperationCallback. Deleting the lock runs
 * through a popup that collects a reason, then a CountDownDialog that checks the login password
 * and sends sendInitCommand(0) and later sendInitCommand(1). A firmware upgrade shows a tips
 * dialog for five seconds, then calls requestUpgradeBin.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import b.f.a.a.b.c_2;

import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.tools.NetworkUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleClient;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Fragment.UpgradeTipsDialogFragment;
import com.example.dell.xiaoyu.ui.other.BleStatus;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.CountDownDialog;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.OkDialog;
import com.example.dell.xiaoyu.ui.view.ProgressDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LockSetAC extends BaseActivity implements BleClient.NotifyListener, BleClient.OfflineListener {
    private static final String TAG = LockSetAC.class.getSimpleName();
    @BindView(R.id.sw_network)
    Switch sw_network;
    @BindView(R.id.new_update)
    ImageView new_update;
    @BindView(R.id.tv_wake_up)
    TextView tv_wake_up;
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;
    @BindView(R.id.re_volume)
    RelativeLayout re_volume;
    @BindView(R.id.view_volume)
    View view_volume;
    @BindView(R.id.re_ins)
    RelativeLayout re_ins;
    @BindView(R.id.view_ins)
    View view_ins;
    @BindView(R.id.re_gesture)
    RelativeLayout re_gesture;
    @BindView(R.id.reSync)
    RelativeLayout reSync;
    @BindView(R.id.viewSync)
    View viewSync;
    @BindView(R.id.sw_lock_default)
    Switch sw_lock_default;
    @BindView(R.id.sw_lock_auto_close)
    Switch sw_lock_auto_close;
    @BindView(R.id.sw_lock_more)
    Switch sw_lock_more;
    @BindView(R.id.sw_economy)
    Switch sw_economy;
    @BindView(R.id.tv_delete_lock)
    TextView tv_delete_lock;
    @BindView(R.id.tv_lock_off_on)
    TextView tv_lock_off_on;
    @BindView(R.id.tvNotLock)
    TextView tvNotLock;
    @BindView(R.id.tv_dormancy)
    TextView tv_dormancy;
    @BindView(R.id.tv_lock_version)
    TextView tv_lock_version;
    @BindView(R.id.re_lock_auto_close)
    RelativeLayout re_lock_auto_close;
    @BindView(R.id.re_lock_more)
    RelativeLayout re_lock_more;
    @BindView(R.id.re_lock_more_view)
    View re_lock_more_view;
    @BindView(R.id.re_firmware_version)
    RelativeLayout re_firmware_version;
    @BindView(R.id.auto_close_view)
    View auto_close_view;

    private String lockName;
    private String lockNumber;
    /**
     * Set to true when the delete CountDownDialog's countdown finishes and back to false once
     * deletion is confirmed.
     */
    private boolean isDormant;
    private String deviceCode;
    private String deviceModel2;
    private String electricityUpdateTime;

    private int electricityRatio;

    /**
     * Written just before each request: 12 for the auto-close update, 7 for the open-mode switch
     * and 8 for the network-mode change.
     */
    private int operationType;
    private String wifiName;
    private String wifiPwd;
    private int firmwareId;
    private int lockVersion;
    private String companyCode;
    private String companyCode2;
    private int powerSavingMode;
    /**
     * Holds the "wait_time" extra, shown in seconds; 0 is displayed as off.
     */
    private int scanCount;
    /**
     * Holds the "rest_period" extra in seconds; initView turns it into the dormancy label.
     */
    private int maxAttempts;
    private int upgradeStatus;
    private int autoClose;
    private int autoLockout;
    /**
     * Holds the "open" extra: 1 means single-person unlock, anything else multi-person.
     */
    private int cursor;
    private int checkedCount;
    /**
     * A value of 2 hides the delete-lock row.
     */
    private int master;
    private int volume;
    private int fingerprintNum;
    private int fingerprintTotalNum;
    private String firmwareVersion;


    /**
     * Each list is filled in initView with six labels, and index 0 always means off.
     */
    private ArrayList dormancyOptions = new ArrayList<>();
    private ArrayList autoCloseOptions = new ArrayList<>();
    private String bindIds;
    private String locationId;
    private String deleteReason;
    private PopupWindow popupWindow;
    /**
     * Created with the activity, so the five-second upgrade delay runs its Runnable on that
     * thread.
     */
    private Handler delayHandler = new Handler();
    private CountDownDialog alertDialog;
    private OkDialog progressDialog;
    private ProgressDialog upgradeDialog;

    private int autoCloseFlag;
    private String upgradeCode;

    private Context context24;
    private LoadingDialog loadingDialog;
    private BleGattProfile bluetoothManager;

    /**
     * Together with hours, this splits the wake-up period into whole days and leftover hours, e.g.
     * 50 gives 2 and 2.
     */
    private int connectStatus;

    private int hours;

    private List<String> deviceNames = new ArrayList<>();

    private Map<String, Set<String>> cacheMap2 = new HashMap<>();

    private List<AppPwdBean.AppPwd> appPasswords = new ArrayList<>();


    /**
     * Sends a constant frame through writeCommand; nothing in it changes per lock or per call.
     */
    private void sendLockInfoCommand() {
        String command = "09000000010000000000000000000000000000000000539D";
        writeCommand(command);
    }


    /**
     * Builds a fresh PopupWindow each time it runs. The reason comes from one of five radio
     * buttons or from free text, and the free text wins.
     */
    private void showDeleteDevicePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.del_device_pop, null);
        final RadioButton cb1 = (RadioButton) contentView.findViewById(R.id.del_device_cb1);
        final RadioButton cb2 = (RadioButton) contentView.findViewById(R.id.del_device_cb2);
        final RadioButton cb3 = (RadioButton) contentView.findViewById(R.id.del_device_cb3);
        final RadioButton cb4 = (RadioButton) contentView.findViewById(R.id.del_device_cb4);
        final RadioButton cb5 = (RadioButton) contentView.findViewById(R.id.del_device_cb5);
        final EditText ed_del_reason = (EditText) contentView.findViewById(R.id.ed_del_reason);
        // 输入自定义原因时取消所有选项
        ed_del_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the text clears all five radio buttons, so a preset reason and typed
                // text don't start out both selected.
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(false);
                cb4.setChecked(false);
                cb5.setChecked(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView dd_next = (TextView) contentView.findViewById(R.id.dd_next);
        dd_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The first checked button in order cb1..cb5 supplies the reason; if none is
                // checked it stays null.
                String reason = null;
                if (cb1.isChecked()) {
                    reason = cb1.getText().toString();
                } else if (cb2.isChecked()) {
                    reason = cb2.getText().toString();
                } else if (cb3.isChecked()) {
                    reason = cb3.getText().toString();
                } else if (cb4.isChecked()) {
                    reason = cb4.getText().toString();
                } else if (cb5.isChecked()) {
                    reason = cb5.getText().toString();
                }
                // Non-empty typed text replaces a radio reason, even one checked after typing.
                if (ed_del_reason.getText().length() > 0) {
                    reason = ed_del_reason.getText().toString();
                }

                // A null or empty reason stops here with a toast, so deleteReason only ever
                // receives non-empty text.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(LockSetAC.this, "请填写删除原因");
                    return;
                }
                deleteReason = reason;

                // The dialog is given fingerprintNum. Its callbacks decide the rest of the delete
                // flow: password check, countdown timeout, and final confirmation.
                alertDialog = new CountDownDialog(LockSetAC.this, fingerprintNum) {
                    @Override
                    public void onPasswordSubmit(String pwd) {
                        super.onPasswordSubmit(pwd);
                        // The network check runs first; the Bluetooth check after it is only
                        // reached when online.
                        if (!NetworkUtils.isNetworkConnected(LockSetAC.this)) {
                            ToastUtil.showToast(LockSetAC.this, "网络连接异常");
                            return;
                        }

                        // Both conditions must hold: a non-zero connect state and isConnected();
                        // otherwise the disconnected dialog is shown.
                        if ((bluetoothManager.getConnectState() != 0) && bluetoothManager.isConnected()) {
                            // A blank or whitespace-only password only shows a toast; anything
                            // else goes to requestUserPassword.
                            if (TextUtils.isEmpty(pwd.trim())) {
                                Toast.makeText(LockSetAC.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                            } else {
                                requestUserPassword(pwd);
                            }
                        } else {
                            showBluetoothDisconnectedDialog();
                        }
                    }

                    @Override
                    public void onCountdownFinished() {
                        super.onCountdownFinished();
                        isDormant = true;
                    }

                    @Override
                    public void onConfirmDelete() {
                        // Confirming sends sendInitCommand(1), clears isDormant and closes the
                        // reason popup.
                        super.cancel();
                        sendInitCommand(1);
                        isDormant = false;
                        popupWindow.dismiss();
                    }
                };
                // The dialog is shown and sendInitCommand(0) is sent at once, before any password
                // has been entered.
                alertDialog.show();
                sendInitCommand(0);
            }
        });

        TextView del_device_cancel = (TextView) contentView.findViewById(R.id.del_device_cancel);
        del_device_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        // Both the cancel and reuse buttons only close the popup; no command or request is sent.
        Button dd_reuse = (Button) contentView.findViewById(R.id.dd_reuse);
        dd_reuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams lp = LockSetAC.this.getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is open; onDismiss puts it back to 1.0.
        lp.alpha = 0.7f;
        LockSetAC.this.getWindow().setAttributes(lp);

        popupWindow.setOutsideTouchable(true);
        // Outside touches are enabled just above and the popup was created focusable, so the
        // forwarding branch is skipped and the method returns true && false = false, leaving
        // touches to normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!popupWindow.isOutsideTouchable()) {
                    View contentView = popupWindow.getContentView();
                    if (contentView != null) {
                        contentView.dispatchTouchEvent(event);
                    }
                }
                return popupWindow.isFocusable() && !popupWindow.isOutsideTouchable();
            }
        });
        // Lets the keyboard open for the reason field and resizes the layout around it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // tv_lock_name only serves as the anchor that provides the window; Gravity.BOTTOM places
        // the popup at the bottom of the screen.
        popupWindow.showAtLocation(tv_lock_name, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                if (popupWindow != null) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }


    // 显示升级提示，5秒后关闭并开始升级
    private void showTipsDialog() {
        final UpgradeTipsDialogFragment tipsDialog = new UpgradeTipsDialogFragment();
        tipsDialog.show(getSupportFragmentManager(), "TipsDialogFrament");
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsDialog.dismiss();
                requestUpgradeBin();
            }
        }, 5000);
    }

    /**
     * 修改自动关门状态
     */
    private void updateAutoCloseStatus() {
        // An open Bluetooth link is dropped before the server call whenever BleStatus.connected is
        // true.
        if (BleStatus.connected) {
            bluetoothManager.disconnect();
        }
        operationType = 12;
        Map<String, String> params = new HashMap<>();
        // The URL is built by formatting NetField.TESTSERVICES with the endpoint path, and the
        // body carries userId and this screen's deviceCode.
        String url = String.format(NetField.TESTSERVICES, "user/updateAutoCloseLockStatus");
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", deviceCode);
        String logMessage = url + "--" + params.toString();
        c_2 request = b.f.a.a.a_2.e();
        request.b(params);
        request.a("loginToken", BaseActivity.token);
        request.a(url);
        request.a(100);
        // The response goes to a new OperationCallback; operationType, set to 12 above, is the
        // state shared with it.
        request.a().b(new OperationCallback());
    }


    /**
     * Writes a constant frame straight through bluetoothManager.write rather than writeCommand. A
     * failure report closes progressDialog if it is showing, and onFinish has no visible effect.
     */
    private void sendWriteSettingCommand() {
        bluetoothManager.write("061300000000000000000000000000000000000000009C83", new ProgressListener() {
            @Override
            public void onProgress(int fail) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String tag = TAG;
                String message = "write data fail" + fail;
            }

            @Override
            public void onFinish() {
                String tag = TAG;
            }
        });
    }


    /**
     * 修改开门方式
     */
    private void updateOpenModeSwitch() {
        // Like updateAutoCloseStatus, this disconnects Bluetooth first. It uses
        // BaseActivity.currentDeviceCode in lower case, not this screen's deviceCode.
        if (BleStatus.connected) {
            bluetoothManager.disconnect();
        }
        operationType = 7;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", BaseActivity.currentDeviceCode.toLowerCase());
        // The path already ends in '?', and it is formatted into NetField.ENTERPRISE rather than
        // TESTSERVICES.
        String url = String.format(NetField.ENTERPRISE, "device/openModeSwitchForBle?");
        c_2 request = b.f.a.a.a_2.e();
        request.b(params);
        request.a("loginToken", BaseActivity.token);
        request.a(url);
        request.a(100);
        request.a().b(new OperationCallback());
        String logMessage = url + "--" + params.toString();
    }

    /**
     * Sends another constant frame through writeCommand.
     */
    private void sendStatusCommand2() {
        String command = "02020000000000000000000000000000000000000000DB30";
        writeCommand(command);
    }

    /**
     * getExtras() is used without a null check, and firmwareVersion and deviceModel2 later have
     * equals called on them. The launching Intent must therefore carry extras with
     * "firmware_version" and "device_model".
     */
    @Override
    protected void initView() {
        context24 = this;
        Bundle bundle = getIntent().getExtras();

        // Runs before any extra is read.
        initTimeOptions();
        lockName = bundle.getString("lock_name"); //门锁昵称
        electricityRatio = bundle.getInt("electricity_ratio"); //保存电量占比
        electricityUpdateTime = bundle.getString("electricity_update_time");
        deviceModel2 = bundle.getString("device_model"); // 门锁型号
        deviceCode = bundle.getString("device_code"); // 门锁编号
        fingerprintNum = bundle.getInt("fingerprint_num"); // 指纹数目
        fingerprintTotalNum = bundle.getInt("fingerprint_total_num"); // 总的指纹数目
        firmwareVersion = bundle.getString("firmware_version");//保存版本号
        checkedCount = bundle.getInt("default_status"); // 默认锁状态
        powerSavingMode = bundle.getInt("power_saving_mode");//省电模式
        scanCount = bundle.getInt("wait_time");
        autoLockout = bundle.getInt("autoLockout");
        autoLockout = 60;

        maxAttempts = bundle.getInt("rest_period"); // 休眠时间
        bundle.getInt("wakup_period");
        bundle.getInt("wakeup_status");
        bundle.getInt("open_mode");
        cursor = bundle.getInt("open");//多人锁 1单人 0多人

        companyCode2 = bundle.getString("code");
        lockVersion = bundle.getInt("version");
        firmwareId = bundle.getInt("firmwareId");
        wifiName = bundle.getString("wifiName");
        wifiPwd = bundle.getString("wifiPwd");
        locationId = bundle.getString("location_id");
        lockNumber = bundle.getString("not_lock_over_time");//设置未锁定超时时间（分钟）
        master = bundle.getInt("master"); // 是否是主管理员
        companyCode = bundle.getString("company_code");
        autoClose = bundle.getInt("auto_close"); //自动关门
        upgradeStatus = bundle.getInt("upgradeStatus"); // 升级状态
        volume = bundle.getInt("volume");
        bindIds = bundle.getString("upgradeVersionIds");

        // Only the value 1 checks the auto-close switch; every other value leaves it unchecked.
        if (autoClose == 1) {//自动关门
            sw_lock_auto_close.setChecked(true);
        } else {
            sw_lock_auto_close.setChecked(false);
        }
        tv_lock_name.setText(lockName);
        //设置未锁定超时时间
        if (TextUtils.isEmpty(lockNumber) || lockNumber.equals("0")) {
            tvNotLock.setText("关闭");
        } else {
            tvNotLock.setText(lockNumber + "分钟");
        }
        //休眠时间
        if (maxAttempts == 0) {
            tv_dormancy.setText("关闭");
        } else {
            // Integer division picks the label. For example, 30 gives 30/60 = 0 and shows "30秒",
            // and so does any value from 1 to 59. 900 gives "15分钟".
            if (maxAttempts / 60 == 0) {
                tv_dormancy.setText("30秒");
            } else {
                tv_dormancy.setText(maxAttempts / 60 + "分钟");
            }
        }
        //唤醒时长
        int wakeUpPeriod = LockInformationAC.wakeUpPeriod;
        if (wakeUpPeriod == 0) {
            tv_wake_up.setText("不唤醒");
        } else {
            connectStatus = wakeUpPeriod / 24;
            hours = wakeUpPeriod % 24;
            if (connectStatus == 0) {
                tv_wake_up.setText(hours + "小时");
            } else {
                if (hours == 0) {
                    tv_wake_up.setText(connectStatus + "天");
                } else {
                    tv_wake_up.setText(connectStatus + "天" + hours + "小时");
                }
            }
        }
        //初始化默认模式加锁

        String unLockStatus = null; //开锁状态 多人&省电模式
        unLockStatus = "默认锁:" + checkedCount + "--省电模式" + powerSavingMode + "多人开锁" + BaseActivity.multiUnlockStatus;
        // Only default_status 1 turns the default-lock switch on.
        if (checkedCount == 1) {
            sw_lock_default.setChecked(true);


        } else {
            sw_lock_default.setChecked(false);

        }
        // The mapping is inverted: power_saving_mode 0 turns the economy switch on, and anything
        // else turns it off.
        if (powerSavingMode == 0) {
            sw_economy.setChecked(true);
        } else {
            sw_economy.setChecked(false);
        }
        // For example, 5 is shown as "5s" and 0 as 关闭.
        if (scanCount == 0) {

            tv_lock_off_on.setText("关闭");
        } else {

            tv_lock_off_on.setText(scanCount + "s");
        }

        //初始化多人开锁
        if (cursor == 1) {
            sw_lock_more.setChecked(false);
        } else {
            sw_lock_more.setChecked(true);
        }

        // networkMode 0 checks the switch. A switch that starts checked is made unclickable, so
        // standalone mode can't be turned off from here.
        if (LockInformationAC.networkMode == 0) {
            sw_network.setChecked(true);
        } else {
            sw_network.setChecked(false);
        }
        if (sw_network.isChecked()) {//已是单机模式时不可再切换
            sw_network.setClickable(false);
        }
        sw_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed() tells a user tap apart from setChecked calls in code, such as the
                // revert in cancel(), so those calls don't reopen the dialog.
                if (buttonView.isPressed()) {
                    // Only switching on asks for confirmation; switching off does nothing here.
                    if (isChecked) {
                        new CancelOkDialog(LockSetAC.this.context24, "开启单机模式后将断开网络。如需重新连接网络请长按设备上指纹器5S,是否断开网络？") {
                            @Override
                            public void onOkClick() {
                                super.onOkClick();
                                dismiss();
                                // Reports event 6 through AccountUtils before recording
                                // operationType and calling updateDeviceMode with an empty string.
                                AccountUtils.uploadBuriedPoint(LockSetAC.this.context24, 6);
                                operationType = 2;
                                operationType = 8;
                                updateDeviceMode("");
                            }

                            @Override
                            public void cancel() {
                                super.cancel();
                                // The dialog only opens after the switch turns on, so this puts it
                                // back to off; the change comes from code and is skipped by the
                                // isPressed check.
                                if (sw_network.isChecked()) {
                                    sw_network.setChecked(false);
                                } else {
                                    sw_network.setChecked(true);
                                }
                            }
                        }.show();
                    }
                }
            }
        });


        autoCloseFlag = 1;
        dormancyOptions.add("关闭");
        dormancyOptions.add("30秒");
        dormancyOptions.add("5分钟");
        dormancyOptions.add("15分钟");
        dormancyOptions.add("30分钟");
        dormancyOptions.add("60分钟");
        autoCloseOptions.add("关闭");
        autoCloseOptions.add("1分钟");
        autoCloseOptions.add("5分钟");
        autoCloseOptions.add("15分钟");
        autoCloseOptions.add("30分钟");
        autoCloseOptions.add("60分钟");
        // Only master value 2 hides the delete row; every other value leaves it visible.
        if (master == 2) {
            tv_delete_lock.setVisibility(View.GONE);
        }

        // The loading dialog can't be dismissed by the user and shows "加载中...".
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setShowMessage(true);
        builder.setCancelable(false);
        builder.setMessageStr("加载中...");
        loadingDialog = builder.create();


        // This screen's Bluetooth connection checks and writes all go through the object obtained
        // here.
        bluetoothManager = BleGattProfile.getInstance(this);

        // "null_null" means there is no version to show, so the label keeps its layout text.
        if (!firmwareVersion.equals("null_null")) {
            tv_lock_version.setText(firmwareVersion);//升级相关
        }
        upgradeDialog = new ProgressDialog(this);
        upgradeDialog.setTitle("正在更新");
        upgradeDialog.setCancelable(false);

        // upgradeStatus above 0 shows the new-version badge and enables the upgrade path in the
        // click handler below.
        if (upgradeStatus > 0) {
            new_update.setVisibility(View.VISIBLE);
        }
        re_firmware_version.setOnClickListener(new View.OnClickListener() { // 固件版本（升级按钮）
            @Override
            public void onClick(View view) {
                if (upgradeStatus > 0) {
                    // A connect state of 0 or a false isConnected() blocks the upgrade with a
                    // notice that has its input controls hidden.
                    if (bluetoothManager.getConnectState() == 0 || !bluetoothManager.isConnected()) {
                        FingerDialog fingerDialog = new FingerDialog(LockSetAC.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                            }
                        };
                        fingerDialog.hideInputControls();
                        fingerDialog.show();
                        return;
                    }
                    CancelOkDialog cancelOkDialog = new CancelOkDialog(LockSetAC.this, "是否升级固件版本?") {
                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            showTipsDialog();
                        }

                        @Override
                        public void onCancelClick() {
                            super.cancel();
                        }
                    };
                    cancelOkDialog.show();
                } else {
                    ToastUtil.showToast(LockSetAC.this, "当前已是最新版本");
                }
            }
        });

        // For these models the auto-close row, the sync row and their divider views are hidden.
        if (deviceModel2.equals("Y06") || deviceModel2.equals("Y02B") || deviceModel2.equals("Y02L") || deviceModel2.equals("Y04L")
                || deviceModel2.equals("Y05") || deviceModel2.equals("Y05A") || deviceModel2.equals("Y05B") || deviceModel2.equals("Y04B")
                || deviceModel2.equals("Y05U") || deviceModel2.equals("Y05C") || deviceModel2.equals("Y05D") || deviceModel2.equals("Y01A")
                || deviceModel2.equals("Y01W") || deviceModel2.equals("Y01P")) {
            re_lock_auto_close.setVisibility(View.GONE);
            auto_close_view.setVisibility(View.GONE);
            reSync.setVisibility(View.GONE);
            viewSync.setVisibility(View.GONE);
        }
        // These two models also lose the volume row; the sync row is hidden here as well.
        if (deviceModel2.equals("Y04L") || deviceModel2.equals("Y04B")) {//Y04L、Y04B 门锁无音量
            re_volume.setVisibility(View.GONE);
            view_volume.setVisibility(View.GONE);
            reSync.setVisibility(View.GONE);
            viewSync.setVisibility(View.GONE);
        }
        // These models show the gesture and ins rows and hide the multi-person unlock row with its
        // divider.
        if (deviceModel2.equals("Y05") || deviceModel2.equals("Y05A")
                || deviceModel2.equals("Y01P") || deviceModel2.equals("Y01W") || deviceModel2.equals("Y01A")
                || deviceModel2.equals("Y05B") || deviceModel2.equals("Y05U") || deviceModel2.equals("Y05C") || deviceModel2.equals("Y05D")) {
            re_gesture.setVisibility(View.VISIBLE);
            re_lock_more.setVisibility(View.GONE);
            re_lock_more_view.setVisibility(View.GONE);
            re_ins.setVisibility(View.VISIBLE);
            view_ins.setVisibility(View.VISIBLE);
        }

    }
}
