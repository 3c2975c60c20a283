/*
 * Runs the screen for adding a stored password to a device, either as a computer lock-screen
 * password or as a login for a software tag. Entered passwords go to the device as a fixed 68-byte
 * Bluetooth frame with a CRC16. The reply arrives through the data listener set in initBluetooth,
 * and only a success reply leads to the server post in submitAddPwd. Custom entries skip the
 * device and post straight to the server. Both HTTP calls share ResponseCallback, which picks its
 * branch from requestType. BLE commands are bracketed by "time_task" broadcasts: "0" is sent
 * before a command and "1" after its reply or an error.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppInfo;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.AppTagAdapter;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PCAddPwdAc extends BaseActivity implements AppTagAdapter.AppTagClickListener {
    private static final String TAG = PCAddPwdAc.class.getSimpleName();
    @BindView(R.id.cb_add_lock_visible)
    CheckBox cbAddLockVisible;
    @BindView(R.id.et_add_lock)
    EditText etAddLock;
    @BindView(R.id.editLayout)
    RelativeLayout editLayout;
    @BindView(R.id.cb_pc_add_lock_pwd_visible)
    CheckBox cbPcAddLockPwdVisible;
    @BindView(R.id.et_pc_add_lock_pwd)
    ClearableEditText etPcAddLockPwd;
    @BindView(R.id.et_pc_add_account)
    ClearableEditText etPcAddAccount;
    @BindView(R.id.tv_pc_add_lock_name)
    TextView tvPcAddLockName;
    @BindView(R.id.rb_pc)
    RadioButton rbPc;
    @BindView(R.id.rb_app)
    RadioButton rbApp;
    @BindView(R.id.app_tag_grid_view)
    RecyclerView appTagGridView;
    @BindView(R.id.et_add_title)
    ClearableEditText etAddTitle;
    @BindView(R.id.cb_add_lock_pwd_visible)
    CheckBox cbAddLockPwdVisible;
    @BindView(R.id.et_add_lock_pwd)
    ClearableEditText etAddLockPwd;
    @BindView(R.id.et_add_account)
    ClearableEditText etAddAccount;
    @BindView(R.id.pc_add_pwd_view)
    LinearLayout pcAddPwdView;
    @BindView(R.id.app_add_pwd_view)
    LinearLayout appAddPwdView;
    @BindView(R.id.editLayout2)
    RelativeLayout editLayout2;
    @BindView(R.id.tv_add_lock_name)
    TextView tvAddLockName;
    @BindView(R.id.tv_scence)
    TextView tvScence;
    @BindView(R.id.rl_home_lock)
    RelativeLayout rlScence;
    @BindView(R.id.tv_scence_enterprise)
    TextView tvScenceEnterprise;
    @BindView(R.id.rl_pc_lock)
    RelativeLayout rlScenceEnterprise;
    @BindView(R.id.tv_add_lock_title)
    TextView tvAddLockTitle;
    @BindView(R.id.sw_lock_screen)
    Switch sw_lock_screen;
    @BindView(R.id.tv_add_lock_tips)
    TextView tvAddLockTips;
    private AppTagAdapter appAdapter;//软件标签适配器
    private int selectedIndex = -1;//选中的标签位置
    /**
     * 1 while the add-password post is pending, 2 while the tag list is loading; ResponseCallback
     * reads it when the reply arrives, so it reflects the most recently started request.
     */
    private int requestType;//请求种类
    private String appId = "";//选择的软件标签ID
    /**
     * Set from the device's reply to the query frame: true when the title the device returns is
     * blank after trimming. It decides between sending to the device and posting directly, and
     * which type submitAddPwd sends.
     */
    private boolean isCustom = false;//是否是自定义标签
    private String pwd;//选择或输入的密码
    private String appName;//选择或输入的软件名称
    private String account;//输入的账号
    private String deviceCode;//选中的设备码
    private WIFIReceiver wifiReceiver;
    private BleGattProfile bleManager;
    /**
     * Hex form of the 16-byte payload from a 0x01 0x04 reply; it becomes the session key only
     * after a 0x01 0x05 reply whose first byte is 1.
     */
    private String bleKey;
    /**
     * Trimmed device title from the last query reply, posted as pcTitle for types 1 and 3.
     */
    private String pcTitle;
    private boolean isLockScreen;
    private LoadingDialog loadingDialog;
    /**
     * Raw payload of the last 0x0a 0x01 reply; sendPwdFrame copies up to 40 of its bytes into the
     * frame, or zeros when it is null.
     */
    private byte[] deviceData2;
    /**
     * Built in initListeners and added to the grid only when the tag list arrives, so
     * initListeners must run before requestAppList's response.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_pwd_add;
    }

    /**
     * 发送设备数据询问帧
     */
    private void sendDeviceQuery() {
        // Fixed query frame sent unchanged; nothing happens on send progress, and any reply is
        // handled by the data listener registered in initBluetooth.
        String query = "0A01000000000000000000000000000000000000000061A5";
        bleManager.sendCommand(query, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
            }
        });
    }

    @Override
    protected void initView() {
        // The starting intent must carry extras with "deviceCode" and "isLockScreen"; getExtras
        // returning null would fail here.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        deviceCode = bundle.getString("deviceCode");
        isLockScreen = bundle.getBoolean("isLockScreen");
        // Only one of the two scene rows stays visible: lock-screen mode hides the enterprise row,
        // and otherwise the home row is hidden.
        if (isLockScreen) {
            rlScenceEnterprise.setVisibility(View.GONE);
        } else {
            rlScence.setVisibility(View.GONE);
        }
        // The manager must be obtained before initBluetooth registers listeners on it.
        // initListeners creates itemDecoration before requestAppList starts the request whose
        // response uses it.
        bleManager = BleGattProfile.getInstance(this);
        initBluetooth();
        initListeners();
        requestAppList();
    }

    private void initListeners() {
        sw_lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only filters out changes not made by a press; no action follows either way.
                if (!buttonView.isPressed()) {
                    return;
                }
            }
        });
        //设置输入框内容可见与不可见的控制
        cbAddLockVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddLock.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAddLock.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                etAddLock.setSelection(etAddLock.getText().length());
            }
        });
        cbPcAddLockPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPcAddLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPcAddLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                etPcAddLockPwd.setSelection(etPcAddLockPwd.getText().length());
            }
        });
        //设置输入框内容可见与不可见的控制
        cbAddLockPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddLockPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etAddLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                etAddLockPwd.setSelection(etAddLockPwd.getText().length());
            }
        });
        rbPc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appAddPwdView.setVisibility(View.GONE);
                    pcAddPwdView.setVisibility(View.VISIBLE);
                }
            }
        });
        rbApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appAddPwdView.setVisibility(View.VISIBLE);
                    pcAddPwdView.setVisibility(View.GONE);
                }
            }
        });
        // 5dp converted to pixels by DensityUtils; each tag cell gets twice that above it and once
        // on the left and right.
        final int margin = DensityUtils.dp2px(this, 5.0F);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = margin * 2;
                outRect.left = margin;
                outRect.right = margin;
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initBluetooth. Clearing the three listeners leaves the
        // manager holding no callbacks into this destroyed activity.
        unregisterReceiver(wifiReceiver);
        bleManager.setDataListener(null);
        bleManager.setErrorListener(null);
        bleManager.setDisconnectListener(null);
    }

    @OnClick({R.id.rl_home_lock, R.id.rl_pc_lock, R.id.tv_add_lock_ok, R.id.tv_add_pwd_ok, R.id.tv_add_lock_cancel, R.id.tv_add_pwd_cancel, R.id.pc_add_pwd_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pc_add_pwd_back:
                finish();
                break;
            case R.id.rl_home_lock:
                // Opens the lock-screen password form with an empty, masked field.
                etAddLock.setText("");
                cbAddLockVisible.setChecked(false);
                editLayout.setVisibility(View.VISIBLE);
                tvScence.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvScenceEnterprise.setTextColor(getResources().getColor(R.color.black00));
                rlScence.setBackgroundResource(R.drawable.btn_green_bg_5);
                rlScenceEnterprise.setBackgroundResource(R.drawable.btn_white_bg_5);
                tvScence.getPaint().setFakeBoldText(true);
                tvScenceEnterprise.getPaint().setFakeBoldText(false);
                tvAddLockTitle.setText("添加电脑锁屏密码");
                tvAddLockName.setText("电脑锁屏");
                tvAddLockTips.setVisibility(View.INVISIBLE);
                // Clearing these fields, including deviceData2, means the next frame carries 40
                // zero device bytes and a later post sends empty appName, account and pcTitle.
                appName = "";
                account = "";
                pcTitle = "";
                deviceData2 = null;
                break;
            case R.id.rl_pc_lock:
                // Clears the software form before the device query refills the title, deviceData2
                // and isCustom.
                resetForm();
                editLayout2.setVisibility(View.VISIBLE);
                tvScenceEnterprise.setTextColor(getResources().getColor(R.color.yellow_4A));
                tvScence.setTextColor(getResources().getColor(R.color.black00));
                rlScenceEnterprise.setBackgroundResource(R.drawable.btn_green_bg_5);
                rlScence.setBackgroundResource(R.drawable.btn_white_bg_5);
                tvScence.getPaint().setFakeBoldText(false);
                tvScenceEnterprise.getPaint().setFakeBoldText(true);
                // Sent before the query; the reply handler sends "1" once the device answers.
                sendCancelBroadcast("0");
                sendDeviceQuery();
                break;
            case R.id.tv_add_lock_cancel:
                editLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_add_lock_ok:
                pwd = etAddLock.getText().toString();
                if (pwd.length() == 0) {
                    ToastUtil.showToast(this, "请输入密码");
                    return;
                }
                // The frame has a 22-byte password field, so the limit counts encoded bytes, not
                // characters. Android's default charset is UTF-8, so eight CJK characters (24
                // bytes) are rejected while 22 ASCII letters pass.
                if (pwd.getBytes().length > 22) {
                    ToastUtil.showToast(this, "密码长度不能超过22位");
                    return;
                }
                sendCancelBroadcast("0");
                sendPwdFrame(pwd);
                break;
            case R.id.tv_add_pwd_cancel:
                editLayout2.setVisibility(View.GONE);
                break;
            case R.id.tv_add_pwd_ok:
                pwd = etAddLockPwd.getText().toString();
                account = etAddAccount.getText().toString();
                String title = etAddTitle.getText().toString();
                if (title.length() == 0) {
                    ToastUtil.showToast(this, "请输入软件名称");
                    return;
                }
                appName = title;
                // Custom entries are never written to the device, so they have no 22-byte limit
                // and go straight to the server.
                if (isCustom) {
                    if (pwd.length() == 0) {
                        ToastUtil.showToast(this, "请输入密码");
                        return;
                    }
                    //自定义类型，将密码通过接口发送给后台
                    submitAddPwd();
                } else {
                    if (pwd.length() == 0) {
                        ToastUtil.showToast(this, "请输入密码");
                        return;
                    }
                    // Non-custom entries are written to the device first; the server post happens
                    // only after the device reports success in the 0x0a 0x02 reply.
                    if (pwd.getBytes().length > 22) {
                        ToastUtil.showToast(this, "密码长度不能超过22位");
                        return;
                    }
                    sendCancelBroadcast("0");
                    sendPwdFrame(pwd);
                }
                break;
        }
    }

    /**
     * 发送密码帧
     *
     * @param pwd 需要设置的密码
     */
    private void sendPwdFrame(String pwd) {
        // Holds the same 68 values as the hex strings built below; only this int copy is fed to
        // the CRC.
        int[] setFrame = new int[68];

        int pwdLength;
        // Encoded with the platform default charset, matching the byte-length check in
        // onViewClicked.
        byte[] bs = pwd.getBytes();
        System.out.println(Arrays.toString(bs));
        pwdLength = bs.length;
        // Header 0x0A 0x02 0x00 0x40; the hex strings below repeat it as "0A", "02", "00", "40".
        setFrame[0] = 10;
        setFrame[1] = 2;
        setFrame[2] = 0;
        setFrame[3] = 64;
        int dataLength;
        if (deviceData2 == null) {
            dataLength = 0;
        } else {
            dataLength = deviceData2.length;
        }
        String dataLengthStr = "" + dataLength;
        // Bytes 4 to 43 take up to 40 bytes of the last device reply, padded with zeros; a longer
        // reply is cut at 40.
        if (dataLength == 0) {
            for (int i = 0; i < 40; i++) {
                setFrame[i + 4] = 0;
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < dataLength) {
                    setFrame[i + 4] = deviceData2[i];
                } else {
                    setFrame[i + 4] = 0;
                }
            }
        }
        // Bytes 44 to 65 hold the password, zero-padded. For "abc" they are 0x61 0x62 0x63
        // followed by 19 zeros.
        for (int i = 0; i < 22; i++) {
            if (i < pwdLength) {
                setFrame[i + 44] = bs[i];
            } else {
                setFrame[i + 44] = 0;
            }
        }
        // Byte 66 is the real password length (3 for "abc"), so the device can ignore the zero
        // padding.
        setFrame[66] = pwdLength;
        setFrame[67] = 0;
        String crc16 = Integer.toHexString(Crc16Utils.crc16OfInts(setFrame));
        // Left-pads the CRC to four hex digits for values up to 0xFFFF; for example a CRC of 0x1A
        // becomes "001a".
        if (crc16.length() == 1) {
            crc16 = "000" + crc16;
        } else if (crc16.length() == 2) {
            crc16 = "00" + crc16;
        } else if (crc16.length() == 3) {
            crc16 = "0" + crc16;
        }
        // Hex text of the same frame, two characters per byte, so the command string is 136
        // characters plus the 4-digit CRC.
        String[] data = new String[68];
        data[0] = "0A";
        data[1] = "02";
        data[2] = "00";
        data[3] = "40";
        if (dataLength == 0) {
            for (int i = 0; i < 40; i++) {
                data[i + 4] = "00";
            }
        } else {
            for (int i = 0; i < 40; i++) {
                if (i < dataLength) {
                    data[i + 4] = String.format("%02X", deviceData2[i]);
                } else {
                    data[i + 4] = "00";
                }
            }
        }
        for (int i = 0; i < 22; i++) {
            if (i < pwdLength) {
                data[i + 44] = String.format("%02X", (bs[i]));
            } else {
                data[i + 44] = "00";
            }
        }
        // %02X formats the length as two uppercase hex digits, for example 3 becomes "03".
        data[66] = String.format("%02X", pwdLength);
        data[67] = "00";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
        }
        String setPwdData = sb.toString();
        setPwdData += crc16;
        // The result is reported asynchronously in the 0x0a 0x02 branch of the data listener, not
        // through this progress callback.
        bleManager.sendCommand(sb.toString() + crc16, new ProgressListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(int state) {
            }
        });
    }


    @Override
    protected void releaseData() {
    }



    /**
     * 请求所有软件标签
     */
    private void requestAppList() {
        // Set before the request so ResponseCallback builds the tag grid rather than finishing the
        // screen.
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/getAPPInfoList");
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        // Both requests use id 100, so the callback tells them apart only through requestType.
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    private void initBluetooth() {
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                // Bytes 2 and 3 form a big-endian payload length: 0x00 and 0x10 become hex "0010",
                // which parses to 16.
                byte[] dataLengthByte = new byte[2];
                dataLengthByte[0] = data[2];
                dataLengthByte[1] = data[3];
                final int dataLength = Integer.parseInt(HexUtils.bytesToHex(dataLengthByte), 16);
                final String dataLengthStr = dataLength + "";
                // The payload starts at byte 4; a packet shorter than 4 plus the length would make
                // this copy fail.
                final byte[] sub = new byte[dataLength];
                for (int i = 0; i < sub.length; i++) {
                    sub[i] = data[i + 4];
                }
                // Parsing runs on the callback's thread; the UI and field updates are posted to
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply to the device query: stores the payload and reads a UTF-8 title
                        // from it.
                        if (data[0] == 0x0a && data[1] == 0x01) {
                            try {
                                deviceData2 = sub;
                                int index = 0;
                                // Finds the first zero byte, so the title is the text before it.
                                for (int i = 0; i < dataLength; i++) {
                                    if (sub[i] == 0) {
                                        index = i;
                                        break;
                                    }
                                }
                                String title;
                                // An index of 0 means either no zero byte was found or the payload
                                // starts with one; both decode the whole payload, and the second
                                // yields a title that is blank after trimming, so isCustom becomes
                                // true.
                                if (index != 0) {
                                    byte[] dst = Arrays.copyOfRange(sub, 0, index);
                                    title = new String(dst, "UTF-8");
                                } else {
                                    title = new String(sub, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(title.trim())) {
                                    isCustom = false;
                                } else {
                                    isCustom = true;
                                }
                                tvPcAddLockName.setText(String.format("登录入口  %s", title.trim()));
                                pcTitle = title.trim();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The device has answered, so the "0" sent before the query is
                            // followed by "1".
                            sendCancelBroadcast("1");
                        } else if (data[0] == 0x0a && data[1] == 0x02) {
                            // Reply to the password frame: a first payload byte of 1 means the
                            // device stored it.
                            if (sub[0] == 1) {
                                ToastUtil.showToast(PCAddPwdAc.this, "设置成功");
                                // Closes whichever form sent the frame, checking the lock-screen
                                // form first.
                                if (editLayout.getVisibility() == View.VISIBLE) {
                                    editLayout.setVisibility(View.GONE);
                                } else {
                                    editLayout2.setVisibility(View.GONE);
                                }
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                                // Only now is the entry posted, using the pwd, appName and account
                                // set when OK was pressed.
                                submitAddPwd();
                            } else {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast(PCAddPwdAc.this, "设置失败");
                            }
                            sendCancelBroadcast("1");
                        } else if (data[0] == 0x01 && data[1] == 0x04) {
                            // Only a 16-byte payload is taken as a key; it is kept in bleKey and
                            // sent back as hex.
                            if (dataLength == 16) {
                                bleKey = HexUtils.bytesToHex(sub);
                                String keyInfo = "临时密钥：" + bleKey;
                                bleManager.sendHexCommand(bleKey);
                            } else {
                                ToastUtil.showToast(PCAddPwdAc.this, "验证失败");
                            }
                        } else if (data[0] == 0x01 && data[1] == 0x05) {
                            // Confirmation step: on 1 the key from the 0x01 0x04 reply becomes the
                            // session key and "ble_connect_ok" is broadcast; any other value
                            // clears the session key.
                            if (sub[0] == 1) {
                                bleManager.setSessionKey(bleKey);
                                sendCancelBroadcast("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }
                            if (sub[0] != 1) {
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(PCAddPwdAc.this, "验证失败");
                            }
                        }
                    }
                });
            }
        });
        // Called when sending fails; it sends "1" so the "0" sent before the command is still
        // followed by one.
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PCAddPwdAc.this, "发送数据失败");
                        sendCancelBroadcast("1");
                    }
                });
            }
        });
        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
            }
        });
        // Uses BaseActivity.deviceCode, not the deviceCode field read from the intent.
        wifiReceiver = new WIFIReceiver(bleManager, BaseActivity.deviceCode);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        // Listens for adapter state and connection changes plus the app's own "ble_connect" and
        // "ble_connect_ok", including the one sent by the 0x01 0x05 branch above.
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * 提交添加密码
     */
    private void submitAddPwd() {
        // Makes ResponseCallback show success, set RESULT_OK and finish the screen.
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/addPwd");
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("account", account);
        String keyStr = "eXVxaWRhdGE=";
        byte[] base64Key = keyStr.getBytes();
        // The base64 literal is decoded into the key string passed to CipherUtil.
        String key = new String(Base64.decode(base64Key, Base64.DEFAULT));
        // Its result is what the server receives as "pwd".
        String encryptedPwd = CipherUtil.decrypt(pwd,key,"ECB");
        params.put("pwd", encryptedPwd);
        params.put("deviceCode", deviceCode);
        params.put("userId", BaseActivity.userId);
        // Non-custom with no tag selected: computer lock-screen entry, type 1 with an empty appId.
        if (!isCustom && (selectedIndex == -1)) {
            //电脑锁屏
            params.put("appId","");
            params.put("type","1");
            params.put("pcTitle",pcTitle);
        }else if (!isCustom && (selectedIndex >= 0)) {
            //软件登录
            params.put("appId",appId);
            params.put("type","3");
            params.put("pcTitle",pcTitle);
        }else if (isCustom) {
            // Custom entries are type 2, sent with isCustom=1 when no tag is selected and with the
            // tag's appId otherwise; pcTitle is not sent.
            if (selectedIndex == -1) {
                //自定义登录
                params.put("isCustom","1");
            }else {
                //自定义软件登录
                params.put("appId",appId);
            }
            params.put("type","2");
        }
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new ResponseCallback());
    }

    /**
     * 发送定时任务控制广播
     */
    private void sendCancelBroadcast(String cancel) {
        // The receiver gets the value as the "cancel" extra; this screen sends "0" before a BLE
        // command and "1" after its reply or an error.
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    @Override
    public void onAppTagClicked(int position, String id, String appName) {
        // Tapping the selected tag again deselects it, resets appId, and clears the title; tapping
        // any other tag selects it and copies its name into the title.
        if (position == selectedIndex) {
            selectedIndex = -1;
            appId = "";
            appAdapter.toggleSelection(-1);
            etAddTitle.setText("");
        } else {
            selectedIndex = position;
            appId = id;
            appAdapter.toggleSelection(position);
            etAddTitle.setText(appName);
        }
    }

    /**
     * 处理服务器响应
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(PCAddPwdAc.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Every reply is first read as BaseReponse, so retCode decides the branch before the
            // body is parsed again.
            BaseReponse res = JsonUtils.fromJson(response, BaseReponse.class);
            if (res.getRetCode() == 200) {
                // requestType is read now, not when the request was made, so it must still match
                // the request that produced this reply.
                if (requestType == 1) {
                    ToastUtil.showToast(PCAddPwdAc.this, "添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (requestType == 2) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(response);
                        String deviceList = obj.getJSONObject("data").toString();
                        AppInfo info = JsonUtils.fromJson(deviceList, AppInfo.class);
                        GridLayoutManager manager = new GridLayoutManager(PCAddPwdAc.this, 4);
                        // Added once per list response; requestAppList is started only from
                        // initView.
                        appTagGridView.addItemDecoration(itemDecoration);
                        appTagGridView.setLayoutManager(manager);
                        appAdapter = new AppTagAdapter(PCAddPwdAc.this, PCAddPwdAc.this, info.getList());
                        appTagGridView.setAdapter(appAdapter);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (res.getRetCode() == 500103) {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    String offlineTime = obj.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PCAddPwdAc.this, offlineTime);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                // Any other code shows the server's message and leaves the screen open.
                Toast.makeText(PCAddPwdAc.this, res.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets the software form and the PC account fields and drops any tag selection.
     */
    private void resetForm() {
        etAddTitle.setText("");
        etAddAccount.setText("");
        etAddLockPwd.setText("");
        cbAddLockPwdVisible.setChecked(false);
        selectedIndex = -1;
        appId = "";
        // The adapter exists only after the tag list has loaded, so a reset before that skips the
        // grid.
        if (appAdapter != null) {
            appAdapter.toggleSelection(-1);
        }
        etPcAddAccount.setText("");
        etPcAddLockPwd.setText("");
        cbPcAddLockPwdVisible.setChecked(false);
    }
}
