/*
 * Lets the user pick family members and either returns the pick to the caller (max -1, up to five)
 * or, with max 5, pushes a multi-person unlock setup to a Bluetooth lock. In lock mode the OK
 * button starts a chain in which each device reply, parsed by the data listener installed in
 * onResume, triggers the next BLE write or HTTP call. First the lock's stored data is collected
 * and uploaded. Then the server returns delFp and downFp lists that are worked through one entry
 * at a time, with downFp templates streamed in chunks and each followed by a permission header.
 * Finally the user groups are written and the result is confirmed with the server. Shared fields
 * such as requestType, currentIndex, currentValue and the two ":"-joined builders carry state
 * between these callbacks, so the steps must run strictly one after another, and any failure,
 * timeout or lost link during setup leaves through exitToHome.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.ManyPeopleLockBean;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.MemberListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.UfcListBean;
import com.example.dell.xiaoyu.bean.UnSubscribeInfoBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.SingletonCounter;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ActionListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.MarkerListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.SimpleListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.StateListener;
import com.example.dell.xiaoyu.ui.Activity.family.AddFamilyAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.adapter.MemberSelectAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.Crc16Utils;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择家庭及其成员
 */
public class SelectFamilyUserAC extends BaseActivity implements MemberSelectAdapter.MemberSelectListener, BleConnectionManager.OfflineListener {
    private static final String TAG = SelectFamilyUserAC.class.getName();

