/*
 * Lists the items of one storage type at a place, fetched from the server and shown either as a
 * vertical list or as a three-column staggered grid, as chosen by the launching intent. Both
 * adapters are fed the same articles list, and only the recycler that matches currentType is made
 * visible. A long press enters a selection mode that keeps article ids in selectedIds. The delete
 * button and the per-item process action both join those ids and send one delete request. A single
 * callback class handles the load reply (request id 1) and the delete reply (id 2). A successful
 * delete, or a child screen that returns OK, reloads the list and sets dataChanged, which makes
 * the back path return RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;
import com.example.dell.xiaoyu.ui.Activity.article.IatDemo;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter2;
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
 * The list callbacks onItemClick3 and onItemLongClick drive listAdapter. The grid callbacks
 * onItemClicked and onItemLongClicked drive gridAdapter. Each pair repeats the same selection
 * logic, so a change to one must be copied to the other.
 */
public class FamilyArticleListAC extends BaseActivity implements ArticleAdapter2.ArticleActionListener, ArticleAdapter2.ArticleClickListener, ArticleAdapter.ArticleActionListener, ArticleAdapter.ArticleClickListener {

    /**
     * FamilyArticleListAC_ViewBinding assigns these fields from the inflated layout.
     */
    @BindView(R.id.family_article_list_title)
    TextView familyArticleListTitle;
    @BindView(R.id.family_ly_null_article)
    LinearLayout authNullFa;
    @BindView(R.id.tv_family_article_cancel)
    TextView tvArticleCancel;
    @BindView(R.id.family_article_list_back)
    ImageButton familyArticleListBack;
    @BindView(R.id.tv_family_article_delete)
    TextView tvFamilyArticleDelete;
    @BindView(R.id.tv_family_article_all)
    TextView tvFamilyArticleAll;
    @BindView(R.id.family_article_list_delete)
    LinearLayout familyArticleListDelete;
    @BindView(R.id.family_article_list_voice)
    ImageView familyArticleListVoice;
    @BindView(R.id.family_article_list_add)
    ImageView familyArticleListAdd;


    /**
     * typeId is sent as the typeId query parameter when loading, and as the type id when adding or
     * dictating a new item.
     */
    private int typeId;
    private String title;
    private String companyCode, placeLocationId;


    @BindView(R.id.family_article_list_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.family_article_list_recycler_view2)
    RecyclerView recyclerView2;

    /**
     * topUpv 2 or 3 shows the add button, and it is pushed to both adapters after each load. store
     * is forwarded only when a list item is opened.
     */
    private int topUpv, store;
    private int currentType;//0:列表，1：格子
    private ArticleAdapter2 listAdapter;
    private ArticleAdapter gridAdapter;

    /**
     * Stays null until the first successful load. Both adapters share this list, and adapter
     * positions index into it.
     */
    private List<Article> articles;

    /**
     * Set when a child screen returns OK or a delete succeeds. It decides whether leaving the
     * screen reports RESULT_OK.
     */
    private boolean dataChanged = false;
    /**
     * 0 means a tap opens the detail screen. Any other value means taps toggle the item's
     * selection.
     */
    private int selectionMode;

