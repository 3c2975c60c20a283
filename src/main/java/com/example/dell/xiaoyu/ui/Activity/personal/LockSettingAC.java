/*
 * Adds a Bluetooth lock or password device to the user's account. The user picks a family or
 * company, a room and a device name; then a chain of BLE frames checks the device secret, agrees
 * on a session key and registers the device with the server. The BLE data listener set in initView
 * reads the two command bytes of each incoming frame, and every reply starts the next outgoing
 * frame or HTTP request, so the order of steps lives in that dispatcher and in HttpCallback rather
 * than in one method. After registration, fingerprint templates from the server are downloaded to
 * the device in chunks, and for password-device models entries from other bound devices can be
 * decrypted, deduplicated and re-uploaded. Shared cursors and maps on the activity carry progress
 * between these asynchronous callbacks, and a 15-second heartbeat timer runs whenever no exchange
 * is in progress.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.bluetooth.BluetoothProfile;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AccountGroup;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.BindDevice;
import com.example.dell.xiaoyu.bean.Family;
import com.example.dell.xiaoyu.bean.FingerPrintListBean;
import com.example.dell.xiaoyu.bean.LocationInfoBean;
import com.example.dell.xiaoyu.bean.LocationSaveBean;
import com.example.dell.xiaoyu.bean.MainNewJson;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UfcInfoBean;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.widget.listener.TagClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;
import com.example.dell.xiaoyu.ui.adapter.FamilyAdapter;
import com.example.dell.xiaoyu.ui.adapter.LocationAdapter;
import com.example.dell.xiaoyu.ui.adapter.LocationTagAdapter;
import com.example.dell.xiaoyu.ui.other.Callback;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;
import com.example.dell.xiaoyu.ui.other.EcKeyUtils;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.AesKeyGenerator;
import com.example.dell.xiaoyu.ui.other.SignatureCalculator;
import com.example.dell.xiaoyu.ui.other.SyncAccountDialog;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
import com.example.dell.xiaoyu.ui.view.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.AEADBadTagException;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁设置
 */
