/*
 * Shows a company's department members in a list that can be filtered by name or phone, where
 * tapping a member either picks it or opens its details. onCreate and onRestart each build a fresh
 * member list and adapter and then call loadMembers. The callback for loadMembers turns the reply
 * into one map per member and installs an adapter with this activity as the click listener. The
 * search listeners swap the adapter between the full list and searchResults and record the query
 * in queryText. onItemClick later reads queryText to decide which of the two lists a position
 * indexes. The "TAG" extra, stored in fromType, decides whether a tap returns the member to the
 * caller or opens an employee screen.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.DepartmentUserAdapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembersListAC extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.ly_searchView)
    LinearLayout ly_searchView;
    @BindView(R.id.searchView1)
    SearchView searchView;
    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_ok)
    ImageView tv_ok;
    private Context context;
    /**
     * One map per loaded member, keyed tv_name, tv_phone, tv_department, department_id, user_img,
     * lick_id and name; the search filter and onItemClick read these keys.
     */
    private ArrayList<HashMap<String, Object>> members;
    private DepartmentUserAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Set true by any reply and false by a network error; the search handlers attach the item
     * click listener only when it is true.
     */
    private boolean loadSucceeded;
    /**
     * Read from the "TAG" extra: 1 leaves out the current user and returns a tap to the caller, 2
     * opens the employee screen, and any other value makes taps do nothing.
     */
    private int fromType;
    /**
     * Empty means the full list is shown; any other value makes onItemClick index searchResults
     * instead of members.
     */
    private String queryText = "";
    /**
     * Static, so every instance of this activity shares it; it is cleared and refilled on each
     * non-empty query.
     */
    private static ArrayList<HashMap<String, Object>> searchResults;

    @Override
    protected int getLayoutId() {
        return R.layout.members_list_ac;
    }

    @Override
    protected void initView() {
        context = this;
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras; a bundle without "TAG" yields 0, which matches
        // neither tap branch in onItemClick.
        fromType = extras.getInt("TAG");
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        loadingDialogBuilder.setMessage("加载中...");
        loadingDialog = loadingDialogBuilder.create();
        // Both strings are empty, so the field gets an empty hint and only its colours, text size
        // and search icon change.
        styleSearchView(searchView, "", "");
        initSearch();
        if (fromType == 1) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
        // A tap anywhere on the wrapping layout expands the search field, not only a tap on its
        // icon.
        ly_searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);

            }
        });
        searchResults = new ArrayList<HashMap<String, Object>>();
        members = new ArrayList<HashMap<String, Object>>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and recylerview are read only after super.onCreate returns; context is assigned
        // only in initView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(layoutManager);
        recylerview.setHasFixedSize(true);
        // A fresh list is handed to the adapter here, and the loadMembers callback appends into
        // this same members field.
        members = new ArrayList<HashMap<String, Object>>();
        adapter = new DepartmentUserAdapter(context, members);
        recylerview.setAdapter(adapter);
        // First load; onRestart repeats the same steps, so returning from another activity
        // refetches the members.
        loadMembers();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(layoutManager);
        recylerview.setHasFixedSize(true);
        // Replacing members before the reload stops earlier rows from appearing twice, since the
        // callback only appends.
        members = new ArrayList<HashMap<String, Object>>();
        adapter = new DepartmentUserAdapter(context, members);
        recylerview.setAdapter(adapter);
        loadMembers();
    }

    /**
     * Static helper: when textString is empty it sets the hint, otherwise it prefills the text and
     * leaves the hint alone. It expects the appcompat SearchView ids to be present and casts the
     * button lookups to AppCompatImageView.
     */
    public static void styleSearchView(SearchView searchView, String queryHint, String textString) {
        final SearchView.SearchAutoComplete textView = searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(textString)) {
            textView.setHint(queryHint);
        } else {
            textView.setText(textString);
        }
        // set the textSize & color
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        textView.setHintTextColor(Color.GREEN);
        AppCompatImageView searchBtn = (AppCompatImageView) searchView.findViewById(R.id.search_button);
        AppCompatImageView goBtn = (AppCompatImageView) searchView.findViewById(R.id.search_go_btn);
        AppCompatImageView closeBtn = (AppCompatImageView) searchView.findViewById(R.id.search_close_btn);
        //修改搜索小图标
        searchBtn.setImageResource(R.mipmap.sskloago);

    }


    private void initSearch() {
        // There is no submit button, so a submit arrives only through the keyboard action and
        // reaches onQueryTextSubmit.
        searchView.setSubmitButtonEnabled(false);
        searchResults = new ArrayList<HashMap<String, Object>>();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Filters on every keystroke. Names match ignoring case, while phones match as a plain
            // substring: "138" keeps tv_phone "13800001111", and "li" keeps tv_name "Li Ming".
            // Each call builds a new adapter, so the click listener must be attached again.
            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query restores the full members list and resets queryText to empty.
                if (TextUtils.isEmpty(query)) {
                    queryText = query;
                    adapter = new DepartmentUserAdapter(context, members);
                    adapter.notifyDataSetChanged();
                    recylerview.setAdapter(adapter);
                    if (loadSucceeded) {
                        adapter.setOnItemClickListener(MembersListAC.this);
                    }


                } else {
                    queryText = query;
                    searchResults.clear();
                    for (int i = 0; i < members.size(); i++) {
                        HashMap<String, Object> stringObjectHashMap = members.get(i);
                        // Every member map needs tv_name and tv_phone; the load callback puts both
                        // for each member it parses.
                        if (stringObjectHashMap.get("tv_name").toString().toLowerCase().contains(query.toLowerCase()) || stringObjectHashMap.get("tv_phone").toString().contains(query)) {
                            searchResults.add(stringObjectHashMap);

                        }
                    }
                    adapter = new DepartmentUserAdapter(context, searchResults);
                    adapter.notifyDataSetChanged();
                    recylerview.setAdapter(adapter);
                    if (loadSucceeded) {
                        adapter.setOnItemClickListener(MembersListAC.this);
                    }


                }
                return true;
            }

            // Uses the same filter as typing. An empty result only shows a toast and keeps the
            // current adapter, and the keyboard is hidden only when rows were found.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // This call runs on every submit, empty ones included, before any filtering.
                AccountUtils.uploadBuriedPoint(context, 16);
                if (TextUtils.isEmpty(query)) {
                    queryText = query;

                    adapter = new DepartmentUserAdapter(context, members);
                    adapter.notifyDataSetChanged();
                    recylerview.setAdapter(adapter);
                    if (loadSucceeded) {
                        adapter.setOnItemClickListener(MembersListAC.this);
                    }


                } else {
                    queryText = query;
                    searchResults.clear();
                    for (int i = 0; i < members.size(); i++) {
                        HashMap<String, Object> stringObjectHashMap = members.get(i);
                        if (stringObjectHashMap.get("tv_name").toString().toLowerCase().contains(query.toLowerCase()) || stringObjectHashMap.get("tv_phone").toString().contains(query)) {
                            searchResults.add(stringObjectHashMap);
                        }
                    }

                    if (searchResults.size() == 0) {
                        Toast.makeText(context, "没有此员工", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter = new DepartmentUserAdapter(context, searchResults);
                        adapter.notifyDataSetChanged();
                        recylerview.setAdapter(adapter);
                        if (loadSucceeded) {
                            adapter.setOnItemClickListener(MembersListAC.this);
                        }
                        // peekDecorView returns null when the window has no decor yet; in that
                        // case the keyboard is left as it is.
                        View peekDecorView = getWindow().peekDecorView();
                        if (null != peekDecorView) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);

                        }
                    }


                }
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }
        });
        // Closing resets queryText so that taps index members again; returning false lets
        // SearchView run its default close.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                queryText = "";
                return false;
            }
        });
    }


    /**
     * 部门成员列表
     */
    private void loadMembers() {
        // Fetches the department members for the company in companyCode. Both callback paths
        // cancel the dialog.
        loadingDialog.show();
        // The form carries only companyCode, while the session goes in the loginToken header.
        Map<String, String> map = new HashMap<>();
        map.put("companyCode", companyCode);
        String params = "department/departmentUser?";
        // The endpoint path is formatted into the NetField.ENTERPRISE template.
        String paramsUrl = String.format(NetField.ENTERPRISE, params);
        com.zhy.http.okhttp.builder.PostFormBuilder postRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postRequestBuilder.params(map);
        postRequestBuilder.addHeader("loginToken", token);
        postRequestBuilder.url(paramsUrl);
        // The id 100 comes back as the id argument of both callback methods.
        postRequestBuilder.id(100);
        postRequestBuilder.build().execute(new MembersListCallback());

    }

    /**
     * Turns the department/departmentUser reply into member maps and installs them in the list.
     */
    private class MembersListCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure hides the dialog and stops later searches from attaching the click
            // listener.
            loadingDialog.cancel();
            loadSucceeded = false;
            e.printStackTrace();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            // Set before retCode is checked, so an error reply also counts as loaded.
            loadSucceeded = true;
            String responses = response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // Null if data is missing or not an object; an error reply still shows its
                // message.
                JSONObject data = jsonObject.optJSONObject("data");

                if (retCode == 200) {
                    // data.code is an array of member objects. A missing string field throws, and
                    // the catch below only logs it, so the rest of the parsing is skipped.
                    JSONArray code = data.getJSONArray("code");
                    for (int i = 0; i < code.length(); i++) {
                        JSONObject itemLeft = code.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // When department_true_name is present it is shown instead of true_name.
                        if (itemLeft.has("department_true_name")) {
                            map.put("tv_name", itemLeft.getString("department_true_name"));
                        } else {
                            map.put("tv_name", itemLeft.getString("true_name"));
                        }
                        map.put("tv_phone", itemLeft.getString("mobile_phone"));
                        map.put("tv_department", itemLeft.getString("department_name"));
                        map.put("department_id", itemLeft.getString("department_id"));
                        map.put("user_img", itemLeft.getString("user_head_img"));
                        // The member's user_id is stored under the key lick_id, which onItemClick
                        // passes on.
                        map.put("lick_id", itemLeft.getString("user_id"));
                        map.put("name", itemLeft.getString("name"));
                        // For fromType 1 the logged-in user (userId) is left out; for example, a
                        // reply of 5 members that includes the current user shows 4.
                        if (fromType == 1) {
                            if (!itemLeft.getString("user_id").equals(userId)) {
                                members.add(map);
                            }

                        } else {
                            members.add(map);
                        }
                    }

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recylerview.setLayoutManager(layoutManager);
                    recylerview.setHasFixedSize(true);
                    // A new adapter over members replaces the one from onCreate, and queryText is
                    // reset because the full list is now shown.
                    adapter = new DepartmentUserAdapter(context, members);
                    recylerview.setAdapter(adapter);
                    queryText = "";

                    // Attached without checking loadSucceeded, since it was set true when this
                    // reply arrived.
                    adapter.setOnItemClickListener(MembersListAC.this);

                } else if (retCode == 500103) {
                    String offlineTime = null;
                    // Code 500103 carries the forced-logout time in data.offlineTime, which is
                    // passed to the logout dialog.
                    offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }


        }
    }


    /**
     * Bound to both img_back and tv_ok; the clicked view's id picks the action.
     */
    @OnClick({R.id.img_back, R.id.tv_ok})
    public void UserPermissions(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            finish();

        } else if (i == R.id.tv_ok) {
            // Opens the add-member screen; onRestart reloads the list when the user comes back.
            Intent intent = new Intent(context, MembersAddAC.class);
            startActivity(intent);

        }

    }


    @Override
    protected void releaseData() {

    }

    /**
     * position is read against members when queryText is empty and against searchResults
     * otherwise, so it assumes the adapter on screen wraps that same list.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, EmployeeInformationAC.class);
        Bundle bundle = new Bundle();
        // fromType 1 sends name and lick_id back with result code 1 and closes this screen.
        if (fromType == 1) {
            if (queryText.equals("")) {
                intent.putExtra("name", members.get(position).get("tv_name").toString());
                intent.putExtra("lick_id", members.get(position).get("lick_id").toString());
            } else {
                intent.putExtra("name", searchResults.get(position).get("tv_name").toString());
                intent.putExtra("lick_id", searchResults.get(position).get("lick_id").toString());
            }
            setResult(1, intent);
            finish();
        } else if (fromType == 2) {
            if (queryText.equals("")) {
                bundle.putString("tv_name",
                        members.get(position).get("tv_name").toString());
                bundle.putString("lick_id",
                        members.get(position).get("lick_id").toString());
                bundle.putString("tv_phone",
                        members.get(position).get("tv_phone").toString());
                bundle.putString("user_img",
                        members.get(position).get("user_img").toString());
                bundle.putString("tv_department",
                        members.get(position).get("tv_department").toString());

                bundle.putString("department_id",
                        members.get(position).get("department_id").toString());
                bundle.putString("name",
                        members.get(position).get("name").toString());
            } else {
                bundle.putString("tv_name",
                        searchResults.get(position).get("tv_name").toString());
                bundle.putString("lick_id",
                        searchResults.get(position).get("lick_id").toString());
                bundle.putString("tv_phone",
                        searchResults.get(position).get("tv_phone").toString());
                bundle.putString("user_img",
                        searchResults.get(position).get("user_img").toString());
                bundle.putString("tv_department",
                        searchResults.get(position).get("tv_department").toString());
                bundle.putString("department_id",
                        searchResults.get(position).get("department_id").toString());
                bundle.putString("name",
                        searchResults.get(position).get("name").toString());
            }
            // 跳转员工信息传值
            intent.putExtras(bundle);
            startActivity(intent);
            // Reset after leaving, so positions index members once onRestart rebuilds the full
            // list.
            queryText = "";

        }

    }


}
