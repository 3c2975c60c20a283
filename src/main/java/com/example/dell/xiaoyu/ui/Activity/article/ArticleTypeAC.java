/*
 * Shows the item types stored for one device, lets the user add, rename or delete them, and can
 * return a tapped type to the caller as a result. initView reads the intent extras and starts a
 * load; every add, rename or delete is a server request whose ResponseCallback reloads the list on
 * success, and each load replaces the adapter. The adapter reports taps and long presses back
 * through onItemClick and onItemLongClick, whose handling depends on actionMode. That mode, the
 * selection lists and the header buttons' visibility are changed together, and resetActionMode
 * restores all of them to the normal state.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.bean.ArticleTypeListBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ArticleTypeAdapter3;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's listener so that row taps and long presses reach this activity, which
 * gives it ArticleTypeAC.this when it builds each adapter.
 */
public class ArticleTypeAC extends BaseActivity implements ArticleTypeAdapter3.OnArticleTypeActionListener {

    @BindView(R.id.article_type_add)
    ImageView articleTypeAdd;
    @BindView(R.id.article_type_delete)
    TextView articleTypeDelete;
    @BindView(R.id.article_type_back)
    ImageButton articleTypeBack;
    @BindView(R.id.article_type_ll)
    LinearLayout articleDelLL;
    @BindView(R.id.article_type_update)
    ImageView articleTypeUpdate;
    @BindView(R.id.article_type_cancel)
    TextView articleTypeCancel;
    @BindView(R.id.article_type_recycler_view)
    RecyclerView recyclerView;

