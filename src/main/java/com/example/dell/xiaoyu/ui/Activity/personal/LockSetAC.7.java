package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BindDevice;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.ProgressTracker;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.other.BleState;
import com.example.dell.xiaoyu.ui.other.CountDownDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LockSetAC extends BaseActivity implements BleConnectionManager.ProgressListener, BleConnectionManager.OfflineListener {

    private static final String TAG = LockSetAC.class.getSimpleName();

    private int operationType;
    private int retryCount;
    private int autoCloseFlag;
    private int autoSleepSeconds;//自动休眠时间（秒）
    private int selectedOrderType;
    private EditText inputEdit;

    private CountDownDialog alertDialog;//倒计时对话框
    private String firmwareUrl;//固件url
    private boolean isFirmwareUpgrade = false;// 为true时需依次下载两个固件
    private int firmwareSendCount = 0; //已下载的固件个数

    private BleGattProfile bluetoothManager;//蓝牙对象
    private ProgressTracker otaUpgrader;//固件升级操作工具对象
    private BleConnectListener bleController;
    private BleConnectListener bleDevice;

    private com.example.dell.xiaoyu.ui.view.LoadingDialog loadingDialog;
    private LoadingDialog progressDialog;

    private List<BindDevice> bindDevices;// 已绑定设备列表
    private List<String> deviceNames = new ArrayList<>();// 设备名称列表， 显示在下拉框中

    List<AppPwdBean.AppPwd> appPwdBackupList = new ArrayList<>();
    private List<AccountGroup> accountGroups = new ArrayList<>();

    private String boundDeviceCode;// 下拉框中选中的设备码
    private String currentDeviceCode;//查询密码库列表时的设备码
    private String deviceCode;//设备码
    private String lockName;
    private String  hourText, dayText;// 自动唤醒的小时、天数文本
    private String weekDays, macAddress;
    private String selectedDeviceName;// 选中的设备名称
    private Context context24;
    private Runnable delayedTask = new DelayedTask();


    @Override
    public void onOffline(String customerNo) {
        AccountUtils.showForceLogoutDialog(this,customerNo);
        bluetoothManager.reset();
        bluetoothManager.scheduleHeartbeat();
        unregisterReceiver(connectionReceiver);
    }

    /**
     * 解绑
     */
    public void removeDevice() {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 6;
        String url = String.format(NetField.TESTSERVICES, "user/removeEquipmentForBle?");
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.lockDeviceCode.toLowerCase());
        params.put("number", "" + autoCloseFlag);
        b.f.a.a.a_2.e().b(params).a("loginToken", BaseActivity.token).a(url).a(100).a().b(new OperationCallback());
        String resultInfo = url + "--" + params.toString();
    }

    /**
     * 按类型向码锁写入指令
     */
    private void sendInitCommand(int type) {
        String command;
        if (type == 0) {
            command = "0A0B0008000000000000000000000000000000000000296E";
        } else {
            command = "0A0B00080000000000020000000000000000000000002E2C";
        }

        bluetoothManager.sendCommand(command, new ProgressListener() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorCode) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String message = "write data fail" + errorCode;
            }
        });
    }

    /**
     * 查询应用信息
     *
     * @param appName 以{}包裹时按链接查询，否则按标题查询
     */
    private void queryAppPwdInfo(String appName) {
        String hostUrl = "";
        String title = "";
        if (appName.startsWith("{")) {//匹配链接
            hostUrl = appName.substring(1, appName.length() - 1);
        } else {
            title = appName;
        }
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 5;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/getAppInfoByHostUrlOrTitle");
        Map<String, String> params = new HashMap<>();
        params.put("hostUrl", hostUrl);
        params.put("title", title);
        b.f.a.a.a_2.c().b(params).a("loginToken", BaseActivity.token).a(url).a(100).a().b(new QueryCallback());
        String result = url + "--" + params.toString();
    }

    /**
     * 下载固件
     *
     * @param url 固件路径
     */
    private void downloadFirmware(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] buf = new byte[2048];
                String binPath = getExternalFilesDir(null).getAbsolutePath() + "/bin";//下载的文件路径
                File dir = new File(binPath);
                if (!dir.exists()) {//判断文件目录是否存在
                    dir.mkdir();
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    File file = new File(binPath, url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    FileInputStream fis = new FileInputStream(file);
                    int lengthOfFile = fis.available();
                    byte[] fileByte = new byte[lengthOfFile];
                    fis.read(fileByte);
                    fis.close();
                    if (! isFirmwareUpgrade) {//单个固件
                        String binLen = lengthOfFile + "";
                        if (lengthOfFile == 0) {
                            Toast.makeText(LockSetAC.this, "select bin !", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bleController = new BleConnectListener();
                        bleController.setData(fileByte);
                        bluetoothManager.setConnectionListener(bleController);
                        bluetoothManager.sendPacket();
                    } else {//两个固件
                        String binLen =  lengthOfFile + "";
                        if (lengthOfFile == 0){
                            Toast.makeText(LockSetAC.this, "select bin !", Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        firmwareSendCount ++ ;
                        if (firmwareSendCount == 2){
                            bleController = new BleConnectListener();
                            bleController.setData(fileByte);
                            otaUpgrader = new ProgressTracker(bleController, bleDevice);
                            otaUpgrader.begin(bluetoothManager);
                            otaUpgrader.advance();
                        }else {
                            bleDevice = new BleConnectListener();
                            bleDevice.setData(fileByte);
                            downloadFirmware(firmwareUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadingDialog.dismiss();
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 查询密码库列表
     *
     * @param deviceCode
     */
    private void queryVaultList(String deviceCode) {
        this.currentDeviceCode = deviceCode;
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        operationType = 4;
        String url = String.format(NetField.TESTSERVICES, "vault/list");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        b.f.a.a.a_2.c().b(params).a("loginToken", BaseActivity.token).a(url).a(100).a().b(new QueryCallback());
        String resultInfo = url + "--" + params.toString();
    }

    /**
     * 发送定时任务取消广播
     *
     * @param cancel
     */
    private void broadcastTimeTaskCancel(String cancel) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    private void writeCommand(String command) {
        bluetoothManager.sendCommand(command, new ProgressListener() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorCode) {
                String message = "write data fail" + errorCode;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!(command.startsWith("0900000001") || command.startsWith("0202") || command.startsWith("0203") || command.startsWith("0100") || command.startsWith("0900000000"))) {
                    returnToHome();
                }
            }
        });
    }

    /**
     * 更新设备设置
     *
     * @param configValue
     */
    public void updateDeviceSetting(String configValue) {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.lockDeviceCode.toLowerCase());
        if (operationType == 1) {//名称修改
            params.put("deviceName", configValue);
        } else if (operationType == 2) {//省电模式
            params.put("powerSavingMode", configValue);
            params.put("number", "" + autoCloseFlag);
        } else if (operationType == 3) {//默认状态
            params.put("defaultStatus", configValue);
        } else if (operationType == 4) {
            params.put("waitTime", configValue);
            params.put("number", "" + autoCloseFlag);
        }
        String url = String.format(NetField.TESTSERVICES, "user/updateDeviceEquipment?");
        b.f.a.a.a_2.e().b(params).a("loginToken", BaseActivity.token).a(url).a(100).a().b(new OperationCallback());
        String resultInfo = url + "--" + params.toString();
    }

    /**
     * 更新设置项信息  断网  自动休眠   自动唤醒
     *
     * @param count
     */
    public void updateDeviceMode(String count) {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.lockDeviceCode.toLowerCase());
        String url = "";
        params.put("number", "" + autoCloseFlag);
        if (operationType == 8) {//断网
            url = String.format(NetField.ENTERPRISE, "device/networkOutage?");
        } else if (operationType == 9) {//自动休眠
            params.put("second", String.valueOf(autoSleepSeconds));
            url = String.format(NetField.ENTERPRISE, "device/autoSleep?");
        } else if (operationType == 10) {//自动唤醒
            if (dayText.equals("不唤醒")) {
                params.put("hour", "0");
                params.put("day", "0");
            } else {
                String day = dayText.replace("天","");
                String hour = hourText.replace("小时","");
                params.put("hour", hour);
                params.put("day", day);
            }
            url = String.format(NetField.ENTERPRISE, "device/automaticallyWakeUp");
        }
        b.f.a.a.a_2.e().b(params).a("loginToken", BaseActivity.token).a(url).a(100).a().b(new OperationCallback());
        String resultInfo = url + "--" + params.toString();
    }

    /**
     * 转让设备
     *
     * @param mobileNo
     */
    public void transferDevice(String mobileNo) {
        if (BleState.connected) {
            bluetoothManager.enableHeartbeat();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", BaseActivity.lockDeviceCode.toLowerCase());
        params.put("mobilePhone", mobileNo);
        params.put("number", "" + autoCloseFlag);
        String url = String.format(NetField.TESTSERVICES, "user/transferOfEquipment?");
        b.f.a.a.a_2.e().b(params).a("loginToken", BaseActivity.token).a(url).a(100).a().b(new OperationCallback());
        String resultInfo = url + "--" + params.toString();
    }

    /**
     * 转让设备时  从通讯录获取联系人
     * @param data
     */
    private void handleContactPicked(Intent data) {
        String result = data + "";

        if (data == null) {
            return;
        }
        //处理返回的data,获取选择的联系人信息
        if (data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // 获取ContentResolver, getContentResolver()方法是Context类中提供的获取ContentResolver的方法
        ContentResolver contentResolver = getContentResolver();
        // 使用ContentResolver查找联系人数据
        Cursor cursor = contentResolver.query(uri, null, null, null, null);

        String contacts = "";
        String phoneNumber = "";
        if (cursor.moveToFirst()) {

            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 获取联系人姓名
            contacts = username;
            // 该联系人是否有电话号码
            String hasPhone = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // 获取联系人的ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") == true ? "true" : "false")) {
                // 获取联系人的电话号码
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                // 遍历联系人电话号码
                while (phones.moveToNext()) {
                    //通过Cursor获取数据
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            cursor.close();

            inputEdit = new EditText(LockSetAC.this);
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEdit.setHint("请输入接收人的手机号码");
            inputEdit.setText(phoneNumber.toString().replaceAll(" ", ""));

            int color = context24.getResources().getColor(R.color.bar_grey);
            inputEdit.setHintTextColor(color);

            new AlertDialog.Builder(LockSetAC.this).setTitle("移交锁？")
                    .setMessage("请移交后，您将无法管理此锁！")
                    .setIcon(R.mipmap.loack_msg)
                    .setView(inputEdit)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            String phoneNumber = BaseActivity.userPhone;
                            if (!PhoneValidator.isValidPhone(inputEdit.getText().toString())) {
                                Toast.makeText(getApplicationContext()
                                        , "请输入正确的手机号！", Toast.LENGTH_LONG).show();
                            } else {
                                autoCloseFlag = 1;
                                operationType = 5;
                                transferDevice(inputEdit.getText().toString());

                            }
                        }
                    }).setNegativeButton("通讯录选取", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickContact();
                }
            })
                    .show();
        }
    }

    /**
     * 初始化密码器下拉选择框
     */
    private void initDeviceDropdown(View view, Button button) {
        LinearLayout dropdownRoot = (LinearLayout) view.findViewById(R.id.dropdownRootEnd);
        TextView selectedText = (TextView) view.findViewById(R.id.tvSelectedEnd);
        selectedText.setText(String.format("密码器%s", macAddress.substring(macAddress.length() - 4)));
        // 找到当前设备的类型
        for (BindDevice device : bindDevices) {
            if (device.getDevice_code().equals(deviceCode)) {
                selectedOrderType = device.getOrderType();
                break;
            }
        }
        boundDeviceCode = deviceCode;
        ImageView arrowImage = (ImageView) view.findViewById(R.id.ivArrowEnd);
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(dropdownRoot);
        popupWindow.setModal(true);
        popupWindow.setWidth(dropdownRoot.getLayoutParams().width);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0);
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_dropdown_popup));
        popupWindow.setAdapter(new ArrayAdapter<>(this, R.layout.item_dropdown_option, R.id.tvItem, deviceNames));
        popupWindow.setOnItemClickListener((parent, itemView, position, id) -> {
            boundDeviceCode = bindDevices.get(position).getDevice_code();
            selectedDeviceName = deviceNames.get(position);
            selectedOrderType = bindDevices.get(position).getOrderType();
            selectedText.setText(selectedDeviceName);
            popupWindow.dismiss();
            refreshButtonState(button);
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropdownRoot.setBackgroundResource(R.drawable.bg_dropdown_closed);
                arrowImage.setImageResource(R.drawable.ic_arrow_down);
            }
        });
        dropdownRoot.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                dropdownRoot.setBackgroundResource(R.drawable.bg_dropdown_open);
                arrowImage.setImageResource(R.drawable.ic_arrow_down);
                // 等布局完成后按实际宽度弹出
                dropdownRoot.post(() -> {
                    popupWindow.setWidth(dropdownRoot.getWidth());
                    popupWindow.show();
                });
            }
        });
    }
}
