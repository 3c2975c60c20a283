/*
 * Lets the user create a new item category or rename an existing one by entering a name and
 * picking one icon from a six-column grid. initView reads the launching intent, and a non-null
 * typeName extra puts the screen in edit mode. Icon taps arrive through onTypeSelect, which keeps
 * selectedIcons at one entry or none. The save click validates the name, copies that entry into
 * iconName and posts either the add or the update request. SaveCallback then reads actionType,
 * which the request method set just before sending, to decide how to finish.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.TypeIconAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyCommonTypeAddAC extends BaseActivity implements TypeIconAdapter.OnTypeSelectListener {
    @BindView(R.id.et_type_name)
    ClearableEditText etTypeName;
    @BindView(R.id.type_grid_item)
    RecyclerView recyclerview;

    /**
     * Non-null only when the intent carried a typeName extra; the save click uses that to choose
     * an update over a create.
     */
    private String typeName;//分类名称
    private int typeId;
    private TypeIconAdapter iconAdapter;
    private String placeCode,iconName;
    /**
     * Holds at most one id, the tapped grid position as a string; its first entry becomes iconName
     * on save.
     */
    private List<String> selectedIcons=new ArrayList<>();//选中的图标
    /**
     * Written by saveNewType or updateType right before sending, so SaveCallback knows which
     * request answered.
     */
    private int actionType;//1新建，2更新

    private void saveNewType(String typeName) {
        this.actionType=1;
        String path= NetField.TESTSERVICES;
        // The endpoint name is formatted into the NetField.TESTSERVICES pattern, and token goes
        // out as the loginToken header.
        String url= String.format(path,"deviceStorageItems/addItemType2");
        Map<String,String> map=new HashMap<>();
        map.put("typeName",typeName);
        map.put("placeCode",placeCode);
        map.put("userId",userId);
        map.put("iconName",iconName);
        com.zhy.http.okhttp.OkHttpUtils.post().params(map).addHeader("loginToken",token).url(url)
                .id(100)
                .build()
                .execute(new SaveCallback());
    }

    /**
     * Sends typeId, which is 0 if the intent had no typeId extra, and unlike saveNewType sends no
     * userId.
     */
    private void updateType(String newName) {
        this.actionType=2;
        String path= NetField.TESTSERVICES;
        String url= String.format(path,"deviceStorageItems/updateTypeName");
        Map<String,String> map=new HashMap<>();
        map.put("id", String.valueOf(typeId));
        map.put("newName",newName);
        map.put("placeCode",placeCode);
        map.put("iconName",iconName);
        com.zhy.http.okhttp.OkHttpUtils.post().params(map).addHeader("loginToken",token).url(url)
                .id(100)
                .build()
                .execute(new SaveCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_type_add;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("placeCode");
        typeName = getIntent().getStringExtra("typeName");
        typeId = getIntent().getIntExtra("typeId",0);
        iconName = getIntent().getStringExtra("iconName");
        if(typeName!=null)
            etTypeName.setText(typeName);

        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layout);

        iconAdapter = new TypeIconAdapter(this,this,iconName);
        recyclerview.setAdapter(iconAdapter);

        // Seeds the selection so saving works without any tap: with no incoming icon name, the
        // icon at grid position 0 is preselected, using the same string form that onTypeSelect
        // produces.
        if (TextUtils.isEmpty(iconName)){
            selectedIcons.add("0");
        }else {
            selectedIcons.add(iconName);
        }



    }

    @OnClick({R.id.common_type_back, R.id.common_type_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.common_type_back:
                finish();
                break;
            //保存
            case R.id.common_type_save:
                // The list can only be empty after the user taps the selected icon again, because
                // initView always seeds one entry.
                if (selectedIcons.size() == 0) {
                    ToastUtil.showToast(this, "请选择图标");
                    return;
                }
                String inputName = etTypeName.getText().toString();
                iconName = selectedIcons.get(0);
                //名称不能为空
                if (TextUtils.isEmpty(inputName) || inputName.trim().isEmpty()) {
                    ToastUtil.showToast(this, "分类名称不能为空");
                    return;
                }
                //名称不能超过20个字符
                if (inputName.length() > 20) {
                    ToastUtil.showToast(this, "分类名称不能超过20个字符");
                    return;
                }
                if (typeName == null) {
                    //新建
                    saveNewType(inputName);
                } else {
                    //修改名称
                    updateType(inputName);
                }
                break;
        }
    }

    /**
     * 保存分类回调
     */
    private class SaveCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onResponse(String response, int id) {
            // Every reply is first read as BaseReponse; the raw string is parsed again below only
            // for the forced-logout data.
            BaseReponse reponse = JsonUtils.fromJson(response,BaseReponse.class);
            // Both request kinds end the same way: set AppState.needRefresh, report success,
            // return RESULT_OK to the caller and close.
            if(reponse.getRetCode()==200){
                    if(actionType==1){
                        AppState.needRefresh = true;
                        ToastUtil.showToastWithDuration(FamilyCommonTypeAddAC.this, "保存成功", Toast.LENGTH_SHORT);
                        setResult(RESULT_OK);
                        finish();
                    }else if(actionType==2){
                        AppState.needRefresh = true;
                        ToastUtil.showToastWithDuration(FamilyCommonTypeAddAC.this, "保存成功", Toast.LENGTH_SHORT);
                        setResult(RESULT_OK);
                        finish();
                    }
            }else if(reponse.getRetCode()==500103){
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject dataObj = obj.getJSONObject("data");
                    String time = dataObj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilyCommonTypeAddAC.this,time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(FamilyCommonTypeAddAC.this,reponse.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a transport failure the screen stays open, so the user can save again.
            e.printStackTrace();
            Toast.makeText(FamilyCommonTypeAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTypeSelect(int pos) {
        String iconId = String.valueOf(pos);
        boolean isSelected = false;
        for (String icon : selectedIcons) {
            // Breaking right after remove stops the for-each iterator from continuing over a
            // modified list.
            if (icon.equals(iconId)) {//已经包含
                isSelected = true;
                selectedIcons.remove(icon);
                break;
            }
        }
        if (!isSelected) {//没有选中
            if (selectedIcons.size() > 0) {
                selectedIcons.remove(0);
            }
            selectedIcons.add(iconId);
        }
        iconAdapter.selectType(pos);
    }
}
