/*
 * Renames or deletes one fingerprint entry, working in either device mode or cloud mode depending
 * on the lock id passed in the intent. The value "111" selects cloud mode, and any other value
 * selects device mode. initView reads the extras, picks the mode and title, and fills the name
 * field with preset suggestions. The click handler checks the new name and then posts to one of
 * four endpoints. All four requests share ResponseCallback, which closes the loading dialog and,
 * when retCode is 200, finishes the screen with RESULT_OK. initView must run before any click,
 * because lockId, originalName and loadingDialog are set only there.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹设置页面
 */
public class SetFingerprintNameAC extends BaseActivity {


    /**
     * Toolbar back button; SetFingerprintNameAC_ViewBinding routes its click to
     * SetFingerprintName, which returns RESULT_OK and finishes.
     */
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;

    /**
     * Editable name field with a drop-down of the preset names; setNameFilters limits what can be
     * typed into it.
     */
    @BindView(R.id.et_name)
    AutoCompleteTextView et_name;

    /**
     * Delete action; initView hides it when the original name is empty, so there is then nothing
     * to delete.
     */
    @BindView(R.id.tv_delete_fingerprint)
    TextView tv_delete_fingerprint;
    /**
     * Title text; "云指纹设置" in cloud mode, "指纹设置" in device mode.
     */
    @BindView(R.id.tooltitle)
    TextView tooltitle;
    /**
     * Built once in initView and reused; ResponseCallback cancels it on both error and response.
     */
    private LoadingDialog loadingDialog;
    /**
     * Value of the "name" extra; it pre-fills the field, blocks saving an unchanged name, is sent
     * as fingerprintName on device delete, and hides the delete action when empty.
     */
    private String originalName;
    /**
     * Value of the "fingerprin_id" extra, sent as "id" in all four requests.
     */
    private String fingerprintId;
    /**
     * Value of the "lick_id" extra; "111" means cloud mode, otherwise it is sent as fromUserId on
     * rename and as assignerId on delete.
     */
    private String lockId;
    /**
     * 1 for device mode and 2 for cloud mode, set together with lockId in initView; only the
     * delete branch reads it.
     */
    private int fingerprintMode;

