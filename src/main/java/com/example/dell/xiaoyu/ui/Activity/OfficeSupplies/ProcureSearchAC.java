/*
 * Lets the user search a place's supply items by keyword, set a purchase quantity and price for
 * each result, and return the selection to the screen that opened it. The place code and any
 * earlier selection arrive in the starting intent. Searches go out as authenticated GET requests,
 * and the results fill a three-column grid. The selection list is shared state: saving in the
 * dialog updates or appends to it, new search results are pre-filled from it, and the back arrow,
 * the done area and the hardware back key each hand it back under the "selected" extra with
 * RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItem;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ProcureAdapter;
import com.example.dell.xiaoyu.ui.other.ProcureDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcureSearchAC extends BaseActivity implements ProcureAdapter.OnProcureClickListener {
    @BindView(R.id.apply_search_searchView)
    SearchView searchView;
    @BindView(R.id.apply_search_tag)
    TextView searchTag;
    @BindView(R.id.apply_search_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.apply_search_null_fa)
    LinearLayout applySearchNullFa;
    @BindView(R.id.apply_search_no_result_key)
    TextView applySearchNoResultKey;
    @BindView(R.id.apply_search_no_result_tv)
    LinearLayout applySearchNoResultTv;
    @BindView(R.id.supply_search_num)
    TextView supply_search_num;
    @BindView(R.id.supply_search_ll)
    LinearLayout supply_search_ll;
    @BindView(R.id.supply_search_title)
    TextView supplySearchTitle;
    /**
     * Created on the first non-empty result and reused after that, so later searches only swap its
     * items.
     */
    private ProcureAdapter adapter;
    private String placeCode;
    /**
     * Holds the query text as typed; it becomes null when the search view closes, and the
     * no-result panel shows this value.
     */
    private String searchKeyword;
    /**
     * Latest parsed search response. Click positions from the adapter index into its data list,
     * and savePurchase writes into those same items.
     */
    private PlaceItemListBean itemListBean;

    /**
     * Items given a quantity here or on an earlier visit; initView replaces this list with the one
     * from the intent. savePurchase adds an item only when no entry has the same id.
     */
    private List<PlaceItem> selectedItems = new ArrayList<>();

    @OnClick({R.id.apply_search_back, R.id.apply_search_search, R.id.apply_search_tag, R.id.supply_search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apply_search_back:
                Intent intent = new Intent();
                // The list is cast to Serializable to go into the intent; the caller reads it back
                // under the same "selected" key.
                intent.putExtra("selected", (Serializable) selectedItems);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.apply_search_search:
                // Expanding the search view opens the text field for typing.
                searchView.setIconified(false);
                break;
            // The tag re-runs the last typed keyword. searchKeyword is null before typing or after
            // the search view closes, so an empty keyword is sent then.
            case R.id.apply_search_tag:
                searchItems(searchKeyword == null ? "" : searchKeyword);
                searchView.clearFocus();
                break;
            case R.id.supply_search_ll:
                Intent supply_search_ll_intent = new Intent();
                supply_search_ll_intent.putExtra("selected", (Serializable) selectedItems);
                setResult(RESULT_OK, supply_search_ll_intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_search;
    }

    @Override
    protected void initView() {
        // The place code is sent with every search; the selection made so far seeds the count
        // label and later merges.
        placeCode = getIntent().getStringExtra("code");
        selectedItems = (List<PlaceItem>) getIntent().getSerializableExtra("selected");
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The default text is empty, so only the hint is set on the field.
        styleSearchView(searchView, "请输入名称", "");
        initSearchView();

        supplySearchTitle.setText("选好了");
        supply_search_num.setVisibility(View.VISIBLE);
        // The %s slot takes the list size, so two selected items show a count of 2.
        if (selectedItems.size() > 0) {
            supply_search_num.setText(String.format("已选%s件", selectedItems.size()));
        } else {
            supply_search_num.setText("已选0件");
        }
    }

    /**
     * Typing only records the keyword; a request is sent on submit or through the tag.
     */
    private void initSearchView() {
        searchView.setSubmitButtonEnabled(false);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is hidden while the field is expanded and shown again in onClose.
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                searchKeyword = newText;
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit searches with the submitted query, which may differ from searchKeyword
                // only if no change event came first.
                searchItems(query);
                searchView.clearFocus();
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                searchTag.setVisibility(View.VISIBLE);
                searchKeyword = null;
                // Returning false lets the search view carry out its default close behaviour.
                return false;
            }
        });
    }

    private void searchItems(String kw) {
        // NetField.ENTERPRISE is used as a format string whose %s takes the endpoint path.
        String url = String.format(NetField.ENTERPRISE, "placeItem/findItemsByKeyword");
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", placeCode);
        map.put("keyword", kw);
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(map);
        // The login token goes in a header; place code and keyword go as query parameters.
        builder.addHeader("loginToken", token);
        builder.url(url).id(100).build().execute(new SearchResultCallback());
    }

    /**
     * Handles the search reply. retCode 200 shows the results, 500103 opens the forced-logout
     * dialog with the offline time from data, and any other code toasts the server message.
     */
    private class SearchResultCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();

            Toast.makeText(ProcureSearchAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The body is parsed once as BaseReponse to read the code, then again as raw JSON so
            // the inner data object can be parsed as PlaceItemListBean.
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                //请求成功
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.getJSONObject("data").toString();
                    itemListBean = JsonUtils.fromJson(result, PlaceItemListBean.class);
                    // The grid is shown only for a non-empty list. An empty or missing list hides
                    // it and shows the no-result panel with the current keyword.
                    if (itemListBean.getData() != null && itemListBean.getData().size() > 0) {
                        if (selectedItems.size() > 0) {
                            // Merging runs before the list reaches the adapter, so cells show
                            // quantities saved earlier.
                            mergeSavedPurchases();
                        }
                        if (adapter != null) {
                            adapter.setItems(itemListBean.getData());
                        } else {
                            adapter = new ProcureAdapter(ProcureSearchAC.this, itemListBean.getData(), ProcureSearchAC.this);
                            recyclerView.setAdapter(adapter);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        applySearchNoResultTv.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        applySearchNoResultKey.setText(searchKeyword);
                        applySearchNoResultTv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (reponse.getRetCode() == 500103) {
                try {
                    JSONObject object = new JSONObject(response);
                    String offline = object.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ProcureSearchAC.this, offline);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ProcureSearchAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the purchase dialog for the tapped result and pre-fills it from that item; position
     * indexes itemListBean's data.
     */
    @Override
    public void onItemClick(final int position) {

        String makeTitle = itemListBean.getData().get(position).getName();

        ProcureDialog procureDialog = new ProcureDialog(this, makeTitle) {
            @Override
            public void onSubmit(int procureNum, double procurePrice) {
                // A zero quantity is rejected with a toast, and the dialog stays open. Any other
                // quantity is saved, and the dialog closes.
                if (procureNum == 0) {
                    ToastUtil.showToast(ProcureSearchAC.this, "数量不能为0");
                } else {
                    savePurchase(procureNum, procurePrice, position);
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
                super.cancel();
            }


        };
        fillPurchaseDialog(position, procureDialog);

        procureDialog.show();

    }

    private void fillPurchaseDialog(int position, ProcureDialog procureDialog) {
        // The dialog starts with the quantity and price already stored on the item, which are the
        // merged values when the item was selected before.
        procureDialog.setInitialValues(itemListBean.getData().get(position).getPurchaseNum(), itemListBean.getData().get(position).getPurchasePrice());
    }

    /**
     * Writes the values onto the result item, then updates the selected entry with the same id or
     * adds the result item itself. Example: saving 5 at 2.0 for id 7 when id 7 is already selected
     * overwrites that entry's quantity and price and leaves the count unchanged. When id 7 is not
     * yet selected, the count goes up by one.
     */
    private void savePurchase(int num, double price, int position) {
        int itemId = itemListBean.getData().get(position).getId();
        itemListBean.getData().get(position).setPurchaseNum(num);
        itemListBean.getData().get(position).setPurchasePrice(price);
        boolean savedBefore = false;
        for (PlaceItem placeItem : selectedItems
        ) {
            if (placeItem.getId() == itemId) {
                placeItem.setPurchaseNum(num);
                placeItem.setPurchasePrice(price);
                savedBefore = true;
                break;
            }
        }
        if (!savedBefore) {
            selectedItems.add(itemListBean.getData().get(position));
        }
        if (selectedItems.size() > 0) {
            supply_search_num.setText(String.format("已选%s件", selectedItems.size()));
        } else {
            supply_search_num.setText("已选0件");
        }
    }

    /**
     * @description 自定义searchview
     */
    public void styleSearchView(SearchView searchView, String default_hint, String default_text) {
        // Finds the field, icons and backgrounds inside the AppCompat SearchView by the library's
        // own view ids.
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        // Text is set only when default_text is non-empty; otherwise the hint is shown.
        if (TextUtils.isEmpty(default_text)) {
            searchText.setHint(default_hint);
        } else {
            searchText.setText(default_text);
        }
        searchText.setTextColor(Color.BLACK);
        searchText.setTextSize(16.0f);
        searchText.setHintTextColor(Color.GRAY);
        AppCompatImageView searchButton = (AppCompatImageView) searchView.findViewById(R.id.search_button);
        AppCompatImageView arrowButton = (AppCompatImageView) searchView.findViewById(R.id.search_go_btn);
        AppCompatImageView cancelButton = (AppCompatImageView) searchView.findViewById(R.id.search_close_btn);

        View search_plate = searchView.findViewById(R.id.search_plate);
        // Clearing the plate and submit-area backgrounds removes the default field background.
        search_plate.setBackground(null);
        View submit_area = searchView.findViewById(R.id.submit_area);
        submit_area.setBackground(null);

        searchButton.setImageResource(R.mipmap.sousuok_logo);
        searchView.setIconifiedByDefault(false);  //设置是否在searchView后面显示一个图标

    }

    // 把已选条目的采购数量和价格带到搜索结果中
    private void mergeSavedPurchases() {
        // A nested loop over results and selections. Each result whose id matches a selected entry
        // gets that entry's quantity and price; for example, result id 4 with a saved 3 at 1.5
        // shows 3 at 1.5.
        int searchResultSize = itemListBean.getData().size();
        List<PlaceItem> results = itemListBean.getData();
        for (int i = 0; i < searchResultSize; i++) {
            for (int j = 0; j < selectedItems.size(); j++) {
                PlaceItem selected = selectedItems.get(j);
                if (selected.getId() == results.get(i).getId()) {
                    results.get(i).setPurchaseNum(selected.getPurchaseNum());
                    results.get(i).setPurchasePrice(selected.getPurchasePrice());
                }
            }
        }
    }

    @Override
    protected void releaseData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys are passed on to the framework.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Builds the same result as the back arrow, so the hardware back key also returns the
            // selection.
            Intent intent = new Intent();
            intent.putExtra("selected", (Serializable) selectedItems);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
