package com.example.dell.xiaoyu.ui.Activity.personal;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ExitSubscribeListBean;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UnSubscribeListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.adapter.UserListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class LockInformationAC extends BaseActivity {

    private static final String TAG = LockInformationAC.class.getSimpleName();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

     private BleGattProfile bleManager;
     private boolean awaitingResponse = false;
     private boolean deviceOffline = false;

     private String cmdResult;
     private String cmdCache;

     private ExitSubscribeListBean exitSubscribeList;
     private UnSubscribeListBean unSubscribeList;
     private int selectedIndex = -1;

      private String hexCode;
     private String imageUrl;
     private String deviceName;
     private String countdown;
     private String locationId;
     private int lockState = 0;
     private int lockType;
     private String code;
    private int fingerprintNum;
    private int autoClose;
    private int electricityRatio;
     private int userType;
     private String beginTime;
     private String endTime;
     private int lockNum;
     private int fingerIndex;
     private int userDeviceGroup;
     private int dateIndex;
     private String lockName2;

    private CheckModePopup popupWindow;
    private View anchorView;
    private TextView lockInfoText;
    private Timer timer2;
    private TimerTask taskB;
    private int requestType;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private ArrayList<HashMap<String, Object>> listData;
    private int deviceStatus;
    private LockData lockData;
    @BindView(R.id.lock)
    ImageView lock;
    private LockExpired lockExpired;
    private int modeA = 0;
    private Handler handler = new Handler();
    private boolean firstRun = true;
    private boolean timedOut = false;
    private boolean lockSetMode = false;
    private boolean isResumed = false;
    private boolean exitInProgress;
    private StringBuilder randomNumsBuilder = new StringBuilder();
    private StringBuilder indexLog = new StringBuilder();
    private List<String> dateList = new ArrayList<>();
 
     private Handler delayHandler = new Handler(Looper.getMainLooper());
     private Runnable timeoutRunnable = new DeviceNoResponseTask();


    private void confirmMultiPlayerMode() {
        requestType = 15;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", stringSettingF.toLowerCase());
        // Both lists end with a separator that is cut off before sending
        if (randomNumsBuilder.length() == 0) {
            params.put("randomNums", "");
        } else {
            params.put("randomNums", randomNumsBuilder.delete(randomNumsBuilder.length() - 1, randomNumsBuilder.length()).toString());
        }

        if (indexLog.length() == 0) {
            params.put("toDeviceUserIds", "");
        } else {
            params.put("toDeviceUserIds", indexLog.delete(indexLog.length() - 1, indexLog.length()).toString());
        }
        randomNumsBuilder.toString();
        indexLog.toString();

        String urlSuffix1 = String.format(NetField.ENTERPRISE, "device/confirmSuccessOfMultiPlayerMode");
        // All three timeouts are 10 seconds; the response goes to DataStatusCallback, which reads
        // requestType, so requestType is set first.
        b.f.a.a.d.f c1 = b.f.a.a.a_2.e().b(params).a("loginToken", token).a(urlSuffix1).a(100).a();
        c1.b(10000L);
        c1.c(10000L);
        c1.a(10000L);
        c1.b(new DataStatusCallback());
        String requestLog = urlSuffix1 + "--" + params.toString();
    }



    private void reportDeviceData() {
        // requestType tells the shared callbacks which request the response belongs to, so it must
        // be set before the request is built.
        requestType = 10;
        String urlSuffix = String.format(NetField.TESTSERVICES, "user/deviceDataReport");
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("deviceId", stringSettingF.toLowerCase());

        // The server uses 2 for the open state when lockState is 1 and 1 otherwise.
        if (lockState == 1) {
            queryParams.put("openStatus", "2");
        } else {
            queryParams.put("openStatus", "1");
        }
        queryParams.put("wakeupStatus", deviceName);
        queryParams.put("fingerprintNum", String.valueOf(fingerprintNum));
        // Firmware version is reported as the two cached command results joined by an underscore.
        queryParams.put("firmwareVersion", cmdCache + "_" + cmdResult);
        queryParams.put("autoCloseLockStatus", String.valueOf(autoClose));
        queryParams.put("electricityRatio", String.valueOf(electricityRatio));
        queryParams.put("networkSignalStrength", "50");
        queryParams.put("devMode", AppState.stringV);
        String requestLog = urlSuffix + "--" + queryParams.toString();

        b.f.a.a.d.f postBuilder = b.f.a.a.a_2.e().b(queryParams).a("loginToken", token).a(urlSuffix).a(100).a();

        postBuilder.b(new UpgradeCallback());
    }


    private void checkConnection() throws InterruptedException {
        // On the first call only the initial connection is made; later calls re-register listeners
        // and, when already connected (state 2), restart the init command, polling timer and
        // status requests.
        if (!firstRun) {
            registerBleListeners();
            if (bleManager.getConnectionState() == 2) {
                sendInitCommand();
                startTimer();
                requestDeviceInfo();
                requestLockStatus();
            }
        }

        firstRun = false;

        // An existing manager is reused unless lock-setting mode forces a fresh connection.
        if (bleManager != null && !lockSetMode) {
            return;
        }

        // Waits half a second before reconnecting so the previous connection can settle; this
        // blocks the calling thread.
        Thread.sleep(500L);
        initBleConnection();
    }


    private void sendDfpId() {
        int dfpId = 0;
        // exitInProgress decides which list selectedIndex points into; selectedIndex must be valid
        // for that list or get throws.
        if (exitInProgress) {
           dfpId= exitSubscribeList.getData().getList().get(selectedIndex).getDfpId();
        } else {
            dfpId=unSubscribeList.getData().getList().get(selectedIndex).getDfpId();
        }
        int[] b = new int[1];
        b[0] = dfpId;
        CommandFrame frame = new CommandFrame(6, 0x04, 0x01, b);
        frame.encode();
        bleManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int progress) {
                String tag = TAG;
                String message = "write data fail" + progress;
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
                // A failed write clears exitInProgress so the next attempt reads from the
                // unsubscribe list again.
                exitInProgress = false;
            }
        });
    }

    private void sendDeviceCommand() {
        String command = "01FF000000000000000000000000000000000000000090C7";
        bleManager.sendCommand(command, new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                String tag = TAG;
                String message = "write data fail" + progress;
            }
        });
    }


    private int getConnectionState() {
        // Maps the manager's state 2 (connected) to 1 and every other state to 0.
        return bleManager.getConnectionState() == 2 ? 1 : 0;
    }

    private void sendStatusQuery() {
        String command = "020A00000000000000000000000000000000000000005278";
        writeCommand(command);
    }

    private void sendInitCommand() {
        String command = "010000000000000000000000000000000000000000008BC7";
        writeCommand(command);
    }

    private final class DeviceNoResponseTask implements Runnable {
        @Override
        public void run() {
            // The timeout only acts while the loading dialog is showing, so a response that
            // dismissed it earlier cancels the effect.
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockInformationAC.this, "设备无响应");

                        // When the link dropped, the connection is retried; otherwise polling
                        // resumes.
                        if (isBleDisconnected) {
                            retryConnection();
                        } else {
                            loadingDialog.dismiss();
                            startTimer();
                        }
                    }
                });
            }
        }
    }

    private void requestDeviceData() {
        String url = String.format(NetField.TESTSERVICES, "user/findDataByDeviceCode");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", stringSettingF.toLowerCase());
        params.put("userId", userId);
        String requestLog = url + "--" + params.toString();
        b.f.a.a.b.c_2 postBuilder = b.f.a.a.a_2.e().b(params).a("loginToken", token).a(url).a(100);
        postBuilder.a().b(new UnSubscribeCallback());
    }

    private void loadLocalKey() {
        byte[] keyBytes = null;
        try {
            keyBytes = CryptoUtil.readKey(this, CryptoUtil.keyAlias(userId, stringSettingF.toLowerCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored key means no request to the device is needed; only its length is logged.
        if (keyBytes != null) {
            AppLogger.logInfo("获取本地密钥成功:", String.valueOf(keyBytes.length));
        } else {
            AppLogger.logInfo("获取本地密钥成功:", "去密码器获取");
            // No key stored locally, ask the device for it
            String command = "0B020000000000000000000000000000000000000000B11A";
            bleManager.sendCommand(command, new ProgressListener() {
                @Override
                public void onFinish() {
                    String tag = TAG;
                }

                @Override
                public void onProgress(int progress) {
                    String tag = TAG;
                    String message = "write data fail" + progress;
                }
            });
        }
    }

    private void sendSyncCommand() {
        String command = "0904000000000000000000000000000000000000000047E5";
        writeCommand(command);
    }

    private void sendDataCommand( ) {
        // fingerIndex is formatted as two uppercase hex digits; values above 255 would give three
        // digits and shift every later byte in the command.
        String maskHex = String.format("%02X", fingerIndex);

        int[] crcData = new int[22];
        crcData[0] = 6;
        crcData[1] = 5;
        crcData[2] = 0;
        crcData[3] = 1;
        crcData[4] = Integer.parseInt(maskHex, 16);
        crcData[5] = 0x00;
        crcData[6] = 0x00;
        crcData[7] = 0x00;
        crcData[8] = 0x00;
        crcData[9] = 0x00;
        crcData[10] = 0x00;
        crcData[11] = 0x00;
        crcData[12] = 0x00;
        crcData[13] = 0x00;
        crcData[14] = 0x00;
        crcData[15] = 0x00;
        crcData[16] = 0x00;
        crcData[17] = 0x00;
        crcData[18] = 0x00;
        crcData[19] = 0x00;
        crcData[20] = 0x00;
        crcData[21] = 0x00;

        // The CRC covers the 22 bytes before the checksum; the mask byte at index 4 must match the
        // %s inserted into the command string or the device rejects the frame.
        int crcInt = Crc16Utils.crc16OfInts(crcData);
        String crc16Hex = Integer.toHexString(crcInt);
        // The checksum is always sent as four hex digits
        while (crc16Hex.length() < 4) {
            crc16Hex = "0" + crc16Hex;
        }
        String command = String.format("06050001%s0000000000000000000000000000000000%s",
                maskHex, crc16Hex);

        writeCommand(command);
    }

    private void loadLockImage() {
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl);

        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(false)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.a))
                .c()).into(lock);
    }

 
     private void startTimer() {
         String timerState = timer2 + "," + taskB;

         // The timer starts only while the activity is resumed and no timer exists, so repeated
         // calls never create a second polling loop.
         if (isResumed && timer2 == null && taskB == null) {
            timer2 = new Timer();
               taskB = new TimerTask() {
                   @Override
                   public void run() {
                     // Polls the status every five seconds after a 100 ms delay, skipping the
                     // query while the device is marked offline.
                     timedOut = true;
                       if (!deviceOffline) {
                           sendStatusQuery();
                       }
                   }
               };
            timer2.schedule(taskB, 100L, 5000L);
        }
    }

    private void showBluetoothTip() {
        lockInfoText.setText("蓝牙连接时请用手指触摸指纹传感器唤醒设备");
        CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(this);
        builder.setView(anchorView);
        builder.size(DensityUtils.dip2px(this, 300.0f), DensityUtils.dip2px(this, 200.0f));
        builder.setFocusable(true);
        builder.setOutsideTouchable(false);
        builder.enableBackgroundDark(false);
        builder.setTouchable(true);
        builder.setClippingEnable(true);
        popupWindow = builder.create();
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // The tip popup closes itself after two seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 2000L);
    }

    private LockDeviceEquipment lockDevice;

    private void requestRemoteLock() {
        // modeA marks a remote-lock request for the later callback handling.
        modeA = 4;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", stringSettingF.toLowerCase());
        String url = String.format(NetField.TESTSERVICES, "user/remoteLock");

        b.f.a.a.b.c_2 builder = b.f.a.a.a_2.e().b(params).a("loginToken", token).a(url).a(100);
        builder.a().b(new UnlockCallback());
        String requestLog = url + "--" + params.toString();
    }


    private void writeItemAndWait() {
        // dateIndex must be within dateList; the ten-second timeout runs DeviceNoResponseTask
        // unless it is removed when the device answers.
        String command = dateList.get(dateIndex);
        bleManager.writeBuffer2(command);
        delayHandler.postDelayed(timeoutRunnable, 10000L);
    }

    private void sendTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // Seconds since the epoch fit in eight hex digits until 2106, so the four substrings below
        // give the big-endian bytes; for 1700000000 the hex is "6553f100", giving 0x65, 0x53,
        // 0xF1, 0x00.
        String timestampHex = Long.toHexString(currentTimeMillis / 1000);
        // A timestamp shorter than eight hex digits would throw here; the code assumes a
        // present-day clock.
        int hex3 = Integer.parseInt(timestampHex.substring(0, 2), 16);
        int hex2 = Integer.parseInt(timestampHex.substring(2, 4), 16);
        int hex1 = Integer.parseInt(timestampHex.substring(4, 6), 16);
        int hex0 = Integer.parseInt(timestampHex.substring(6, 8), 16);
        int[] dataBytes = new int[4];
        dataBytes[0] = hex3;
        dataBytes[1] = hex2;
        dataBytes[2] = hex1;
        dataBytes[3] = hex0;
        CommandFrame frame = new CommandFrame(0x03, 0x01, 0x04, dataBytes);
        frame.encode();

        bleManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int progress) {
                String tag = TAG;
                String message = "write data fail" + progress;
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
             }
        });
    }

    private UserListAdapter userAdapter;

    private void sendUserGroups() {
       // Reads groups only from the unsubscribe list, regardless of exitInProgress.
       List<Integer> userGroups =unSubscribeList.getData().getList().get(selectedIndex).getUserGroups();
        int[] userByte = new int[userGroups.size()];
        for (int i = 0; i <userByte.length ; i++) {
            userByte[i]=userGroups.get(i).intValue();
        }
        int userByteSize = userByte.length;
        // First byte is the group count, unused slots are filled with 0xFF
        int[] totalByte = new int[6];
        totalByte[0] = userByteSize;
        for (int i = 0; i < userByteSize; i++) {
            totalByte[i + 1] = userByte[i];
        }
        // For three groups the count is 2, so indexes 4 and 5 get 255.
        int count = 5 - totalByte[0];
        for (int i = 0; i < count; i++) {
            totalByte[totalByte[0] + i + 1] = 255;
        }
        CommandFrame frame = new CommandFrame(0x09, 0x01, 0x06, totalByte);
        frame.encode();
        bleManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
                String tag = TAG;
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockInformationAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }

                String tag = TAG;
                String message = "write data fail" + progress;
                // A failed group write triggers a reconnect after dismissing the dialog.
                retryConnection();
            }
        });
    }

    private void sendSettingsPacket() {
        String index = String.format("%02X", fingerIndex);
        String type = String.format("%02X", userType);
        String num = String.format("%02X", lockNum);
        String group = String.format("%02X", userDeviceGroup);

        int[] crcData = new int[22];
        crcData[0] = 8;
        crcData[1] = 1;
        crcData[2] = 0;
        crcData[3] = 14;
        crcData[4] = 0;
        crcData[5] = fingerIndex;
        crcData[6] = userType;

        // Begin and end times are sent as four bytes of Unix seconds, zero when not set
        if ("".equals(beginTime)) {
            crcData[7] = 0;
            crcData[8] = 0;
            crcData[9] = 0;
            crcData[10] = 0;
        } else {
            try {
                // dateFormat parses in the device's local time zone, so the same beginTime string
                // yields different seconds on phones in different zones.
                long beginTimeLong = dateFormat.parse(beginTime).getTime();
                String beginHex = Long.toHexString(beginTimeLong / 1000);
                // Each pair of hex digits becomes one byte, most significant first, matching the
                // four-byte layout of sendTimestamp.
                crcData[7] = Integer.parseInt(beginHex.substring(0, 2), 16);
                crcData[8] = Integer.parseInt(beginHex.substring(2, 4), 16);
                crcData[9] = Integer.parseInt(beginHex.substring(4, 6), 16);
                crcData[10] = Integer.parseInt(beginHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if ("".equals(endTime)) {
            crcData[11] = 0;
            crcData[12] = 0;
            crcData[13] = 0;
            crcData[14] = 0;
        } else {
            try {
                long endTimeLong = dateFormat.parse(endTime).getTime();
                String endHex = Long.toHexString(endTimeLong / 1000);
                crcData[11] = Integer.parseInt(endHex.substring(0, 2), 16);
                crcData[12] = Integer.parseInt(endHex.substring(2, 4), 16);
                crcData[13] = Integer.parseInt(endHex.substring(4, 6), 16);
                crcData[14] = Integer.parseInt(endHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // hexCode must be exactly two hex digits, since the same string is spliced into parts[15]
        // and a longer value would misalign the packet.
        crcData[15] = Integer.parseInt(hexCode, 16);
        crcData[16] = userDeviceGroup;
        crcData[17] = lockNum;
        crcData[18] = 0;
        crcData[19] = 0;
        crcData[20] = 0;
        crcData[21] = 0;

        int crcInt = Crc16Utils.crc16OfInts(crcData);
        String crc16Hex = Integer.toHexString(crcInt);

        // Pads the CRC to four hex digits, as in sendDataCommand, so the frame keeps a fixed
        // length.
        if (crc16Hex.length() == 1) {
            crc16Hex = "000" + crc16Hex;
        } else if (crc16Hex.length() == 2) {
            crc16Hex = "00" + crc16Hex;
        } else if (crc16Hex.length() == 3) {
            crc16Hex = "0" + crc16Hex;
        }

        String[] parts = new String[22];
        parts[0] = "08";
        parts[1] = "01";
        parts[2] = "00";
        parts[3] = "0E";
        parts[4] = "00";
        parts[5] = index;
        parts[6] = type;

        if (beginTime.equals("")) {
            parts[7] = "00";
            parts[8] = "00";
            parts[9] = "00";
            parts[10] = "00";
        } else {
            try {
                long beginTimeLong = dateFormat.parse(beginTime).getTime();
                String beginHex = Long.toHexString(beginTimeLong / 1000);
                parts[7] = beginHex.substring(0, 2);
                parts[8] = beginHex.substring(2, 4);
                parts[9] = beginHex.substring(4, 6);
                parts[10] = beginHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (endTime.equals("")) {
            parts[11] = "00";
            parts[12] = "00";
            parts[13] = "00";
            parts[14] = "00";
        } else {
            try {
                long endTimeLong = dateFormat.parse(endTime).getTime();
                String endHex = Long.toHexString(endTimeLong / 1000);
                parts[11] = endHex.substring(0, 2);
                parts[12] = endHex.substring(2, 4);
                parts[13] = endHex.substring(4, 6);
                parts[14] = endHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        parts[15] = hexCode;
        parts[16] = group;
        parts[17] = num;
        parts[18] = "00";
        parts[19] = "00";
        parts[20] = "00";
        parts[21] = "00";

        StringBuffer sb = new StringBuffer();
        for (String part : parts) {
            sb.append(part);
        }
        String firstPart = sb.toString();
        String fullCommand = firstPart + crc16Hex;

        // The frame is the 22 data bytes as 44 hex characters followed by the four-digit CRC.
        bleManager.writeBuffer2(firstPart + crc16Hex);
     }

    private class UnSubscribeCallback extends b.f.a.a.c.c_2 {
        @Override
        public void a(final okhttp3.e call, final Exception e, int id) {
            e.printStackTrace();

            String str = call.toString() +"++++"+e .toString();
            Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();

        }
 
        @Override
        public void a(String unSubscribe, int id) {
          unSubscribe.toString();
            try {
                JSONObject json = new JSONObject(unSubscribe);
                // retCode is read before branching; a missing "data" object throws and is caught,
                // even for a successful code.
                int retCode = json.getInt("retCode");

                JSONObject jsonData = json.getJSONObject("data");
                if (retCode == 200) {
                    unSubscribeList = JsonUtils.fromJson(unSubscribe,UnSubscribeListBean.class);
                    onUnSubscribeLoaded();
                } else if (retCode == 500103) {
                    String offlineTime = jsonData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context22, offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
