/*
 * Lists the members of one department and lets the user search them, open a member's details,
 * manage departments or invite people. initView reads the extras, builds the path title and the
 * list, then loadDepartmentUsers posts to the server. DepartmentUserListCallback replaces allUsers
 * and picks one of three panels: the list, the empty-department panel or the no-search-result
 * panel. filterUsers narrows allUsers into filteredUsers on submit, and closing the search
 * restores allUsers. Any child screen returning RESULT_OK triggers a reload and sets hasChanged,
 * so leaving this screen reports RESULT_OK to its caller.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertBean;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.DepartmentAdapter;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgDepartmentUserAC extends BaseActivity implements DepartmentAdapter.DepartmentListener {


    @BindView(R.id.user_department_add)
    TextView userDepartmentTitleAdd;

    @BindView(R.id.user_department_select_back)
    ImageButton userDepartmentSelectBack;

    @BindView(R.id.user_department_title)
    TextView userDepartmentTitle;

    @BindView(R.id.recycler_view_rl)
    RelativeLayout recyclerViewRl;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.org_department_search)
    SearchView searchView;
    @BindView(R.id.no_result_key)
    TextView noResultKey;
    @BindView(R.id.org_department_no_result)
    LinearLayout orgDepartmentNoResult;
    @BindView(R.id.org_department_title)
    TextView orgDepartmentTitle;
    @BindView(R.id.org_department_null_fa)
    LinearLayout orgDepartmentNullFa;
    @BindView(R.id.org_department_invite)
    Button orgDepartmentInvite;
    @BindView(R.id.search_tag)
    TextView searchTag;

    /**
     * Rebuilt on every reply; only its retCode and message are read afterwards.
     */
    private DepartmentUsertBean usersResponse;

    /**
     * Empty until the first successful load.
     */
    private ArrayList<DepartmentUsertCode> allUsers = new ArrayList<>();
    /**
     * Scratch reference to the entry being parsed; after a load it holds the last member.
     */
    private DepartmentUsertCode currentUser;

    private DepartmentAdapter departmentAdapter;
    /**
     * Filled once by showDepartmentPath; since it is only appended to, a second call would repeat
     * the path.
     */
    private StringBuilder titlePath = new StringBuilder();

    /**
     * Read from the "code" extra; it shadows the inherited companyCode, which the invite button
     * reads explicitly through BaseActivity.
     */
    private String companyCode;
    private String title;
    private String departmentId;
    /**
     * Holds only the keyword passed in the "searchContent" extra; submitted queries are not stored
     * here, so every reload reapplies that initial keyword.
     */
    private String searchKeyword;
    /**
     * Reused across searches and handed to the adapter itself; each filterUsers call clears and
     * refills it in place before passing it to setDepartments again.
     */
    private ArrayList<DepartmentUsertCode> filteredUsers = new ArrayList<>();
    /**
     * Set when any child screen returns RESULT_OK; read on leaving to pass RESULT_OK back.
     */
    private boolean hasChanged = false;

    private class DepartmentUserListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(OrgDepartmentUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            // A fresh bean per reply, holding only retCode and message; the members go straight
            // into allUsers.
            usersResponse = new DepartmentUsertBean();
            try {
                JSONObject object = new JSONObject(response);
                usersResponse.setRetCode(object.getInt("retCode"));
                usersResponse.setMessage(object.getString("message"));
                JSONObject data = object.optJSONObject("data");

                if (usersResponse.getRetCode() == 200) {
                    // A null "code" is treated like an empty department: the adapter gets an empty
                    // list and the empty-department panel shows.
                    if (!data.isNull("code")) {
                        JSONArray result = data.getJSONArray("code");
                        // A new list replaces the old one rather than clearing it, so onClose and
                        // filterUsers afterwards work on this load's members.
                        allUsers = new ArrayList<>();
                        for (int j = 0; j < result.length(); j++) {
                            currentUser = new DepartmentUsertCode();
                            JSONObject obj = result.getJSONObject(j);
                            currentUser.setTrue_name(obj.getString("true_name"));
                            currentUser.setMobile_phone(obj.getString("mobile_phone"));
                            currentUser.setUser_head_img(obj.getString("user_head_img"));
                            currentUser.setDepartment_name(obj.getString("department_name"));
                            currentUser.setUser_id(obj.getString("user_id"));
                            currentUser.setDepartment_id(obj.getLong("department_id"));
                            currentUser.setRole_code(obj.getInt("role_code"));
                            currentUser.setName(obj.getString("name"));
                            allUsers.add(currentUser);
                        }
                        // Members present show the list, none shows the empty-department panel;
                        // the no-result panel is hidden in both cases and only filterUsers shows
                        // it.
                        if (allUsers.size() > 0) {
                            orgDepartmentNullFa.setVisibility(View.GONE);
                            orgDepartmentNoResult.setVisibility(View.GONE);
                            recyclerViewRl.setVisibility(View.VISIBLE);
                        } else {
                            orgDepartmentNullFa.setVisibility(View.VISIBLE);
                            orgDepartmentNoResult.setVisibility(View.GONE);
                            recyclerViewRl.setVisibility(View.GONE);
                        }
                        departmentAdapter.setDepartments(allUsers);
                        // The full list is set first and then narrowed, so with a keyword the
                        // adapter ends up showing filteredUsers.
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            filterUsers(searchKeyword);
                        }
                    } else {
                        allUsers = new ArrayList<>();
                        departmentAdapter.setDepartments(allUsers);
                        orgDepartmentNullFa.setVisibility(View.VISIBLE);
                        orgDepartmentNoResult.setVisibility(View.GONE);
                        recyclerViewRl.setVisibility(View.GONE);
                    }
                } else if (usersResponse.getRetCode() == 500103) {
                    // If "data" lacks offlineTime this throws, and the catch below only prints it,
                    // so no dialog appears.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OrgDepartmentUserAC.this, offlineTime);
                } else {
                    Toast.makeText(OrgDepartmentUserAC.this, usersResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Catches any failure while parsing, including one inside a single entry; nothing
                // is shown to the user then.
                e.printStackTrace();
            }
        }
    }

    /**
     * Form POST of the company code and department id with the loginToken header; the reply goes
     * to DepartmentUserListCallback.
     */
    private void loadDepartmentUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode);
        params.put("departmentId", departmentId);

        String url = String.format(NetField.ENTERPRISE, "department/departmentUser?");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new DepartmentUserListCallback());
    }

    private void initSearchView() {

        //不显示提交按钮
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            /**
             * 点击搜索图标展开搜索框时隐藏提示
             */
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs only on submit, and clearFocus hides the keyboard afterwards.
                filterUsers(query);
                searchView.clearFocus();// 不获取焦点
                return true;
            }

            // Returning true without filtering means typing alone never changes the list.
            @Override
            public boolean onQueryTextChange(String newText) {

                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                // Puts every loaded member back into the adapter, undoing any filter.
                departmentAdapter.setDepartments(allUsers);
                if (allUsers.size() > 0) {
                    orgDepartmentNullFa.setVisibility(View.GONE);
                    orgDepartmentNoResult.setVisibility(View.GONE);
                    recyclerViewRl.setVisibility(View.VISIBLE);
                }

                // Returning false lets SearchView run its default close handling as well.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so RESULT_OK from any child screen (request codes 1 and 2)
        // triggers the reload.
        switch (resultCode) {
            case RESULT_OK:
                // 标记数据已更新
                hasChanged = true;
                // 更新用户列表
                loadDepartmentUsers();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled here and true is returned so the default handling does not also run;
            // the result has to be set before finish() to reach the caller.
            case KeyEvent.KEYCODE_BACK:

                // 数据有变动时通知上一页刷新
                if (hasChanged) {
                    setResult(RESULT_OK);
                }
                finish();

                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_department;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used directly, and "title" must be present for showDepartmentPath.
        searchKeyword = bundle.getString("searchContent");
        departmentId = bundle.getString("DepartmentId");
        companyCode = bundle.getString("code");
        title = bundle.getString("title");
        showDepartmentPath(title);
        LinearLayoutManager departmentLayoutManager = new LinearLayoutManager(OrgDepartmentUserAC.this);
        recyclerView.setLayoutManager(departmentLayoutManager);

        recyclerView.setHasFixedSize(true);

        //设置分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDivider(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        departmentAdapter = new DepartmentAdapter(this, this);
        recyclerView.setAdapter(departmentAdapter);
        // Empty text makes setupSearchView set the hint rather than any text.
        setupSearchView(searchView, "请输入成员名称", "");
        initSearchView();
        // With a keyword from the caller the search box opens pre-filled; the filter itself is
        // applied once the member list arrives.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchView.setIconified(false);
            SearchView.SearchAutoComplete mSearchSrcTextView = searchView.findViewById(R.id.search_src_text);
            mSearchSrcTextView.setText(searchKeyword);
        }
        loadDepartmentUsers();
    }

    @OnClick({R.id.user_department_add, R.id.user_department_select_back, R.id.org_department_search, R.id.org_department_invite})
    public void onViewClicked(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.org_department_search:
                searchView.setIconified(false);
                break;
            case R.id.user_department_add:
                intent = new Intent(OrgDepartmentUserAC.this, DepartmentManagerAC.class);
                bundle = new Bundle();
                bundle.putString("enterpriseId", companyCode);
                intent.putExtras(bundle);
                // Started for a result so that a RESULT_OK coming back reloads this list; the
                // "enterpriseId" sent here is this screen's "code" extra.
                startActivityForResult(intent, 2);
                break;

            case R.id.user_department_select_back:
                // 数据有变动时通知上一页刷新
                if (hasChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

            case R.id.org_department_invite:
                intent = new Intent(OrgDepartmentUserAC.this, InviteAC.class);
                // Sends the static BaseActivity.companyCode, not this screen's "code" extra.
                intent.putExtra("enterpriseId", BaseActivity.companyCode);
                startActivityForResult(intent, 2);

                break;

        }
    }

    /**
     * Case-insensitive substring match on true_name, e.g. "li" matches both "Li Lei" and "Alice";
     * an empty query leaves the list and panels as they are.
     */
    private void filterUsers(String query) {
        if (!TextUtils.isEmpty(query)) {
            filteredUsers.clear();
            for (int i = 0, size = allUsers.size(); i < size; i++) {
                if (allUsers.get(i).getTrue_name().toLowerCase().contains(query.toLowerCase())) {
                    filteredUsers.add(allUsers.get(i));
                }
            }
            if (filteredUsers.size() > 0) {
                recyclerViewRl.setVisibility(View.VISIBLE);
                orgDepartmentNoResult.setVisibility(View.GONE);
                orgDepartmentNullFa.setVisibility(View.GONE);
            } else {
                recyclerViewRl.setVisibility(View.GONE);
                orgDepartmentNoResult.setVisibility(View.VISIBLE);
                // Shows the query in the no-result panel.
                noResultKey.setText(query);
                orgDepartmentNullFa.setVisibility(View.GONE);
            }
            departmentAdapter.setDepartments(filteredUsers);
        }
    }

    /**
     * Reverses the comma-separated titles and joins them with "-", e.g. "C,B,A" shows "A-B-C" and
     * a single "A" shows "A".
     */
    private void showDepartmentPath(String titles2) {

        String[] split = titles2.split(",");
        List<String> list = new ArrayList<>();
        for (String s : split) {
            list.add(s);
        }
        Collections.reverse(list);

        titlePath.append(list.get(0));

        if (list.size() > 1) {
            for (int i = 1, size = list.size(); i < size; i++) {
                titlePath.append("-").append(list.get(i));
            }
        }
        orgDepartmentTitle.setText(titlePath.toString());
    }

    public void setupSearchView(SearchView searchView, String hintText, String text) {
        SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(text)) {
            //设置默认的hint文字内容
            searchText.setHint(hintText);
        } else {
            //设置默认的文字内容
            searchText.setText(text);
        }
        // 替换搜索图标
        ImageView searchIcon = this.searchView.findViewById(R.id.search_button);
        // Restyles the inner views of the androidx SearchView found by their ids; setTextSize(14)
        // below is in scaled pixels.
        searchIcon.setImageResource(R.mipmap.sskloago);
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackground(null);//去除搜索框底部的颜色
        View submitArea = searchView.findViewById(R.id.submit_area);
        submitArea.setBackground(null);//去除搜索框底部的颜色

        int id = this.searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = this.searchView.findViewById(id);
        // 设置字体大小
        searchText.setTextSize(14);

    }

    @Override
    public void onItemClick(DepartmentUsertCode department) {
        // Passes the member's fields to the detail screen with request code 1; department_id goes
        // as a string, e.g. 15 becomes "15", and role_code as an int.
        Intent intent = new Intent(OrgDepartmentUserAC.this, EmployeeInformationAC.class);
        Bundle bundle = new Bundle();
        bundle.putString("code", companyCode);
        bundle.putString("tv_name", department.getTrue_name());
        bundle.putString("lick_id", department.getUser_id());
        bundle.putString("department_id", department.getDepartment_id() + "");
        bundle.putString("tv_department", department.getDepartment_name());
        bundle.putString("tv_phone", department.getMobile_phone());
        bundle.putString("user_img", department.getUser_head_img());
        bundle.putString("name", department.getName());
        bundle.putInt("role", department.getRole_code());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }
}