public class LockSettingAC extends BaseActivity {
    private static final String TAG = LockSettingAC.class.getSimpleName();
    @BindView(R.id.lock_setting_back)
    ImageButton lockSettingBack;
    @BindView(R.id.lock_setting_name)
    TextView lockSettingName;
    @BindView(R.id.tag_grid_view)
    GridView tagGridView;
    @BindView(R.id.btn_lock_setting_post)
    Button btnLockSettingPost;
    @BindView(R.id.flowLayout)
    FlowTagLayout flowLayout;
    @BindView(R.id.lock_setting_device_name)
    TextView lockSettingDeviceName;
    @BindView(R.id.lock_pic)
    ImageView lockPic;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.lock_setting_tag1)
    TextView lockSettingTag1;
    @BindView(R.id.lock_setting_tag2)
    TextView lockSettingTag2;
    @BindView(R.id.lock_setting_view)
    View lockSettingView;
    @BindView(R.id.lock_setting_ll)
    LinearLayout lockSettingLl;
    /**
     * Built anew on each tap of the family name; the popup's item click dismisses it through this
     * field, so it must be assigned before the popup can be used.
     */
    private CheckModePopup checkModePopup;
    private EditText deviceNameInput;
    private View popupView;
    /**
     * Opened on the "gestures" preference file; it supplies the last chosen family code per user
     * and stores the server time returned by the key-binding request.
     */
    private PreferenceHelper prefs;
    private LocationAdapter tagAdapter;
    /**
     * Family and company entries merged by buildFamilies; the popup adapter and its item click
     * both index into this same list, so positions match.
     */
    private List<Family> families = new ArrayList<>();
    /**
     * Shows the existing rooms; a tap at position equal to locations.size() is treated as the
     * add-room tag rather than a room.
     */
    private LocationTagAdapter roomAdapter;
    /**
     * Rooms under the selected family or company, filled by buildRooms and by createRoom
     * responses; newSelectedIndex indexes this list.
     */
    private List<LocationInfoBean> locations = new ArrayList<>();
    /**
     * Base locations whose names match no existing room, filled by refreshNewLocations;
     * selectedIndex indexes this list. Both lists are only appended to, so callers clear them
     * before rebuilding.
     */
    private List<LocationInfoBean> newLocations = new ArrayList<>();
    /**
     * Every room in the type 1 response across all families and companies; buildRooms filters it
     * by companyCode each time the selection changes.
     */
    private List<MainNewJson.DataBean.LocationInfoBean> rawLocations;
    private List<MainNewJson.DataBean.FamilyInfoBean> familyInfos;
    private List<MainNewJson.DataBean.CompanyInfoBean> companyInfos;
    //请求类型 1：请求用户位置
    private int requestType = 1;
    /**
     * -1 means nothing picked. The two click handlers keep this and newSelectedIndex exclusive,
     * the post button needs one of them set, and both start from intent extras so a returning
     * caller restores the choice.
     */
    private int selectedIndex = -1;
    private int newSelectedIndex = -1;
    /**
     * 0 when companyCode starts with FM or GR, 1 otherwise; sent with the registration and handed
     * to the detail screen as lock_type.
     */
    private int regType = 0;
    private VaultListBean vaultList;
    private List<BindDevice> bindDeviceList;
    private List<BindDevice> boundDevices;
    private MainNewJson mainData;
    private List<LocationInfoBean> baseLocations;
    private LocationSaveBean savedLocation;
    private String deviceCode;
    private String companyCode;
    private String deviceName;
    private String locationId;
    private String locationName;
    /**
     * Hex string from the intent. The frame builders read 64 hex characters (32 bytes) from it and
     * split it into halves 0-32 and 32-64 for the half commands.
     */
    private String secret;
    /**
     * Chosen per model in initView and sent with the registration; left empty for models not
     * listed there.
     */
    private String firmwareType;
    private String modelName;
    private String imageUrl;
    private LoadingDialog loadingDialog;
    /**
     * 0 means not chosen, 1 and 2 come from the two position tags. Only Y03B and Y03L leave it at
     * 0 and show the tags; sendSwitchDirection picks its frame from it.
     */
    private int lockPosition;
    private BleGattProfile bluetoothManager;
    /**
     * Hex payloads of the 0x02F2 and 0x02F3 replies; the device is saved only if they equal the
     * two halves of secret.
     */
    private String challengeHalfA;
    private String challengeHalfB;
    /**
     * Together with timeoutTask this is the heartbeat timer; both are null while stopped, which is
     * the state startHeartbeat tests.
     */
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    private FingerPrintListBean fingerPrintList;
    //指纹模板分包
    private List<String> writeChunks;
    //当前数据包序号
    private int chunkIndex;
    /**
     * Device-side user slot for the fingerprint being downloaded, taken from the 0x0610, 0x0613
     * and 0x0801 replies and written into the permission frame and the confirm request.
     */
    private int deviceUserId;
    /**
     * Size of the fingerprint list; fingerSentCount counts templates the server has confirmed and
     * is also the index of the next template to download.
     */
    private int totalFingers;
    private int fingerSentCount = 0;
    /**
     * Last connection state seen through the connection listener; the post button refuses to start
     * while it is disconnected even if the manager itself reports a connection.
     */
    private int bluetoothState;
    /**
     * Ids of the current template, copied from its UfcInfoBean and sent back to the server in
     * confirmFingerDownload.
     */
    private long fingerprintId;
    private long fingerprintCloudId;
    /**
     * Permission window of the current fingerprint user; an empty begin or end time is encoded as
     * four zero bytes, and weekDays is kept as two hex digits.
     */
    private String beginTime;
    private String endTime;
    private String weekDays;
    private long randomNum;
    private int lockNum;
    private int userType;
    private int userDeviceGroup;
    /**
     * Main-looper handler that carries only the template write timeout, so removing all its
     * callbacks cancels that timeout; the plain handler below carries the delayed sends.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable writeTimeoutRunnable = new WriteTimeoutTask();
    /**
     * Set once the server accepts the registration; from then on the failure paths still open the
     * success dialog because the device already exists on the server.
     */
    private boolean showAddDialogOnFail = false;
    private Handler handler = new Handler();
    //同步 1：拉取其他密码器数据 2：拉取本机数据
    private int syncStep;
    /**
     * Cursor into pendingPwds used by processNextPwd; -1 before the first step, reset by
     * prepareSync.
     */
    private int syncIndex = -1;
    /**
     * Cursor into boundDevices; it starts at -1 and every path that finishes or skips a device
     * increments it before calling syncNextDevice.
     */
    private int deviceIndex = -1;
    /**
     * The "ukey" from the registration response after CipherUtil encryption; sendPwdBindKey
     * appends it to userId to form its payload.
     */
    private String fingerKeyData;
    /**
     * Decrypted vault entries of this device, read in sync step 2; they decide duplicates and
     * which accounts are already default.
     */
    private List<AppPwdBean.AppPwd> localPwds = new ArrayList<>();
    /**
     * Entries from the other device that have a name and a status other than 1; these are the
     * import candidates.
     */
    List<AppPwdBean.AppPwd> pendingPwds = new ArrayList<>();
    /**
     * Pending entries whose app_id2 is 0; each is looked up on the server before the import
     * starts.
     */
    private List<AppPwdBean.AppPwd> pwdsToValidate = new ArrayList<>();
    private String syncDeviceCode;
    /**
     * Parses permission times in year/month/day hour:minute:second form in the phone's default
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Unique keys of local entries; a pending entry whose key is already here is counted as
     * skipped.
     */
    private Set<String> uniqueKeys = new HashSet<>();
    /**
     * Account keys of local entries per title; a non-empty set sends the first import under that
     * title through the account chooser.
     */
    private Map<String, Set<String>> pcTitleToAccKeys = new HashMap<>();
    /**
     * Titles whose chooser has already been shown, so later entries with the same title are added
     * without asking again.
     */
    private Set<String> handledTitles = new HashSet<>();
    /**
     * Titles the user cancelled in the chooser; all further entries with them are skipped and
     * counted.
     */
    private Set<String> skippedTitles = new HashSet<>();
    /**
     * Account keys per title across local and pending entries; titles with more than one key get
     * an AccountGroup.
     */
    private Map<String, Set<String>> titleAccountKeys = new HashMap<>();
    /**
     * Entries by unique key, filled with local entries first and pending ones second, so a pending
     * entry with the same key replaces the local one.
     */
    private Map<String, AppPwdBean.AppPwd> uniqueKeyToPwd = new HashMap<>();
    /**
     * One group per title with more than one account key, holding non-default copies that the
     * chooser lists.
     */
    private List<AccountGroup> accountGroups = new ArrayList<>();
    /**
     * Local entries whose default flag the chooser changed; syncNextPwd re-uploads them with
     * vault/update after all imports.
     */
    private List<AppPwdBean.AppPwd> changedPwds = new ArrayList<>();
    /**
     * Cursor into changedPwds for syncNextPwd; -1 before the first update.
     */
    private int pwdCursor = -1;
    /**
     * Entries not imported in the current device pass; subtracted from pendingPwds size in the
     * summary toast.
     */
    private int skippedCount = 0;
    /**
     * Device whose vault list was requested last; fetchVault and clearKey build the AES key alias
     * from it.
     */
    private String vaultDeviceCode;
    /**
     * Cursor into pwdsToValidate; the type 12 response writes its result into the entry at this
     * index.
     */
    private int validateCursor = -1;

    /**
     * With typeEnable and selfOrderType: when typeEnable is 1, only devices whose orderType equals
     * this device's may be synced.
     */
    private int orderType;
    /**
     * Compressed EC public key in hex from generateKeys, sent to the server by requestDeviceBind.
     */
    private String publicKey;
    private int typeEnable;
    private int selfOrderType;
    /**
     * Hex of the 16-byte key from the 0x0104 reply; it becomes the session key only after the
     * device acknowledges it with 0x0105.
     */
    private String tempKey;
    /**
     * Short name of the device being synced, used in the confirm dialog and in the no-data toast.
     */
    private String deviceLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_setting;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        bluetoothManager.setConnectionListener((StateListener) null);
        bluetoothManager.setDataListener((DataListener) null);
        bluetoothManager.setOtaDataListener((DataListener) null);
        bluetoothManager.setErrorListener((CompleteListener) null);
    }

    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        loadingDialog = new LoadingDialog(this, "设备添加中");
        deviceCode = getIntent().getStringExtra("deviceCode");
        // The lowercase form is what is sent to the server, compared with the bound device list
        // and used in the AES key alias.
        deviceCode = deviceCode.toLowerCase();
        selectedIndex = getIntent().getIntExtra("selected", -1);
        newSelectedIndex = getIntent().getIntExtra("newSelected", -1);
        secret = getIntent().getStringExtra("secret");
        modelName = getIntent().getStringExtra("model_name");
        imageUrl = getIntent().getStringExtra("url");
        // The colon-separated code supplies parts 4 and 3 as the name suffix, so it needs at least
        // five parts. Example: aa:bb:cc:dd:ee:ff gives the suffix EEDD after toUpperCase.
        String[] strArray = deviceCode.split(":");
        // Only Y03B and Y03L keep the mounting-position row; every other branch hides it and sets
        // lockPosition to 1, which the post button and sendSwitchDirection then use.
        if (modelName.equals("Y03B") || modelName.equals("Y03L")) {
            // A url containing "default" means no custom picture, so a bundled drawable is shown;
            // any other url is loaded through Glide.
            if (!imageUrl.contains("default")) {
                loadLockPic();
            } else {
                lockPic.setImageResource(R.drawable.img_new_lock2);
            }
            firmwareType = "C03";
            deviceName = String.format("星云智能锁%s%s", strArray[4], strArray[3]).toUpperCase();
        } else {
            lockSettingLl.setVisibility(View.GONE);
            lockSettingView.setVisibility(View.GONE);
            lockPosition = 1;
            if (modelName.equals("Y02B")) {
                if (!imageUrl.contains("default")) {
                    loadLockPic();
                } else {
                    lockPic.setImageResource(R.drawable.img_new_lock3);
                }
                firmwareType = "C03";
                deviceName = String.format("星云智能锁%s%s", strArray[4], strArray[3]).toUpperCase();
            } else if (modelName.equals("Y06")) {
                if (!imageUrl.contains("default")) {
                    loadLockPic();
                } else {
                    lockPic.setImageResource(R.drawable.img_new_lock9);
                }
                firmwareType = "C03";
                deviceName = String.format("智能指纹柜锁%s%s", strArray[4], strArray[3]).toUpperCase();
            } else if (modelName.equals("Y04L")) {
                if (!imageUrl.contains("default")) {
                    loadLockPic();
                } else {
                    lockPic.setImageResource(R.drawable.img_new_lock4);
                }
                //C04是Y04L,C04B是Y04B
                firmwareType = "C04";
                deviceName = String.format("星云智能拉杆箱%s%s", strArray[4], strArray[3]).toUpperCase();
            } else if (modelName.equals("Y04B")) {
                if (!imageUrl.contains("default")) {
                    loadLockPic();
                } else {
                    lockPic.setImageResource(R.drawable.img_new_lock4);
                }
                firmwareType = "C04B";
                deviceName = String.format("星云智能拉杆箱%s%s", strArray[4], strArray[3]).toUpperCase();
            } else if (modelName.equals("Y05") || modelName.equals("Y05A") || modelName.equals("Y05B") || modelName.equals("Y05U") || modelName.equals("Y05C") || modelName.equals("Y05D") || modelName.equals("Y01A") || modelName.equals("Y01W") || modelName.equals("Y01P")) {
                if (!imageUrl.contains("default")) {
                    loadLockPic();
                } else {
                    if (modelName.equals("Y05B")) {
                        lockPic.setImageResource(R.drawable.img_new_lock6);
                    } else if (modelName.equals("Y01A") || modelName.equals("Y01P")) {
                        lockPic.setImageResource(R.drawable.img_new_lock7);
                    } else if (modelName.equals("Y01W")) {
                        lockPic.setImageResource(R.drawable.img_new_lock8);
                    } else {
                        lockPic.setImageResource(R.drawable.img_new_lock5);
                    }
                }
                firmwareType = "C05";
                deviceName = String.format("智能指纹密码器%s%s", strArray[4], strArray[3]).toUpperCase();
            } else {
                firmwareType = "";
            }
        }
        lockSettingDeviceName.setText(deviceName);
        // Reading the name back from the view turns a null name into an empty string, so the
        // registration never sends null here.
        deviceName = lockSettingDeviceName.getText().toString();
        tagAdapter = new LocationAdapter(this);
        tagGridView.setAdapter(tagAdapter);
        tagGridView.setSelector(new ColorDrawable(0));
        // Choosing a base location clears the room selection in both the field and the adapter, so
        // at most one index is non-negative.
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectedIndex = position;
                tagAdapter.setSelectedIndex(selectedIndex);
                newSelectedIndex = -1;
                roomAdapter.setSelectedIndex(newSelectedIndex);
            }
        });
        // Starts the chain type 1, then type 3. Its response is handled on the main thread after
        // initView returns, by which point roomAdapter exists for buildRooms.
        loadCompanyLocations();
        roomAdapter = new LocationTagAdapter(this);
        flowLayout.setAdapter(roomAdapter);
        flowLayout.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The tag after the last room opens the room-name dialog; empty names and names
                // over 12 characters keep the dialog open, valid ones go to createRoom.
                if (position == locations.size()) {
                    FingerDialog tipDialog = new FingerDialog(LockSettingAC.this, "房间名称", "请输入房间名称", null) {
                        @Override
                        public void onVerified(String pwd) {
                            if (TextUtils.isEmpty(pwd)) {
                                Toast.makeText(LockSettingAC.this, "房间名称为1-12个字", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (pwd.length() > 12) {
                                ToastUtil.showCenteredToast(LockSettingAC.this, "房间名称为1-12个字");
                                return;
                            } else {
                                createRoom(pwd);
                            }
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    };
                    tipDialog.show();
                } else {
                    // Choosing an existing room clears the base-location selection, mirroring the
                    // grid handler.
                    newSelectedIndex = position;
                    roomAdapter.setSelectedIndex(newSelectedIndex);
                    selectedIndex = -1;
                    tagAdapter.setSelectedIndex(selectedIndex);
                }
            }
        });
        // Shows the selection passed in by the caller once both adapters exist.
        if (newSelectedIndex != -1 || selectedIndex != -1) {
            roomAdapter.setSelectedIndex(newSelectedIndex);
            tagAdapter.setSelectedIndex(selectedIndex);
        }
        // BleGattProfile is a shared instance; this screen replaces its data, OTA, error and
        // connection listeners and removes them again in onDestroy.
        bluetoothManager = BleGattProfile.getInstance(LockSettingAC.this);
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // Incoming frames have two command bytes, a big-endian two-byte length, then the
                // payload. Example: length bytes 0x00 0x10 give the hex "0010", so 16 payload
                // bytes are copied from data[4] to data[19].
                byte[] lengthBytes = new byte[2];
                lengthBytes[0] = data[2];
                lengthBytes[1] = data[3];
                int length = Integer.parseInt(HexUtils.bytesToHex(lengthBytes), 16);
                byte[] destinationBytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    destinationBytes[i] = data[i + 4];
                }
                // Parsing runs on the Bluetooth callback thread; the dispatch below touches
                // dialogs and adapters, so it runs on the UI thread. Each block tests one command
                // pair independently.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //临时密钥回复
                        if (data[0] == (byte) 0x01 && data[1] == (byte) 0x04) {
                            // A 16-byte payload is the temporary key and is echoed straight back
                            // in a 0x0105 frame; any other length ends the attempt.
                            if (length == 16) {
                                tempKey = HexUtils.bytesToHex(destinationBytes);
                                sendTempKey(tempKey);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockSettingAC.this, "验证失败");
                            }
                        }
                        //set temp key
                        if (data[0] == (byte) 0x01 && data[1] == (byte) 0x05) {
                            // The device accepted the temporary key, so it is installed as session
                            // key now. Password-device models then pair keys, Y03B and Y03L set
                            // the mounting direction, and the rest register directly.
                            if (destinationBytes[0] == 1) {
                                bluetoothManager.setSessionKey(tempKey);
                                if (modelName.equals("Y05") || modelName.equals("Y05A") || modelName.equals("Y05B") || modelName.equals("Y05U") || modelName.equals("Y05C") || modelName.equals("Y05D") || modelName.equals("Y01A") || modelName.equals("Y01W") || modelName.equals("Y01P")) {
                                    // A new AES key is stored under an alias of userId and
                                    // deviceCode, which fetchVault later uses to decrypt this
                                    // device's vault, and is sent with the EC private key in one
                                    // frame. Any exception, including the empty private key
                                    // generateKeys returns on failure, reaches the catch; the
                                    // array is zeroed in finally either way.
                                    byte[] key = null;
                                    try {
                                        key = AesKeyGenerator.generateKey();
                                        String aliasKey = CryptoUtil.buildAccountKey(userId, deviceCode);
                                        CryptoUtil.saveSecureBytes(LockSettingAC.this, key, aliasKey);
                                        byte[] privKey = generateKeys();
                                        sendPairKeys(key, privKey);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        loadingDialog.dismiss();
                                        ToastUtil.showToast(LockSettingAC.this, "密钥写入失败");
                                    } finally {
                                        if (key != null) {
                                            Arrays.fill(key, (byte) 0);
                                        }
                                    }
                                } else if (modelName.equals("Y03B") || modelName.equals("Y03L")) {
                                    sendSwitchDirection();
                                } else {
                                    saveDeviceEquipment();
                                }
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockSettingAC.this, "验证失败");
                            }
                        }
                        //返回设置锁的左右旋转模式结果
                        if (data[0] == (byte) 0x09 && data[1] == (byte) 0x02) {
                            if (destinationBytes[0] == 1) {
                                saveDeviceEquipment();
                            } else {
                                ToastUtil.showToast(LockSettingAC.this, "设置左右模式失败");
                            }
                        }
                        // Reply to the time frame. fingerPrintList was set by the registration
                        // response that led here; with templates to download a slot is requested
                        // with 0x0610, with an empty or null list setup ends.
                        if (data[0] == (byte) 0x03 && data[1] == (byte) 0x01) {
                            if (fingerPrintList.getData().getList() != null) {
                                if (fingerPrintList.getData().getList().size() > 0) {
                                    sendFingerAckCmd();
                                } else {
                                    finishSetup();
                                }
                            } else {
                                finishSetup();
                            }
                        }
                        // 0x02F0 success writes the second secret half, and 0x02F1 success then
                        // sends the whole secret with sendSecretKey.
                        if (data[0] == (byte) 0x02 && data[1] == (byte) 0xF0) {
                            if (destinationBytes[0] == 1) {
                                sendWriteKeyHalf(0);
                            } else {
                                ToastUtil.showToast(LockSettingAC.this, "写入失败");
                            }
                        }
                        if (data[0] == (byte) 0x02 && data[1] == (byte) 0xF1) {
                            if (destinationBytes[0] == 1) {
                                sendSecretKey();
                            } else {
                                ToastUtil.showToast(LockSettingAC.this, "写入失败");
                            }
                        }
                        // 0x02F2 keeps the first half and asks for the second with 02F3; on 0x02F3
                        // both halves must equal the secret exactly, and a mismatch does nothing
                        // further.
                        if (data[0] == (byte) 0x02 && data[1] == (byte) 0xF2) {
                            challengeHalfA = HexUtils.bytesToHex(destinationBytes);
                            sendFingerCommand(0);
                        }
                        if (data[0] == (byte) 0x02 && data[1] == (byte) 0xF3) {
                            challengeHalfB = HexUtils.bytesToHex(destinationBytes);
                            if (challengeHalfA.equals(secret.substring(0, 32)) && challengeHalfB.equals(secret.substring(32, 64))) {
                                saveDeviceEquipment();
                            }
                        }
                        // A successful 0x0102 reply is followed by the verify frame for the second
                        // half.
                        if (data[0] == (byte) 0x01 && data[1] == (byte) 0x02) {
                            if (destinationBytes[0] == 1) {
                                sendVerifyKeyHalf(0);
                            } else {
                                ToastUtil.showToast(LockSettingAC.this, "验证连接失败");
                            }
                        }
                        if (data[0] == (byte) 0x06 && data[1] == (byte) 0x10) {
                            // "FF" means the device has no free slot; any other payload is read as
                            // the slot number, e.g. "0A" gives 10, and the template at index
                            // fingerSentCount is prepared.
                            if (HexUtils.bytesToHex(destinationBytes).toUpperCase().equals("FF")) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                startHeartbeat();
                                ToastUtil.showToast(LockSettingAC.this, "准备失败，没有空间存储");
                            } else {
                                deviceUserId = Integer.parseInt(HexUtils.bytesToHex(destinationBytes), 16);
                                totalFingers = fingerPrintList.getData().getList().size();
                                // The counter is shown one-based: with fingerSentCount 0 and 3
                                // templates the message reads 1/3.
                                loadingDialog.setMessage(String.format("下载指纹（%s/%s）...", fingerSentCount + 1, totalFingers));
                                UfcInfoBean ufcInfoBean = fingerPrintList.getData().getList().get(fingerSentCount);
                                // The template is encrypted with CipherUtil in ECB mode together
                                // with the string decoded from the embedded Base64 text; a null
                                // result stops the download and restarts the heartbeat.
                                String fingerData = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
                                fingerData = CipherUtil.encrypt(ufcInfoBean.getFinger(), fingerData, "ECB");
                                if (fingerData == null) {
                                    loadingDialog.dismiss();
                                    ToastUtil.showToast(LockSettingAC.this, "指纹模板数据错误");
                                    startHeartbeat();
                                    return;
                                }
                                //split 指纹模板
                                writeChunks = HexUtils.splitByLength(fingerData, 278);
                                fingerprintId =  ufcInfoBean.getFingerId();
                                fingerprintCloudId =  ufcInfoBean.getFingerprintCloudId();
                                userType = ufcInfoBean.getUserType();
                                userDeviceGroup = ufcInfoBean.getUserDeviceGroup();
                                randomNum = ufcInfoBean.getRandomNum();
                                // Permission types: 4 and 1 become 1 with no time window; 2 has
                                // begin, end and a week mask padded to two hex digits ("7" becomes
                                // "07"); 3 has begin, end and a lock count.
                                if (userType == 4 || userType == 1) {
                                    userType = 1;
                                    beginTime = "";
                                    endTime = "";
                                    lockNum = 0;
                                    weekDays = "00";
                                }
                                if (userType == 2) {
                                    beginTime = ufcInfoBean.getBeginTime();
                                    endTime = ufcInfoBean.getEndTime();
                                    lockNum = 0;
                                    weekDays = ufcInfoBean.getWeek();
                                    if (weekDays.length() == 1) {
                                        weekDays = "0" + weekDays;
                                    }
                                }
                                if (userType == 3) {
                                    beginTime = ufcInfoBean.getBeginTime();
                                    endTime = ufcInfoBean.getEndTime();
                                    lockNum = ufcInfoBean.getLockNum();
                                    weekDays = "00";
                                }
                                // The transfer starts from chunk 0, written 30 ms later through
                                // handler; that write also arms the timeout in sendFingerTemplate.
                                chunkIndex = 0;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendFingerTemplate();
                                    }
                                }, 30);
                            }
                        }
                        // Acknowledgement that the device stored the template; success sends the
                        // end-of-download frame.
                        if (data[0] == (byte) 0x06 && data[1] == (byte) 0x12) {
                            if (destinationBytes[0] == 1) {
                                sendFingerEnd();
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockSettingAC.this, "存储下载的模板数据异常");
                            }
                        }
                        //结束下载
                        if (data[0] == (byte) 0x06 && data[1] == (byte) 0x13) {
                            // First payload byte FE repeats the end frame, FF is a failure, and
                            // any other value is success with the slot in the second byte,
                            // followed by the permission frame.
                            if (destinationBytes[0] == (byte) 0xFE) {
                                sendFingerEnd();
                            } else if (destinationBytes[0] == (byte) 0xFF) {
                                loadingDialog.dismiss();
                                startHeartbeat();
                                ToastUtil.showToast(LockSettingAC.this, "指纹数据下载到指纹模组失败");
                                if (showAddDialogOnFail) {
                                    showAddSuccess();
                                }
                            } else {
                                byte test = destinationBytes[0];
                                deviceUserId = destinationBytes[1];
                                sendUserPermission();
                            }
                        }
                        if (data[0] == (byte) 0x08 && data[1] == (byte) 0x01) {
                            //断开定时触发
                            mainHandler.removeCallbacksAndMessages(null);
                            if (destinationBytes[1] == 1) {
                                deviceUserId = destinationBytes[0];
                                confirmFingerDownload();
                            }
                            if (destinationBytes[1] == 0) {
                                ToastUtil.showToast(LockSettingAC.this, "权限设置失败");
                                loadingDialog.dismiss();
                            }
                        }
                        //同步时间
                        if (data[0] == (byte) 0x0A && data[1] == (byte) 0x0F) {
                            // The device asks for the time after receiving the bind-key frame; the
                            // answer is the current time as a 0x0301 frame.
                            sendTimeSync();
                        }
                        if (data[0] == (byte) 0x0B && data[1] == (byte) 0x01) {
                            // Key pairing acknowledged; success registers the public key on the
                            // server (request type 7).
                            if (destinationBytes[0] == 1) {
                                requestDeviceBind();
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(LockSettingAC.this, "密钥写入失败");
                            }
                        }
                    }
                });
            }
        });
        // Acknowledgements of chunk writes drive the template transfer. With 3 chunks:
        // sendFingerTemplate writes chunk 0, the first two acks move chunkIndex to 1 and 2 and
        // write them, and the third makes it 3, past index 2, so finishSetup runs. After chunk 31
        // is acknowledged the permission frame is sent instead and later acks are ignored.
        bluetoothManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (chunkIndex == 32) {
                    return;
                }
                if (chunkIndex == 31) {
                    //发送前31条再同步当前指纹信息
                    sendUserPermission();
                    chunkIndex++;
                    return;
                }
                chunkIndex++;
                if (chunkIndex > writeChunks.size() - 1) {
                    //数据发送完成
                    finishSetup();
                    return;
                }
                bluetoothManager.writeBuffer2(writeChunks.get(chunkIndex));
            }
        });

        // A device timeout is reported only while a step is running, i.e. while the loading dialog
        // is visible.
        bluetoothManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(LockSettingAC.this, "设备无响应");
                            loadingDialog.dismiss();
                            startHeartbeat();
                        }
                    });
                }
            }
        });
        // Connection callbacks arrive off the UI thread and are moved to it. onPause ends any
        // running step and, once registration succeeded, still shows the success dialog.
        bluetoothManager.setConnectionListener(new StateListener() {
            @Override
            public void onStart() {
                LockSettingAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothState = bluetoothManager.getConnectionState();
                    }
                });
            }

            @Override
            public void onPause() {
                LockSettingAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (showAddDialogOnFail) {
                            showAddSuccess();
                        }
                    }
                });
            }

            @Override
            public void onStop() {
                LockSettingAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        bluetoothState = bluetoothManager.getConnectionState();
                        ToastUtil.showToast(LockSettingAC.this, "蓝牙连接中断");
                    }
                });
            }

            @Override
            public void onReset() {

            }
        });
        // Takes the current state and starts the heartbeat; it keeps running until a step cancels
        // it.
        bluetoothState = bluetoothManager.getConnectionState();
        startHeartbeat();
    }

    @OnClick({R.id.lock_setting_back, R.id.lock_setting_name, R.id.lock_setting_device_name, R.id.btn_lock_setting_post, R.id.lock_setting_tag1, R.id.lock_setting_tag2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lock_setting_back:
                finish();
                break;
            case R.id.lock_setting_name:
                // The popup content is inflated on every tap and bound to the current families
                // list.
                popupView = LayoutInflater.from(LockSettingAC.this).inflate(R.layout.pop_list, null);
                setupFamilyPopup(popupView);
                CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(LockSettingAC.this);
                builder.setContentView(popupView)
                        .setOutsideTouchable(true)
                        .setFocusable(true)
                        .setTouchable(true)
                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkModePopup = builder.build();
                checkModePopup.showAt(lockSettingName, 0, 0);
                break;
            case R.id.lock_setting_device_name:
                deviceNameInput = new EditText(this);
                deviceNameInput.setText(lockSettingDeviceName.getText().toString());
                FingerDialog tipDialog = new FingerDialog(LockSettingAC.this, "修改设备名称", null, lockSettingDeviceName.getText().toString()) {
                    @Override
                    public void onVerified(String pwd) {
                        super.onConfirm();
                        // Blank input is rejected after trimming, while the 12-character limit
                        // counts the untrimmed text; either rejection keeps the dialog open.
                        if (TextUtils.isEmpty(pwd.trim())) {
                            Toast.makeText(LockSettingAC.this, "设备名称由1-12个字符组成", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (pwd.length() > 12) {
                            Toast.makeText(LockSettingAC.this, "设备名称由1-12个字符组成", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        lockSettingDeviceName.setText(pwd);
                        deviceName = pwd;
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                tipDialog.show();
                break;
            case R.id.btn_lock_setting_post:
                // Checks in order: a room chosen, a mounting position, Bluetooth enabled and
                // connected, and the last listener state not disconnected.
                if (newSelectedIndex == -1 && selectedIndex == -1) {
                    ToastUtil.showToast(this, getResources().getString(R.string.no_room_selected));
                } else if (lockPosition == 0) {
                    ToastUtil.showToast(this, "请选择柜门装锁位置");
                } else {
                    if ((bluetoothManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED || !bluetoothManager.isBluetoothEnabled())) {
                        FingerDialog tipDialog2 = new FingerDialog(LockSettingAC.this, "提示", "蓝牙未连接，该操作需要连接蓝牙", false) {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                            }
                        };
                        tipDialog2.hideInputControls();
                        tipDialog2.show();
                    } else {
                        if (bluetoothState == BluetoothProfile.STATE_DISCONNECTED) {
                            ToastUtil.showToast(this, "蓝牙连接异常");
                        } else {
                            loadingDialog.setMessage("设备添加中");
                            loadingDialog.show();
                            // The heartbeat stops for the exchange; the completion and failure
                            // paths call startHeartbeat again. The secret frame is sent 500 ms
                            // later.
                            cancelTimer();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendSecretKey();
                                }
                            }, 500);
                        }
                    }
                }
                break;
            case R.id.lock_setting_tag1:
                // Position tag 1 is highlighted and tag 2 reset; the tag 2 case below mirrors it
                // and sets position 2.
                lockSettingTag1.setBackgroundResource(R.drawable.button_green_bg_selected);
                lockSettingTag1.setTextColor(getResources().getColor(R.color.black00));

                lockSettingTag2.setBackgroundResource(R.drawable.button_white_bg);
                lockSettingTag2.setTextColor(getResources().getColor(R.color.grey_66));
                lockPosition = 1;
                break;
            case R.id.lock_setting_tag2:
                lockSettingTag2.setBackgroundResource(R.drawable.button_green_bg_selected);
                lockSettingTag2.setTextColor(getResources().getColor(R.color.black00));

                lockSettingTag1.setBackgroundResource(R.drawable.button_white_bg);
                lockSettingTag1.setTextColor(getResources().getColor(R.color.grey_66));
                lockPosition = 2;
                break;
        }
    }

    /**
     * Builds a 22-byte frame: 0103 with the second half for i 0, otherwise 0102 with the first,
     * length 0x0010, 16 secret bytes, two zero bytes, then CRC-16 over all 22 as four hex digits.
     * The hex text and the int array are filled side by side because the CRC is computed on ints.
     */
    private void sendVerifyKeyHalf(int i) {
        /**
         * 验证后半段 0103 0010
         * 验证前半段 0102 0010
         */
        String digitSignature = "";
        String hexCmd;
        StringBuilder sb = new StringBuilder();
        int[] dataBytes = new int[22];
        if (i == 0) {
            //后半段
            sb.append("0103").append("0010");
            dataBytes[0] = 1;
            dataBytes[1] = 3;
            dataBytes[2] = 0;
            dataBytes[3] = 16;
            digitSignature = secret.substring(32, 64);
        } else {
            //前半段
            sb.append("0102").append("0010");
            dataBytes[0] = 1;
            dataBytes[1] = 2;
            dataBytes[2] = 0;
            dataBytes[3] = 16;
            digitSignature = secret.substring(0, 32);
        }
        int j = 0;
        for (int k = digitSignature.length(); j < k; j += 2) {
            // Each pair of hex characters becomes one byte after the 4-byte header; for example
            // "a1" is stored as 161 at index 4.
            dataBytes[(j / 2 + 4)] = Integer.parseInt(digitSignature.substring(j, j + 2), 16);
            sb.append(digitSignature.substring(j, j + 2));
        }
        sb.append("0000");
        dataBytes[20] = 0;
        dataBytes[21] = 0;
        // toHexString drops leading zeros, so a CRC of 0x3A prints "3a" and is padded to "003a" to
        // keep the trailing field four characters.
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(dataBytes));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }
        hexCmd = sb.toString() + crcHex;
        // onProgress is the failure notice for this send; the toast and dismissal happen only
        // while a step is running.
        bluetoothManager.sendCommand(hexCmd, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same layout as sendVerifyKeyHalf with commands 02F1 (second half, i 0) and 02F0 (first
     * half); the device replies with the same command pair.
     */
    private void sendWriteKeyHalf(int i) {
        /**
         * 写入后半段 02F1 0010
         * 写入前半段 02F0 0010
         */
        String digitSignature = "";
        String hexCmd;
        StringBuilder sb = new StringBuilder();
        int[] dataBytes = new int[22];
        if (i == 0) {
            //后半段
            sb.append("02F1").append("0010");
            dataBytes[0] = 2;
            dataBytes[1] = 241;
            dataBytes[2] = 0;
            dataBytes[3] = 16;
            digitSignature = secret.substring(32, 64);
        } else {
            //前半段
            sb.append("02F0").append("0010");
            dataBytes[0] = 2;
            dataBytes[1] = 240;
            dataBytes[2] = 0;
            dataBytes[3] = 16;
            digitSignature = secret.substring(0, 32);
        }
        int j = 0;
        for (int k = digitSignature.length(); j < k; j += 2) {
            dataBytes[(j / 2 + 4)] = Integer.parseInt(digitSignature.substring(j, j + 2), 16);
            sb.append(digitSignature.substring(j, j + 2));
        }
        sb.append("0000");
        dataBytes[20] = 0;
        dataBytes[21] = 0;
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(dataBytes));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }
        hexCmd = sb.toString() + crcHex;
        bluetoothManager.sendCommand(hexCmd, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Uploads changedPwds one at a time; each vault/update response (type 11) or signing error
     * calls back here. When the list is exhausted it reports the count, clears both lists and
     * moves to the next bound device.
     */
    private void syncNextPwd() {
        pwdCursor++;
        if (pwdCursor < changedPwds.size()) {
            updateVault(changedPwds.get(pwdCursor));
        } else {
            loadingDialog.dismiss();
            // The count is pending minus skipped; for example 5 pending with 2 skipped reports 3.
            ToastUtil.showToast(this, String.format("同步%s条数据成功", pendingPwds.size() - skippedCount));
            localPwds.clear();
            pendingPwds.clear();
            deviceIndex++;
            syncNextDevice();
        }
    }

    /**
     * Binds the compressed public key to this device for the user; the type 7 response stores the
     * server time and continues with direction or registration.
     */
    private void requestDeviceBind() {
        requestType = 7;
        String url = String.format(NetField.TESTSERVICES, "yqAssistant/deviceAndPubKeyBind");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("publicKey", publicKey);
        params.put("deviceCode", deviceCode);
        String jsonparams = gson.toJson(params);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("loginToken", token);
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .headers(headerMap)
                .url(url)
                .content(jsonparams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpCallback());
    }

    /**
     * Nulls both parts so startHeartbeat can create a fresh timer; calling it while stopped does
     * nothing.
     */
    private void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Sends seconds since the epoch as four big-endian bytes. Example: 1700000000 is 6553f100 in
     * hex, giving 0x65, 0x53, 0xF1, 0x00. The split needs exactly eight hex digits.
     */
    private void sendTimeSync() {
        Long timeStamp = System.currentTimeMillis() / 1000;
        String timeHex = Long.toHexString(timeStamp);
        int t1 = Integer.parseInt(timeHex.substring(0, 2), 16);
        int t2 = Integer.parseInt(timeHex.substring(2, 4), 16);
        int t3 = Integer.parseInt(timeHex.substring(4, 6), 16);
        int t4 = Integer.parseInt(timeHex.substring(6, 8), 16);
        int[] array = {t1, t2, t3, t4};
        CommandFrame frame = new CommandFrame(3, 1, 4, array);
        String hexString = frame.encode();
        bluetoothManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Looks up each entry in pwdsToValidate on the server, one per type 12 response; after the
     * last it clears the list and starts prepareSync.
     */
    private void validateNextPwd() {
        validateCursor++;
        if (validateCursor < pwdsToValidate.size()) {
            queryAppByTitle(pwdsToValidate.get(validateCursor).getPcTitle());
        } else {
            pwdsToValidate.clear();
            validateCursor = -1;
            prepareSync();
        }
    }

    /**
     * One-byte 0x0604 frame with the slot, sent when the server confirm fails; its result is not
     * checked.
     */
    private void sendFingerUserId() {
        int[] dataBytes = {deviceUserId};
        CommandFrame frame = new CommandFrame(
                6,
                4,
                1, dataBytes);
        frame.encode();
        bluetoothManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
            }
        });
    }

    private void confirmFingerDownload() {
        // Reports the slot, random number and both fingerprint ids with 10-second timeouts; a 200
        // response moves on to the next template.
        requestType = 6;
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("deviceId", deviceCode);
        map.put("toDeviceUserId", deviceUserId + "");
        map.put("randomNum", randomNum + "");
        map.put("fingerprintId", String.valueOf(fingerprintId));
        map.put("cloudId", String.valueOf(fingerprintCloudId));
        String url = String.format(NetField.TESTSERVICES, "user/confirmDownFingerAndPermissionForBle");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(map)
                .url(url)
                .id(100)
                .addHeader("loginToken", token)
                .build()
                .writeTimeOut(10000L) // 单位毫秒
                .connTimeOut(10000L) // 单位毫秒
                .readTimeOut(10000L) // 单位毫秒
                .execute(new HttpCallback());
    }

    private void sendReset() {
        // Fixed frame with its CRC, sent before disconnecting when the user continues adding; its
        // result is ignored.
        bluetoothManager.sendCommand("01FF000000000000000000000000000000000000000090C7", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
            }
        });
    }

    private void loadCompanyLocations() {
        // Request type 1 lists the user's families, companies and rooms; its response builds both
        // lists and then requests the base locations.
        requestType = 1;
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(map)
                .addHeader("loginToken", token)
                .url(String.format(NetField.ENTERPRISE, "userLocation/findCompanyOrFamilyAndLocation"))
                .id(100)
                .build()
                .execute(new HttpCallback());
    }

    private void onFingerWriteAck() {
        // Counts a template the server confirmed. With 2 templates: the first confirm gives 1 and
        // 0x0610 asks for the next slot; the second gives 2, equal to totalFingers, so the counter
        // resets and setup finishes.
        fingerSentCount++;
        if (fingerSentCount == totalFingers) {
            sendHeartbeat();
            startHeartbeat();
            loadingDialog.dismiss();
            fingerSentCount = 0;
            finishSetup();
        } else {
            bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(int state) {
                    if (loadingDialog.isShowing()) {
                        ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    private void queryDeviceList() {
        // Lists the user's bound devices; the type 8 response decides whether vault sync starts.
        requestType = 8;
        String url = String.format(NetField.TESTSERVICES, "vault/getDeviceListByUserId");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils.get().params(map)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new HttpCallback());
    }

    private void sendHeartbeat() {
        // Fixed frame with CRC; the heartbeat Timer calls it on its own background thread, and
        // onFingerWriteAck calls it directly.
        bluetoothManager.sendCommand("010000000000000000000000000000000000000000008BC7", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
            }
        });
    }

    private void fetchVault() {
        // Loads the stored AES key of vaultDeviceCode; with no key the user is told and the device
        // skipped. parseVaultItems uses the key synchronously, so zeroing in finally happens only
        // after all items are decrypted.
        byte[] aesKey = null;
        try {
            aesKey = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(userId, vaultDeviceCode));
            if (aesKey == null) {
                ToastUtil.showToast(this, "同步需在两台密码器详情页已连接过");
                deviceIndex++;
                syncNextDevice();
                return;
            }
            parseVaultItems(aesKey);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            deviceIndex++;
            syncNextDevice();
        } finally {
            // Clear the aesKey from memory
            if (aesKey != null) {
                Arrays.fill(aesKey, (byte) 0);
            }
        }
    }

    private void listBaseLocations() {
        // No parameters; the type 3 response stores baseLocations and rebuilds newLocations.
        requestType = 3;
        Map<String, String> map = new HashMap<>();
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", token)
                .url(String.format(NetField.ENTERPRISE, "baseLocation/listBaseLocation?"))
                .id(100)
                .build()
                .execute(new HttpCallback());
    }

    private byte[] generateKeys() {
        // Makes a new EC key pair; the public key is kept as compressed hex (33 bytes, 66
        // characters) for binding and the private key bytes are returned for the pairing frame,
        // which reads 32 of them. On failure it returns an empty array.
        try {
            KeyPair keyPair = EcKeyUtils.generateKeyPair();

            String privHex = EcKeyUtils.privateKeyToHex(keyPair.getPrivate());
            publicKey = EcKeyUtils.compressedPublicKeyToHex(keyPair.getPublic());

            AppLogger.logDebug(TAG, "生成的公钥 (压缩 33 字节): " + publicKey);
            AppLogger.logDebug(TAG, "私钥 Hex 长度：" + privHex.length() + " (应为 64)");
            AppLogger.logDebug(TAG, "公钥 Hex 长度：" + publicKey.length() + " (应为 66)");

            return EcKeyUtils.privateKeyBytes(keyPair.getPrivate());

        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    private void refreshNewLocations() {
        // Appends every base location whose name equals no room name; both regType branches
        // produce the same list. Example: base A, B, C with room B appends A and C. It never
        // clears newLocations and needs baseLocations from the type 3 response.
        int sourceSize = baseLocations.size();
        int targetSize = locations.size();
        if (regType == 0) {
            for (int i = 0; i < sourceSize; i++) {
                boolean found = false;
                for (int j = 0; j < targetSize; j++) {
                    if (baseLocations.get(i).getLocation_name().equals(locations.get(j).getLocation_name())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    newLocations.add(baseLocations.get(i));
                }
            }
        } else {
            for (int i = 0; i < sourceSize; i++) {
                boolean found = false;
                for (int j = 0; j < targetSize; j++) {
                    if (baseLocations.get(i).getLocation_name().equals(locations.get(j).getLocation_name())) {
                        String repeat = baseLocations.get(i).getLocation_name() + "," + locations.get(j).getLocation_name();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    newLocations.add(baseLocations.get(i));
                }
            }
        }
        tagAdapter.setLocations(newLocations);
    }

    private void saveDeviceEquipment() {
        // A base location sends only its name with an empty id, a room sends name and id; if
        // neither index is set, the values from an earlier call are reused. The response (type 4)
        // carries the fingerprint list.
        if (newSelectedIndex == -1 && selectedIndex >= 0) {
            locationName = newLocations.get(selectedIndex).getLocation_name();
            locationId = "";
        } else if (selectedIndex == -1 && newSelectedIndex >= 0) {
            locationName = locations.get(newSelectedIndex).getLocation_name();
            locationId = String.valueOf(locations.get(newSelectedIndex).getId());
        }
        requestType = 4;
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("deviceCode", deviceCode);
        map.put("regType", String.valueOf(regType));
        map.put("allow", "0");
        map.put("companyCode", companyCode);
        map.put("deviceName", deviceName);
        map.put("locationId", locationId);
        map.put("locationName", locationName);
        map.put("firmwareType", firmwareType);
        map.put("secret", secret);
        String url = String.format(NetField.TESTSERVICES, "user/saveDeviceEquipmentForBle2");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(map)
                .url(url)
                .id(100)
                .addHeader("loginToken", token)
                .build()
                .execute(new HttpCallback());
    }

    private void clearKey() {
        // Called when every vault item failed authentication: removes the stored AES key of
        // vaultDeviceCode and shows the same message as when no key is stored.
        ToastUtil.showToast(this, "同步需在两台密码器详情页已连接过");
        String alias = CryptoUtil.buildAccountKey(userId, vaultDeviceCode);
        try {
            CryptoUtil.removeSecureEntry(this, alias);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadLockPic() {
        // Loads the picture from imageUrl with disk caching of all variants and a center crop.
        Glide.with(LockSettingAC.this)
                .load(imageUrl)
                .apply(RequestOptions.skipMemoryCacheOf(false)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .centerCrop())
                .into(lockPic);
    }

    private void finishSetup() {
        // Ends the running step and resumes the heartbeat. The listed password-device models
        // continue with vault sync through the device list; all others go straight to the success
        // dialog.
        loadingDialog.dismiss();
        startHeartbeat();
        if (modelName.equals("Y05") || modelName.equals("Y05A") || modelName.equals("Y05B") || modelName.equals("Y05U") || modelName.equals("Y05C") || modelName.equals("Y05D") || modelName.equals("Y01A") || modelName.equals("Y01W") || modelName.equals("Y01P") ) {
            queryDeviceList();
        } else {
            //添加成功
            showAddSuccess();
        }
    }

    private void sendSwitchDirection() {
        // One of two precomputed frames with CRC; position 1 selects the first and any other value
        // the second. The 0x0902 reply continues the flow.
        String commandString = "";
        if (lockPosition == 1) {
            commandString = "090200010100000000000000000000000000000000004D83";
        } else {
            commandString = "090200010000000000000000000000000000000000001C7F";
        }
        bluetoothManager.sendCommand(commandString, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void sendFingerTemplate() {
        // Writes the current chunk and arms a 10-second timeout; only the 0x0801 reply clears it,
        // so the limit spans the whole transfer up to the permission reply.
        bluetoothManager.writeBuffer2(writeChunks.get(chunkIndex));
        mainHandler.postDelayed(writeTimeoutRunnable, 10000);
    }

    private void showAccountChooser(final AppPwdBean.AppPwd appPwd) {
        // Lists the accounts of the first group whose title equals the entry's title; the dialog's
        // position indexes the same group's accounts.
        List<AppPwdBean.AppPwd> filteredPwds = new ArrayList<>();
        int size = accountGroups.size();
        for (int i = 0; i < size; i++) {
            if (appPwd.getPcTitle().equals(accountGroups.get(i).pcTitle)) {
                filteredPwds.addAll(accountGroups.get(i).accounts);
                break;
            }
        }
        Dialog accountDialog = new SyncAccountDialog(LockSettingAC.this, filteredPwds, appPwd.getApp_name()) {
            @Override
            public void onConfirm(int position) {
                for (AccountGroup group : accountGroups) {
                    // The chosen account becomes default among pending entries with this title and
                    // the others lose it; every pending entry is marked ADD in this loop.
                    if (!group.accounts.isEmpty() && group.pcTitle.equals(appPwd.getPcTitle())) {
                        AppPwdBean.AppPwd item = group.accounts.get(position);
                        if (item == null) {
                            continue;
                        }
                        for (AppPwdBean.AppPwd ps : pendingPwds) {
                            if (ps.getPcTitle().equals(group.pcTitle) && ps.getAccPwdKey().equals(item.getAccPwdKey())) {
                                ps.setDefault(true);
                            } else if (ps.getPcTitle().equals(group.pcTitle)) {
                                ps.setDefault(false);
                            }
                            ps.operationType = AppPwdBean.AppPwd.OperationType.ADD;
                        }
                        // Among local accounts with this title, the chosen one becomes default
                        // unless it already is and any other default is cleared; each change is
                        // marked UPDATE and queued for syncNextPwd.
                        for (AppPwdBean.AppPwd as : localPwds) {
                            if (as.getPcTitle().equals(group.pcTitle) && as.getAccPwdKey().equals(item.getAccPwdKey())) {
                                if (as.isDefault()) {
                                    continue;
                                }
                                as.operationType = AppPwdBean.AppPwd.OperationType.UPDATE;
                                as.setDefault(true);
                                changedPwds.add(as);
                            } else if (as.getPcTitle().equals(group.pcTitle) && as.isDefault()) {
                                as.operationType = AppPwdBean.AppPwd.OperationType.UPDATE;
                                as.setDefault(false);
                                changedPwds.add(as);
                            }
                        }
                        break;
                    }
                }
                AppLogger.logDebug("确认相同导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                // The current entry is imported after the defaults are settled; the type 10
                // response continues with processNextPwd.
                addVaultItem(appPwd);
                dismiss();
            }

            @Override
            public void onCancel(String pcTitle) {
                // Cancelling marks the title as skipped so its remaining entries are skipped too,
                // then continues with the next entry.
                super.cancel();
                skippedTitles.add(pcTitle);
                skippedCount++;
                processNextPwd();
            }
        };
        Window dialogWindow = accountDialog.getWindow();
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the chooser undimmed.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        accountDialog.show();
    }

    private void sendFingerEnd() {
        // Fixed end-of-download frame with CRC; the device answers with 0x0613.
        bluetoothManager.sendCommand("061300000000000000000000000000000000000000009C83", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void sendTempKey(String tempKey) {
        // Frame 0105 with length 0x0010 and the 16 key bytes; tempKey must be 32 hex characters,
        // which the 16-byte check in the dispatcher guarantees.
        int[] byteArray = new int[22];
        StringBuilder sb = new StringBuilder();
        sb.append("0105").append("0010");
        byteArray[0] = 1;
        byteArray[1] = 5;
        byteArray[2] = 0;
        byteArray[3] = 16;
        int j = 0;
        for (int k = tempKey.length(); j < k; j += 2) {
            byteArray[(j / 2 + 4)] = Integer.parseInt(tempKey.substring(j, j + 2), 16);
        }
        byteArray[20] = 0;
        byteArray[21] = 0;
        sb.append(tempKey).append("0000");
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(byteArray));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }
        crcHex = sb.toString() + crcHex;
        bluetoothManager.sendCommand(crcHex, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void queryAppByTitle(String title) {
        // A title wrapped in braces is sent as a host URL instead: "{example.com}" becomes hostUrl
        // "example.com" with an empty title. The type 12 response updates the entry at
        // validateCursor.
        String hostUrl = "";
        if (title.startsWith("{")) {
            hostUrl = title.substring(1, title.length() - 1);
            title = "";
        }
        requestType = 12;
        String url = String.format(NetField.TESTSERVICES, "devicePwd/getAppInfoByHostUrlOrTitle");
        Map<String, String> map = new HashMap<>();
        map.put("hostUrl", hostUrl);
        map.put("title", title);
        com.zhy.http.okhttp.OkHttpUtils.get().params(map)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new HttpCallback());
    }

    private void queryVaultList(String deviceCode) {
        // vaultDeviceCode is recorded first because fetchVault builds its key alias from it when
        // the type 9 response arrives.
        vaultDeviceCode = deviceCode;
        requestType = 9;
        String url = String.format(NetField.TESTSERVICES, "vault/list");
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        com.zhy.http.okhttp.OkHttpUtils.get().params(map)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new HttpCallback());
    }

    private void queryVault(String deviceCode) {
        queryVaultList(deviceCode);
    }

    private void createRoom(String roomName) {
        // Creates a room under the current companyCode; the type 2 response appends it to
        // locations and the adapter, so the add tag moves one place right.
        requestType = 2;
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("companyCode", companyCode);
        map.put("deviceCodes", "");
        map.put("locationName", roomName);
        String url = String.format(NetField.ENTERPRISE, "userLocation/createRoom?");
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(map)
                .url(url)
                .id(100)
                .addHeader("loginToken", token)
                .build()
                .execute(new HttpCallback());
    }

    private void sendPairKeys(byte[] aesKey, byte[] privKey) {
        // 68-byte frame 0B01 with length 0x40: 32 AES key bytes, then 32 private key bytes, then
        // the CRC. It reads 32 bytes from each array, so a shorter array throws inside the
        // caller's try.
        int[] byteArray = new int[68];
        byteArray[0] = 11;
        byteArray[1] = 1;
        byteArray[2] = 0;
        byteArray[3] = 64;
        for (int i = 0; i < 64; i++) {
            if (i < 32) {
                byteArray[i + 4] = aesKey[i];
            } else {
                byteArray[i + 4] = privKey[i - 32];
            }
        }
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(byteArray));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }
        String[] hexByteList = new String[68];
        hexByteList[0] = "0B";
        hexByteList[1] = "01";
        hexByteList[2] = "00";
        hexByteList[3] = "40";
        for (int i = 0; i < 64; i++) {
            if (i < 32) {
                hexByteList[i + 4] = String.format("%02X", aesKey[i]);
            } else {
                hexByteList[i + 4] = String.format("%02X", privKey[i - 32]);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index < hexByteList.length; index++) {
            stringBuffer.append(hexByteList[index]);
        }
        String commandString = stringBuffer.toString();
        bluetoothManager.sendCommand(commandString + crcHex, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    private void sendSecretKey() {
        // The session key is reset to empty first; the 0x0105 reply installs the new one.
        bluetoothManager.setSessionKey("");
        /**
         * 发送密钥 01040020
         */
        String hexCmd;
        StringBuilder sb = new StringBuilder();
        // 38-byte frame: 0104, length 0x0020, the 32 secret bytes, two zero bytes, then CRC.
        // secret must be exactly 64 hex characters to fill the array.
        int[] dataBytes = new int[38];
        sb.append("0104").append("0020");
        dataBytes[0] = 1;
        dataBytes[1] = 4;
        dataBytes[2] = 0;
        dataBytes[3] = 32;

        int j = 0;
        for (int k = secret.length(); j < k; j += 2) {
            dataBytes[(j / 2 + 4)] = Integer.parseInt(secret.substring(j, j + 2), 16);
            sb.append(secret.substring(j, j + 2));
        }
        sb.append("0000");
        dataBytes[36] = 0;
        dataBytes[37] = 0;
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(dataBytes));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }
        hexCmd = sb.toString() + crcHex;
        bluetoothManager.sendCommand(hexCmd, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入失败，请重新添加");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void updateVault(AppPwdBean.AppPwd appPwd) {
        // Same fields as addVaultItem, signed and encrypted by SignatureCalculator for this
        // device, then posted with the entry's existing vaultId and version. The type 11 response
        // and the error path both continue with syncNextPwd.
        requestType = 11;
        String url = String.format(NetField.TESTSERVICES, "vault/update");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> params = new HashMap<>();
        params.put("account", appPwd.getAccount());
        params.put("password", appPwd.getPassword());
        params.put("other_pwd", appPwd.getOther_pwd());
        params.put("app_id2", String.valueOf(appPwd.getApp_id2()));
        params.put("input_type", appPwd.getInput_type());
        params.put("app_name", appPwd.getApp_name());
        params.put("pc_title", appPwd.getPcTitle());
        params.put("enable", String.valueOf(appPwd.getEnable()));
        params.put("type", "1");
        params.put("status", "0");
        params.put("android_jump", appPwd.getAndroid_jump());
        params.put("ios_jump", appPwd.getIos_jump());
        params.put("isDefault", appPwd.isDefault());
        String json = gson.toJson(params);
        SignatureCalculator.signAsync(this, userId, deviceCode, json, new Callback() {
            @Override
            public void onSuccess(String encryptedToken) {
                Map<String, Object> params = new HashMap<>();
                params.put("deviceCode", deviceCode);
                params.put("vaultId", appPwd.getVaultIdStr());
                params.put("version", String.valueOf(appPwd.getVersion()));
                params.put("vault", encryptedToken);
                String jsonparams = gson.toJson(params);
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("loginToken", token);
                com.zhy.http.okhttp.OkHttpUtils.postString()
                        .headers(headerMap)
                        .url(url)
                        .content(jsonparams)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new HttpCallback());
            }

            @Override
            public void onError(Exception e) {
                loadingDialog.setMessage("加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
                // The error is handled on the UI thread because syncNextPwd touches dialogs and
                // toasts.
                LockSettingAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        syncNextPwd();
                    }
                });
            }
        });
    }

    private void sendFingerAckCmd() {
        // Fixed 0x0610 frame asking the device for a free slot; onFingerWriteAck sends the same
        // frame for every following template.
        bluetoothManager.sendCommand("06100000000000000000000000000000000000000000AFB0", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void startHeartbeat() {
        // Creates a timer only when none runs, so repeated calls do not stack timers. The first
        // heartbeat comes after 15 s and then every 15 s, on the Timer thread.
        if (timeoutTimer == null && timeoutTask == null) {
            timeoutTimer = new Timer();
            timeoutTask = new TimerTask() {
                public void run() {
                    sendHeartbeat();
                }
            };
            timeoutTimer.schedule(timeoutTask, 15000, 15000);
        }
    }

    private void processNextPwd() {
        // Handles one pending entry per call. Skipped entries recurse at once, and imports
        // continue from the type 10 response or the chooser.
        syncIndex++;
        int size = pendingPwds.size();
        if (syncIndex < size) {
            String message = "正在同步中" + (syncIndex + 1) + "/" + size;
            loadingDialog.setMessage(message);
            AppPwdBean.AppPwd appPwd = pendingPwds.get(syncIndex);
            // An entry is skipped when its title was cancelled in the chooser, its name is empty,
            // isValid() returns true, or its unique key already exists locally.
            if (skippedTitles.contains(appPwd.getPcTitle())) {
                skippedCount++;
                processNextPwd();
                return;
            }
            if (appPwd.getApp_name().equals("")) {
                skippedCount++;
                processNextPwd();
                return;
            }
            if (appPwd.isValid()) {
                Toast.makeText(this, String.format("%s为失效数据无法同步，请重新添加", appPwd.getApp_name()), Toast.LENGTH_SHORT).show();
                skippedCount++;
                processNextPwd();
                return;
            }
            if (uniqueKeys.contains(appPwd.getUniqueKey())) {
                skippedCount++;
                processNextPwd();
                return;
            }
            // With no local accounts under this title the entry is added; otherwise the first
            // entry per title opens the chooser and later ones are added directly.
            Set<String> subKeys = pcTitleToAccKeys.get(appPwd.getPcTitle());
            if (subKeys == null || subKeys.size() < 1) {
                AppLogger.logDebug("正常导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                addVaultItem(appPwd);
            } else {
                if (!handledTitles.contains(appPwd.getPcTitle())) {
                    handledTitles.add(appPwd.getPcTitle());
                    showAccountChooser(appPwd);
                } else {
                    AppLogger.logDebug("相同导入", appPwd.getPcTitle() + "|" + appPwd.getApp_name());
                    addVaultItem(appPwd);
                }
            }
        } else {
            // After the last entry: with no default changes the pass ends here; otherwise the
            // queued updates run first.
            if (changedPwds.size() == 0) {
                loadingDialog.dismiss();
                ToastUtil.showToast(this, String.format("同步%s条数据成功", pendingPwds.size() - skippedCount));
                localPwds.clear();
                pendingPwds.clear();
                deviceIndex++;
                syncNextDevice();
                return;
            }
            syncNextPwd();
        }
    }

    private void setupFamilyPopup(View view) {

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 创建并设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider)); // 自定义分割线样式
        recyclerView.addItemDecoration(itemDecoration);

        FamilyAdapter adapter = new FamilyAdapter();
        adapter.setData(families, this, companyCode);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                checkModePopup.dismiss();
                lockSettingName.setText(families.get(position).getFamily_name());
                companyCode = families.get(position).getFamily_code();
                // Codes starting with FM or GR give regType 0, any other code 1.
                if (companyCode.startsWith("FM") || companyCode.startsWith("GR")) {
                    regType = 0;
                } else {
                    regType = 1;
                }
                // Both lists are cleared because buildRooms and refreshNewLocations only append.
                if (locations.size() > 0) {
                    locations.clear();
                }
                if (newLocations.size() > 0) {
                    newLocations.clear();
                }
                buildRooms();
                refreshNewLocations();
            }
        });
    }

    private void buildFamilies() {
        // Lists families before companies. The first entry is the default unless the code saved
        // under userId plus "item_click_code" matches an entry; regType follows the chosen code.
        int familySize = familyInfos.size();
        int companySize = companyInfos.size();
        for (int i = 0; i < familySize; i++) {
            Family family = new Family();
            family.setFamily_code(familyInfos.get(i).getFamily_code());
            family.setFamily_name(familyInfos.get(i).getFamily_name());
            family.setUserHeadImg(familyInfos.get(i).getLogo());
            families.add(family);
        }
        for (int i = 0; i < companySize; i++) {
            Family family = new Family();
            family.setFamily_code(companyInfos.get(i).getCompany_code());
            family.setFamily_name(companyInfos.get(i).getCompany_name());
            family.setUserHeadImg(companyInfos.get(i).getLogo());
            families.add(family);
        }
        if (families.size() > 0) {
            companyCode = families.get(0).getFamily_code();
            lockSettingName.setText(families.get(0).getFamily_name());
            String lastcode = prefs.getString(userId + "item_click_code", "");
            for (int i = 0; i < families.size(); i++) {
                if (lastcode.equals(families.get(i).getFamily_code())) {
                    companyCode = families.get(i).getFamily_code();
                    lockSettingName.setText(families.get(i).getFamily_name());
                    break;
                }
            }
            if (companyCode.startsWith("FM") || companyCode.startsWith("GR")) {
                regType = 0;
            } else {
                regType = 1;
            }
        }
    }

    private void buildRooms() {
        // Copies the rooms whose company code equals companyCode into locations and shows them.
        int locationSize = rawLocations.size();
        for (int i = 0; i < locationSize; i++) {
            if (companyCode.equals(rawLocations.get(i).getCompany_code())) {
                LocationInfoBean locationBean = new LocationInfoBean();
                locationBean.setId(rawLocations.get(i).getId());
                locationBean.setCompany_code(rawLocations.get(i).getCompany_code());
                locationBean.setLocation_name(rawLocations.get(i).getLocation_name());
                locations.add(locationBean);
            }
        }
        roomAdapter.setLocations(locations);
    }

    private void prepareSync() {
        // Resets all maps, cursors and counters from any earlier device before indexing the new
        // local and pending entries.
        uniqueKeys.clear();
        pcTitleToAccKeys.clear();
        handledTitles.clear();
        titleAccountKeys.clear();
        uniqueKeyToPwd.clear();
        accountGroups.clear();
        skippedTitles.clear();
        changedPwds.clear();
        syncIndex = -1;
        pwdCursor = -1;
        skippedCount = 0;
        int size = localPwds.size();
        for (int i = 0; i < size; i++) {
            AppPwdBean.AppPwd appPwd = localPwds.get(i);
            String pcTitle = appPwd.getPcTitle();
            String accPwdKey = appPwd.getAccPwdKey();
            Set<String> accountKeys = titleAccountKeys.get(pcTitle);
            if (accountKeys == null) {
                accountKeys = new HashSet<>(4);
                titleAccountKeys.put(pcTitle, accountKeys);
            }
            accountKeys.add(accPwdKey);
            uniqueKeyToPwd.put(appPwd.getUniqueKey(), appPwd);
        }

        int pendingSize = pendingPwds.size();
        for (int i = 0; i < pendingSize; i++) {
            AppPwdBean.AppPwd appPwd = pendingPwds.get(i);
            String pcTitle = appPwd.getPcTitle();
            String accPwdKey = appPwd.getAccPwdKey();
            Set<String> accountKeys = titleAccountKeys.get(pcTitle);
            if (accountKeys == null) {
                accountKeys = new HashSet<>(4);
                titleAccountKeys.put(pcTitle, accountKeys);
            }
            accountKeys.add(accPwdKey);
            uniqueKeyToPwd.put(appPwd.getUniqueKey(), appPwd);
        }

        int keySize;
        // Titles with more than one distinct account key get a group. Example: title T with local
        // key k1 and pending key k2 gets copies of both; a title with only k1 on both sides gets
        // none.
        for (Map.Entry<String, Set<String>> entry : titleAccountKeys.entrySet()) {
            String pcTitle = entry.getKey();
            Set<String> accountKeys = entry.getValue();
            keySize = accountKeys.size();
            if (keySize > 1) {
                AccountGroup group = new AccountGroup(pcTitle);
                for (String accKey : accountKeys) {
                    AppPwdBean.AppPwd finalAppPwd = null;
                    // Takes the first entry in uniqueKeyToPwd with this title and key; the copy
                    // carries only the fields the chooser needs and is never default.
                    for (AppPwdBean.AppPwd ap : uniqueKeyToPwd.values()) {
                        if (ap.getPcTitle().equals(pcTitle) && ap.getAccPwdKey().equals(accKey)) {
                            finalAppPwd = ap;
                            break;
                        }
                    }
                    if (finalAppPwd != null) {
                        AppPwdBean.AppPwd copy = new AppPwdBean.AppPwd();
                        copy.setApp_name(finalAppPwd.getApp_name());
                        copy.setPc_title(finalAppPwd.getPcTitle());
                        copy.setAccount(finalAppPwd.getAccount());
                        copy.setPassword(finalAppPwd.getPassword());
                        copy.setApp_id2(finalAppPwd.getApp_id2());
                        copy.setEnable(finalAppPwd.getEnable());
                        copy.setType(finalAppPwd.getType());
                        copy.setDefault(false);
                        group.addAccount(copy);
                    }
                }
                accountGroups.add(group);
            }
        }

        // Only local entries feed uniqueKeys and pcTitleToAccKeys, so both sets describe what this
        // device already holds.
        for (AppPwdBean.AppPwd appPwd : localPwds) {
            String uniqueKey = appPwd.getUniqueKey();
            uniqueKeys.add(uniqueKey);
            String pcTitle = appPwd.getPcTitle();
            Set<String> subKeys = pcTitleToAccKeys.get(pcTitle);
            if (subKeys == null) {
                subKeys = new HashSet<>(4);
                pcTitleToAccKeys.put(pcTitle, subKeys);
            }
            subKeys.add(appPwd.getAccPwdKey());
        }

        // A new dialog replaces the field, so later dismiss calls act on this one.
        loadingDialog = new LoadingDialog(this, "正在同步中");
        loadingDialog.show();
        // Pending entries are processed in reverse of their list order.
        Collections.reverse(pendingPwds);
        processNextPwd();
    }

    private void parseVaultItems(byte[] aesKey) {
        // Decrypts each vault item with the AES key and restores its ids and version. syncStep
        // decides whether it feeds pendingPwds (other device) or localPwds (this device).
        List<VaultListBean.VaultItem> items = vaultList.getList();
        int size = items.size();
        int errorCount = 0;
        for (int i = 0; i < size; i++) {
            try {
                byte[] encryptedToken = CryptoUtils.fromBase64(items.get(i).getVault());
                javax.crypto.SecretKey aesToken = CryptoUtils.toAesKey(aesKey);
                byte[] decryptData = CryptoUtils.decrypt(aesToken, encryptedToken);
                String decryptedToken = new String(decryptData, StandardCharsets.UTF_8);
                AppPwdBean.AppPwd appPwd = JsonUtils.fromJson(decryptedToken, AppPwdBean.AppPwd.class);
                appPwd.setDevice_code(vaultDeviceCode);
                appPwd.setIdStr(items.get(i).getIdStr());
                appPwd.setVersion(items.get(i).getVersion());
                appPwd.setVaultIdStr(items.get(i).getVaultIdStr());
                // Step 1 keeps entries with a name and status other than 1; those with app_id2 0
                // are also queued for the server lookup.
                if (syncStep == 1) {
                    if (!appPwd.getApp_name().equals("") && appPwd.getStatus() != 1) {
                        pendingPwds.add(appPwd);
                        if (appPwd.getApp_id2() == 0 && !appPwd.getApp_name().equals("")) {
                            pwdsToValidate.add(appPwd);
                        }
                    }
                } else {
                    localPwds.add(appPwd);
                }
            } catch (AEADBadTagException e) {
                errorCount++;
                AppLogger.logInfo("Decrypt Failed", "Item index: " + i + ", Error: " + e.getMessage());
                if (errorCount == size) {
                    AppLogger.logError("Key Expired", "Too many decryption failures. Clearing key.", e);
                    clearKey();
                    deviceIndex++;
                    syncNextDevice();
                    return;
                }
            } catch (Exception e) {
                AppLogger.logError("Parse Error", "Item index: " + i, e);
            }
        }
        // Step 1 with pending entries switches to step 2 and fetches this device's own vault,
        // re-entering through type 9 with its own key; an empty vault (no items) ends here with
        // the no-data toast.
        if (syncStep == 1) {
            if (pendingPwds.size() != 0) {
                syncStep = syncStep + 1;
                queryVaultList(deviceCode);
                return;
            }
            ToastUtil.showToast(this, deviceLabel + "无可同步数据");
            deviceIndex++;
            syncNextDevice();
            return;
        }
        validateNextPwd();
    }

    private void addVaultItem(AppPwdBean.AppPwd appPwd) {
        // Imports one entry under a new 32-character id from a random UUID without dashes. The
        // payload is signed and encrypted before posting; the type 10 response or a signing error
        // moves to the next entry.
        requestType = 10;
        final String url = String.format(NetField.TESTSERVICES, "vault/add");
        final String vaultId = UUID.randomUUID().toString().replace("-", "");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map<String, Object> params = new HashMap<>();
        params.put("account", appPwd.getAccount());
        params.put("password", appPwd.getPassword());
        params.put("other_pwd", appPwd.getOther_pwd());
        params.put("app_id2", String.valueOf(appPwd.getApp_id2()));
        params.put("input_type", appPwd.getInput_type());
        params.put("app_name", appPwd.getApp_name());
        params.put("pc_title", appPwd.getPcTitle());
        params.put("enable", String.valueOf(appPwd.getEnable()));
        params.put("type", "1");
        params.put("status", "0");
        params.put("android_jump", appPwd.getAndroid_jump());
        params.put("ios_jump", appPwd.getIos_jump());
        params.put("isDefault", appPwd.isDefault());
        String json = gson.toJson(params);
        SignatureCalculator.signAsync(this, userId, deviceCode, json, new Callback() {
            @Override
            public void onSuccess(String encryptedToken) {
                Map<String, Object> params = new HashMap<>();
                params.put("deviceCode", deviceCode);
                params.put("vaultId", vaultId);
                params.put("vault", encryptedToken);
                String jsonparams = gson.toJson(params);
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("loginToken", token);
                com.zhy.http.okhttp.OkHttpUtils.postString()
                        .headers(headerMap)
                        .url(url)
                        .content(jsonparams)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new HttpCallback());
            }

            @Override
            public void onError(Exception e) {
                loadingDialog.setMessage("加密失败，请重试");
                AppLogger.logError("Crypto", "Encryption failed", e);
                processNextPwd();
            }
        });
    }

    private void sendUserPermission() {
        // 22-byte frame 0801 with length 0x0E: a zero byte, slot, user type, begin and end times
        // as four bytes each, week mask, group, then zero bytes and CRC. It is sent through
        // writeBuffer2 like the template chunks.
        String deviceUserIdHex = String.format("%02X", deviceUserId);
        String userTypeHex = String.format("%02X", userType);
        String lockNumHex = String.format("%02X", lockNum);
        String userGroupHex = String.format("%02X", userDeviceGroup);
        int[] byteArray = new int[22];
        byteArray[0] = 8;
        byteArray[1] = 1;
        byteArray[2] = 0;
        byteArray[3] = 14;
        byteArray[4] = 0;
        byteArray[5] = deviceUserId;
        byteArray[6] = userType;

        // Each time is parsed with dateFormat and written as big-endian seconds across four bytes;
        // an empty string gives four zero bytes.
        if ("".equals(beginTime)) {
            byteArray[7] = 0;
            byteArray[8] = 0;
            byteArray[9] = 0;
            byteArray[10] = 0;
        } else {
            try {
                Long bt = dateFormat.parse(beginTime).getTime() / 1000;
                String beginHex = Long.toHexString(bt);
                byteArray[7] = Integer.parseInt(beginHex.substring(0, 2), 16);
                byteArray[8] = Integer.parseInt(beginHex.substring(2, 4), 16);
                byteArray[9] = Integer.parseInt(beginHex.substring(4, 6), 16);
                byteArray[10] = Integer.parseInt(beginHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //11 12 13 14
        if ("".equals(endTime)) {
            byteArray[11] = 0;
            byteArray[12] = 0;
            byteArray[13] = 0;
            byteArray[14] = 0;
        } else {
            try {
                Long et = dateFormat.parse(endTime).getTime() / 1000;
                String endHex = Long.toHexString(et);
                byteArray[11] = Integer.parseInt(endHex.substring(0, 2), 16);
                byteArray[12] = Integer.parseInt(endHex.substring(2, 4), 16);
                byteArray[13] = Integer.parseInt(endHex.substring(4, 6), 16);
                byteArray[14] = Integer.parseInt(endHex.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // weekDays holds two hex digits, so "07" becomes the byte value 7.
        byteArray[15] = Integer.parseInt(weekDays, 16);
        byteArray[16] = userDeviceGroup;
        byteArray[17] = 0;
        byteArray[18] = 0;
        byteArray[19] = 0;
        byteArray[20] = 0;
        byteArray[21] = 0;
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(byteArray));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }
        // The hex text is built separately from the int array used for the CRC and must match it
        // byte for byte.
        String[] hexByteList = new String[22];
        hexByteList[0] = "08";
        hexByteList[1] = "01";
        hexByteList[2] = "00";
        hexByteList[3] = "0E";
        hexByteList[4] = "00";
        hexByteList[5] = deviceUserIdHex;
        hexByteList[6] = userTypeHex;
        if (beginTime.equals("")) {
            hexByteList[7] = "00";
            hexByteList[8] = "00";
            hexByteList[9] = "00";
            hexByteList[10] = "00";
        } else {
            try {
                Long bt = dateFormat.parse(beginTime).getTime() / 1000;
                String beginHex = Long.toHexString(bt);
                hexByteList[7] = beginHex.substring(0, 2);
                hexByteList[8] = beginHex.substring(2, 4);
                hexByteList[9] = beginHex.substring(4, 6);
                hexByteList[10] = beginHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (endTime.equals("")) {
            hexByteList[11] = "00";
            hexByteList[12] = "00";
            hexByteList[13] = "00";
            hexByteList[14] = "00";
        } else {
            try {
                Long et = dateFormat.parse(endTime).getTime() / 1000;
                String endHex = Long.toHexString(et);
                hexByteList[11] = endHex.substring(0, 2);
                hexByteList[12] = endHex.substring(2, 4);
                hexByteList[13] = endHex.substring(4, 6);
                hexByteList[14] = endHex.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        hexByteList[15] = weekDays;
        hexByteList[16] = userGroupHex;
        hexByteList[17] = "00";
        hexByteList[18] = "00";
        hexByteList[19] = "00";
        hexByteList[20] = "00";
        hexByteList[21] = "00";
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index < hexByteList.length; index++) {
            stringBuffer.append(hexByteList[index]);
        }
        String commandString = stringBuffer.toString();
        bluetoothManager.writeBuffer2(commandString + crcHex);
    }

    private void syncNextDevice() {
        // Offers the device at deviceIndex for sync; once the index passes the end the success
        // dialog appears.
        if (deviceIndex >= boundDevices.size()) {
            showAddSuccess();
            return;
        }
        String deviceName = boundDevices.get(deviceIndex).getDevice_name();
        // Names under five characters are used whole, longer ones by their last four: "ABCDEF12"
        // becomes "EF12".
        if (deviceName.length() < 5) {
            deviceLabel = "密码器" + deviceName;
        } else {
            deviceLabel = "密码器" + deviceName.substring(deviceName.length() - 4);
        }
        syncDeviceCode = boundDevices.get(deviceIndex).getDevice_code();
        orderType = boundDevices.get(deviceIndex).getOrderType();
        ConfirmDialog confirmDialog = new ConfirmDialog(this, deviceLabel) {
            @Override
            public void onConfirm() {
                // With typeEnable 1 a device with a different orderType is refused and the dialog
                // stays open; otherwise sync step 1 begins on that device's vault.
                if (typeEnable == 1) {
                    if (selfOrderType != orderType) {
                        ToastUtil.showToast(LockSettingAC.this, "暂不可同步");
                        return;
                    }
                }
                syncStep = 1;
                queryVault(syncDeviceCode);
                dismiss();
            }

            @Override
            public void cancel() {
                // Declining moves on to the next device.
                super.cancel();
                dismiss();
                deviceIndex++;
                syncNextDevice();
            }
        };
        confirmDialog.show();
    }

    private void skipNextDevice() {
        // Starts the device walk; deviceIndex moves from -1 to 0 on the first call.
        deviceIndex++;
        syncNextDevice();
    }

    private void showAddSuccess() {
        // Final dialog. Its cancel button opens the detail screen for this device, and its ok
        // button resets and disconnects the device and returns the selection to the caller so
        // another device can be added.
        FingerDialog tipDialog = new FingerDialog(LockSettingAC.this, "添加设备", "设备添加成功", false) {
            @Override
            public void onCancel() {
                // Stops the heartbeat, sets the static deviceCode on BaseActivity and opens the
                // detail screen; this activity itself is not finished here.
                cancelTimer();
                Intent intent = new Intent(LockSettingAC.this, LockInformationAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("lock_name", deviceName);
                BaseActivity.deviceCode = deviceCode;
                bundle.putInt("lock_type", regType);
                bundle.putString("code", companyCode);
                bundle.putString("location_id", locationId);
                bundle.putBoolean("isFromLockSet", true);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }

            @Override
            public void onConfirm() {
                // Sends the fixed 01FF frame, clears the session key, disconnects and drops the
                // shared profile, then returns the selection and deviceCode to the caller.
                dismiss();
                sendReset();
                bluetoothManager.setSessionKey("");
                bluetoothManager.disconnect();
                bluetoothManager.clearInstance();
                Intent intent = new Intent();
                intent.putExtra("newSelected", newSelectedIndex);
                intent.putExtra("selected", selectedIndex);
                intent.putExtra("type", "2");
                intent.putExtra("deviceCode", deviceCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        tipDialog.setOkText("继续添加");
        tipDialog.setCancelText("添加完成");
        tipDialog.show();
    }

    private void sendFingerCommand(int i) {
        // Frame 02F3 for i 0, otherwise 02F2; both are fixed frames with CRC, answered with the
        // same command pair.
        String commandString = "";
        if (i == 0) {
            commandString = "02F30010000000000000000000000000000000000000EBDD";
        } else {
            commandString = "02F20010000000000000000000000000000000000000FB0C";
        }
        bluetoothManager.sendCommand(commandString, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int state) {
                if (loadingDialog.isShowing()) {
                    ToastUtil.showToast(LockSettingAC.this, "写入数据失败");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void sendPwdBindKey() {
        // Payload is userId followed by fingerKeyData as bytes in the platform default charset;
        // its length goes in a single length byte. Example: a 40-byte payload gives the header 0A
        // 0F 00 28.
        byte[] destinationBytes = (userId + fingerKeyData).getBytes();
        int length = destinationBytes.length;
        int[] byteArray = new int[4 + length];
        byteArray[0] = 10;
        byteArray[1] = 15;
        byteArray[2] = 0;
        byteArray[3] = length;
        for (int i = 0; i < length; i++) {
            byteArray[i + 4] = destinationBytes[i];
        }
        String crcHex = Integer.toHexString(Crc16Utils.crc16OfInts(byteArray));
        if (crcHex.length() == 1) {
            crcHex = "000" + crcHex;
        } else if (crcHex.length() == 2) {
            crcHex = "00" + crcHex;
        } else if (crcHex.length() == 3) {
            crcHex = "0" + crcHex;
        }
        String[] hexByteList = new String[4 + length];
        hexByteList[0] = "0A";
        hexByteList[1] = "0F";
        hexByteList[2] = "00";
        hexByteList[3] = String.format("%02X", length);
        for (int i = 0; i < length; i++) {
            hexByteList[i + 4] = String.format("%02X", destinationBytes[i]);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index < hexByteList.length; index++) {
            stringBuffer.append(hexByteList[index]);
        }
        String commandString = stringBuffer.toString();
        bluetoothManager.sendCommand(commandString + crcHex, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    /**
     * Posted on mainHandler 10 s after the first template chunk; if the permission reply has not
     * cleared it and a step is still running, the download is abandoned.
     */
    private final class WriteTimeoutTask implements Runnable {

        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LockSettingAC.this, "发送数据失败");
                        loadingDialog.dismiss();
                        startHeartbeat();
                        if (showAddDialogOnFail) {
                            showAddSuccess();
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles every HTTP response of this screen. requestType is copied when the callback is
     * created, so a request started later does not change how this response is read.
     */
    private class HttpCallback extends com.zhy.http.okhttp.callback.StringCallback {
        private final int requestType = LockSettingAC.this.requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(LockSettingAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            if (requestType == 6) {
                sendFingerUserId();
                startHeartbeat();
                if (showAddDialogOnFail) {
                    showAddSuccess();
                }
            }
        }

        @Override
        public void onResponse(String response, int id) {
            // Type 1: on 200 builds families, then rooms, then asks for base locations; 500103
            // opens the forced-logout dialog with the server's offlineTime.
            if (requestType == 1) {
                BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    mainData = JsonUtils.fromJson(response, MainNewJson.class);
                    rawLocations = mainData.getData().getLocationInfo();
                    familyInfos = mainData.getData().getFamilyInfo();
                    companyInfos = mainData.getData().getCompanyInfo();
                    buildFamilies();
                    buildRooms();
                    listBaseLocations();
                } else if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String offlineTime = json.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSettingAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LockSettingAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 2) {
                BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    savedLocation = JsonUtils.fromJson(response, LocationSaveBean.class);
                    LocationInfoBean locationInfo = new LocationInfoBean();
                    locationInfo.setLocation_name(savedLocation.getData().getLocation_name());
                    locationInfo.setCompany_code(savedLocation.getData().getCompany_code());
                    locationInfo.setId(savedLocation.getData().getId());
                    roomAdapter.addLocation(locationInfo);
                    locations.add(locationInfo);
                    lockSettingName.requestFocus();
                } else if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String offlineTime = json.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSettingAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LockSettingAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int retCode = jsonObject.getInt("retCode");
                    String message = jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (retCode == 200) {
                        baseLocations = JsonUtils.parseList(data.get("code").toString(), LocationInfoBean.class);
                        refreshNewLocations();
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSettingAC.this, offlineTime);
                    } else {
                        Toast.makeText(LockSettingAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType == 4) {
                // Type 4: a 200 marks the device as registered. Models whose name contains neither
                // Y05 nor Y01 sync the time next; the others encrypt the returned ukey and send it
                // 100 ms later.
                fingerPrintList = JsonUtils.fromJson(response, FingerPrintListBean.class);
                if (fingerPrintList.getRetCode() == 200) {
                    showAddDialogOnFail = true;
                    if (!modelName.contains("Y05") && !modelName.contains("Y01")) {
                        //同步时间
                        sendTimeSync();
                    } else {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.getJSONObject("data");
                            fingerKeyData = data.getString("ukey");
                            fingerKeyData = CipherUtil.encrypt(fingerKeyData, "YOUR_KEY", "ECB");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendPwdBindKey();
                                }
                            }, 100);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (fingerPrintList.getRetCode() == 500103) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String offlineTime = json.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSettingAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(LockSettingAC.this, fingerPrintList.getMessage(), Toast.LENGTH_SHORT).show();
                    startHeartbeat();
                }
            } else if (requestType == 5) {
                // Type 5: fills the permission fields from the response, normalised the same way
                // as in the 0x0610 branch, and sends the permission frame.
                try {
                    JSONObject json = new JSONObject(response);
                    int retCode = json.getInt("retCode");
                    String message = json.getString("message");
                    JSONObject data = json.getJSONObject("data");
                    if (retCode == 200) {
                        userType = data.getJSONObject("data").getInt("userType");
                        userDeviceGroup = data.getJSONObject("data").getInt("userDeviceGroup");
                        randomNum = data.getJSONObject("data").getInt("randomNum");
                        if (userType == 4 || userType == 1) {
                            //权限
                            userType = 1;
                            beginTime = "";
                            endTime = "";
                            lockNum = 0;
                            weekDays = "00";
                        }
                        if (userType == 2) {
                            //周期
                            beginTime = data.getJSONObject("data").getString("beginTime");
                            endTime = data.getJSONObject("data").getString("endTime");
                            lockNum = 0;
                            weekDays = data.getJSONObject("data").getString("week");
                            if (weekDays.length() == 1) {
                                weekDays = "0" + weekDays;
                            }
                        }
                        if (userType == 3) {
                            //次数
                            beginTime = data.getString("beginTime");
                            endTime = data.getString("endTime");
                            lockNum = data.getInt("lockNum");
                            weekDays = "00";
                        }
                        sendUserPermission();
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSettingAC.this, offlineTime);
                    } else {
                        Toast.makeText(LockSettingAC.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType == 6) {
                // Type 6: a 200 counts the template; other codes and unreadable bodies send the
                // slot back to the device and end the download.
                try {
                    JSONObject json = new JSONObject(response);
                    int retCode = json.getInt("retCode");
                    String message = json.getString("message");
                    JSONObject data = json.getJSONObject("data");
                    if (retCode == 200) {
                        onFingerWriteAck();
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(LockSettingAC.this, offlineTime);
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        startHeartbeat();
                        sendFingerUserId();
                        if (showAddDialogOnFail) {
                            showAddSuccess();
                        }
                        Toast.makeText(LockSettingAC.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    sendFingerUserId();
                    startHeartbeat();
                    if (showAddDialogOnFail) {
                        showAddSuccess();
                    }
                    e.printStackTrace();
                }
            } else if (requestType == 7) {
                // Type 7: stores latestTime under userId, "_" and deviceCode, then sets the
                // direction for Y03B and Y03L or registers the device.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    String latestTime = data.getString("latestTime");
                    prefs.putValue(userId + "_" + deviceCode, latestTime);
                    if (modelName.equals("Y03B") || modelName.equals("Y03L")) {
                        sendSwitchDirection();
                    } else {
                        saveDeviceEquipment();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType == 8) {
                // Type 8: sync needs at least two bound devices; this device's entry supplies
                // selfOrderType and every other entry goes into boundDevices before the walk
                // starts.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    String jsonArray = data.getJSONArray("list").toString();
                    typeEnable = data.getInt("typeEnable");
                    bindDeviceList = JsonUtils.parseList(jsonArray, BindDevice.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bindDeviceList != null && bindDeviceList.size() >= 2) {
                    boundDevices = new ArrayList<>();
                    for (BindDevice bindDevice : bindDeviceList) {
                        if (bindDevice != null && bindDevice.getDevice_code().equals(deviceCode)) {
                            selfOrderType = bindDevice.getOrderType();
                        } else {
                            boundDevices.add(bindDevice);
                        }
                    }
                    skipNextDevice();
                } else {
                    showAddSuccess();
                }
            } else if (requestType == 9) {
                // Type 9: parses the vault list and decrypts it with the key of vaultDeviceCode.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    String jsonArray = data.toString();
                    vaultList = JsonUtils.fromJson(jsonArray, VaultListBean.class);
                    fetchVault();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType == 10) {
                // Type 10 continues the import walk and type 11 the update walk.
                processNextPwd();
            } else if (requestType == 11) {
                syncNextPwd();
            } else if (requestType == 12) {
                // Type 12: a missing data object or app_name marks the entry with setValid(false),
                // otherwise true; the next lookup follows either way.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    if (data.isNull("data") || data.getJSONObject("data").isNull("app_name")) {
                        pwdsToValidate.get(validateCursor).setValid(false);
                    } else {
                        pwdsToValidate.get(validateCursor).setValid(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                validateNextPwd();
            }
        }
    }
}
