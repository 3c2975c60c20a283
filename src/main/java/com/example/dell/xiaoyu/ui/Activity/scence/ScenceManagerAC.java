/*
 * Shows the user's places in a RecyclerView through SceneAdapter, with family entries listed
 * before company entries. loadPlaceList sends a GET to TESTSERVICES user/placeList, and
 * PlaceListCallback appends the results to scenceList and hands that list to the adapter. Tapping
 * an entry opens an enterprise admin, enterprise member or place detail screen for result. A
 * RESULT_OK from any child, or a new intent, clears the list and reloads it. exitScreen, reached
 * from the back button or the back key, may forward the list to ScenceAC and return it as this
 * screen's result before finishing.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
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

public class ScenceManagerAC extends BaseActivity implements SceneAdapter.SceneListener {
    @BindView(R.id.scence_manager_back)
    ImageButton scenceManagerBack;
    @BindView(R.id.recyclerview_scence)
    RecyclerView recyclerView;
    private ScenceListBean listBean;
    private boolean fromCreate = false;//判断是否从创建空间成功界面跳转过来
    //空间列表
    private ArrayList<Scence> scenceList = new ArrayList<>();
    private SceneAdapter adapter;
    /**
     * Becomes true once any child screen returns RESULT_OK and is never reset, so exitScreen then
     * returns the refreshed list to the caller.
     */
    private boolean returnResult = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_manager;
    }

    @Override
    protected void initView() {
        // Extras may be null when the screen is started without any, so the flag keeps its false
        // default.
        if (getIntent().getExtras() != null)
            fromCreate = getIntent().getExtras().getBoolean("from_create");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SceneAdapter(this, this);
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
                exitScreen();
                break;
            case R.id.scence_manager_join:
                // Request code 1; onActivityResult reacts to RESULT_OK without checking the
                // request code.
                startActivityForResult(new Intent(this, ScenceCJAC.class), 1);
                break;
        }
    }

    private void exitScreen() {
        // The two branches are independent. Arriving from the create flow after a child changed
        // data both opens ScenceAC with the list and sets this screen's result before finishing.
        if (fromCreate) {
            Intent toScence = new Intent(ScenceManagerAC.this, ScenceAC.class);
            toScence.putExtra("from_scence_manager", true);
            toScence.putExtra("scence_list", scenceList);
            startActivity(toScence);
        }
        if (returnResult) {
            Intent intent = new Intent();
            intent.putExtra("scence_list", scenceList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            returnResult = true;
            //清空数据刷新界面
            adapter.clear();
            // Both the adapter and scenceList must be emptied before reloading, because the
            // callback appends with addAll; skipping either would duplicate every entry.
            scenceList.clear();
            loadPlaceList();
        }
    }


    /**
     * 加载空间列表
     */
    private void loadPlaceList() {

        // The GET goes to the TESTSERVICES base, not ENTERPRISE, with userId as a query parameter
        // and the login token as a header.
        String requestUrl = String.format(NetField.TESTSERVICES, "user/placeList");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);//用户对应ID
        OkHttpUtils.get()
                .url(requestUrl)
                .params(params)
                .addHeader("loginToken", token)
                .id(100)
                .build()
                .execute(new PlaceListCallback());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed here; other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through exitScreen, so the result and the ScenceAC hand-off behave
            // the same as with the on-screen back button.
            exitScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //清空数据刷新界面
        adapter.clear();
        // A new intent to the existing instance reloads from scratch; fromCreate is not re-read
        // from that intent.
        scenceList.clear();
        loadPlaceList();
    }

    @Override
    public void onItemClick(int position) {
        // An entry with a company name opens an enterprise screen: role code 1 gets the admin
        // screen and any other role the member screen. An entry without one opens ScenceDetailAC.
        // position indexes scenceList, so this relies on the adapter showing entries in that same
        // order.
        if (scenceList.get(position).getCompany_name() != null) {
            if (scenceList.get(position).getRole_code() == 1) {
                Intent intent = new Intent(this, EnterpriseDetailAC.class);
                // ScenceManagerAC2 sets this flag to true on the same path; here it is false.
                AppState.fromMePage = false;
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

    private class PlaceListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

            e.printStackTrace();
            Toast.makeText(ScenceManagerAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                listBean = JsonUtils.fromJson(response, ScenceListBean.class);
                if (listBean.getRetCode() == 200) {
                    if (listBean.getData() != null){
                        // For example, 2 family and 3 company entries give a list of 5, with
                        // family at positions 0–1 and company at 2–4. If both lists are empty
                        // nothing is added and the list stays blank.
                        if (listBean.getData().getFamilyInfo().size() > 0 || listBean.getData().getCompanyInfo().size()>0){
                            scenceList.addAll(listBean.getData().getFamilyInfo());
                            scenceList.addAll(listBean.getData().getCompanyInfo());
                            // The whole list is handed over; since it was cleared before the
                            // request, it holds only this response's entries.
                            adapter.addScences(scenceList);
                        }
                    }

                }else if (listBean.getRetCode() == 500103){//异地登陆
                    // offlineTime is read by parsing the raw response again, not from the bean.
                    JSONObject jsonObject = new JSONObject(response);
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceManagerAC.this,offlineTime);
                }else {
                    Toast.makeText(ScenceManagerAC.this, listBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse failures or a missing info list end here with only a stack trace, leaving
                // the list as it was.
                e.printStackTrace();
            }
        }
    }
}
