package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.BleWriteCallback;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LockInformationAC extends BaseActivity {
    private static final String TAG = LockInformationAC.class.getSimpleName();
    private LoadingDialog loadingDialog;

    @BindView(R.id.tv_lock_electricity)
    TextView tv_lock_electricity;

    @BindView(R.id.tv_lock_net)
    TextView tv_lock_net;

    @BindView(R.id.tv_lock_fingerprint)
    TextView tv_lock_fingerprint;

    private String countdown;
    private String lockname;
    private BleManager bleManager;
    private int lockState = 0;
    private CheckModePopup popupWindow;
    private View view;
    private TextView lockInfoText;
    private Handler handler = new Handler();

    private int requestType;

    private LockExpired lockExpired;
    private ArrayList<HashMap<String, Object>> listFIlearr;

// ==== 发送锁命令=========
    public void sendLockCommand() {
        int[] buffer = new int[0];
        CommandFrame commandFrame = new CommandFrame(10, 12, 0, buffer);
        commandFrame.encode();
        bleManager.sendCommand(commandFrame.encode(), new BleWriteCallback() {
            @Override
            public void onSuccess() {
                String str = TAG;
            }

            @Override
            public void onFailure(int code) {
                String str = TAG;
                String str2 = "write data fail" + code;
            }
        });


    }

    public void initDataList(){
        listFIlearr = new ArrayList<HashMap<String, Object>>();
    }

    // 读取命令：按 readOne 取 countdown 的后半段或前半段
    private void sendReadCommand(int readOne){
        String stringF2 = "";
        int[] arr1 = new int[22];
        StringBuilder stringF = new StringBuilder("");
        if (readOne == 0) {
            stringF.append("01030010");
            arr1[0] = 1;
            arr1[1] = 3;
            arr1[2] = 0;
            arr1[3] = 16;
            // countdown must hold at least 64 hex characters; readOne 0 sends characters 32..63
            // and any other value sends 0..31, each as 16 data bytes.
            stringF2 = countdown.substring(32,64);
        } else {
            stringF.append("01020010");
            arr1[0] = 1;
            arr1[1] = 2;
            arr1[2] = 0;
            arr1[3] = 16;
            stringF2 = countdown.substring(0,32);
        }

        int fristIndex = 0;
        int secondindex = 2;
        //遍历输入的外部变量
        int index = 0;
        String hexStr = null;
        // Each pass takes two hex characters as one byte into arr1[4..19]; 32 characters fill
        // exactly 16 slots, and more than 32 would overrun into the zero tail or past the array.
        while (fristIndex < stringF2.length()) {
            hexStr = stringF2.substring(fristIndex, secondindex);
            arr1[index + 4] = Integer.parseInt(hexStr, 16);
            stringF.append(hexStr);   //读取外存数据
            fristIndex = secondindex;
            secondindex = secondindex + 2;
            index++;
        }
        stringF.append("0000");
        // The last two slots stay zero so the CRC covers the same trailing "0000" that is appended
        // to the text frame.
        arr1[20] = 0;
        arr1[21] = 0;
        // The CRC is computed over the 22 integer values, not over the hex text, so arr1 and
        // stringF must stay in step byte for byte.
        int crc2 = Crc16Utils.crc16OfInts(arr1);

        //==计算校验码=======================
        String count2F = Integer.toHexString(crc2);
        // Left-pads the CRC to four hex digits, e.g. 0x3a becomes "003a", so the frame always ends
        // in a fixed-width field.
        if (count2F.length() == 1) {
            String count2s3 = "000" + count2F;
            count2F = count2s3;

        }else if (count2F.length() == 2){
            String count2s2 = "00" + count2F;
            count2F = count2s2;
        }else if (count2F.length() == 3){
            String count2s1 = "0" + count2F;
            count2F = count2s1;
        }
        // Frame layout: 4-byte header, 16 data bytes, two zero bytes, then the 4-digit CRC, giving
        // 52 hex characters in all.
        String count = stringF.toString() +count2F;

        writeCommand(count);
    }


// 执行 多个蓝牙命令提示
    private void showStatusPopup(final int status){
        // The prompt appears only while the manager reports a nonzero connection state and
        // Bluetooth is on; otherwise nothing is shown.
        if (bleManager.getConnectionState() != 0 && bleManager.isBluetoothEnabled()) {
            if (status == 1){
                if (lockState == 1){
                    lockInfoText.setText(String.format("%s\"已开锁\"", lockname));
                }else {
                    lockInfoText.setText(String.format("%s\"已关锁\"", lockname));
                }

            }else if(status == 2){
                if (tv_lock_net.getText().toString().equals("蓝牙已连接")){
                    lockInfoText.setText(String.format("%s\"%s\"", lockname, "已连接蓝牙"));
                }else {
                    lockInfoText.setText(String.format("%s\"%s\"", lockname, "未连接蓝牙"));
                }

            }else if (status == 3){
                lockInfoText.setText(String.format("%s电量为%s", lockname, tv_lock_electricity.getText().toString()));
            }else if (status == 4){
                // Takes the part before "/" in the fingerprint label; a label without "/" yields
                // the whole text.
                String fingerCount = tv_lock_fingerprint.getText().toString().split("/")[0];
                lockInfoText.setText(String.format("%s当前指纹数量为%s个，总指纹数量100个", lockname, fingerCount));
            }


            // 用户提示框
            CheckModePopup.PopupBuilder mBuilder = new CheckModePopup.PopupBuilder(this);
            mBuilder.setView(view); // 设置anchorView
            mBuilder.setSize(DensityUtils.dp2px(this, 300.0F), DensityUtils.dp2px(this, 200.0F)); // 设置宽高
            mBuilder.setFocusable(true);
            mBuilder.setRectAnimation(false);
            mBuilder.setOutsideTouchable(false);
            mBuilder.setDismissOnOutsideTouch(true);
            mBuilder.setTouchable(true);

            popupWindow = mBuilder.build();
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // 两秒后自动关闭提示框
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 2000L);
        }

    }

