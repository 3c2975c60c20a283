/*
 * Lets the user search places by name or code and pick one to ask to join. Submitting the query
 * posts it to the enterprise server. The callback merges the company and universal result lists
 * into scenceList, hands that list to the adapter and switches between the list and a no-result
 * view. A tapped row is looked up by position in the same scenceList, so the adapter and the list
 * must keep the same order. The chosen place's name, code and logo go to ScenceJoinReqAC.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.bean.SearchScenceListBean;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.SceneSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScenceSearchAC extends BaseActivity implements SceneSearchAdapter.SceneSearchListener {

    @BindView(R.id.scence_search_back)
    ImageButton scenceSearchBack;
    @BindView(R.id.scence_search_searchView)
    SearchView searchView;
    @BindView(R.id.scence_search_tag)
    TextView searchTag;
    @BindView(R.id.scence_search_search)
    RelativeLayout scenceSearchSearch;
    @BindView(R.id.scence_search_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scence_search_no_result_tv)
    LinearLayout scenceSearchNoResultTv;
    private SceneSearchAdapter searchAdapter;
    private SearchScenceListBean searchResult;
    /**
     * Holds the merged results in display order; onItemClick indexes into it with adapter
     * positions, so it is refilled only together with the adapter contents.
     */
    private List<Scence> scenceList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence_search;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The activity serves as both the adapter's context and its row-click listener, which is
        // how taps reach onItemClick.
        searchAdapter = new SceneSearchAdapter(this,this);
        recyclerView.setAdapter(searchAdapter);

        // An empty placeholder makes setupSearchView show the hint text instead of filling the
        // field.
        setupSearchView(searchView, "请输入场所名称", "");
        initSearchView();
    }

    private void initSearchView() {
        //设置提交按钮不显示
        searchView.setSubmitButtonEnabled(false);
        // The tag label hides while the search field is expanded and comes back in onClose.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);

            }
        });
        //设置搜索提交监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchPlace(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true with no other work means typing does not search; only a submit
                // sends a request.
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                searchAdapter.clearResults();
                // Returning false keeps the SearchView's default close behaviour after the results
                // are cleared.
                return false;
            }
        });
    }

    //搜索的网络请求
    private void searchPlace(String result) {
        Map<String, String> params = new HashMap<>();
        String serverBase = String.format(NetField.ENTERPRISE, "companyApply/findPlaceByCodeAndName");
        // The typed text is sent unchanged as param with a fixed type of 0, and the login token
        // goes in a header.
        params.put("param", result);
        params.put("type", "0");


        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(serverBase);
        builder.id(100);
        // The request is asynchronous; the list and the no-result view change only when
        // SearchCallback runs.
        builder.build().execute(new SearchCallback());
    }

    private class SearchCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(ScenceSearchAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                // A malformed response throws and is caught, which shows the no-result view; a
                // missing company or universal list is skipped.
                searchResult = JsonUtils.fromJson(response, SearchScenceListBean.class);
                if (searchResult.getRetCode() == 200) {
                    if (searchResult.getData() != null) {
                        // Adapter and list are both emptied before the merge, so a new search
                        // replaces earlier results instead of appending to them.
                        searchAdapter.clearResults();
                        scenceList.clear();
                        // Company places are added before universal ones; with 2 company and 3
                        // universal results, rows 0 and 1 are companies and rows 2 to 4 are
                        // universal.
                        if (searchResult.getData().getCompany() != null && searchResult.getData().getCompany().size() > 0) {
                            scenceList.addAll(searchResult.getData().getCompany());
                        }
                        if (searchResult.getData().getUniversal() != null && searchResult.getData().getUniversal().size() > 0) {
                            scenceList.addAll(searchResult.getData().getUniversal());
                        }

                        searchAdapter.addScences(scenceList);
                        // An OK reply whose two lists are empty or missing lands in the else
                        // branch and shows the no-result view.
                        if (scenceList.size() > 0) {
                            scenceSearchNoResultTv.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            scenceSearchNoResultTv.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    } else {
                        scenceSearchNoResultTv.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else if (searchResult.getRetCode() == 500103) {
                    JSONObject object = new JSONObject(response).getJSONObject("data");
                    String time = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(ScenceSearchAC.this, time);
                } else {
                    // Any other code shows the server's message and leaves the current results on
                    // screen.
                    Toast.makeText(ScenceSearchAC.this, searchResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                scenceSearchNoResultTv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.scence_search_back, R.id.scence_search_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scence_search_back:
                finish();
                break;
            case R.id.scence_search_search:
                // Expands the collapsed SearchView so the user can type.
                searchView.setIconified(false);
                break;
        }
    }

    /**
     * 设置SearchView
     *
     * @param searchView       searchView
     * @param queryHint        提示文字
     * @param textPlaceHolders 传入空字符串,则使用提示文字,否则使用传入的数据
     */
    public void setupSearchView(SearchView searchView, String queryHint,
                                String textPlaceHolders) {
        //改变默认搜索框文字大小
        AutoCompleteTextView search_text = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // setTextSize with one argument takes scaled pixels, so the field's text becomes 14sp.
        search_text.setTextSize(14);
        if (TextUtils.isEmpty(textPlaceHolders)) {
            search_text.setHint(queryHint);
        } else {
            search_text.setText(textPlaceHolders);
        }
        //替换搜索图标
        ImageView magImage = (ImageView) this.searchView.findViewById(R.id.search_button);
        magImage.setImageResource(R.mipmap.sskloago);

        //去掉搜索框的背景
        View searchPlateView = searchView.findViewById(R.id.search_plate);
            // Both backgrounds are set to null so the SearchView draws no default frame of its own
            // around the field.
            searchPlateView.setBackground(null);
        //去掉提交区域的背景
        View submitAreaView = searchView.findViewById(R.id.submit_area);
            submitAreaView.setBackground(null);
    }
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this,ScenceJoinReqAC.class);
        // A non-null company name marks a company result, and any other entry is treated as a
        // family place; both branches fill the same three extras, so ScenceJoinReqAC reads one set
        // of keys either way.
        if (scenceList.get(position).getCompany_name()!=null){
            intent.putExtra("cpName",scenceList.get(position).getCompany_name());
            intent.putExtra("cpCode",scenceList.get(position).getCompany_code());
            intent.putExtra("cpLogo",scenceList.get(position).getLogo());
        }else {
            intent.putExtra("cpName",scenceList.get(position).getFamily_name());
            intent.putExtra("cpCode",scenceList.get(position).getFamily_code());
            intent.putExtra("cpLogo",scenceList.get(position).getLogo());
        }
        startActivity(intent);
    }
}
