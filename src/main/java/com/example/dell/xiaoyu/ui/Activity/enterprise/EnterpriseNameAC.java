/*
 * Screen for renaming a company or a family place: it shows the current name from the launching
 * intent, checks the edited name's length and sends it to the server. initView calls initFunction,
 * which reads the intent extras, sets the title and installs the input filters. On save,
 * onViewClicked validates the text and picks the family update when a nonzero id was passed, or
 * the company update otherwise. Both requests report back to NameUpdateCallback, which returns the
 * new name to the caller under "name" with RESULT_OK and finishes the screen, or else shows the
 * forced-logout dialog or the server message.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseNameAC extends BaseActivity {

	@BindView(R.id.enterprise_name_back)
	ImageButton enterpriseManagerBack;

	@BindView(R.id.ed_enterprise_name)
	ClearableEditText edEnterpriseName;

	@BindView(R.id.btn_enterprise_name_save)
	Button btnEnterpriseNameSave;

	@BindView(R.id.enterprise_name_title)
	TextView enterpriseNameTitle;

	private String enterpriseCode;

	private String first;

	/**
	 * Stays 0 when the intent has no "id" extra, because getLong defaults to 0, and that zero is
	 * what routes a save to updateCompanyName.
	 */
	private long familyId;
	/**
	 * 禁止输入表情,括号
	 */
	private void applyInputFilters(EditText editText) {
		// setFilters replaces whatever filters the view already had with these two, in this order;
		// nothing here limits length while typing, so the 1 to 12 rule is enforced only when
		// saving.
		InputFilter[] filters = new InputFilter[]{TextFilters.removeEmojiFilter(EnterpriseNameAC.this),TextFilters.parenthesesFilter(EnterpriseNameAC.this)};
		editText.setFilters(filters);
	}
	private void initFunction() {
		// The intent must carry extras holding both enterprise_name and enterprise_code: a missing
		// code makes the startsWith call below throw, and a missing name makes setSelection throw.
		first = getIntent().getExtras().getString("enterprise_name");
		enterpriseCode = getIntent().getExtras().getString("enterprise_code");
		familyId = getIntent().getExtras().getLong("id");
		edEnterpriseName.setText(first);
		if (enterpriseCode.startsWith("CP")) {
			enterpriseNameTitle.setText("企业名称");
		} else {
			enterpriseNameTitle.setText("场所名称");
		}
		// Places the cursor after the existing text, so typing appends to the current name.
		edEnterpriseName.setSelection(first.length());
		edEnterpriseName.requestFocus();
		applyInputFilters(edEnterpriseName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_enterprise_name;
	}

	@Override
	protected void releaseData() {

	}

	@Override
	protected void initView() {
		initFunction();
	}

	@OnClick({R.id.enterprise_name_back, R.id.btn_enterprise_name_save})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.enterprise_name_back:
			finish();
			break;
		case R.id.btn_enterprise_name_save:
			// The length counts UTF-16 chars: an empty field or one with 13 chars shows the range
			// toast and sends nothing, while a 12-char name goes on to an update.
			if (edEnterpriseName.getText().toString().length() == 0) {
				if (enterpriseCode.startsWith("CP")) {
					Toast.makeText(EnterpriseNameAC.this, "企业场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EnterpriseNameAC.this, "通用场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
				}
			} else if (edEnterpriseName.getText().toString().length() > 12) {
				if (enterpriseCode.startsWith("CP")) {
					Toast.makeText(EnterpriseNameAC.this, "企业场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EnterpriseNameAC.this, "通用场所名称长度为1-12个字", Toast.LENGTH_SHORT).show();
				}
			} else {
				// For example, launching with id 5 and code "FM1" sends familyId "5" to
				// updateFamily, while launching with no id and code "CP9" sends companyCode "CP9"
				// to updateCompanyName.
				if (familyId != 0){
					updateFamilyName();
				}else {
					updateCompanyName();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改名字场所
	 */
	private void updateCompanyName(){
		// Sends userId, the company code from the intent and the edited text; userId and token
		// come from BaseActivity, and "loginToken" is passed together with the token.
		Map<String, String> mparam = new HashMap<>();
		mparam.put("userId", userId);
		mparam.put("companyCode", enterpriseCode);
		mparam.put("companyName", edEnterpriseName.getText().toString());
		String url = String.format(NetField.ENTERPRISE, "company/updateCompanyName");
		PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
		requestBuilder.params(mparam);
		requestBuilder.addHeader("loginToken", token);
		requestBuilder.url(url);
		requestBuilder.id(100);
		requestBuilder.build().execute(new NameUpdateCallback(mparam.get("companyName")));
	}

	/**
	 * 修改名字家庭
	 */
	private void updateFamilyName(){
		// familyId is converted to a decimal string, for example 5 becomes "5", and the intent's
		// code goes out as familyCode.
		Map<String, String> mparam = new HashMap<>();
		mparam.put("familyName", edEnterpriseName.getText().toString());
		mparam.put("familyId", "" + familyId);
		mparam.put("familyCode", enterpriseCode);
		mparam.put("userId", userId);
		String url = String.format(NetField.ENTERPRISE, "userFamily/updateFamily");
		PostFormBuilder requestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
		requestBuilder.params(mparam);
		requestBuilder.addHeader("loginToken", token);
		requestBuilder.url(url);
		requestBuilder.id(100);
		requestBuilder.build().execute(new NameUpdateCallback(mparam.get("familyName")));
	}

	/**
	 * Handles the outcome of both update requests; the override taking an exception only prints it
	 * and shows a network-error toast.
	 */
	private class NameUpdateCallback extends com.zhy.http.okhttp.callback.StringCallback {

		private final String sentName;

		NameUpdateCallback(String sentName) {
			this.sentName = sentName;
		}

		@Override
		public void onError(Call call, Exception e, int i) {
			e.printStackTrace();
			Toast.makeText(EnterpriseNameAC.this, "网络异常", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				int retCode = jsonObject.getInt("retCode");
				String message = jsonObject.getString("message");
				// retCode 200 counts as success; any other code falls through to the logout or
				// message branches.
				if (retCode == 200) {
					Intent data = new Intent();
					// The name returned is the one that was sent, so text edited while waiting
					// does not reach the caller.
					data.putExtra("name", sentName);
					setResult(RESULT_OK, data);
					finish();
				} else {
					if (retCode == 500103){
						// For code 500103, offlineTime is read from the response's "data" object.
						String offlineTime = jsonObject.getJSONObject("data").getString("offlineTime");
						AccountUtils.showForceLogoutDialog(EnterpriseNameAC.this,offlineTime);
					}else{
						Toast.makeText(EnterpriseNameAC.this, message, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				// Malformed JSON or a missing retCode or message ends here with only a stack
				// trace, and the screen stays open with no toast.
				e.printStackTrace();
			}
		}
	}
}
