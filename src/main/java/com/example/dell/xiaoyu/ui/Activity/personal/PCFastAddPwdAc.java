/*
 * Lets the user pick up to 20 apps to generate passwords for, for the device code passed in the
 * launching intent. The apps come from either a grouped list or keyword search results. Both views
 * share selectedApps. Tag clicks in the search flow layout and onTagSelect from the grouped
 * adapter add or remove entries by id. Closing the search view pushes changes back into the
 * grouped adapter. Two GET requests with ids 100 and 101 share one callback, which routes on that
 * id, and each turns the BLE heartbeat on before sending and off on reply. Results from the two
 * child screens replace the selection and decide whether RESULT_OK is returned on back.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AppPwdBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.FastPwdBean;
import com.example.dell.xiaoyu.bean.FastPwdSearchBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.widget.listener.TagClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.adapter.FastAppTagAdapter;
import com.example.dell.xiaoyu.ui.adapter.FastAppTypeAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择要生成口令的软件 界面
 */
public class PCFastAddPwdAc extends BaseActivity implements FastAppTypeAdapter.TagSelectListener, BleConnectionManager.OfflineListener {

    @BindView(R.id.app_tag_flow_layout)
    FlowTagLayout appTagFlowLayout;

    @BindView(R.id.btn_app_fast_post)
    Button btnAppFastPost;

    @BindView(R.id.re_app_fast)
    RecyclerView reAppFast;

    /**
     * Expanding it hides tvPcFastSearch, and closing it restores the grouped list.
     */
    @BindView(R.id.sv_pc_fast_add)
    SearchView searchView;

    /**
     * Tapping it runs a search with the last typed keyword rather than submitting the search view.
     */
    @BindView(R.id.tv_pc_fast_search)
    TextView tvPcFastSearch;

    /**
     * Shown only when a search returns zero results.
     */
    @BindView(R.id.tv_pc_fast_search_no_result)
    TextView noResultTv;

    @BindView(R.id.rl_pc_fast_search)
    RelativeLayout rl;

    /**
     * Wraps the search-result flow layout and is shown and hidden together with it.
     */
    @BindView(R.id.flow_scroll)
    ScrollView scrollView;


    /**
     * Updated on every query text change, so it holds whatever is currently typed even before
     * submit.
     */
    private String searchKeyword;

    /**
     * Parsed "data" object of the request with id 100.
     */
    private FastPwdBean appTypeResponse;

    /**
     * Groups of apps from that response, and the group and child indices passed to onTagSelect
     * index into this list.
     */
    private List<FastPwdBean.AppTypeInfo> appTypeList;

    /**
     * Read from the "deviceCode" extra, sent with both requests and forwarded to both child
     * screens.
     */
    private String deviceCode;

    private FastAppTypeAdapter groupAdapter;

    /**
     * The one selection shared by the grouped list and the search tags, matched by id and capped
     * at 20. Child screens replace it wholesale through onActivityResult.
     */
    private List<AppPwdBean.AppPwd> selectedApps = new ArrayList<>();

    /* 当前选中是否有改变*/
    private boolean selectedChanged;

    /**
     * Parsed "data" object of the request with id 101.
     */
    private FastPwdSearchBean searchResponse;

    /**
     * The list last given to tagAdapter, so flow-layout tag positions index into it.
     */
    private List<AppPwdBean.AppPwd> searchResultList;

    private FastAppTagAdapter tagAdapter;

    /**
     * Set only when the generate-options screen reports a changed selection while the grouped list
     * is visible, and decides whether back returns RESULT_OK.
     */
    private boolean resultChanged = false;

    /**
     * Set when the selection changes while search results are shown. Closing the search view then
     * copies selectedApps into groupAdapter and clears the flag.
     */
    private boolean listChanged;

