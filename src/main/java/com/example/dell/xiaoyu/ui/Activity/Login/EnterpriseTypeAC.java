/*
 * Lets a user pick an enterprise type and a staff-size band for a company, then posts both with
 * the company code and closes the screen on success. onCreate reads the company code from the
 * intent, fills the size spinner, builds the tab views and hooks up their listeners. A tab
 * selection records the chosen text and marks that a selection was made. The submit button looks
 * that text up as a key in cacheMap to get the type id and calls updateCompanyInfo. Its callback
 * finishes on retCode 200, shows a forced-logout dialog on 500103, or toasts the server message
 * otherwise.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ExpandTabView;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ViewLeft;
import com.example.dell.xiaoyu.ui.other.ViewMiddle;
import com.example.dell.xiaoyu.ui.other.ViewRight;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

/**
 * 企业类型
 */

public class EnterpriseTypeAC extends BaseActivity {

    /**
     * 上方tab相关
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    /**
     * tab标题
     */
    private ExpandTabView expandTabView;
    /**
     * 左侧tab
     */
    private ViewLeft viewLeft;
    /**
     * 中间tab
     */
    private ViewMiddle viewMiddle;
    /**
     * 右侧tab
     */
    private ViewRight viewRight;
    private Titlebar titlebar;
    @BindView(R.id.spinner2)
    NiceSpinner spinner2;
    @BindView(R.id.btn_qiye_zc)
    Button btn_qiye_zc;
    @BindView(R.id.btv_enterprise_id)
    TextView btv_enterprise_id;
    /**
     * Size band sent as employeesTotalNum. It starts as the first spinner entry and then follows
     * the spinner position.
     */
    private String employeeCount;
    /**
     * 0：尚未选择企业类型，1：已选择
     */
    private int hasSelection;
    /**
     * Display text of the last tab choice, used as the cacheMap key when submitting.
     */
    private String selectedTypeKey;
    private LoadingDialog loadingDialog;
    /**
     * Company code from the launching intent's "companyUUId" extra. It is shown on screen and sent
     * as companyCode.
     */
    private String  companyUuid;

    /**
     * tab回调
     */
    private void setListeners() {
        // All three views report through onTabSelected. viewLeft passes its showText as the text,
        // while viewRight passes its msg.
        viewLeft.setOnSelectListener(new  ViewLeft.ViewLeftSelectListener() {
            @Override
            public void onSelect(String key, String showText) {
                onTabSelected(viewLeft, showText);
            }
        });
        viewMiddle.setOnSelectListener(new ViewMiddle.ViewMiddleSelectListener() {
            @Override
            public void onSelect(String showText) {
                onTabSelected(viewMiddle, showText);
            }
        });
        viewRight.setOnSelectListener(new ViewRight.ViewRightSelectListener() {
            @Override
            public void onSelect(String showText, String msg) {
                onTabSelected(viewRight, msg);
            }
        });
    }

    private void initTabs() {
        // Only viewMiddle is placed in the tab bar, so it is the only view indexOfView can find.
        // The single title entry pairs with it by position 0.
        tabViews.add(viewMiddle);
        ArrayList<String> mTextArray = new ArrayList<>();
        mTextArray.add("请选择企业类型");
        expandTabView.setValue(mTextArray, tabViews);
    }

    private void initViews() {
        // Must run before initTabs and setListeners, which both use these views.
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        viewLeft = new ViewLeft(this);
        viewMiddle = new ViewMiddle(this);
        viewRight = new ViewRight(this);
    }

