/*
 * Lets the user pick members by browsing a department tree fetched from the enterprise server.
 * initView reads the company code and the selected and unselected member lists from the launching
 * intent, then posts the department request. DepartmentCallback parses the reply into TreeNode
 * rows and only then builds the adapter. Choosing a department, or submitting a search, opens
 * OfficeDepartmentUserSelectAC with request code 1 and passes both member lists; its result
 * replaces selectedUsers and refreshes the count. The OK button returns selectedUsers to the
 * caller under "selecteds".
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentBean;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.User;
import com.example.dell.xiaoyu.tree.DepartmentAdapter;
import com.example.dell.xiaoyu.tree.DepartmentSelectListener;
import com.example.dell.xiaoyu.tree.ItemClickListener;
import com.example.dell.xiaoyu.tree.TreeNode;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersAddAC;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.SwipeLayoutManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficePermissionManagerAddAC extends BaseActivity {
    @BindView(R.id.permission_select_recyclerView)
    ListView listView;
    @BindView(R.id.permission_select_null_fa)
    LinearLayout userFamilySelectNullFa;
    @BindView(R.id.permission_search_no_result_key)
    TextView noResultKey;
    @BindView(R.id.permission_search_no_result_tv)
    LinearLayout noResultTv;
    @BindView(R.id.permission_select_num)
    TextView permissionSelectNum;
    @BindView(R.id.permission_select_searchView)
    SearchView searchView;
    @BindView(R.id.permission_search_tag)
    TextView searchTag;
    @BindView(R.id.user_department_select_num)
    TextView userDepartmentSelectNum;
    @BindView(R.id.permission_select_title)
    TextView permission_select_title;

    /**
     * Members picked so far. This list is sent to child screens, replaced by each child result and
     * returned on OK; initView makes sure it is never null.
     */
    private List<DepartmentUsertCode> selectedUsers;
    /**
     * Passed on unchanged to child screens. It is not defaulted, so it stays null if the caller
     * did not supply it.
     */
    private List<DepartmentUsertCode> unselectedUsers;
    /**
     * User ids from selectedUsers, appended after each successful department load.
     */
    private List<String> selectedUserIds = new ArrayList<>();

    /**
     * Ids and parent ids are held as strings; buildTitlePath searches this list for ancestors, and
     * startSearch uses its first entry as the search root.
     */
    private List<TreeNode> departments = new ArrayList<>();  // 当前展示的数据列表
    private DepartmentBean response;
    private String companyCode;
    /**
     * Set to 1 by loadDepartments; DepartmentCallback parses the department list only in this
     * mode.
     */
    private int loadMode;
    private DepartmentAdapter departmentAdapter;
    /**
     * Reused across calls, it holds the path of the last department chosen, so a later search
     * sends that path as its title (empty before any department is chosen).
     */
    private StringBuilder titleBuilder = new StringBuilder();

    @Override
    protected void initView() {
        permission_select_title.setText("选择成员");
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a relayout whose left and right edges are unchanged (a height-only change)
                // redraws the adapter rows; the adapter may still be null before the first load.
                if ((left - oldLeft == 0) && (right - oldRight == 0)) {
                    if (departmentAdapter != null){
                        departmentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // getExtras() is dereferenced directly, so the caller must start this screen with extras
        // that include "code".
        companyCode = getIntent().getExtras().getString("code");
        selectedUsers = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("selecteds");
        unselectedUsers = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("unselecteds");

        // Defaulting to an empty list lets updateSelectedCount and the adapter call size() without
        // a null check.
        if (selectedUsers == null) selectedUsers = new ArrayList<DepartmentUsertCode>();

        styleSearchView(searchView, "请输入成员名称", "");
        setupSearchView();
        // The count is shown from the passed-in list before the network load starts.
        updateSelectedCount();
        loadDepartments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_add;
    }

    @Override
    protected void releaseData() {

    }


    private void setupSearchView() {
        // onQueryTextChange does nothing, so a search runs only when the query is submitted.
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search tag is hidden while the view is expanded; onClose shows it again, and
                // returning false there lets SearchView collapse itself.
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                startSearch(s);
                searchView.clearFocus();
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    private void setupAdapter() {
        // A new adapter is built after each successful load and replaces the previous one on the
        // list.
        departmentAdapter = new DepartmentAdapter(listView, this, departments, 100, 1);
        listView.setAdapter(departmentAdapter);
        departmentAdapter.setSelectedUsers(selectedUsers);
        // Row clicks are ignored; drilling into a department goes through the select listener
        // below.
        departmentAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(TreeNode treeNode, int position) {
            }
        });
        departmentAdapter.setOnDepartmentSelectListener(new DepartmentSelectListener() {
            @Override
            public void onDepartmentSelected(TreeNode treeNode, int position) {
                // The path is built first because it is sent as the "title" extra.
                buildTitlePath(treeNode);
                Intent intent = new Intent(OfficePermissionManagerAddAC.this, OfficeDepartmentUserSelectAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", companyCode);
                bundle.putString("DepartmentId", "" + treeNode.getId());
                bundle.putString("title", titleBuilder.toString());
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                intent.putExtra("unselecteds", (Serializable) unselectedUsers);
                intent.putExtras(bundle);
                // Request code 1 is handled in onActivityResult, which takes back the updated
                // selection.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Writes the node name, then each ancestor name, every one followed by a comma, until a node
     * with parent id "0". A tree of A under B gives "A,B,". If a parent id is not found in
     * departments the path stops at the last node found.
     */
    private void buildTitlePath(TreeNode treeNode) {
        titleBuilder.delete(0, titleBuilder.length());
        titleBuilder.append(treeNode.getName()).append(",");
        // A root node gets only its own name, for example "A,".
        if (treeNode.getParentId().equals("0")) {
            return;
        }
        while (!treeNode.getParentId().equals("0")) {
            TreeNode parent = null;
            for (int i = 0; i < departments.size(); i++) {
                if (departments.get(i).getId().equals(treeNode.getParentId())) {
                    titleBuilder.append(departments.get(i).getName()).append(",");
                    parent = departments.get(i);
                    break;
                }
            }
            // Stopping here matters: if the parent is missing, treeNode would not change and the
            // loop would never end.
            if (parent == null) {
                break;
            }
            treeNode = parent;
        }
    }

    private void updateSelectedCount() {
        // For example, 3 selected members give "已选择：3人".
        userDepartmentSelectNum.setText(String.format("已选择：%s人", selectedUsers.size()));
    }

    /**
     * Empty queries are ignored. The search always starts at the first department in the list, so
     * it is ignored until departments are loaded.
     */
    private void startSearch(String query) {
        if (departments.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(query)) {
            // The query is cleared and the view collapsed before leaving, so the view is idle when
            // the user returns.
            searchView.setQuery("", false);
            searchView.setIconified(true);
            Intent intent = new Intent(OfficePermissionManagerAddAC.this, OfficeDepartmentUserSelectAC.class);
            Bundle bundle = new Bundle();
            bundle.putString("code", companyCode);
            // The first loaded department is used as the root for the search.
            bundle.putString("DepartmentId", "" + departments.get(0).getId());
            bundle.putString("title", titleBuilder.toString());
            bundle.putString("searchContent", query);
            bundle.putInt("max", 5);
            bundle.putBoolean("isUserDataEmpty", false);
            bundle.putBoolean("isFromBatch", true);
            intent.putExtra("selecteds", (Serializable) selectedUsers);
            intent.putExtra("unselecteds", (Serializable) unselectedUsers);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    private void loadDepartments() {
        loadMode = 1;
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode);
        // NetField.ENTERPRISE is a format string; the endpoint path fills its %s.
        String url = String.format(NetField.ENTERPRISE, "department/listUserDepartment?");
        // The reply goes to DepartmentCallback on the main thread; request id 100 is passed back
        // there but is not checked.
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new DepartmentCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 1) {
                    // The child must return "selecteds"; otherwise selectedUsers becomes null and
                    // updateSelectedCount fails.
                    selectedUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                    searchView.clearFocus();
                    updateSelectedCount();
                    // When the child sets "back", its intent is forwarded as this screen's result
                    // and the activity closes without refreshing the adapter.
                    boolean isBack = data.getExtras().getBoolean("back");
                    if (isBack) {
                        setResult(RESULT_OK, data);
                        finish();
                        return;
                    }
                }
                // This branch runs for any request code that returns data. A pending
                // AppState.isDeviceLocked flag is consumed and forces a full reload; otherwise
                // only the adapter's selection is synced.
                if (AppState.isDeviceLocked) {
                    AppState.isDeviceLocked = false;
                    loadDepartments();
                } else {
                    if (selectedUsers.size() > 0) {
                        departmentAdapter.setSelectedUsers(selectedUsers);
                    } else {
                        departmentAdapter.clearSelected();
                    }
                }
            } else if (requestCode == 2) {
                //成员
                loadDepartments();

            }
        }
    }

    /**
     * permission_select_num is bound here but has no case, so clicks on it do nothing.
     */
    @OnClick({R.id.permission_select_back, R.id.permission_select_search, R.id.btn_permission_select_ok,R.id.permission_family_add, R.id.permission_select_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.permission_select_back:
                finish();
                break;
            case R.id.permission_select_search:
                searchView.setIconified(false);
                break;
            case R.id.btn_permission_select_ok:
                Intent intent = new Intent();
                // The current selection goes back to the caller under the same "selecteds" key
                // used for input.
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.permission_family_add:
                Intent addIntent = new Intent(OfficePermissionManagerAddAC.this, MembersAddAC.class);
                addIntent.putExtra("isFromUser", true);
                addIntent.putExtra("company_code", companyCode);
                addIntent.putExtra("is_permission",true);
                // Request code 2 reloads the departments when the add screen returns OK without
                // data.
                startActivityForResult(addIntent, 2);
                break;
        }
    }


    private class DepartmentCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // On a network failure the current list and adapter are kept and only a toast is
            // shown.
            e.printStackTrace();
            Toast.makeText(OfficePermissionManagerAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            SwipeLayoutManager.getInstance().clearOpened();
            try {
                JSONObject json = new JSONObject(response);
                OfficePermissionManagerAddAC.this.response = new DepartmentBean();
                OfficePermissionManagerAddAC.this.response.setRetCode(json.getInt("retCode"));
                OfficePermissionManagerAddAC.this.response.setMessage(json.getString("message"));
                JSONObject json_data = json.optJSONObject("data");
                // A retCode of 200 means success, and the department array sits under data.code.
                if (OfficePermissionManagerAddAC.this.response.getRetCode() == 200) {
                    if (loadMode == 1) {
                        JSONArray department_code = json_data.getJSONArray("code");
                        // Clearing the list makes a reload replace the old departments instead of
                        // adding to them.
                        if (departments.size() > 0) departments.clear();
                        //部门列表解析
                        for (int i = 0; i < department_code.length(); i++) {
                            User department = new User();
                            JSONObject departmentObj = department_code.getJSONObject(i);
                            department.setId(departmentObj.getInt("department_id"));
                            department.setTitle(departmentObj.getString("department_name"));
                            department.setPid(departmentObj.getInt("p_code"));
                            department.setLevel(departmentObj.getInt("level"));
                            department.setOrder(departmentObj.getInt("order"));
                            department.setNumber(departmentObj.getInt("number"));



                            // For example, {department_id:7, p_code:0, department_name:"A",
                            // number:3} becomes TreeNode("7","0","A","3"). A p_code of 0 marks a
                            // root for buildTitlePath.
                            departments.add(new TreeNode(departmentObj.getInt("department_id") + "", departmentObj.getInt("p_code") + "", departmentObj.getString("department_name"), departmentObj.getInt("number") + ""));
                        }
                        // The adapter is built only after the list is fully filled.
                        setupAdapter();

                        //成员列表添加
                        for (DepartmentUsertCode select : selectedUsers) {
                            selectedUserIds.add(select.getUser_id());
                        }
                    }
                } else if (OfficePermissionManagerAddAC.this.response.getRetCode() == 500103){
                    // A retCode of 500103 shows the forced-logout dialog, using offlineTime from
                    // data.
                    String offlineTime = json_data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OfficePermissionManagerAddAC.this,offlineTime);

                }else {
                    Toast.makeText(OfficePermissionManagerAddAC.this, OfficePermissionManagerAddAC.this.response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * searchView的样式设定
     *
     * @param view     需要处理的view
     * @param hintText 提示文字
     * @param text     原文字
     */
    @SuppressWarnings("ConstantConditions")
    private void styleSearchView(SearchView view, String hintText, String text) {
        // search_src_text is the AppCompat SearchView's inner text field.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) view.findViewById(R.id.search_src_text);
        // The hint is set only when there is no initial text; otherwise the text itself is shown.
        if (TextUtils.isEmpty(text)) {
            searchAutoComplete.setHint(hintText);//设置提示文本
        } else {
            searchAutoComplete.setText(text);
        }
        ImageView searchImageView = (ImageView) searchView.findViewById(R.id.search_button);
        searchImageView.setImageResource(R.mipmap.sskloago);
        //去下划线
        view.findViewById(R.id.search_plate).setBackground(null);
        view.findViewById(R.id.submit_area).setBackground(null);
        //修改文字大小
        int textViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(textViewId);
        // The one-argument setTextSize takes the size in sp.
        searchAutoComplete.setTextSize(14);
    }
}
