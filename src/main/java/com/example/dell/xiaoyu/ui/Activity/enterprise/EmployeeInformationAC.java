/*
 * Shows one enterprise member's details and lets the viewer rename the member, pick another
 * department, open the member's locks screen or remove the member. onCreate fills the views from
 * the launching intent's extras, masks the phone number, and then loads the lock count and
 * department list from the server. Each server call sets requestType and sends a POST whose
 * MemberInfoCallback copies that value, so a single callback class handles each reply by type. A
 * successful change sets dataChanged, and leaving by the back view or the back key then reports
 * RESULT_OK to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeInformationAC extends BaseActivity {

    /**
     * Set to this activity in initView. The callback uses it for toasts and dialogs.
     */
    private Context context;
    /**
     * Tells the shared callback which request answered: 1 load info, 2 remove, 3 department pick,
     * 4 rename. Each callback keeps the value that was set when its request was sent.
     */
    private int requestType;
    private String enterpriseId;
    private String departmentId;
    /**
     * Becomes true after a confirmed change; back navigation reports RESULT_OK only when it is
     * set.
     */
    private boolean dataChanged;
    /**
     * The member role from the extras: 1 shows the admin labels and any other value shows the
     * member labels. It is also passed on to the locks screen.
     */
    private int role;
    private String memberId;
    private String memberName;
    /**
     * The name sent in the last rename request, shown on tv_master_name when that request
     * succeeds.
     */
    private String newDepartmentName;
    /**
     * Filled with department_name and department_id maps from the udInfo array of each successful
     * info load, and read by position through selectedIndex.
     */
    private ArrayList<HashMap<String,Object>> departments;
    private int selectedIndex;

    @BindView(R.id.tv_master_name)
    TextView tv_master_name;
    @BindView(R.id.tv_master_phone)
    TextView tv_master_phone;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_lock_num)
    TextView tv_lock_num;
    @BindView(R.id.re_lock_num)
    LinearLayout re_lock_num;
    @BindView(R.id.tv_delete_user)
    TextView tv_delete_user;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.avatar_image)
    ImageView bbb;
    @BindView(R.id.tv_per)
    TextView tvPer;
    @BindView(R.id.tv_master_img)
    ImageView tv_master_img;
    @BindView(R.id.re_departmentt)
    LinearLayout re_departmentt;
    @BindView(R.id.ll_update_name)
    LinearLayout ll_update_name;

    public EmployeeInformationAC() {
    }

    @OnClick({R.id.employee_information_back,R.id.re_lock_num,R.id.ll_update_name, R.id.tv_delete_user,R.id.re_departmentt})
    public void lick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.employee_information_back:
                if(dataChanged){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.re_lock_num:
                intent = new Intent(context, EmployeeLockAC.class);
                Bundle bundle=new Bundle();
                bundle.putString("tv_name", tv_master_name.getText().toString());
                bundle.putString("lick_id", memberId);
                bundle.putString("name", memberName);
                bundle.putInt("role", role);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
                break;
            case R.id.ll_update_name:
                // The dialog's input arrives as mobile. A blank value, or one longer than 20
                // characters, only shows a toast; anything else is sent as the new name. The
                // dialog closes in all three cases.
                FingerDialog dialog = new FingerDialog(this,"修改名称","",tv_master_name.getText().toString()) {
                    @Override
                    public void onVerified(String mobile) {
                        if(mobile.trim().length()==0){
                            Toast.makeText(EmployeeInformationAC.this,"昵称为1-12个字",Toast.LENGTH_SHORT).show();
                        } else if(mobile.length()>20){
                            Toast.makeText(EmployeeInformationAC.this,"昵称为1-12个字",Toast.LENGTH_SHORT).show();
                        } else {
                            updateDepartmentName(mobile);
                        }
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                dialog.show();
                break;
            case R.id.tv_delete_user:
                new FingerDialog(this,"提示","确定删除该成员吗？",false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        // 2 is sent as the removal type to the server, and a successful reply
                        // closes this screen.
                        removeMember(2);
                        dismiss();
                    }
                }.show();
                break;
            case R.id.re_departmentt:
                // type 1 and memberId go to the picker, and the picked department's name comes
                // back in the "name" extra.
                intent=new Intent(this,OrganizationStructureSelectAC.class);
                intent.putExtra("enterpriseId",enterpriseId);
                intent.putExtra("memberId",memberId);
                intent.putExtra("type",1);
                startActivityForResult(intent,2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the started screen returned RESULT_OK, so a canceled result
        // changes nothing.
        if(resultCode==RESULT_OK){
            if(requestCode == 1){
                // Reloads so the lock count reflects any changes made on the locks screen.
                loadMemberInfo();
            }
            if(requestCode==2){
                if(data!=null){
                    // Only the label changes here, taken from the returned name; this screen sends
                    // no request for it.
                    dataChanged = true;
                    tv_department.setText(data.getStringExtra("name"));
                }
            }
        }
    }

    private void loadMemberInfo(){
        // requestType is set before the callback is created so that the callback copies the value
        // 1.
        requestType = 1;
        Map<String,String> params = new HashMap<>();
        params.put("companyCode",companyCode);
        params.put("memberId",memberId);
        // master is 1 when the viewer is looking at their own record and 0 otherwise; userId comes
        // from the base class.
        if (memberId.equals(userId)) {
            params.put("master","1");
        } else {
            params.put("master","0");
        }
        String url = String.format(NetField.ENTERPRISE,"user/getMember?");
        // Every request uses id 100, so the callback cannot tell replies apart by id and uses its
        // copied requestType instead.
        OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new MemberInfoCallback());
        url += "--" + params.toString();
    }

    private void updateDepartmentName(String newName){
        // Kept so the success branch can show the new name without reading it back from the
        // response.
        this.newDepartmentName = newName;
        requestType = 4;
        Map<String,String> params = new HashMap<>();
        params.put("departmentId",departmentId);
        params.put("userId",memberId);
        params.put("departmentTrueName",newName);
        String url = String.format(NetField.ENTERPRISE,"department/updDepartmentTrueName");
        OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new MemberInfoCallback());
        url += "--" + params.toString();
    }

    private void removeMember(int type){
        // onCreate hides the delete button on the viewer's own record, so this is reached only for
        // other members.
        requestType = 2;
        Map<String,String> params = new HashMap<>();
        params.put("userId",memberId);
        params.put("placeCode",companyCode);
        params.put("grandId",userId);
        params.put("type",String.valueOf(type));   //type == 2 删除成员
        String url = String.format(NetField.ENTERPRISE,"user/removeMember");
        OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new MemberInfoCallback());
        url += "--" + params.toString();
    }

    @Override
    protected void releaseData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.employee_information_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        tv_master_name.setText(bundle.getString("tv_name"));
        memberId = bundle.getString("lick_id");
        memberName = bundle.getString("name");
        departmentId = bundle.getString("department_id") ;
        enterpriseId = bundle.getString("code");
        departments = new ArrayList<>();
        if (memberId.equals(userId)) {
            tv_delete_user.setVisibility(View.GONE);
        } else {
            tv_delete_user.setVisibility(View.VISIBLE);
        }
        role = bundle.getInt("role");
        if(role == 1){
            tag.setText("管理员");
            tvPer.setText("管理员权限");
        } else {
            tag.setText("成员");
            tvPer.setText("使用权限");
        }
        String phoneno = bundle.getString("tv_phone");
        if (TextUtils.isEmpty(phoneno)) {
        } else {
            // Numbers longer than six characters get positions 3 to 6 replaced; for example,
            // 12345678901 becomes 123****8901. Shorter or empty numbers leave tv_master_phone as
            // the layout set it.
            if(phoneno.length() > 6){
                StringBuilder phoneStr = new StringBuilder();
                for (int i = 0; i < phoneno.length(); i++) {
                    char charAt = phoneno.charAt(i);
                    if (i >= 3 && i <= 6) {
                        phoneStr.append('*');
                    } else {
                        phoneStr.append(charAt);
                    }
                }
                this.tv_master_phone.setText(phoneStr.toString());
            }
        }
        tv_department.setText(bundle.getString("tv_department"));
        // context is set in initView; this reads it and assumes BaseActivity calls initView
        // during super.onCreate.
        RequestBuilder<Drawable> load = Glide.with(context).load(bundle.getString("user_img"));
        // Memory and disk caching are both turned off, so the avatar is fetched again each time.
        // The default avatar shows while the image loads.
        load.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar));
        load.into(tv_master_img);
        // This runs after the extras are read because the request needs memberId.
        loadMemberInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same exit as the back view: it returns RESULT_OK only after a change and consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(dataChanged){
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        context = this;
    }

    private class MemberInfoCallback extends StringCallback {
        /**
         * The value is copied when the callback is built, right before execute, so a later request
         * that changes the activity's requestType does not change how an earlier reply is handled.
         */
        private final int requestType = EmployeeInformationAC.this.requestType;
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // A network failure only shows a toast, so no state changes and the screen stays open.
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // A response without "data" leaves data null; only the branches that read it
                // then fail into the catch below.
                JSONObject data = jsonObject.optJSONObject("data");
                // On success the branch is chosen by the copied type. Type 3 reads the department
                // at selectedIndex from the list that type 1 loads fill.
                if(retCode == 200){
                    if(requestType == 1){
                        tv_lock_num.setText(data.getString("number")+"台");
                        JSONArray array = data.getJSONArray("udInfo");
                        JSONObject jo;
                        for(int i=0;i<array.length();i++){
                            jo = (JSONObject) array.get(i);
                            HashMap<String,Object> map = new HashMap<>();
                            map.put("department_name",jo.getString("department_name"));
                            map.put("department_id",jo.getString("department_id"));
                            departments.add(map);
                        }
                    } else if(requestType == 2){
                        dataChanged = true;
                        Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else if(requestType == 3){
                        dataChanged = true;
                        tv_department.setText(departments.get(selectedIndex).get("department_name").toString());
                        Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show();
                    }  else if(requestType == 4){
                        dataChanged = true;
                        tv_master_name.setText(newDepartmentName);
                        Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show();
                    }
                } else if(retCode == 500103){
                    // Code 500103 passes the offlineTime from data to the forced logout dialog.
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context,offlineTime);
                } else {
                    // A failed removal shows the server message in a dialog that the user must
                    // dismiss; other failures use a toast.
                    if(requestType == 2){
                        new ConfirmDialog2(EmployeeInformationAC.this,"提示",message) {
                            @Override
                            public void onOkClick() {
                                this.dismiss();
                            }
                        }.show();
                    } else {
                        Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            } catch(Exception e){
                // Malformed JSON or a missing key ends up here and is only printed, leaving the
                // screen as it was.
                e.printStackTrace();
            }
        }
    }
}
