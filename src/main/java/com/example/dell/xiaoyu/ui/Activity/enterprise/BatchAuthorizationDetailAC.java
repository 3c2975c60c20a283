/*
 * Shows one stored batch authorization record and lets the user delete it. `initView` reads the
 * record from the launching intent's "AuthLog" extra, which the list screen supplies. It fills the
 * name, date, members, devices, role and time-limit views. The delete button opens a confirmation
 * dialog. Confirming posts the record's id to the server, and on success the screen finishes with
 * `RESULT_OK` so the list screen reloads.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AuthorizedLogBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class BatchAuthorizationDetailAC extends BaseActivity {

    @BindView(R.id.bDetail_img_back)
    ImageButton bDetailImgBack;
    @BindView(R.id.bDetail_titlebar)
    TextView bDetailTitlebar;
    @BindView(R.id.batch_detail_name)
    TextView batchDetailName;
    @BindView(R.id.batch_detail_date)
    TextView batchDetailDate;
    @BindView(R.id.batch_detail_member)
    TextView batchDetailMember;
    @BindView(R.id.batch_detail_device)
    TextView batchDetailDevice;
    @BindView(R.id.batch_detail_per)
    TextView batchDetailPer;
    @BindView(R.id.batch_detail_limit)
    TextView batchDetailLimit;
    @BindView(R.id.batch_detail_limit_start)
    TextView batchDetailLimitStart;
    @BindView(R.id.batch_detail_limit_end)
    TextView batchDetailLimitEnd;
    @BindView(R.id.tv_delete_batch)
    TextView tvDeleteBatch;

    /**
     * The record being displayed, held so that the delete request can read its id.
     */
    private AuthorizedLogBean authorizedLog;
    /**
     * Weekday flags zero-padded to seven characters; index 0 stands for Sunday and indices 1 to 6
     * for Monday to Saturday.
     */
    private String weekMask;

    @Override
    protected int getLayoutId() {
        return R.layout.batch_authorization_detail_ac;
    }

    @Override
    protected void initView() {
        // Assumes the intent carries extras with a serializable under "AuthLog"; the list screen
        // puts its clicked item there before starting this screen.
        Bundle mBundle = getIntent().getExtras();
        authorizedLog = (AuthorizedLogBean) mBundle.getSerializable("AuthLog");
        batchDetailName.setText(authorizedLog.getAuthorized_user_name());
        batchDetailDate.setText(DateUtils.formatIsoToDateTime(authorizedLog.getAuthorized_time()));
        // Drops the final character of the joined member-name string before display; the device
        // names on the next line are trimmed the same way.
        batchDetailMember.setText(authorizedLog.getMember_user_names().substring(0, authorizedLog.getMember_user_names().length() - 1));
        batchDetailDevice.setText(authorizedLog.getDevice_names().substring(0, authorizedLog.getDevice_names().length() - 1));
        //成员权限
        if (authorizedLog.getMembe_authorized().equals("1")) {
            batchDetailPer.setText("管理员");
        } else {
            batchDetailPer.setText("成员");
        }
        //时效权限
        if (authorizedLog.getPrescription().equals("1")) {
            batchDetailLimit.setText("无限制");
            batchDetailLimitStart.setVisibility(View.GONE);
            batchDetailLimitEnd.setVisibility(View.GONE);
        } else if (authorizedLog.getPrescription().equals("2")) {
            // Prescription "2" is the weekly recurring rule, "1" shows no limit and hides both
            // range views, and "3" shows a start and end date-time. Example: a prescription_week
            // of "1000001" pads to "1000001", the loop appends 六、 for index 6, the Sunday check
            // appends 日、, and trimming gives 每周六、日.
            StringBuilder blurb = new StringBuilder("每周");
            batchDetailLimit.setText("经常");
            // Zero-padding restores leading zeros that `parseInt` drops. For example, "11" becomes
            // "0000011", which keeps Friday and Saturday at indices 5 and 6.
            weekMask = String.format("%07d", Integer.parseInt(authorizedLog.getPrescription_week()));
            // The loop starts at 1 so Monday comes first, and Sunday at index 0 is appended
            // afterwards so it lists last.
            for (int i = 1; i < weekMask.length(); i++) {
                if (weekMask.charAt(i) == '1') {
                    switch (i) {
                        case 1:
                            blurb.append("一、");
                            break;
                        case 2:
                            blurb.append("二、");
                            break;
                        case 3:
                            blurb.append("三、");
                            break;
                        case 4:
                            blurb.append("四、");
                            break;
                        case 5:
                            blurb.append("五、");
                            break;
                        case 6:
                            blurb.append("六、");
                            break;
                    }
                }
            }
            if (weekMask.charAt(0) == '1') {
                blurb.append("日、");
            }
            // Removes the trailing 、 left by the last appended day before the start and end times
            // are added.
            String A = blurb.toString().substring(0, blurb.toString().length() - 1);

            StringBuilder sb = new StringBuilder(A).append(" ")
                    .append(DateUtils.formatIsoToTime(authorizedLog.getPrescription_start_time())).append("-").append(DateUtils.formatIsoToTime(authorizedLog.getPrescription_end_time()));
            batchDetailLimitStart.setText(sb.toString());
            // The weekly rule fits in one line, so the end view is hidden and both times go into
            // the start view.
            batchDetailLimitEnd.setVisibility(View.GONE);
        } else if (authorizedLog.getPrescription().equals("3")) {
            batchDetailLimit.setText("临时");
            batchDetailLimitStart.setText(DateUtils.formatIsoToDateTime(authorizedLog.getPrescription_start_time()));
            batchDetailLimitEnd.setText(DateUtils.formatIsoToDateTime(authorizedLog.getPrescription_end_time()));
        }
    }

    @Override
    protected void releaseData() {
    }


    @OnClick({R.id.bDetail_img_back, R.id.tv_delete_batch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bDetail_img_back:
                finish();
                break;
            case R.id.tv_delete_batch:
                // The anonymous dialog subclass supplies the two button actions; cancel only
                // closes the dialog.
                new CancelOkDialog(this, "确认删除？") {
                    @Override
                    public void onCancelClick() {
                        super.cancel();
                    }

                    @Override
                    public void onOkClick() {
                        deleteAuthorizedLog();
                        // The dialog closes right after the request is enqueued, and the result
                        // arrives later in `DeleteResponseCallback`.
                        dismiss();
                    }
                }.show();
                break;
        }
    }

    private void deleteAuthorizedLog() {
        Map<String, String> stringMap = new HashMap<>();
        // The server identifies the record only by its id, sent as a form field along with the
        // login token header.
        stringMap.put("id", String.valueOf(authorizedLog.getId()));

        String url = String.format(NetField.ENTERPRISE, "device/delAuthorizedLog");
        PostFormBuilder postRequestBuilder = OkHttpUtils.post();
        postRequestBuilder.params(stringMap);
        postRequestBuilder.addHeader("loginToken", BaseActivity.token);
        postRequestBuilder.url(url);
        // The id is handed back as the int argument of the callback methods.
        postRequestBuilder.id(100);
        postRequestBuilder.build().execute(new DeleteResponseCallback());
    }

    private class DeleteResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            Toast.makeText(BatchAuthorizationDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                JSONObject responseObject = new JSONObject(response);
                // A missing "retCode" or "message" throws here; the exception is caught below and
                // only printed, so the screen stays open.
                int retCode = responseObject.getInt("retCode");
                String message = responseObject.getString("message");
                if (retCode == 200) {
                    Toast.makeText(BatchAuthorizationDetailAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // `RESULT_OK` is what makes the list screen's `onActivityResult` fetch the
                    // records again.
                    setResult(RESULT_OK);
                    finish();
                } else if (retCode == 500103) {
                    // Code 500103 carries an offlineTime inside "data", which is passed to the
                    // force-logout dialog.
                    String offlineTime = responseObject.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(BatchAuthorizationDetailAC.this, offlineTime);
                } else {
                    Toast.makeText(BatchAuthorizationDetailAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
