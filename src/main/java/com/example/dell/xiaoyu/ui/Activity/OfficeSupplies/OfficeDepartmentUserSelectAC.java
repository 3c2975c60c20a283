/*
 * Lets the user pick members of a company department from a list loaded from the server, and hands
 * the chosen members back to the calling screen. initView reads the intent extras: company code,
 * department id, title path, preselected users and users that cannot be selected. It then builds
 * the list and search box and posts the request, and UserListCallback fills allUsers, passes it to
 * UserSelectAdapter and re-checks preselected users. selectedUsers holds the selection and is
 * changed by row taps, select-all, search re-marking and results from the detail screen. The
 * title, back button, back key and OK button each return it in the "selecteds" extra. Search
 * filters allUsers by name into searchResults, and closing the search restores the full list.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertBean;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentUserSelectDetailAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersAddAC;
import com.example.dell.xiaoyu.ui.adapter.UserSelectAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements UserSelectAdapter.UserSelectListener so that row taps in the adapter arrive at
 * onUserSelected.
 */
public class OfficeDepartmentUserSelectAC extends BaseActivity implements UserSelectAdapter.UserSelectListener {

    @BindView(R.id.user_department_select_back)
    ImageButton userDepartmentSelectBack;
    @BindView(R.id.user_department_select_title)
    TextView userDepartmentSelectTitle;
    @BindView(R.id.user_department_select_search)
    RelativeLayout userDepartmentSelectSearch;
    @BindView(R.id.user_department_select_num)
    TextView userDepartmentSelectNum;
    @BindView(R.id.btn_user_department_select_ok)
    Button btnUserDepartmentSelectOk;
    @BindView(R.id.user_department_title)
    TextView userDepartmentTitle;
    @BindView(R.id.permission_select_num)
    TextView permissionSelectNum;
    @BindView(R.id.department_title_ll)
    LinearLayout departmentTitleLl;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.search_tag)
    TextView searchTag;
    @BindView(R.id.department_title_ll2)
    View departmentTitleLl2;
    @BindView(R.id.user_department_select_null_fa)
    LinearLayout userDepartmentSelectNullFa;
    @BindView(R.id.ll_department_select2)
    LinearLayout llDepartmentSelect2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_department_select1)
    LinearLayout llDepartmentSelect1;
    @BindView(R.id.user_family_select_num2)
    TextView userFamilySelectNum2;
    @BindView(R.id.no_result_tv)
    LinearLayout noResultTv;
    @BindView(R.id.no_result_key)
    TextView noResultKey;

    /**
     * Comma-separated department path from the "title" extra, shown reversed by showTitlePath.
     */
    private String pageTitle;
    /**
     * Only ever appended to, so each call of showTitlePath adds to earlier text; initView calls it
     * once.
     */
    private StringBuilder titleBuilder = new StringBuilder();
    private String companyCode;
    /**
     * Holds the retCode and message parsed from the latest server reply.
     */
    private DepartmentUsertBean response;
    private DepartmentUsertCode currentUser;
    /**
     * Stays null until a successful reply carries a "code" array, and gets a new list on each such
     * reply.
     */
    private ArrayList<DepartmentUsertCode> allUsers;
    /**
     * Users currently checked, matched by user_id; replaced as a whole when the detail screen
     * returns a list.
     */
    private List<DepartmentUsertCode> selectedUsers;
    /**
     * Users passed in as unselectable; select-all skips them and every adapter refresh receives
     * them.
     */
    private List<DepartmentUsertCode> unselectedUsers;
    private UserSelectAdapter adapter;
    private String departmentId;

    /**
     * Set to 1 after a select-all tap and 0 after a deselect-all tap; it starts at 0, so the first
     * tap selects everyone.
     */
    private int selectAllMode;
    /**
     * From the "searchContent" extra; when set, the search box opens with this text and the filter
     * runs once the list has loaded.
     */
    private String initialSearch;
    /**
     * Passed to the adapter on search and on close; initView also reads it to choose the header
     * text.
     */
    private int selectMode = -1;
    private boolean multiSelect = true;

    /**
     * Reused on every non-empty search: cleared, refilled, and then given to the adapter itself.
     */
    private ArrayList<DepartmentUsertCode> searchResults = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.department_user_select_ac;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Compares every selected user with every loaded user by user_id and checks the matching
     * adapter position. For example, with selectedUsers holding ids A and C and allUsers holding
     * A, B, C, toggleCheck runs for positions 0 and 2. Callers run it right after updateUsers so
     * the positions refer to allUsers.
     */
    private void markSelectedItems() {
        int size = selectedUsers.size();
        int size2 = allUsers.size();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size2; j++) {
                if (selectedUsers.get(i).getUser_id()
                        .equals(allUsers.get(j).getUser_id())) {
                    adapter.toggleCheck(j);
                }
            }
        }
        updateSelectedCount();
    }

    /**
     * Posts companyCode and departmentId to the department user endpoint built from
     * NetField.ENTERPRISE, with the inherited token as the loginToken header. UserListCallback
     * handles the reply.
     */
    private void loadUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode);
        params.put("departmentId", departmentId);
        String endpoint = String.format(NetField.ENTERPRISE, "department/departmentUser?");
        OkHttpUtils.post()
                .params(params)
                .addHeader( "loginToken", token)
                .url(endpoint)
                .id(100)
                .build()
                .execute(new UserListCallback());
    }

    /**
     * Filtering happens only on submit: onQueryTextChange returns true without filtering, so
     * typing alone leaves the list as it is.
     */
    private void setupSearchView() {
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the static search label while the query field is open; the close listener
                // shows it again.
                searchTag.setVisibility(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterUsers(query);
                // After submit the filtered list is shown and focus leaves the query field.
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
                // Restores the full list and re-marks the selection, because the adapter's checks
                // were set by position in searchResults. Returning false keeps SearchView's
                // default close handling.
                adapter.updateUsers(allUsers, unselectedUsers, multiSelect, selectMode);
                if (selectedUsers.size() > 0) {
                    markSelectedItems();
                }
                return false;
            }
        });
    }

    private void updateSelectedCount() {
        // The label shows the size of selectedUsers, so three selected users put 3 into the
        // format.
        userDepartmentSelectNum.setText(String.format("已选择：%s人", selectedUsers.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                selectedUsers = (List<DepartmentUsertCode>) data.getSerializableExtra("selecteds");
                String indexes = data.getExtras().getString("indexs");
                if (!TextUtils.isEmpty(indexes)) {
                    String[] indexArray = indexes.split(",");
                    adapter.uncheckUsers(indexArray);
                    updateSelectedCount();
                }
            } else if (requestCode == 3) {
                loadUsers();
                AppState.isDeviceLocked = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the current selection with RESULT_OK but without the "back" extra
        // that the OK button adds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("selecteds", (Serializable) selectedUsers);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.user_department_select_title, R.id.user_department_select_back, R.id.permission_select_num,
            R.id.user_must_select_num2, R.id.btn_user_department_select_ok, R.id.user_department_select_search, R.id.user_department_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_department_select_title:
            case R.id.user_department_select_back:
                Intent intent = new Intent();
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.user_department_select_search:
                // Tapping the search area expands the SearchView into its query field.
                searchView.setIconified(false);
                break;
            case R.id.user_must_select_num2:
                // Opens the detail screen with the current selection; its answer comes back to
                // onActivityResult as request 1.
                intent = new Intent(this, DepartmentUserSelectDetailAC.class);
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_user_department_select_ok:
                intent = new Intent();
                intent.putExtra("selecteds", (Serializable) selectedUsers);
                intent.putExtra("back", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.user_department_add:
                // Opens the add-member screen as request 3; a RESULT_OK from it without data
                // reloads the list.
                Intent addIntent = new Intent(this, MembersAddAC.class);
                addIntent.putExtra("isFromUser", true);
                addIntent.putExtra("company_code", companyCode);
                addIntent.putExtra("is_permission", true);
                startActivityForResult(addIntent, 3);
                break;
            case R.id.permission_select_num:
                // Before the first successful load, a select-all tap does nothing.
                if (allUsers == null) {
                    break;
                }
                // The selection is rebuilt from scratch on each tap, so the deselect-all branch
                // leaves it empty.
                selectedUsers.clear();
                // selectAllMode alternates on each tap between the select-all and deselect-all
                // paths.
                if (selectAllMode == 1) {
                    selectAllMode = 0;
                    adapter.deselectAll();
                } else {
                    selectAllMode = 1;
                    adapter.selectAll();
                    // select everyone except the users passed in as unselectable
                    for (int i = 0; i < allUsers.size(); i++) {
                        boolean isUnselected = false;
                        for (int j = 0; j < unselectedUsers.size(); j++) {
                            if (allUsers.get(i).getUser_id().equals(unselectedUsers.get(j).getUser_id())) {
                                isUnselected = true;
                                break;
                            }
                        }
                        // For example, with allUsers A, B, C and unselectable B, selectedUsers
                        // becomes A and C and the count shows 2.
                        if (!isUnselected) {
                            selectedUsers.add(allUsers.get(i));
                        }
                    }
                }
                updateSelectedCount();
                break;

        }
    }

    @Override
    protected void initView() {
        userDepartmentTitle.setText("企业成员");
        llDepartmentSelect1.setVisibility(View.GONE);
        llDepartmentSelect1.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        initialSearch = bundle.getString("searchContent");
        departmentId = bundle.getString("DepartmentId");
        companyCode = bundle.getString("code");
        pageTitle = bundle.getString("title");
        boolean isUserDataEmpty = bundle.getBoolean("isUserDataEmpty");
        selectedUsers = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("selecteds");
        unselectedUsers = (List<DepartmentUsertCode>) getIntent().getSerializableExtra("unselecteds");
        // Missing lists become empty ones, so later size calls and loops need no null checks.
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<>();
        } else {
            updateSelectedCount();
        }
        if (unselectedUsers == null) {
            unselectedUsers = new ArrayList<>();
        }

        // With no title path the second header is shown; otherwise the first header shows the
        // reversed path.
        if (TextUtils.isEmpty(pageTitle)) {
            departmentTitleLl.setVisibility(View.GONE);
            departmentTitleLl2.setVisibility(View.VISIBLE);
        } else {
            departmentTitleLl.setVisibility(View.VISIBLE);
            departmentTitleLl2.setVisibility(View.GONE);
            showTitlePath(pageTitle);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        itemDecoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter is created empty and receives data only in UserListCallback.
        adapter = new UserSelectAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // selectMode picks the header text; with its starting value of -1 the member-selection
        // title is used.
        if (selectMode == 5) {
            userDepartmentTitle.setText("多人开锁");
        } else if (selectMode == -1) {
            userDepartmentTitle.setText("选择成员");
        }

        // Passes an empty initial text so only the hint is set; the intent's search text is put in
        // separately below.
        styleSearchView(searchView, "请输入成员名称", "");
        setupSearchView();
        if (!TextUtils.isEmpty(initialSearch)) {
            // Expands the field and puts in the text without submitting it. The filter for this
            // text runs in UserListCallback once allUsers exists.
            searchView.setIconified(false);
            SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setText(initialSearch);
        }
        // The request runs asynchronously. allUsers stays null until UserListCallback succeeds, so
        // search and select-all do nothing before that, and close would dereference null.
        loadUsers();
    }

    private void filterUsers(String query) {
        // Matches query as a case-insensitive substring of true_name. For example, "an" against
        // "Anna", "Dan" and "Bo" keeps the first two. An empty query, or a list that has not
        // loaded yet, leaves the display unchanged.
        if (!TextUtils.isEmpty(query) && allUsers != null) {
            searchResults.clear();
            int size = allUsers.size();
            for (int i = 0; i < size; i++) {
                String userName = allUsers.get(i).getTrue_name().toLowerCase();
                if (userName.contains(query.toLowerCase())) {
                    searchResults.add(allUsers.get(i));
                }
            }
            // Shows the list when something matched; otherwise shows the no-result view with the
            // query text, and hides the empty-department view in both cases.
            if (searchResults.size() > 0) {
                noResultTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userDepartmentSelectNullFa.setVisibility(View.GONE);
            } else {
                noResultTv.setVisibility(View.VISIBLE);
                noResultKey.setText(query);
                recyclerView.setVisibility(View.GONE);
                userDepartmentSelectNullFa.setVisibility(View.GONE);
            }
            // Adapter positions now refer to searchResults, so selected users are re-checked by
            // their index in the results.
            adapter.updateUsers(searchResults, unselectedUsers, multiSelect, selectMode);
            if (selectedUsers.size() > 0) {
                int selectedSize = selectedUsers.size();
                int resultSize = searchResults.size();
                for (int i = 0; i < selectedSize; i++) {
                    for (int j = 0; j < resultSize; j++) {
                        if (selectedUsers.get(i).getUser_id().equals(searchResults.get(j).getUser_id())) {
                            adapter.toggleCheck(j);
                        }
                    }
                }
                // The count is refreshed only when the selection is non-empty.
                updateSelectedCount();
            }
        }
    }
    /**
     * Parses the department user reply into allUsers and updates the views and selection marks
     * from it.
     */
    private class UserListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the stack trace is printed and a toast shown; allUsers keeps
            // its previous value.
            e.printStackTrace();
            Toast.makeText(OfficeDepartmentUserSelectAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            OfficeDepartmentUserSelectAC.this.response = new DepartmentUsertBean();
            try {
                JSONObject rootObject = new JSONObject(response);
                OfficeDepartmentUserSelectAC.this.response.setRetCode(rootObject.getInt("retCode"));
                OfficeDepartmentUserSelectAC.this.response.setMessage(rootObject.getString("message"));
                // "data" is read before the retCode check and may be absent, in which case
                // dataObject is null.
                JSONObject dataObject = rootObject.optJSONObject("data");
                // retCode 200 means success. If "code" is null, the empty-department view is shown
                // and allUsers is left unchanged.
                if (OfficeDepartmentUserSelectAC.this.response.getRetCode() == 200) {
                    if (dataObject.isNull("code")) {
                        userDepartmentSelectNullFa.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        noResultTv.setVisibility(View.GONE);
                    } else {
                        JSONArray userArray = dataObject.getJSONArray("code");

                        // A new list each time, so a reload after adding a member replaces the old
                        // entries. A missing or mistyped field throws, and the catch below logs
                        // it, leaving allUsers with the entries parsed so far and the adapter not
                        // updated.
                        OfficeDepartmentUserSelectAC.this.allUsers = new ArrayList<>();
                        for (int i = 0; i < userArray.length(); i++) {
                            OfficeDepartmentUserSelectAC.this.currentUser = new DepartmentUsertCode();
                            JSONObject userObject = userArray.getJSONObject(i);
                            OfficeDepartmentUserSelectAC.this.currentUser.setTrue_name(userObject.getString("true_name"));
                            OfficeDepartmentUserSelectAC.this.currentUser.setMobile_phone(userObject.getString("mobile_phone"));
                            OfficeDepartmentUserSelectAC.this.currentUser.setUser_head_img(userObject.getString("user_head_img"));
                            OfficeDepartmentUserSelectAC.this.currentUser.setDepartment_name(userObject.getString("department_name"));
                            OfficeDepartmentUserSelectAC.this.currentUser.setUser_id(userObject.getString("user_id"));
                            // The entry's department_id is stored through setId.
                            OfficeDepartmentUserSelectAC.this.currentUser.setId(userObject.getString("department_id"));
                            OfficeDepartmentUserSelectAC.this.currentUser.setRole_code(userObject.getInt("role_code"));
                            OfficeDepartmentUserSelectAC.this.allUsers.add(OfficeDepartmentUserSelectAC.this.currentUser);
                        }

                        if (OfficeDepartmentUserSelectAC.this.allUsers.size() > 0) {
                            userDepartmentSelectNullFa.setVisibility(View.GONE);
                            OfficeDepartmentUserSelectAC.this.recyclerView.setVisibility(View.VISIBLE);
                            noResultTv.setVisibility(View.GONE);
                        } else {
                            userDepartmentSelectNullFa.setVisibility(View.VISIBLE);
                            OfficeDepartmentUserSelectAC.this.recyclerView.setVisibility(View.GONE);
                            noResultTv.setVisibility(View.GONE);
                        }

                        // The adapter receives the fixed mode 5 here, unlike the search and close
                        // paths, which pass selectMode.
                        OfficeDepartmentUserSelectAC.this.adapter.updateUsers(allUsers, unselectedUsers, multiSelect, 5);
                        if (selectedUsers.size() > 0) {
                            markSelectedItems();
                        }

                        // Runs after the selection is marked. filterUsers then swaps in the
                        // matching users and re-marks the selection within them.
                        if (!TextUtils.isEmpty(initialSearch)) {
                            filterUsers(initialSearch);
                        }
                    }
                } else if (OfficeDepartmentUserSelectAC.this.response.getRetCode() == 500103) {
                    // Code 500103 reads offlineTime from data and shows the forced-logout dialog
                    // with it.
                    String offlineTime = dataObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OfficeDepartmentUserSelectAC.this, offlineTime);
                } else {
                    // Any other code shows the server's message as a toast.
                    Toast.makeText(OfficeDepartmentUserSelectAC.this, OfficeDepartmentUserSelectAC.this.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Splits the comma path, reverses it and joins it with "-". For example, "Sales,East,Company"
     * becomes "Company-East-Sales". Splitting always yields at least one element, so get(0)
     * exists.
     */
    private void showTitlePath(String titleString) {
        String[] parts = titleString.split(",");
        List<String> titleList = new ArrayList<>();
        for (String part : parts) {
            titleList.add(part);
        }
        Collections.reverse(titleList);
        titleBuilder.append(titleList.get(0));
        if (titleList.size() > 1) {
            int size = titleList.size();
            for (int i = 1; i < size; i++) {
                titleBuilder.append("-").append(titleList.get(i));
            }
        }
        userDepartmentSelectTitle.setText(titleBuilder.toString());
    }

    @Override
    public void onUserSelected(DepartmentUsertCode user, int position, int index) {
        boolean found = false;
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getUser_id().equals(user.getUser_id())) {
                selectedUsers.remove(i);
                found = true;
                break;
            }
        }
        if (!found) {
            selectedUsers.add(user);
        }
        adapter.toggleItem(position);
        updateSelectedCount();
    }

    /**
     * Sets the hint when there is no initial text, otherwise sets the text. It then replaces the
     * search icon, clears the plate and submit backgrounds, and sets the query text size to 14sp.
     */
    public void styleSearchView(SearchView searchView, String hint, String initialSearch) {
        int resId = this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(initialSearch)) {
            searchText.setHint(hint);
        } else {
            searchText.setText(initialSearch);
        }

        ImageView searchIcon = (ImageView) this.searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.mipmap.sskloago);
        searchView.findViewById(R.id.search_plate).setBackground(null);
        searchView.findViewById(R.id.submit_area).setBackground(null);
        TextView textView = (TextView) this.searchView.findViewById(resId);
        searchText.setTextSize(14.0f);
    }
}