    /**
     * Ids from the "selected" extra, used to flag matching apps with enable 1 and forwarded
     * unchanged to the normal-add screen.
     */
    private Set<String> selectedNormalIds;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_add;
    }


    private BleGattProfile bluetoothConnector;

    @Override
    protected void initView() {
        // The launching intent must carry extras, and "deviceCode" is needed by both requests.
        deviceCode = getIntent().getExtras().getString("deviceCode");


        // Unchecked cast of a Serializable extra, and it must be a Set of ids for the contains
        // checks in the mark methods.
        selectedNormalIds = (Set<String>) getIntent().getExtras().getSerializable("selected");
        // 默认禁用按钮
        btnAppFastPost.setAlpha(0.5f);
        // The button stays disabled until at least one app is selected.
        btnAppFastPost.setEnabled(false);


        tagAdapter = new FastAppTagAdapter(this);
        appTagFlowLayout.setAdapter(tagAdapter);
        // Handles taps on search-result tags. The tag is toggled in selectedApps by id, and a new
        // one gets a pc_title built from its titles and host before being added.
        appTagFlowLayout.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {

                AppPwdBean.AppPwd tagPwd = searchResultList.get(position);

                boolean exist = false;
                // A matching id means the tag was already selected, so it is removed, its
                // highlight toggled and the search loop stopped.
                for (int i = 0; i < selectedApps.size(); i++) {
                    if (tagPwd.getId().equals(selectedApps.get(i).getId())) {
                        selectedApps.remove(i);
                        tagAdapter.toggleSelection(position);
                        exist = true;
                        listChanged = true;
                        break;
                    }
                }
                if (!exist) {
                    // With 20 already selected, a new tag is refused with a toast and its
                    // highlight is not toggled.
                    if (selectedApps.size() == 20) {
                        ToastUtil.showToast(PCFastAddPwdAc.this, "单次最多添加20个应用");
                    } else {
                        // Joins the non-empty parts with "&_&". For example win "A", mac empty and
                        // host "ab.c" build "A&_&ab.c&_&", which trims to "A&_&ab.c".
                        StringBuilder title = new StringBuilder();
                        if (!TextUtils.isEmpty(tagPwd.getWin_title())) {
                            title.append(tagPwd.getWin_title());
                            title.append("&_&");
                        }
                        if (!TextUtils.isEmpty(tagPwd.getMac_title())) {
                            title.append(tagPwd.getMac_title());
                            title.append("&_&");
                        }
                        // A host of two characters or fewer is left out of the title.
                        if (tagPwd.getHost_url().length() > 2) {
                            title.append(tagPwd.getHost_url());
                            title.append("&_&");
                        }
                        // Removes the trailing "&_&" when at least one part was appended.
                        if (title.length() > 0) {
                            title.delete(title.length() - 3, title.length());
                        }

                        // pc_title is written onto the result object itself, which is the same
                        // instance then stored in selectedApps.
                        tagPwd.setPc_title(title.toString());
                        selectedApps.add(tagPwd);
                        tagAdapter.toggleSelection(position);
                        listChanged = true;
                    }
                }

                // Refreshes the button: enabled with the count when something is selected, and
                // dimmed and disabled at zero.
                if (selectedApps.size() > 0) {
                    btnAppFastPost.setAlpha(1f);
                    btnAppFastPost.setEnabled(true);
                    btnAppFastPost.setText(String.format("下一步（已选%d个）", selectedApps.size()));
                } else {
                    btnAppFastPost.setAlpha(0.5f);
                    btnAppFastPost.setEnabled(false);
                    btnAppFastPost.setText("下一步（已选0个）");
                }

            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        reAppFast.setLayoutManager(layoutManager);
        reAppFast.setHasFixedSize(true);


        // Passing this as the second argument registers onTagSelect as the adapter's selection
        // callback.
        groupAdapter = new FastAppTypeAdapter(this, this);
        reAppFast.setAdapter(groupAdapter);


        setupSearchView(searchView, "请输入软件名称", "");

        initSearchView();

        // A shared instance, and offline notifications from it go to onOffline.
        bluetoothConnector = BleGattProfile.getInstance(this);
        bluetoothConnector.setOfflineListener(this);
        // Called last because its response handler uses groupAdapter and selectedNormalIds, both
        // set above.
        loadAppList();
    }

    /**
     * 加载软件类型列表
     */
    private void loadAppList() {

        // The heartbeat is only enabled while a request is in flight, and ResponseCallback
        // disables it on both success and error.
        if (AppState.bleEnabled) {
            bluetoothConnector.enableHeartbeat();
        }

        // NetField.TESTSERVICES is a format template, and the endpoint path fills its placeholder.
        String url = String.format(NetField.TESTSERVICES, "devicePwd/getAppList");

        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);

        // Id 100 tells ResponseCallback to parse the reply as the grouped app list.
        OkHttpUtils
                .get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new ResponseCallback());
    }


    /**
     * 初始化搜索界面
     */
    private void initSearchView() {

        // With no submit button, a search runs only from the keyboard's submit action or from
        // tvPcFastSearch.
        searchView.setSubmitButtonEnabled(false);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开searchview
                tvPcFastSearch.setVisibility(View.GONE);
            }
        });


        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Runs the search and drops focus from the query field, and the results arrive
                // later in ResponseCallback.
                searchApps(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Only stores the text, so typing alone does not search.
                searchKeyword = newText;
                return true;
            }
        });

        // Closing returns to the grouped list and hides every search-result view.
        searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                tvPcFastSearch.setVisibility(View.VISIBLE);
                noResultTv.setVisibility(View.GONE);
                reAppFast.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                appTagFlowLayout.setVisibility(View.GONE);


                // 如果tag flow 中有 添加
                if (listChanged) {
                    // Copies the selection into the grouped adapter only when it changed during
                    // search mode, so both views stay consistent.
                    groupAdapter.setPwds(selectedApps);
                }
                listChanged = false;

                // Returning false lets SearchView do its default clear-and-collapse handling.
                return false;
            }
        });
    }


    /**
     * Same heartbeat and header handling as loadAppList, with the keyword added and id 101 so the
     * callback parses search results.
     */
    private void searchApps(String keyword) {
        if (AppState.bleEnabled) {
            bluetoothConnector.enableHeartbeat();
        }

        String url = String.format(NetField.TESTSERVICES, "devicePwd/searchByAppName");

        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("deviceCode", deviceCode);

        OkHttpUtils
                .get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(101)
                .build()
                .execute(new ResponseCallback());


    }



    /**
     * Handled the same way as a 500103 reply: force-logout dialog, then disconnect and clear the
     * Bluetooth instance.
     */
    @Override
    public void onOffline(String offLineTime) {
        AccountUtils.showForceLogoutDialog(this, offLineTime);
        bluetoothConnector.disconnect();
        bluetoothConnector.clearInstance();
    }


    /**
     * One callback for both list and search requests; the request id picks how the data object is
     * parsed.
     */
    private class ResponseCallback extends StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {

            // On a network failure only a toast is shown and the heartbeat is turned off, and
            // lists and selection are left as they were.
            e.printStackTrace();

            Toast.makeText(PCFastAddPwdAc.this, "网络异常", Toast.LENGTH_SHORT).show();

            if (AppState.bleEnabled) {
                bluetoothConnector.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {

            if (AppState.bleEnabled) {
                bluetoothConnector.disableHeartbeat();
            }

            // The reply is first parsed into the common envelope just to read retCode and message.
            BaseReponse baseResult = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseResult.getRetCode() == 200) {

                //软件列表
                if (id == 100) {

                    try {
                        // The reply is reparsed to pull out the "data" object as a string, which
                        // is then mapped to the bean.
                        JSONObject jsonObjectTemp = new JSONObject(response);
                        String dataListStr = jsonObjectTemp.getJSONObject("data").toString();
                        appTypeResponse = JsonUtils.fromJson(dataListStr, FastPwdBean.class);
                        appTypeList = appTypeResponse.getData();

                        // Flags must be set before setTypes so the adapter sees them when it
                        // binds.
                        markEnabledInAppTypes();

                        groupAdapter.setTypes(appTypeList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (id == 101) { // 按关键字搜索返回
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(response);
                        String dataListStr = jsonObjectTemp.getJSONObject("data").toString();
                        searchResponse = JsonUtils.fromJson(dataListStr, FastPwdSearchBean.class);
                        searchResultList = searchResponse.getList();

                        markEnabledInSearchResults();

                        // markSelected after setItems highlights results already in selectedApps,
                        // which may come from the grouped list.
                        tagAdapter.setItems(searchResultList);
                        tagAdapter.markSelected(selectedApps);

                        // The grouped list is hidden for any successful search, and an empty
                        // result shows only the no-result text.
                        reAppFast.setVisibility(View.GONE);
                        // 显示搜索结果 tag flow layout
                        if (searchResultList.size() > 0) {
                            noResultTv.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            appTagFlowLayout.setVisibility(View.VISIBLE);
                        } else {
                            noResultTv.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            appTagFlowLayout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (baseResult.getRetCode() == 500103) {
                // 被强制下线
                try {
                    JSONObject obj = new JSONObject(response);
                    // The offline time is read from the "data" object of the reply and shown in
                    // the logout dialog.
                    String offlineTime = obj.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PCFastAddPwdAc.this, offlineTime);

                    if (bluetoothConnector != null) {
                        bluetoothConnector.disconnect();
                        bluetoothConnector.clearInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other retCode shows the server's message as a toast.
                Toast.makeText(PCFastAddPwdAc.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Toggle for the grouped adapter: group and child index into appTypeList. Unlike the tag path,
     * it neither toggles any highlight itself nor sets listChanged. Returns false only when the
     * 20-app cap blocks an addition, and true for removals and accepted additions.
     */
    @Override
    public boolean onTagSelect(int groupPosition, int childPosition) {

        AppPwdBean.AppPwd tagPwd = appTypeList.get(groupPosition).getList().get(childPosition);

        boolean exist = false;
        for (int i = 0; i < selectedApps.size(); i++) {
            if (tagPwd.getId().equals(selectedApps.get(i).getId())) {
                selectedApps.remove(i);
                exist = true;
                break;
            }
        }
        if (!exist) {
            if (selectedApps.size() == 20) {
                ToastUtil.showToast(PCFastAddPwdAc.this, "单次最多添加20个应用");
                return false;
            } else {
                // Builds the same "&_&"-joined pc_title as the tag click handler.
                StringBuilder title = new StringBuilder();
                if (!TextUtils.isEmpty(tagPwd.getWin_title())) {
                    title.append(tagPwd.getWin_title());
                    title.append("&_&");
                }
                if (!TextUtils.isEmpty(tagPwd.getMac_title())) {
                    title.append(tagPwd.getMac_title());
                    title.append("&_&");
                }
                if (tagPwd.getHost_url().length() > 2) {
                    title.append(tagPwd.getHost_url());
                    title.append("&_&");
                }
                // Same trailing-separator removal as the tag path.
                if (title.length() > 0) {
                    title.delete(title.length() - 3, title.length());
                }

                tagPwd.setPc_title(title.toString());
                selectedApps.add(tagPwd);
            }
        }

        if (selectedApps.size() > 0) {
            btnAppFastPost.setAlpha(1f);
            btnAppFastPost.setEnabled(true);
            btnAppFastPost.setText(String.format("下一步（已选%d个）", selectedApps.size()));
        } else {
            btnAppFastPost.setAlpha(0.5f);
            btnAppFastPost.setEnabled(false);
            btnAppFastPost.setText("下一步（已选0个）");
        }

        return true;
    }

    // 标记列表中已选项的 enabled == 1
    private void markEnabledInAppTypes() {

        // Sets enable to 1 on every app whose id is in selectedNormalIds across all groups, and
        // never resets it to 0.
        int len1 = appTypeList.size();

        for (int i = 0; i < len1; i++) {
            int len2 = appTypeList.get(i).getList().size();

            for (int j = 0; j < len2; j++) {
                if (selectedNormalIds.contains(appTypeList.get(i).getList().get(j).getId())) {
                    appTypeList.get(i).getList().get(j).setEnable(1);
                }
            }
        }
    }

    // 标记搜索列表中已选项的 enabled == 1
    private void markEnabledInSearchResults() {
        // Same flagging as markEnabledInAppTypes, applied to the flat search list.
        int len = searchResultList.size();

        for (int i = 0; i < len; i++) {
            if (selectedNormalIds.contains(searchResultList.get(i).getId())) {
                searchResultList.get(i).setEnable(1);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reply from the generate-options screen, started by btn_app_fast_post.
        if (requestCode == 1) { // 快速生成口令-> 设置生成选项

            // No data means the flow is done, so this screen also finishes with RESULT_OK.
            if (data == null) {
                setResult(RESULT_OK);
                finish();
            } else {
                // The returned list replaces the current selection, including any pc_title values
                // set earlier.
                selectedApps = (List<AppPwdBean.AppPwd>) data.getSerializableExtra("selected");
                selectedChanged = data.getBooleanExtra("selectedChanged", false);

                // The visible view decides the update: search mode re-highlights tags now and
                // defers to onClose, while list mode refreshes groupAdapter and marks
                // resultChanged.
                if (appTagFlowLayout.getVisibility() == View.VISIBLE) {
                    tagAdapter.markSelected(selectedApps);
                    if (selectedChanged) {
                        listChanged = true;
                    }
                } else {
                    if (selectedChanged) {
                        resultChanged = true;
                        groupAdapter.setPwds(selectedApps);
                    }
                }
                // Button text and state are refreshed for the new count, as in the click handlers.
                btnAppFastPost.setText(String.format("下一步（已选%d个）", selectedApps.size()));
                if (selectedApps.size() > 0) {
                    btnAppFastPost.setAlpha(1f);
                    btnAppFastPost.setEnabled(true);
                } else {
                    btnAppFastPost.setAlpha(0.5f);
                    btnAppFastPost.setEnabled(false);
                }
            }
        } else if (requestCode == 3) {

            if (data == null) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Unlike request 1, the update here runs without checking a change flag and never
                // sets resultChanged.
                selectedApps = (List<AppPwdBean.AppPwd>) data.getSerializableExtra("selected");

                if (appTagFlowLayout.getVisibility() == View.VISIBLE) {
                    tagAdapter.markSelected(selectedApps);
                    listChanged = true;
                } else {
                    groupAdapter.setPwds(selectedApps);
                }
                btnAppFastPost.setText(String.format("下一步（已选%d个）", selectedApps.size()));
                if (selectedApps.size() > 0) {
                    btnAppFastPost.setAlpha(1f);
                    btnAppFastPost.setEnabled(true);
                } else {
                    btnAppFastPost.setAlpha(0.5f);
                    btnAppFastPost.setEnabled(false);
                }

            }
        }
    }


    @OnClick({R.id.tv_pc_fast_search, R.id.rl_pc_fast_search, R.id.sv_pc_fast_add, R.id.btn_app_fast_post,
            R.id.tv_pc_fast_add_normal, R.id.ib_pc_fast_add_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Registered only so the click is consumed, and it does nothing.
            case R.id.rl_pc_fast_search:
                break;
            case R.id.tv_pc_fast_search:    // 一键搜索
                // Searches with the keyword typed so far, without waiting for a submit.
                searchApps(searchKeyword);
                break;
            case R.id.sv_pc_fast_add:
                //展开searchview
                searchView.setIconified(false);
                break;

            case R.id.tv_pc_fast_add_normal:
                // Request code 3 routes the reply to the normal-add branch of onActivityResult.
                Intent normalAddIntent = new Intent(PCFastAddPwdAc.this, PCAddPwdAc2.class);
                normalAddIntent.putExtra("deviceCode", deviceCode);
                normalAddIntent.putExtra("selected", (Serializable) selectedNormalIds);
                startActivityForResult(normalAddIntent, 3);
                break;

            case R.id.btn_app_fast_post:        // 下一步，生成密码设置界面
                // Request code 1 routes the reply to the generate-options branch of
                // onActivityResult.
                Intent intent = new Intent(PCFastAddPwdAc.this, PCFastAddPwd2Ac.class);
                intent.putExtra("deviceCode", deviceCode);
                intent.putExtra("selected", (Serializable) selectedApps);
                startActivityForResult(intent, 1);
                break;

            case R.id.ib_pc_fast_add_back:      // 返回
                // RESULT_OK is returned only if resultChanged was set, and otherwise the caller
                // gets the default result.
                if (resultChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void releaseData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key behaves exactly like the on-screen back button.
            if (resultChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 设置 SearchView 的背景、提示文字、搜索图标及输入框文字大小
     *
     * @param searchView  SearchView控件
     * @param hintText    搜索框提示文字
     * @param initialText 搜索框初始文字，不为空时代替提示文字
     */
    private void setupSearchView(SearchView searchView, String hintText, String initialText) {

        // The query field is found through the appcompat id, and a non-empty initialText replaces
        // the hint.
        AutoCompleteTextView searchEditText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // 设置 searchEditText 的提示语
        if (TextUtils.isEmpty(initialText)) {
            searchEditText.setHint(hintText);
        } else {
            searchEditText.setText(initialText);
        }

        // 设置搜索按钮图标
        ImageView searchIcon = (ImageView) this.searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.mipmap.sskloago);

        // 设置 SearchView 背景
        View searchPlate = searchView.findViewById(R.id.search_plate);
        // The plate and submit-area backgrounds are removed so the search field shows without its
        // default underline.
        searchPlate.setBackground(null);

        View submitArea = searchView.findViewById(R.id.submit_area);
        submitArea.setBackground(null);


        int searchSrcTextId = this.searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) this.searchView.findViewById(searchSrcTextId);
        // The float overload of setTextSize uses sp, so the query text is 14sp.
        searchEditText.setTextSize(14f);

    }


}
