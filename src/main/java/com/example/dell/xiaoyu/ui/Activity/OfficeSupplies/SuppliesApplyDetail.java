/*
 * Shows one office-supplies application record and, for an approver, lets them pass or reject it.
 * initView reads the record id, place code and approver flag from the intent, shows the approver
 * controls if that flag is set, prepares the list, then calls loadDetail. Both loadDetail and
 * submitCheck post to the server with a DetailCallback. The callback parses the reply into
 * detailData and then acts on the request type it copied when it was created: it either renders
 * the record through showDetail or ends the screen with RESULT_OK. A return code of 500103 opens a
 * forced-logout dialog instead.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ApplyDetailDataBean;
import com.example.dell.xiaoyu.bean.Approve;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ApplyDetailAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SuppliesApplyDetail extends BaseActivity {

  @BindView(R.id.apply_detail_todo)
  TextView applyDetailTodo;
  @BindView(R.id.apply_detail_num)
  TextView applyDetailNum;
  @BindView(R.id.re_apply_detail)
  RecyclerView reApplyDetail;
  @BindView(R.id.apply_detail_head)
  CircleImageView applyDetailHead;
  @BindView(R.id.apply_detail_status)
  TextView applyDetailStatus;
  @BindView(R.id.apply_detail_name)
  TextView applyDetailName;
  @BindView(R.id.apply_detail_department)
  TextView applyDetailDepartment;
  @BindView(R.id.apply_detail_date)
  TextView applyDetailDate;
  @BindView(R.id.apply_detail_head2)
  CircleImageView applyDetailHead2;
  @BindView(R.id.apply_detail_wait)
  TextView applyDetailWait;
  @BindView(R.id.apply_detail_name2)
  TextView applyDetailName2;
  @BindView(R.id.apply_detail_department2)
  TextView applyDetailDepartment2;
  @BindView(R.id.apply_detail_remark)
  TextView applyDetailRemark;
  @BindView(R.id.apply_detail_pass)
  TextView applyDetailPass;
  @BindView(R.id.apply_detail_reject)
  TextView applyDetailReject;
  @BindView(R.id.apply_detail_date2)
  TextView applyDetailDate2;
  @BindView(R.id.apply_master_rl)
  LinearLayout applyMasterRl;
  @BindView(R.id.ed_apply_detail_remark)
  EditText edApplyDetailRemark;

  /**
   * Read from the intent and sent only with the approval request.
   */
  private String placeCode;
  /**
   * Defaults to 0 when the intent has no recordId extra, and that value is then sent in both
   * requests.
   */
  private int recordId;//审批记录id
  /**
   * Turns on the approval buttons and the editable remark in initView; showDetail hides them again
   * once the record is already passed or rejected.
   */
  private boolean isMaster = false;//是否是审批人
  /**
   * Replaced by every response, including the reply to an approval, not only the detail load.
   */
  private ApplyDetailDataBean detailData;//物品申请详情分析数据bean
  /**
   * Set only after submitCheck has sent its request; the callback reads it to decide whether to
   * set AppState.itemsChanged.
   */
  private int operation = 0;//审批操作
  private ApplyDetailAdapter adapter;
  /**
   * Shared by both requests through one callback class, so it records which request was sent last;
   * each callback keeps its own copy, taken when it is created.
   */
  private int requestType;//1：查看详情2：审核申请


  @Override
  protected int getLayoutId() {
    return R.layout.activity_apply_detail;
  }

  @Override
  protected void initView() {
    // 获取intent
    Intent intent = getIntent();
    placeCode = intent.getStringExtra("placeCode");
    recordId = intent.getIntExtra("recordId", 0);
    isMaster = intent.getBooleanExtra("master", false);
    // Approvers get the editable remark in place of the read-only remark text.
    if (isMaster) {
      applyMasterRl.setVisibility(View.VISIBLE);
      edApplyDetailRemark.setVisibility(View.VISIBLE);
      applyDetailRemark.setVisibility(View.GONE);

    }
    //设置备注过滤器
    setRemarkFilter(edApplyDetailRemark);
    //设置适配器
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    reApplyDetail.setLayoutManager(layoutManager);
    adapter = new ApplyDetailAdapter(this);
    reApplyDetail.setAdapter(adapter);

    //加载数据
    loadDetail();
  }

  @Override
  protected void releaseData() {

  }

  //设置备注的过滤器
  private void setRemarkFilter(EditText mEditText) {
    // setFilters replaces the whole filter array, so this emoji filter is the only filter on the
    // field; the 50-character limit is checked in submitCheck, not here.
    InputFilter[] filters = new InputFilter[]{TextFilters.removeEmojiFilter(SuppliesApplyDetail.this)};
    mEditText.setFilters(filters);
  }

  //加载物品申请详情数据
  private void loadDetail() {
    // Must be set before the request goes out, because DetailCallback copies it when created and
    // branches on that copy when the response arrives.
    requestType = 1;
    // NetField.ENTERPRISE is used as a format pattern into which the endpoint path is substituted.
    String url = String.format(NetField.ENTERPRISE, "itemApplyRecord/applyInfoByRecordId");
    Map<String, String> params = new HashMap<>();
    params.put("recordId", String.valueOf(recordId));
    params.put("userId", userId);
    // Both requests use request id 100, so the callback cannot tell them apart by id and relies on
    // its copied type instead.
    OkHttpUtils
        .post()
        .params(params)
        .addHeader("loginToken", token)
        .url(url)
        .id(100)
        .build()
        .execute(new DetailCallback());
  }


  //展示申请详情
  private void showDetail() {
    // When the payload has no inner record, the method returns without rendering and the list
    // stays empty.
    if (detailData.getData().getData() == null) {
      return;
    }
    final Approve result = detailData.getData().getData();
    applyDetailTodo.setText(String.format("用途:%s", result.getApplyReason()));
    // The count is the size of the details list, so three detail entries show as 全部3件物品.
    applyDetailNum.setText(String.format("全部%s件物品", result.getDetails().size()));
    adapter.addItems(result.getDetails());

    //头像
    RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar);
    // The options bypass both the memory and disk caches, so the avatar is fetched again each
    // time, with the default avatar shown while loading or on failure.
    Glide.with(this).load(result.getUserHead()).apply(options).into(applyDetailHead);

    applyDetailName.setText(result.getUserTrueName());
    applyDetailDepartment.setText(result.getDepartmentName());
    applyDetailDate.setText(result.getAddTime());
    //审批头像
    RequestOptions options2 = RequestOptions.skipMemoryCacheOf(true)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar);
    Glide.with(this).load(result.getApproverHead()).apply(options2).into(applyDetailHead2);

    // Status 0 shows only the waiting badge and leaves the approver controls as initView set them.
    // Statuses 1 and 2 show the passed or rejected badge and hide the approver controls even for
    // an approver. Any other value changes nothing.
    switch (result.getRecordStatus()) {
      case 0:
        applyDetailWait.setVisibility(View.VISIBLE);
        applyDetailPass.setVisibility(View.GONE);
        applyDetailReject.setVisibility(View.GONE);
        break;
      case 1:
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        applyDetailWait.setVisibility(View.INVISIBLE);
        applyDetailPass.setVisibility(View.VISIBLE);
        applyDetailReject.setVisibility(View.GONE);
        applyMasterRl.setVisibility(View.GONE);
        edApplyDetailRemark.setVisibility(View.GONE);
        applyDetailRemark.setVisibility(View.VISIBLE);
        break;
      case 2:
        applyDetailWait.setVisibility(View.INVISIBLE);
        applyDetailPass.setVisibility(View.GONE);
        applyDetailReject.setVisibility(View.VISIBLE);
        applyMasterRl.setVisibility(View.GONE);
        edApplyDetailRemark.setVisibility(View.GONE);
        applyDetailRemark.setVisibility(View.VISIBLE);
        break;
    }
    applyDetailName2.setText(result.getApproverTrueName());
    applyDetailDepartment2.setText(result.getApproverDepartmentName());
    if (TextUtils.isEmpty(result.getLastChanged())) {
      applyDetailDate2.setText("");
    } else {
      // Keeps the first 16 characters; for a value of the form yyyy-MM-dd HH:mm:ss this drops the
      // seconds.
      applyDetailDate2
          .setText(
              result.getLastChanged().substring(0, 16)
          );//时间
    }

    // An empty refuse reason hides the remark text, even where status 1 or 2 just made it visible.
    if (!TextUtils.isEmpty(result.getRefuseReason())) {
      applyDetailRemark.setText(String.format("备注：%s", result.getRefuseReason()));
    } else {
      //隐藏
      applyDetailRemark.setVisibility(View.GONE);
    }
  }

  @OnClick({R.id.btn_apply_agree, R.id.btn_apply_reject, R.id.apply_detail_back})
  public void onViewClicked(View view) {
    // The back, agree and reject buttons share this handler through the OnClick binding.
    switch (view.getId()) {
      case R.id.apply_detail_back:
        finish();
        break;
      case R.id.btn_apply_agree:
        //审批通过
        submitCheck(1);
        operation = 1;
        break;
      case R.id.btn_apply_reject:
        //拒绝申请
        submitCheck(2);
        operation = 2;
        break;

    }
  }

  //审核申请：1：同意2：拒绝
  private void submitCheck(int op) {
    // Only text longer than 50 characters is rejected; an empty remark passes and is sent as an
    // empty string.
    if (edApplyDetailRemark.getText().length() > 50) {
      ToastUtil.showToast(SuppliesApplyDetail.this, "备注文字长度1-50字");
      return;
    }
    // Must be set before the DetailCallback below is created, so that the callback takes type 2.
    requestType = 2;
    String url = String
        .format(NetField.ENTERPRISE, "itemApplyRecord/checkApplyRecord");
    Map<String, String> params = new HashMap<>();
    params.put("recordId", String.valueOf(recordId));
    params.put("userId", userId);
    params.put("placeCode", placeCode);
    // op is 1 to pass and 2 to reject, matching the value the click handler stores in operation.
    params.put("operation", String.valueOf(op));
    params.put("refuseReason", edApplyDetailRemark.getText().toString());
    OkHttpUtils
        .post()
        .params(params)
        .addHeader("loginToken", token)
        .url(url)
        .id(100)
        .build()
        .execute(new DetailCallback());
  }

  /**
   * One callback class serves both requests; it branches on the type it copied when created, not
   * on the current requestType.
   */
  private class DetailCallback extends StringCallback {

    /**
     * This field initializer runs when the callback is constructed, so a callback made in
     * loadDetail keeps 1 even if requestType later becomes 2.
     */
    private final int type = requestType;

    @Override
    public void onResponse(String response, int id) {
      // The same bean shape is used for both replies, and retCode decides among success, forced
      // logout and any other error.
      detailData = JsonUtils.fromJson(response, ApplyDetailDataBean.class);
      if (detailData.getRetCode() == 200) {
        if (type == 1) {
          showDetail();
        } else if (type == 2) {
          // A rejection (operation 2) leaves AppState.itemsChanged unchanged.
          if (operation == 1) {
            AppState.itemsChanged = true;
          }
          ToastUtil.showToast(SuppliesApplyDetail.this, "审批成功");
          // The result is set before finish so that the calling screen receives RESULT_OK.
          setResult(Activity.RESULT_OK);
          finish();
        }
      } else if (detailData.getRetCode() == 500103) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          JSONObject data = jsonObject.getJSONObject("data");
          String offlineTime = data.getString("offlineTime");
          AccountUtils.showForceLogoutDialog(SuppliesApplyDetail.this, offlineTime);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else {
        // Any other code shows the server's message as a short toast.
        Toast.makeText(SuppliesApplyDetail.this, detailData.getMessage(), Toast.LENGTH_SHORT)
            .show();
      }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
      e.printStackTrace();
      Toast.makeText(SuppliesApplyDetail.this, "网络异常", Toast.LENGTH_SHORT).show();
    }
  }
}
