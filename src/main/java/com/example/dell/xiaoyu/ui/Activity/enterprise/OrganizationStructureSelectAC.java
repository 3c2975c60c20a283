/*
 * Shows the company's department tree in a list and hands a chosen department back to the calling
 * screen, in one of three modes taken from the "type" extra. initView reads the extras and calls
 * loadDepartmentList, whose response DepartmentCallback turns into userList and treeNodes before
 * setupAdapter wires the row listeners. The same callback class also handles the member update
 * sent by updateMemberDepartment, and the shared requestType field tells it which reply it is
 * reading. A row tap stores departmentId and departmentName; mode 1 sends them on confirm, while
 * modes 2 and 3 return them at once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationStructureSelectAC extends BaseActivity {

    /**
     * Filled by the binding class before initView runs; setupAdapter gives it a new adapter on
     * each successful list load.
     */
    @BindView(R.id.organization_struct_select_recyclerView)
    ListView listView;
    @BindView(R.id.organization_struct_select_confirm)
    TextView confirm;

    // 1: update a member's department, 2: pick a department, 3: pick a department not in "list2"
    private int selectType;
    /**
     * Comes from the "enterpriseId" extra and is sent only with the department list request.
     */
    private String companyCode;
    private String memberId;
    private DepartmentAdapter  departmentAdapter;
    /**
     * Replaced, not appended to, by each successful list response, then handed to the adapter.
     */
    private List<TreeNode> treeNodes = new ArrayList<>();
    // 1: department list request, 3: member update request
    private int requestType;
    /**
     * The tapped node's id as a string; it stays null until a row is tapped, and confirm refuses
     * to send while it is null.
     */
    private String departmentId;
    private DepartmentBean departmentBean;
    /**
     * Built in the same order as treeNodes from the same JSON; mode 2 searches it for a
     * department's level and order.
     */
    private ArrayList<User> userList;
    private String departmentName;
    /**
     * Set only in mode 3; the ids of these users are compared with department ids.
     */
    private ArrayList<User> selectedUsers;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orgnization_stru_select;
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which matches no branch below: confirm stays visible, nothing
        // else is read, and the list still loads.
        selectType = getIntent().getIntExtra("type", 0);
        companyCode = getIntent().getStringExtra("enterpriseId");
        if (selectType == 1) {
            memberId = getIntent().getStringExtra("memberId");
        } else if (selectType == 2) {
            // Modes 2 and 3 return on the row tap itself, so the confirm button has no use there.
            confirm.setVisibility(View.GONE);
        } else if (selectType == 3){
            confirm.setVisibility(View.GONE);
            selectedUsers = (ArrayList<User>) getIntent().getSerializableExtra("list2");
        }
        loadDepartmentList();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Confirm calls updateMemberDepartment whatever the mode; it is reachable only in modes where
     * initView left it visible.
     */
    @OnClick({R.id.organization_struct_select_confirm, R.id.organization_struct_select_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.organization_struct_select_confirm:
                updateMemberDepartment();
                break;
            case R.id.organization_struct_select_back:
                finish();
                break;
        }
    }

    private void loadDepartmentList() {

        // Set before sending because both requests share DepartmentCallback and request id 100;
        // the callback branches on this field when the reply arrives.
        requestType = 1;
        Map<String, String> params = new HashMap<String, String>();
        params.put("companyCode", companyCode);
        // NetField.ENTERPRISE is a format string whose placeholder takes the endpoint path, with
        // "?" appended to it.
        String url = String.format(NetField.ENTERPRISE, "department/listUserDepartment"+"?");
        // The loginToken header uses the token field inherited from BaseActivity.
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new DepartmentCallback());
    }


    private class DepartmentCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // The list is left as it was; nothing is retried.
            Toast.makeText(OrganizationStructureSelectAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Closes any swiped-open row tracked by the shared SwipeLayoutManager singleton before
            // the view may be rebuilt.
            SwipeLayoutManager.getInstance().clearOpened();
            String log = response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response);
                departmentBean = new DepartmentBean();
                // A missing retCode or message throws into the catch below, so the reply is
                // dropped without a toast.
                departmentBean.setRetCode(jsonObject.getInt("retCode"));
                departmentBean.setMessage(jsonObject.getString("message"));
                // "data" is read before the code is checked and may be absent, in which case it
                // is null.
                JSONObject data = jsonObject.optJSONObject("data");
                if (departmentBean.getRetCode() == 200) {
                    if (requestType == 1)
                    {
                        // Each element of the "code" array must have all six fields; one missing
                        // field throws, the catch skips setupAdapter, and the list keeps its old
                        // adapter.
                        JSONArray departmentArray = data.getJSONArray("code");
                        userList = new ArrayList<>();
                        treeNodes = new ArrayList<>();
                        for (int i = 0; i < departmentArray.length(); i++)
                        {
                            User user = new User();
                            JSONObject department = departmentArray.getJSONObject(i);
                            user.setId(department.getInt("department_id"));
                            user.setTitle(department.getString("department_name"));
                            user.setPid(department.getInt("p_code"));
                            user.setLevel(department.getInt("level"));
                            user.setOrder(department.getInt("order"));
                            user.setNumber(department.getInt("number"));
                            userList.add(user);
                            // Ids, parent ids and counts are turned into strings, e.g.
                            // department_id 12, p_code 3, number 5 give the node ("12", "3", name,
                            // "5").
                            treeNodes.add(new TreeNode(department.getInt("department_id") + "", department.getInt("p_code") + "", department.getString("department_name"), department.getInt("number") + ""));
                        }
                        setupAdapter();
                    } else if (requestType == 3)
                    {
                        // A successful update returns only the picked department's name, under
                        // "name", then closes.
                        Intent intent = new Intent();
                        intent.putExtra("name", departmentName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else
                {
                    // Code 500103 shows the forced-logout dialog, passing offlineTime, or an empty
                    // string when data is absent.
                    if (departmentBean.getRetCode() == 500103) {
                        String time = data != null ? data.optString("offlineTime") : "";
                        AccountUtils.showForceLogoutDialog(OrganizationStructureSelectAC.this,time);
                    } else {
                        Toast.makeText(OrganizationStructureSelectAC.this, departmentBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the member's new department. It uses currentCompanyCode rather than the "enterpriseId"
     * extra; if no row was picked yet it asks for one and sends nothing.
     */
    private void updateMemberDepartment() {
        // departmentId is set only by onDepartmentSelected, so nothing is sent until a row has
        // been tapped.
        if (departmentId == null) {
            Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
            return;
        }
        requestType = 3;
        Map<String, String> params = new HashMap<String, String>();
        // Reads the static BaseActivity.companyCode, not the companyCode field filled from this
        // activity's extras.
        params.put("companyCode", BaseActivity.companyCode);
        params.put("memberId", memberId + "");
        params.put("departmentId", departmentId);
        String url = String.format(NetField.ENTERPRISE, "user/updateMember"+"?");
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new DepartmentCallback());
    }

    private void setupAdapter() {
        departmentAdapter = new DepartmentAdapter(listView, OrganizationStructureSelectAC.this, treeNodes, 100, 2);
        listView.setAdapter(departmentAdapter);
        departmentAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(TreeNode node, int position) {
              String log = node.getName();
            }
        });
        departmentAdapter.setOnDepartmentSelectListener(new DepartmentSelectListener() {
            @Override
            public void onDepartmentSelected(TreeNode node, int position) {
                String log = node.getName();
                // Stored in every mode before branching, so a mode 1 tap also sets what confirm
                // will send.
                departmentId = node.getId().toString();
                departmentName = node.getName();
                // Mode 1 only highlights the row; the request waits for the confirm button.
                if (selectType == 1)
                    departmentAdapter.selectItem(position);
                else if (selectType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("departmentName", departmentName);
                    intent.putExtra("departmentId", departmentId);
                    // Looks up the first userList entry whose id, as a string, equals
                    // departmentId, e.g. "12"; if none matches, level and order are left out of
                    // the result.
                    for (int i = 0; i < userList.size(); i++) {
                        if ((userList.get(i).getId() + "").equals(departmentId)) {
                            intent.putExtra("level", userList.get(i).getLevel());
                            intent.putExtra("order", userList.get(i).getOrder());
                            break;
                        }
                    }
                    // position is the row index the adapter reported for the tap.
                    intent.putExtra("aInt",position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else if (selectType == 3){
                    // A tapped department already among list2's ids is ignored: no result is set
                    // and the screen stays open.
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        if ((selectedUsers.get(i).getId() + "").equals(node.getId().toString())) {
                            return;
                        }
                    }

                    Intent intent = new Intent();
                    // Returned as a long under "id", unlike mode 2, which returns the id as a
                    // string.
                    intent.putExtra("id", Long.parseLong(departmentId));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }


        });
        // Mode 1 turns on the adapter's select mode; mode 3 gives it list2's ids as strings so the
        // adapter can mark them.
        if (selectType == 1)
            departmentAdapter.setSelectMode(true);
        else if (selectType == 3) {
            List<String> departmentSelectedIds = new ArrayList<>();
            for (int i = 0; i < selectedUsers.size(); i++) {
                departmentSelectedIds.add(selectedUsers.get(i).getId() + "");
            }
            departmentAdapter.setSelectedIds(departmentSelectedIds);
        }
    }
}
