/*
 * Lists the item categories of one place, identified by the placeCode extra. In normal mode a tap
 * returns the chosen category's content and id to the caller. In edit mode a single category can
 * be selected for deletion. Rows can be renamed, dragged into a new order and enabled or disabled.
 * Each change is sent to the server, and every request is answered by ItemTypeCallback, which acts
 * on the requestType captured when it was created. Successful saves set dataChanged, so leaving
 * the screen reports RESULT_OK and the caller knows to refresh. itemTypes is the same list object
 * as the loaded bean's list, so drag swaps also reorder the rows that position-based lookups read.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.builder.PostFormBuilder;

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
import com.example.dell.xiaoyu.ui.adapter.FamilyArticleTypeAdapter;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理家庭物资分类词条
 */

public class FamilySuppliesType extends BaseActivity implements FamilyArticleTypeAdapter.OnItemLongPressListener, FamilyArticleTypeAdapter.OnArticleTypeActionListener {

    @BindView(R.id.family_article_type_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.family_article_type_add)
    ImageView articleTypeAdd;//tj
    @BindView(R.id.family_article_type_update)
    ImageView articleTypeUpdate;//bj
    @BindView(R.id.family_article_type_cancel)
    TextView articleTypeCancel;
    @BindView(R.id.family_article_type_ll)
    LinearLayout articleDelLL;
    private FamilyArticleTypeAdapter adapter;
    /**
     * Read from the launching intent. It is sent with every request and passed on to the add
     * screen.
     */
    private String placeCode;
    /**
     * Null until the first load succeeds. It is assigned the bean's own list, so a swap here also
     * reorders itemTypeListBean's list.
     */
    private List<FamilyItemType> itemTypes;
    private FamilyItemTypeListBean itemTypeListBean;

    /**
     * Tells the callback which request went out: 1 load, 2 reorder or enable change, 4
     * delete, 5 rename. Each callback keeps the value it had when its request was sent, so every
     * reply is read under its own type.
     */
    private int requestType;
    /**
     * Set in onItemEdit and read by updateTypeName when the rename is posted.
     */
    private String editingTypeId;

    /**
     * Comma-joined ids in list order: all rows here, enabled rows only in enabledTypeIds. For ids
     * 3, 7, 9 with 7 disabled, they hold "3,7,9" and "3,9".
     */
    private StringBuilder allTypeIds = new StringBuilder();
    private StringBuilder enabledTypeIds = new StringBuilder();

    private int editMode = 0;//  0--不编辑模式   1--编辑模式

    /**
     * Holds at most one id. onItemClick replaces any earlier selection.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Index of the selected row. onMove updates it so it follows the row during drags.
     */
    private int selectedPosition;

    private boolean dataChanged = false;

    /**
     * Allows vertical dragging only and no swiping. A drag starts only through onItemLongPress.
     * The new order is saved when the drag ends.
     */
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The helper calls onMove once per step, so a drag from row 0 to row 2 becomes
            // swap(0,1) and then swap(1,2).
            Collections.swap(itemTypes, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // If the selected row is the one moving, it follows the move. If the selected row is
            // the one displaced, it takes the vacated slot. Example: selected 2, row 1 moved onto
            // 2, selected becomes 1.
            if (selectedPosition == viewHolder.getAdapterPosition()) {
                selectedPosition = target.getAdapterPosition();
            } else if (selectedPosition == target.getAdapterPosition()) {
                selectedPosition = viewHolder.getAdapterPosition();
            }
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            // Returning true commits the move to the helper, matching the list and adapter.
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Disabled so that the helper's own long-press detection does not compete with
            // startDrag in onItemLongPress.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // 不进行侧滑操作
        }

