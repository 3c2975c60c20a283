/*
 * Shows the current device's saved password entries and filters them by app name. initView reads
 * the device code, sets up an empty list adapter and the search box, and copies the entries from
 * AppPwdCache into allPwds. Submitting a query runs filterPwds over allPwds, and refreshResultView
 * shows either the matches or a no-result panel. When the detail screen returns RESULT_OK,
 * needRefresh is set and viewList fetches the vault list. VaultListCallback then decrypts it
 * through decryptVaultPwds, rebuilds allPwds with keepValidPwds and filters again with the last
 * keyword. Back reports RESULT_OK to the caller once needRefresh is set.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.VaultListBean;
import com.example.dell.xiaoyu.account.AppPwdCache;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.AppLogger;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.adapter.PwdAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.CryptoUtil;
import com.example.dell.xiaoyu.ui.other.CryptoUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索密码界面
 * 显示当前设备的密码
 */
public class PwdSearchActivity extends BaseActivity implements PwdAdapter.PwdItemListener, BleConnectionManager.OfflineListener {

    /**
     * Holds the text as typed, not only submitted text. It is emptied when the search box closes,
     * and it is reused both as the no-result label and as the filter after a refresh.
     */
    private String searchKeyword;
    /**
     * The full set that every filter runs over. It is taken from AppPwdCache in initView and later
     * cleared and refilled in place by keepValidPwds.
     */
    private List<AppPwdBean.AppPwd> allPwds;
    /**
     * The current filter result passed to the adapter, so list positions in the item callbacks
     * index into this list, not into allPwds.
     */
    private List<AppPwdBean.AppPwd> matchedPwds = new ArrayList<>();
    private PwdAdapter pwdAdapter;
    private List<VaultListBean.VaultItem> vaultLists = new ArrayList<>();
    private String deviceCode;
    /**
     * Parsed data of the last successful vault/list response; decryptVaultPwds reads its items.
     */
    private VaultListBean vaultList;

