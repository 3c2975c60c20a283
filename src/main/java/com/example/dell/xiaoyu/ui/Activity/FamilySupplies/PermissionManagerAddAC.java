/*
 * Lets the user pick family members from the family named by the "code" extra. It starts from the
 * members already chosen ("selecteds") and excludes those that cannot be chosen ("unselecteds").
 * Members are loaded from the server into MemberSelectAdapter. selectedMembers is kept in step
 * with the adapter on each tap, and the select-all label with updateSelectAllState. A search
 * filters the loaded list by name or phone on submit, and closing it restores the full list. OK
 * returns selectedMembers as "selecteds" with RESULT_OK, and adding a family member through
 * AddFamilyAC reloads the list.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.MemberListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.family.AddFamilyAC;
import com.example.dell.xiaoyu.ui.adapter.MemberSelectAdapter;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择成员
 */

public class PermissionManagerAddAC extends BaseActivity implements MemberSelectAdapter.MemberSelectListener {

    @BindView(R.id.permission_select_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.permission_select_null_fa)
    LinearLayout userFamilySelectNullFa;
    @BindView(R.id.permission_search_no_result_key)
    TextView noResultKey;
    @BindView(R.id.permission_search_no_result_tv)
    LinearLayout noResultTv;
    @BindView(R.id.permission_select_searchView)
    SearchView searchView;
    @BindView(R.id.permission_search_tag)
    TextView searchTag;
    @BindView(R.id.permission_select_num)
    TextView permissionSelectNum;

    /**
     * The full list from the last successful load; searching and closing the search both read from
     * it.
     */
    private ArrayList<Member> allMembers = new ArrayList<>();
    /**
     * Reused for each search and handed to the adapter as the visible list.
     */
    private ArrayList<Member> filteredMembers = new ArrayList<>();

    private String familyCode;
    /**
     * The same list object goes to the adapter on every setMembers call and back to the caller on
     * OK; it comes from the intent or starts empty.
     */
    private List<Member> selectedMembers;//已选择的成员
    /**
     * Taken from the intent with no null check, so the size and loop reads below need the caller
     * to pass it.
     */
    private List<Member> unselectedMembers;//不需要选择的成员

    private MemberSelectAdapter memberAdapter;
    private List<String> memberIds = new ArrayList<>();

