/*
 * Lets the user pick, add, rename and delete storage locations for the device named by the
 * deviceCode extra, then hands the chosen location's content and id back to the caller through
 * setResult. initView starts a load, and each server call records its kind in requestType before
 * building a ResponseCallback, which copies that kind and acts on it when the reply arrives.
 * Successful adds, deletes and renames reload the list, and a load rebuilds the ArticleLocAdapter.
 * editMode decides what a row tap does: select, toggle for deletion or open a rename dialog.
 * locChanged and selectPosition decide what back and the confirm button return.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.example.dell.xiaoyu.bean.ArticleLoc;
import com.example.dell.xiaoyu.bean.ArticleLocListBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ArticleLocAdapter;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleLocAC extends BaseActivity implements ArticleLocAdapter.OnItemClickListener {

    @BindView(R.id.article_loc_back)
    ImageButton articleLocBack;
    @BindView(R.id.article_loc_add)
    ImageView articleLocAdd;
    @BindView(R.id.article_loc_update)
    ImageView articleLocUpdate;
    @BindView(R.id.article_loc_delete)
    TextView articleLocDelete;
    @BindView(R.id.article_loc_cancel)
    TextView articleLocCancel;
    @BindView(R.id.article_loc_ll)
    LinearLayout articleLocLL;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.supplies_loc_btn)
    Button suppliesLocBtn;
    /**
     * Holds the kind of the most recent request: 1 loads, 2 adds, 3 deletes, 4 updates. Each
     * ResponseCallback copies it when created, so overlapping replies keep their own kind.
     */
    private int requestType;
    /**
     * Null until a load returns data, and set back to null when a load returns none. The update
     * button checks it before entering edit mode.
     */
    private ArticleLocAdapter adapter;
    private int editMode = 0;//0：查看模式 1：删除模式  2：修改模式
    /**
     * Ids of rows toggled for deletion, stored as strings. deleteData joins them into one request.
     */
    private List<String> selectedId = new ArrayList<>();//批量删除
    private String deviceCode;
    /**
     * Id of the location the caller passed in. It picks the row highlighted after a load, and a
     * rename of this id sets locChanged.
     */
    private String locationId;
    /**
     * The last loaded list. Adapter positions index its getData() directly because the adapter is
     * built from that same list.
     */
    private ArticleLocListBean locationListBean;
    /**
     * Index into locationListBean.getData() of the row to return. It starts at 0 until a tap or a
     * load sets it.
     */
    private int selectPosition;
    /**
     * Id of the row being renamed. It is set before the rename dialog opens and read by
     * updateLocation and by the rename reply.
     */
    private String locId;
    /**
     * Set only when the caller's own location was renamed. Back then returns the selected row even
     * without a confirm tap.
     */
    private boolean locChanged = false;

    /**
     * Used by the cancel button and after a successful delete or rename. It empties the deletion
     * set, asks the adapter to leave the active mode, and restores the add and update buttons.
     */
    private void recoveryEditMode() {
        selectedId.clear();
        if (editMode == 1) {
            adapter.exitDeleteMode();

        } else if (editMode == 2) {
            adapter.exitEditMode();
        }
        articleLocLL.setVisibility(View.GONE);
        articleLocUpdate.setVisibility(View.VISIBLE);
        articleLocAdd.setVisibility(View.VISIBLE);
        articleLocCancel.setVisibility(View.GONE);
        editMode = 0;
    }
    /**
     * 删除多条
     */
    private void deleteData() {
        // Precondition: selectedId is not empty, which the delete button ensures before opening
        // its dialog. For ids "3" and "7" the builder holds "3_7_", and cutting off the last
        // character sends "3_7".
        StringBuilder sb = new StringBuilder();
        for (String name : selectedId) {
            sb.append(name).append("_");
        }
        String ids = sb.toString().substring(0, sb.toString().length() - 1);

        // requestType must be set before the callback is constructed, because ResponseCallback
        // copies it in its field initializer.
        requestType = 3;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/delItemLocationByIds");
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);

        // Every request uses id 100. Replies are told apart by the kind each callback copied, not
        // by this id.
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());


    }

    /**
     * 刷新列表
     */
    private void loadLocations() {
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/findItemLocationByDeviceCode");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);

        // The token field comes from BaseActivity. The loaded list replaces the adapter when the
        // reply arrives.
        OkHttpUtils.get().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //重写KeyDown,当读取到返回键,点击事件无效
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The content and id of the row at selectPosition are returned, with the numeric
                // id turned into a string by the concatenation with "".
                if (locChanged) {
                    Intent i = new Intent();
                    i.putExtra("content", locationListBean.getData().get(selectPosition).getContent());
                    i.putExtra("id", locationListBean.getData().get(selectPosition).getId() + "");
                    setResult(RESULT_OK, i);
                }
                finish();
                break;
        }
        // Only back is consumed here. Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.article_loc_back, R.id.article_loc_add, R.id.article_loc_update, R.id.article_loc_delete, R.id.article_loc_cancel, R.id.supplies_loc_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_loc_back:
                if (locChanged) {
                    Intent i = new Intent();
                    i.putExtra("content", locationListBean.getData().get(selectPosition).getContent());
                    i.putExtra("id", locationListBean.getData().get(selectPosition).getId() + "");
                    setResult(RESULT_OK, i);
                }
                finish();
                break;
            case R.id.article_loc_add:
                // The name is rejected when it is empty, only whitespace, or longer than 6 UTF-16
                // characters. Because of the early return the dialog stays open so the user can
                // correct it. A valid name is sent and the dialog is closed.
                new FingerDialog(ArticleLocAC.this, "新增位置", "请输入位置名称", null) {
                    @Override
                    public void onVerified(String s) {
                        if (TextUtils.isEmpty(s) || s.trim().isEmpty()) {
                            ToastUtil.showToast(ArticleLocAC.this, "位置名称不能为空");
                            return;
                        }
                        if (s.length() > 6) {
                            ToastUtil.showToast(ArticleLocAC.this, "位置名称不能超过6个字符");
                            return;
                        }
                        addLocation(s);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                }.show();
                break;
            case R.id.article_loc_update:
                // Edit mode is entered only once a list has been loaded. It hides add and update
                // and shows cancel, so a tap on a row then opens the rename dialog.
                if (adapter == null) {
                    break;
                }
                adapter.enterEditMode();

                articleLocUpdate.setVisibility(View.GONE);
                articleLocAdd.setVisibility(View.GONE);
                articleLocCancel.setVisibility(View.VISIBLE);
                editMode = 2;
                break;
            case R.id.article_loc_delete:
                // With nothing selected the tap does nothing. Otherwise the deletion runs only
                // after the user confirms.
                if (selectedId.size() > 0) {
                    final FingerDialog dialog = new FingerDialog(ArticleLocAC.this, "提示", "确定要删除所选位置？", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            deleteData();
                            dismiss();
                        }
                    };
                    dialog.show();
                }
                break;
            case R.id.article_loc_cancel:
                recoveryEditMode();
                break;
            case R.id.supplies_loc_btn:
                //设置结果，并进行传送
                if (locationListBean == null || locationListBean.getData() == null
                        || selectPosition >= locationListBean.getData().size()) {
                    break;
                }
                Intent intent = new Intent();
                 intent.putExtra("content",locationListBean.getData().get(selectPosition).getContent());
                 intent.putExtra("id",locationListBean.getData().get(selectPosition).getId()+"");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        // The layout manager is set before the load starts so the adapter created in the reply can
        // be attached directly.
        deviceCode = getIntent().getStringExtra("deviceCode");
        locationId = getIntent().getStringExtra("location_id");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadLocations();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type_loc;
    }

    @Override
    protected void releaseData() {

    }

    private void addLocation(String name) {

        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/addItemLocationByDeviceCode");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        // A successful reply reloads the list so the new row appears.
        params.put("content", name);

        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());


    }

    /**
     * 修改位置名称
     *
     * @param name
     */
    private void updateLocation(String name) {
        requestType = 4;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/updateItemLocationById");
        Map<String, String> params = new HashMap<>();
        params.put("id", locId);
        params.put("content", name);

        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());
    }

    @Override
    public void onItemClick(int position) {
        // In view mode a tap highlights the row and makes it the one that confirm or back will
        // return.
        if (editMode == 0) {
            adapter.selectItem(position);
            selectPosition = position;
        } else if (editMode == 1) {
            // Only rows with a non-empty deviceCode can be toggled. Tapping a row twice adds its
            // id and then removes it, leaving the set as it was.
            if (!TextUtils.isEmpty(locationListBean.getData().get(position).getDeviceCode())) {
                String id = locationListBean.getData().get(position).getId() + "";
                //点击切换选中
                boolean hasId = false;
                for (String selectId : selectedId) {
                    if (selectId.equals(id)) {
                        hasId = true;
                        // The break right after the removal stops the for-each loop before it
                        // iterates over the changed list again.
                        selectedId.remove(selectId);
                        break;
                    }
                }
                if (!hasId)
                    selectedId.add(id);

                adapter.toggleChecked(position);
            }
        } else {
            if (!TextUtils.isEmpty(locationListBean.getData().get(position).getDeviceCode())) {
                // locId is set before the dialog opens, so updateLocation and the reply both know
                // which row is being renamed. The dialog starts with the row's current name and
                // applies the same checks as the add dialog.
                locId = locationListBean.getData().get(position).getId();

                new FingerDialog(ArticleLocAC.this, "修改分类", "", locationListBean.getData().get(position).getContent()) {
                    @Override
                    public void onVerified(String s) {
                        if (TextUtils.isEmpty(s) || s.trim().isEmpty()) {
                            ToastUtil.showToast(ArticleLocAC.this, "位置名称不能为空");
                            return;
                        }
                        if (s.length() > 6) {
                            ToastUtil.showToast(ArticleLocAC.this, "位置名称不能超过6个字符");
                            return;
                        }
                        updateLocation(s);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                }.show();
            }
        }
    }

    @Override
    public void onItemChanged(int fromPosition, int toPosition, String id) {
    }

    private class ResponseCallback extends StringCallback {
        /**
         * Snapshot of the outer requestType at construction. A later request can change the outer
         * field without changing how this reply is handled.
         */
        private final int requestType = ArticleLocAC.this.requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast. The mode and the selection stay as they were.
            e.printStackTrace();
            Toast.makeText(ArticleLocAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The reply is parsed first as BaseReponse to read the return code. Only a load parses
            // it again as the full list.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {

                if (requestType == 1) {
                    locationListBean = JsonUtils.fromJson(response, ArticleLocListBean.class);
                    // The adapter is replaced on every load, so an empty list clears the old rows.
                    // It highlights the caller's location, and selectPosition follows it, so
                    // confirm without a tap returns that location.
                    if (locationListBean.getData() != null) {
                        adapter = new ArticleLocAdapter(ArticleLocAC.this, locationListBean.getData(), ArticleLocAC.this,locationId);
                        recyclerView.setAdapter(adapter);
                        if (adapter.getSelectedLocation() >= 0) {
                            selectPosition = adapter.getSelectedLocation();
                        }
                    } else {
                        adapter = null;
                        recyclerView.setAdapter(null);
                    }
                }
                // After an add, the list is reloaded and a success toast is shown.
                if (requestType == 2) {
                    loadLocations();
                    ToastUtil.showToastWithDuration(ArticleLocAC.this, "保存成功", Toast.LENGTH_SHORT);

                }
                // Delete mode is left before the reload, so the deletion set is empty by the time
                // the new list arrives.
                if (requestType == 3) {
                    recoveryEditMode();
                    loadLocations();
                    ToastUtil.showToastWithDuration(ArticleLocAC.this, "删除成功", Toast.LENGTH_SHORT);
                }
                if (requestType == 4) {
                  // Renaming the caller's location marks the result as changed and moves
                  // selectPosition to that location, so going back returns it. The index comes
                  // from the list loaded before the rename, and the reload sets it again from the
                  // new list.
                  if (locId.equals(locationId)) {
                      locChanged = true;
                      int count = locationListBean.getData().size();
                      for (int i = 0; i < count; i ++) {
                          if (locationId.equals(locationListBean.getData().get(i).getId())) {
                              selectPosition = i;
                              break;
                          }
                      }
                  }
                  recoveryEditMode();
                  loadLocations();
                  ToastUtil.showToastWithDuration(ArticleLocAC.this, "保存成功", Toast.LENGTH_SHORT);
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String time = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ArticleLocAC.this, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code shows the server's message as a toast.
                Toast toast = Toast.makeText(ArticleLocAC.this, baseReponse.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