    /**
     * Article ids as strings. The toggle loops remove an id that is already present instead of
     * adding it again, so each id appears at most once.
     */
    private List<String> selectedIds = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_article_list;
    }

    @Override
    protected void initView() {
        // Missing int extras default to 0, so an intent without currentType opens the list view.
        currentType = getIntent().getIntExtra("currentType", 0);
        typeId = getIntent().getIntExtra("type", 0);
        companyCode = getIntent().getStringExtra("companyCode");
        title = getIntent().getStringExtra("title");
        placeLocationId = getIntent().getStringExtra("placeLocationId");
        familyArticleListTitle.setText(title);
        topUpv = getIntent().getIntExtra("topUpv", 0);
        store = getIntent().getIntExtra("store", 0);
        // The static masterFlag is shared across screens and is passed on to every detail screen
        // opened from here.
        BaseActivity.masterFlag = getIntent().getIntExtra("master", 0);

        // Outside topUpv 2 and 3 both the voice and the add icons are hidden. Inside that range
        // the voice icon keeps its layout visibility.
        if (topUpv == 2 || topUpv == 3) {
            familyArticleListAdd.setVisibility(View.VISIBLE);
        } else {
            familyArticleListVoice.setVisibility(View.GONE);
            familyArticleListAdd.setVisibility(View.GONE);
        }

        // Both recyclers get their layout managers now. Adapters are attached only after the first
        // non-empty load.
        LinearLayoutManager manager2 = new LinearLayoutManager(FamilyArticleListAC.this);
        recyclerView.setLayoutManager(manager2);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager2);
        loadArticles();
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.tv_family_article_cancel, R.id.family_article_list_back, R.id.tv_family_article_delete, R.id.tv_family_article_all, R.id.family_article_list_voice, R.id.family_article_list_add})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_family_article_cancel:
                exitSelectionMode();
                break;
            case R.id.family_article_list_back:
                // RESULT_OK is returned when this screen changed data or when the global
                // AppState.needRefresh flag is set. Otherwise no result is set.
                if (dataChanged || AppState.needRefresh) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_family_article_delete:
                // deleteSelected trims the trailing separator with substring(0, length - 1), so it
                // needs at least one id.
                if (selectedIds.size() == 0) {
                    ToastUtil.showToast(FamilyArticleListAC.this, "请选择删除的内容");
                    return;
                }
                // Confirming runs the delete and then dismisses the dialog. The reply arrives
                // later through ArticleResponseCallback.
                FingerDialog dialog = new FingerDialog(FamilyArticleListAC.this, "提示", "是否删除所选项内容", false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        deleteSelected();
                        dismiss();
                    }
                };
                dialog.show();
                break;
            case R.id.tv_family_article_all:
                // The highlight set here is reset to the normal text color once a tap leaves the
                // selection incomplete.
                tvFamilyArticleAll.setTextColor(getResources().getColor(R.color.yellow_4A));
                selectAll();
                break;
            case R.id.family_article_list_voice:
                requestVoicePermission();
                break;
            case R.id.family_article_list_add:
                // The add screen gets an ArticleType built from this screen's title and typeId.
                // Request code 2 makes an OK result reload the list.
                intent = new Intent(FamilyArticleListAC.this, FamilyArticleAddAC.class);
                intent.putExtra("companyCode", companyCode);
                ArticleType articleType = new ArticleType();
                articleType.setContent(title);
                articleType.setId(String.valueOf(typeId));
                intent.putExtra("type", articleType);
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Rebuilds selectedIds from every loaded article and then tells only the visible adapter. The
     * hidden adapter's checked state is not touched.
     */
    private void selectAll() {
        int size = articles.size();
        selectedIds.clear();
        for (int i = 0; i < size; i++) {
            selectedIds.add(String.valueOf(articles.get(i).getId()));
        }
        if (currentType == 0) {
            listAdapter.selectAll();
        } else {
            gridAdapter.selectAll();
        }
    }

    /**
     * Restores the normal mode: hides the delete bar and the cancel text, shows the add button
     * under the same topUpv rule as initView, and resets the delete text color.
     */
    private void exitSelectionMode() {
        selectionMode = 0;
        familyArticleListDelete.setVisibility(View.GONE);
        if (currentType == 0) {
            listAdapter.exitEditMode();
        } else {
            gridAdapter.exitSelection();
        }
        tvArticleCancel.setVisibility(View.GONE);
        if (topUpv == 2 || topUpv == 3) {
            familyArticleListAdd.setVisibility(View.VISIBLE);
        }
        tvFamilyArticleDelete.setTextColor(getResources().getColor(R.color.textcolor));

    }

    /**
     * Joins the ids with underscores. For example, selectedIds ["12", "40", "7"] gives the builder
     * "12_40_7_", which is trimmed to "12_40_7".
     */
    private void deleteSelected() {
        StringBuilder builder = new StringBuilder();
        for (String id : selectedIds) {
            builder.append(id).append("_");
        }
        String ids = builder.toString().substring(0, builder.toString().length() - 1);
        // The request id 2 makes the callback treat the reply as a delete.

        String method = "deviceStorageItems/deletes";
        // The endpoint path is formatted into the NetField.TESTSERVICES pattern, the same way
        // loadArticles builds its URL.
        String url = String.format(NetField.TESTSERVICES, method);
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);

        com.zhy.http.okhttp.builder.GetBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        requestBuilder.params(params);
        // token and userId are inherited from BaseActivity and identify the logged-in user to the
        // server.
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url);
        requestBuilder.id(2);
        requestBuilder.build().execute(new ArticleResponseCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves both the list and dataChanged unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        //刷新数据
        if (requestCode == 1) {
            // Request 1 comes from the detail screen, and request 2 from the add or voice screens.
            // Both reload the list and mark the data changed.
            loadArticles();
            dataChanged = true;
        } else if (requestCode == 2) {
            //刷新数据
            loadArticles();
            dataChanged = true;
        }
    }

    /**
     * Only the back key is consumed here; other keys get the default handling. Back finishes the
     * screen with the same result rule as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged || AppState.needRefresh) {
                setResult(Activity.RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for RECORD_AUDIO and shows the rationale dialog before the system prompt. A denial
     * leads to the settings dialog. Only when every permission is granted does the voice screen
     * open, with request code 2 so that items it adds reload the list.
     */
    private void requestVoicePermission() {
        PermissionRequest request = PermissionManager.with(FamilyArticleListAC.this).permissions(Manifest.permission.RECORD_AUDIO);
        request.explainBeforeRequest();
        request.setRationaleListener(new RationaleListener() {
            @Override
            public void onRationale(RationaleRequest rationaleRequest, List<String> deniedPermissions, boolean needBeanRequest) {
                rationaleRequest.showRationaleDialog(deniedPermissions, "麦克风权限\n用于获取用户语音内容，通过语音内容添加物品的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
            }
        });
        request.setDeniedListener(new DeniedListener() {
            @Override
            public void onDenied(PermissionDeniedRequest deniedRequest, List<String> deniedPermissions) {
                deniedRequest.showSettingsDialog(deniedPermissions, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消");
            }
        });
        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                if (isAllGranted) {
                    Intent intent = new Intent(FamilyArticleListAC.this, IatDemo.class);
                    // The voice screen receives companyCode under the key placeCode and typeId
                    // under the key tId.
                    intent.putExtra("placeCode", companyCode);
                    intent.putExtra("placeLocationId", placeLocationId);
                    intent.putExtra("tId", typeId);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Fetches the items for this place, type, user and location. Request id 1 sends the reply to
     * the list-refresh branch of the callback.
     */
    private void loadArticles() {
        String method = "deviceStorageItems/getItemListByTypeId";
        String url = String.format(NetField.TESTSERVICES, method);
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", companyCode);
        params.put("typeId", String.valueOf(typeId));
        params.put("userId", userId);
        params.put("placeLocationId", placeLocationId);

        com.zhy.http.okhttp.builder.GetBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        requestBuilder.params(params);
        requestBuilder.addHeader("loginToken", token);
        requestBuilder.url(url);
        requestBuilder.id(1);
        requestBuilder.build().execute(new ArticleResponseCallback());
    }

    @Override
    public void onItemClick3(int position) {
        // In selection mode a tap flips the item's id in or out of selectedIds. For example, with
        // ["5", "9"], tapping item 9 leaves ["5"], and tapping item 3 then gives ["5", "3"].
        if (selectionMode != 0) {
            String id = "" + articles.get(position).getId();
            boolean isSelected = false;
            for (String selectedId : selectedIds) {
                if (selectedId.equals(id)) {
                    // The break right after remove is needed. Continuing a for-each loop over an
                    // ArrayList after removing from it can throw ConcurrentModificationException.
                    selectedIds.remove(selectedId);
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                selectedIds.add(id);
            }
            listAdapter.toggleChecked(position);
            // Only clears the select-all highlight. Reaching a full selection by tapping does not
            // set it again.
            if (selectedIds.size() != articles.size()) {
                tvFamilyArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
            }
        } else {
            Intent intent = new Intent(FamilyArticleListAC.this, ArticleDetailAC.class);
            intent.putExtra("article", articles.get(position));
            intent.putExtra("store", store);
            intent.putExtra("master", BaseActivity.masterFlag);
            intent.putExtra("upv", articles.get(position).getUpv());
            // Request code 1 makes an OK result from the detail screen reload the list.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onItemClicked(int position) {
        if (selectionMode != 0) {
            String id = "" + articles.get(position).getId();
            boolean isSelected = false;
            for (String selectedId : selectedIds) {
                if (selectedId.equals(id)) {
                    selectedIds.remove(selectedId);
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                selectedIds.add(id);
            }
            gridAdapter.toggleItem(position);
            if (selectedIds.size() != articles.size()) {
                tvFamilyArticleAll.setTextColor(getResources().getColor(R.color.textcolor));
            }
        } else {
            Intent intent = new Intent(FamilyArticleListAC.this, ArticleDetailAC.class);
            intent.putExtra("article", articles.get(position));
            // The grid path always passes store as 1, whatever store extra this screen received.
            intent.putExtra("store", 1);
            intent.putExtra("master", BaseActivity.masterFlag);
            intent.putExtra("upv", articles.get(position).getUpv());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Selection mode is entered only from the normal mode. It starts with just the pressed
        // item selected and hides the voice and add icons while it lasts.
        if (selectionMode == 0) {
            selectionMode = 1;
            selectedIds.clear();
            familyArticleListDelete.setVisibility(View.VISIBLE);
            listAdapter.selectSingle(position);
            selectedIds.add("" + articles.get(position).getId());
            tvArticleCancel.setVisibility(View.VISIBLE);
            familyArticleListVoice.setVisibility(View.GONE);
            familyArticleListAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemLongClicked(int position) {
        if (selectionMode == 0) {
            selectionMode = 1;
            selectedIds.clear();
            familyArticleListDelete.setVisibility(View.VISIBLE);
            // The grid counterpart of onItemLongClick, using gridAdapter.enterSelection instead of
            // listAdapter.selectSingle.
            gridAdapter.enterSelection(position);
            selectedIds.add("" + articles.get(position).getId());
            tvArticleCancel.setVisibility(View.VISIBLE);
            familyArticleListVoice.setVisibility(View.GONE);
            familyArticleListAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProcessClick(int position) {
        // Replaces any current selection with this one item and reuses the delete path. A
        // successful reply also exits selection mode and reloads the list.
        selectedIds.clear();
        selectedIds.add(String.valueOf(articles.get(position).getId()));

        FingerDialog dialog = new FingerDialog(FamilyArticleListAC.this, "提示", "处理后将会移除该物品", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                deleteSelected();
                dismiss();
            }
        };
        dialog.show();
    }

    @Override
    public void onProcessClicked(int position) {
        // Grid counterpart of onProcessClick, with the same single-item delete.
        selectedIds.clear();
        selectedIds.add(String.valueOf(articles.get(position).getId()));

        FingerDialog dialog = new FingerDialog(FamilyArticleListAC.this, "提示", "处理后将会移除该物品", false) {
            @Override
            public void onCancel() {
                super.cancel();
            }

            @Override
            public void onConfirm() {
                deleteSelected();
                dismiss();
            }
        };
        dialog.show();
    }

    /**
     * Shared reply handler. The request id chooses between refreshing the list and handling a
     * completed delete.
     */
    private class ArticleResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // Covers both the load and the delete requests. The list, the selection and
            // dataChanged are left as they were.
            e.printStackTrace();
            Toast.makeText(FamilyArticleListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // retCode 200 is success and is split by request id. 500103 shows the forced-logout
            // dialog with the server's offlineTime. Any other code shows the server message.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (id == 1) {

                    try {
                        // The items come from data.itemList. If the JSON parsing throws, articles
                        // keeps the list from the previous load.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                        articles = JsonUtils.parseList(jsonObject.get("itemList").toString(), Article.class);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // With nothing to show, both recyclers are hidden and the empty view is shown.
                    // Adapters that already exist are handed the same null or empty value so they
                    // stop holding old rows.
                    if (articles == null || articles.size() <= 0) {
                        recyclerView.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                        authNullFa.setVisibility(View.VISIBLE);
                        if (listAdapter != null) {
                            listAdapter.replaceData(articles);
                        }
                        if (gridAdapter != null) {
                            gridAdapter.replaceArticles(articles);
                        }
                    } else {
                        // Adapters are created on the first non-empty load and reused afterwards
                        // through their replace methods, so each recycler keeps a single adapter.
                        if (listAdapter != null) {
                            listAdapter.replaceData(articles);
                        } else {
                            listAdapter = new ArticleAdapter2(FamilyArticleListAC.this, articles, FamilyArticleListAC.this, FamilyArticleListAC.this);
                            listAdapter.setHasStableIds(true);
                            recyclerView.setAdapter(listAdapter);
                        }

                        if (gridAdapter != null) {
                            gridAdapter.replaceArticles(articles);
                        } else {
                            gridAdapter = new ArticleAdapter(FamilyArticleListAC.this, articles, FamilyArticleListAC.this, FamilyArticleListAC.this);
                            gridAdapter.setHasStableIds(true);
                            recyclerView2.setAdapter(gridAdapter);
                        }

                        // Both adapters stay filled, but only the recycler for currentType is
                        // visible.
                        if (currentType == 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView2.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            recyclerView2.setVisibility(View.VISIBLE);
                        }
                        authNullFa.setVisibility(View.GONE);

                        gridAdapter.setListMode(topUpv);
                        listAdapter.setFilterMode(topUpv);
                    }

                } else if (id == 2) {
                    // A successful delete marks the data changed, leaves selection mode and
                    // reloads, so removed items disappear from both adapters.
                    dataChanged = true;
                    ToastUtil.showToastWithDuration(FamilyArticleListAC.this, "删除成功", Toast.LENGTH_SHORT);
                    exitSelectionMode();
                    loadArticles();
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                    String offLine = jsonObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilyArticleListAC.this, offLine);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(FamilyArticleListAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
