/*
 * Lets the user pick company members for multi-user unlocking, in one of three modes read from the
 * launching intent's "TAG" extra. initView reads the mode and any preselected ids, onCreate copies
 * the matching ManyPeopleLockAC static list into the working selection and starts the member
 * request, and UserListCallback fills two index-aligned lists and rebuilds the adapter. Row taps
 * and the select-all box edit selectedUsers and the static SelectUserAdapter2.selectedMap by
 * position. The OK button packs the selection into a result intent and, in modes 1 and 2, stores
 * it back into the matching ManyPeopleLockAC list. Modes 1 and 2 each refuse members already held
 * by the other list.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.SelectUserAdapter2;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多用户开锁选择-成员选择
 */
public class SelectUserAC extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView img_back;



    @BindView(R.id.tv_ok)
    TextView tv_ok;

    @BindView(R.id.titlebar)
    TextView titlebar;

    @BindView(R.id.recyclerView)
    RecyclerView recylerview;

    @BindView(R.id.user_num)
    TextView userNum;

    @BindView(R.id.user_all)
    CheckBox userAll;

    @BindView(R.id.lock_null_fa)
    LinearLayout lockNullFa;

    private SelectUserAdapter2 adapter;
    /**
     * Display rows for the adapter; entry i here and entry i in allUserMaps describe the same
     * member, which onItemClick relies on when it turns a position into a user.
     */
    private ArrayList<HashMap<String, Object>> adapterData;
    /**
     * Slim copies (lick_id, tv_name, tv_phone) of each loaded member, built in UserListCallback;
     * null until a non-empty member list has loaded.
     */
    private ArrayList<HashMap<String, Object>> allUserMaps;
    /**
     * Working selection; lick joins its entries into the result intent and, in modes 1 and 2,
     * stores this list in ManyPeopleLockAC.
     */
    private ArrayList<HashMap<String, Object>> selectedUsers;
    /**
     * Counter text filled with a number, e.g. 3 gives "已选3".
     */
    private String selectedCountFormat = "已选%s";
    /**
     * Underscore-separated user ids from the "employees_id" extra, read only in mode 3 to
     * preselect members.
     */
    private String selectedEmployeeIds;
    private Context context;
    private LoadingDialog loadingDialog;

    /**
     * 1 edits ManyPeopleLockAC.multiUsers, 2 edits multiUsersBackup, 3 starts both empty and
     * preselects from selectedEmployeeIds.
     */
    private int mode;

    /**
     * Back closes without setting a result; OK builds the result from selectedUsers.
     */
    @OnClick(value = {R.id.img_back, R.id.tv_ok})
    public void lick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                for (int i = 0; i < selectedUsers.size(); i++) {
                    Object s = selectedUsers.get(i);
                    String s1 = s + "";
                }
                String tv_name = "";
                String ids = "";
                // Example: two members with ids 4 and 9 named A and B give ids "4_9_" and tv_name
                // ",A,B"; the leading comma is cut below, leaving "A,B".
                for (int i = 0; i < selectedUsers.size(); i++) {
                    ids += selectedUsers.get(i).get("lick_id").toString() + "_";
                    tv_name += "," + selectedUsers.get(i).get("tv_name");
                }
                String ss = "";
                // With nothing selected tv_name stays empty, and this check keeps substring(1, 0)
                // from throwing.
                if (!tv_name.equals("")) {
                    ss = tv_name.substring(1, tv_name.length());
                } else {
                    ss = tv_name;
                }
                Intent intent = new Intent();
                intent.putExtra("Lock_list_id", ids);
                intent.putExtra("tv_name", ss);
                intent.putExtra("num", selectedUsers.size());
                // Modes 1 and 2 store the selectedUsers list itself, not a copy, and return codes
                // 1 and 2; mode 3 also returns code 2 but leaves the static lists as onCreate
                // reset them.
                if (mode == 1) {
                    ManyPeopleLockAC.multiUsers = selectedUsers;
                    setResult(1, intent);
                } else if (mode == 2) {
                    ManyPeopleLockAC.multiUsersBackup = selectedUsers;
                    setResult(2, intent);
                } else if (mode == 3) {
                    setResult(2, intent);
                }
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below reads mode, context and the bound views, so they must already be set
        // when super.onCreate returns.
        super.onCreate(savedInstanceState);
        selectedUsers = new ArrayList<HashMap<String, Object>>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(linearLayoutManager);
        recylerview.setHasFixedSize(true);
        recylerview.setItemAnimator(null);// 防止item更新时闪烁
        // 成员列表
        adapterData = new ArrayList<HashMap<String, Object>>();
        // Copies the list this mode edits into the working selection, then passes the adapter that
        // list first and the other mode's list second.
        if (mode == 1) {
            for (int i = 0; i < ManyPeopleLockAC.multiUsers.size(); i++) {
                selectedUsers.add(ManyPeopleLockAC.multiUsers.get(i));
            }
            adapter = new SelectUserAdapter2(context, adapterData, ManyPeopleLockAC.multiUsers, ManyPeopleLockAC.multiUsersBackup, mode);

        } else if (mode == 2) {
            for (int i = 0; i < ManyPeopleLockAC.multiUsersBackup.size(); i++) {
                selectedUsers.add(ManyPeopleLockAC.multiUsersBackup.get(i));
            }
            adapter = new SelectUserAdapter2(context, adapterData, ManyPeopleLockAC.multiUsersBackup, ManyPeopleLockAC.multiUsers, mode);

        } else if (mode == 3) {
            // Mode 3 replaces both static lists with new empty ones, dropping whatever
            // ManyPeopleLockAC held.
            ManyPeopleLockAC.multiUsers = new ArrayList<HashMap<String, Object>>();
            ManyPeopleLockAC.multiUsersBackup = new ArrayList<HashMap<String, Object>>();
            adapter = new SelectUserAdapter2(context, adapterData, ManyPeopleLockAC.multiUsersBackup, ManyPeopleLockAC.multiUsers, mode);
        }
        // This adapter starts with an empty adapterData and no click listener; UserListCallback
        // replaces it once members arrive, so taps do nothing until then.
        recylerview.setAdapter(adapter);
        // 加载所有成员列表
        loadUsers();
        // 选中成员人数显示
        userAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.initSelection();
                // Checking puts every loaded member into the selection; in modes 1 and 2 the
                // other list's members are left out, e.g. 10 members with 3 in the other
                // list shows "已选7". Unchecking empties the selection and shows 0.
                if (isChecked) {
                    selectedUsers.clear();
                    if (allUserMaps != null) {
                        selectedUsers.addAll(allUserMaps);
                    }
                    if (mode == 1 || mode == 2) {
                        ArrayList<HashMap<String, Object>> other = mode == 1 ? ManyPeopleLockAC.multiUsersBackup : ManyPeopleLockAC.multiUsers;
                        for (int k = 0; k < other.size(); k++) {
                            for (int j = selectedUsers.size() - 1; j >= 0; j--) {
                                if (selectedUsers.get(j).get("lick_id").equals(other.get(k).get("lick_id"))) {
                                    selectedUsers.remove(j);
                                }
                            }
                        }
                    }
                    adapter.selectAll();
                    userNum.setText(String.format(selectedCountFormat, selectedUsers.size()));

                } else {
                    selectedUsers.clear();
                    adapter.deselectAll();
                    userNum.setText(String.format(selectedCountFormat, selectedUsers.size()));

                }

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_nolock_ac;
    }

    @Override
    protected void initView() {
        // context is this activity and backs every later Toast, dialog and layout manager.
        context = this;
        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null here; a missing "TAG" yields mode 0, which matches none of
        // the mode branches.
        mode = bundle.getInt("TAG");
        selectedEmployeeIds = bundle.getString("employees_id");
        titlebar.setText("成员选择");
        titlebar.setBackgroundColor(getResources().getColor(R.color.white));
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        loadingDialogBuilder.setMessage("加载中...");
        // Created once here; loadUsers shows it and UserListCallback cancels it.
        loadingDialog = loadingDialogBuilder.create();

    }

    @Override
    public void onItemClick(View view, int position) {
        if (mode == 1) {
            // A member already in multiUsersBackup cannot be picked for multiUsers; the tap
            // returns before any state or counter changes.
            for (int i = 0; i < ManyPeopleLockAC.multiUsersBackup.size(); i++) {
                if (adapterData.get(position).get("lick_id").equals(ManyPeopleLockAC.multiUsersBackup.get(i).get("lick_id"))) {
                    return;
                }
            }
            boolean isstatus = false;
            if (!isstatus) {
                if (!SelectUserAdapter2.selectedMap.get(position)) {
                    SelectUserAdapter2.selectedMap.put(position, true);
                    selectedUsers.add(allUserMaps.get(position));
                    adapter.notifyItemChanged(position, "1");
                } else {
                    SelectUserAdapter2.selectedMap.put(position, false);
                    // remove matches by HashMap equality, so it drops the first entry with the
                    // same lick_id, tv_name and tv_phone.
                    selectedUsers.remove(allUserMaps.get(position));
                    adapter.notifyItemChanged(position, "1");
                }
            }
        } else if (mode == 2) {
            // Mirror of mode 1: members already in multiUsers are ignored here.
            for (int i = 0; i < ManyPeopleLockAC.multiUsers.size(); i++) {
                if (adapterData.get(position).get("lick_id")
                        .equals(ManyPeopleLockAC.multiUsers.get(i).get("lick_id"))) {
                    return;
                }
            }
            boolean isstatus = false;
            if (!isstatus) {
                if (!SelectUserAdapter2.selectedMap.get(position)) {
                    SelectUserAdapter2.selectedMap.put(position, true);
                    selectedUsers.add(allUserMaps.get(position));
                    adapter.notifyItemChanged(position, "1");
                } else {
                    SelectUserAdapter2.selectedMap.put(position, false);
                    selectedUsers.remove(allUserMaps.get(position));
                    adapter.notifyItemChanged(position, "1");
                }
            }
        } else if (mode == 3) {
            // Mode 3 has no cross-list check, so any listed member can be toggled.
            adapter.initSelection();
            if (!SelectUserAdapter2.selectedMap.get(position)) {
                SelectUserAdapter2.selectedMap.put(position, true);
                selectedUsers.add(allUserMaps.get(position));
                adapter.notifyItemChanged(position, "1");
            } else {
                SelectUserAdapter2.selectedMap.put(position, false);
                selectedUsers.remove(allUserMaps.get(position));
                adapter.notifyItemChanged(position, "1");
            }
        }
        // The counter shows the raw selection size in every mode.
        userNum.setText(String.format(selectedCountFormat, selectedUsers.size()));
    }

    @Override
    protected void releaseData() {

    }

    /**
     * 请求成员列表
     */
    private void loadUsers() {
        // The dialog stays up until one of UserListCallback's handlers cancels it.
        loadingDialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("companyCode", companyCode);
        // NetField.ENTERPRISE is used as a format string whose placeholder takes this endpoint
        // path.
        String integration = String.format(NetField.ENTERPRISE, "department/departmentUser?");
        com.zhy.http.okhttp.builder.PostFormBuilder postRequest = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequest.params(paramsMap);
        postRequest.addHeader("loginToken", token);
        postRequest.url(integration);
        postRequest.id(100);
        postRequest.build().execute(new UserListCallback());
    }

    /**
     * 获取成员列表
     */
    private class UserListCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            loadingDialog.cancel();
            e.printStackTrace();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            loadingDialog.cancel();
            String string = response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.optJSONObject("data");
                // 200 means members are in data.code; 500103 starts a forced logout with
                // data.offlineTime; any other code shows message as a toast.
                if (retCode == 200) {
                    // 全部成员
                    JSONArray lockListCode = data.getJSONArray("code");
                    // An empty list hides the list, counter, select-all box and OK button and
                    // shows the empty-state layout, so nothing can be confirmed.
                    if (lockListCode.length() == 0) {
                        // 成员为空
                        recylerview.setVisibility(View.GONE);
                        userNum.setVisibility(View.GONE);
                        userAll.setVisibility(View.GONE);
                        lockNullFa.setVisibility(View.VISIBLE);
                        tv_ok.setVisibility(View.GONE);

                    } else {
                        // Each member adds one row to adapterData and one to allUserMaps at the
                        // same index.
                        allUserMaps = new ArrayList<HashMap<String, Object>>();
                        for (int i1 = 0; i1 < lockListCode.length(); i1++) {
                            JSONObject member = lockListCode.getJSONObject(i1);
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            HashMap<String, Object> maps = new HashMap<>();
                            hashMap.put("tv_name", member.getString("true_name"));// 姓名
                            hashMap.put("tv_phone", member.getString("mobile_phone"));// 电话
                            hashMap.put("tv_department", member.getString("department_name"));// 部门
                            hashMap.put("user_img", member.getString("user_head_img"));// 头像
                            hashMap.put("lick_id", member.getString("user_id"));// ID
                            hashMap.put("name", member.getString("name"));// 用户名
                            adapterData.add(hashMap);

                            maps.put("lick_id", member.getString("user_id"));
                            maps.put("tv_name", member.getString("true_name"));
                            maps.put("tv_phone", member.getString("mobile_phone"));
                            allUserMaps.add(maps);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        recylerview.setLayoutManager(linearLayoutManager);
                        recylerview.setHasFixedSize(true);
                        // Mode 3 removes the entry whose id equals userId from both lists at the
                        // same index, so they stay aligned.
                        if (mode == 3) {
                            for (int i1 = 0; i1 < adapterData.size(); i1++) {
                                if (adapterData.get(i1).get("lick_id").equals(userId)) {

                                    adapterData.remove(i1);
                                    allUserMaps.remove(i1);
                                }
                            }
                        }
                        // The adapter is rebuilt over the filled adapterData, with the two static
                        // lists passed in the same order as in onCreate.
                        if (mode == 1) {
                            adapter = new SelectUserAdapter2(context, adapterData, ManyPeopleLockAC.multiUsers, ManyPeopleLockAC.multiUsersBackup, mode);

                        } else if (mode == 2) {
                            adapter = new SelectUserAdapter2(context, adapterData, ManyPeopleLockAC.multiUsersBackup, ManyPeopleLockAC.multiUsers, mode);

                        } else if (mode == 3) {
                            adapter = new SelectUserAdapter2(context, adapterData, ManyPeopleLockAC.multiUsersBackup, ManyPeopleLockAC.multiUsers, mode);
                            // Example: "4_9_" splits into ["4","9"] because split drops trailing
                            // empty strings, so the counter shows 2 and members 4 and 9 join
                            // selectedUsers; an id not in allUserMaps still counts but adds
                            // nothing.
                            if (selectedEmployeeIds.length() > 0) {
                                adapter.selectByIds(selectedEmployeeIds);
                                String str[] = selectedEmployeeIds.split("_");
                                userNum.setText(String.format(selectedCountFormat, str.length));

                                // 已经分配的用户
                                for (int i1 = 0; i1 < str.length; i1++) {
                                    for (int j = 0; j < allUserMaps.size(); j++) {
                                        if (allUserMaps.get(j).get("lick_id").equals(str[i1])) {
                                            selectedUsers.add(allUserMaps.get(j));
                                            break;
                                        }
                                    }
                                }
                            } else {
                                userNum.setText(String.format(selectedCountFormat, 0));
                            }

                        }

                        recylerview.setAdapter(adapter);
                        // Only from here on are row taps routed to onItemClick.
                        adapter.setOnUserClickListener(SelectUserAC.this);

                    }

                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse or field errors are only printed; the dialog was already cancelled above.
                e.printStackTrace();
            }
        }
    }

}
