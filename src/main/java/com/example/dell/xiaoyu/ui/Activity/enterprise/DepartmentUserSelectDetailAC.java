/*
 * Shows the users already picked, lets the user remove them one at a time after a confirmation,
 * and hands the remaining list back. initView reads the list from the "selecteds" extra and gives
 * that same list object to UserSelectAdapter2, whose remove callback lands in onUserRemove. Each
 * confirmed removal edits the list, refreshes the adapter and the count title, and records the
 * removed id. Leaving through the back button or the back key returns both the list and the ids
 * with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DepartmentUsertCode;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.UserSelectAdapter2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class DepartmentUserSelectDetailAC extends BaseActivity implements UserSelectAdapter2.UserRemoveListener {

    @BindView(R.id.user_department_select_detail_back)
    ImageButton back;
    @BindView(R.id.user_department_select_detail_title)
    TextView title;
    @BindView(R.id.user_department_select_detail_bg)
    LinearLayout ll;
    @BindView(R.id.user_department_select_detail_recyclerView)
    RecyclerView recyclerView;

    private UserSelectAdapter2 adapter;
    private List<DepartmentUsertCode> selectedUsers;
    /**
     * Holds the removed user ids in removal order, each followed by a comma; removing "a" then "b"
     * gives "a,b,". It is sent back as the "indexs" extra so the caller can tell which users were
     * dropped.
     */
    private StringBuilder indexBuilder = new StringBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.department_user_select_detail_ac;
    }

    @Override
    protected void releaseData() {

    }


    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The caller must supply this extra, because the size call below reads the list straight
        // away.
        selectedUsers = (List<DepartmentUsertCode>) intent.getSerializableExtra("selecteds");
        // The title shows the selected count; for example, 3 users give 已选3人.
        title.setText(String.format("已选%s人",selectedUsers.size()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //提高性能
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(this,R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new UserSelectAdapter2(this, selectedUsers,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onUserRemove(int position, String id) {
        FingerDialog dialog = new FingerDialog(this,"提示","确定移除当前人员吗？",false) {
            @Override
            public void onCancel() {
                super.cancel();
                dismiss();
            }

            @Override
            public void onConfirm() {
                // Only the first entry whose user_id equals id is removed before the loop stops,
                // so a duplicate id leaves later copies in place.
                for(int i = 0;i<selectedUsers.size();i++){
                    if(selectedUsers.get(i).getUser_id().equals(id)){
                        selectedUsers.remove(i);
                        break;
                    }
                }
                // The adapter gets the same, now shorter list object so its rows match the count
                // in the title.
                adapter.setUsers(selectedUsers);
                indexBuilder.append(id).append(",");
                title.setText(String.format("已选%s人",selectedUsers.size()));
                // The list area is hidden when the last user is removed. Nothing on this screen
                // adds users, so it is not shown again here.
                if(selectedUsers.size()==0){
                    ll.setVisibility(View.GONE);
                }
                dismiss();
            }
        };
        dialog.show();
    }

    @OnClick(R.id.user_department_select_detail_back)
    public void onViewClicked(View view) {
        if(view.getId()==R.id.user_department_select_detail_back){
            Intent intent = new Intent();
            // The list is passed back as Serializable, which relies on the list type that came in
            // through the extra being serializable.
            intent.putExtra("selecteds", (Serializable) selectedUsers);
            intent.putExtra("indexs",indexBuilder.toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("selecteds", (Serializable) selectedUsers);
            intent.putExtra("indexs",indexBuilder.toString());
            setResult(RESULT_OK,intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
