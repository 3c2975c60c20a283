/*
 * Lets the user invite a person into an enterprise by phone number, name and department, with the
 * number optionally picked from the address book. initView reads the enterprise code, starts
 * loading the department list and keeps the invite button's state in step with the inputs.
 * Pressing invite validates the form and then looks up the phone number. The lookup reply opens a
 * confirmation dialog that either sends an invite SMS (status "1") or adds the member directly
 * (status "0"); both go to the same endpoint. Every request reports to one callback class, which
 * picks its branch from requestType, the kind of the most recently started request.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.User;
import com.example.dell.xiaoyu.permission.PermissionManager;
import com.example.dell.xiaoyu.permission.callback.DeniedListener;
import com.example.dell.xiaoyu.permission.callback.PermissionResultListener;
import com.example.dell.xiaoyu.permission.callback.RationaleListener;
import com.example.dell.xiaoyu.permission.request.PermissionDeniedRequest;
import com.example.dell.xiaoyu.permission.request.PermissionRequest;
import com.example.dell.xiaoyu.permission.request.RationaleRequest;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.other.HintDialog;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.example.dell.xiaoyu.ui.other.SwipeLayoutManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteAC extends BaseActivity {

  @BindView(R.id.ed_invite_mobile)
  EditText edInviteMobile;
  @BindView(R.id.ed_invite_name)
  EditText edInviteName;
  @BindView(R.id.ll_mobile_invite)
  LinearLayout llMobileInvite;
  @BindView(R.id.tv_invite_department)
  TextView tvInviteDepartment;
  @BindView(R.id.iv_invite_address_book)
  ImageView ivInviteAddressBook;
  @BindView(R.id.btn_invite)
  Button btnInvite;


  private LoadingDialog loadingDialog;
  /**
   * -1 means no department chosen yet; refreshInviteButton needs a value above 0 and the invite
   * click checks for exactly -1.
   */
  private long departmentId = -1;
  private String companyCode;
  /**
   * Rebuilt from each department-list reply, one User per department holding id, title, parent
   * code, level, order and number.
   */
  private ArrayList<com.example.dell.xiaoyu.bean.User> departments;

  /**
   * Request codes for startActivityForResult, told apart again in onActivityResult.
   */
  private static final int REQUEST_CONTACTS = 1;
  private static final int REQUEST_DEPARTMENT = 2;
  // tells the shared callback which request it is answering
  private int requestType;

  /**
   * Values of requestType; the department list and the phone lookup set theirs with the literals 1
   * and 2.
   */
  private final static int SEND_SMS = 3;
  private final static int ADD_MEMBER = 4;

  @Override
  protected void initView() {

    loadingDialog = new LoadingDialog(this, "请稍后");

    Bundle extras = getIntent().getExtras();
    // Assumes the launching intent carries extras; this enterprise code goes into every request
    // and is passed on to the department picker and the QR screen.
    companyCode = (String) extras.get("enterpriseId");

    loadDepartments();
    applyInputFilters(edInviteName);
    addInputWatchers();
    // Both fields are empty at this point, so this call starts the button disabled.
    refreshInviteButton();

  }

  /**
   * Each keystroke in either field rechecks whether the invite button may be enabled.
   */
  public void addInputWatchers() {
    edInviteMobile.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshInviteButton();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    edInviteName.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshInviteButton();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Disables when either field is empty and enables only when both are filled and a department is
   * chosen. Otherwise the button keeps its current state: with both fields filled but departmentId
   * still -1, it stays disabled from initView.
   */
  private void refreshInviteButton() {
    if (edInviteMobile.getText().length() == 0 || edInviteName.getText().length() == 0) {
      btnInvite.setEnabled(false);
      return;
    }

    if (edInviteMobile.getText().length() > 0 &&
            edInviteName.getText().length() > 0 &&
            departmentId > 0) {
      btnInvite.setEnabled(true);


    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_invite;
  }

  @Override
  protected void releaseData() {

  }


  /**
   * One handler for the five clickable views bound by the generated binding class.
   */
  @OnClick({R.id.iv_invite_address_book, R.id.btn_invite, R.id.invite_back, R.id.ll_invite_qrcode,
          R.id.ll_department})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.invite_back:
        finish();

        break;

      case R.id.iv_invite_address_book:

        openAddressBook();

        break;

      case R.id.ll_department:

        // The picker's answer comes back through onActivityResult as REQUEST_DEPARTMENT.
        Intent intent = new Intent(this, OrganizationStructureSelectAC.class);
        intent.putExtra("enterpriseId", companyCode);
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_DEPARTMENT);

        break;

      case R.id.ll_invite_qrcode:

        Intent intent1 = new Intent(this, EnterpriseiIormationAC.class);
        intent1.putExtra("code", companyCode);
        startActivity(intent1);
        break;

      // Checks run in order, and the first failure shows a toast and stops. The 12-character limit
      // counts UTF-16 units of the name.
      case R.id.btn_invite:

        if (!PhoneValidator.isValidPhone(edInviteMobile.getText().toString())) {
          Toast.makeText(this, "请填写正确手机号码", Toast.LENGTH_SHORT).show();

          break;
        }

        if (edInviteName.getText().toString().equals("")) {
          Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
          break;
        }

        if (edInviteName.getText().toString().length() > 12) {
          Toast.makeText(this, "姓名不能超过12个字", Toast.LENGTH_SHORT).show();
          break;
        }

        if (departmentId == -1) {
          Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
          break;
        }

        // Blocks repeated taps while the lookup runs; the callback turns the button back on when a
        // lookup reply arrives.
        btnInvite.setEnabled(false);
        findUserByPhone();

        break;


    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    String status = requestCode + ":" + resultCode + ":" + data;

    switch (requestCode) {
      case REQUEST_CONTACTS:

        handleContactPicked(data);

        break;

      case REQUEST_DEPARTMENT:

        // The id arrives as a string extra; a non-numeric value makes parseLong throw.
        if (resultCode == RESULT_OK && data != null) {

          departmentId = Long.parseLong(data.getStringExtra("departmentId"));
          tvInviteDepartment.setText(data.getStringExtra("departmentName"));

          refreshInviteButton();
        }


        break;

      default:
        // Codes this screen does not use go to the base activity.
        super.onActivityResult(requestCode, resultCode, data);


    }


  }


  /**
   * POSTs the company code and login token; token and userId are inherited from BaseActivity.
   */
  private void loadDepartments() {

    requestType = 1;

    Map<String, String> params = new HashMap<>();
    params.put("companyCode", companyCode);

    String url = String.format(NetField.ENTERPRISE, "department/listUserDepartment?");

    PostFormBuilder postRequest = OkHttpUtils.post();
    postRequest.params(params);
    postRequest.addParams("loginToken", token);
    postRequest.url(url);
    postRequest.id(100).build().execute(new InviteCallback());



  }

  /**
   * GETs the user record for the typed phone number; the reply's status chooses which confirmation
   * dialog appears.
   */
  private void findUserByPhone() {

    requestType = 2;

    Map<String, String> params = new HashMap<>();
    params.put("phone", edInviteMobile.getText().toString());

    String url = String.format(NetField.ENTERPRISE, "user/findByPhone");

    GetBuilder getRequest = OkHttpUtils.get();
    getRequest.params(params);
    getRequest.addParams("loginToken", token);
    getRequest.url(url);
    getRequest.id(100).build().execute(new InviteCallback());

  }

  /**
   * Same endpoint as sendInviteSms; status "0" is what makes it a direct add.
   */
  private void addMember() {

    requestType = ADD_MEMBER;

    Map<String, String> params = new HashMap<>();
    params.put("trueName", edInviteName.getText().toString());
    params.put("mobilePhone", edInviteMobile.getText().toString());
    params.put("departmentId", departmentId + "");
    params.put("companyCode", companyCode);
    params.put("userId", userId);
    params.put("status", "0");

    String url = String.format(NetField.ENTERPRISE, "user/addMembers?");

    PostFormBuilder postRequest = OkHttpUtils.post();
    postRequest.params(params);
    postRequest.addParams("loginToken", token);
    postRequest.url(url);
    postRequest.id(100).build().execute(new InviteCallback());



  }

  /**
   * Differs from addMember only in status "1" and in the requestType it sets.
   */
  private void sendInviteSms() {

    requestType = SEND_SMS;

    Map<String, String> params = new HashMap<>();
    params.put("trueName", edInviteName.getText().toString());
    params.put("mobilePhone", edInviteMobile.getText().toString());
    params.put("departmentId", departmentId + "");
    params.put("companyCode", companyCode);
    params.put("userId", userId);
    params.put("status", "1");

    String url = String.format(NetField.ENTERPRISE, "user/addMembers?");

    PostFormBuilder postRequest = OkHttpUtils.post();
    postRequest.params(params);
    postRequest.addParams("loginToken", token);
    postRequest.url(url);
    postRequest.id(100).build().execute(new InviteCallback());


  }


  /**
   * Created fresh for each request, but every instance reads the shared requestType, so a reply is
   * handled according to the last request started.
   */
  private class InviteCallback extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {

      e.printStackTrace();

      Toast.makeText(InviteAC.this, "网络异常", Toast.LENGTH_SHORT).show();

      // The loading dialog is shown by a dialog's confirm action before addMember or
      // sendInviteSms, and is closed here on failure too.
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }

    }

    @Override
    public void onResponse(String response, int id) {

      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }

      SwipeLayoutManager.getInstance().clearOpened();

      // Turns the button back on because the lookup has finished, whatever the reply or the
      // dialogs below lead to.
      if (requestType == 2) {
        btnInvite.setEnabled(true);
      }

      try {

        JSONObject result = new JSONObject(response);
        int retCode = result.getInt("retCode");
        String message = result.getString("message");
        // A reply may come without a "data" object; a branch that reads it then throws and the
        // catch below shows a generic toast.
        JSONObject data = result.optJSONObject("data");

        // 200 branches on requestType. 232 is treated as a sent message. 500103 forces a logout
        // using offlineTime from data. Any other code shows the server's message.
        if (retCode == 200) {

          if (requestType == 1) {

            // The department array sits under the "code" key; any missing field in an entry throws
            // and lands in the catch.
            JSONArray departmentList = data.getJSONArray("code");
            departments = new ArrayList<com.example.dell.xiaoyu.bean.User>();

            for (int i = 0; i < departmentList.length(); i++) {

              com.example.dell.xiaoyu.bean.User user = new com.example.dell.xiaoyu.bean.User();
              JSONObject object = departmentList.getJSONObject(i);

              user.setId(object.getInt("department_id"));
              user.setTitle(object.getString("department_name"));
              user.setPid(object.getInt("p_code"));
              user.setLevel(object.getInt("level"));
              user.setOrder(object.getInt("order"));
              user.setNumber(object.getInt("number"));

              departments.add(user);
            }


          } else if (requestType == 2) {

            // Status 0 leads to a prompt offering an invite SMS; any other status leads to a
            // prompt to add the user directly.
            int status = data.getInt("status");
            if (status == 0) {

              HintDialog sendMsgDialog = new HintDialog(InviteAC.this, "提示",
                      "手机号" + edInviteMobile.getText().toString() + "尚未注册，是否向其发送邀请短信？", false) {
                @Override
                public void onCancel() {

                  // Cancelling sends nothing; the button was already re-enabled above.
                  super.cancel();

                }

                @Override
                public void onConfirm( ) {

                  // Shown before the request so the callback can dismiss it when the reply
                  // arrives.
                  loadingDialog.show();

                  sendInviteSms();

                  dismiss();

                }
              };

              sendMsgDialog.show();

            } else {

              HintDialog sendMsgDialog = new HintDialog(InviteAC.this, "提示",
                      "确定邀请手机号为" + edInviteMobile.getText().toString() + "的用户吗？", false) {
                @Override
                public void onCancel() {

                  super.cancel();
                }

                @Override
                public void onConfirm() {

                  loadingDialog.show();
                  addMember();


                  dismiss();

                }
              };

              sendMsgDialog.show();

            }

          } else if (requestType == SEND_SMS) {

            Toast.makeText(InviteAC.this, "发送成功", Toast.LENGTH_SHORT).show();


          } else if (requestType == ADD_MEMBER) {

            Toast.makeText(InviteAC.this, "邀请成功", Toast.LENGTH_SHORT).show();

            // Tells the calling screen a member was added before closing.
            setResult(RESULT_OK);
            finish();

          }

        }else if (retCode==232){
          Toast.makeText(InviteAC.this, "发送成功", Toast.LENGTH_SHORT).show();
        }
        else if (retCode == 500103) {
          String offlineTime = data.getString("offlineTime");
          AccountUtils.showForceLogoutDialog(InviteAC.this, offlineTime);
        } else {
          Toast.makeText(InviteAC.this, message, Toast.LENGTH_SHORT).show();
        }


      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(InviteAC.this, "数据异常", Toast.LENGTH_SHORT).show();
      }


    }
  }

  /**
   * Fills the phone field from the contact returned by the address-book picker; a cancelled pick
   * gives null data and changes nothing.
   */
  private void handleContactPicked(Intent data) {

    String s = "" + data;
    if (data == null) {
      return;
    }

    if (data.getData() == null) {
      return;
    }

    Uri contactData = data.getData();
    // Reads the picked contact's has-number flag and id; phone numbers live in a separate table
    // keyed by that id.
    Cursor c = getContentResolver().query(contactData, null, null, null, null);

    try {
    if (c.moveToFirst()) {

      String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

      String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

      String num = "";

      String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

      // Only a flag of "1" triggers the phone query; otherwise num stays "" and the field is
      // cleared.
      if (Boolean.parseBoolean(hasNumber.equalsIgnoreCase("1") ? "true" : "false")) {
        Cursor phones = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(id)}, null);

        // the last number of the contact wins
        while (phones.moveToNext()) {
          num = phones.getString(phones.getColumnIndex(
                  ContactsContract.CommonDataKinds.Phone.NUMBER));
        }

        phones.close();
      }

      c.close();


      // Strips spaces, so "138 0013 8000" becomes "13800138000"; setting the text also fires the
      // mobile field's watcher.
      edInviteMobile.setText(num.replaceAll(" ", ""));
    }
    } finally {
      c.close();
    }
  }

  private void openAddressBook() {

    requestContactPick();

  }



  /**
   * Replaces any earlier filters on the field with the emoji and name-symbol filters from
   * TextFilters.
   */
  private void applyInputFilters(EditText editText) {
    editText.setFilters(new InputFilter[]{TextFilters.removeEmojiFilter(this), TextFilters.nameSymbolFilter(this)});
  }

  /**
   * Asks for READ_CONTACTS with an explanation dialog first and a settings hint if it is denied.
   * The contact picker opens only when the permission is granted; otherwise nothing more happens.
   */
  private void requestContactPick() {

    PermissionRequest request = PermissionManager.init(this).permissions(Manifest.permission.READ_CONTACTS);

    request.explainBeforeRequest();
    request.setRationaleListener(new RationaleListener() {
      @Override
      public void onRationale(RationaleRequest rationaleRequest, List<String> permissions, boolean alreadyDenied) {
        rationaleRequest.showRationaleDialog(permissions, "通讯录权限\n" + "用于访问通讯录中联系人的手机号信息，通过手机号邀请企业成员的功能。拒绝或取消授权不影响其他服务", "我已明白", "取消");
      }
    });

    request.setDeniedListener(new DeniedListener() {
      @Override
      public void onDenied(PermissionDeniedRequest permissionDeniedRequest, List<String> permissions) {

        permissionDeniedRequest.showDeniedDialog(permissions, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消");
      }
    });

    request.request(new PermissionResultListener() {
      @Override
      public void onResult(boolean isAllGranted, List<String> permissionsGranted, List<String> permissionsDenied) {
        if (isAllGranted) {

          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          startActivityForResult(intent, REQUEST_CONTACTS);

        }
      }
    });
  }


}