        // Rebuilds both id strings from the current list order, re-sets the adapter and posts the
        // order.
        private void saveNewOrder() {
            allTypeIds.delete(0, allTypeIds.length());
            enabledTypeIds.delete(0, enabledTypeIds.length());
            for (int i = 0; i < itemTypes.size(); i++) {

                allTypeIds.append(itemTypes.get(i).getId()).append(",");
                if (itemTypes.get(i).getEnable() == 1) {
                    enabledTypeIds.append(itemTypes.get(i).getId()).append(",");
                }

            }
            // Trims the trailing comma, for example "3,7,9," becomes "3,7,9". The length check
            // guards against an empty list.
            if (allTypeIds.length() > 0) {
                allTypeIds.delete(allTypeIds.length() - 1, allTypeIds.length());
            }
            if (enabledTypeIds.length() > 0) {
                enabledTypeIds.delete(enabledTypeIds.length() - 1, enabledTypeIds.length());
            }

            adapter.setTypes(itemTypes);

            updateItemSorts();
        }


        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // clearView runs once when a drag ends. Saving here sends one request per drag instead
            // of one per swap. It also runs after a long press that moved nothing.
            saveNewOrder();

        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }
    });

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_supplies_type;
    }

    @Override
    protected void initView() {

        placeCode = getIntent().getStringExtra("placeCode");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyArticleTypeAdapter(this, this);

        adapter.setLongPressListener(this);

        recyclerView.setAdapter(adapter);

        // Attached after the adapter is set. Drags then act on the rows the adapter shows.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        loadItemTypes();

    }

    private void loadItemTypes() {
        // Must be set before new ItemTypeCallback() runs, because the callback copies requestType
        // in its field initializer.
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/itemTypeListByPlaceCode");

        Map params = new HashMap();

        params.put("placeCode", placeCode);

        com.zhy.http.okhttp.builder.GetBuilder request = com.zhy.http.okhttp.OkHttpUtils.get();
        request.params(params);
        request.addHeader("loginToken", token);
        request.url(url);
        // Every request uses the same id 100. Replies are told apart by the callback's captured
        // type, not by this id.
        request.id(100);

        request.build().execute(new ItemTypeCallback());
    }

    private void updateItemSorts() {
        requestType = 2;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/updateItemTypeForNewSorts");

        Map params = new HashMap();

        // newAllTypes carries the full order and newSortIds carries only the enabled ids in that
        // order.
        params.put("newAllTypes", allTypeIds.toString());
        params.put("newSortIds", enabledTypeIds.toString());
        params.put("placeCode", placeCode);
        params.put("userId", userId);

        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", token);
        request.url(url);
        request.id(100);

        request.build().execute(new ItemTypeCallback());
    }


    @OnClick({R.id.family_article_type_back, R.id.family_article_type_add, R.id.family_article_type_update, R.id.family_article_type_cancel, R.id.family_article_type_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_article_type_back:
                // RESULT_OK is set only after a saved change, so the caller reloads only when
                // something changed.
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.family_article_type_add:
                Intent intent = new Intent(this, FamilyCommonTypeAddAC.class);
                intent.putExtra("placeCode", placeCode);
                // Request code 1. onActivityResult does not check the code and reloads on any
                // RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.family_article_type_update:
                // Enters edit mode: the add and edit icons are hidden, and cancel and the delete
                // bar are shown.
                adapter.selectAll();
                articleTypeUpdate.setVisibility(View.GONE);
                articleTypeAdd.setVisibility(View.GONE);
                articleTypeCancel.setVisibility(View.VISIBLE);
                articleDelLL.setVisibility(View.VISIBLE);
                editMode = 1;
                break;
            case R.id.family_article_type_cancel:
                exitEditMode();
                break;
            case R.id.family_article_type_delete:
                // With nothing selected the delete tap does nothing.
                if (selectedIds.size() > 0) {
                    new FingerDialog(this, "提示", "确定要删除所选分类？", false) {
                        @Override
                        public void onConfirm() {
                            // Reads the item count at selectedPosition. A category that still
                            // holds items is not deleted; an explanation is shown instead.
                            if (itemTypeListBean.getData().getList().get(selectedPosition).getItemCount() > 0) {
                                showCannotDeleteDialog();
                            } else {
                                deleteItemType();
                            }
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    }.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the new name for editingTypeId. On success the type 5 branch leaves edit mode and
     * reloads the list.
     */
    private void updateTypeName(String newTypeName) {

        requestType = 5;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/updateTypeName");

        Map params = new HashMap();

        params.put("id", editingTypeId);
        params.put("newName", newTypeName);
        params.put("placeCode", placeCode);

        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", token);
        request.url(url);
        request.id(100);

        request.build().execute(new ItemTypeCallback());

    }

    /**
     * Deletes the single selected id. The caller ensures selectedIds is not empty.
     */
    private void deleteItemType() {
        requestType = 4;
        String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/delItemType2");

        Map params = new HashMap();

        params.put("id", selectedIds.get(0));
        params.put("placeCode", placeCode);
        params.put("userId", userId);

        PostFormBuilder request = com.zhy.http.okhttp.OkHttpUtils.post();
        request.params(params);
        request.addHeader("loginToken", token);
        request.url(url);
        request.id(100);

        request.build().execute(new ItemTypeCallback());
    }

    /**
     * Clears the selection and restores the normal-mode buttons. The adapter is told to deselect
     * only when edit mode was on.
     */
    private void exitEditMode() {
        selectedIds.clear();
        if (editMode == 1) {
            adapter.deselectAll();
        }

        articleDelLL.setVisibility(View.GONE);
        articleTypeUpdate.setVisibility(View.VISIBLE);
        articleTypeAdd.setVisibility(View.VISIBLE);
        articleTypeCancel.setVisibility(View.GONE);
        editMode = 0;
    }

    private void showCannotDeleteDialog() {
        FingerDialog dialog = new FingerDialog(this, "提示", "该分类下有物品，不可直接删除，请先删除物品或修改物品分类", false) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                dismiss();
            }
        };
        // Hides the input controls so the dialog shows only the message and its confirm action.
        dialog.hideInputControls();

        dialog.show();
    }

    @Override
    public void onItemEdit(int position) {

        // Only rows with a non-empty place code can be renamed. Taps on other rows are ignored
        // here and in onItemClick's edit branch.
        if (!TextUtils.isEmpty(itemTypeListBean.getData().getList().get(position).getPlace_code())) {

            editingTypeId = "" + itemTypeListBean.getData().getList().get(position).getId();

            // The dialog opens with the current name filled in.
            new FingerDialog(this, "修改分类", "", itemTypeListBean.getData().getList().get(position).getContent()) {
                @Override
                public void onVerified(String text) {

                    // Returning before dismiss keeps the dialog open, so the user can correct an
                    // empty or all-whitespace name.
                    if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
                        ToastUtil.showToast(FamilySuppliesType.this, "分类名称不能为空");
                        return;
                    }

                    // length() counts UTF-16 units. A 21-unit name is rejected and the dialog
                    // stays open.
                    if (text.length() > 20) {
                        ToastUtil.showToast(FamilySuppliesType.this, "分类名称不能超过20个字符");

                        return;
                    }

                    updateTypeName(text);
                    dismiss();
                }

                @Override
                public void onCancel() {
                    super.cancel();
                }
            }.show();
        }
    }

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemClick(int position) {

        // In normal mode a tap returns the row's content and its id, as a string, to the caller
        // and closes the screen.
        if (editMode == 0) {
            Intent intent = new Intent();
            intent.putExtra("content", itemTypeListBean.getData().getList().get(position).getContent());
            intent.putExtra("id", "" + itemTypeListBean.getData().getList().get(position).getId());
            setResult(RESULT_OK, intent);
            finish();

        } else if (editMode == 1) {

            if (!TextUtils.isEmpty(itemTypeListBean.getData().getList().get(position).getPlace_code())) {

                String selectedId = "" + itemTypeListBean.getData().getList().get(position).getId();
                boolean isAdded = false;
                // Tapping the already selected row removes it. The break right after remove ends
                // the loop before its iterator can throw ConcurrentModificationException.
                for (String id : selectedIds) {
                    if (id.equals(selectedId)) {
                        selectedIds.remove(id);
                        isAdded = true;
                        break;
                    }
                }

                if (!isAdded) {

                    // Replaces any earlier selection so only one id is held. selectedPosition
                    // changes only when a row is added, not when one is deselected.
                    if (selectedIds.size() > 0) {
                        selectedIds.remove(0);
                    }
                    selectedIds.add(selectedId);

                    selectedPosition = position;

                }


                adapter.toggleSelection(position);
            }
        }

    }

    @Override
    public void onItemCheckedChange(int position, boolean b) {

        // Toggling enablement immediately rebuilds both id strings and saves the sort, the same as
        // saveNewOrder does after a drag.
        itemTypes.get(position).setEnable(b ? 1 : 0);

        // Example: ids 3, 7, 9 all enabled, then 9 unchecked: the strings become "3,7,9" and
        // "3,7".
        allTypeIds.delete(0, allTypeIds.length());
        enabledTypeIds.delete(0, enabledTypeIds.length());
        for (int i = 0; i < itemTypes.size(); i++) {

            allTypeIds.append(itemTypes.get(i).getId()).append(",");
            if (itemTypes.get(i).getEnable() == 1) {
                enabledTypeIds.append(itemTypes.get(i).getId()).append(",");
            }

        }
        if (allTypeIds.length() > 0) {
            allTypeIds.delete(allTypeIds.length() - 1, allTypeIds.length());
        }
        if (enabledTypeIds.length() > 0) {
            enabledTypeIds.delete(enabledTypeIds.length() - 1, enabledTypeIds.length());
        }

        updateItemSorts();
    }

    /**
     * Handles the replies to all five request methods. It reads the return code first and then
     * acts according to the request type it captured.
     */
    private class ItemTypeCallback extends com.zhy.http.okhttp.callback.StringCallback {

        private final int type = requestType;

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // Only a toast is shown. Edit mode, the list and dataChanged stay as they were.
            e.printStackTrace();

            Toast.makeText(FamilySuppliesType.this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String response, int id) {

            // Parsed first as BaseReponse to read retCode and message. Load replies are parsed a
            // second time as the list bean.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);

            if (baseReponse.getRetCode() == 200) {
                if (type == 1) {
                    itemTypeListBean = JsonUtils.fromJson(response, FamilyItemTypeListBean.class);
                    // When the list is null, itemTypes becomes null but the adapter keeps showing
                    // the previous rows.
                    itemTypes = itemTypeListBean.getData().getList();
                    if (itemTypes != null) {
                        adapter.setTypes(itemTypes);

                    }

                } else if (type == 2) {

                    // The local list is already in the saved order, so no reload is needed.
                    dataChanged = true;

                } else if (type == 3) {

                    dataChanged = true;

                    loadItemTypes();

                    ToastUtil.showToastWithDuration(FamilySuppliesType.this, "保存成功", Toast.LENGTH_SHORT);

                } else if (type == 4) {

                    dataChanged = true;

                    // Leaves edit mode before reloading, so the removed id does not stay selected.
                    exitEditMode();

                    loadItemTypes();

                    ToastUtil.showToastWithDuration(FamilySuppliesType.this, "保存成功", Toast.LENGTH_SHORT);

                } else if (type == 5) {

                    dataChanged = true;

                    exitEditMode();

                    loadItemTypes();

                    ToastUtil.showToastWithDuration(FamilySuppliesType.this, "保存成功", Toast.LENGTH_SHORT);

                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject object = new JSONObject(response);
                    String offlineTime = object.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilySuppliesType.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other code shows the server's message and changes no state.
                Toast.makeText(FamilySuppliesType.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with the same result rule as the back button; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (dataChanged) {
                setResult(RESULT_OK);
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK from a child screen counts as a change and reloads the list. The add
        // screen is the only one started here.
        if (resultCode == RESULT_OK) {

            dataChanged = true;

            loadItemTypes();

        }

    }
}
