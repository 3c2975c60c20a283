/*
 * Collects a department name and a parent department, then posts them to create the department.
 * Tapping re_bumen opens OrganizationStructureSelectAC for a result. onActivityResult stores the
 * chosen parent's id, pid, level and order, and the pid also serves as the flag that a parent was
 * chosen. The add button validates the name and the choice before addDepartment sends the form,
 * and a 200 reply closes the screen with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.User;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgDepartmentAddAC extends BaseActivity {

    /**
     * The index returned as "aInt" by the selection screen; it looks up the parent in departments.
     */
    private int selectedIndex = 0;
    /**
     * 上级部门id
     */
    private long parentId;
    /**
     * 上级部门的pid，-1 表示尚未选择
     */
    private int  parentPid = -1;
    /**
     * level and order hold the chosen parent's values; the request sends each one plus one.
     */
    private int level;
    private int order;
    private String   enterpriseCode;
    /**
     * Taken from the "list" extra, and selectedIndex indexes it directly.
     */
    private ArrayList<User> departments;
    @BindView(R.id.ed_department_name)
    EditText   edDepartmentName;
    @BindView(R.id.re_bumen)
    RelativeLayout rl_bumen;
    @BindView(R.id.tv_bumen)
    TextView   tv_bumen;

    public OrgDepartmentAddAC() {
    }

    @Override
    protected void initView() {
        enterpriseCode = getIntent().getStringExtra("code");
        // The cast is unchecked, so the "list" extra must hold an ArrayList of User.
        departments = (ArrayList<User>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_add;
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.department_add_back, R.id.btn_add_department,R.id.re_bumen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.department_add_back:  //返回
                finish();
                break;
            case R.id.btn_add_department:  //新建部门确定按钮
                // The empty check, the length check and the request all use the trimmed name.
                String name = edDepartmentName.getText().toString().trim();
                // Names must be 1 to 12 characters long after trimming: "  Sales  " becomes
                // "Sales" (5 characters) and passes, while a 13-character name gets the same toast
                // and is refused.
                if (name.equals("")) {
                    ToastUtil.showToast(this,"部门名称为1-12个字");
                    return;
                }
                if(name.length()>12){
                    ToastUtil.showToast(this,"部门名称为1-12个字");
                    return;
                }
                // parentPid stays -1 until a parent is picked, so adding is refused before that.
                if (parentPid==-1){
                    ToastUtil.showToast(this,"请选择上级部门");
                    return;
                }
                addDepartment(name);
                break;

            case R.id.re_bumen:
                //选择上级部门
                Intent intent = new Intent(OrgDepartmentAddAC.this, OrganizationStructureSelectAC.class);
                intent.putExtra("enterpriseId", enterpriseCode);
                intent.putExtra("type", 2);
                // Request code 1. onActivityResult does not check it, so any RESULT_OK reply with
                // data is taken as a parent selection.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous choice.
        if (resultCode == RESULT_OK && data != null) {
            selectedIndex = data.getIntExtra("aInt", 0);
            // selectedIndex must be a valid index into departments, and the pid is narrowed to
            // int.
            parentPid= (int) departments.get(selectedIndex).getPid();
            // departmentId must be a decimal string; parseLong throws on null or any other text.
            parentId = Long.parseLong(data.getStringExtra("departmentId"));
            tv_bumen.setText(data.getStringExtra("departmentName"));
            level = data.getIntExtra("level", 0);
            order = data.getIntExtra("order", 0);

        }
    }

    private void addDepartment(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("departmentName", name);//部门名称
        map.put("companyCode", companyCode);//公司id
        // pCode is the parent's department id, not its pid.
        map.put("pCode", parentId + "");  //父级部门id
        map.put("userId", userId);//当前用户id
        // The new department sits one step below its parent: a parent at level 2 with order 4
        // gives level 3 and order 5.
        map.put("level", (level + 1) + ""); //部门级别
        map.put("order", (order + 1) + "");
        String param = "department/addDepartment?";
        String url = String.format(NetField.ENTERPRISE, param);
        com.zhy.http.okhttp.builder.PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(map);
        postRequestBuilder.addHeader("loginToken", token);
        postRequestBuilder.url(url);
        postRequestBuilder.id(100);
        postRequestBuilder.build().execute(new DepartmentAddCallback());
    }

    private class DepartmentAddCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(OrgDepartmentAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            String responses = response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // A missing or non-object "data" is treated as an empty object, so a 200 reply
                // still closes the screen and an error reply still shows its message.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                if (retCode == 200) {
                    // Setting the result before finish lets the opening activity see RESULT_OK.
                    setResult(RESULT_OK);
                    ToastUtil.showToast(OrgDepartmentAddAC.this, message);
                    finish();
                } else if (retCode == 500103) {
                    String offlineTime = null;
                    offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OrgDepartmentAddAC.this, offlineTime);
                } else {
                    Toast.makeText(OrgDepartmentAddAC.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
