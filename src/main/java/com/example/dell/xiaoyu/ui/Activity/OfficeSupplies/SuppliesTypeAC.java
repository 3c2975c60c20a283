/*
 * Lets the user browse, pick, add, rename and delete the item categories of one place, using the
 * place code and the currently chosen category from the launching intent. initView loads the list
 * from the server. Every request sets requestType before it is sent, and the ResponseCallback made
 * for that request keeps a copy of the field to decide whether to rebuild the list or to reload it
 * after an add, delete or rename. Taps and long presses from ArticleTypeAdapter are handled
 * according to mode, and leaving by back returns the chosen category's name and id as the activity
 * result.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItemType;
import com.example.dell.xiaoyu.bean.PlaceItemTypeListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ArticleTypeAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuppliesTypeAC extends BaseActivity implements ArticleTypeAdapter.TypeClickListener{
    @BindView(R.id.article_type_delete)
    TextView articleTypeDelete;
    @BindView(R.id.article_type_add)
    ImageView articleTypeAdd;
    @BindView(R.id.article_type_back)
    ImageButton articleTypeBack;
    @BindView(R.id.article_type_cancel)
    TextView articleTypeCancel;
    @BindView(R.id.article_type_update)
    ImageView articleTypeUpdate;
    @BindView(R.id.article_type_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.article_type_ll) LinearLayout articleDelLL;

    private String placeCode;
    private String typeId;
    private PlaceItemTypeListBean typeListBean;
    private ArticleTypeAdapter typeAdapter;
    private boolean fromList;     // 从列表页进入时，点击分类不返回选择结果
    private int mode = 0; //模式：0浏览，1删除，2修改
    /**
     * Request kind: 1 load list, 2 add, 3 delete, 4 rename. Each ResponseCallback copies it when
     * created, so a reply is handled as the kind of request it answers.
     */
    private int requestType;
    /**
     * Id of the category opened for renaming in mode 2; updateType sends it, and after success it
     * is compared with typeId.
     */
    private String editingTypeId;
    /**
     * Ids ticked for deletion in mode 1, cleared by exitSelectMode. Only categories with a
     * non-empty place code are ever added.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Meaningful only while hasSelection is true; both are set after a rename of the category the
     * caller had chosen.
     */
    private int selectedIndex;
    private boolean hasSelection = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_type;
    }

    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("placeCode");
        // The category already chosen by the caller; it is passed to the adapter and compared with
        // the id of a renamed category.
        typeId = getIntent().getStringExtra("type_id");
        fromList = getIntent().getBooleanExtra("fromList",false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadTypeList();
    }

    @Override
    protected void releaseData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK even with no selection; the intent then carries no extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent =new Intent();
            if(hasSelection){
                // Reads the entry at selectedIndex from the most recently loaded list.
                intent.putExtra("content",typeListBean.getData().getTypeList().get(selectedIndex).getType_name());
                intent.putExtra("id",typeListBean.getData().getTypeList().get(selectedIndex).getId()+"");
            }
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.article_type_back, R.id.article_type_delete, R.id.article_type_add, R.id.article_type_update, R.id.article_type_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_type_back:
                // Produces the same result as the back key handling in onKeyDown.
                Intent intent =new Intent();
                if(hasSelection){
                    intent.putExtra("content",typeListBean.getData().getTypeList().get(selectedIndex).getType_name());
                    intent.putExtra("id",typeListBean.getData().getTypeList().get(selectedIndex).getId()+"");
                }
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.article_type_delete:
                // Nothing happens when no deletable category is ticked, which also keeps
                // deleteSelectedTypes from running with an empty list.
                if(selectedIds.size()>0){
                    FingerDialog fingerDialog = new FingerDialog(this,"提示","确定要删除所选分类？",false) {
                        @Override
                        public void onConfirm() {
                            deleteSelectedTypes();
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    };
                    fingerDialog.show();
                }
                break;
            case R.id.article_type_add:
                // The dialog stays open on invalid input because dismiss is called only after a
                // request is sent.
                FingerDialog fingerDialog = new FingerDialog(this,"新增分类", "请输入分类名称",null) {
                    @Override
                    public void onVerified(String message) {
                        // A blank name such as three spaces is rejected. The length check counts
                        // the untrimmed text, so a 19-character name plus two trailing spaces, 21
                        // in total, is rejected as too long.
                        if(!TextUtils.isEmpty(message)&&!message.trim().isEmpty()) {
                            if(message.length()>20){
                                ToastUtil.showToast(SuppliesTypeAC.this,"分类名称不能超过20个字符");
                            }else {
                                addType(message);
                                dismiss();
                            }
                        }else{
                            ToastUtil.showToast(SuppliesTypeAC.this,"分类名称不能为空");
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                fingerDialog.show();
                break;
            case R.id.article_type_update:
                if(typeAdapter==null) break;
                // Entering rename mode hides add and update and shows cancel; the delete panel
                // stays hidden.
                typeAdapter.showUpdateMarksOn();
                articleTypeUpdate.setVisibility(View.GONE);
                articleTypeAdd.setVisibility(View.GONE);
                articleTypeCancel.setVisibility(View.VISIBLE);
                mode = 2;
                break;
            case R.id.article_type_cancel:
                exitSelectMode();
                break;
            default:
                break;
        }
    }

    private void addType(String message) {
        // Set before sending so the callback treats the reply as an add.
        requestType = 2;
        String url = String.format(NetField.ENTERPRISE, "itemType/addTypeByPlace");
        Map<String,String> params = new HashMap<>();
        params.put("placeCode", placeCode);
        params.put("typeName",message);
        params.put("userId",userId);
        OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new ResponseCallback());
    }

    private void deleteSelectedTypes(){
        // Joins the ids with commas and drops the trailing one: for ids 3 and 7 the builder holds
        // "3,7," and ids becomes "3,7". The substring needs at least one id, which the delete
        // click check guarantees.
        StringBuilder builder = new StringBuilder();
        for(String id:selectedIds){
            builder.append(id);builder.append(",");
        }
        String ids = builder.toString().substring(0,builder.toString().length()-1);
        requestType = 3;
        String url = String.format(NetField.ENTERPRISE, "itemType/delType");
        Map<String,String> params = new HashMap<>();
        params.put("typeIds", ids);
        params.put("placeCode",placeCode);
        params.put("userId",userId);
        OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new ResponseCallback());
    }

    private void loadTypeList(){
        // Called on start and again after each successful add, delete or rename to refresh the
        // adapter.
        requestType = 1;
        String url = String.format(NetField.ENTERPRISE, "itemType/getTypeList");
        Map<String,String> params = new HashMap<>();
        params.put("placeCode",placeCode);
        params.put("userId",userId);
        OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new ResponseCallback());
    }

    private void updateType(String message) {
        requestType = 4;
        String url = String.format(NetField.ENTERPRISE, "itemType/updateType");
        Map<String,String> params = new HashMap<>();
        // Unlike the other requests, the rename sends no placeCode or userId.
        params.put("typeId", editingTypeId);
        params.put("newName",message);
        OkHttpUtils.post().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new ResponseCallback());
    }

    /**
     * Index of the category whose id is typeId in the most recently loaded list, or -1 if it is
     * not there; the first match wins.
     */
    private int findSelectedTypeIndex() {
        for(int i = 0,j= typeListBean.getData().getTypeList().size();i<j;i++){
            if(typeId.equals(typeListBean.getData().getTypeList().get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles the replies to every request made here; one instance is created per request, but all
     * of them read and change the activity's shared fields.
     */
    private class ResponseCallback extends StringCallback {
        private final int requestType = SuppliesTypeAC.this.requestType;

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // On a failed call only a generic network-error toast is shown; mode is left as it
            // was, so a pending delete or rename stays in its mode.
            e.printStackTrace();
            Toast.makeText(SuppliesTypeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse base = JsonUtils.fromJson(response, BaseReponse.class);
            // 200 means success. 500103 means the session was ended, and the reply's data carries
            // offlineTime for the forced-logout dialog. Any other code shows the server message.
            if (base.getRetCode() == 200) {
                if(requestType==1){
                    typeListBean = JsonUtils.fromJson(response,PlaceItemTypeListBean.class);
                    // The adapter is created on the first successful load that has data and reused
                    // afterwards; a reply with null data leaves the list unchanged.
                    if (typeAdapter == null) {
                        if(typeListBean.getData()!=null) {
                            typeAdapter = new ArticleTypeAdapter(SuppliesTypeAC.this, typeListBean.getData().getTypeList(),SuppliesTypeAC.this, typeId);
                            recyclerView.setAdapter(typeAdapter);
                        }
                    } else {
                        if(typeListBean.getData()!=null) {
                            typeAdapter.setTypes(typeListBean.getData().getTypeList());
                        }
                    }
                    if(hasSelection && typeListBean.getData()!=null){
                        hasSelection = false;
                        int index = findSelectedTypeIndex();
                        if(index >= 0) {
                            selectedIndex = index;
                            hasSelection = true;
                        }
                    }
                }
                if(requestType==2){
                    AppState.typesChanged = true;
                    loadTypeList();
                    ToastUtil.showToastWithDuration(SuppliesTypeAC.this,"保存成功",Toast.LENGTH_SHORT);
                }
                if(requestType==3){
                    AppState.typesChanged = true;
                    // exitSelectMode runs before the reload, while mode is still 1 or 2, so it can
                    // clear the adapter's selection marks.
                    exitSelectMode();
                    loadTypeList();
                    ToastUtil.showToastWithDuration(SuppliesTypeAC.this,"删除成功",Toast.LENGTH_SHORT);
                }
                if(requestType==4){
                    AppState.typesChanged = true;
                    // If the renamed category is the one the caller had chosen, its index in the
                    // current list is recorded so that leaving returns the new name; the first
                    // matching id is used.
                    if(editingTypeId.equals(typeId)){
                        hasSelection = true;
                        int index = findSelectedTypeIndex();
                        if(index >= 0) {
                            selectedIndex = index;
                        }
                    }//修改当前选中分类名称
                    exitSelectMode();
                    loadTypeList();
                    ToastUtil.showToastWithDuration(SuppliesTypeAC.this,"保存成功",Toast.LENGTH_SHORT);
                }
            } else if (base.getRetCode() == 500103) {
                try {
                    JSONObject resultJson = new JSONObject(response);
                    JSONObject jsonObject = resultJson.getJSONObject("data");
                    String time = jsonObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SuppliesTypeAC.this, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SuppliesTypeAC.this, base.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 长按进入删除模式
     * @param position 分类位置
     */
    @Override
    public void onTypeLongClick(int position) {
        // Long presses are ignored outside browse mode.
        if(mode==0){
            mode = 1;
            // A category with an empty place code is highlighted but not added to selectedIds, so
            // it is never deleted.
            if(!TextUtils.isEmpty(typeListBean.getData().getTypeList().get(position).getPlace_code())) {
                selectedIds.add(typeListBean.getData().getTypeList().get(position).getId());
            }
            typeAdapter.selectSingle(position);
            articleDelLL.setVisibility(View.VISIBLE);
            articleTypeUpdate.setVisibility(View.GONE);
            articleTypeAdd.setVisibility(View.GONE);
            articleTypeCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTypeClick(int position) {
        // In browse mode a tap returns the tapped category at once, unless fromList is set.
        if(mode==0){
            if(fromList){
                return;
            }
            Intent intent =new Intent();
            intent.putExtra("content",typeListBean.getData().getTypeList().get(position).getType_name());
            intent.putExtra("id",typeListBean.getData().getTypeList().get(position).getId()+"");
            setResult(RESULT_OK,intent);
            finish();
        }else if(mode == 1){
            // Tapping toggles the category: an id already in selectedIds is removed, otherwise it
            // is added. The loop breaks right after remove, so the list is not iterated after it
            // changes.
            if (!TextUtils.isEmpty(typeListBean.getData().getTypeList().get(position).getPlace_code())){
                String clickedId = typeListBean.getData().getTypeList().get(position).getId()+"";
                boolean isChecked = false;
                for(String s:selectedIds){
                    if(s.equals(clickedId)){
                        selectedIds.remove(s);
                        isChecked = true;
                        break;
                    }
                }
                if (!isChecked){
                    selectedIds.add(clickedId);
                }
                typeAdapter.toggleChecked(position);
            }
         }else {//修改名称
            // Only categories with a place code can be renamed; the dialog is prefilled with the
            // current name.
            if (!TextUtils.isEmpty(typeListBean.getData().getTypeList().get(position).getPlace_code())){
                editingTypeId = typeListBean.getData().getTypeList().get(position).getId()+"";
                FingerDialog fingerDialog = new FingerDialog(this,"修改分类","",typeListBean.getData().getTypeList().get(position).getType_name()) {
                    @Override
                    public void onVerified(String message) {
                        if(!TextUtils.isEmpty(message)&&!message.trim().isEmpty()) {
                            if(message.length()>20){
                                ToastUtil.showToast(SuppliesTypeAC.this,"分类名称不能超过20个字符");
                            }else {
                                updateType(message);
                                dismiss();
                            }
                        }else{
                            ToastUtil.showToast(SuppliesTypeAC.this,"分类名称不能为空");
                        }
                    }
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                fingerDialog.show();
            }
        }
    }
    /**
     * 退出删除或修改模式
     */
    private void exitSelectMode(){
        selectedIds.clear();
        // Must run before mode is reset, because the adapter cleanup depends on which mode is
        // being left.
        if(mode==1) typeAdapter.cancelSelection();
        else if (mode==2) typeAdapter.showUpdateMarksOff();
        articleDelLL.setVisibility(View.GONE);
        articleTypeUpdate.setVisibility(View.VISIBLE);
        articleTypeAdd.setVisibility(View.VISIBLE);
        articleTypeCancel.setVisibility(View.GONE);
        mode = 0;
    }
}