    @Override
    public void onBackPressed() {
        // 没有展开的tab需要收起时才关闭页面
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyUuid = getIntent().getStringExtra("companyUUId");
        // The bound views must already be set when super.onCreate returns, because this label is
        // used right after it.
        btv_enterprise_id.setText("企业编码："+companyUuid);
        hasSelection = 0;
        // Recreated empty here. The submit handler later reads it by the key recorded in
        // onTabSelected.
        cacheMap = new HashMap<String,Object>();
        final List<String> enterpriseTypes = new ArrayList<>();
        enterpriseTypes.add("少于50人");
        enterpriseTypes.add("50-150人");
        enterpriseTypes.add("150-500人");
        enterpriseTypes.add("500-1000人");
        enterpriseTypes.add("1000-5000人");
        enterpriseTypes.add("5000-10000人");
        enterpriseTypes.add("10000人以上");
        // The default matches the spinner's first entry, so a submit without touching the spinner
        // still sends a band.
        employeeCount = enterpriseTypes.get(0);
        spinner2.attachDataSource(enterpriseTypes);
        initViews();
        initTabs();
        setListeners();
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list given to attachDataSource; for example, position
                // 2 gives "150-500人".
                employeeCount = enterpriseTypes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_qiye_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasSelection only becomes 1 in onTabSelected, so no request is sent until a tab
                // item is picked.
                if(hasSelection == 0){
                    Toast.makeText(EnterpriseTypeAC.this,"请选择企业类型",Toast.LENGTH_SHORT).show();
                }else{
                    // 按所选类型在缓存中查找对应的id
                    String id = null;
                    Set<Map.Entry<String, Object>> entrySet = cacheMap.entrySet();
                    // If no key equals selectedTypeKey, id stays null and is still passed to
                    // updateCompanyInfo.
                    for(Map.Entry<String, Object> entry: entrySet){
                        String key1 = entry.getKey();
                        if(key1.equals(selectedTypeKey)){
                            Object value = entry.getValue();
                            id = value.toString();
                        }
                    }
                    updateCompanyInfo(id,employeeCount);
                }
            }
        });
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("企业类型");
        titlebar.setDefaultBackground();
        // Built once here and reused by every request: updateCompanyInfo shows it and the callback
        // closes it.
        final LoadingDialog.LoadingDialogBuilder builder =
                new LoadingDialog.LoadingDialogBuilder(this);
        builder.setMessage("加载中...");
        loadingDialog = builder.create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_type_ac;
    }

    @Override
    protected void releaseData() {

    }

    private void updateCompanyInfo(final String typeId, final String employeCount) {
        loadingDialog.show();
        // NetField.ENTERPRISE is a format pattern, and the path fills its placeholder.
        final String url = String.format(NetField.ENTERPRISE, "company/updateUserCompany");
        PostFormBuilder builder = OkHttpUtils.post();
        final Map<String, String> map = new HashMap<String, String>();
        map.put("id",typeId);
        map.put("employeesTotalNum",employeCount);
        map.put("companyCode",companyUuid);
        builder.url(url);
        builder.params(map);
        // Uses the static token inherited from BaseActivity.
        builder.addHeader("loginToken", token);
        // Request id 100 comes back as the id argument of the callback, which does not read it.
        builder.id(100);
        builder.build().execute(new CompanyUpdateCallback());
    }

    private void onTabSelected(View pView, String showText) {
        // Collapses the open dropdown before the title is updated.
        expandTabView.onPressBack();
        // A view not in tabViews gives -1 and leaves the titles untouched, but the selection is
        // still recorded below.
        int position = indexOfView(pView);
        if (position >= 0) {
            String tabText = expandTabView.getTitle(position);
            if (!tabText.equals(showText)) {
                expandTabView.setTitle(showText, position);
            }
        }
        selectedTypeKey = showText;
        System.out.println("Value = " + cacheMap);
        hasSelection = 1;

    }

    private int indexOfView(View pView) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == pView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles the reply to updateCompanyInfo. The error path and every response path close
     * loadingDialog.
     */
    private class CompanyUpdateCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(EnterpriseTypeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        /**
         * A missing message or retCode (or data on 500103) throws and falls to the catch, so only
         * the dialog is closed.
         */
        @Override
        public void onResponse(String s, int id) {
            try {
                JSONObject object = new JSONObject(s);
                String message = object.getString("message");
                int retCode = object.getInt("retCode");
                JSONObject dataObject = object.optJSONObject("data");

                if (retCode == 200) {
                    loadingDialog.dismiss();
                    // Success closes this screen.
                    EnterpriseTypeAC.this.finish();
                } else if(retCode == 500103){
                    // On this code, data must hold offlineTime, which is handed to the
                    // forced-logout dialog.
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(EnterpriseTypeAC.this,offlineTime);
                }else {
                    Toast.makeText(EnterpriseTypeAC.this,message.toString(),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after each outcome, including a parse failure, so the dialog is closed once any
            // response arrives.
            loadingDialog.cancel();
        }
    }
}