//验证数据状态
    private void requestDataStatus(String randomNum) {
        // requestType marks which request is in flight so the shared response handling can tell
        // replies apart.
        requestType = 14;
        Map<String, String> params = new HashMap<>();
        // The device code is lower-cased before sending.
        params.put("deviceCode", BaseActivity.stringSettingF.toLowerCase());
        params.put("randomNum", randomNum);
        String url = String.format(NetField.TESTSERVICES,"user/confirmDataStatus");
        b.f.a.a.b.c_2 builder = b.f.a.a.a_2.e();
        builder.b(params);
        builder.a("loginToken", BaseActivity.token);
        builder.a(url);
        builder.a(100);
        builder.a().b(new DataStatusCallback());
        String str = url + "--" + params.toString();
    }

    // 写入命令：将 stringFlash 作为数据区
    private void sendWriteCommand(String stringFlash) {
        int[] arr1 = new int[22];
        // Header 01 05 00 10 marks a write; the text header and arr1[0..3] must carry the same
        // four bytes.
        StringBuilder stringF = new StringBuilder("").append("01050010");
        arr1[0] = 1;
        arr1[1] = 5;
        arr1[2] = 0;
        arr1[3] = 16;
        int fristIndex = 0;
        int secondindex = 2;
        //遍历输入的外部变量
        int index = 0;
        String hexStr = null;
        // stringFlash is expected to be 32 hex characters; an odd length makes substring throw,
        // and more than 32 overruns the data slots.
        while (fristIndex < stringFlash.length()) {
            hexStr = stringFlash.substring(fristIndex, secondindex);
            arr1[index + 4] = Integer.parseInt(hexStr, 16);
            fristIndex = secondindex;
            secondindex = secondindex + 2;
            index++;
        }
        arr1[20] = 0;
        arr1[21] = 0;

        // The data text is appended unchanged, so its hex case is sent as given while the CRC uses
        // the parsed values.
        stringF.append(stringFlash).append("0000");
        int crc2 = Crc16Utils.crc16OfInts(arr1);

        //==计算校验码=======================
        String count2F = Integer.toHexString(crc2);
        if (count2F.length() == 1) {
            String count2s3 = "000" + count2F;
            count2F = count2s3;

        }else if (count2F.length() == 2){
            String count2s2 = "00" + count2F;
            count2F = count2s2;
        }else if (count2F.length() == 3){
            String count2s1 = "0" + count2F;
            count2F = count2s1;
        }
        String count = stringF.toString() +count2F;

        writeCommand(count);
    }

//通过蓝牙写入命令
        private void writeCommand(String count){
            bleManager.sendCommand(count, new BleWriteCallback() {
                @Override
                public void onSuccess() {
                    String str = TAG;
                }

                @Override
                public void onFailure(int code) {
                    // loadingDialog must already exist; the toast and dismissal happen only while
                    // it is visible, so a failure after it closes stays silent.
                    if (loadingDialog.isShowing()){
                        ToastUtil.showToast(LockInformationAC.this,"写入数据失败");
                        loadingDialog.dismiss();
                    }
                    String str = TAG;
                    String str2 = "write data fail" + code;
                }
            });
        }

}
