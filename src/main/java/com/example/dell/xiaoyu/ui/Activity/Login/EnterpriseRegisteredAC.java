/*
 * Drives the enterprise-creation form. It keeps the register button enabled only while every
 * required field is filled and the agreement box is ticked, and it posts two kinds of request
 * through OkHttpUtils. A verification-code request goes out with request id 1, and a registration
 * goes out with id 100 once the fields pass validation in a fixed order. One ResponseCallback
 * takes both replies and branches on that id: it starts a one-minute countdown for the code, or
 * closes the screen for registration. The spinner and tab picker only write employeesTotal and
 * selectedValue, which the submit path reads later.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.CountDownHelper;
import com.example.dell.xiaoyu.tools.ExpandTabView;
import com.example.dell.xiaoyu.tools.PhoneValidator;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.TextFilters;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ViewLeft;
import com.example.dell.xiaoyu.ui.other.ViewMiddle;
import com.example.dell.xiaoyu.ui.other.ViewRight;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class EnterpriseRegisteredAC extends BaseActivity
{
	Titlebar titlebar;
	@BindView(R.id.spinner2) NiceSpinner spinner2;
	@BindView(R.id.ed_enterprise_name) EditText ed_enterprise_name;
	@BindView(R.id.ed_enterprise_email) EditText ed_enterprise_email;
	@BindView(R.id.ed_mobile_code) EditText ed_mobile_code;
	@BindView(R.id.btn_admin_code) TextView btn_admin_code;
	@BindView(R.id.btn_admin_register) Button btn_admin_register;
	@BindView(R.id.tv_agreement) TextView tv_agreement;
	@BindView(R.id.checkbox) CheckBox checkbox;
	@BindView(R.id.ed_true_name) EditText ed_true_name;
	private Context context;

	private LoadingDialog loadingDialog;
	/**
	 * Last label picked in any of the three tab views; it is null until a pick happens, and
	 * register matches it against cacheMap keys.
	 */
	private String selectedValue;
	private PreferenceHelper preferenceStore;
	/**
	 * Scale label that is sent as employeesTotalNum, taken straight from employeeScales.
	 */
	private String employeesTotal;


	@Override
	protected int getLayoutId()
	{
		return R.layout.enterpriseregister_ac;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Both calls dereference the bound views, so they must run after super.onCreate. The
		// explicit updateRegisterButton call sets the starting button state, because the watchers
		// react only to later edits and taps.
		addTextWatchers();
		updateRegisterButton();
	}

	@Override
	protected void releaseData()
	{

	}

	@Override
	protected void initView()
	{
		titlebar = (Titlebar) findViewById(R.id.titlebar);
		titlebar.setActivity(this);
		titlebar.setTvTitle("创建企业");
		titlebar.setDefaultBackground();

		btn_admin_code.setClickable(true);

		LoadingDialog.LoadingDialogBuilder builder= new LoadingDialog.LoadingDialogBuilder(EnterpriseRegisteredAC.this);
		builder.setMessage("加载中...");
		loadingDialog = builder.create();
 		// Created empty; the type picker (ViewMiddle) fills it with each type's name and id once
 		// the server's list arrives, and the id lookup on register reads it.
 		cacheMap = new HashMap<String, Object>();

		final List<String> employeeScales = new ArrayList<>();
		employeeScales.add("少于50人");
		employeeScales.add("50-150人");
		employeeScales.add("150-500人");
		employeeScales.add("500-1000人");
		employeeScales.add("1000-5000人");
		employeeScales.add("5000-10000人");
		employeeScales.add("10000人以上");

		// Defaults to the first scale, so a user who never picks from the spinner still submits
		// "少于50人", even though the spinner shows a prompt.
		employeesTotal = employeeScales.get(0);

		spinner2.attachDataSource(employeeScales);
        // Only the displayed text changes; employeesTotal keeps its default.
        spinner2.setText("请选择企业规模");

		initViews();
		initTabs();
		setTabListeners();

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes employeeScales directly, so position 2 gives "150-500人".
				employeesTotal = employeeScales.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		preferenceStore = new PreferenceHelper(this, "gestures");
		// Prefills the phone field from the "gestures" preferences entry user_phone, or with an
		// empty string when that entry is absent.
		ed_enterprise_email.setText(preferenceStore.getString("user_phone", ""));

	}


	private void initViews() {
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		// All three pickers are created and given listeners, but initTabs adds only viewMiddle to
		// the tab bar.
		viewLeft = new ViewLeft(this);
		viewMiddle = new ViewMiddle(this);
		viewRight = new ViewRight(this);

//		申请注册禁止输特殊字符
		setNameFilters(ed_enterprise_name);
		setPersonNameFilters(ed_true_name);
	}
	/**
	 * 及时更新注册按钮状态
	 */
	private void updateRegisterButton() {


		// Each required input must be non-empty and the agreement box ticked. If any one fails,
		// the button is disabled and gets the login_btn_no background; for example, clearing the
		// code field after filling everything else disables it again.
		if(ed_mobile_code.getText().length()==0
		||ed_enterprise_name.getText().length()==0
		||ed_enterprise_email.getText().length()==0
		||!checkbox.isChecked()
		||ed_true_name.getText().length()==0
		){
			btn_admin_register.setEnabled(false);
			btn_admin_register.setBackgroundResource(R.mipmap.login_btn_no);
		}else {
			btn_admin_register.setEnabled(true);
			btn_admin_register.setBackgroundResource(R.drawable.button_lick);
		}
	}
	/**
	* 根据用户点击获取验证码
	*/
	private void requestVerifyCode() {
		String url1 = NetField.ENTERPRISE;
		String url2 = "helpInterface/getMessage?";
		//定制url
		final String url = String.format(url1, url2);
		Map<String, String> params = new HashMap<>();
		// Sends whatever the phone field holds; PhoneValidator is applied only on register, not
		// here.
		params.put("mobilePhone", ed_enterprise_email.getText().toString());
		params.put("type", 5 + "");
		//创建一个Request
		OkHttpUtils.post()
				.url(url)
				.params(params)
				.addHeader("loginToken", token)
				.id(1)
				.build()
				.execute(new ResponseCallback());
	}

	/**
	 * 验证码和注册请求的回调
	 */
	private class ResponseCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int i) {
			// Network failures for both request kinds land here, so the dialog that
			// submitRegistration shows is closed here as well as in onResponse.
			e.printStackTrace();
			Toast.makeText(EnterpriseRegisteredAC.this, "网络异常", Toast.LENGTH_SHORT).show();
			loadingDialog.cancel();
		}
		@Override
		public void onResponse(String result,int i) {
			try {

				// A malformed body or a missing key throws a JSONException into the catch below,
				// which only logs it.
				JSONObject jsonObject = new JSONObject(result);
				//解析返回的code
				String message = jsonObject.getString("message");
				// message and retCode are required, since getString and getInt throw when a key is
				// absent; data may be missing, in which case optJSONObject gives null.
				int retCode = jsonObject.getInt("retCode");
				//解析服务器返回的data
				JSONObject data = jsonObject.optJSONObject("data");
				if (retCode == 200) {
					// The request id tells the shared callback which request replied: 1 is the
					// code request, so two overlapping requests each take their own branch.
					if(i == 1) {
						CountDownHelper countDownHelper = new CountDownHelper(btn_admin_code);
						countDownHelper.setDuration(1000*60);
						countDownHelper.setTextColors(R.color.yellow_4A, R.color.tab_tv_normal);
						countDownHelper.start();
					}
					else{
						// Only the registration reply needs data.state. A success without a "data"
						// object throws here, gets logged in the catch, and shows no toast.
						String state = data.getString("state");

						EnterpriseRegisteredAC.this.finish();
						// The server's state text is shown as the success message as the screen
						// closes.
						Toast.makeText(EnterpriseRegisteredAC.this, state, Toast.LENGTH_LONG).show();
					}
				} else if (retCode == 500103){
					//解析服务器返回的data
					String offlineTime = data.getString("offlineTime");
					// For 500103, data.offlineTime goes to the forced-logout dialog; if data is
					// missing, this throws into the catch and no dialog appears.
					AccountUtils.showForceLogoutDialog(context, offlineTime);
				} else{
					// Any other code shows the server's own message.
					Toast.makeText(EnterpriseRegisteredAC.this, message.toString(), Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after both a handled reply and a caught parse error, so the dialog does not
			// stay up once a reply arrives.
			loadingDialog.cancel();

		}
	}

	public void addTextWatchers(){

		// One watcher serves every field, since each change just refreshes the register button.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateRegisterButton();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		ed_enterprise_name.addTextChangedListener(watcher);
		ed_true_name.addTextChangedListener(watcher);
		ed_mobile_code.addTextChangedListener(watcher);
		ed_enterprise_email.addTextChangedListener(watcher);
		// The checkbox uses a click listener, so only taps refresh the button; a programmatic
		// setChecked would not call updateRegisterButton.
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateRegisterButton();

			}
		});

	}



	/**
	 * 设置输入框不输入特殊字符
	 */
	private void setNameFilters(EditText username) {
		// setFilters replaces the field's filter array, and Android applies the filters in array
		// order, so emoji are stripped before the second filter sees the text.
		InputFilter[] nameFilters= new InputFilter[]{TextFilters.removeEmojiFilter(this),TextFilters.chineseOnlyFilter(this)};
		username.setFilters(nameFilters);
	}

	/**
	 * 设置输入框不输入特殊字符
	 */
	private void setPersonNameFilters(EditText username) {
		// Works like setNameFilters, but the second filter is hyphenUnderscoreFilter, applied to
		// the creator's name.
		InputFilter[] nameFilters= new InputFilter[]{TextFilters.removeEmojiFilter(this),TextFilters.hyphenUnderscoreFilter(this)};
		username.setFilters(nameFilters);
	}

	/**
	 * 处理验证码、注册和协议的点击
	 */
	@OnClick({R.id.btn_admin_code, R.id.btn_admin_register, R.id.tv_agreement})
	public void EnterpriseRegistered(View view) {
		switch (view.getId()) {
			case R.id.btn_admin_code:
				requestVerifyCode();
				break;
			case R.id.btn_admin_register:
				// The checks run top to bottom and only the first failure is shown. For example, a
				// one-character company name passes the empty and over-20 checks, then stops at
				// the under-2 check. Lengths count UTF-16 chars, so each Chinese character counts
				// as one.
				if(ed_true_name.getText().toString().length()>12) {
					Toast.makeText(this, "公司创建人名称不能超过12个字", Toast.LENGTH_SHORT).show();
				}
				else if(ed_enterprise_name.getText().toString().length()==0) {
					Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
				}
				else if(ed_enterprise_name.getText().toString().length()>20){
					Toast.makeText(this, "公司名称不能超过20个字", Toast.LENGTH_SHORT).show();
				}
				else if(ed_enterprise_name.getText().toString().length()<2){
					Toast.makeText(this, "公司名称由两个字或以上组成", Toast.LENGTH_SHORT).show();
				}
				else if(ed_mobile_code.getText().toString().length()==0) {
					Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
				}else if(ed_enterprise_email.getText().toString().length() == 0){
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(!PhoneValidator.isValidPhone(ed_enterprise_email.getText().toString())){
					Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
				}else {
					// Stays "" when no type was picked; the empty id is still sent.
					String id="";
					// HashMap keys are unique, so at most one entry matches; when selectedValue is
					// null, equals is false for every key.
					for (Map.Entry <String,Object>item:cacheMap.entrySet())
					{
						if(item.getKey().equals(selectedValue)){
							id=item.getValue().toString();
						}
					}

					// The phone argument is passed, but submitRegistration reads the same field
					// again for mobilePhone, so both values come from the field at click time.
					submitRegistration(ed_enterprise_name.getText().toString(),ed_enterprise_email.getText().toString(),
							ed_mobile_code.getText().toString(),ed_true_name.getText().toString(),id);
				}

				break;
			case R.id.tv_agreement:

				Intent intent= new Intent(this,UserAgreementAC.class);
				intent.putExtra("TAG","1");
				startActivity(intent);

				break;

		}
	}

	private void submitRegistration(String companyName,String phone,String code,String person,String hangye) {
		// The dialog opens only for registration; both callback paths cancel it.
		loadingDialog.show();
		String url1 = NetField.ENTERPRISE;
		String url2 = "company/addUserCompanyInfo?";
		//定制url
		final String url = String.format(url1, url2);
        Map<String, String> params = new HashMap<>(); // 参数
        params.put("parentType", 1 + "");
        params.put("companyName", companyName);
        params.put("mobilePhone", ed_enterprise_email.getText().toString());
        // userId and token are inherited fields and are sent as they are.
        params.put("userId", userId);
        params.put("trueName", person);
        params.put("id", hangye);
        // Sends the label text, such as "50-150人", rather than a number.
        params.put("employeesTotalNum",employeesTotal);
        params.put("verificationCode", code);

		// Request id 100 makes ResponseCallback take its non-1 branch, which reads data.state and
		// finishes the activity.
		OkHttpUtils.post()
				.params(params)
				.addHeader("loginToken", token)
				.url(url)
				.id(100)
				.build()
				.execute(new ResponseCallback());
	}


	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	/**
	 * Only viewMiddle is ever added, so index 0 is the type picker and lines up with the single
	 * title in initTabs.
	 */
	private ArrayList<View> tabViews = new ArrayList<View>();
	private ExpandTabView expandTabView;


	private void initTabs() {
//		数据源
		tabViews.add(viewMiddle);

		ArrayList<String> titles = new ArrayList<String>();
		titles.add("请选择企业类型");

		expandTabView.setValue(titles, tabViews);
	}

	private void setTabListeners(){
		// viewLeft and viewRight are never added to tabViews, so when they fire, indexOfTab
		// returns -1 and only selectedValue changes.
		viewLeft.setOnSelectListener(new ViewLeft.ViewLeftSelectListener() {
			@Override
			public void onSelect(String key, String value) {
				updateTabValue(viewLeft, value);
			}
		});
		viewMiddle.setOnSelectListener(new ViewMiddle.ViewMiddleSelectListener() {
			@Override
			public void onSelect(String value) {
				updateTabValue(viewMiddle, value);
			}
		});
		viewRight.setOnSelectListener(new ViewRight.ViewRightSelectListener() {
			@Override
			public void onSelect(String shaixuanStr, String value) {
				updateTabValue(viewRight, value);
			}
		});
	}
	/**
	 * 及时更新头部tab上面的值
	 */
	private void updateTabValue(View view, String value) {
		expandTabView.closeTab();//关闭tab
		int position = indexOfTab(view);
		String showText = value;
		// The open dropdown is closed first, and the title is then renamed only when it differs;
		// for example, picking a type replaces "请选择企业类型" at index 0.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// Stored even when the view is not a tab, so register looks up the last selection from any
		// picker.
		selectedValue = value;
		System.out.println("Value = "+cacheMap);
	}

	private int indexOfTab(View view){
		// Matches by reference, so the search finds the exact picker instance; it returns -1 when
		// the view is not in tabViews.
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == view) {
				return i;
			}
		}
		return -1;
	}
}