    /**
     * Family whose members are listed; read from the "code" extra and sent both to the member
     * query and to the add-member screen.
     */
    private String familyCode;
    /**
     * Count reported by the lock in its 07 01 reply; zero skips the data upload and goes straight
     * to the server operation request.
     */
    private int totalNum;
    /**
     * Unlock count written into the permission header; kept at 0 for user types 1, 2 and 4, and
     * parsed from the server value for type 3.
     */
    private int lockNum;
    /**
     * Mode switch taken from the "max" extra: 5 configures multi-person unlocking on the lock, -1
     * only returns the chosen members to the caller, and any other value loads nothing.
     */
    private int maxSelect;
    /**
     * In lock mode, true means the existing multi-user configuration is fetched first so that its
     * members start out selected.
     */
    private boolean hasMember;
    /**
     * Live selection, matched by user_id; it is replaced wholesale when the detail screen returns
     * its result.
     */
    private List<Member> selectedMembers;
    /**
     * Passed unchanged to the adapter together with every list it is given.
     */
    private List<Member> unselectedMembers;
    /**
     * Selection size once loading ends; together with originalUserIds it lets confirmExit tell
     * whether anything changed.
     */
    private int selectedCountAtStart = 0;
    private List<String> originalUserIds = new ArrayList<>();
    /**
     * allMembers holds the last full list from the server; filteredMembers is rebuilt on each
     * submitted search and shown instead of it until the search view is closed.
     */
    private ArrayList<Member> allMembers = new ArrayList<>();
    private ArrayList<Member> filteredMembers = new ArrayList<>();
    @BindView(R.id.user_family_select_back)
    ImageButton userFamilySelectBack;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.user_family_select_search)
    RelativeLayout userFamilySelectSearch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.user_family_select_num)
    TextView userFamilySelectNum;
    @BindView(R.id.btn_user_family_select_ok)
    Button btnUserFamilySelectOk;
    @BindView(R.id.user_family_select_num2)
    TextView userFamilySelectNum2;
    @BindView(R.id.search_tag)
    TextView searchTag;
    @BindView(R.id.no_result_tv)
    LinearLayout noResultTv;

    @BindView(R.id.no_result_key)
    TextView noResultKey;
    @BindView(R.id.user_family_add)
    TextView userFamilyAdd;
    @BindView(R.id.user_family_title)
    TextView userFamilyTitle;
    @BindView(R.id.user_family_select_null_fa)
    LinearLayout userFamilySelectNullFa;
    @BindView(R.id.user_family_tag)
    TextView userFamilyTag;
    /**
     * True when nothing was selected at load, which keeps the OK button disabled whenever the
     * selection is empty.
     */
    private boolean noneSelectedAtStart = false;
    private MemberSelectAdapter memberAdapter;

    /**
     * Selected user ids, each followed by "_", e.g. "12_34_"; sent to the server as mustUsersId.
     */
    private StringBuilder userIdsBuilder = new StringBuilder();

    private PreferenceHelper settingsStore;
    private LoadingDialog loadingDialog;
    /**
     * handler schedules the delayed steps of the BLE sequence; mainHandler only carries the
     * ten-second response timeout, so clearing all of its callbacks cancels the timeout without
     * dropping pending steps.
     */
    private Handler handler = new Handler();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = new ResetTimeoutTask();
    /**
     * Identifies the server call in flight; OperationCallback reads it when the response arrives
     * to pick the next step, so only one such request may be outstanding at a time.
     */
    private int requestType;
    /**
     * Set before a cancel 06 04 frame is sent, so that its reply only closes the dialog instead of
     * continuing the delFp loop.
     */
    private boolean cancelPending = false;
    /**
     * Server answer to the operation request; its delFp and downFp lists drive the two
     * per-fingerprint loops, both indexed by currentIndex.
     */
    private ManyPeopleLockBean manyPeopleLockData;

    private BleGattProfile bleManager;
    /**
     * For each stored fingerprint, the server randomNum and the lock slot are appended with ":" in
     * the same order, e.g. "901:902:" and "3:4:"; the trailing ":" is cut before the final
     * confirmation.
     */
    private StringBuilder randomNumsBuilder = new StringBuilder();
    private StringBuilder toDeviceUserIdsBuilder = new StringBuilder();

    private UfcListBean ufcListResult;
    /**
     * Group numbers from the operation response, written to the lock by sendMultiUserCommand.
     */
    private int[] userGroups;
    /**
     * Current template split into 278-hex-character pieces (139 bytes each); the OTA listener
     * streams them in order of fingerprintIndex.
     */
    private List<String> fingerprintTemplates;
    /**
     * Index of the last template chunk written, 0 to 31; it becomes 32 once the header has gone
     * out, so further notifications are ignored.
     */
    private int fingerprintIndex;
    /**
     * Lock slot for the current fingerprint, taken from the 06 10, 06 13 or 08 01 reply; used as
     * the slot byte of the header and as the argument of a cancel frame.
     */
    private int currentValue;
    /**
     * These fields describe the downFp entry being stored; they are copied when the lock reports a
     * free slot and consumed by sendUserTemplateHeader.
     */
    private long randomNum;
    private String weekHex;
    private int userDeviceGroup;
    private int userType;
    private String beginTime;
    private String endTime;
    private long fingerId;
    private long fingerprintCloudId;
    /**
     * True from a successful operation response until the final confirmation; while set, a lost
     * Bluetooth link aborts to the home screen.
     */
    private boolean multiUserModeActive = false;
    /**
     * Size of the downFp list, set by finishOrNextDownload; moveToNextFingerprint compares
     * currentIndex against it.
     */
    private int downFpTotal;
    private int reportStep;
    /**
     * Position in the delFp or downFp list being processed; reset to 0 when a loop ends or the OK
     * button is pressed.
     */
    private int currentIndex = 0;
    /**
     * Key received in a 01 04 reply; echoed back to the lock and installed as session key only
     * after a 01 05 success.
     */
    private String tempKey;
    /**
     * Server begin and end times must follow this pattern; a parse failure is only logged.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * While true, OTA notifications are data from the lock to be appended to recordData rather
     * than acknowledgements of template chunks.
     */
    private boolean receivingData;
    /**
     * Hex text of every data notification since the last upload; cleared once the server accepts
     * it.
     */
    private StringBuilder recordData = new StringBuilder("");
    /**
     * Follows the "back_task" and "front_task" broadcasts; after the final success the receiver is
     * unregistered if the screen is in the background.
     */
    private boolean inBackground;
    /**
     * onStart only raises this from 0 to 1, onStop lowers it when it unregisters, and onDestroy
     * unregisters only while it is non-zero.
     */
    private int receiverRegistrations = 0;
    private boolean dataWritePending;
    /**
     * Reacts to app-wide broadcasts about the Bluetooth link and about the app moving to
     * background or foreground; registered in onStart.
     */
    private BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                // Link lost: during multi-user setup the sequence cannot continue and the screen
                // exits home; otherwise cancel "0" is broadcast and a reconnecting dialog is
                // shown.
                case "ble_connect":
                    //蓝牙断开
                    if (multiUserModeActive) {
                        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
                        ToastUtil.showToast(SelectFamilyUserAC.this, "蓝牙已断开");
                        exitToHome();
                    } else {
                        broadcastTimeTask("0");
                        loadingDialog.setMessage("蓝牙连接中");
                        loadingDialog.show();
                    }
                    break;
                // Reconnected, so the dialog shown by the case above is closed.
                case "ble_connect_ok":
                    if (loadingDialog != null) loadingDialog.dismiss();
                    break;
                case "back_task":
                    inBackground = true;
                    break;
                case "front_task":
                    inBackground = false;
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_family_user;
    }

    @Override
    protected void initView() {
        // One dialog instance is reused for every step; only its message changes.
        loadingDialog = new LoadingDialog(this, "多人开锁设置中，请稍候");
        settingsStore = new PreferenceHelper(this, "gestures");
        settingsStore.getString(userId + "secret", "");
        bleManager = BleGattProfile.getInstance(this);
        // The launching intent must carry extras, since code, max, status and has_member are read
        // from them without a null check.
        Bundle extras = getIntent().getExtras();
        familyCode = extras.getString("code");
        maxSelect = extras.getInt("max");
        int status = extras.getInt("status");
        hasMember = extras.getBoolean("has_member");
        //选中
        selectedMembers = (List<Member>) getIntent().getSerializableExtra("selecteds");
        //没有选中
        unselectedMembers = (List<Member>) getIntent().getSerializableExtra("unselecteds");
        // A null selecteds extra means an empty start; otherwise the counter and button are drawn
        // for the passed selection at once.
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        } else {
            updateSelectedUi();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDivider(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.divider));
        //添加分割线
        recyclerView.addItemDecoration(itemDecoration);
        memberAdapter = new MemberSelectAdapter(this, this);
        recyclerView.setAdapter(memberAdapter);
        //搜索栏设置
        styleSearchView(searchView, "请输入成员名称", "");
        initSearchView();
        // In lock mode with hasMember, this start count is overwritten when the multi-user
        // response arrives.
        selectedCountAtStart = selectedMembers.size();
        if (selectedCountAtStart == 0) noneSelectedAtStart = true;
        // With existing members, requestMultiUsers preselects them and then loads the family list
        // itself; otherwise the family list is loaded directly.
        if (maxSelect == 5) {
            userFamilyTitle.setText("多人开锁");
            if (hasMember) {
                requestMultiUsers();
            } else requestFamilyUsers();
        } else if (maxSelect == -1) {
            userFamilyTitle.setText("选择成员");
            userFamilyTag.setText("单次最多5人");
            userFamilySelectNum2.setVisibility(View.GONE);
            requestFamilyUsers();
        }
    }

    @Override
    protected void releaseData() {
    }

    @OnClick({R.id.user_family_select_back, R.id.user_family_select_search, R.id.btn_user_family_select_ok, R.id.user_family_select_num2, R.id.user_family_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Lock mode resets the index and both ":" builders so a repeated attempt starts from
            // the first fingerprint; picker mode returns the selection to the caller.
            case R.id.btn_user_family_select_ok:
                if (maxSelect == 5) {
                    currentIndex = 0;
                    randomNumsBuilder.delete(0, randomNumsBuilder.length());
                    toDeviceUserIdsBuilder.delete(0, toDeviceUserIdsBuilder.length());
                    startMultiUserMode();
                } else if (maxSelect == -1) {
                    //多人选择
                    Intent intent = new Intent();
                    intent.putExtra("selecteds", (Serializable) selectedMembers);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.user_family_select_back:
                confirmExit();
                break;
            case R.id.user_family_select_search:
                searchView.setIconified(false);
                break;
            // The detail screen may deselect members; its result comes back with request code 1.
            case R.id.user_family_select_num2:
                //多人选择选中家庭成员
                Intent detailIntent = new Intent(SelectFamilyUserAC.this, FamilyUserSelectDetailAC.class);
                detailIntent.putExtra("selecteds", (Serializable) selectedMembers);
                startActivityForResult(detailIntent, 1);
                break;
            // Request code 2: after a member is added, the family list is reloaded.
            case R.id.user_family_add:
                Intent intent = new Intent(this, AddFamilyAC.class);
                intent.putExtra("familyCode", familyCode);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, and data is then used without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                requestFamilyUsers();
            }
            if (requestCode == 1) {
                // The detail screen's list replaces the selection, and the ids in the
                // comma-separated "indexs" extra, e.g. "12,34", are cleared in the adapter.
                selectedMembers = (List<Member>) data.getSerializableExtra("selecteds");
                Bundle b = data.getExtras();
                String indexes = b.getString("indexs");
                if (!TextUtils.isEmpty(indexes)) {
                    String[] userIds = indexes.split(",");
                    memberAdapter.deselectUserIds(userIds);
                    updateSelectedUi();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) loadingDialog.dismiss();
        if (receiverRegistrations != 0) unregisterReceiver(bleStateReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same unsaved-changes check as the back button in the title bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bleManager.setDisconnectListener((ActionListener) null);
        bleManager.handleNoOp((MarkerListener) null);
    }

    @Override
    protected void onResume() {
        // All BLE callbacks are installed on every resume, because onPause and releaseBleManager
        // set them to null.
        super.onResume();
        // Frames from the lock: bytes 0 and 1 name the command, bytes 2 and 3 give the payload
        // length big-endian, and the payload follows. Example: 08 01 00 02 05 01 gives length 2
        // and payload {05, 01}. Frames announcing more bytes than were received are dropped.
        bleManager.setDataListener(new DataListener() {
            @Override
            public void onData(final byte[] data) {
                //[06 FF][] 命令反馈
                if (data == null || data.length < 4) return;
                byte[] arr = new byte[2];
                arr[0] = data[2];
                arr[1] = data[3];
                String hexStr = HexUtils.bytesToHexString(arr);
                int length = Integer.parseInt(hexStr, 16);
                if (length > data.length - 4) return;
                String arr2Len = length + "";
                byte[] payload = new byte[length];
                for (int j = 0; j < length; j++) {
                    payload[j] = data[j + 4];
                }
                // Every branch touches views or the dialog, so handling runs on the UI thread; the
                // branches are independent checks on the two command bytes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply to the 06FF frame: payload 1 goes on to finishOrNextDownload, any
                        // other value aborts to home.
                        if (data[0] == 6 && data[1] == (byte) 255) {
                            if (payload[0] == 1) {
                                onUnlockResponse();    //6  -1
                            } else {
                                exitToHome();
                            }
                        }
                        // Reply to a 06 04 frame, either from the delFp loop or, when
                        // cancelPending is set, from a cancel.
                        if (data[0] == 6 && data[1] == 4) {
                            if (cancelPending) {
                                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                cancelPending = false;
                                return;
                            }
                            // Success: the server is told by randomNum that delFp[currentIndex] is
                            // done; the type-6 response then advances currentIndex.
                            if (payload[0] == 1) {
                                String randomNum = manyPeopleLockData.getData().getDelFp().get(currentIndex).getRandomNum() + "";
                                //确认数据状态
                                requestConfirmDataStatus(randomNum);
                            } else {
                                broadcastTimeTask("1");
                            }
                        }
                        // Reply to 06 10: a single FF byte means the lock has no storage space;
                        // any other hex value is the slot number, e.g. 03 gives 3.
                        if (data[0] == 6 && data[1] == 16) {
                            String hex = HexUtils.bytesToHexString(payload);
                            if (hex.toUpperCase().equals("FF")) {
                                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                ToastUtil.showToast(SelectFamilyUserAC.this, "准备失败，没有空间存储");
                                exitToHome();
                            } else {
                                currentValue = Integer.parseInt(hex, 16);
                                // Progress is shown 1-based, e.g. 1/3 for currentIndex 0 of three
                                // downloads.
                                loadingDialog.setMessage(String.format("下载云指纹（%s/%s）...", currentIndex + 1, downFpTotal));
                                UnSubscribeInfoBean unSubscribeInfoBean = manyPeopleLockData.getData().getDownFp().get(currentIndex);
                                //指纹模板数据 - 经过加密
                                String decrypt = CipherUtil.encrypt(
                                        unSubscribeInfoBean.getFinger()
                                        , new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT)), "ECB");
                                // A null result from the cipher call abandons this template with
                                // cancel "1" but does not leave the screen.
                                if (decrypt == null) {
                                    ToastUtil.showToast(SelectFamilyUserAC.this, "指纹模板数据错误");
                                    broadcastTimeTask("1");
                                    return;
                                }
                                // The OTA listener expects 32 pieces here, indexes 0 to 31.
                                fingerprintTemplates = HexUtils.splitByLength(decrypt, 278);
                                fingerId = unSubscribeInfoBean.getFingerId();
                                fingerprintCloudId = unSubscribeInfoBean.getFingerprintCloudId();
                                userType = unSubscribeInfoBean.getUserType();
                                //用户所在组别
                                userDeviceGroup = unSubscribeInfoBean.getUserDeviceGroup();
                                randomNum = unSubscribeInfoBean.getRandomNum();
                                // Types 4 and 1 are both written as type 1 with no time window, a
                                // count of 0 and week byte 00; type 2 keeps the window and pads
                                // the week to two hex digits, e.g. "7" becomes "07"; type 3 keeps
                                // the window and parses the unlock count.
                                if (userType == 4 || userType == 1) {
                                    userType = 1;
                                    beginTime = "";
                                    endTime = "";
                                    lockNum = 0;
                                    weekHex = "00";
                                }
                                if (userType == 2) {
                                    beginTime = unSubscribeInfoBean.getBeginTime();
                                    endTime = unSubscribeInfoBean.getEndTime();
                                    lockNum = 0;
                                    weekHex = unSubscribeInfoBean.getWeek();
                                    if (weekHex.length() == 1) {
                                        weekHex = "0" + weekHex;
                                    }
                                }
                                if (userType == 3) {
                                    beginTime = unSubscribeInfoBean.getBeginTime();//开始时间
                                    endTime = unSubscribeInfoBean.getEndTime();//结束时间
                                    lockNum = Integer.parseInt(unSubscribeInfoBean.getLockNum());//开锁次数
                                    weekHex = "00";
                                }
                                // Streaming restarts at chunk 0, and the first chunk goes out 30
                                // ms later on handler.
                                fingerprintIndex = 0;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendTemplateChunk();
                                    }
                                }, 30);
                            }
                        }
                        // 06 12 with payload 1 is followed 90 ms later by the 0613 frame; any
                        // other value aborts to home.
                        if (data[0] == 6 && data[1] == 18) {
                            if (payload[0] == 1) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendFinishCommand();
                                    }
                                }, 90);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(SelectFamilyUserAC.this, "存储下载的模板数据异常");
                                exitToHome();
                            }
                        }
                        // Reply to 06 13: signed byte -2 (0xFE) sends 0613 again, -1 (0xFF)
                        // aborts, and any other first byte sends the permission header with
                        // currentValue taken from the second byte.
                        if (data[0] == 6 && data[1] == 19) {
                            if (payload[0] == -2) {
                                sendFinishCommand();
                            } else if (payload[0] == -1) {
                                loadingDialog.dismiss();
                                ToastUtil.showToast(SelectFamilyUserAC.this, "指纹数据下载到指纹模组失败");
                                exitToHome();
                            } else {
                                int index = payload[0];
                                int errorMsg = payload[1];
                                currentValue = errorMsg;
                                String message = "下载成功:" + index + "," + currentValue;
                                sendUserTemplateHeader();
                            }
                        }
                        // Reply to the permission header. The timeout is cancelled first; on
                        // success payload[0] is the slot, recorded with the server randomNum
                        // before moving on, e.g. payload {03, 01} appends "3:". A status byte of 0
                        // aborts.
                        if (data[0] == 8 && data[1] == 1) {
                            mainHandler.removeCallbacksAndMessages(null);
                            if (payload[1] == 1) {
                                dataWritePending = false;
                                currentValue = payload[0];
                                randomNumsBuilder.append(randomNum).append(":");
                                toDeviceUserIdsBuilder.append(currentValue).append(":");
                                moveToNextFingerprint();
                            }
                            if (payload[1] == 0) {
                                ToastUtil.showToast(SelectFamilyUserAC.this, "权限设置失败");
                                loadingDialog.dismiss();
                                exitToHome();
                            }
                        }
                        //多人开关锁设置回应
                        if (data[0] == 9 && data[1] == 1) {
                            // Group write accepted: the final confirmation is sent unless the link
                            // is already reported disconnected.
                            if (payload[0] == 1) {
                                if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) return;
                                requestConfirmMultiPlayerMode();
                            }
                            if (payload[0] == 0) {
                                ToastUtil.showToast(SelectFamilyUserAC.this, "设置多人开锁失败");
                                loadingDialog.dismiss();
                                exitToHome();
                            }
                        }
                        // 09 00 success moves on to the open-mode switch request; failure sends
                        // cancel "1" and closes the dialog but stays on this screen.
                        if (data[0] == 9 && data[1] == 0) {
                            if (payload[0] == 1) {
                                requestOpenModeSwitch();
                            }
                            if (payload[0] == 0) {
                                broadcastTimeTask("1");
                                ToastUtil.showToast(SelectFamilyUserAC.this, "设置单人模式失败");
                                loadingDialog.dismiss();
                            }
                        }
                        // 01 04 must carry a 16-byte payload; its hex text is sent straight back
                        // and kept until 01 05 confirms it.
                        if (data[0] == 1 && data[1] == 4) {
                            if (length == 16) {
                                tempKey = HexUtils.bytesToHexString(payload);
                                String key = "临时密钥：" + tempKey;
                                bleManager.sendHexCommand(tempKey);
                            } else {
                                ToastUtil.showToast(SelectFamilyUserAC.this, "验证失败");
                            }
                        }
                        // 01 05 with payload 1 installs the key and broadcasts "ble_connect_ok",
                        // which the receiver above uses to close its dialog; any other value
                        // clears the session key.
                        if (data[0] == 1 && data[1] == 5) {
                            if (loadingDialog.isShowing()) loadingDialog.dismiss();
                            if (payload[0] == 1) {
                                bleManager.setSessionKey(tempKey);
                                broadcastTimeTask("1");
                                //蓝牙连接成功
                                Intent connectedBroadcast = new Intent("ble_connect_ok");
                                sendBroadcast(connectedBroadcast);
                            }
                            if (payload[0] != 1) {
                                bleManager.setSessionKey("");
                                ToastUtil.showToast(SelectFamilyUserAC.this, "验证失败");
                            }
                        }
                        //上传数据 开始接收
                        if (data[0] == 7 && data[1] == 1) {
                            // The payload is a hex count, e.g. 00 05 gives 5.
                            totalNum = Integer.parseInt(HexUtils.bytesToHexString(payload), 16);
                            String totalN = "totalNum：" + totalNum;
                            if (totalNum == 0) {
                                requestMultiUsersOperation();
                            } else {
                                // Data exists: after 200 ms the 0702 frame is sent, and
                                // receivingData routes the following OTA notifications into
                                // recordData.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        receivingData = true;
                                        bleManager.sendCommand("070200000000000000000000000000000000000000004E0F", new ProgressListener() {
                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onProgress(int errorCode) {
                                                String message = "write data fail" + errorCode;
                                            }
                                        });
                                    }
                                }, 200);
                            }
                        }
                        // End of the data: collection stops and the gathered hex is uploaded.
                        if (data[0] == 7 && data[1] == 2) {
                            receivingData = false;
                            uploadDeviceRecord();
                        }
                        // Reply to the 07FF frame sent after a successful upload; the server
                        // operation request follows.
                        if (data[0] == 7 && data[1] == (byte) 255) {
                            requestMultiUsersOperation();
                        }

                    }
                });
            }
        });
        // OTA notifications either carry collected data or acknowledge a template chunk; each
        // acknowledgement sends the next chunk, and after chunk 31 the header is sent and the
        // index parks at 32.
        bleManager.setOtaDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                if (receivingData) {
                    recordData.append(HexUtils.bytesToHexString(data));
                } else {
                    if (fingerprintIndex == 32) return;
                    if (fingerprintIndex == 31) {
                        //发送模板数据信息
                        sendUserTemplateHeader();
                        fingerprintIndex += 1;
                    } else {
                        fingerprintIndex += 1;
                        bleManager.writeBuffer2(fingerprintTemplates.get(fingerprintIndex));
                    }
                }
            }
        });
        // Errors only matter while a step is waiting behind the dialog; otherwise they are
        // ignored.
        bleManager.setErrorListener(new CompleteListener() {
            @Override
            public void onComplete() {
                if (loadingDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(SelectFamilyUserAC.this, "设备无响应");
                            loadingDialog.dismiss();
                            exitToHome();
                        }
                    });
                }
            }
        });
        // Timeouts and the dialog are cleared first; the screen exits only during multi-user
        // setup, and only if SingletonCounter is still busy 90 ms later.
        bleManager.setDisconnectListener(new ActionListener() {
            @Override
            public void onAction() {
                if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                if (!multiUserModeActive) return;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!SingletonCounter.getInstance().isIdle()) {
                            ToastUtil.showToast(SelectFamilyUserAC.this, "蓝牙已断开");
                            exitToHome();
                        }
                    }
                }, 90);
            }
        });
        bleManager.setOfflineListener(this);
    }

    @Override
    protected void onStart() {
        // Registers on every start; receiverRegistrations only records that a registration exists.
        super.onStart();
        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction("ble_connect");
        discoveryFilter.addAction("front_task");
        discoveryFilter.addAction("back_task");
        discoveryFilter.addAction("ble_connect_ok");
        registerReceiver(bleStateReceiver, discoveryFilter);
        if (receiverRegistrations == 0) receiverRegistrations += 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only while SingletonCounter is busy; when it is idle the receiver stays
        // registered and the screen is marked as backgrounded.
        if (!SingletonCounter.getInstance().isIdle()) {
            unregisterReceiver(bleStateReceiver);
            receiverRegistrations -= 1;
        } else {
            inBackground = true;
        }
    }

    /**
     * Filtering happens only on submit, and text changes are consumed without effect; closing the
     * search restores the full list and hides the no-result views.
     */
    private void initSearchView() {
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterMembers(query);
                searchView.clearFocus();
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                noResultTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userFamilySelectNullFa.setVisibility(View.GONE);
                //过滤搜索框重新display最初数据
                memberAdapter.setMembers(allMembers, unselectedMembers, selectedMembers);
                // Returning false lets SearchView also run its own close handling.
                return false;
            }
        });
    }

    //设置搜索显示
    public void styleSearchView(SearchView view, String hint, String content) {

        // Fills either the hint or the given text, replaces the search icon, removes the plate and
        // submit backgrounds and sets a 14-unit text size.
        SearchView.SearchAutoComplete searchEt =
                (SearchView.SearchAutoComplete) view.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(content)) {
            searchEt.setHint(hint);
        } else {
            searchEt.setText(content);
        }
        ImageView searchImage = (ImageView) searchView.findViewById(R.id.search_button);
        searchImage.setImageResource(R.mipmap.sskloago);
        view.findViewById(R.id.search_plate).setBackground(null);
        view.findViewById(R.id.submit_area).setBackground(null);
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        searchEt.setTextSize(14);
    }

    // 获取所有家庭成员
    private void requestFamilyUsers() {
        // When AppState.heartbeatEnabled is set, the heartbeat is switched on before each request
        // and off again in its callback; requestType 1 is only recorded, since MemberListCallback
        // handles the answer itself.
        if (AppState.heartbeatEnabled) bleManager.enableHeartbeat();
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", familyCode);
        String spliceUrl = String.format(NetField.ENTERPRISE, "userFamily/findUsersFamilyByFamilyCode");
        com.zhy.http.okhttp.OkHttpUtils.get().params(params)
                .addHeader("loginToken", token)
                .url(spliceUrl).id(100).build().execute(new MemberListCallback());
    }

    /**
     * Fetches the current multi-user setup for deviceCode; entries marked unlock_required become
     * the initial selection.
     */
    private void requestMultiUsers() {
        if (AppState.heartbeatEnabled) bleManager.enableHeartbeat();
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        String spliceUrl = String.format(NetField.ENTERPRISE, "device/multiUsersForBle?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(spliceUrl).id(100).build().execute(new OperationCallback());
    }

    /**
     * Starts the server side of the setup with the "_"-joined ids and status 1; the response
     * carries userGroups and the delFp and downFp lists.
     */
    private void requestMultiUsersOperation() {
        if (AppState.heartbeatEnabled) bleManager.enableHeartbeat();
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode.toLowerCase());
        params.put("mustUsersId", userIdsBuilder.toString());
        params.put("status", "1");
        String spliceUrl = String.format(NetField.ENTERPRISE, "device/multiUsersOperationForBle?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(spliceUrl).id(100).build().execute(new OperationCallback());
    }

    /**
     * Sent after a 09 00 success; the type-7 response is mapped to UfcListBean.
     */
    private void requestOpenModeSwitch() {
        if (AppState.heartbeatEnabled) bleManager.enableHeartbeat();
        requestType = 7;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode.toLowerCase());
        String spliceUrl = String.format(NetField.ENTERPRISE, "device/openModeSwitchForBle?");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(spliceUrl).id(100).build().execute(new OperationCallback());
    }

    /**
     * Posts to the TESTSERVICES base, unlike the ENTERPRISE calls around it.
     */
    private void requestConfirmDataStatus(String randomNum) {
        if (AppState.heartbeatEnabled) bleManager.enableHeartbeat();
        requestType = 6;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode.toLowerCase());
        params.put("randomNum", randomNum);
        String spliceUrl = String.format(NetField.TESTSERVICES, "user/confirmDataStatus");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(spliceUrl).id(100).build().execute(new OperationCallback());
    }

    /**
     * Drops the trailing ":" of both builders before sending, e.g. "901:902:" becomes "901:902";
     * each must hold at least one entry, because deleting from length minus one of an empty
     * builder throws. All three timeouts are set to ten seconds for this final call.
     */
    private void requestConfirmMultiPlayerMode() {
        if (AppState.heartbeatEnabled) bleManager.enableHeartbeat();
        requestType = 10;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode.toLowerCase());
        params.put("randomNums", randomNumsBuilder.delete(randomNumsBuilder.length() - 1, randomNumsBuilder.length()).toString());
        params.put("toDeviceUserIds", toDeviceUserIdsBuilder.delete(toDeviceUserIdsBuilder.length() - 1, toDeviceUserIdsBuilder.length()).toString());
        String userCode = randomNumsBuilder.toString();
        String userCode2 = toDeviceUserIdsBuilder.toString();
        String spliceUrl = String.format(NetField.ENTERPRISE, "device/confirmSuccessOfMultiPlayerMode");
        com.zhy.http.okhttp.request.RequestCall requestCall = com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", token)
                .url(spliceUrl).id(100).build();
        requestCall.writeTimeOut(10000L);
        requestCall.connTimeOut(10000L);
        requestCall.readTimeOut(10000L);
        requestCall.execute(new OperationCallback());
    }

    /**
     * Unchanged means the same size and every selected id present in originalUserIds. Example:
     * starting with A and B and now holding B and C gives an equal size, but C is new, so the
     * dialog asks before leaving.
     */
    private void confirmExit() {
        boolean addNew = false;
        if (selectedMembers.size() == selectedCountAtStart) {
            int length = selectedMembers.size();
            for (int i = 0; i < length; i++) {
                if (!originalUserIds.contains(selectedMembers.get(i).getUser_id())) {
                    addNew = true;    //新增了成员
                    break;
                }
            }
        }
        if (selectedMembers.size() == selectedCountAtStart && !addNew) {
            finish();
        } else {
            CancelOkDialog dialog = new CancelOkDialog(this, "当前修改未确定，是否确定退出？") {
                @Override
                public void onCancelClick() {
                    super.cancel();
                }

                @Override
                public void onOkClick() {
                    finish();
                    dismiss();
                }
            };
            dialog.show();
        }
    }

    /**
     * Replaces the full list, hands it to the adapter with both selection lists and, in lock mode,
     * calls release on the adapter; the ids of the current selection are added to originalUserIds
     * on every load.
     */
    private void loadMembers(List<Member> members) {
        if (allMembers.size() > 0) allMembers.clear();
        allMembers.addAll(members);
        memberAdapter.setMembers(members, unselectedMembers, selectedMembers);
        if (maxSelect == 5) memberAdapter.release();
        for (Member member : selectedMembers) {
            originalUserIds.add(member.getUser_id());
        }
    }

    //获取成员
    @Override
    public void onMemberSelected(Member member, int action, int doType) {
        // Adding (doType 1) is refused at three members in lock mode and at five in picker mode;
        // other doType values skip the limit.
        if (doType == 1)
            if (maxSelect != -1) {
                if (selectedMembers.size() == 3) {
                    ToastUtil.showToast(SelectFamilyUserAC.this, "已达开锁人数上限");
                    return;
                }
            } else if (selectedMembers.size() == 5) {
                ToastUtil.showToast(SelectFamilyUserAC.this, "单次授权最多5人");
                return;
            }
        //多人开锁 去除也选中
        boolean isRemove = false;
        // Toggles by user_id: a member already selected is removed, otherwise added; action is
        // passed on so the adapter can redraw the row.
        for (int i = 0; i < selectedMembers.size(); i++) {
            if (selectedMembers.get(i).getUser_id().equals(member.getUser_id())) {
                selectedMembers.remove(i);
                isRemove = true;
                break;
            }
        }
        if (!isRemove) {
            selectedMembers.add(member);
        }
        memberAdapter.toggleSelection(action);
        updateSelectedUi();
    }

    /**
     * With an empty selection, the OK button is disabled only if nothing was selected at start, so
     * an existing selection can still be cleared and confirmed; the detail link shows only in lock
     * mode with a non-empty selection.
     */
    private void updateSelectedUi() {
        if (selectedMembers.size() == 0) {
            if (noneSelectedAtStart) {
                btnUserFamilySelectOk.setAlpha(0.2f);
                btnUserFamilySelectOk.setEnabled(false);
                userFamilySelectNum.setText("已选择：");
            } else {
                btnUserFamilySelectOk.setAlpha(1f);
                btnUserFamilySelectOk.setEnabled(true);
                userFamilySelectNum.setText("已选择：");
            }
            userFamilySelectNum2.setVisibility(View.GONE);
        } else {
            if (maxSelect == 5)
                userFamilySelectNum2.setVisibility(View.VISIBLE);
            btnUserFamilySelectOk.setAlpha(1f);
            btnUserFamilySelectOk.setEnabled(true);
            userFamilySelectNum.setText(String.format("已选择：%s个成员", selectedMembers.size()));
        }
    }

    /**
     * Empty input keeps the current list. Names match case-insensitively and phones as a plain
     * substring, but members without a name are skipped even when their phone matches; e.g. "AL"
     * matches "sally".
     */
    private void filterMembers(String input) {
        if (!TextUtils.isEmpty(input)) {
            filteredMembers.clear();
            for (int i = 0, j = allMembers.size(); i < j; i++) {
                if (!TextUtils.isEmpty(allMembers.get(i).getUsername()))
                    if (allMembers.get(i).getUsername().toLowerCase().contains(input.toLowerCase())
                            || allMembers.get(i).getMobile_phone().contains(input)) {
                        filteredMembers.add(allMembers.get(i));
                    }
            }

            if (filteredMembers.size() > 0) {
                noResultTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userFamilySelectNullFa.setVisibility(View.GONE);
            } else {
                noResultTv.setVisibility(View.VISIBLE);
                noResultKey.setText(input);
                recyclerView.setVisibility(View.GONE);
                userFamilySelectNullFa.setVisibility(View.GONE);
            }
            memberAdapter.setMembers(filteredMembers, unselectedMembers, selectedMembers);//更新成员数据
        }
    }

    /**
     * Accepts two to five selected members, rebuilds the ids as "12_34_", shows the dialog and
     * sends the 0701 frame 200 ms later.
     */
    private void startMultiUserMode() {
        int selectedCount = selectedMembers.size();
        if (selectedCount < 2 || selectedCount > 5) {
            ToastUtil.showToast(SelectFamilyUserAC.this, "开锁人数为2-3人");
            return;
        }
        userIdsBuilder.delete(0, userIdsBuilder.length());
        for (int i = 0; i < selectedMembers.size(); i++) {
            userIdsBuilder.append(selectedMembers.get(i).getUser_id()).append("_");
        }
        loadingDialog.setMessage("多人开锁设置中，请稍候");
        loadingDialog.show();
        broadcastTimeTask("0");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFingerprintStart();
            }
        }, 200);
    }

    private void onUnlockResponse() {
        finishOrNextDownload();
    }

    /**
     * Reached after the 06FF reply and after the delFp loop; with downFp entries pending, the 0610
     * frame starts them, otherwise setup ends successfully with openState 2.
     */
    private void finishOrNextDownload() {
        //下载一个接着下一个
        downFpTotal = manyPeopleLockData.getData().getDownFp().size();
        if (downFpTotal > 0) {
            sendRequestNextFingerprint();
        } else {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            broadcastTimeTask("1");
            LockInformationAC.openState = 2;
            Toast.makeText(SelectFamilyUserAC.this, "成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //离线登录
    @Override
    public void onOffline(String message) {
        // Forced logout: the dialog is shown and the BLE manager is reset and its instance
        // cleared.
        AccountUtils.showForceLogoutDialog(SelectFamilyUserAC.this, message);
        bleManager.reset();
        bleManager.clearInstance();
    }

    /**
     * Posted on mainHandler after the first chunk of each template; unless an 08 01 reply or a
     * disconnect clears it, it fires ten seconds later and exits home if the dialog is still
     * showing.
     */
    private final class ResetTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SelectFamilyUserAC.this, "设备无响应");
                        loadingDialog.dismiss();
                        exitToHome();
                    }
                });
            }
        }
    }

    /**
     * Sends "time_task" with cancel "0" when a BLE step begins and "1" when it ends or fails, the
     * pattern used throughout this screen.
     */
    private void broadcastTimeTask(String state) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", state);
        sendBroadcast(intent);
    }

    /**
     * Shared callback for request types 2 to 10; the branch is chosen by requestType at response
     * time.
     */
    private class OperationCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // A network error on the final confirmation (type 10) exits home; other types send
            // cancel "1" and stay on this screen.
            loadingDialog.dismiss();
            Toast.makeText(SelectFamilyUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (requestType == 10) {
                exitToHome();
            } else {
                broadcastTimeTask("1");
            }
            if (AppState.heartbeatEnabled) bleManager.disableHeartbeat();
        }

        //json格式
        @Override
        public void onResponse(String response, int id) {
            if (AppState.heartbeatEnabled) bleManager.disableHeartbeat();
            try {
                // retCode and message are required; data is optional here and is read only by the
                // branches that need it.
                JSONObject reponse = new JSONObject(response);
                int retCode = reponse.getInt("retCode");
                String message = reponse.getString("message");
                JSONObject data = reponse.optJSONObject("data");
                if (retCode == 200) {
                    // Type 2: the nested data.userGroups.userGroups array is copied to ints, the
                    // whole body is mapped to ManyPeopleLockBean and the 06FF frame follows 800 ms
                    // later.
                    if (requestType == 2) {
                        multiUserModeActive = true;
                        AppState.settingMultiUser = true;
                        JSONObject userGroupsJson = data.getJSONObject("userGroups");
                        JSONArray userGroupInfo = userGroupsJson.getJSONArray("userGroups");
                        userGroups = new int[userGroupInfo.length()];
                        for (int i = 0; i < userGroupInfo.length(); i++) {
                            userGroups[i] = (int) userGroupInfo.get(i);
                        }
                        manyPeopleLockData = JsonUtils.fromJson(response, ManyPeopleLockBean.class);
                        broadcastTimeTask("0");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendFingerprintQuery();
                            }
                        }, 800);
                    } else if (requestType == 3) {
                        // Type 3: entries with unlock_required 1 are appended to the id builder
                        // and to the selection, then the family list is loaded so that they show
                        // as selected.
                        if (data.has("code")) {
                            JSONArray datas = data.getJSONArray("code");
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject info = (JSONObject) datas.get(i);
                                if (info.getInt("unlock_required") == 1) {
                                    userIdsBuilder.append(info.getString("user_id")).append("_");
                                    if (selectedMembers == null)
                                        selectedMembers = new ArrayList<>();
                                    Member member = new Member();
                                    member.setUsername(info.getString("user_name"));
                                    member.setMobile_phone(info.getString("mobile_phone"));
                                    member.setUser_head_img(info.getString("user_head_img"));
                                    member.setUser_id(info.getString("user_id"));
                                    member.setTrue_name(info.getString("true_name"));
                                    selectedMembers.add(member);
                                }
                            }
                        }
                        selectedCountAtStart = selectedMembers.size();
                        if (selectedCountAtStart == 0) noneSelectedAtStart = true;
                        updateSelectedUi();
                        requestFamilyUsers();
                    } else if (requestType == 4) {
                        // Types 4, 5 and 9 continue like a successful 08 01 reply.
                        moveToNextFingerprint();
                    } else if (requestType == 5) {
                        moveToNextFingerprint();
                    } else if (requestType == 6) {
                        // Type 6: currentIndex advances and either the next 06 04 frame is sent or
                        // the index resets and finishOrNextDownload runs.
                        currentIndex += 1;
                        if (currentIndex < downFpTotal) {
                            sendDownFingerprintRequest();
                        } else {
                            currentIndex = 0;
                            downFpTotal = 0;
                            finishOrNextDownload();
                        }
                    } else if (requestType == 7) {
                        // Type 7: a non-empty list starts the 0610 requests, and an empty one ends
                        // successfully with openState 1.
                        ufcListResult = JsonUtils.fromJson(response, UfcListBean.class);
                        handleUfcListResult();
                    } else if (requestType == 8) {
                        // Type 8 ends successfully like an empty downFp list.
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        broadcastTimeTask("1");
                        LockInformationAC.openState = 2;
                        Toast.makeText(SelectFamilyUserAC.this, "成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (requestType == 9) {
                        moveToNextFingerprint();
                    } else if (requestType == 10) {
                        // Type 10 is the final confirmation: the multi-user flags are cleared
                        // before leaving, and a backgrounded screen also unregisters its receiver.
                        AppState.settingMultiUser = false;
                        multiUserModeActive = false;
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        broadcastTimeTask("1");
                        LockInformationAC.openState = 2;
                        Toast.makeText(SelectFamilyUserAC.this, "成功", Toast.LENGTH_SHORT).show();
                        finish();
                        if (inBackground) {
                            unregisterReceiver(bleStateReceiver);
                            receiverRegistrations -= 1;
                        }
                    }
                } else if (retCode == 500103) {
                    // retCode 500103 forces a logout: offlineTime from data is shown in the dialog
                    // and the BLE manager is released.
                    JSONObject data2 = reponse.getJSONObject("data");
                    String offlineTime = data2.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SelectFamilyUserAC.this, offlineTime);
                    if (bleManager != null) {
                        bleManager.release();
                        bleManager.clearInstance();
                    }
                } else {
                    // Other codes show the server message; for type 5 the lock is also sent a
                    // cancel 06 04 frame.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    if (requestType == 5) {
                        sendCancelFingerprint();
                    }
                    broadcastTimeTask("1");
                    Toast.makeText(SelectFamilyUserAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse error is handled like a failed response, but without a message.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                if (requestType == 5) {
                    sendCancelFingerprint();
                }
                broadcastTimeTask("1");
                e.printStackTrace();
            }
        }
    }

    // 发送Ble指令
    private void sendFingerprintQuery() {
        // Fixed 24-byte frames are written as hex strings, and each reply arrives through the data
        // listener.
        writeBleCommand("06FF0001010000000000000000000000000000000000CA21");
    }

    private void sendRequestNextFingerprint() {
        writeBleCommand("06100000000000000000000000000000000000000000AFB0");
    }

    private void sendDownFingerprintRequest() {
        // Sends the template id of delFp[currentIndex] as the single argument of a 06 04 frame.
        UnSubscribeInfoBean unFps = manyPeopleLockData.getData().getDelFp().get(currentIndex);
        int dfpId = unFps.getDfpId();//云指纹模板 模板id
        int[] arr = new int[1];
        arr[0] = dfpId;
        CommandFrame commandFrame = new CommandFrame(6, 4, 1, arr);
        commandFrame.encode();
        writeBleCommand(commandFrame.encode());
    }

    //发送06 04命令，其回应只用来关闭等待框
    private void sendCancelFingerprint() {
        // Uses sendCommand directly, so a failed write does not take the exit path.
        cancelPending = true;
        int[] arr = new int[1];
        arr[0] = currentValue;
        CommandFrame commandFrame = new CommandFrame(6, 4, 1, arr);
        commandFrame.encode();
        bleManager.sendCommand(commandFrame.encode(), new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorCode) {
                String message = "write data fail" + errorCode;
            }
        });
    }

    private void sendCancelCommand() {
        // Sent after a successful upload, and its 07 FF reply starts the server operation request;
        // write errors are ignored here.
        bleManager.sendCommand("07FF000000000000000000000000000000000000000076ED", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorCode) {
                String message = "write data fail" + errorCode;
            }
        });
    }

    private void sendExitCommand() {
        // Sent by exitToHome; writeBleCommand skips failure handling for 01FF, so a failed write
        // cannot re-enter exitToHome.
        writeBleCommand("01FF000000000000000000000000000000000000000090C7");
    }

    private void sendFinishCommand() {
        writeBleCommand("061300000000000000000000000000000000000000009C83");
    }

    private void sendMultiUserCommand() {
        // The frame body is six values: the group count followed by up to five groups, padded with
        // 255. Example: groups {2, 3} give {2, 2, 3, 255, 255, 255}. userGroups must therefore
        // hold at most five entries.
        int[] arr = new int[6];
        arr[0] = userGroups.length;
        for (int i = 0; i < userGroups.length; i++) {
            arr[i + 1] = userGroups[i];
        }
        for (int i = 0; i < 5 - arr[0]; i++) {
            arr[arr[0] + i + 1] = 255;
        }
        CommandFrame commandFrame = new CommandFrame(9, 1, 6, arr);
        commandFrame.encode();
        writeBleCommand(commandFrame.encode());
    }

    private void handleUfcListResult() {
        // Response of the open-mode switch: a non-empty list continues with the 0610 frame.
        if (ufcListResult.getData().getList().size() > 0) {
            sendRequestNextFingerprint();
        } else {
            loadingDialog.dismiss();
            broadcastTimeTask("1");
            LockInformationAC.openState = 1;
            Toast.makeText(SelectFamilyUserAC.this, "成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void sendFingerprintStart() {
        // Starts the data collection; a failed write only closes the dialog and leaves the screen
        // open.
        bleManager.sendCommand("070100000000000000000000000000000000000000007D3C", new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorCode) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                String message = "write data fail" + errorCode;
            }
        });
    }

    private void exitToHome() {
        AppState.settingMultiUser = false;
        // The exit frame and disconnect are sent only while the link is not reported disconnected;
        // the listeners are cleared either way before home is brought forward with CLEAR_TOP.
        if (bleManager != null && bleManager.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
            sendExitCommand();
            bleManager.disconnect();
        }
        releaseBleManager();
        Intent intent = new Intent(this, HomeFragmentAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the family list: retCode 200 with data shows it, an empty list shows the empty-family
     * view, 500103 forces a logout and other codes show the server message.
     */
    private class MemberListCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(SelectFamilyUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.heartbeatEnabled) {
                bleManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            String resultMsg = response.toString();
            if (AppState.heartbeatEnabled) {
                bleManager.disableHeartbeat();
            }
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                MemberListBean bean = JsonUtils.fromJson(response, MemberListBean.class);
                if (bean.getData() != null && bean.getData().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    userFamilySelectNullFa.setVisibility(View.GONE);
                    loadMembers(bean.getData());
                } else {
                    recyclerView.setVisibility(View.GONE);
                    userFamilySelectNullFa.setVisibility(View.VISIBLE);
                }
            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONObject data = reply.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SelectFamilyUserAC.this, offlineTime);
                    if (bleManager != null) {
                        bleManager.release();
                        bleManager.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SelectFamilyUserAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs after each stored fingerprint. Example: with downFpTotal 2, the first call moves to
     * index 1 and sends 0610 again, and the second reaches 2, resets the index and writes the
     * groups 90 ms later.
     */
    private void moveToNextFingerprint() {
        currentIndex += 1;
        if (currentIndex == downFpTotal) {
            currentIndex = 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMultiUserCommand();
                }
            }, 90);
        } else sendRequestNextFingerprint();
    }

    /**
     * A failed write of any frame not starting with 0100 or 01FF closes the dialog and exits home.
     */
    private void writeBleCommand(final String cmd) {
        bleManager.sendCommand(cmd, new ProgressListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int errorID) {
                if (!cmd.startsWith("0100") && !cmd.startsWith("01FF")) {
                    handleWriteFailure(errorID);
                    String message = "write data fail" + errorID;
                }
            }
        });
    }

    /**
     * Error 3 also shows a write-failure toast; every error leaves the screen.
     */
    private void handleWriteFailure(int errorID) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (errorID == 3) {
            ToastUtil.showToast(SelectFamilyUserAC.this, "写入失败");
        }
        exitToHome();
    }

    /**
     * Writes the chunk at fingerprintIndex and arms the ten-second timeout; later chunks are
     * written from the OTA listener without arming it again.
     */
    private void sendTemplateChunk() {
        bleManager.writeBuffer2(fingerprintTemplates.get(fingerprintIndex));
        mainHandler.postDelayed(timeoutTask, 10000);
    }

    /**
     * Builds the 22-byte permission frame twice, once as ints for the CRC16 and once as hex text,
     * then appends the CRC as four hex digits. Layout: 08 01 00 0E 00, slot, user type, begin
     * seconds (4 bytes, big-endian), end seconds (4 bytes), week, group, five zero bytes.
     */
    private void sendUserTemplateHeader() {
        String currentsStr = String.format("%02X", currentValue);
        String typeStr = String.format("%02X", userType);
        String numsStr = String.format("%02X", lockNum);
        String groupStr = String.format("%02X", userDeviceGroup);
        int[] crcArr = new int[22];
        crcArr[0] = 8;
        crcArr[1] = 1;
        crcArr[2] = 0;
        crcArr[3] = 14;
        crcArr[4] = 0;
        crcArr[5] = currentValue;
        crcArr[6] = userType;
        // An empty time means four zero bytes. Otherwise the epoch seconds in hex, e.g. 5F5E1000,
        // are cut into 5F 5E 10 00, which requires exactly eight hex digits.
        if ("".equals(beginTime)) {
            crcArr[7] = 0;
            crcArr[8] = 0;
            crcArr[9] = 0;
            crcArr[10] = 0;
        } else {
            Date date1;
            try {
                date1 = dateFormat.parse(beginTime);
                String beginTimes = Long.toHexString(date1.getTime() / 1000L);
                crcArr[7] = Integer.parseInt(beginTimes.substring(0, 2), 16);
                crcArr[8] = Integer.parseInt(beginTimes.substring(2, 4), 16);
                crcArr[9] = Integer.parseInt(beginTimes.substring(4, 6), 16);
                crcArr[10] = Integer.parseInt(beginTimes.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if ("".equals(endTime)) {
            crcArr[11] = 0;
            crcArr[12] = 0;
            crcArr[13] = 0;
            crcArr[14] = 0;
        } else {
            Date date1;
            try {
                date1 = dateFormat.parse(endTime);
                String endTimes = Long.toHexString(date1.getTime() / 1000L);
                crcArr[11] = Integer.parseInt(endTimes.substring(0, 2), 16);
                crcArr[12] = Integer.parseInt(endTimes.substring(2, 4), 16);
                crcArr[13] = Integer.parseInt(endTimes.substring(4, 6), 16);
                crcArr[14] = Integer.parseInt(endTimes.substring(6, 8), 16);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        crcArr[15] = Integer.parseInt(weekHex, 16);
        crcArr[16] = userDeviceGroup;
        crcArr[17] = 0;
        crcArr[18] = 0;
        crcArr[19] = 0;
        crcArr[20] = 0;
        crcArr[21] = 0;
        // Pads the CRC to four hex digits, e.g. 3af becomes 03af.
        String crcResult = Integer.toHexString(Crc16Utils.crc16OfInts(crcArr));
        while (crcResult.length() < 4) {
            crcResult = "0" + crcResult;
        }
        String[] resevefinish = new String[22];
        resevefinish[0] = "08";
        resevefinish[1] = "01";
        resevefinish[2] = "00";
        resevefinish[3] = "0E";
        resevefinish[4] = "00";
        resevefinish[5] = currentsStr;
        resevefinish[6] = typeStr;
        // This text half must yield the same bytes as the int half above, or the appended CRC will
        // not match the frame.
        if (beginTime.equals("")) {
            resevefinish[7] = "00";
            resevefinish[8] = "00";
            resevefinish[9] = "00";
            resevefinish[10] = "00";
        } else {
            Date date1;
            try {
                date1 = dateFormat.parse(beginTime);
                String beginTimes = Long.toHexString(date1.getTime() / 1000L);//转换成秒
                resevefinish[7] = beginTimes.substring(0, 2);
                resevefinish[8] = beginTimes.substring(2, 4);
                resevefinish[9] = beginTimes.substring(4, 6);
                resevefinish[10] = beginTimes.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (endTime.equals("")) {
            resevefinish[11] = "00";
            resevefinish[12] = "00";
            resevefinish[13] = "00";
            resevefinish[14] = "00";
        } else {
            Date date1;
            try {
                date1 = dateFormat.parse(endTime);
                String endTimes = Long.toHexString(date1.getTime() / 1000L);//转换成秒
                resevefinish[11] = endTimes.substring(0, 2);
                resevefinish[12] = endTimes.substring(2, 4);
                resevefinish[13] = endTimes.substring(4, 6);
                resevefinish[14] = endTimes.substring(6, 8);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        resevefinish[15] = weekHex;
        resevefinish[16] = groupStr;
        resevefinish[17] = "00";
        resevefinish[18] = "00";
        resevefinish[19] = "00";
        resevefinish[20] = "00";
        resevefinish[21] = "00";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < resevefinish.length; i++) {
            buffer.append(resevefinish[i]);
        }
        String paraString = buffer.toString();
        String finish = paraString + crcResult;
        bleManager.writeBuffer2(paraString + crcResult);
    }

    /**
     * Handles the data upload when reportStep is 1: success clears recordData and sends 07FF,
     * 500103 forces a logout, and other codes stop with the server message.
     */
    private class RecordReportCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(SelectFamilyUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (AppState.heartbeatEnabled) {
                bleManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.heartbeatEnabled) {
                bleManager.disableHeartbeat();
            }
            if (reportStep == 1) {
                try {
                    JSONObject reponse = new JSONObject(response);
                    int retCode = reponse.getInt("retCode");
                    JSONObject data = reponse.getJSONObject("data");
                    if (retCode == 200) {
                        recordData.delete(0, recordData.length());
                        sendCancelCommand();
                    } else if (retCode == 500103) {
                        String offlineTime = data.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(SelectFamilyUserAC.this, offlineTime);
                        if (bleManager != null) {
                            bleManager.release();
                            bleManager.clearInstance();
                        }
                    } else {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        broadcastTimeTask("1");
                        Toast.makeText(SelectFamilyUserAC.this, reponse.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends all collected hex as data for this device; RecordReportCallback continues the
     * sequence.
     */
    private void uploadDeviceRecord() {
        if (AppState.heartbeatEnabled) bleManager.enableHeartbeat();
        reportStep = 1;
        String spliceUrl = String.format(NetField.TESTSERVICES, "user/deviceRecordReport");
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceCode);
        params.put("data", recordData.toString());
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", token)
                .url(spliceUrl).id(100).build().execute(new RecordReportCallback());
    }

    /**
     * Sets the connection, data, OTA, error, disconnect and timeout listeners to null and clears
     * the session key before clearInstance.
     */
    private void releaseBleManager() {
        if (bleManager != null) {
            bleManager.setConnectionListener((StateListener) null);
            bleManager.setDataListener((DataListener) null);
            bleManager.setOtaDataListener((DataListener) null);
            bleManager.setErrorListener((CompleteListener) null);
            bleManager.setDisconnectListener((ActionListener) null);
            bleManager.setTimeoutListener((SimpleListener) null);
            bleManager.setSessionKey("");
            bleManager.clearInstance();
        }
    }
}
