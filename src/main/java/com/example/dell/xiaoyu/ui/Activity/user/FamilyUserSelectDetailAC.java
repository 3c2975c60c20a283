/*
 * Shows the members chosen on an earlier screen as a divided vertical list, lets the user remove
 * them one at a time after a confirmation dialog, and hands the shortened list back. initView
 * reads the list from the launching intent's "selecteds" extra and builds a MemberSelectAdapter2
 * over it with this activity as the remove listener. Each confirmed removal updates the list, the
 * adapter, the log of removed ids and the count in the title. Leaving by the back key or the back
 * button returns RESULT_OK with the remaining list and the removed ids.
 */
package com.example.dell.xiaoyu.ui.Activity.user;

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
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.MemberSelectAdapter2;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.io.Serializable;
import java.util.List;

//家庭用户已选人员明细
public class FamilyUserSelectDetailAC extends BaseActivity implements MemberSelectAdapter2.MemberRemoveListener {

    /**
     * Bound view fields are package-visible so FamilyUserSelectDetailAC_ViewBinding can assign
     * them. They are null again after its unbind.
     */
    @BindView(R.id.user_department_select_detail_back)
    ImageButton back;
    @BindView(R.id.user_department_select_detail_title)
    TextView title;
    @BindView(R.id.user_department_select_detail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.user_department_select_detail_bg)
    LinearLayout ll;
    /**
     * Members still selected. It starts as the intent's list and shrinks with each confirmed
     * removal.
     */
    private List<Member> selectedMembers;
    /**
     * Removed user ids, each followed by a comma, returned under "indexs". Removing "a" and then
     * "b" gives "a,b,".
     */
    private StringBuilder deletedIndexes = new StringBuilder();
    private MemberSelectAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.department_user_select_detail_ac;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        selectedMembers = (List<Member>)getIntent().getSerializableExtra("selecteds");
        // The title carries the current count. onConfirm rewrites it after every removal.
        title.setText(String.format("已选%s人",selectedMembers.size()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter=new MemberSelectAdapter2(this, selectedMembers,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onMemberRemove(final int position, final String userId) {
        new FingerDialog(this, "提示", "确定移除当前人员", false){
            @Override
            public void onCancel() {
                super.cancel();
                dismiss();
            }

            @Override
            public void onConfirm() {
                for(int i = 0; i < selectedMembers.size(); i++){
                    if(selectedMembers.get(i).getUser_id().equals(userId)){
                        selectedMembers.remove(i);
                        break;
                    }
                }
                // The adapter is told by position, apart from the id-based list removal, so both
                // must refer to the same member.
                adapter.removeMember(position);
                deletedIndexes.append(userId).append(",");
                title.setText(String.format("已选%s人",selectedMembers.size()));
                // When the last member goes, the content area is hidden instead of showing an
                // empty list.
                if (selectedMembers.size() == 0){
                   ll.setVisibility(View.GONE);
                }
                dismiss();
            }
        }.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the back button below, so keep the two in step.
        // super.onKeyDown still runs after finish().
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent data = new Intent();
            data.putExtra("selecteds", (Serializable) selectedMembers);
            data.putExtra("indexs", deletedIndexes.toString());
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.user_department_select_detail_back)
    public void onViewClicked(View view) {
        if(view.getId()==R.id.user_department_select_detail_back){
            Intent data = new Intent();
            data.putExtra("selecteds", (Serializable) selectedMembers);
            data.putExtra("indexs", deletedIndexes.toString());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