    /**
     * Set in step with the label: 1 while every selectable member is selected and the label reads
     * 取消全选.
     */
    private int selectAllState = 0;//0：未选择全部，1：选择全部

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_add2;
    }

    @Override
    protected void releaseData() {

    }

    private void initSearchView() {
        // Filtering runs only on keyboard submit; onQueryTextChange returns true and does nothing,
        // so typing alone leaves the list unchanged.
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTag.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterMembers(query);
                // Dropping focus after a submit leaves the results in view.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchTag.setVisibility(View.VISIBLE);
                noResultTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userFamilySelectNullFa.setVisibility(View.GONE);
                // Restores the full list while keeping the current selection; returning false lets
                // SearchView run its default close behaviour.
                memberAdapter.setMembers(allMembers, unselectedMembers, selectedMembers);

                return false;
            }
        });
    }

    @OnClick({R.id.permission_select_back, R.id.btn_permission_select_ok, R.id.permission_select_num, R.id.permission_family_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.permission_select_back:
                finish();
                break;
            case R.id.btn_permission_select_ok:
                Intent intent = new Intent();
                // selectedMembers is cast to Serializable for the result, so its runtime type must
                // implement it.
                intent.putExtra("selecteds", (Serializable) selectedMembers);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.permission_select_num:
                // The toggle always rebuilds the selection from scratch. If all selectable members
                // are selected, it clears the adapter. Otherwise it selects all in the adapter and
                // adds each member of allMembers whose user_id is not in unselectedMembers. For
                // example, with 5 members of which 2 cannot be chosen, 3 are added, and
                // updateSelectAllState sees 5 - 2 == 3 and shows 取消全选.
                selectedMembers.clear();
                if (selectAllState == 1) {
                    memberAdapter.clearSelection();
                } else {
                    memberAdapter.selectAll();
                    for (int i = 0; i < allMembers.size(); i++) {
                        boolean isUnselectable = false;
                        for (int j = 0; j < unselectedMembers.size(); j++) {
                            if (allMembers.get(i).getUser_id().equals(unselectedMembers.get(j).getUser_id())) {
                                isUnselectable = true;
                                break;
                            }
                        }
                        if (!isUnselectable) {
                            selectedMembers.add(allMembers.get(i));
                        }
                    }
                }
                updateSelectAllState();
                break;
            case R.id.permission_family_add:
                Intent intent1 = new Intent(this, AddFamilyAC.class);
                intent1.putExtra("familyCode", familyCode);
                startActivityForResult(intent1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Compares counts only. The label goes back to 全选 only when it currently reads 取消全选; with no
     * selectable members and nothing selected, 0 == 0 also sets state 1.
     */
    private void updateSelectAllState() {
        //可选成员都已选中时显示“取消全选”，否则恢复为“全选”
        if (allMembers.size() - unselectedMembers.size() == selectedMembers.size()) {
            selectAllState = 1;
            permissionSelectNum.setText("取消全选");
        } else {
            if (permissionSelectNum.getText().toString().equals("取消全选")) {
                permissionSelectNum.setText("全选");
                selectAllState = 0;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the AddFamilyAC screen, triggers a reload.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadFamilyMembers();
        }
    }

    @Override
    protected void initView() {
        // The family code arrives under "code"; without extras getExtras() returns null and this
        // line throws.
        familyCode = getIntent().getExtras().getString("code");
        // Unchecked casts; only selectedMembers gets an empty default when absent.
        selectedMembers = (List<Member>) getIntent().getSerializableExtra("selecteds");
        unselectedMembers = (List<Member>) getIntent().getSerializableExtra("unselecteds");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        divider.setDivider(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        memberAdapter = new MemberSelectAdapter(this, this);
        recyclerView.setAdapter(memberAdapter);
        // The content is empty, so the hint is shown rather than preset text.
        styleSearchView(searchView, "请输入成员名称", "");
        initSearchView();

        loadFamilyMembers();
    }

    private void loadFamilyMembers() {
        // The endpoint path fills the placeholder in the NetField.ENTERPRISE format string; the
        // token comes from BaseActivity.
        String url = String.format(NetField.ENTERPRISE, "userFamily/findUsersFamilyByFamilyCode");
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", familyCode);
        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new FamilyMemberCallback());
    }


    private class FamilyMemberCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(PermissionManagerAddAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The reply is parsed once as BaseReponse for retCode and message, and for 200 parsed
            // again as MemberListBean for the member data.
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                MemberListBean memberListBean = JsonUtils.fromJson(response, MemberListBean.class);
                // A null or empty data list shows the no-family placeholder and leaves allMembers
                // unchanged.
                if (memberListBean.getData() != null && memberListBean.getData().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    userFamilySelectNullFa.setVisibility(View.GONE);
                    showMembers(memberListBean.getData());
                } else {
                    recyclerView.setVisibility(View.GONE);
                    userFamilySelectNullFa.setVisibility(View.VISIBLE);
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONObject throws if data is missing; the exception is caught and only
                    // printed.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(PermissionManagerAddAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other retCode shows the server message.
                Toast.makeText(PermissionManagerAddAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the contents of allMembers in place, shows the new members with the current
     * selection, and then updates the select-all label so preselected members are counted.
     */
    private void showMembers(List<Member> members) {
        if (allMembers.size() > 0) {
            allMembers.clear();
        }
        allMembers.addAll(members);
        memberAdapter.setMembers(members, unselectedMembers, selectedMembers);

        for (Member member : selectedMembers) {
            memberIds.add(member.getUser_id());
        }
        updateSelectAllState();
    }

    /**
     * 模糊搜索成员
     *
     * @param key
     */
    private void filterMembers(String key) {
        // An empty submit returns early, so the list shown stays as it was.
        if (!TextUtils.isEmpty(key)) {
            filteredMembers.clear();
            int count = allMembers.size();
            for (int i = 0; i < count; i++) {
                // A member with an empty username is skipped even if the phone matches. The name
                // match ignores case; the phone match is a plain contains. For example, key "LI"
                // matches username "lily".
                if (!TextUtils.isEmpty(allMembers.get(i).getUsername())
                        && (allMembers.get(i).getUsername().toLowerCase().contains(key.toLowerCase()) ||
                        allMembers.get(i).getMobile_phone().contains(key))) {
                    filteredMembers.add(allMembers.get(i));
                }
            }

            if (filteredMembers.size() > 0) {
                noResultTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userFamilySelectNullFa.setVisibility(View.GONE);
            } else {
                noResultTv.setVisibility(View.VISIBLE);
                // Echoes the searched key in the no-result message.
                noResultKey.setText(key);
                recyclerView.setVisibility(View.GONE);
                userFamilySelectNullFa.setVisibility(View.GONE);
            }
            // The adapter always gets the filtered list, even when it is empty, with the same
            // selection lists.
            memberAdapter.setMembers(filteredMembers, unselectedMembers, selectedMembers);
        }
    }

    /**
     * 设置searchView的样式
     */
    private void styleSearchView(SearchView searchView, String hint, String content) {
        // Finds the appcompat SearchView's inner views by their ids. It sets the hint when content
        // is empty and the text otherwise, swaps the search icon, and removes the backgrounds
        // behind the text and submit areas. setTextSize(14) is in scaled pixels.
        SearchView.SearchAutoComplete autoCompleteTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(content)) {
            autoCompleteTextView.setHint(hint);
        } else {
            autoCompleteTextView.setText(content);
        }
        ImageView btnSearch = (ImageView) searchView.findViewById(R.id.search_button);
        btnSearch.setImageResource(R.mipmap.sskloago);
        searchView.findViewById(R.id.search_plate).setBackground(null);
        searchView.findViewById(R.id.submit_area).setBackground(null);
        int identifier = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView dosearch = (TextView) searchView.findViewById(identifier);
        autoCompleteTextView.setTextSize(14);
    }

    @Override
    public void onMemberSelected(Member member, int position, int viewType) {
        boolean needAdd = true;
        for (int j = 0; j < selectedMembers.size(); j++) {
            if (selectedMembers.get(j).getUser_id().equals(member.getUser_id())) {
                selectedMembers.remove(j);
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            selectedMembers.add(member);
        }
        // position indexes the adapter's current list, which is the filtered list while a search
        // is shown.
        memberAdapter.toggleSelection(position);
        updateSelectAllState();
    }
}
