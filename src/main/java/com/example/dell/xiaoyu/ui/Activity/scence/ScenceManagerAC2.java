/*
 * Shows the user's places like ScenceManagerAC, with a visible join entry. That entry opens
 * ScenceCJAC with from_me set, and the back button simply finishes without setting a result.
 * loadPlaceList sends a GET to TESTSERVICES user/placeList. PlaceListCallback2 appends family then
 * company entries to scenceList and hands that list to SceneAdapter. A RESULT_OK from any child
 * screen, or a new intent, clears both the list and the adapter and reloads. Tapping an entry
 * routes as in ScenceManagerAC, except the admin branch sets AppState.fromMePage to true.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.bean.ScenceListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetail4MemberAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetailAC;
import com.example.dell.xiaoyu.ui.adapter.SceneAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ScenceManagerAC2 extends BaseActivity implements SceneAdapter.SceneListener {
    @BindView(R.id.scence_manager_back)
    ImageButton scenceManagerBack;
    @BindView(R.id.recyclerview_scence)
    RecyclerView recyclerView;
    /**
     * Made visible in initView; the layout is the same activity_scence_manager that
     * ScenceManagerAC inflates.
     */
    @BindView(R.id.scence_manager_join)
    TextView tvJoin;
    /**
     * The latest parsed response; it is read only inside the callback.
     */
    private ScenceListBean listBean;
    //空间列表
    private ArrayList<Scence> scenceList = new ArrayList<>();
    private SceneAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_manager;
    }

    @Override
    protected void initView() {
        tvJoin.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SceneAdapter(this,this);
        recyclerView.setAdapter(adapter);
        //加载空间列表
        loadPlaceList();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.scence_manager_back, R.id.scence_manager_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scence_manager_back:
                // Back just finishes here, with no result set and no hand-off to ScenceAC.
                finish();
                break;
            case R.id.scence_manager_join:
                Intent intent = new Intent(this,ScenceCJAC.class);
                // The from_me extra goes to ScenceCJAC. Request code 1 is not checked when the
                // result comes back.
                intent.putExtra("from_me",true);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //清空数据刷新界面
            adapter.clear();
            // Both the adapter and scenceList are emptied first, because the callback appends with
            // addAll; otherwise entries would be duplicated.
            scenceList.clear();
            loadPlaceList();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //清空数据刷新界面
        adapter.clear();
        scenceList.clear();
        loadPlaceList();
    }

    /**
     * 加载空间列表
     */
    private void loadPlaceList() {

        // Same request as ScenceManagerAC: a GET with userId and the loginToken header.
        String requestUrl = String.format(NetField.TESTSERVICES, "user/placeList");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);//用户对应ID
        OkHttpUtils.get()
                .url(requestUrl)
                .params(params)
                .addHeader("loginToken", token)
                .id(100)
                .build()
                .execute(new PlaceListCallback2());
    }

    @Override
    public void onItemClick(int position) {
        // Same routing as ScenceManagerAC; only the admin branch differs, by marking fromMePage
        // true.
        if (scenceList.get(position).getCompany_name() != null) {
            if (scenceList.get(position).getRole_code() == 1) {
                Intent intent = new Intent(this, EnterpriseDetailAC.class);
                AppState.fromMePage = true;
                intent.putExtra("scence_name", scenceList.get(position));
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, EnterpriseDetail4MemberAC.class);
                intent.putExtra("scence_name", scenceList.get(position));
                startActivityForResult(intent, 1);
            }
        } else {
            Intent intent = new Intent(this, ScenceDetailAC.class);
            intent.putExtra("scence_name", scenceList.get(position));
            startActivityForResult(intent, 1);
        }
    }

    private class PlaceListCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

            e.printStackTrace();
            Toast.makeText(ScenceManagerAC2.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                listBean = JsonUtils.fromJson(response, ScenceListBean.class);
                if (listBean.getRetCode() == 200) {
                    if (listBean.getData() != null){
                        // Family entries come before company entries. onItemClick indexes
                        // scenceList directly, so positions match only if the adapter keeps this
                        // order.
                        if (listBean.getData().getFamilyInfo().size() > 0 || listBean.getData().getCompanyInfo().size()>0){
                            scenceList.addAll(listBean.getData().getFamilyInfo());
                            scenceList.addAll(listBean.getData().getCompanyInfo());
                            adapter.addScences(scenceList);
                        }
                    }

                }else if (listBean.getRetCode() == 500103){//异地登陆
                    // offlineTime is read by parsing the raw response again, then passed to the
                    // forced-logout dialog.
                    JSONObject jsonObject = new JSONObject(response);
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceManagerAC2.this,offlineTime);
                }else {
                    Toast.makeText(ScenceManagerAC2.this, listBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse failures or a missing info list end here with only a stack trace, and the
                // list is left unchanged.
                e.printStackTrace();
            }
        }
    }
}
