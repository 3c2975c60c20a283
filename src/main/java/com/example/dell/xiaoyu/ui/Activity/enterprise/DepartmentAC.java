/*
 * Shows a company's departments as an expandable tree and lets the user add a department under an
 * existing one. onCreate reads the mode, then loadDepartments posts a list request whose callback
 * fills departments and items in step and rebuilds the adapter through setupList. The add dialog
 * offers the departments by name in a spinner; the chosen position, kept in selectedIndex, picks
 * the parent that addDepartment sends, and a successful add triggers a fresh load. In mode 1
 * tapping a department opens its member screen; in mode 2 the tap returns that department to the
 * caller and closes the screen.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentAC  extends BaseActivity {
    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.titlebar)
    TextView titlebar;
    @BindView(R.id.tv_ok)
    ImageView tv_ok;
    /**
     * Rebuilt on every successful list load; the previous adapter is discarded.
     */
    private DepartmentAdapter adapter;
    /**
     * Tree rows, kept index-aligned with departments because both are filled from the same JSON
     * elements.
     */
    private List<TreeNode> items=new ArrayList<>();
    /**
     * Null until the first list load succeeds; the add dialog checks this before it builds the
     * spinner and before it calls addDepartment, which indexes into it.
     */
    private List<User> departments;

    /**
     * Spinner position of the chosen parent, used as an index into departments; written by the
     * spinner listener and read by addDepartment.
     */
    private int selectedIndex = 0;
    private DepartmentBean departmentBean;
    private Context context;
    /**
     * 1 shows the org chart and opens a department's members on tap; 2 is a picker that returns
     * the tapped department. Any other value sets no title and no select listener.
     */
    private int mode;

    /**
     * Click target for both title-bar buttons, wired by the view binding: back closes the screen,
     * the add button opens the add-department dialog.
     */
    @OnClick({R.id.img_back, R.id.tv_ok})
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("添加部门");
                LayoutInflater inflater = LayoutInflater.from(context);
                View spinnerView = inflater.inflate(R.layout.dialog_spinner, null);
                builder.setView(spinnerView);
                Spinner spinner = (Spinner) spinnerView.findViewById(R.id.popspinner);
                final EditText ed_bumen = (EditText) spinnerView.findViewById(R.id.ed_bumen);
                TextView tv_bumen = (TextView) spinnerView.findViewById(R.id.tv_bumen);
                ed_bumen.setVisibility(View.VISIBLE);
                tv_bumen.setVisibility(View.VISIBLE);
                final ArrayList<String> names = new ArrayList<String>();
                boolean nu=(departments==null);
                new StringBuilder().append("11111111111111").append(nu+"").toString();

                // With no loaded list the spinner gets no adapter and stays empty; the positive
                // button then refuses to add.
                if (departments!=null) {
                    for (int i = 0; i < departments.size(); i++) {
                        names.add(departments.get(i).getTitle());
                    }
                    ArrayAdapter nameAdapter = new ArrayAdapter(context,
                            android.R.layout.simple_spinner_item, names);
                    nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(nameAdapter);
                }

                // Reset for each dialog so a position left over from an earlier dialog cannot pick
                // the parent; 0 matches the spinner's first entry.
                selectedIndex = 0;
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String selected = names.get(arg2).toString();
                        // names was built from departments in the same order, so this position
                        // indexes departments directly.
                        selectedIndex = arg2;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        String selected = "" + selectedIndex;

                    }

                });

                // The name is checked before the list because addDepartment needs both; in either
                // failing case only a toast shows and no request is sent.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ed_bumen.getText().toString().equals("")) {
                            Toast.makeText(context, "部门名称不能为空", Toast.LENGTH_SHORT).show();
                        } else if (departments == null || departments.isEmpty()) {
                            Toast.makeText(context, "部门列表尚未加载", Toast.LENGTH_SHORT).show();
                        } else {
                            addDepartment(ed_bumen.getText().toString());
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titlebar and tv_ok are used right after this call, so the views must be bound by the
        // time it returns.
        super.onCreate(savedInstanceState);
        context = this;
        // The launching intent must carry TAG as a numeric string, or parseInt throws before the
        // screen is set up.
        mode = Integer.parseInt(this.getIntent().getStringExtra("TAG"));
        if (mode == 1) {
            titlebar.setText("组织架构");
        } else if (mode == 2) {
            titlebar.setText("部门选择");
        }
        // When opened with isFromUser true, the add button is hidden, so the screen can only
        // browse or pick.
        if (getIntent().getBooleanExtra("isFromUser", false)) {
            tv_ok.setVisibility(View.GONE);
        }

        ArrayList<User> departments1 =new ArrayList<>();
        loadDepartments();



    }

    /**
     * companyCode and token are not declared here and come from the superclass.
     * NetField.ENTERPRISE is a format string into which the endpoint path is inserted; the
     * callback built with type 1 rebuilds both lists and the tree.
     */
    private void loadDepartments() {
        Map<String, String> params = new HashMap<>();
        params.put("companyCode",companyCode);
        final String requestUrl = String.format(NetField.ENTERPRISE,"department/listUserDepartment?");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",token)
                .url(requestUrl)
                .id(100)
                .build()
                .execute(new DepartmentRequestCallback(1));
    }

    /**
     * Sends the new department as a child of departments[selectedIndex]: the parent's id becomes
     * pCode, and level and order are the parent's values plus one. For a parent with id 7, level 2
     * and order 3, the request carries pCode 7, level 3 and order 4. Callers must ensure
     * departments is non-empty, as the dialog does.
     */
    private void addDepartment(String s) {
        Map<String, String> params = new HashMap<>();
        params.put("departmentName", s);
        params.put("companyCode",companyCode);
        params.put("pCode", departments.get(selectedIndex).getId() + "");
        params.put("userId", userId);
        // Left-to-right evaluation adds the ints before concatenating, so a level of 2 gives "3",
        // not "21".
        params.put("level", departments.get(selectedIndex).getLevel()+1+"");
        params.put("order",departments.get(selectedIndex).getOrder()+1+"");

        final String requestUrl = String.format(NetField.ENTERPRISE,"department/addDepartment?");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",token)
                .url(requestUrl)
                .id(100)
                .build()
                .execute(new DepartmentRequestCallback(2));
    }
    /**
     * Called after each list load with the freshly built items, so every reload replaces the
     * adapter together with its listeners.
     */
    private void setupList() {
        adapter = new DepartmentAdapter(listView, context, items, 100,mode);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(TreeNode treeNode, int position) {
                treeNode.getName();
            }
        });

        // The select listener decides per mode what a tap does; for modes other than 1 and 2 no
        // select listener is set.
        if (mode == 1) {
            adapter.setOnDepartmentSelectListener(new DepartmentSelectListener() {
                @Override
                public void onDepartmentSelected(TreeNode treeNode, int position) {
                    String content = treeNode.getName();
                    // The keys are spelled DepartmenName and DepartmenId; any reader of these
                    // extras must use the same spelling.
                    Intent intent = new Intent(context, DepartmentUserAC.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("DepartmenName", treeNode.getName());
                    bundle1.putString("DepartmenId", treeNode.getId() + "");
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }
            });

            adapter.setOnTreeExpandListener(new DepartmentAdapter.TreeExpandListener() {});
            adapter.setOnTreeCollapseListener(new DepartmentAdapter.TreeCollapseListener() {});
        } else if (mode == 2) {
            adapter.setOnDepartmentSelectListener(new DepartmentSelectListener() {
                @Override
                public void onDepartmentSelected(TreeNode treeNode, int position) {
                    String content = treeNode.getName();
                    Intent intent1 = new Intent();
                    intent1.putExtra("DepartmenName", treeNode.getName());
                    intent1.putExtra("DepartmenId", treeNode.getId() + "");
                    // The result code is 2, not RESULT_OK, so the caller must check for 2 to pick
                    // up the chosen department's name and id.
                    setResult(2, intent1);
                    finish();
                }
            });

        }
    }
    @Override
    protected void initView() {

    }
    /**
     * Handles both list and add responses. The type given at construction decides which branch
     * runs after retCode 200.
     */
    private class DepartmentRequestCallback extends StringCallback {
        /**
         * Set to 1 by loadDepartments and to 2 by addDepartment; it selects which success branch
         * onResponse runs.
         */
        private final int type;

        DepartmentRequestCallback(int type) {
            this.type = type;
        }

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // Closes any open swipe row, as onResponse does, before reporting the failure.
            SwipeLayoutManager.getInstance().closeOpened();
            e.printStackTrace();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            SwipeLayoutManager.getInstance().closeOpened();
            try {
                JSONObject orgContact = new JSONObject(response);
                // Replaced on every response; only the return code and message are kept on it.
                departmentBean = new DepartmentBean();
                departmentBean.setRetCode(orgContact.getInt("retCode"));
                departmentBean.setMessage(orgContact.getString("message"));
                // A missing "data" is read as an empty object, so the default branch's toast still
                // shows when the server leaves it out.
                JSONObject jsonObject = orgContact.optJSONObject("data");
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                // 200 is success. 500103 means the login expired, and data must then carry
                // offlineTime; if data is missing, that read throws and ends in the parse-error
                // toast.
                switch (departmentBean.getRetCode()) {
                    case 200:
                        if (type == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("code");
                            // Both lists are replaced rather than appended to, so a reload after
                            // an add shows the server's list once, not twice; entry i of
                            // departments and of items comes from the same JSON element.
                            departments=new ArrayList<>();
                            items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                User department = new User();
                                JSONObject json = jsonArray.getJSONObject(i);
                                department.setId(json.getInt("department_id"));
                                department.setTitle(json.getString("department_name"));
                                department.setPid(json.getInt("p_code"));
                                department.setLevel(json.getInt("level"));
                                department.setOrder(json.getInt("order"));
                                department.setNumber(json.getInt("number"));
                                departments.add(department);
                                // TreeNode takes id, parent id, name and member count, each as a
                                // string built from the JSON ints.
                                items.add(new TreeNode(json.getInt("department_id") + "", json.getInt("p_code") + "", json.getString("department_name"), json.getInt("number") + ""));
                            }
                            // Runs only after the whole array has parsed; a bad element throws
                            // first, leaving departments partly filled and the old tree on screen.
                            setupList();
                        } else if (type == 2) {
                            Toast.makeText(context, departmentBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            SwipeLayoutManager.getInstance().closeOpened();
                            // After a successful add, the server message is shown, a usage event
                            // with code 10 is recorded through AccountUtils, and a reload makes
                            // the new department appear in both the tree and the spinner list.
                            AccountUtils.uploadBuriedPoint(context, 10);
                            loadDepartments();
                        } else if (type == 3) {
                            Toast.makeText(context, departmentBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            SwipeLayoutManager.getInstance().closeOpened();
                            loadDepartments();

                        } else if (type == 4) {
                            Toast.makeText(context, departmentBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            SwipeLayoutManager.getInstance().closeOpened();
                            loadDepartments();
                        }
                        break;
                    case 500103:// 登陆过期
                        String offlineTime = jsonObject.getString("offlineTime");
                        AccountUtils.showForceLogoutDialog(context, offlineTime);
                        break;
                    default:
                        Toast.makeText(context, departmentBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "数据解析异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.department_ac;
    }

    @Override
    protected void releaseData() {

    }

}
