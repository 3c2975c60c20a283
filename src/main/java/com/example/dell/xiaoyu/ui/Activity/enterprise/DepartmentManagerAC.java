/*
 * Manages a company's departments: it loads the list for the enterprise id passed in, shows it as
 * a tree, and opens screens to add a department or view one. Each load fills allUsers and items in
 * step and rebuilds the adapter. Tapping a non-root department gathers it and all its descendants
 * into selectedUsers and passes both lists to the detail screen. A RESULT_OK from either child
 * screen sets changed and reloads, and leaving by the back button or the back key returns
 * RESULT_OK when changed is set.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.User;
import com.example.dell.xiaoyu.tree.DepartmentAdapter;
import com.example.dell.xiaoyu.tree.DepartmentSelectListener;
import com.example.dell.xiaoyu.tree.ItemClickListener;
import com.example.dell.xiaoyu.tree.TreeNode;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.SwipeLayoutManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentManagerAC extends BaseActivity {
    @BindView(R.id.department_m_recyclerView)
    ListView listView;
    private DepartmentAdapter adapter;
    /**
     * allUsers holds the departments, one User per department, and is null until the first load
     * succeeds; selectedUsers is reused across taps.
     */
    private ArrayList<User> allUsers, selectedUsers = new ArrayList<>();
    private DepartmentBean departmentBean;
    private List<TreeNode> items = new ArrayList<>();
    /**
     * Sent as companyCode on each list request and passed as code to both child screens.
     */
    private String enterpriseId;
    /**
     * Set once any child screen reports RESULT_OK and never reset, so the change is reported back
     * on exit.
     */
    private boolean changed = false;


    @OnClick({R.id.department_m_back, R.id.department_m_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.department_m_back:
                // Mirrors onKeyDown, so both ways out report changes the same way.
                if (changed) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.department_m_add:
                Intent intent = new Intent(this, OrgDepartmentAddAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", enterpriseId);
                // Passes the whole current department list; it is null if no load has succeeded
                // yet.
                bundle.putSerializable("list", allUsers);
                intent.putExtras(bundle);
                // Request codes 1 and 2 are not told apart in onActivityResult; any RESULT_OK from
                // either screen reloads the list.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            changed = true;
            loadDepartments();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; other keys go to the default handling. Back finishes the
        // screen after passing on the changed flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (changed) {
                setResult(Activity.RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        enterpriseId = getIntent().getStringExtra("enterpriseId");
        loadDepartments();

    }

    private void loadDepartments() {
        Map<String, String> params = new HashMap<>();
        params.put("companyCode",enterpriseId);
        final String requestUrl = String.format(NetField.ENTERPRISE, "department/listUserDepartment?");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(requestUrl)
                .id(100)
                .build()
                .execute(new DepartmentListCallback());
    }

    private void setupList() {

        // Mode 1 is always passed; taps on departments are handled by the select listener set
        // below.
        adapter = new DepartmentAdapter(listView, DepartmentManagerAC.this, items, 100, 1);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(final TreeNode treeNode, int position) {

                final String content = treeNode.getName();

            }
        });
        adapter.setOnDepartmentSelectListener(new DepartmentSelectListener() {
            @Override

            public void onDepartmentSelected(final TreeNode treeNode, int position) {

                // Nodes that the adapter reports as root open nothing.
                if (treeNode.isRoot())
                    return;
                // Cleared first because the list is reused; otherwise departments gathered on
                // earlier taps would be passed along too.
                selectedUsers.clear();
                // Descendants come first and the tapped department last. With 1 under parent 0, 2
                // and 4 under 1, and 3 under 2, tapping 1 gives 2, 3, 4, 1.
                collectChildren(String.valueOf(treeNode.getId()));
                collectDepartment(String.valueOf(treeNode.getId()));
                Intent intent = new Intent(DepartmentManagerAC.this, OrgDepartmentDetailAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("DepartmentId", treeNode.getId() + "");
                bundle.putString("code", enterpriseId);
                bundle.putSerializable("list", allUsers);
                bundle.putSerializable("list2", selectedUsers);
                bundle.putString("DepartmentName", treeNode.getName());
                bundle.putString("DepartmentNum", treeNode.getNumber().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);

            }
        });

    }

    // Adds every descendant of the given department, depth first.
    private void collectChildren(String s) {
        // Ids are compared as the strings of their int values. Parent links must form a tree: a
        // department that is its own ancestor would recurse without end. Each level scans the
        // whole list.
        int i, len = allUsers.size();
        for (i = 0; i < len; i++) {
            if (s.equals(String.valueOf(allUsers.get(i).getPid()))) {
                selectedUsers.add((allUsers.get(i)));
                collectChildren(String.valueOf(allUsers.get(i).getId()));
            }
        }
    }

    /**
     * Adds only the first department whose id matches; with no match nothing is added.
     */
    private void collectDepartment(String s) {
        int i, len = allUsers.size();
        for (i = 0; i < len; i++) {
            if (s.equals(String.valueOf(allUsers.get(i).getId()))) {
                selectedUsers.add((allUsers.get(i)));
                break;
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_manager;
    }

    @Override
    protected void releaseData() {
    }

    private class DepartmentListCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(DepartmentManagerAC.this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String response, int id) {
            SwipeLayoutManager.getInstance().closeOpened();
            try {
                JSONObject orgContact = new JSONObject(response);
                departmentBean = new DepartmentBean();
                departmentBean.setRetCode(orgContact.getInt("retCode"));
                departmentBean.setMessage(orgContact.getString("message"));
                // Unlike DepartmentAC, there is no empty-object fallback here: without data, the
                // 200 and 500103 branches throw, and the catch below only logs the exception.
                JSONObject jsonObject = orgContact.optJSONObject("data");

                switch (departmentBean.getRetCode()) {
                    case 200:
                        JSONArray jsonArray = jsonObject.getJSONArray("code");
                        // Both lists are replaced, and entry i in each comes from the same JSON
                        // element.
                        allUsers = new ArrayList<>();
                        items = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            User user = new User();
                            JSONObject json = jsonArray.getJSONObject(i);
                            user.setId(json.getInt("department_id"));
                            user.setTitle(json.getString("department_name"));
                            user.setPid(json.getInt("p_code"));
                            user.setLevel(json.getInt("level"));
                            user.setOrder(json.getInt("order"));
                            user.setNumber(json.getInt("number"));
                            allUsers.add(user);

                            items.add(new TreeNode(json.getInt("department_id") + "", json.getInt("p_code") + "", json.getString("department_name"), json.getInt("number") + ""));
                        }
                        // The tree is rebuilt only after every element has parsed; an exception
                        // partway through leaves allUsers partly filled and the earlier tree
                        // shown.
                        setupList();
                        break;
                    case 500103:// 登陆过期
                        String offlineTime = jsonObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(DepartmentManagerAC.this, offlineTime);
                        break;
                    default:
                        Toast.makeText(DepartmentManagerAC.this, departmentBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
