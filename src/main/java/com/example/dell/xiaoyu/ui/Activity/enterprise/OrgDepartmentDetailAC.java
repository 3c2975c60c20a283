/*
 * Edits one enterprise department. The screen fills its name field and member count from intent
 * extras, lets the user pick a new parent department on a second screen, and saves or deletes
 * through POST requests. Candidate parents come from the "list" extra, minus every entry whose id
 * appears in "list2". onActivityResult turns the picker's returned id into selectedParentIndex,
 * which updateDepartment then reads. Save and delete share DepartmentUpdateCallback, so on a 200
 * reply either one sets RESULT_OK and closes the screen.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.User;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgDepartmentDetailAC extends BaseActivity {
    @BindView(R.id.department_detail_back)
    ImageButton departmentDetailBack;
    @BindView(R.id.department_detail_name)
    EditText departmentDetailName;
    @BindView(R.id.department_detail_num)
    TextView departmentDetailNum;
    @BindView(R.id.department_detail_parent_name)
    TextView departmentDetailParentName;
    @BindView(R.id.btn_del_department)
    Button btnDelDepartment;
    private String departmentId;
    /**
     * Candidate parent departments: filled from the "list" extra in initView, then stripped of
     * excluded entries; selectedParentIndex indexes into this list after that filtering.
     */
    private List<User> departmentUsers = new ArrayList<>();

    /**
     * The "list2" extra as received; it is forwarded to the parent picker and, when no parent is
     * picked, searched for this department's own entry so its current parent, level and order can
     * be resent.
     */
    private ArrayList<User> excludedUsers;
    /**
     * Index into departmentUsers of the chosen parent; stays -1 until the picker returns, so a save
     * without picking keeps the current parent.
     */
    private int selectedParentIndex = -1;
    /**
     * Read from the "code" extra and only passed to the parent picker as "enterpriseId"; both
     * requests send the inherited companyCode instead.
     */
    private String enterpriseId;

    /**
     * Handles the replies to both the update and delete requests: retCode 200 closes the screen
     * with RESULT_OK, 500103 shows the forced-logout dialog, and anything else toasts the server
     * message.
     */
    private class DepartmentUpdateCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(OrgDepartmentDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {

            try {
                JSONObject object = new JSONObject(response);
                int retCode = object.getInt("retCode");
                String message = object.getString("message");
                // A missing or non-object "data" is treated as an empty object, so a 200 reply
                // still closes the screen and an error reply still shows its message.
                JSONObject data = object.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }

                if (retCode == 200) {
                    setResult(RESULT_OK);
                    ToastUtil.showToast(OrgDepartmentDetailAC.this, message);
                    finish();
                } else if (retCode == 500103) {
                    // If "data" was absent, getString throws here and the JSONException is only
                    // printed, so no dialog is shown.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OrgDepartmentDetailAC.this, offlineTime);
                } else {
                    Toast.makeText(OrgDepartmentDetailAC.this, message, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing retCode or message lands here; the trace is printed
                // and the screen stays open with no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_department_detail;
    }

    @Override
    protected void initView() {
        departmentId = getIntent().getStringExtra("DepartmentId");
        enterpriseId = getIntent().getStringExtra("code");
        // The caller supplies both list extras; the unchecked casts assume they hold User objects.
        departmentUsers.addAll((List<User>) getIntent().getSerializableExtra("list"));
        excludedUsers = (ArrayList<User>) getIntent().getSerializableExtra("list2");
        // 去除 list2 中的部门，剩余的才可选作上级部门
        for (int i = 0; i < excludedUsers.size(); i++) {
            // Walking the candidates backwards keeps indices valid after remove(j), and every
            // duplicate of an excluded id is removed; e.g. ids 1,2,3,4 with list2 holding 3 leave
            // 1,2,4.
            for (int j = departmentUsers.size() - 1; j >= 0; j--) {
                if (departmentUsers.get(j).getId() == excludedUsers.get(i).getId()) {
                    departmentUsers.remove(j);
                }
            }

        }
        departmentDetailName.setText(getIntent().getStringExtra("DepartmentName"));
        // E.g. a "DepartmentNum" of "5" shows as "5人".
        departmentDetailNum.setText(getIntent().getStringExtra("DepartmentNum") + "人");
    }


    @OnClick({R.id.btn_del_department, R.id.department_detail_back, R.id.department_detail_save, R.id.department_detail_parent_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_del_department:
                // The delete request is sent only from onConfirm, and the dialog is dismissed
                // right after the request starts, before any reply arrives.
                new FingerDialog(this, "提示", "删除部门后，该部门员工将纳入上级部门，确定删除该部门吗？", false) {
                    @Override
                    public void onConfirm() {
                        deleteDepartment();
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                }.show();
                break;
            case R.id.department_detail_back:
                finish();
                break;

            case R.id.department_detail_parent_ll:
                Intent intentParent = new Intent(this, OrganizationStructureSelectAC.class);
                intentParent.putExtra("enterpriseId", enterpriseId);
                intentParent.putExtra("list2", excludedUsers);
                intentParent.putExtra("type", 3);
                startActivityForResult(intentParent, 2);
                break;
            case R.id.department_detail_save:
                // Blank or whitespace-only names are rejected; the length check and the request
                // use the trimmed name.
                String name = departmentDetailName.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtil.showToast(this, "部门名称为1-12个字");
                } else {
                    // Length counts UTF-16 chars after trimming: "  研发部 " becomes "研发部", length 3,
                    // and is sent, while a 13-char name gets the same toast as an empty one.
                    if (name.length() > 12) {
                        ToastUtil.showToast(this, "部门名称为1-12个字");

                    } else {
                        updateDepartment(name);

                    }
                }
                break;
        }
    }

    /**
     * Sends the trimmed name, department, company, user and parent fields as a form POST with the
     * loginToken header; the outcome arrives in DepartmentUpdateCallback.
     */
    private void updateDepartment(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("departmentId", departmentId);
        params.put("departmentName", name);
        params.put("companyCode", companyCode);
        // With a parent picked, pCode, level and order come from it: level and order are the
        // parent's plus one, e.g. a parent at level 2 gives level 3.
        params.put("userId", userId);
        if (selectedParentIndex >= 0) {
            params.put("pCode", departmentUsers.get(selectedParentIndex).getId()+ "");
            params.put("level", departmentUsers.get(selectedParentIndex).getLevel() + 1 + "");
            params.put("order", departmentUsers.get(selectedParentIndex).getOrder() + 1 + "");
        } else {
            // No parent picked: the department's own parent, level and order (from "list2") are
            // sent unchanged.
            for (User user : excludedUsers) {
                // The department is matched by the string form of each id, e.g. id 15 matches
                // "15"; if no entry matches, pCode, level and order are left out of the request.
                if ((user.getId() + "").equals(departmentId)) {
                    params.put("pCode", user.getPid() + "");
                    params.put("level", user.getLevel() + "");
                    params.put("order", user.getOrder() + "");
                }
            }
        }
        String url = String.format(NetField.ENTERPRISE, "department/updaeDepartment?");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new DepartmentUpdateCallback());
    }

    /**
     * Only the department id and company code are sent; through the shared callback a 200 reply
     * closes the screen with RESULT_OK.
     */
    private void deleteDepartment() {
        Map<String, String> params = new HashMap<>();
        params.put("departmentId", departmentId);
        params.put("companyCode", companyCode);
        String url = String.format(NetField.ENTERPRISE, "department/delete?");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new DepartmentUpdateCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child returning RESULT_OK with data is handled as a
        // parent pick whatever its request code.
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    // A missing "id" extra defaults to 0; if no candidate has the returned id,
                    // selectedParentIndex keeps its previous value.
                    long id = data.getLongExtra("id", 0);


                    for (int i = 0, size = departmentUsers.size(); i < size; i++) {
                        if (departmentUsers.get(i).getId() == id) {
                            selectedParentIndex = i;
                            break;
                        }
                    }

                    // Nothing is shown until a candidate has been selected.
                    if (selectedParentIndex >= 0) {
                        departmentDetailParentName.setText(departmentUsers.get(selectedParentIndex).getTitle());
                    }
                }
        }
    }
}
