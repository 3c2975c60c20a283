package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import b.f.a.a.a_2;
import b.f.a.a.b.c_2;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BindDevice;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.ProgressTracker;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Callback;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.SignatureCalculator;
import com.example.dell.xiaoyu.ui.other.SyncAccountDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.AEADBadTagException;

import okhttp3.v;

public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {

    private int connectState;
    private int powerSavingMode;
    private int volume;

    private BleGattProfile bluetoothManager; // 蓝牙连接管理类
    private ProgressTracker otaUpgrader;

    private String boundDeviceCode; // 绑定设备条码
    private PreferenceHelper appConfig; // 配置类

    private List<BindDevice> bindDevices; // 绑定设备列表
    private String deviceToken;
    private String deviceName;
    private int selectedOrderType;

    private String firmwareVersion;
    private String macAddress;
    private PopupWindow popupWindow;

    private VaultListBean vaultList;

    private List<AppPwdBean.AppPwd> appPwdList = new ArrayList<>();
    private List<String> deviceNames = new ArrayList<>(); // 设备名称列表
    List<AppPwdBean.AppPwd> appPwdList2 = new ArrayList<>(); // 从服务返回用于解析
    List<AppPwdBean.AppPwd> appPwdBackupList = new ArrayList<>(); // 用于备份

    private Set<String> pcKeys = new HashSet<>();
    private List<AccountGroup> accountGroups = new ArrayList<>();
    private List<AppPwdBean.AppPwd> appPasswords = new ArrayList<>();
    private int skipCount = 0;

    private AlertDialog alertDialog3; // 同步数据弹框
    private LoadingDialog progressDialog; // 加载弹框

    private int defaultType = 1;

    private String currentDeviceCode;
    private int operationType;

    private Runnable delayedTask = new DelayedTask();
    private boolean isFirmwareUpgrade = false;

    private boolean handleSwitchChange(CompoundButton buttonView, boolean isChecked) {
        // 已连接时不拦截；未连接时还原开关状态并提示
        if (bluetoothManager.getConnectionState() != 0 && bluetoothManager.isConnected())
            return false;
        if (isChecked)
            buttonView.setChecked(false);
        else
            buttonView.setChecked(true);
        showBluetoothDisconnectedDialog();
        return true;
    }


    /**
     * 权限请求
     * 开启通讯录权限
     */
    private void showPermissionDialog(String str, String str2, String str3) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setCancelable(false);
        builder.setPositiveButton(str2, new DialogInterface.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS};
                LockSetAC.this.requestPermissions(
                        PERMISSIONS_CONTACT
                        , 2);
            }
        });
        if (!TextUtils.isEmpty(str3)) {
            builder.setNegativeButton(str3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        AlertDialog create = builder.create();
        create.setCanceledOnTouchOutside(false);
        create.show();
    }


    private void showSyncDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sync_data, null);

        builder.setView(dialogView);
        alertDialog3 = builder.create();

        if (alertDialog3.getWindow() != null) {
            alertDialog3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        setupDropdown(dialogView, btnConfirm);
        setupEndDropdown(dialogView, btnConfirm);

        btnConfirm.setOnClickListener(v -> {
            defaultType = 1;
            startSync();
        });

        btnConfirm.setAlpha(0.5f);
        btnConfirm.setEnabled(false);

        alertDialog3.show();
        // 设置弹框宽度
        android.view.WindowManager.LayoutParams params = alertDialog3.getWindow().getAttributes();
        params.width = (int) ((getResources().getDisplayMetrics().widthPixels) - (65 * getResources().getDisplayMetrics().density));
        alertDialog3.getWindow().setAttributes(params);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_set_ac;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    public void onProgress(int value) {
        Message message = messageHandler.obtainMessage(12);
        if (isFirmwareUpgrade) {
            int progress = otaUpgrader.progress(value);
            String progressText = "" + progress;
            message.obj = progress;
        } else {
            message.obj = value;
        }

        message.sendToTarget();
    }

    public void requestUserPassword(String password) {
        if (AppState.bleConnected) {
            bluetoothManager.disconnect();
        }
        operationType = 11;
        String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
        String decryptedPassword = CipherUtil.decrypt(password, key, "ECB");
        Map<String, String> params = new HashMap<>();
        String url = String.format(NetField.TESTSERVICES, "user/getUserPwd?");
        params.put("userId", BaseActivity.userId);
        params.put("mobilePhone", BaseActivity.mobilePhone);
        params.put("password", decryptedPassword);
        String log = url + "--" + params.toString();
        c_2 postRequest = a_2.e();
        postRequest.b(params);
        postRequest.a("loginToken", BaseActivity.token).a(url).a(100).a().b(new OperationCallback());


    }

    private void showAccountPicker(AppPwdBean.AppPwd appPwd) {
        // 创建一个List来保存收集到的账号
        List<AppPwdBean.AppPwd> accountItems = new ArrayList<>();
        // 遍历accountGroups，找到匹配的组，收集所有account信息
        int size = accountGroups.size();
        for (int i = 0; i < size; i++) {
            if (appPwd.getPcTitle().equals(accountGroups.get(i).pcTitle)) {
                accountItems.addAll(accountGroups.get(i).accounts);
                break;
            }
        }

        // 创建并显示对话框
        SyncAccountDialog dialog = new SyncAccountDialog(this, accountItems, appPwd.getApp_name()) {
            @Override
            public void onAccountSelected(int position) {
                // 遍历accountGroups，找到匹配的组，处理该组的所有账号
                for (AccountGroup group : accountGroups) {
                    if (!group.accounts.isEmpty() && group.pcTitle.equals(appPwd.getPcTitle())) {
                        AppPwdBean.AppPwd selectedAccount = group.accounts.get(position);
                        if (selectedAccount == null) continue;

                        // 处理该组的所有账号 backup
                        for (AppPwdBean.AppPwd account : appPwdBackupList) {
                            if (account.getPcTitle().equals(group.pcTitle) && account.getAccPwdKey().equals(selectedAccount.getAccPwdKey())) {
                                account.setDefault(true);
                            } else {
                                if (account.getPcTitle().equals(group.pcTitle)) {
                                    account.setDefault(false);
                                }
                            }
                            account.operationType = AppPwdBean.AppPwd.OperationType.ADD;
                        }

                        // 处理该组的所有账号 sync
                        for (AppPwdBean.AppPwd account : appPwdList2) {
                            if (account.getPcTitle().equals(group.pcTitle) && account.getAccPwdKey().equals(selectedAccount.getAccPwdKey())) {
                                if (account.isDefault()) continue;
                                account.operationType = AppPwdBean.AppPwd.OperationType.UPDATE;
                                account.setDefault(true);
                                appPasswords.add(account);
                            } else {
                                if (account.getPcTitle().equals(group.pcTitle) && account.isDefault()) {
                                    account.operationType = AppPwdBean.AppPwd.OperationType.UPDATE;
                                    account.setDefault(false);
                                    appPasswords.add(account);
                                }
                            }
                        }
                        break;
                    }
                }
                AppLogger.logDebug("确认相同导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                addVault(appPwd);
                dismiss();
            }

            @Override
            public void onCancel(String pcKey) {
                super.cancel();
                pcKeys.add(pcKey);
                skipCount++;
                syncNextPwd();
            }
        };
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    private void setupDropdown(View view, Button btnConfirm) {
        LinearLayout dropdownStart = view.findViewById(R.id.dropdownStart);
        TextView tvStart = view.findViewById(R.id.tvSelectedStart);
        ImageView ivArrowStart = view.findViewById(R.id.ivArrowStart);

        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(dropdownStart);
        popupWindow.setModal(true);
        popupWindow.setWidth(dropdownStart.getLayoutParams().width);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0); // 紧贴正下方

        // 设置弹窗样式
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_dropdown_popup));

        // 创建适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                R.layout.item_dropdown_option,
                R.id.tvItem,
                deviceNames
        );
        popupWindow.setAdapter(adapter);

        // 设置选项点击监听
        popupWindow.setOnItemClickListener((parent, view1, position, id) -> {
            deviceToken = bindDevices.get(position).getDevice_code();
            deviceName = deviceNames.get(position);
            selectedOrderType = bindDevices.get(position).getOrderType();
            tvStart.setText(deviceName);
            popupWindow.dismiss();
            updateButtonState(btnConfirm);
        });

        // 设置弹窗关闭时恢复ui样式
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropdownStart.setBackgroundResource(R.drawable.bg_dropdown_closed);
                ivArrowStart.setImageResource(R.drawable.ic_arrow_down);
            }
        });

        // 设置点击监听
        dropdownStart.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // 背景变化
                dropdownStart.setBackgroundResource(R.drawable.bg_dropdown_open);
                ivArrowStart.setImageResource(R.drawable.ic_arrow_down);

                // 布局完成后再显示
                dropdownStart.post(() -> {
                    // 按下拉框实际宽度更新弹窗宽度
                    popupWindow.setWidth(dropdownStart.getWidth());
                    popupWindow.show();
                });

            }
        });

    }

    // 更新按钮状态
    private void updateButtonState(Button btnConfirm) {

        if (deviceToken == null || boundDeviceCode == null) {
            btnConfirm.setAlpha(0.5f);
            btnConfirm.setEnabled(false);
        } else {
            btnConfirm.setAlpha(1.0f);
            btnConfirm.setEnabled(true);
        }

    }

    private void updateVault(AppPwdBean.AppPwd appPwd) {
        if (AppState.bleConnected) {
            bluetoothManager.disconnect();
        }
        operationType = 2;
        String url = String.format(NetField.TESTSERVICES, "vault/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> vaultData = new HashMap<>();
        vaultData.put("account", appPwd.getAccount());
        vaultData.put("password", appPwd.getPassword());
        vaultData.put("other_pwd", appPwd.getOther_pwd());
        vaultData.put("app_id2", String.valueOf(appPwd.getApp_id2()));
        vaultData.put("input_type", appPwd.getInput_type());
        vaultData.put("app_name", appPwd.getApp_name());
        vaultData.put("pc_title", appPwd.getPcTitle());
        vaultData.put("enable", String.valueOf(appPwd.getEnable()));
        vaultData.put("type", "1");
        vaultData.put("status", "0");
        vaultData.put("android_jump", appPwd.getAndroid_jump());
        vaultData.put("ios_jump", appPwd.getIos_jump());
        vaultData.put("isDefault", appPwd.isDefault());
        String log = gson.toJson(vaultData);
        // 异步获取加密后的数据
        SignatureCalculator.signAsync(this, BaseActivity.userId, boundDeviceCode, log, new Callback() {
            @Override
            public void onSuccess(String encryptedText) {
                Map<String, Object> requestBody = new HashMap<>();
                requestBody.put("deviceCode", boundDeviceCode);
                requestBody.put("vaultId", appPwd.getVaultIdStr());
                requestBody.put("version", String.valueOf(appPwd.getVersion()));
                requestBody.put("vault", encryptedText);

                // 获取最终要发送的 JSON 字符串
                String finalJsonString = gson.toJson(requestBody);

                // 发送请求
                String debugLog = url + "--" + finalJsonString;
                Map<String, String> headers = new HashMap<>();
                headers.put("loginToken", BaseActivity.token);
                a_2.f().a(headers).a(url).b(finalJsonString).a(v.b("application/json; charset=utf-8")).a().b(new QueryCallback());
            }

            @Override
            public void onError(Exception e) {
                progressDialog.showError("加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
            }
        });


    }

    private void addVault(AppPwdBean.AppPwd appPwd) {
        operationType = 1;
        if (AppState.bleConnected) {
            bluetoothManager.disconnect();
        }
        String url = String.format(NetField.TESTSERVICES, "vault/add");
        UUID uuid = UUID.randomUUID();
        String vaultId = uuid.toString().replace("-", "");

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> vaultData = new HashMap<>();
        vaultData.put("account", appPwd.getAccount());
        vaultData.put("password", appPwd.getPassword());
        vaultData.put("other_pwd", appPwd.getOther_pwd());
        vaultData.put("app_id2", String.valueOf(appPwd.getApp_id2()));
        vaultData.put("input_type", appPwd.getInput_type());
        vaultData.put("app_name", appPwd.getApp_name());
        vaultData.put("pc_title", appPwd.getPcTitle());
        vaultData.put("enable", String.valueOf(appPwd.getEnable()));
        vaultData.put("type", "1");
        vaultData.put("status", "0");
        vaultData.put("android_jump", appPwd.getAndroid_jump());
        vaultData.put("ios_jump", appPwd.getIos_jump());
        vaultData.put("isDefault", appPwd.isDefault());
        String log = gson.toJson(vaultData);
        // 异步获取加密后的数据
        SignatureCalculator.signAsync(this, BaseActivity.userId, boundDeviceCode, log, new Callback() {
            @Override
            public void onSuccess(String encryptedText) {
                Map<String, Object> requestBody = new HashMap<>();
                requestBody.put("deviceCode", boundDeviceCode);
                requestBody.put("vaultId", vaultId);
                requestBody.put("vault", encryptedText);

                // 获取最终要发送的 JSON 字符串
                String finalJsonString = gson.toJson(requestBody);

                // 发送请求
                String debugLog = url + "--" + finalJsonString;
                Map<String, String> headers = new HashMap<>();
                headers.put("loginToken", BaseActivity.token);
                a_2.f().a(headers).a(url).b(finalJsonString).a(v.b("application/json; charset=utf-8")).a().b(new QueryCallback());
            }

            @Override
            public void onError(Exception e) {
                progressDialog.showError("加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
            }
        });
    }

    private void decryptVaultList(byte[] aesKey) {
        List<VaultListBean.VaultItem> vaultArray = vaultList.getList();
        int totalCount = vaultArray.size();
        int failureCount = 0;

        for (int i = 0; i < totalCount; i++) {
            try {
                // 1. 解析 Base64 和 加密数据
                byte[] encryptedData = CryptoUtils.fromBase64(vaultArray.get(i).getVault());

                // 2. 解密
                byte[] plaintext = CryptoUtils.decrypt(CryptoUtils.toAesKey(aesKey), encryptedData);

                String vaultJson = new String(plaintext, StandardCharsets.UTF_8);
                // 3. 解析 JSON
                AppPwdBean.AppPwd appPwd = JsonUtils.fromJson(vaultJson, AppPwdBean.AppPwd.class);
                appPwd.setDevice_code(currentDeviceCode);
                appPwd.setIdStr(vaultArray.get(i).getIdStr());
                appPwd.setVersion(vaultArray.get(i).getVersion());
                appPwd.setVaultIdStr(vaultArray.get(i).getVaultIdStr());
                if (defaultType == 1) {
                    if (!appPwd.getApp_name().equals("") && appPwd.getStatus() != 1) {
                        appPwdBackupList.add(appPwd);
                        if (appPwd.getApp_id2() == 0 && !appPwd.getApp_name().equals("")) {
                            appPwdList.add(appPwd);
                        }
                    }
                } else {
                    appPwdList2.add(appPwd);
                }


            } catch (AEADBadTagException e) {
                // 解密校验失败，计数器+1
                failureCount++;
                AppLogger.logInfo("Decrypt Failed", "Item index: " + i + ", Error: " + e.getMessage());

                // 如果所有条目都解密失败，清除密钥
                if (failureCount == totalCount) {
                    AppLogger.logError("Key Expired", "Too many decryption failures. Clearing key.",e);
                    removeSyncData();
                    return;
                }
            } catch (Exception e) {
                AppLogger.logError("Parse Error", "Item index: " + i,e);
            }
        }
        if (defaultType == 1) {
            if (appPwdBackupList.size() == 0) {
                ToastUtil.showToast(LockSetAC.this, deviceName + "无可同步数据");
            } else {
                defaultType++;
                queryVaultList(boundDeviceCode);
            }
        } else {
            deleteNextPwd();
        }
    }
}