    /**
     * 预设的指纹名称
     */
    String[] fingerprintNames = {"右拇指","右食指","右中指","右无名指","右小指","左拇指","左小指","左食指","左中指","左无名指"};

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK before finishing, so the caller gets the same result as from
        // the toolbar button; the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_finger_name_ac;
    }

    /**
     * One handler serves Save (btn_right), back and delete; SetFingerprintNameAC_ViewBinding
     * installs the listeners.
     */
    @OnClick({R.id.btn_right, R.id.toolbar_btn, R.id.tv_delete_fingerprint})
    public void SetFingerprintName(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // Checks run in order: empty, then too long, then unchanged; the first failure
                // shows a toast and leaves the switch without sending anything. Example:
                // originalName "右拇指" with the text left as "右拇指" passes the first two checks and
                // stops at the third.
                if(et_name.getText().length() == 0){
                    Toast.makeText(this, "指纹名称不为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Length counts UTF-16 chars, so 20 Chinese characters are accepted and 21 are
                // rejected.
                if(et_name.getText().length() > 20){
                    Toast.makeText(this, "指纹名称长度不能超过20字", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(et_name.getText().toString().equals(originalName)){
                    Toast.makeText(this, "修改名称不能与当前名称一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The cloud rename sends only userId, id and the new name; the device rename also
                // sends lockId and the device code.
                if (lockId.equals("111")) {
                    updateCloudFingerprintName();
                } else {
                    // Argument mapping: lockId goes to fromUserId, BaseActivity.deviceCode to
                    // deviceId, and fingerprintId to id.
                    updateFingerprintName(userId, lockId, BaseActivity.deviceCode, fingerprintId, et_name.getText().toString());
                }

                break;
            case R.id.toolbar_btn:
                // Same exit as the back key, returning RESULT_OK even when nothing changed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_delete_fingerprint:
                // Device mode asks a yes/no question first; only "是" (onOkClick) sends the delete.
                if (fingerprintMode == 1) {
                    new CancelOkDialog(this, "是否删除指纹?", "是", "否") {
                        @Override
                        public void onCancelClick() {
                            super.cancel();
                        }

                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            // Deletes by originalName, not the edited text, so unsaved edits in
                            // et_name do not change what is removed.
                            deleteFingerprint(userId, BaseActivity.deviceCode, lockId, originalName, fingerprintId);
                        }
                    }.show();
                } else {
                    // In cloud mode the confirmation text warns that the matching fingerprint on
                    // the device is removed as well; OK calls deleteCloudFingerprint.
                    new CancelOkDialog(this, "删除云指纹数据后，您在设备中对应的指纹也会删除，可能导致无法开锁?") {
                        @Override
                        public void onCancelClick() {
                            super.cancel();
                        }

                        @Override
                        public void onOkClick() {
                            super.onOkClick();
                            dismiss();
                            deleteCloudFingerprint();
                        }
                    }.show();
                }


                break;
        }
    }

    @Override
    protected void initView() {
        // The fields read here are used by every later click, so this must run before the
        // handlers.
        Bundle bundle = getIntent().getExtras();
        originalName = bundle.getString("name");
        fingerprintId = bundle.getString("fingerprin_id");
        //Returns the 机锁id or 111 ;
        lockId = bundle.getString("lick_id");

        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        // A single dialog instance is shared by all requests and the callback.
        loadingDialog = builder.create();

        // Mode is chosen once from lockId and never changes while the screen is open.
        if (lockId.equals("111")) {
            fingerprintMode = 2;
            tooltitle.setText("云指纹设置");
        } else {
            fingerprintMode = 1;
            tooltitle.setText("指纹设置");
        }

        tv_delete_fingerprint.setVisibility(View.VISIBLE);

        // Delete stays visible unless the incoming name is exactly the empty string.
        if (originalName.equals("")) {
            tv_delete_fingerprint.setVisibility(View.GONE);
        }


        et_name.setHint("指纹名称");
        // Starts with the current name, so pressing Save without editing hits the unchanged-name
        // check.
        et_name.setText(originalName);
        // Tapping the field opens the full preset list at once, instead of waiting for typed
        // characters to match.
        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //点击后，弹出全部可选项
                et_name.showDropDown();
            }
        });

        //新建适配器
        ArrayAdapter<String> autoMessage = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fingerprintNames);
        //Adapter设置到EditText里
        et_name.setAdapter(autoMessage);


        // setFilters replaces any filters already on the view, so these two become the field's
        // only filters.
        setNameFilters(et_name);
    }

    @Override
    protected void releaseData() {

    }


    /**
     * 删除指纹
     *
     * @param userId
     * @param deviceCode
     * @param assignerId
     * @param fingerprintName
     */
    public void deleteFingerprint(String userId, String deviceCode, String assignerId, String fingerprintName, String id) {
        // Form for the device delete: assignerId carries lockId, number is fixed at "1", and
        // master is masterFlag turned into a string.
        final Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        params.put("master", masterFlag + "");
        params.put("number", "1");
        // String.format puts the endpoint path into the NetField.TESTSERVICES template; the two
        // cloud methods use NetField.ENTERPRISE instead.
        String url = String.format(NetField.TESTSERVICES, "user/removeFingerprintForBle?");
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.params(params);
        // Every request carries the inherited login token in the loginToken header.
        requestBuilder = requestBuilder.addHeader("loginToken", token);
        // The id 100 reaches ResponseCallback as its int argument, which the callback does not
        // read.
        requestBuilder.url(url).id(100).build().execute(new ResponseCallback());

    }

    /**
     * 更新指纹名称
     *
     * @param userId
     * @param fromUserId
     * @param deviceId
     * @param fingerprintName
     */
    public void updateFingerprintName(String userId, String fromUserId, String deviceId, String id, String fingerprintName) {
        // The dialog opened here is closed by ResponseCallback on either outcome.
        loadingDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fromUserId", fromUserId);
        params.put("deviceId", deviceId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        params.put("master", masterFlag + "");
        String url = String.format(NetField.TESTSERVICES, "user/updateFingerprint?");
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder = requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * 修改云端指纹名称
     */
    private void updateCloudFingerprintName() {
        // The name is read from et_name at send time, after SetFingerprintName has validated it.
        loadingDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", fingerprintId);
        params.put("fingerprintName", et_name.getText().toString());
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/updUserFingerprintCloudName?");
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder = requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * 删除云端指纹数据
     */
    private void deleteCloudFingerprint() {
        // Called only after the user confirms the cloud warning dialog.
        loadingDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", fingerprintId);
        String url = String.format(NetField.ENTERPRISE, "userFingerprintCloud/delUserFingerprintCloudForBle?");
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.params(params);
        requestBuilder = requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Shared handler for all four requests; it cannot tell which request finished, so every
     * success ends the same way.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network failure the screen stays open, so the user can try again.
            loadingDialog.cancel();
            Toast.makeText(SetFingerprintNameAC.this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String s, int i) {
            loadingDialog.cancel();
            // Both retCode and message must be present; if either is missing, the JSONException is
            // only printed and the screen stays open.
            try {
                JSONObject jsonObject = new JSONObject(s);
                int retCode = jsonObject.getInt("retCode");
                final String message = jsonObject.getString("message");
                // Success closes the screen with RESULT_OK, the same result the back paths return.
                if (retCode == 200) {
                    Toast.makeText(SetFingerprintNameAC.this, "成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else if (retCode == 232) {
                    Toast.makeText(SetFingerprintNameAC.this, message, Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) {
                    // Code 500103 needs data.offlineTime, which is handed to
                    // AccountUtils.showForceLogoutDialog.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SetFingerprintNameAC.this, offlineTime);
                } else {
                    Toast.makeText(SetFingerprintNameAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs the two TextFilters filters on the given field; initView applies it to et_name.
     */
    public void setNameFilters(EditText et){
        InputFilter[] filters = {TextFilters.removeEmojiFilter(this),TextFilters.hyphenUnderscoreFilter(this)};
        et.setFilters(filters);
    }
}
