/*
 * Lets the current administrator pick another member and hand the administrator role over to them.
 * onCreate reads the "code" extra and calls loadMembers. That reply is parsed into Members,
 * stripped of the first role-code-1 member, sorted by first letter and name, and flattened into
 * header and member rows for SelectUserAdapter. Picking a row records that member's name and phone
 * and enables the register button, whose confirmation dialog calls transferEnterprise. Both
 * requests share FamilyPhoneCallback, which branches on requestType, so each sender sets that
 * field before the call goes out.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.GroupedUser;
import com.example.dell.xiaoyu.bean.IGroupUser;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.MemberListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceManagerAC2;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.adapter.SelectUserAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FamilyPhoneAC extends BaseActivity implements SelectUserAdapter.OnUserSelectListener {

    @BindView(R.id.tv_enterprise_name)
    EditText tv_enterprise_name;
    @BindView(R.id.tv_enterprise_phone)
    EditText tv_enterprise_phone;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.btn_admin_register)
    Button btnAdminRegister;
    @BindView(R.id.admin_select_recyclerView)
    RecyclerView recyclerView;
    /**
     * The "code" extra; sent as familyCode when listing members and as companyCode when
     * transferring.
     */
    private String familyCode;
    /**
     * Tells the shared callback which request a reply belongs to: 3 for the member list, 2 for the
     * transfer.
     */
    private int requestType;
    private LoadingDialog loadingDialog;
    private MemberListBean memberListBean;
    private List<GroupedUser> groupedUsers = new ArrayList<>();
    /**
     * Adapter position of the checked row, or -1 before any selection.
     */
    private int selectedPosition = -1;
    /**
     * Filled by onUserSelected and read by the confirmation text and the transfer request.
     */
    private String selectedName = "";
    private String selectedPhone = "";
    private SelectUserAdapter adapter;
    private Context context;

    @Override
    protected void initView() {
        // Shown only by transferEnterprise; the callback cancels it on every reply or error.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...");
        loadingDialog = builder.build();
        new PreferenceHelper(this, "gestures");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        familyCode = getIntent().getStringExtra("code");

        // btn_code and recyclerView are used right after super.onCreate, so the views must already
        // be bound at that point.
        btn_code.setClickable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        loadMembers();
    }

    private void loadMembers() {
        requestType = 3;
        String url = String.format(NetField.ENTERPRISE, "userFamily/findUsersFamilyByFamilyCode");
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", familyCode);
        OkHttpUtils.get().params(params).
                addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build()
                .execute(new FamilyPhoneCallback());
    }

    private class FamilyPhoneCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(FamilyPhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String s, int id) {
            // Cancelled before parsing so the dialog goes away whatever the retCode, or if parsing
            // fails.
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(s);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                if (retCode == 200) {
                    // requestType holds the value set by whichever of loadMembers or
                    // transferEnterprise ran last.
                    if (requestType == 2) {
                        Intent intent;
                        if (AppState.flagH) {
                            intent = new Intent(FamilyPhoneAC.this, ScenceManagerAC2.class);
                        } else {
                            intent = new Intent(FamilyPhoneAC.this, HomeFragmentAC.class);
                        }
                        //用于关闭当前Activity顶上的其他所有Activity实现第二个Activity回到主Activity。
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //切换页面后，本页面关闭，不会存储到Activity栈
                        finish();
                        //然后启动新的Activity
                        startActivity(intent);
                    } else if (requestType == 3) {
                        memberListBean = JsonUtils.fromJson(s, MemberListBean.class);
                        List<Member> lists = memberListBean.getData();
                        // 移除管理员，只保留可选的成员
                        for (Member member : lists) {
                            // Only the first member with role code 1 is removed. The break right
                            // after remove also keeps the for-each from advancing its iterator
                            // over the changed list, which for a fail-fast list such as ArrayList
                            // would throw ConcurrentModificationException.
                            if (member.getRole_code() == 1) {
                                lists.remove(member);
                                break;
                            }
                        }
// 计算和设置首字母
                        for (Member user : lists) {
                            // Every member needs its letter set before the sort and the grouping
                            // below read getFirstLetter.
                            user.calculateAndSetFirstLetter();
                        }
// 按首字母排序
                        Collections.sort(lists, new Comparator<Member>() {
                            @Override
                            public int compare(Member u1, Member u2) {
                                // Example: letters 'W' and 'L' put the L member first. Two 'L'
                                // members fall back to true_name, so "Li Lei" sorts before "Liu
                                // Yang" because a space orders before 'u' in String.compareTo.
                                char c1 = u1.getFirstLetter();
                                char c2 = u2.getFirstLetter();
                                if (c1 != c2) {
                                    return Character.compare(c1, c2);
                                } else {
                                    return u1.getTrue_name().compareTo(u2.getTrue_name());
                                }
                            }
                        });

// 打印调试信息
                        for (Member user : lists) {
                            System.out.println(user.getTrue_name() + " -> " + user.getFirstLetter());
                        }

// 分组逻辑
                        char lastLetter = 0;
                        for (Member user : lists) {
                            char currentLetter = user.getFirstLetter();
                            if (currentLetter != lastLetter) {
                                GroupedUser group = new GroupedUser();
                                group.isHeader = true;
                                group.headerTitle = String.valueOf(currentLetter);
                                groupedUsers.add(group);
                                lastLetter = currentLetter;
                            }
                            GroupedUser groupedUser = new GroupedUser();
                            groupedUser.isHeader = false;
                            groupedUser.user = user;
                            groupedUsers.add(groupedUser);
                        }
                        adapter = new SelectUserAdapter(FamilyPhoneAC.this, groupedUsers, FamilyPhoneAC.this);
                        recyclerView.setAdapter(adapter);
                    }
                } else if (retCode == 500103) {
                    // The forced-logout branch reads offlineTime from the data object; a reply
                    // without data ends in the catch below.
                    String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else if (retCode == 5001014) {
                    // For retCode 5001014 the server's message is shown in a dialog whose OK only
                    // dismisses it, instead of a toast.
                    new ConfirmDialog2(FamilyPhoneAC.this, "提示", message) {
                        @Override
                        public void onOkClick() {
                            dismiss();
                        }
                    }.show();
                } else {
                    Toast.makeText(FamilyPhoneAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors, such as a reply without retCode or message, show the same toast as
                // a network failure.
                e.printStackTrace();
                Toast.makeText(FamilyPhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.enterprise_admin2_back, R.id.btn_admin_register})
    public void FamilyPhoneAC(View view) {
        switch (view.getId()) {
            case R.id.enterprise_admin2_back:
                finish();
                break;
            case R.id.btn_admin_register:
                // The dialog text inserts selectedName; confirming sends the transfer and then
                // dismisses the dialog.
                new FingerDialog(this, "提示", String.format("确认选择%s为新管理员，你将自动放弃管理员身份。", selectedName), false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        transferEnterprise();
                        dismiss();
                    }
                }.show();
                break;
        }
    }

    /**
     * Sends the transfer as a POST carrying the selected member's phone, the inherited userId and
     * the activity's code as companyCode. On retCode 200 the callback finishes this screen and
     * opens ScenceManagerAC2 or HomeFragmentAC, depending on AppState.flagH.
     */
    private void transferEnterprise() {
        // Must be set before execute so the shared callback handles the reply as a transfer.
        requestType = 2;
        loadingDialog.show();
        String url = String.format(NetField.ENTERPRISE, "company/transferOfEnterprise?");
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", selectedPhone);
        params.put("verificationCode", "");
        params.put("userId", userId);
        params.put("companyCode", familyCode);
        OkHttpUtils.post().url(url)
                .params(params).addHeader("loginToken", token)
                .id(100).build().
                execute(new FamilyPhoneCallback());
    }

    @Override
    public void onUserSelected(int position, IGroupUser user) {
        // Re-selecting the checked row changes nothing.
        if (selectedPosition == position) return;
        // 取消之前选中的项
        if (selectedPosition != -1) {
            adapter.uncheck(selectedPosition);
        }

        selectedPosition = position;
        // 设置当前选中项
        if (position >= 0) {
            btnAdminRegister.setEnabled(true);
            btnAdminRegister.setAlpha(1.0f);
        }
        adapter.check(position);
        // user must be a Member here, or the cast throws ClassCastException.
        Member member = (Member) user;
        selectedName = member.getTrue_name();
        selectedPhone = member.getMobile_phone();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_phone_ac;
    }

    @Override
    protected void releaseData() {

    }
}
