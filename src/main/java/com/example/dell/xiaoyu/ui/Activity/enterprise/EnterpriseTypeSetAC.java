/*
 * Lets the user pick an enterprise type from a drop-down tab and submit it to the server. onCreate
 * builds the views and puts only the middle list into the ExpandTabView. It routes each list's
 * selection to onItemSelected, which updates the tab title, remembers the chosen text and sets
 * selectedState to 1. Tapping btn_right then looks up the chosen text in cacheMap to get its code
 * and posts that code with the user and company identifiers. EnterpriseUpdateCallback closes the
 * loading dialog and, on success, saves the type name locally and finishes.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.ExpandTabView;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ViewLeft;
import com.example.dell.xiaoyu.ui.other.ViewMiddle;
import com.example.dell.xiaoyu.ui.other.ViewRight;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseTypeSetAC extends BaseActivity{

    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.btn_right)
    TextView btn_right;

    private ExpandTabView expandTabView;
    private ViewLeft leftView;
    private ViewMiddle middleView;
    private ViewRight rightView;

    private ArrayList<View> tabViews = new ArrayList<View>();
    /**
     * Display text of the last selection. It is also the key looked up in cacheMap and, on
     * success, the name saved locally.
     */
    private String selectedValue;
    /**
     * 0 until a list item has been chosen, then 1. btn_right refuses to submit while it is 0.
     */
    private int selectedState;

    private LoadingDialog loadingDialog;
    private PreferenceHelper prefsStore;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_type_set_ac;
    }


    @Override
    protected void releaseData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initTabs and bindListeners, because both use the ExpandTabView
        // and the list views it creates.
        selectedState = 0;
        initViews();
        initTabs();
        bindListeners();
    }

    @Override
    protected void initView() {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();

        // Opens the preferences named gestures. The success path writes the enterprise type name
        // into them.
        prefsStore = new PreferenceHelper(this,"gestures");
    }

    private void initViews() {
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        leftView = new ViewLeft(this);
        middleView = new ViewMiddle(this);
        rightView = new ViewRight(this);
    }

    private void initTabs() {

        // Only middleView is a tab, so the titles list has one entry. findTabIndex returns 0 for
        // middleView and -1 for leftView and rightView.
        tabViews.add(middleView);
        ArrayList<String> dataList = new ArrayList<String>();
        dataList.add("请选择企业类型");
        int[] location = new int[2];
        expandTabView.getLocationInWindow(location);
        expandTabView.setValue(dataList, tabViews);
    }


    private void bindListeners() {
        leftView.setOnSelectListener(new ViewLeft.ViewLeftSelectListener() {
            @Override
            public void onSelect(String key, String value) {
                onItemSelected(leftView,value);
            }
        });

       middleView.setOnSelectListener(new ViewMiddle.ViewMiddleSelectListener() {
            @Override
            public void onSelect(String value) {
                onItemSelected(middleView,value);
            }
        });

        rightView.setOnSelectListener(new ViewRight.ViewRightSelectListener() {
            @Override
            public void onSelect(String key, String value) {
                onItemSelected(rightView,value);

            }
        });
    }

    /**
     * Matches by identity, not equals, and returns -1 for a view that is not a tab.
     */
    private int findTabIndex(View v) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == v) {
                return i;
            }
        }
        return -1;
    }

    private void onItemSelected(View v, String value) {

        expandTabView.onPressBack();
        int tabIndex = findTabIndex(v);
        // The title changes only for a view that is a tab, and only when the text differs. For
        // example, choosing "X" in middleView gives index 0; the initial prompt title differs from
        // "X", so tab 0 becomes "X". Choices from leftView or rightView give -1 and leave titles
        // alone, but still set selectedValue and selectedState.
        if (tabIndex >= 0 && !expandTabView.getTitle(tabIndex).equals(value)) {
            expandTabView.setTitle(value, tabIndex);
        }
        this.selectedValue = value;
        System.out.println("Value = " + cacheMap);
        selectedState =1;

    }

    @Override
    public void onBackPressed() {
        // When onPressBack returns false the activity finishes; otherwise the back press is
        // consumed by the tab view.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @OnClick
    public void lick(View view) {
        // toolbar_btn closes the screen, and btn_right submits only after a selection has been
        // made.
        switch (view.getId()) {
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.btn_right:
                if (selectedState ==0){
                    Toast.makeText(EnterpriseTypeSetAC.this,"请选择企业类型",Toast.LENGTH_SHORT).show();
                }
                else {
                    //根据选中的字段获取对应的id并post到后台
                    String selectedId = null;
                    // Finds the entry whose key equals selectedValue and takes its value's string
                    // as the type code. With no matching key, selectedId stays null and is posted
                    // as is.
                    for (Map.Entry<String, Object> entry : cacheMap.entrySet()){
                        String cacheKey = entry.getKey();
                        if (cacheKey.equals(selectedValue)){
                            selectedId = entry.getValue().toString();
                        }
                    }
                    selectedValue.toString();
                    submitType(selectedId);
                }
                break;
        }
    }

    private void submitType(String selectedId){
        // Shown before the request is sent, and each callback method dismisses it.
        loadingDialog.show();
        // The endpoint path is filled into the NetField.ENTERPRISE format string.
        String urlParts = String.format(NetField.ENTERPRISE,"company/updateUserCompanyInfo?");
        Map<String, String> params = new HashMap<>();
        params.put("enterpriseTypeCode",selectedId);
        // userId, companyCode and token are not declared in this class, so they come from the
        // superclass.
        params.put("userId", userId);
        params.put("companyCode", companyCode);

        PostFormBuilder requestCall= (PostFormBuilder) OkHttpUtils.post();
        requestCall.url(urlParts);
        requestCall.params(params);
        requestCall.addHeader("loginToken",token);
        // Request id 100 is passed back as the id argument of both callback methods.
        requestCall.id(100).build().execute(new EnterpriseUpdateCallback());

    }

    private class EnterpriseUpdateCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception exception, int id) {
            exception.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(EnterpriseTypeSetAC.this,"网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Dismissed before parsing, so the dialog closes even when the body is not valid JSON
            // and the catch below runs.
            loadingDialog.dismiss();
            try {
                JSONObject object = new JSONObject(response);
                // getInt and getString throw when a key is missing; "data" may be absent, and
                // only the forced-logout branch reads it.
                int retCode = object.getInt("retCode");
                String message = object.getString("message");
                JSONObject data = object.optJSONObject("data");

                // On 200 the name is stored and the screen finishes. On 500103, data's offlineTime
                // is handed to AccountUtils.showForceLogoutDialog. Any other code shows the
                // server's message.
                if (retCode == 200){
                    enterpriseTypeName = selectedValue;
                    // Written under enterprise_type_name in the gestures preferences, so later
                    // reads of that key see the new type.
                    prefsStore.putValue("enterprise_type_name", (Object) enterpriseTypeName);  //正确修改重新存入本地
                    finish();
                    Toast.makeText(EnterpriseTypeSetAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
                else if (retCode==500103){
                    String offlineTime = String.valueOf(data.getString("offlineTime"));  //判断是否在其他设备上登录
                    AccountUtils.showForceLogoutDialog(EnterpriseTypeSetAC.this,offlineTime);
                }
                else {
                    Toast.makeText(EnterpriseTypeSetAC.this,message.toString(),Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
