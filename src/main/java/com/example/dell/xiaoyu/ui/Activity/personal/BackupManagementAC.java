/*
 * Lists the user's cloud-backed-up password entries and lets the user copy, open, search or
 * protect them with a gesture. initView reads the per-user gesture flag and calls
 * requestBackupList, whose GET request is answered in BackupCallback. On success, the response's
 * multiport and custom lists replace pwdList, markUnableItems adjusts entries, and updateList
 * shows either the list or the empty view. The adapter calls back into onCopyPassword and
 * onItemClick, and any child screen returning RESULT_OK triggers a fresh request.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PwdDownLoad;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CipherUtil;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.adapter.PwdListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupManagementAC extends BaseActivity implements PwdListAdapter.PwdActionListener {
    @BindView(R.id.bu_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.backup_management_null_fa)
    LinearLayout nullFa;

    /**
     * A single list instance, shared with the adapter and, during search, with AppState; it is
     * cleared and refilled in place rather than replaced.
     */
    private List<PwdDownLoad.PwdList> pwdList = new ArrayList<>();
    private PwdListAdapter adapter;

    private PreferenceHelper prefs;
    /**
     * True when the user already has a remembered cloud gesture; it decides whether the gesture
     * button opens login or setup.
     */
    private boolean rememberGesture;
    /**
     * Tells the callback which request it is answering; requestBackupList always sets it to 1, the
     * only value the callback handles.
     */
    private int requestType;

    @OnClick({R.id.backup_management_back, R.id.cloud_gesture_set, R.id.iv_cloud_pwd_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backup_management_back:
                finish();
                break;
            case R.id.cloud_gesture_set:
                // With a remembered gesture, the user must pass GestureLoginActivity; otherwise
                // GestureSetAC creates one. Both screens are told through isFromCloud that they
                // were opened from here.
                if (rememberGesture) {
                    AppState.retryCount = 11;
                    Intent intent = new Intent(BackupManagementAC.this, GestureLoginActivity.class);
                    intent.putExtra("isFromCloud", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BackupManagementAC.this, GestureSetAC.class);
                    intent.putExtra("isFromCloud", true);
                    startActivity(intent);
                }
                break;
            case R.id.iv_cloud_pwd_search:
                Intent intent = new Intent(this, PwdDLSearchActivity.class);
                intent.putExtra("isDetail", true);
                // The static field receives this same list object rather than a copy, so the
                // search screen sees the current entries.
                AppState.downloadedPwdList = pwdList;
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are not checked: RESULT_OK from either the detail screen (1) or search (2)
        // reloads the whole list.
        if (resultCode == RESULT_OK) {
            requestBackupList();
        }
    }

    @Override
    protected void initView() {
        prefs = new PreferenceHelper(this, "gestures");
        // The key joins the inherited userId with a suffix; for example, userId 42 reads
        // 42isremembercloud from the gestures preferences.
        rememberGesture = prefs.getBoolean(userId + "isremembercloud", false);
        requestBackupList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup_managerment;
    }

    @Override
    protected void releaseData() {
    }

    private void requestBackupList() {
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, NetField.GET_BACKUP);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The request is authenticated with the inherited token in the loginToken header, and the
        // answer arrives asynchronously in BackupCallback.
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new BackupCallback());
    }

    private void updateList() {
        if (pwdList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nullFa.setVisibility(View.GONE);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLinearLayoutManager);
            recyclerView.setHasFixedSize(true);
            // The adapter is created once; later refreshes just hand it the same list again.
            if (adapter == null) {
                adapter = new PwdListAdapter(this, pwdList, this);
            } else {
                adapter.setPwdList(pwdList);
            }
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            nullFa.setVisibility(View.VISIBLE);
        }
    }


    private void markUnableItems() {
        int size = pwdList.size();
        for (int i = 0; i < size; i++) {
            // Only entries with a positive app_id2 and a non-empty app_name are examined; all
            // others keep whatever unable value they arrived with.
            if (pwdList.get(i).getApp_id2() > 0 && !pwdList.get(i).getApp_name().equals("")) {
                if (pwdList.get(i).getStrategy() == null) {//如果没有定制推荐策略也认为无法使用
                    pwdList.get(i).setUnable(false);
                    continue;
                }
                // Fields are split on underscores, so a title_type of a_b_c_d gives 4 titles, more
                // than 3, and the entry is marked.
                String[] titles = pwdList.get(i).getTitle_type().split("_");
                String[] inputTypes = pwdList.get(i).getInput_type().split("_");
                if (titles.length > 3 || inputTypes.length > 3) {//超过3项认为无法推荐
                    pwdList.get(i).setUnable(false);
                    continue;
                }
                // The pipe is escaped because split takes a regex. With title_type a_b and
                // extra_data x, 1 segment is fewer than 2 titles, so setUnable(false) is called.
                String[] extraData = pwdList.get(i).getExtra_data().split("\\|");
                if (extraData.length < titles.length) {//比较extra长度和title_type长度，小于title_type就认为无法推荐
                    pwdList.get(i).setUnable(false);
                }
            }
        }
    }

    @Override
    public void onCopyPassword(String password) {
        // The Base64 constant is decoded into the key string passed to CipherUtil.encrypt in ECB
        // mode, so the clipboard receives the encrypted form of the password.
        String key = new String(Base64.decode("eXVxaWRhdGE=".getBytes(), Base64.DEFAULT));
        password = CipherUtil.encrypt(password, key, "ECB");
        copyToClipboard(password);
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, BuPwdDetailAC.class);
        // The whole entry travels as the AppPwdBean extra. Request code 1 lets a RESULT_OK from
        // the detail screen reload the list.
        intent.putExtra("AppPwdBean", pwdList.get(position));
        startActivityForResult(intent, 1);
    }


    private class BackupCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only prints the trace and shows a toast; pwdList and the views
            // stay as they were.
            e.printStackTrace();
            Toast.makeText(BackupManagementAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 1) {//请求云端列表
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The data object is taken from the raw response and parsed separately. A
                        // JSONException is only logged and leaves the list and views untouched.
                        String data = jsonObject.getJSONObject("data").toString();
                        PwdDownLoad.PwdData pwdData = JsonUtils.fromJson(data, PwdDownLoad.PwdData.class);
                        // Multiport entries come first and custom ones after, so adapter positions
                        // follow that order.
                        pwdList.clear();
                        pwdList.addAll(pwdData.getMultiport());
                        pwdList.addAll(pwdData.getCustom());
                        markUnableItems();
                        updateList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else {
                // Code 500103 carries an offlineTime that is shown in the forced-logout dialog;
                // every other non-200 code shows the server's message.
                if (baseReponse.getRetCode() == 500103) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(BackupManagementAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Toast.makeText(BackupManagementAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
