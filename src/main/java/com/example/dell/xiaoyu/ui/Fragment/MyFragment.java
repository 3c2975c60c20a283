/*
 * Runs the account page: it shows the signed-in user's avatar, name and shortened ID, sends taps
 * on its rows to other screens, and asks the server for a reply flag that lights a red dot on the
 * help row. Login state is decided once in onCreateView from the stored user id, and several rows
 * depend on it. Crash-log upload is a round trip through uiHandler, which is handed to the
 * uploader. uploadLogs asks the uploader to load logs, a message with what 1 opens the confirm
 * dialog, confirming starts the upload, and a message with what 2 reports the result.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.CrashLog;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerprintManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalCenterAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PolicyAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceManagerAC2;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private ImageView idCopyButton;
    private RelativeLayout equipmentRow;
    private RelativeLayout fingerprintRow;
    private RelativeLayout helpRow;
    private RelativeLayout familyRow;
    private ImageView helpRedDot;
    private RelativeLayout policyRow;
    private TextView openButton;
    private String userIdSuffix;
    private RelativeLayout uploadRow;

    /**
     * Set to 1 just before the reply-status request; ReplyStatusCallback parses the flag on a 200
     * reply only when this is 1.
     */
    private int requestType;

    private com.example.dell.xiaoyu.ui.Activity.device.CrashLogUploader uploader;
    /**
     * True from upload confirmation until the what 2 result message arrives; while it is true
     * uploadLogs does nothing, so a second tap cannot start another upload.
     */
    private boolean uploading;
    /**
     * Passed to the uploader through its constructor; its size is the total shown in the confirm
     * dialog and in the result toast.
     */
    List<CrashLog> crashLogs = new ArrayList<CrashLog>();

    private Context context;
    private boolean loggedIn;
    private PreferenceHelper prefs;
    private View rootView;
    /**
     * Used only for the delayed avatar reload; cleared in onDestroy so a pending reload does not
     * run after the fragment is gone.
     */
    private Handler handler = new Handler();

    /**
     * Reply flag from the server, where 0 lights the red dot. It starts at 1, so HelpFeedBackAC
     * receives 1 until a response has arrived.
     */
    private int helpFlag = 1;

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler(){
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            // what 1 opens the confirm dialog; what 2 carries the number of logs uploaded
            // successfully as an Integer in obj.
            switch (msg.what){
                case 1:
                    //弹出确认框
                    showUploadConfirm();
                    break;
                case 2:
                    uploading = false;
                    //弹出上传结果提示
                    int successLogCount = (int)msg.obj;
                    // With obj 3 and five entries in crashLogs, the toast reads 3/5. clearLogs
                    // runs whenever at least one log succeeded, so a partly failed batch is
                    // cleared too.
                    int allLogCount = crashLogs.size();
                    // getActivity returns null once the fragment is detached, and the toast is
                    // skipped then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "上传完成：" + successLogCount + "/" + allLogCount + " 个日志上传成功",
                                Toast.LENGTH_SHORT).show();
                    }
                    //有日志上传成功时清除日志
                    if (successLogCount > 0){
                        uploader.clearLogs();
                    }
                    break;
            }
        }
    };

    private void showUploadConfirm(){
        // With no logs a short toast is shown instead of the dialog.
        if (uploader.hasCrashLogs()){
            // The count in the message is the size of crashLogs at the moment the dialog opens;
            // cancelling closes the dialog without uploading.
            FingerDialog confirmDialog = new FingerDialog(getActivity(), "上传崩溃日志", "确定要上传所有 " + crashLogs.size() + " 个崩溃日志吗？", false) {
                @Override
                public void onCancel() {
                    super.cancel();
                }

                @Override
                public void onConfirm() {
                    // Set before startUpload so that uploadLogs stays blocked for the whole
                    // upload.
                    uploading = true;
                    uploader.startUpload();
                    dismiss();
                }
            };
            confirmDialog.show();
        }else {
            Toast.makeText(getContext(), "没有可上传的崩溃日志", Toast.LENGTH_SHORT).show();
        }
    }

    private class ReplyStatusCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            // The body is parsed twice: once into BaseReponse for retCode and message, and again
            // as raw JSON to reach the data object.
            BaseReponse result = JsonUtils.fromJson(response,BaseReponse.class);
            if(result.getRetCode() == 200){
                if (requestType == 1){
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(response);
                        obj = obj.getJSONObject("data");
                        helpFlag = obj.getInt("flag");
                        // A flag of 0 shows the dot and any other value hides it. A missing data
                        // or flag key ends in the catch, which leaves the dot and helpFlag
                        // unchanged.
                        if (helpFlag == 0){
                            helpRedDot.setVisibility(View.VISIBLE);
                        }else {
                            helpRedDot.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(result.getRetCode() == 500103){
                try {
                    JSONObject obj = new JSONObject(response);
                    obj = obj.getJSONObject("data");
                    String offlineTime = obj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(getActivity(),offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (getActivity() != null) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts userId with the loginToken header. The id 100 is passed back to the callback's id
     * argument, and the callback does not read it.
     */
    private void requestReplyStatus() {
        requestType = 1;
        String url = String.format(NetField.TESTSERVICES, "user/checkReplyStatus");
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        PostFormBuilder http = OkHttpUtils.post();
        http.params(params);
        http.addHeader("loginToken",BaseActivity.token);
        http.url(url);
        http.id(100);
        http.build().execute(new ReplyStatusCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 is the personal center opened from the avatar or name. After it returns
        // RESULT_OK, the avatar is reloaded from the stored path 500 ms later.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAvatar();
                }
            }, 500);
        }
    }

    private void loadAvatar() {
        String avatarUrl = prefs.getString("user_img_path", "");
        RequestBuilder<Drawable> avatarRequest = Glide.with(getActivity()).load(avatarUrl);
        // Memory and disk caching are both switched off, so each load fetches the image at this
        // path again and a changed avatar appears even when the path stays the same.
        avatarRequest.apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar));
        avatarRequest.into(avatarView);
    }

    private void showLoginPrompt() {
        ToastUtil.showCenteredToast(getActivity(), "请登录后重试");
    }

    private void copyToClipboard(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims before copying; onClick passes the ID suffix shown in idView.
        clipboard.setText(content.trim());
        ToastUtil.showToast(context, "已复制");
    }

    private void showLoggedOutState() {
        nameView.setText("注册/登录");
        idView.setVisibility(View.GONE);
    }

    private void uploadLogs() {
        // This only loads the logs; the dialog opens when uiHandler receives what 1.
        if (!uploading){
//            弹出窗口确认上传
            uploader.loadCrashLogs();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销handler
        handler.removeCallbacksAndMessages(null);
        handler = null;
        //注销handler
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loggedIn is set in onCreateView, which runs before onResume. Logged-out users get no
        // name update and no reply-status request.
        if (loggedIn) {
            nameView.setText(BaseActivity.userName);
            requestReplyStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar and name share one branch. The fingerprint, family and upload rows show a login
        // prompt when logged out, while equipment, help and policy open in either state.
        switch (v.getId()) {
            case R.id.enterprise_img:
            case R.id.tv_enterprise_email:
                if (!loggedIn) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), PersonalCenterAC.class), 1);
                }
                break;
            case R.id.iv_id_copy:
                // Copies the same value shown after ID:, which is the last eight characters or the
                // whole id if it is shorter.
                copyToClipboard(userIdSuffix, requireContext());
                break;
            case R.id.re_equipment_set:
                startActivity(new Intent(getActivity(), EnterpriseSetAC.class));
                break;
            case R.id.re_fingerprint:
                if (!loggedIn){
                    showLoginPrompt();
                }else {
                    startActivity(new Intent(getActivity(), FingerprintManagementAC.class));
                }
                break;
            case R.id.re_help:
                Intent intent = new Intent(getActivity(), HelpFeedBackAC.class);
                // Passes the last reply flag from the server, which is 1 before any response.
                intent.putExtra("hasPoint",helpFlag);
                startActivity(intent);
                break;
            case R.id.re_policy:
                startActivity(new Intent(getActivity(), PolicyAC.class));
                break;
            case R.id.re_family:
                if (!loggedIn){
                    showLoginPrompt();
                }else {
                    startActivity(new Intent(getActivity(), ScenceManagerAC2.class));
                }
                break;
            case R.id.re_upload:
                if (!loggedIn){
                    showLoginPrompt();
                }else
                    uploadLogs();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.my_fragment, container, false);
        //查询JPush别名
        context = getActivity();

        // Starts an alias query tagged with BaseActivity.aliasSequence; nothing in this method
        // reads its result.
        JPushInterface.getAlias(context, BaseActivity.aliasSequence);

        avatarView = rootView.findViewById(R.id.enterprise_img);
        avatarView.setOnClickListener(this);
        nameView = rootView.findViewById(R.id.tv_enterprise_email);
        nameView.setOnClickListener(this);

        idView = rootView.findViewById(R.id.tv_enterprise_phone);
        idCopyButton = rootView.findViewById(R.id.iv_id_copy);
        idCopyButton.setOnClickListener(this);
        // A 10-character id 1234567890 gives suffix 34567890 and the text ID:34567890. Ids under 8
        // characters are shown whole, and an empty id shows ID: with the copy button hidden.
        int idLength = BaseActivity.userId.length();
        if (idLength >= 8) {
            userIdSuffix = BaseActivity.userId.substring(idLength - 8);
            idView.setText(String.format("ID:%s", userIdSuffix));
        } else {
            userIdSuffix = BaseActivity.userId;
            idView.setText(String.format("ID:%s", userIdSuffix));
        }

        if (idLength == 0) {
            idCopyButton.setVisibility(View.GONE);
        }

        equipmentRow = rootView.findViewById(R.id.re_equipment_set);
        equipmentRow.setOnClickListener(this);
        fingerprintRow = rootView.findViewById(R.id.re_fingerprint);
        fingerprintRow.setOnClickListener(this);
        helpRow = rootView.findViewById(R.id.re_help);
        helpRow.setOnClickListener(this);
        policyRow = rootView.findViewById(R.id.re_policy);
        policyRow.setOnClickListener(this);
        familyRow = rootView.findViewById(R.id.re_family);
        familyRow.setOnClickListener(this);

        helpRedDot = rootView.findViewById(R.id.help_red_point);

        openButton = rootView.findViewById(R.id.open_btn);
        openButton.setOnClickListener(this);

        uploadRow = rootView.findViewById(R.id.re_upload);
        uploadRow.setOnClickListener(this);

        // Given the application context, uiHandler for its messages and the crashLogs list.
        uploader = new com.example.dell.xiaoyu.ui.Activity.device.CrashLogUploader(getActivity().getApplication(), uiHandler, crashLogs);


        prefs = new PreferenceHelper(getActivity(), "gestures");
        // Login is judged only by a non-empty user_id in the gestures preferences, and it is read
        // once each time the view is created.
        String userId = prefs.getString("user_id", "");
        if (userId.length() != 0) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        // When logged out, the sign-in label replaces the name and the ID line set above is
        // hidden; when logged in, the avatar is loaded.
        if (!loggedIn) {
            showLoggedOutState();
        } else {
            loadAvatar();
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
