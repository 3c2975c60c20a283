/*
 * Lets the user search by keyword for items and lock devices, and opens the detail screen for a
 * chosen result. Text typed in the SearchView is copied into keyword on every change. A tap on
 * tv_sous or a keyboard submit checks the text with hasIllegalChars and then calls performSearch,
 * which posts the query with the login token. SearchResultCallback rebuilds searchResults from the
 * reply, items before devices, and hands it to the adapter. The item click listener indexes the
 * same list to open LockInformationAC, ArticleDetailAC or OfficeSuppliesDetailAC. Returning from
 * ArticleDetailAC with RESULT_OK repeats the search.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.SearchListBean;
import com.example.dell.xiaoyu.bean.SearchLock;
import com.example.dell.xiaoyu.bean.Searchable;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.OfficeSuppliesDetailAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;
import com.example.dell.xiaoyu.ui.adapter.SearchResultAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Search_AC extends BaseActivity {

    @BindView(R.id.ly_searchView)
    LinearLayout ly_searchView;

    @BindView(R.id.searchView1)
    SearchView searchView;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_sous)
    TextView tv_sous;

    @BindView(R.id.search_no_result_key)
    TextView searchNoResultKey;

    @BindView(R.id.search_no_result_tv)
    LinearLayout searchNoResultTv;

    private String fragmentName;

    private SearchResultAdapter adapter;
    /**
     * Backs both the displayed results and click handling. Adapter positions index straight into
     * this list, so its order (items first, then devices) must match what the adapter shows.
     */
    private List<Searchable> searchResults = new ArrayList<>();
    private SearchListBean searchListBean;
    /**
     * Set to 1 by performSearch; onResponse rebuilds the result list only when it equals 1.
     */
    private int searchRequestType;
    /**
     * Latest text of the search field, updated on every keystroke. It is read by the tv_sous
     * button, by the re-search in onActivityResult and by the no-results label.
     */
    private String keyword;

    /**
     * One handler serves all three clickable views and branches on the clicked view's id.
     */
    @OnClick({R.id.ly_searchView, R.id.tv_sous, R.id.back})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.ly_searchView:
                // Expands the SearchView and focuses its text field, so a tap anywhere on the row
                // starts input.
                searchView.setIconified(false);
                break;
            case R.id.back:
                finish();
                break;
            // The illegal-character check runs first. An empty keyword passes it, because the loop
            // has nothing to scan, and is then caught by the isEmpty check.
            case R.id.tv_sous:
                // 非法字符判断
                if (hasIllegalChars(keyword)) {
                    ToastUtil.showToast(Search_AC.this, "\u4e0d\u80fd\u5305\u542b\u975e\u6cd5\u5b57\u7b26");
                    return;
                }
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(Search_AC.this, "\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
                    return;
                }
                performSearch(keyword);
                searchView.clearFocus();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_ac;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both ArticleDetailAC launches use request code 1, so a successful return from an
            // item's detail screen reruns the search with the current keyword.
            if (requestCode == 1) {
                performSearch(keyword);
            }
        }
    }

    @Override
    protected void initView() {
        // Lays the content out behind the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        fragmentName = getIntent().getStringExtra("Fragment");
        // Starting from an empty string rather than null matters because hasIllegalChars calls
        // input.length(). Without it, tapping tv_sous before typing anything would fail.
        keyword = "";
        // Passing empty text makes styleSearchView show the hint rather than preset text.
        styleSearchView(searchView, "\u8bbe\u5907\u6216\u7269\u54c1\u540d\u79f0", "");
        initSearchView();
        //初始化recylerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(adapter);

        //触发事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes searchResults directly; any entry that is not a SearchLock
                // is cast to Article.
                if (searchResults.get(position) instanceof SearchLock) {
                    SearchLock lock = (SearchLock) searchResults.get(position);
                    Intent i = new Intent(Search_AC.this, LockInformationAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lock_name", lock.getDevice_name());
                    bundle.putInt("lock_type", lock.getReg_type());
                    bundle.putString("code", lock.getCode());
                    // deviceCode is declared outside this class and gets the tapped lock's
                    // device code.
                    deviceCode = lock.getDevice_code();
                    bundle.putString("location_id", String.valueOf(lock.getUser_location_id()));
                    bundle.putString("firmware_type", lock.getFirmware_type());
                    bundle.putString("model_name", lock.getModel_name());
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    Article article = (Article) searchResults.get(position);
                    // Articles whose isTouch is false ignore the tap.
                    if (!article.isTouch()) return;
                    // Both "deviceItem" and "placeItemGR" open ArticleDetailAC for a result with
                    // request code 1, passing the article and its store permission as "master".
                    // Every other item type opens OfficeSuppliesDetailAC by id, with no result
                    // expected.
                    if (article.getItemType().equals("deviceItem")) {
                        //商品
                        Intent intent = new Intent(Search_AC.this, ArticleDetailAC.class);
                        intent.putExtra("article", article);
                        intent.putExtra("master", article.getItem_store_permission());
                        startActivityForResult(intent,1);
                    } else if (article.getItemType().equals("placeItemGR")) {
                        //商品
                        Intent intent = new Intent(Search_AC.this, ArticleDetailAC.class);
                        intent.putExtra("article", article);
                        intent.putExtra("master", article.getItem_store_permission());
                        startActivityForResult(intent,1);
                    } else {
                        //耗材
                        Intent intent = new Intent(Search_AC.this, OfficeSuppliesDetailAC.class);
                         intent.putExtra("id", article.getId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void releaseData() {

    }

    private void initSearchView() {
        // With the submit button off, a search starts only from the keyboard action or the tv_sous
        // view.
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String queryText) {
                // Stored on every change so that tv_sous can search whatever is currently typed.
                keyword = queryText;
                return true;
            }

            // Only the illegal-character check guards this path. Returning false when the check
            // fails reports the submit as not handled, and returning true after performSearch
            // marks it consumed.
            @Override
            public boolean onQueryTextSubmit(String queryText) {
                // 检查非法字符
                if (hasIllegalChars(queryText)) {
                    ToastUtil.showToast(Search_AC.this, "\u4e0d\u80fd\u5305\u542b\u975e\u6cd5\u5b57\u7b26");
                    return false;
                }
                performSearch(queryText);
                searchView.clearFocus();
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView carry out its normal close behaviour.
                return false;
            }
        });

    }

    /**
     * Formats the user/findByKeyWord path into NetField.ENTERPRISE and posts userId and keyWord
     * with the loginToken header; the reply goes to SearchResultCallback. searchRequestType is set
     * before sending so the callback treats the reply as a search result.
     */
    private void performSearch(String keyWord) {
        searchRequestType = 1;
        String url = String.format(NetField.ENTERPRISE, "user/findByKeyWord");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("keyWord", keyWord);

        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).build().execute(new SearchResultCallback());
    }

    /**
     * Handles the search reply. A network failure shows a toast; otherwise the body is read in two
     * passes, first as BaseReponse to get retCode, then as SearchListBean when the code is 200.
     */
    private class SearchResultCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(Search_AC.this, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse reponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (reponse.getRetCode() == 200) {
                if (searchRequestType == 1) {
                    searchListBean = JsonUtils.fromJson(response, SearchListBean.class);
                    // 加载物品列表数据
                    if (searchListBean != null) {
                        // Clearing first makes each search replace the old results rather than
                        // append to them. For example, 2 items and 1 lock give positions 0–1 for
                        // Article entries and 2 for the SearchLock.
                        if (searchResults.size() > 0) {
                            searchResults.clear();
                        }
                        searchResults.addAll(searchListBean.getData().getItemList());
                        searchResults.addAll(searchListBean.getData().getDeviceList());
                        // If the combined list is empty, the RecyclerView is hidden and the
                        // no-results panel shows the current keyword; the adapter is not updated
                        // in that case.
                        if (searchResults.size() > 0) {
                            adapter.setItems(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            searchNoResultTv.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            searchNoResultKey.setText(keyword);
                            searchNoResultTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (reponse.getRetCode() == 500103) {
                // Code 500103 carries data.offlineTime, which is passed to the forced-logout
                // dialog. A malformed body only logs the JSONException.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(Search_AC.this, offlineTime);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // Any other code shows the server's message as a toast.
                Toast.makeText(Search_AC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks the string by UTF-16 index. When a valid surrogate pair starts at i, codePointAt
     * returns a supplementary code point, and the extra i++ plus the loop's own step skip both
     * halves. A lone surrogate comes back from codePointAt as itself, so it is not supplementary
     * and isIllegalChar rejects it. Example: "a" followed by an emoji has length 3. Index 0
     * passes, index 1 yields a supplementary code point and i jumps to 3, so the result is false.
     * A null input throws at input.length().
     */
    public boolean hasIllegalChars(String input) {
        for (int i = 0; i < input.length(); i++) {
            if (Character.isSupplementaryCodePoint(input.codePointAt(i))) {
                i++;
                continue;
            }
            char currentChar = input.charAt(i);
            if (isIllegalChar(currentChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Allowed are 0x0, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. The range 0x10000–0x10FFFF can
     * never match a 16-bit char, so every surrogate half is illegal here. hasIllegalChars skips
     * valid surrogate pairs, such as emoji, before calling this.
     */
    private boolean isIllegalChar(char c) {
        // 检查字符是否不在允许的字符范围内（如代理字符、控制字符）
        return !(c == 0x0 || c == 0x9 || c == 0xA || c == 0xD ||
                (c >= 0x20 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF));
    }

    /**
     * Restyles a SearchView by reaching its internal child views through their appcompat ids. The
     * plate and the submit area lose their backgrounds, the search icon is replaced, and the
     * colours and a text size of 16 are set. A non-empty text is placed in the field; otherwise
     * the hint is shown.
     */
    public static void styleSearchView(SearchView searchView, String hint, String text) {
        //搜索图标
        AppCompatImageView searchIcon = (AppCompatImageView) searchView.findViewById(R.id.search_button);
        //搜索按钮
        AppCompatImageView searchgo = (AppCompatImageView) searchView.findViewById(R.id.search_go_btn);
        //关闭按钮
        AppCompatImageView close = (AppCompatImageView) searchView.findViewById(R.id.search_close_btn);
        //搜索文本或hint
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        //去掉下划线
        View searchTextLab = searchView.findViewById(R.id.search_plate);
        searchTextLab.setBackground(null);
        View submitArea = searchView.findViewById(R.id.submit_area);
        submitArea.setBackground(null);
        //设置搜索图标
        searchIcon.setImageResource(R.mipmap.sousuok_logo);
        //设置候补字
        if (TextUtils.isEmpty(text)) {
            searchText.setHint(hint);
        } else {
            searchText.setText(text);
        }
        //设置输入的文字颜色
        searchText.setTextColor(Color.BLACK);
        //设置输入的文字大小
        searchText.setTextSize(16);
        //设置提示文字颜色
        searchText.setHintTextColor(Color.GRAY);
        //默认展开搜索框
        searchView.setIconifiedByDefault(false);
    }

}
