/*
 * Shows the item categories of one place and lets the user pick, add, edit or delete them.
 * initView reads placeCode and calls loadTypeList, whose TypeListCallback hands the server's list
 * to FamilyTypeAdapter. Outside edit mode a row tap returns that category's content and id to the
 * caller with RESULT_OK. In edit mode taps are ignored, and a delete goes through a confirmation
 * and an item-count check to deleteType, whose reply leaves edit mode and reloads. Adding and
 * editing open FamilyCommonTypeAddAC, and any RESULT_OK coming back reloads the list.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.FamilyItemType;
import com.example.dell.xiaoyu.bean.FamilyItemTypeListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.FamilyTypeAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports taps by position through onItemClick, onPlaceClick and onDeleteClick. Each
 * position indexes typeListBean's list, the same list given to setLocations.
 */
public class FamilyCommonType extends BaseActivity implements FamilyTypeAdapter.FamilyTypeListener {

    @BindView(R.id.article_type_back)
    ImageButton articleTypeBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.article_del_LL)
    LinearLayout articleDelLL;
    @BindView(R.id.article_type_update)
    ImageView articleTypeUpdate;
    @BindView(R.id.article_type_add)
    ImageView articleTypeAdd;
    @BindView(R.id.article_type_cancel)
    TextView articleTypeCancel;
    @BindView(R.id.article_addPost)
    TextView articleTypeDelete;

    private FamilyTypeAdapter adapter;
    /**
     * 0 is normal mode and 1 is edit mode. onItemClick ignores taps while it is 1.
     */
    private int editMode = 0;
    private List<FamilyItemType> typeList;
    /**
     * 1 means the category list was loaded and 4 means a category was deleted. Each TypeListCallback
     * keeps the value set when it was created to decide how to handle the shared reply.
     */
    private int requestType;
    private String placeCode;
    /**
     * The latest parsed list reply. The position handlers read rows from it, so a successful load
     * must come first.
     */
    private FamilyItemTypeListBean typeListBean;
    private List<String> selectedIds = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_type;
    }

    @Override
    protected void releaseData() {
    }

    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("placeCode");
        recyclerView.setLayoutManager(new LinearLayoutManager(FamilyCommonType.this));
        adapter = new FamilyTypeAdapter(FamilyCommonType.this, FamilyCommonType.this);
        recyclerView.setAdapter(adapter);
        loadTypeList();
    }

    private void loadTypeList() {
        // Set before the callback is built, so its reply is handled as a list load.
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/itemTypeListByPlaceCode");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new TypeListCallback());
    }


    private class TypeListCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * Copied when the callback is created, so a later request that changes requestType does
         * not change how this reply is read.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(FamilyCommonType.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (type == 1) {
                    typeListBean = JsonUtils.fromJson(response, FamilyItemTypeListBean.class);
                    typeList = typeListBean.getData().getList();
                    // A reply whose data list is null leaves whatever the adapter showed before.
                    if (typeList != null) {
                        adapter.setLocations(typeList);
                    }
                } else if (type == 4) {
                    // Records in the static AppState.typesChanged flag that a category was
                    // removed.
                    AppState.typesChanged = true;
                    // Edit mode is left before the reload, so the fresh list appears in normal
                    // mode.
                    resetEditMode();
                    loadTypeList();
                    ToastUtil.showToastWithDuration(FamilyCommonType.this, "删除成功", Toast.LENGTH_SHORT);
                }
            } else if (baseReponse.getRetCode() == 500103) {
                String offlineTime = null;
                try {
                    offlineTime = new JSONObject(response).getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilyCommonType.this, offlineTime);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } else {
                Toast.makeText(FamilyCommonType.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so a RESULT_OK from adding or editing a category triggers a
        // fresh load.
        switch (resultCode) {
            case RESULT_OK:
                loadTypeList();
                break;
        }
    }

    @OnClick({R.id.article_type_back, R.id.article_type_update, R.id.article_type_add, R.id.article_type_cancel})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.article_type_back:
                finish();
                break;
            case R.id.article_type_update:
                // Entering edit mode only changes the adapter's display and the button visibility.
                // resetEditMode restores them.
                adapter.enableEditMode();
                articleTypeUpdate.setVisibility(View.GONE);
                articleTypeAdd.setVisibility(View.GONE);
                articleTypeCancel.setVisibility(View.VISIBLE);
                editMode = 1;
                break;
            case R.id.article_type_add:
                // Unlike onPlaceClick, no typeId, typeName or iconName extra is sent, only
                // placeCode.
                intent = new Intent(FamilyCommonType.this, FamilyCommonTypeAddAC.class);
                intent.putExtra("placeCode", placeCode);
                startActivityForResult(intent, 1);
                break;
            case R.id.article_type_cancel:
                resetEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the cancel button and a successful delete, to return every control to normal mode.
     */
    private void resetEditMode() {
        adapter.disableEditMode();
        articleDelLL.setVisibility(View.GONE);
        articleTypeUpdate.setVisibility(View.VISIBLE);
        articleTypeAdd.setVisibility(View.VISIBLE);
        articleTypeCancel.setVisibility(View.GONE);
        editMode = 0;
    }

    @Override
    public void onPlaceClick(int pos) {
        Intent intent = new Intent(FamilyCommonType.this, FamilyCommonTypeAddAC.class);
        intent.putExtra("placeCode", placeCode);
        // The same row is read three times from typeListBean, so pos must lie within its list.
        intent.putExtra("typeName", typeListBean.getData().getList().get(pos).getContent());
        intent.putExtra("typeId", typeListBean.getData().getList().get(pos).getId());
        intent.putExtra("iconName", typeListBean.getData().getList().get(pos).getIconName());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDeleteClick(int pos) {
        FingerDialog dialog = new FingerDialog(FamilyCommonType.this, "提示", "确定要删除所选分类？", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                // The item count is checked on confirm. A category with itemCount 3 gets the
                // not-empty dialog and no request is sent, while one with 0 is deleted.
                if (typeListBean.getData().getList().get(pos).getItemCount() > 0) {
                    showNotEmptyDialog();
                } else {
                    deleteType(pos);
                }
                this.dismiss();
            }
        };
        dialog.show();
    }

    private void deleteType(int pos) {
        requestType = 4;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/delItemType2");
        Map<String, String> params = new HashMap<>();
        // The id is sent as a string form field, together with placeCode and userId.
        params.put("id", String.valueOf(typeListBean.getData().getList().get(pos).getId()));
        params.put("placeCode", placeCode);
        params.put("userId", userId);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", BaseActivity.token);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new TypeListCallback());
    }

    @Override
    public void onItemClick(int pos) {
        // In edit mode a tap neither selects a category nor closes the screen.
        if (editMode == 1) {
            return;
        } else {
            Intent intent = new Intent();
            intent.putExtra("content", typeListBean.getData().getList().get(pos).getContent());
            // The id is sent as a String, so id 7 becomes "7".
            intent.putExtra("id", "" + typeListBean.getData().getList().get(pos).getId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Tells the user that a category still holding items cannot be deleted. It overrides only
     * onConfirm, which closes the dialog.
     */
    private void showNotEmptyDialog() {
        FingerDialog dialog = new FingerDialog(FamilyCommonType.this, "提示", "该分类下有物品，不可直接删除，请先删除物品或修改物品分类", false) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                this.dismiss();
            }
        };
        dialog.hideInputControls();
        dialog.show();
    }
}