    @BindView(R.id.pwd_list_searchView)
    SearchView searchView;
    @BindView(R.id.pwd_list_tag)
    TextView searchTag;
    @BindView(R.id.pwd_search_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pwd_search_no_result_key)
    TextView pwdSearchNoResultKey;
    @BindView(R.id.pwd_search_no_result_tv)
    LinearLayout pwdSearchNoResultTv;
    @BindView(R.id.pwd_search_backup_bottom)
    LinearLayout pwdSearchBackUpBottom;
    /**
     * BLE profile instance that receives the offline callback. Its heartbeat is switched on around
     * the vault request when AppState.flagD is set, and it is disconnected and released on a
     * forced logout.
     */
    private BleGattProfile syncManager;
    /**
     * Set once a detail screen returns RESULT_OK and never cleared in this class. It makes back
     * report RESULT_OK and makes the vault response re-run the filter.
     */
    private boolean needRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_search;
    }

    @Override
    protected void initView() {
        // The launching intent must carry extras with device_code; the value is the request
        // parameter and part of the decryption key lookup.
        deviceCode = getIntent().getExtras().getString("device_code");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; the list is only filled when refreshResultView hands over matchedPwds.
        pwdAdapter = new PwdAdapter(this,this, new ArrayList<>());
        recyclerView.setAdapter(pwdAdapter);

        // An empty default text makes setSearchHint show the hint instead of prefilling the box.
        setSearchHint(searchView, "请输入软件名称", "");
        initSearchView();
        syncManager = BleGattProfile.getInstance(this);
        syncManager.setOfflineListener(this);
        pwdSearchBackUpBottom.setVisibility(View.GONE);
        // Seeding from the cache lets the first searches work without any network request.
        allPwds = AppPwdCache.getInstance().getAccounts();
    }


    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.pwd_search_back, R.id.pwd_list_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_search_back:
                // 已更新数据的返回需要刷新，通知上一个页面刷新
                if (needRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.pwd_list_search:
                // Expands the SearchView, which also fires its search-click listener and hides the
                // tag label.
                searchView.setIconified(false);
                break;
        }
    }

    /**
     * Switches between the list and the no-result panel. For example, submitting "Mail" with no
     * match hides the list and shows the panel with "Mail" as its label.
     */
    private void refreshResultView() {
        pwdAdapter.setData(matchedPwds);
        if (matchedPwds.size() > 0) {
            pwdSearchNoResultTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            pwdSearchNoResultTv.setVisibility(View.VISIBLE);
            pwdSearchNoResultKey.setText(searchKeyword);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化输入框
     */
    private void initSearchView() {
        searchView.setSubmitButtonEnabled(false);
        // The tag label is hidden while the search box is expanded and shown again by the close
        // listener.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });
        // 设置监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // 当输入字符串改变时回调
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only records the text; filtering waits for submit, so typing alone leaves the
                // result list unchanged.
                searchKeyword = newText;
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters on the submitted query, then drops focus from the input. Returning true
                // marks the submit as handled.
                filterPwds(query);
                searchView.clearFocus();
                return true;
            }

        });
        // 设置监听
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                // Emptying the keyword means a later refresh lists every entry instead of reusing a
                // closed search.
                searchKeyword = "";
                // Returning false keeps SearchView's own close behaviour of clearing and
                // collapsing the field.
                return false;
            }
        });

    }

    /**
     * 解密设备的密码保险列表
     */
    private void decryptVaultPwds() {
        // Entries are collected in a new list and only applied through keepValidPwds at the end.
        // If any step throws, the loop stops: entries decoded before the failure are kept and the
        // rest are dropped.
        List<AppPwdBean.AppPwd> appPwdBeanList = new ArrayList<>();

        // 解密密码保险
        List<VaultListBean.VaultItem> vaultLists = vaultList.getList();
        int size = vaultLists.size();
        byte[] key = null;
        byte[] plaintext;
        try {
            // 先取得密钥，再逐条解密，用完后清零
            key = CryptoUtil.loadSecureBytes(this, CryptoUtil.buildAccountKey(userId, deviceCode));
            for (int i = 0; i < size; i += 1) {
                // Each item's vault is Base64 text that decodes to the encrypted payload, which is
                // decrypted with the same AES key.
                byte[] vaultArray = CryptoUtils.fromBase64(vaultLists.get(i).getVault());
                plaintext = CryptoUtils.decrypt(CryptoUtils.toAesKey(key), vaultArray);
                String jsonString = new String(plaintext, StandardCharsets.UTF_8);
                AppPwdBean.AppPwd pwd = JsonUtils.fromJson(jsonString, AppPwdBean.AppPwd.class);
                // The decrypted JSON is combined with the list item's ids and version and the
                // device code, so later edits can refer to the server record.
                pwd.setDevice_code(deviceCode);
                pwd.setIdStr(vaultLists.get(i).getIdStr());
                pwd.setVersion(vaultLists.get(i).getVersion());
                pwd.setVaultIdStr(vaultLists.get(i).getVaultIdStr());

                AppLogger.logInfo("app", pwd.getApp_name() + "," + pwd.getIdStr());
                appPwdBeanList.add(pwd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // key stays null when loadSecureBytes throws, so zeroing only happens for a key that
            // was actually loaded.
            if (key != null) {
                Arrays.fill(key, (byte) 0);
            }
        }

        // Runs even after a decryption failure, so allPwds is replaced by whatever was decoded,
        // possibly nothing.
        keepValidPwds(appPwdBeanList);

    }

    /**
     * 请求vault列表
     */
    private void viewList() {
        // The heartbeat started here is stopped in both onError and onResponse, so it only runs
        // while the request is outstanding.
        if (AppState.flagD) {
            syncManager.enableHeartbeat();
        }

        String url = String.format(NetField.TESTSERVICES,"vault/list");

        Map<String, String> values = new HashMap<>();
        values.put("deviceCode", deviceCode);

        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(values);
        // The login token goes in a header while the device code goes in the query parameters.
        builder.addHeader("loginToken", token);
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder request = builder;
        request.url(url);
        // Request id 100 is handed back to the callbacks, which do not check it.
        request.id(100);
        ((com.zhy.http.okhttp.builder.GetBuilder) request).build().execute(new VaultListCallback());
    }

    /**
     * Handles the vault/list reply on three paths: code 200 loads and decrypts the vault, 500103
     * forces a logout, and any other code shows the server message.
     */
    private class VaultListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(PwdSearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (AppState.flagD) {
                syncManager.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (AppState.flagD) {
                syncManager.disableHeartbeat();
            }
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                try {
                    // The response is parsed a second time with JSONObject just to pull out the
                    // "data" object, which is then mapped to VaultListBean.
                    JSONObject object = new JSONObject(response);
                    JSONObject dataObject = object.getJSONObject("data");
                    String jsonString = dataObject.toString();
                    vaultList = JsonUtils.fromJson(jsonString, VaultListBean.class);
                    decryptVaultPwds();

                    // 查询返回后需要更新列表数据
                    if (needRefresh) {
                        // Re-applies the last typed text. After the box was closed the keyword is
                        // "", and since every string contains "", all entries are listed.
                        filterPwds(searchKeyword);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // Code 500103 carries offlineTime in data. The logout dialog uses it, and the
                    // BLE link is torn down just as in onOffline.
                    String offlineTime = jsonData.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PwdSearchActivity.this, offlineTime);
                    if (syncManager != null) {
                        syncManager.disconnect();
                        syncManager.release();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            } else {
                Toast.makeText(PwdSearchActivity.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Plain case-sensitive substring match on the app name. For example, "Mail" matches "Mail Box"
     * but not "mailbox", and an empty query matches every entry.
     */
    private void filterPwds(String newText) {

        matchedPwds.clear();
        for (int i = 0; i < allPwds.size(); i++) {
            AppPwdBean.AppPwd pwd = allPwds.get(i);
            if (pwd.getApp_name().contains(newText)) {
                matchedPwds.add(pwd);
            }
        }
        refreshResultView();
    }

    @Override
    public void onItemClick(int position) {
        // Opens the detail screen for the tapped filtered entry. Any RESULT_OK coming back
        // triggers the reload in onActivityResult, whatever the request code.
        Intent intent = new Intent(this, PCAddPwdDetailAC.class);
        intent.putExtra("AppPwdBean", matchedPwds.get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            needRefresh = true;
            viewList();
        }
    }

    @Override
    public void onLockSwitchChanged(CompoundButton buttonView) {

    }

    @Override
    public void onGotoApp(String appName,String packageName) {
        // Launches the app only when its package is found; otherwise it asks the user to install
        // it first.
        if (isAppInstalled(this, packageName)) {
            startActivity( getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            ToastUtil.showToast(PwdSearchActivity.this, "请先安装应用");
        }
    }

    @Override
    public void onCopyPassword(String text) {
        copyToClipboard(text);
    }

    @Override
    public void onDeleteItem(int position) {

    }

    @Override
    public void onEditItem(int position) {

    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    /**
     * 复制密码到剪贴板
     */
    private void copyToClipboard(String text) {
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies as plain text and confirms with a toast; nothing happens if the clipboard service
        // is unavailable.
        if (clipboard != null) {
            ClipData clipData = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception here is read as
     * "not installed".
     */
    private boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * BLE offline notice: shows the forced-logout dialog with the given time, then disconnects and
     * releases the BLE profile.
     */
    @Override
    public void onOffline(String offlineTime) {
        AccountUtils.showForceLogoutDialog(this, offlineTime);
        syncManager.disconnect();
        syncManager.release();
    }

    /**
     * Keeps only entries with a non-empty app name and status 0. For example, an entry with status
     * 1 or an app name of "" is dropped. allPwds is cleared first, so the previous contents are
     * lost even when pwds is empty.
     */
    private void keepValidPwds(List<AppPwdBean.AppPwd> pwds) {
        allPwds.clear();
        for (AppPwdBean.AppPwd pwd : pwds) {
            if (!pwd.getApp_name().equals("")) {
                if (pwd.getStatus()==0) {
                    allPwds.add(pwd);
                }
            }
        }
    }

    /**
     * Styles the SearchView: shows the hint only when defaultText is empty, otherwise prefills
     * that text. It also swaps the search icon, removes the search_plate and submit_area
     * backgrounds and sets the input text to 14sp.
     */
    public void setSearchHint(SearchView searchView, String hint, String defaultText) {
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(defaultText)) {
            textView.setHint(hint);
        } else {
            textView.setText(defaultText);
        }
        ImageView startImg = (ImageView) this.searchView.findViewById(R.id.search_button);
        startImg.setImageResource(R.mipmap.sskloago);
        View underline = searchView.findViewById(R.id.search_plate);
        underline.setBackground(null);
        underline = searchView.findViewById(R.id.submit_area);
        underline.setBackground(null);
        int id = this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView1 = this.searchView.findViewById(id);
        textView.setTextSize(14);
    }
}
