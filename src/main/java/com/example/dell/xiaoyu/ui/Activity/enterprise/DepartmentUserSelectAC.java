/*
 * Lets the user pick members of one company department, loaded by an HTTP POST, and hands the
 * picked list back to the calling screen as the "selecteds" extra. The fetched list lives in
 * allUsers. The adapter shows either that list or a name-filtered copy, and after each reload the
 * rows whose user_id is in selecteds are checked again, with setChange refreshing the counter and
 * confirm button. The max extra switches between a 3-member cap and a 5-member cap. While in the
 * foreground, the screen also answers Bluetooth handshake frames from the shared BleGattProfile
 * and reacts to forced offline events.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.dell.xiaoyu.bean.DepartmentUsertBean;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager.OfflineListener;
import com.example.dell.xiaoyu.ui.adapter.UserSelectAdapter;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's selection listener and as the Bluetooth connection's offline listener;
 * both routes end in the handlers below.
 */
public class DepartmentUserSelectAC extends BaseActivity implements UserSelectAdapter.UserSelectListener, OfflineListener {
    @BindView(R.id.user_department_select_back)
    ImageButton userDepartmentSelectBack;
    @BindView(R.id.user_department_select_title)
    TextView userDepartmentSelectTitle;
    @BindView(R.id.user_department_select_search)
    RelativeLayout userDepartmentSelectSearch;
    @BindView(R.id.user_department_title)
    TextView userDepartmentTitle;
    @BindView(R.id.user_must_select_num2)
    TextView userFamilySelectNum2;
    @BindView(R.id.user_department_select_num)
    TextView userDepartmentSelectNum;
    @BindView(R.id.btn_user_department_select_ok)
    Button btnUserDepartmentSelectOk;
    @BindView(R.id.user_department_select_null_fa)
    LinearLayout userDepartmentSelectNullFa;
    @BindView(R.id.search_tag)
    TextView searchTag;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.no_result_tv)
    LinearLayout noResultTv;
    @BindView(R.id.no_result_key)
    TextView noResultKey;
    @BindView(R.id.department_title)
    LinearLayout departmentTitleLl;
    @BindView(R.id.department_title2)
    View departmentTitleLl2;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Holds only the retCode and message of the last member-list response.
     */
    private DepartmentUsertBean departmentResponse;
    /**
     * Reused as a scratch object while each member is parsed in onResponse.
     */
    private DepartmentUsertCode bean;
    /**
     * Full member list from the last successful load; it stays null until then, which the search
     * handlers check before filtering or restoring.
     */
    private ArrayList<DepartmentUsertCode> allUsers;
    private UserSelectAdapter userAdapter;
    /**
     * Path placed into the enterprise base address by String.format in loadDepartmentUserData.
     */
    private static final String URL = "department/departmentUser?";

    /**
     * Members currently chosen, matched to list rows by user_id rather than by object identity, so
     * entries passed in by the caller or a sub-screen still match freshly parsed rows.
     */
    private List<DepartmentUsertCode> selecteds;
    /**
     * Passed unchanged to the adapter on every list update; this class never edits it.
     */
    private List<DepartmentUsertCode> unSelecteds;
    /**
     * Mode read from the caller: 5 titles the screen for multi-person unlock and allows the
     * selection-detail link, -1 titles it for member selection; in onUserSelected any value but -1
     * caps the selection at 3, and -1 caps it at 5.
     */
    private int max;
    /**
     * When true, an empty selection cannot be confirmed; when false, the confirm button stays
     * usable with nothing picked.
     */
    private boolean isNullUsers = false;
    private boolean isFromBatch = false;

    private String code;
    private String departmentTitle;
    private String departmentId;
    /**
     * Optional keyword from the caller; it pre-fills the search box and is applied as a filter
     * once the list arrives.
     */
    private String searchContent;
    /**
     * Reused result buffer for filterUsers, cleared at the start of each search.
     */
    private ArrayList<DepartmentUsertCode> searchList = new ArrayList<>();
    private BleGattProfile bluetoothManager;
    private WIFIReceiver wIFIReceiver;
    /**
     * Hex session key taken from a 0x01 0x04 frame; it is handed to the Bluetooth manager as the
     * session key only after a following 0x01 0x05 frame confirms it.
     */
    private String key;
    /**
     * Kept as a field and only ever appended to, so the title text would grow if
     * showDepartmentTitle ran more than once.
     */
    private StringBuilder titleBuilder = new StringBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.department_user_select_ac;
    }

    @Override
    protected void releaseData() {
    }

    // 在完整列表中勾选已选中的成员
    private void resetSelecteds() {
        // Compares every selected id with every row and toggles each matching row once per
        // matching selection; both callers run this right after updateUsers has loaded allUsers,
        // so index j matches the adapter position.
        int selectedSize = selecteds.size();
        int userSize = allUsers.size();
        for (int i = 0; i < selectedSize; i++) {
            for (int j = 0; j < userSize; j++) {
                if (selecteds.get(i).getUser_id().equals(allUsers.get(j).getUser_id())) {
                    userAdapter.toggleCheck(j);
                }
            }
        }

        setChange();
    }

    private void setChange() {
        // With an empty selection the counter shows only its label and the detail link is hidden;
        // the confirm button is dimmed to 0.2 alpha and disabled only when isNullUsers is set.
        if (selecteds.size() == 0) {
            if (isNullUsers) {
                btnUserDepartmentSelectOk.setAlpha(0.2f);
                btnUserDepartmentSelectOk.setEnabled(false);
                userDepartmentSelectNum.setText("已选择：");
            } else {
                btnUserDepartmentSelectOk.setAlpha(1.0f);
                btnUserDepartmentSelectOk.setEnabled(true);
                userDepartmentSelectNum.setText("已选择：");
            }
            userFamilySelectNum2.setVisibility(View.GONE);
        } else {
            // The detail link is made visible only in the max 5 mode; in other modes its
            // visibility is left as it was.
            if (max == 5) {
                userFamilySelectNum2.setVisibility(View.VISIBLE);
            }
            btnUserDepartmentSelectOk.setAlpha(1.0f);
            btnUserDepartmentSelectOk.setEnabled(true);
            // For example, three picked members render as "已选择：3个成员".
            userDepartmentSelectNum.setText(String.format("已选择：%s个成员", selecteds.size()));
        }
    }

    @OnClick({R.id.btn_user_department_select_ok, R.id.user_department_select_back, R.id.user_department_select_title, R.id.user_department_select_search, R.id.user_department_add, R.id.user_must_select_num2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back arrow and the title return the current selection without the "back" extra;
            // only the confirm button below adds back=true.
            case R.id.user_department_select_back:
            case R.id.user_department_select_title:
                Intent intent = new Intent();
                intent.putExtra("selecteds", (Serializable) selecteds);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.user_department_select_search:
                // Expanding the SearchView fires its search-click listener, which hides the search
                // tag.
                searchView.setIconified(false);
                break;
            case R.id.btn_user_department_select_ok:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selecteds", (Serializable) selecteds);
                resultIntent.putExtra("back", true);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            // Request code 3 marks the member-add screen; onActivityResult reloads the list when
            // it returns OK with no data.
            case R.id.user_department_add:
                Intent addIntent = new Intent(DepartmentUserSelectAC.this, MembersAddAC.class);
                addIntent.putExtra("isFromUser", true);
                addIntent.putExtra("company_code", code);
                startActivityForResult(addIntent, 3);
                break;
            case R.id.user_must_select_num2:
                // Request code 1 opens the detail screen with the current selection; the selection
                // and unchecked ids it returns are applied in onActivityResult.
                Intent detailIntent = new Intent(this, DepartmentUserSelectDetailAC.class);
                detailIntent.putExtra("selecteds", (Serializable) selecteds);
                startActivityForResult(detailIntent, 1);
                break;
        }
    }

    @Override
    protected void initView() {
        bluetoothManager = BleGattProfile.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // searchContent, the title and the two flags are optional; missing booleans read as false
        // and a missing max reads as 0, which matches neither the 5 nor the -1 mode.
        searchContent = bundle.getString("searchContent");
        departmentId = bundle.getString("DepartmentId");
        code = bundle.getString("code");
        departmentTitle = bundle.getString("title");
        max = bundle.getInt("max");
        isNullUsers = bundle.getBoolean("isUserDataEmpty");
        isFromBatch = bundle.getBoolean("FromBatch");

        // The selection lists arrive as Serializable extras; when a selection is present the
        // counter is refreshed at once, and otherwise empty lists are created so later code never
        // sees null.
        selecteds = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("selecteds");
        unSelecteds = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("unselecteds");

        if (selecteds == null) {
            selecteds = new ArrayList<>();
        } else {
            setChange();
        }

        if (unSelecteds == null) {
            unSelecteds = new ArrayList<>();
        }

        // With no department path, the alternate title row is shown instead of the breadcrumb.
        if (TextUtils.isEmpty(departmentTitle)) {
            departmentTitleLl.setVisibility(View.GONE);
            departmentTitleLl2.setVisibility(View.VISIBLE);
        } else {
            departmentTitleLl.setVisibility(View.VISIBLE);
            departmentTitleLl2.setVisibility(View.GONE);
            showDepartmentTitle(departmentTitle);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDivider(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        userAdapter = new UserSelectAdapter(this, this);
        recyclerView.setAdapter(userAdapter);

        // The confirm button starts dimmed and disabled; setChange enables it again once a
        // selection change, or a reload with a non-empty selection, runs it.
        btnUserDepartmentSelectOk.setAlpha(0.2f);
        btnUserDepartmentSelectOk.setEnabled(false);
        // Any other max value leaves the layout's default title text.
        if (max == 5) {
            userDepartmentTitle.setText("多人开锁");
        } else if (max == -1) {
            userDepartmentTitle.setText("选择成员");
        }
        setUpSearchView(searchView, "请输入成员名称", "");
        initSearchView();

        // A keyword from the caller opens the search box with that text; the filtering itself
        // waits until onResponse has loaded the list.
        if (!TextUtils.isEmpty(searchContent)) {
            searchView.setIconified(false);
            SearchView.SearchAutoComplete autoComplete = searchView.findViewById(R.id.search_src_text);
            autoComplete.setText(searchContent);
        }

        // The fetch comes after the adapter is created, because the response handler feeds results
        // straight into it.
        loadDepartmentUserData();

        // deviceCode is an inherited field; the receiver is registered here and unregistered in
        // onDestroy, so the two calls must stay paired.
        wIFIReceiver = new WIFIReceiver(bluetoothManager, deviceCode);
        IntentFilter filter = new IntentFilter();
        // Listens for Bluetooth adapter state and connection changes plus the app's own
        // ble_connect and ble_connect_ok broadcasts; this screen sends ble_connect_ok itself after
        // a confirmed handshake.
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        registerReceiver(wIFIReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wIFIReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("selecteds", (Serializable) selecteds);
                // Back returns the current selection just like
                // the back button, but without the "back" flag.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume and cleared in onPause, so only the visible screen consumes frames from
        // the shared Bluetooth manager.
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] data) {
                // A frame needs at least a 4-byte header: two command bytes, then two length
                // bytes.
                if (data == null || data.length < 4) {
                    return;
                }
                byte[] length = new byte[2];
                length[0] = data[2];
                length[1] = data[3];
                // The length bytes are turned into hex text and parsed base 16, which reads them
                // as one big-endian count when bytesToHex gives two digits per byte; for example
                // 0x00 0x10 gives "0010", which is 16.
                String hexLen = HexUtils.bytesToHex(length);
                int l = Integer.parseInt(hexLen, 16);
                // A declared length longer than the bytes after the header drops the frame instead
                // of reading past the array.
                if (l > data.length - 4) {
                    return;
                }
                byte[] body = new byte[l];

                for (int i = 0; i < l; i++) {
                    body[i] = data[i + 4];
                }

                final int len = l;
                final byte[] finalBody = body;
                // The command checks, toasts, manager calls and broadcasts are posted to the main
                // thread with runOnUiThread.
                DepartmentUserSelectAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Command 0x01 0x04 carries a 16-byte key; its hex form is stored in key
                        // and sent back with sendHexCommand, and any other body length counts as a
                        // failed check.
                        if (data[0] == 0x01 && data[1] == 0x04) {
                            if (len == 16) {
                                key = HexUtils.bytesToHex(finalBody);
                                bluetoothManager.sendHexCommand(key);
                            } else {
                                ToastUtil.showToast(DepartmentUserSelectAC.this, "验证失败");
                            }
                        }

                        // Command 0x01 0x05 reports the outcome. A first body byte of 0x01 commits
                        // the stored key as the session key and broadcasts time_task with cancel
                        // "1" and then ble_connect_ok; an empty body or any other first byte
                        // clears the session key and shows the failure toast.
                        if (data[0] == 0x01 && data[1] == 0x05) {
                            if (finalBody.length > 0 && finalBody[0] == 0x01) {
                                bluetoothManager.setSessionKey(key);
                                sendTimeTaskCancel("1");
                                Intent intent = new Intent("ble_connect_ok");
                                sendBroadcast(intent);
                            }

                            if (finalBody.length == 0 || finalBody[0] != 0x01) {
                                bluetoothManager.setSessionKey("");
                                ToastUtil.showToast(DepartmentUserSelectAC.this, "验证失败");
                            }
                        }
                    }
                });

            }
        });
        // Offline callbacks are likewise limited to the time the screen is resumed.
        bluetoothManager.setOfflineListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bluetoothManager.setDataListener(null);
        bluetoothManager.setOfflineListener(null);
    }

    /**
     * Broadcasts a time_task intent carrying the cancel value; in this class only "1" is sent,
     * after a successful key confirmation.
     */
    private void sendTimeTaskCancel(String cancel) {
        Intent intent = new Intent("time_task");
        intent.putExtra("cancel", cancel);
        sendBroadcast(intent);
    }

    @Override
    public void onOffline(String offlineTime) {
        // A forced offline shows the logout dialog with the reported time, then resets the
        // Bluetooth manager and drops its shared instance.
        AccountUtils.showForceLogoutDialog(DepartmentUserSelectAC.this, offlineTime);
        bluetoothManager.reset();
        bluetoothManager.clearInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a canceled sub-screen leaves the selection untouched.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // A result carrying data replaces the whole selection with the returned list; the
                // comma-separated "indexs" string is split, so "12,15" becomes 12 and 15, and
                // handed to uncheckUsers, and the counter is refreshed only in that case.
                selecteds = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                Bundle bundle = data.getExtras();
                String indexs = bundle.getString("indexs");
                if (!TextUtils.isEmpty(indexs)) {
                    String[] ids = indexs.split(",");
                    userAdapter.uncheckUsers(ids);
                    setChange();
                }
            } else {
                // A data-less OK from the member-add screen (request 3) reloads the list and sets
                // the global lock flag.
                if (requestCode == 3) {
                    loadDepartmentUserData();
                    AppState.isDeviceLocked = true;
                }
            }
        }
    }

    /**
     * Turns a comma-separated department path into a reversed breadcrumb joined by "-"; for
     * example "A,B,C" becomes "C-B-A", and a string with no comma is shown unchanged.
     */
    private void showDepartmentTitle(String str) {
        String[] arrs = str.split(",");
        List<String> titles = new ArrayList<>();
        for (String temp : arrs) {
            titles.add(temp);
        }
        Collections.reverse(titles);

        titleBuilder.append(titles.get(0));
        if (titles.size() > 1) {
            for (int i = 1, size = titles.size(); i < size; i++) {
                titleBuilder.append("-").append(titles.get(i));
            }
        }

        userDepartmentSelectTitle.setText(titleBuilder.toString());
    }

    private void loadDepartmentUserData() {
        // With flagD set, the Bluetooth heartbeat is turned on for the duration of the request,
        // and both callback branches turn it off again.
        if (AppState.flagD) {
            bluetoothManager.enableHeartbeat();
        }
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", code);
        params.put("departmentId", departmentId);
        // NetField.ENTERPRISE serves as a format string whose placeholder receives the path; the
        // loginToken header carries the inherited token field.
        String url = String.format(NetField.ENTERPRISE, URL);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new DepartmentUsersCallback());
    }

    private void initSearchView() {
        // With no submit button, a search runs only when the keyboard's submit action fires.
        searchView.setSubmitButtonEnabled(false);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    // Text changes are consumed without filtering, so typing alone never changes
                    // the list.
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Filters first, then drops focus so the soft keyboard closes.
                        filterUsers(query);

                        searchView.clearFocus(); // dismiss keyboard
                        return true;
                    }
                });

        // Closing restores the search tag and, once a list has loaded, shows the full list again
        // and checks the current selection again; returning false lets SearchView carry out its
        // default close.
        searchView.setOnCloseListener(
                new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        searchTag.setVisibility(View.VISIBLE);
                        if (allUsers == null) {
                            return false;
                        }
                        userAdapter.updateUsers(allUsers, unSelecteds, isFromBatch, max);
                        if (selecteds.size() > 0) {
                            resetSelecteds();
                        }
                        return false;
                    }
                });
    }

    /**
     * A blank query, or a list not yet loaded, does nothing and leaves the current rows on screen.
     */
    private void filterUsers(String constraint) {
        if (!TextUtils.isEmpty(constraint) && allUsers != null) {
            searchList.clear();
            int len = allUsers.size();
            for (int i = 0; i < len; i++) {
                // Case-insensitive substring match on the member's true name; for example "li"
                // matches both "Li Lei" and "Ali".
                if (allUsers.get(i).getTrue_name().toLowerCase().contains(constraint.toLowerCase())) {
                    searchList.add(allUsers.get(i));
                }
            }
            // When nothing matches, the list is hidden and the empty-result panel shows the query
            // text.
            if (searchList.size() > 0) {
                noResultTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userDepartmentSelectNullFa.setVisibility(View.GONE);
            } else {
                noResultTv.setVisibility(View.VISIBLE);
                noResultKey.setText(constraint);
                recyclerView.setVisibility(View.GONE);
                userDepartmentSelectNullFa.setVisibility(View.GONE);
            }
            // Adapter positions now follow searchList, so matches are checked again by their index
            // in searchList, not in allUsers.
            userAdapter.updateUsers(searchList, unSelecteds, isFromBatch, max);
            if (selecteds.size() > 0) {
                int selectedSize = selecteds.size();
                int searchSize = searchList.size();
                for (int i = 0; i < selectedSize; i++) {
                    for (int j = 0; j < searchSize; j++) {
                        if (selecteds.get(i).getUser_id().equals(searchList.get(j).getUser_id())) {
                            userAdapter.toggleCheck(j);
                        }
                    }
                }
                // The counter refresh runs only when something is selected.
                setChange();
            }
        }
    }

    /**
     * For type 1 the cap check runs first: 3 members unless max is -1, in which case 5. Because
     * this check comes before the lookup, a type 1 call at the cap returns early even for a row
     * that is already selected.
     */
    @Override
    public void onUserSelected(DepartmentUsertCode user, int position, int type) {
        boolean exist = false;
        if (type == 1) {
            if (max != -1) {
                if (selecteds.size() == 3) {
                    ToastUtil.showToast(this, "已达开锁人数上限");
                    return;
                }
            } else {
                if (selecteds.size() == 5) {
                    ToastUtil.showToast(this, "单次授权最多5人");
                    return;
                }
            }
        }

        // Toggles membership by user_id: an existing entry is removed, otherwise the user is
        // appended, and the adapter row at position is flipped to match.
        for (int i = 0, len = selecteds.size(); i < len; i++) {
            if (selecteds.get(i).getUser_id().equals(user.getUser_id())) {
                exist = true;
                selecteds.remove(i);
                break;
            }
        }
        if (!exist) {
            selecteds.add(user);
        }
        userAdapter.toggleItem(position);
        //这里计算处理数量
        setChange();
    }

    /**
     * Handles the member-list request; both outcomes turn the heartbeat off when flagD is set.
     */
    private class DepartmentUsersCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(DepartmentUserSelectAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD) {
                bluetoothManager.disableHeartbeat();
            }
            // A new bean is made for each response; a missing retCode or message throws and is
            // caught below, leaving the screen as it was.
            departmentResponse = new DepartmentUsertBean();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject dataObject;
                departmentResponse.setRetCode(jsonObject.getInt("retCode"));
                departmentResponse.setMessage(jsonObject.getString("message"));
                dataObject = jsonObject.optJSONObject("data");

                // Code 200 with a non-null "code" array rebuilds allUsers; each row's
                // department_id is stored through setId.
                if (departmentResponse.getRetCode() == 200) {
                    if (!dataObject.isNull("code")) {
                        JSONArray jsonArrayCode = dataObject.getJSONArray("code");

                        allUsers = new ArrayList<>();


                        for (int i = 0; i < jsonArrayCode.length(); i++) {
                            bean = new DepartmentUsertCode();
                            JSONObject member = jsonArrayCode.getJSONObject(i);
                            bean.setTrue_name(member.getString("true_name"));
                            bean.setMobile_phone(member.getString("mobile_phone"));
                            bean.setUser_head_img(member.getString("user_head_img"));
                            bean.setDepartment_name(member.getString("department_name"));
                            bean.setUser_id(member.getString("user_id"));
                            bean.setId(member.getString("department_id"));
                            bean.setRole_code(member.getInt("role_code"));
                            allUsers.add(bean);
                        }
                        // An empty array shows the empty-department panel instead of the list.
                        if (allUsers.size() > 0) {
                            userDepartmentSelectNullFa.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultTv.setVisibility(View.GONE);
                        } else {
                            userDepartmentSelectNullFa.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            noResultTv.setVisibility(View.GONE);
                        }

                        // The order matters: load the adapter, check earlier selections again
                        // against the new rows, then apply any keyword from the caller, which
                        // replaces the rows with the matches.
                        userAdapter.updateUsers(allUsers, unSelecteds, isFromBatch, max);
                        if (selecteds.size() > 0) {
                            resetSelecteds();
                        }
                        if (!TextUtils.isEmpty(searchContent)) {
                            filterUsers(searchContent);
                        }
                    } else {
                        // Code 200 without a "code" array is shown as an empty department.
                        userDepartmentSelectNullFa.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        noResultTv.setVisibility(View.GONE);
                    }
                } else if (departmentResponse.getRetCode() == 500103) {
                    // Code 500103 is handled like onOffline, with data.offlineTime shown in the
                    // dialog, except that the Bluetooth manager is released instead of reset
                    // before its instance is cleared.
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(DepartmentUserSelectAC.this, offlineTime);
                    if (bluetoothManager != null) {
                        bluetoothManager.release();
                        bluetoothManager.clearInstance();
                    }
                } else {
                    // Any other code shows the server's message as a toast.
                    Toast.makeText(DepartmentUserSelectAC.this, departmentResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Parse errors are only logged; if one happens inside the member loop, allUsers
                // keeps the rows read so far without their being shown.
                e.printStackTrace();
            }

        }
    }

    /**
     * Styles the SearchView: a hint when keyword is empty and preset text otherwise, then a custom
     * search icon, no backgrounds behind the edit plate and submit area, and 14sp text.
     */
    public void setUpSearchView(SearchView searchView, String hint, String keyword) {
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(keyword)) {
            searchAutoComplete.setHint(hint);
        } else {
            searchAutoComplete.setText(keyword);
        }
        ImageView icon = this.searchView.findViewById(R.id.search_button);
        icon.setImageResource(R.mipmap.sskloago);

        View searchEditFrame = searchView.findViewById(R.id.search_plate);
        //设置背景
        searchEditFrame.setBackground(null);
        View view = searchView.findViewById(R.id.submit_area);
        view.setBackground(null);

        int id = this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) this.searchView.findViewById(id);
        searchAutoComplete.setTextSize(14);
    }
}
