/*
 * Shows the users of one department of the current company in a list. initView reads the
 * department id and name from the launching intent, sets the title bar and builds a loading
 * dialog. onCreate then attaches a RecyclerView to userDataList and calls getDepartmentUser, which
 * shows the dialog and sends the company code, department id and login token to the enterprise
 * endpoint. UserListCallback closes the dialog. On a 200 reply it turns each user record into a
 * row map, appends it to userDataList and rebinds the list; other codes either upload an offline
 * time or show the server message.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertBean;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.DepartmentUserAdapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/*
部门下面的用户列表
 */
public class DepartmentUserAC extends BaseActivity {

    /**
     * Set to this activity in initView and used as the context for the dialog, layout managers,
     * adapters and toasts.
     */
    private Context context;

    @BindView(R.id.titlebar)
    Titlebar titlebar;

    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    private DepartmentUserAdapter adapter;



    private DepartmentUsertBean userBean;

    private DepartmentUsertCode userCode;
    private ArrayList<DepartmentUsertCode> userCodeList;

    /**
     * Row maps the adapter displays; the success callback only appends to it and nothing in this
     * class clears it.
     */
    private ArrayList<HashMap<String, Object>> userDataList;

    /**
     * Taken from the "DepartmenId" extra and sent as the departmentId request parameter.
     */
    private String departmentId;

    /**
     * Built once in initView, shown when the request starts and cancelled in both callback paths.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.department_user_ac;
    }


    @Override
    protected void initView() {
        context = this;

        Intent intent = getIntent();
        Bundle bundleIntent = intent.getExtras();
        // Extras are required: a launch without them makes getExtras return null, and this line
        // throws.
        departmentId = bundleIntent.getString("DepartmenId");
        String departmentName = bundleIntent.getString("DepartmenName");

        titlebar.setActivity(this);
        titlebar.setTvTitle(departmentName);
        titlebar.setDefaultBackground();

        //加载中控件
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(context);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

    }



    @Override
    protected void releaseData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs context and recylerview to be set by the time super.onCreate returns; otherwise
        // the layout manager and adapter are built with null.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(manager);
        recylerview.setHasFixedSize(true);

        userDataList = new ArrayList<>();
        adapter = new DepartmentUserAdapter(context, userDataList);
        recylerview.setAdapter(adapter);

        getDepartmentUser();

    }



    //查询部门下面的用户
    private void getDepartmentUser() {
        // The dialog is shown before the request so that either callback can cancel it.
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("companyCode", BaseActivity.companyCode);
        map.put("departmentId", departmentId);
        // NetField.ENTERPRISE is a format string; the path segment, ending in "?", is substituted
        // into it.
        String url = String.format(NetField.ENTERPRISE, "department/departmentUser?");
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(map);
        builder.addHeader("loginToken", token);
        builder.url(url)
               .id(100)
               .build()
               .execute(new UserListCallback());

    }


    private class UserListCallback extends com.zhy.http.okhttp.callback.StringCallback {


        @Override
        public void onError(Call call, Exception e, int id) {
            // Any failure to reach the server ends the loading state and shows a generic network
            // error toast.
            loadingDialog.cancel();
            e.printStackTrace();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();

        }


        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            userBean = new DepartmentUsertBean();
            try {
                JSONObject object =new JSONObject(response);
                userBean.setRetCode(object.getInt("retCode"));
                userBean.setMessage(object.getString("message"));

                // "data" is read before retCode is checked; a reply without a data object leaves
                // obj null, so the other codes still show the server's message.
                JSONObject obj = object.optJSONObject("data");

                if(userBean.getRetCode()==200){
                    JSONArray array = obj.getJSONArray("code");

                    userCodeList = new ArrayList<>();

                    for(int i=0; i<array.length(); i++){
                        userCode = new DepartmentUsertCode();
                        JSONObject obj_code = array.getJSONObject(i);
                        userCode.setMobile_phone(obj_code.getString("mobile_phone"));
                        userCode.setUser_head_img(obj_code.getString("user_head_img"));
                        userCode.setDepartment_name(obj_code.getString("department_name"));
                        // Prefers the department-specific name: a record with departUserName "A"
                        // and true_name "B" is listed as "A", and true_name is needed only when
                        // departUserName is absent.
                        if(obj_code.has("departUserName")){
                            userCode.setTrue_name(obj_code.getString("departUserName"));
                        }else {
                            userCode.setTrue_name(obj_code.getString("true_name"));
                        }
                        userCodeList.add(userCode);


                        // Flattens the bean into the key/value row form that DepartmentUserAdapter
                        // is constructed with.
                        HashMap<String, Object> row = new HashMap<>();
                        row.put("tv_name", userCode.getTrue_name());
                        row.put("tv_phone", userCode.getMobile_phone());
                        row.put("tv_department", userCode.getDepartment_name());
                        row.put("user_img", userCode.getUser_head_img());

                        userDataList.add(row);
                    }

                    //用户列表
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    recylerview.setLayoutManager(manager);
                    recylerview.setHasFixedSize(true);

                    // A new adapter over the same userDataList is attached so the appended rows
                    // are displayed.
                    adapter = new DepartmentUserAdapter(context, userDataList);
                    recylerview.setAdapter(adapter);

                }else if(userBean.getRetCode() == 500103){
                    String offlineTime = obj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context,offlineTime);
                } else {
                    // Any other code shows the server's message as a toast.
                    Toast.makeText(context, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

        }



    }




}