    private String deviceCode;
    private ArticleTypeListBean articleTypeListBean;
    private ArticleTypeAdapter3 adapter;
    /**
     * 0 is the normal mode, 1 is multi-selection for deletion (entered by a long press), and 2 is
     * rename mode (entered by the update button); resetActionMode sets it back to 0.
     */
    private int actionMode = 0;
    /**
     * Ids of the rows checked in mode 1, as strings; deleteTypes joins them into the delete
     * request, and resetActionMode empties the list.
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * When true, a tap in normal mode does nothing, so the screen serves only for managing types
     * rather than picking one.
     */
    private boolean fromList;
    /**
     * Id of the type the caller currently has chosen; it is passed to each adapter, and a rename
     * of this id marks the result to be returned on back.
     */
    private String currentTypeId;
    /**
     * Set when the rename dialog opens, then read by updateType and by the rename callback, so a
     * single rename is tracked at a time.
     */
    private String editingTypeId;
    private int selectedPosition;
    /**
     * Set only after a successful rename of currentTypeId; the back button and back key then
     * return the entry at selectedPosition.
     */
    private boolean hasSelectedResult = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_type;
    }

    @Override
    protected void initView() {
        deviceCode = getIntent().getStringExtra("deviceCode");
        currentTypeId = getIntent().getStringExtra("type_id");
        fromList = getIntent().getBooleanExtra("fromList", false);
        // The adapter is attached later, once the first load succeeds; until then the list stays
        // empty.
        recyclerView.setLayoutManager(new LinearLayoutManager(ArticleTypeAC.this));
        loadTypes();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.article_type_back, R.id.article_type_add, R.id.article_type_delete, R.id.article_type_update, R.id.article_type_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_type_back:
                // Returns the type at selectedPosition in the list as it was after the latest
                // reload, with the same content and id keys that a tap in normal mode returns.
                if (hasSelectedResult) {
                    Intent i = new Intent();
                    i.putExtra("content", articleTypeListBean.getData().get(selectedPosition).getContent());
                    i.putExtra("id", "" + articleTypeListBean.getData().get(selectedPosition).getId());
                    setResult(RESULT_OK, i);
                }
                finish();
                break;
            case R.id.article_type_add:
                FingerDialog typeAddDialog = new FingerDialog(this, "新增分类", "请输入分类名称", null) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onVerified(String result) {
                        // A null, empty or whitespace-only name is rejected; returning before
                        // dismiss keeps the dialog open so the user can correct the input.
                        if (TextUtils.isEmpty(result) || result.trim().isEmpty()) {
                            ToastUtil.showToast(ArticleTypeAC.this, "分类名称不能为空");
                            return;
                        }
                        // The limit counts Java chars, so "abc" passes, while a 21-character name
                        // shows the toast and is not sent.
                        if (result.length() > 20) {
                            ToastUtil.showToast(ArticleTypeAC.this, "分类名称不能超过20个字符");
                            return;
                        }
                        // The list is not changed here; it is reloaded only when the add callback
                        // reports success.
                        addType(result);
                        dismiss();
                    }
                };
                typeAddDialog.show();
                break;
            case R.id.article_type_delete:
                // With nothing checked, the button does nothing; this also guarantees deleteTypes
                // has at least one id to join.
                if (selectedIds.size() > 0) {
                    FingerDialog deleteConfirmDialog = new FingerDialog(this, "提示", "确定要删除所选分类？", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            // canDelete always returns true as written, so confirming always sends
                            // the delete request and the not-deletable dialog is never reached
                            // from here.
                            if (canDelete()) {
                                deleteTypes();
                            } else {
                                showNotDeletableDialog();
                            }
                            dismiss();
                        }
                    };
                    deleteConfirmDialog.show();
                }
                break;
            case R.id.article_type_update:
                // The adapter is null when the last load returned no rows, so rename mode cannot
                // start on an empty list.
                if (adapter == null) {
                    break;
                }
                // Rename mode hides add and update and shows cancel, but not the delete bar, which
                // belongs to selection mode only.
                adapter.showUpdateMarks();
                articleTypeUpdate.setVisibility(View.GONE);
                articleTypeAdd.setVisibility(View.GONE);
                articleTypeCancel.setVisibility(View.VISIBLE);
                actionMode = 2;
                break;
            case R.id.article_type_cancel:
                resetActionMode();
                break;
            default:
                break;
        }
    }

    /**
     * Hardware back always sets RESULT_OK, even with an empty intent, unlike the back button,
     * which sets no result when nothing was renamed. Only the back key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            if (hasSelectedResult) {
                i.putExtra("content", articleTypeListBean.getData().get(selectedPosition).getContent());
                i.putExtra("id", "" + articleTypeListBean.getData().get(selectedPosition).getId());
            }
            setResult(RESULT_OK, i);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadTypes() {
        // The endpoint path is filled into the NetField.TESTSERVICES format, and the loginToken
        // header carries the shared BaseActivity.token, as in every request here.
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/findItemTypeByDeviceCode");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        // The result is handled by a callback tagged 1, whose success branch builds a new adapter
        // from the returned list.
        OkHttpUtils.get().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new ResponseCallback(1));
    }

    private void addType(String content) {
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/addItemTypeByDeviceCode");
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("content", content);
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new ResponseCallback(2));
    }

    private void updateType(String content) {
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/updateItemTypeById");
        Map<String, String> params = new HashMap<>();
        params.put("id", editingTypeId);
        params.put("content", content);
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new ResponseCallback(4));
    }

    @Override
    public void onItemLongClick(int position) {
        // A long press takes effect only in normal mode; once selection or rename mode is active,
        // long presses are ignored.
        if (actionMode == 0) {
            selectedPositions.clear();
            actionMode = 1;
            // Rows with an empty deviceCode are never added to the selection, though the adapter
            // still enters selection mode at that position.
            if (!TextUtils.isEmpty(articleTypeListBean.getData().get(position).getDeviceCode())) {
                selectedIds.add(String.valueOf(articleTypeListBean.getData().get(position).getId()));
                selectedPositions.add(position);
            }
            adapter.enterSelectionMode(position);
            articleDelLL.setVisibility(View.VISIBLE);
            articleTypeUpdate.setVisibility(View.GONE);
            articleTypeAdd.setVisibility(View.GONE);
            articleTypeCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // In normal mode a tap either does nothing (fromList) or returns that row's content and id
        // to the caller and closes the screen.
        if (actionMode == 0) {
            if (fromList) {
                return;
            } else {
                Intent i = new Intent();
                i.putExtra("content", articleTypeListBean.getData().get(position).getContent());
                i.putExtra("id", "" + articleTypeListBean.getData().get(position).getId());
                setResult(RESULT_OK, i);
                finish();
            }
        } else if (actionMode == 1) {
            // In selection mode a tap toggles the row: an id already in selectedIds is removed,
            // otherwise it is added along with its position.
            if (!TextUtils.isEmpty(articleTypeListBean.getData().get(position).getDeviceCode())) {
                String targetId = "" + articleTypeListBean.getData().get(position).getId();
                boolean alreadySelected = false;
                // Removing inside the loop is followed at once by break, so the iteration does not
                // continue over the changed list.
                for (String selectedId : selectedIds) {
                    if (selectedId.equals(targetId)) {
                        selectedIds.remove(selectedId);
                        alreadySelected = true;
                        break;
                    }
                }
                if (!alreadySelected) {
                    selectedIds.add(targetId);
                    selectedPositions.add(position);
                }
                adapter.toggleChecked(position);
            }
        } else {
            // Rename mode opens a dialog prefilled with the row's current name, again only for
            // rows with a nonempty deviceCode.
            if (!TextUtils.isEmpty(articleTypeListBean.getData().get(position).getDeviceCode())) {
                editingTypeId = String.valueOf(articleTypeListBean.getData().get(position).getId());
                FingerDialog typeUpdateDialog = new FingerDialog(this, "修改分类", "", articleTypeListBean.getData().get(position).getContent()) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onVerified(String result) {
                        // The same checks as in the add dialog apply: a blank name or one longer
                        // than 20 chars keeps the dialog open.
                        if (TextUtils.isEmpty(result) || result.trim().isEmpty()) {
                            ToastUtil.showToast(ArticleTypeAC.this, "分类名称不能为空");
                            return;
                        }
                        if (result.length() > 20) {
                            ToastUtil.showToast(ArticleTypeAC.this, "分类名称不能超过20个字符");
                            return;
                        }
                        updateType(result);
                        dismiss();
                    }
                };
                typeUpdateDialog.show();
            }
        }
    }

    /**
     * Joins the ids with underscores and cuts the trailing one; for selected ids "3" and "7" the
     * builder holds "3_7_" and the request sends "3_7".
     */
    private void deleteTypes() {
        StringBuilder ids = new StringBuilder();
        for (String id : selectedIds) {
            ids.append(id).append("_");
        }
        String idStr = ids.toString().substring(0, ids.toString().length() - 1);
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/delItemTypeByIds");
        Map<String, String> params = new HashMap<>();
        params.put("ids", idStr);
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.token).url(url).id(100).build().execute(new ResponseCallback(3));
    }

    private boolean canDelete() {
        return true;
    }

    private void showNotDeletableDialog() {
        // A message-only dialog: hideInputControls removes its input fields, and confirming just
        // closes it.
        FingerDialog notDeletableDialog = new FingerDialog(this, "提示", "该分类下有物品，不可直接删除，请先删除物品或修改物品分类", false) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                dismiss();
            }
        };
        notDeletableDialog.hideInputControls();
        notDeletableDialog.show();
    }

    /**
     * Clears the checked ids and undoes whichever marks the current mode showed on the adapter,
     * then restores the header buttons for normal mode.
     */
    private void resetActionMode() {
        selectedIds.clear();
        // The adapter is called only in modes 1 and 2, so in mode 0 resetActionMode never touches
        // the adapter.
        if (actionMode == 1) {
            adapter.exitSelectionMode();
        } else if (actionMode == 2) {
            adapter.hideUpdateMarks();
        }
        articleDelLL.setVisibility(View.GONE);
        articleTypeUpdate.setVisibility(View.VISIBLE);
        articleTypeAdd.setVisibility(View.VISIBLE);
        articleTypeCancel.setVisibility(View.GONE);
        actionMode = 0;
    }

    private class ResponseCallback extends StringCallback {
        /**
         * The request this callback answers: 1 load, 2 add, 3 delete, 4 update. Each callback
         * keeps its own, so a later request does not change how an earlier response is handled.
         */
        private final int requestType;

        ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(ArticleTypeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            // The body is first read as the generic response to check the return code, and only a
            // successful load is parsed again as the full list type.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 1) {
                    articleTypeListBean = JsonUtils.fromJson(response, ArticleTypeListBean.class);
                    // An empty or null list removes the old adapter, so no stale rows remain.
                    if (articleTypeListBean.getData() != null && articleTypeListBean.getData().size() > 0) {
                        adapter = new ArticleTypeAdapter3(ArticleTypeAC.this, articleTypeListBean.getData(), ArticleTypeAC.this, currentTypeId);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter = null;
                        recyclerView.setAdapter(null);
                    }
                }
                if (requestType == 2) {
                    // The shared AppState.typeListChanged flag is set after each successful
                    // change, but not after a load.
                    AppState.typeListChanged = true;
                    loadTypes();
                    ToastUtil.showToastWithDuration(ArticleTypeAC.this, "保存成功", Toast.LENGTH_SHORT);
                }
                if (requestType == 3) {
                    AppState.typeListChanged = true;
                    // The selection is cleared against the current adapter before the reload
                    // builds a new one, so no deleted id stays in selectedIds.
                    resetActionMode();
                    loadTypes();
                    ToastUtil.showToastWithDuration(ArticleTypeAC.this, "删除成功", Toast.LENGTH_SHORT);
                }
                if (requestType == 4) {
                    AppState.typeListChanged = true;
                    // Only a rename of the caller's chosen type changes what back returns; the
                    // index is searched in the list held before the reload below.
                    if (editingTypeId.equals(currentTypeId)) {
                        hasSelectedResult = true;
                        int listSize = articleTypeListBean.getData().size();
                        for (int j = 0; j < listSize; j++) {
                            if (currentTypeId.equals(articleTypeListBean.getData().get(j).getId())) {
                                selectedPosition = j;
                                break;
                            }
                        }
                    }
                    resetActionMode();
                    loadTypes();
                    ToastUtil.showToastWithDuration(ArticleTypeAC.this, "保存成功", Toast.LENGTH_SHORT);
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ArticleTypeAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code shows the server's message as a toast and leaves the list and
                // modes unchanged.
                Toast.makeText(ArticleTypeAC.this, baseReponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
