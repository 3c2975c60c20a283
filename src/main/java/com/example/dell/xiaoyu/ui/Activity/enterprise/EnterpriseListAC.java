/*
 * Shows the companies the current user belongs to and opens the one they pick. Each onResume calls
 * loadCompanyList, which shows the loading dialog and posts the user id. CompanyListCallback
 * parses the reply into companyData, fills the inherited name and code lists and calls
 * showCompanyList to build the adapter rows. A row tap stores the chosen company in BaseActivity's
 * static fields, then opens the management screen for role_code 1 or the member information screen
 * otherwise. context and loadingDialog are created in initView.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.EnterpriseCompanyInfo;
import com.example.dell.xiaoyu.bean.EnterpriseData;
import com.example.dell.xiaoyu.bean.EnterpriseEquipmentMaster;
import com.example.dell.xiaoyu.bean.EnterpriseRootBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseRegisteredAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MyEnterpriseInformationAC;
import com.example.dell.xiaoyu.ui.adapter.EnterpriseListAdapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业-列表界面
 */
public class EnterpriseListAC extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_menu)
    ImageView toolbar_menu;

    /**
     * Looked up with findViewById in initView rather than bound.
     */
    Titlebar titlebar;
    private EnterpriseListAdapter adapter;
    /**
     * rootBean and companyData are recreated on every reply; rows are built from companyData, and
     * the click listener reads it again by position at tap time.
     */
    private EnterpriseRootBean rootBean;
    private EnterpriseData companyData;
    private EnterpriseCompanyInfo companyInfo;
    private EnterpriseEquipmentMaster equipmentMaster;
    private ArrayList<HashMap<String, Object>> companyItems;

    private Context context;
    private LoadingDialog loadingDialog;

    /**
     * Raw lists filled alongside companyInfo while parsing: logoUrls[i] and companyCodes[i] belong
     * to the i-th company.
     */
    private ArrayList logoUrls;
    private ArrayList companyCodes;

    @OnClick({R.id.back, R.id.toolbar_menu})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens company registration; when the user comes back, onResume reloads the list, so
            // a newly added company appears.
            case R.id.toolbar_menu:
                Intent intent= new Intent(context,EnterpriseRegisteredAC.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloading on each resume, not only once, keeps the list current after returning from
     * registration or a company screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCompanyList();
    }


    /**
     * 加载企业列表
     */
    private void loadCompanyList() {
        // The dialog is shown before the request and cancelled in the callback: on error, on a
        // handled reply and after a caught JSON error.
        loadingDialog.show();

        Map<String, String> maps = new HashMap<>();
        maps.put("userId", userId);

        String REST_URL = String.format(NetField.ENTERPRISE, "organization/companyInfoAndEquipmentMaster");

        OkHttpUtils.post().params(maps).addHeader("loginToken",token).url(REST_URL).id(100).build().execute(new CompanyListCallback());

    }

    /**
     * 网络框架的回调
     */
    private class CompanyListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed request swaps in an empty adapter, so rows from an earlier load disappear.
            e.printStackTrace();

            //设置默认内容和adapter
            companyItems = new ArrayList<>();
            adapter = new EnterpriseListAdapter(context, companyItems);
            recyclerView.setAdapter(adapter);

            loadingDialog.cancel();

            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String response, int id) {
            rootBean = new EnterpriseRootBean();
            companyData = new EnterpriseData();

            try {
                JSONObject jsonObject = new JSONObject(response);

                rootBean.setRetCode(jsonObject.getInt("retCode"));
                rootBean.setMessage(jsonObject.getString("message"));
                // A missing data object becomes an empty one, so a 200 reply without arrays throws
                // JSONException at getJSONArray and lands in the catch rather than failing on
                // null.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }


                if (rootBean.getRetCode() == 200) {

                    JSONArray equipmentMasters = data.getJSONArray("equipmentMaster");
                    ArrayList<EnterpriseEquipmentMaster> equipmentMasterlist = new ArrayList<>();
                    ArrayList<EnterpriseCompanyInfo> companyInfolist = new ArrayList<>();

                    JSONArray companyInfos = null;
                    companyInfos = data.getJSONArray("companyInfo");

                    // These lists are inherited and replaced on every successful load, so they
                    // hold only the latest companies.
                    companyNameList = new ArrayList<>();
                    companyCodeList = new ArrayList<>();

                    for (int j = 0; j < equipmentMasters.length(); j++) {
                        equipmentMaster = new EnterpriseEquipmentMaster();
                        JSONObject equipmentMasterJSONObject = equipmentMasters.getJSONObject(j);
                        equipmentMaster.setDevice_name(equipmentMasterJSONObject.getString("device_name"));
                        equipmentMaster.setDevice_code(equipmentMasterJSONObject.getString("device_code"));
                        equipmentMasterlist.add(equipmentMaster);
                    }

                    companyData.setEquipmentMaster(equipmentMasterlist);

                    companyCodes = new ArrayList();
                    logoUrls = new ArrayList();

                    // A missing key in any company entry throws JSONException, which ends the loop
                    // and skips showCompanyList, so the rows from the previous load stay on
                    // screen.
                    for (int i = 0; i < companyInfos.length(); i++) {
                        companyInfo = new EnterpriseCompanyInfo();
                        JSONObject companyInfoJSONObject = companyInfos.getJSONObject(i);

                        companyInfo.setCompany_name(companyInfoJSONObject.getString("company_name"));
                        companyInfo.setCompany_code(companyInfoJSONObject.getString("company_code"));
                        companyInfo.setLogo(companyInfoJSONObject.getString("logo"));
                        companyInfo.setNumber(companyInfoJSONObject.getInt("number"));
                        companyInfo.setEnumber(companyInfoJSONObject.getInt("enumber"));
                        companyInfo.setRole_code(companyInfoJSONObject.getInt("role_code"));

                        companyInfolist.add(companyInfo);

                        companyNameList.add(companyInfo.getCompany_name());
                        companyCodeList.add(companyInfo.getCompany_code());

                        companyCodes.add(companyInfo.getCompany_code());
                        logoUrls.add(companyInfo.getLogo());
                    }

                    companyData.setCompanyInfo(companyInfolist);
                    showCompanyList();
                } else if (rootBean.getRetCode() == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, rootBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            loadingDialog.cancel();
        }
    }


    /**
     * 显示列表
     */
    private void showCompanyList() {

        //设置默认内容和adapter
        companyItems = new ArrayList<>();

        // An empty company list hides the RecyclerView entirely rather than showing an empty list.
        if (companyData.getCompanyInfo().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < companyData.getCompanyInfo().size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            // Rows are built in companyInfo order, so adapter position i is companyInfo index i;
            // enumber 3, for example, shows as "3个设备". expired is 0 for every row.
            map.put("permissions", companyData.getCompanyInfo().get(i).getEnumber() + "个设备");
            map.put("ItemTitle", companyData.getCompanyInfo().get(i).getCompany_name());
            map.put("ItemImage", companyData.getCompanyInfo().get(i).getLogo());
            map.put("expired", 0);
            map.put("number", companyData.getCompanyInfo().get(i).getNumber());
            companyItems.add(map);
        }

        //adapter设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new EnterpriseListAdapter(context, companyItems);
        recyclerView.setAdapter(adapter);

        //点击进入企业界面
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Set before navigating so that the inherited flag matches the chosen company: a
                // number of 0 gives false, and any other number gives true.
                if (companyData.getCompanyInfo().get(position).getNumber() == 0) {
                    hasCompanyNumber = false;
                } else {
                    hasCompanyNumber = true;
                }

                // These are static fields on BaseActivity, so whichever screen opens next can read
                // the selection without intent extras.
                BaseActivity.companyCode = companyData.getCompanyInfo().get(position).getCompany_code();
                BaseActivity.companyName = companyData.getCompanyInfo().get(position).getCompany_name();
                BaseActivity.companyDeviceCount = companyData.getCompanyInfo().get(position).getEnumber();

                //role_code为1时进入管理界面
                if (companyData.getCompanyInfo().get(position).getRole_code() == 1) {

                    startActivity(new Intent(context, EnterpriseManagementSetAC.class));
                }
                //否则进入我的企业信息界面
                else {
                    Intent intent=new Intent(context,MyEnterpriseInformationAC.class);
                    // Started for result with request code 1; when the user returns, onResume
                    // reloads the list.
                    startActivityForResult(intent,1);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // context is set before the dialog and every later callback that uses it, so initView
        // must run before onResume.
        context = EnterpriseListAC.this;

        //Toolbar
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("企业");
        titlebar.setDefaultBackground();


        //加载动画
        LoadingDialog.LoadingDialogBuilder builer = new LoadingDialog.LoadingDialogBuilder(context);
        builer.setMessage("加载中...");
        loadingDialog = builer.create();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_list_ac;
    }

    @Override
    protected void releaseData() {

    }
}
