/*
 * Shows a company's department tree and opens a member screen for a chosen department or for a
 * search query. initView reads the enterprise id from the intent, styles and wires the search box,
 * and then calls loadDepartments; DepartmentListCallback parses the reply into departments and
 * users and builds a fresh adapter over the new list. Selecting a department builds a
 * comma-separated path of names in titlePath and starts OrgDepartmentUserAC with request code 1,
 * while the add and invite buttons start other screens with request code 2. Any child that
 * finishes with RESULT_OK triggers a reload, so departments is replaced while the screen stays
 * open.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.User;
import com.example.dell.xiaoyu.tree.DepartmentAdapter;
import com.example.dell.xiaoyu.tree.DepartmentSelectListener;
import com.example.dell.xiaoyu.tree.ItemClickListener;
import com.example.dell.xiaoyu.tree.TreeNode;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.SwipeLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationStructureAC extends BaseActivity {
    @BindView(R.id.orgnization_recyclerView)
    ListView listView;
    @BindView(R.id.org_search_view)
    SearchView searchView;
    @BindView(R.id.org_search_search_tag)
    TextView searchTag;
    private List<TreeNode> departments = new ArrayList<>();
    private String enterpriseId;
    private ArrayList<User> users;
    private DepartmentBean departmentInfo;
    private DepartmentAdapter adapter;
    /**
     * Reused buffer for the path sent as the title extra; buildTitlePath empties it before each
     * use, so it holds only the latest selection.
     */
    private StringBuilder titlePath = new StringBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orgnization_structure;
    }

    @Override
    protected void releaseData() {
    }

    /**
     * Sends a GET with companyCode and the login token to the department list endpoint; request id
     * 100 is passed to the callback, which does not read it. Nothing is listed until the reply
     * arrives and the callback builds the adapter.
     */
    private void loadDepartments() {
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", this.enterpriseId);
        String url = String.format(NetField.ENTERPRISE, "department/listUserDepartment?");
        OkHttpUtils.get().params(params).addParams("loginToken", token).url(url).id(100).build().execute(new DepartmentListCallback());
    }

    private void setupSearchView() {
        // The submit button stays hidden, so a search starts only from the keyboard's submit
        // action.
        this.searchView.setSubmitButtonEnabled(false);
        this.searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the placeholder tag while the search field is expanded.
                OrganizationStructureAC.this.searchTag.setVisibility(View.GONE);
            }
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                OrganizationStructureAC.this.openSearchResults(query);
                OrganizationStructureAC.this.searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true consumes each edit without filtering, so typing alone does
                // nothing until submit.
                return true;
            }
        });
        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView carry out its default
                // collapse.
                OrganizationStructureAC.this.searchTag.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    private void setupDepartmentList() {
        // Called after every successful load, so each reload makes a new adapter over the freshly
        // built departments list and installs it on the ListView.
        this.adapter = new DepartmentAdapter(this.listView, this, this.departments, 100, 1);
        this.listView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(TreeNode node, int position) {
                node.getName();
            }
        });
        this.adapter.setOnDepartmentSelectListener(new DepartmentSelectListener() {
            @Override
            public void onDepartmentSelected(TreeNode node, int position) {
                node.getName();
                // The path must be built before the bundle is filled, because the title extra
                // reads titlePath.
                OrganizationStructureAC.this.buildTitlePath(node);
                Intent intent = new Intent(OrganizationStructureAC.this, OrgDepartmentUserAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("DepartmentId", node.getId() + "");
                bundle.putString("title", OrganizationStructureAC.this.titlePath.toString());
                bundle.putString("code", OrganizationStructureAC.this.enterpriseId);
                intent.putExtras(bundle);
                OrganizationStructureAC.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns OK causes the tree to reload, which
        // picks up changes made there.
        if (resultCode == RESULT_OK) {
            this.loadDepartments();
        }

    }

    @OnClick({R.id.img_orgnization_back, R.id.structure_org_search, R.id.orgnization_invite, R.id.orgnization_add})
    public void onViewClicked(View view) {
        // Nested checks map each bound id to one action: back finishes, add opens
        // DepartmentManagerAC with this screen's enterpriseId, invite opens InviteAC, and the
        // search trigger expands the SearchView; any other id does nothing.
        int id = view.getId();
        if (id != R.id.img_orgnization_back) {
            Intent intent;
            if (id != R.id.orgnization_add) {
                if (id != R.id.orgnization_invite) {
                    if (id == R.id.structure_org_search) {
                        // setIconified(false) expands the field and fires the search click
                        // listener, which hides searchTag.
                        this.searchView.setIconified(false);
                    }
                } else {
                    intent = new Intent(this, InviteAC.class);
                    // This uses the shared BaseActivity.companyCode rather than the
                    // enterpriseId from this screen's intent.
                    intent.putExtra("enterpriseId", BaseActivity.companyCode);
                    this.startActivityForResult(intent, 2);
                }
            } else {
                intent = new Intent(this, DepartmentManagerAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("enterpriseId", this.enterpriseId);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, 2);
            }
        } else {
            this.finish();
        }

    }

    @Override
    protected void initView() {
        this.enterpriseId = this.getIntent().getStringExtra("enterpriseId");
        // An empty text argument makes styleSearchView set the hint instead of prefilling the
        // field.
        this.styleSearchView(this.searchView, "请输入成员名称", "");
        this.setupSearchView();
        this.loadDepartments();
    }

    private void openSearchResults(String query) {
        // Does nothing for an empty query or before any department has loaded; otherwise the
        // search is run inside the first department in the list, whose id and name go into the
        // bundle.
        if (!TextUtils.isEmpty(query) && !this.departments.isEmpty()) {
            // Clearing the query before collapsing lets setIconified(true) close the field, which
            // runs the close listener and shows searchTag again.
            this.searchView.setQuery("", false);
            this.searchView.setIconified(true);
            Intent intent = new Intent(this, OrgDepartmentUserAC.class);
            Bundle bundle = new Bundle();
            bundle.putString("code", this.enterpriseId);
            bundle.putString("DepartmentId", String.valueOf(this.departments.get(0).getId()));
            bundle.putString("title", this.departments.get(0).getName());
            bundle.putString("searchContent", query);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, 1);
        }

    }

    private void styleSearchView(SearchView view, String hint, String text) {
        // Looks up the SearchView's internal parts by their AppCompat ids; the cast to
        // SearchAutoComplete fails if that id holds another type.
        AutoCompleteTextView input = (SearchView.SearchAutoComplete) view.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(text)) {
            input.setHint(hint);
        } else {
            input.setText(text);
        }

        ((ImageView) this.searchView.findViewById(R.id.search_button)).setImageResource(R.mipmap.sskloago);
        view.findViewById(R.id.search_plate).setBackground(null);
        view.findViewById(R.id.submit_area).setBackground(null);
        this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        input.setTextSize(14.0F);
    }

    // Collects the node's name followed by the names of its ancestors, comma separated
    private void buildTitlePath(TreeNode node) {
        // Example: with departments A (id 1, parent 0), B (id 5, parent 1) and C (id 9, parent 5),
        // selecting C gives "C,", then the loop appends "B," and "A," and stops at parent 0,
        // leaving "C,B,A," with a trailing comma.
        this.titlePath.delete(0, this.titlePath.length());
        this.titlePath.append(node.getName()).append(",");
        // Parent id "0" marks a top-level department; ids are built from ints turned into strings,
        // so this string comparison matches a p_code of 0.
        if (node.getParentId().equals("0")) {
            return;
        }

        while (!node.getParentId().equals("0")) {
            TreeNode previous = node;
            for (int i = 0; i < this.departments.size(); ++i) {
                if (this.departments.get(i).getId().equals(node.getParentId())) {
                    this.titlePath.append(this.departments.get(i).getName()).append(",");
                    node = this.departments.get(i);
                    break;
                }
            }
            // If no department has the parent's id, node is unchanged, and this exit keeps the
            // while loop from repeating forever on a missing parent.
            if (node == previous) {
                break;
            }
        }

    }

    private class DepartmentListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failures leave the current list in place and only show a short toast.
            e.printStackTrace();
            Toast.makeText(OrganizationStructureAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // Closes any open swipe row before the list is rebuilt.
            SwipeLayoutManager.getInstance().clearOpened();

            try {
                JSONObject object = new JSONObject(response);
                OrganizationStructureAC.this.departmentInfo = new DepartmentBean();
                OrganizationStructureAC.this.departmentInfo.setRetCode(object.getInt("retCode"));
                OrganizationStructureAC.this.departmentInfo.setMessage(object.getString("message"));
                // "data" is read before retCode is checked, and may be null when the response
                // has none.
                JSONObject data = object.optJSONObject("data");
                if (OrganizationStructureAC.this.departmentInfo.getRetCode() == 200) {
                    // On success the department array sits under data.code, and each item must
                    // have every key read below; otherwise getInt or getString throws, and the
                    // catch ends the parse before setupDepartmentList, leaving departments partly
                    // filled while the old adapter stays on screen.
                    JSONArray array = data.getJSONArray("code");
                    OrganizationStructureAC.this.users = new ArrayList<>();
                    OrganizationStructureAC.this.departments = new ArrayList<>();

                    for (int i = 0; i < array.length(); ++i) {
                        User user = new User();
                        JSONObject item = array.getJSONObject(i);
                        user.setId(item.getInt("department_id"));
                        user.setTitle(item.getString("department_name"));
                        user.setPid(item.getInt("p_code"));
                        user.setLevel(item.getInt("level"));
                        user.setOrder(item.getInt("order"));
                        user.setNumber(item.getInt("number"));
                        OrganizationStructureAC.this.users.add(user);
                        OrganizationStructureAC.this.departments.add(new TreeNode(item.getInt("department_id") + "", item.getInt("p_code") + "", item.getString("department_name"), item.getInt("number") + ""));
                    }

                    OrganizationStructureAC.this.setupDepartmentList();
                } else if (OrganizationStructureAC.this.departmentInfo.getRetCode() == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(OrganizationStructureAC.this, offlineTime);
                } else {
                    Toast.makeText(OrganizationStructureAC.this, OrganizationStructureAC.this.departmentInfo.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
