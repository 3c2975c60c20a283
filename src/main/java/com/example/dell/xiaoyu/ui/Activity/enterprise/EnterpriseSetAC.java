/*
 * Settings screen where a user turns account, device and lock-operation message notifications on
 * or off, each with a daily time window, and toggles recommendations, clears the cache, logs out,
 * and checks for, downloads and installs a newer APK. A switch change shows in the UI at once and
 * is then sent through updateMsgSetting or modifyRecommendStatus. The shared ResponseCallback
 * reads currentSwitchType and requestType to decide which switch to keep, save or roll back.
 * Per-user settings live in a PreferenceHelper under userId-prefixed keys, stored as HH:mm:ss and
 * shown as HH:mm. Updating runs requestUpdateInfo, the update dot, the popup, a background
 * download reported to handler, a signature check and the system installer.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.other.VersionUtils;
import com.example.dell.xiaoyu.tools.CacheUtils;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DialogHelper;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.XiaoYuAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.OinionFeedbackAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ThemeAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.PasswordSetAC;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.other.CancelOkDialog;
import com.example.dell.xiaoyu.ui.other.SeekBarDialog;
import com.example.dell.xiaoyu.ui.other.VersionUtils;
import com.example.dell.xiaoyu.ui.view.TimePickerView;
import com.example.dell.xiaoyu.ui.view.CheckModePopup;
import com.example.dell.xiaoyu.picker.listener.DataView;
import com.example.dell.xiaoyu.model.TimeRange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DataView<TimeRange> so a DialogHelper time picker can return the chosen window
 * through onTimeSet. It implements DialogHelper.CancelListener so closing that picker without a
 * choice can undo the switch the user just turned on.
 */
public class EnterpriseSetAC extends BaseActivity implements DataView<TimeRange>, DialogHelper.CancelListener {

    @BindView(R.id.ly_prompt_msg)
    LinearLayout ly_prompt_msg;//推送消息提醒
    @BindView(R.id.re_go_msg)
    RelativeLayout re_go_msg;
    @BindView(R.id.tv_go_msg)
    TextView tv_go_msg;
    @BindView(R.id.tv_1account_msg)
    TextView tv_1account_msg;//账号消息提醒
    @BindView(R.id.tv_equipment_msg)
    TextView tv_equipment_msg;//设备提醒消息
    @BindView(R.id.tv_lock_msg)
    TextView tv_lock_msg;//锁操作提醒消息
    /**
     * Its checked state is set from recommendStatus in setupSwitchListeners, not from a click.
     */
    @BindView(R.id.sw_recommend)
    Switch sw_recommend;//是否开启推荐
    /**
     * Turning this on opens a time picker and turning it off asks for confirmation; in both cases
     * the server reply decides the final state.
     */
    @BindView(R.id.sw_1account_msg)
    Switch sw_1account_msg;//账号消息通知按钮
    @BindView(R.id.sw_equipment_msg)
    Switch sw_equipment_msg;//设备通知按钮
    @BindView(R.id.sw_lock_msg)
    Switch sw_lock_msg;//锁操作消息通知按钮
    @BindView(R.id.re_theme)
    RelativeLayout reTheme;
    @BindView(R.id.re_cache)
    RelativeLayout re_cache;
    @BindView(R.id.re_help)
    RelativeLayout re_help;
    @BindView(R.id.re_xiaoyu)
    RelativeLayout re_xiaoyu;
    @BindView(R.id.re_opinion)
    RelativeLayout re_opinion;
    /**
     * Also the anchor for the update popup, which is shown centred.
     */
    @BindView(R.id.re_update)
    RelativeLayout reUpdate;
    @BindView(R.id.re_user_pro_set)
    RelativeLayout reUserProSet;
    @BindView(R.id.re_account_msg)
    RelativeLayout re_account_msg;
    @BindView(R.id.re_equipment_msg)
    RelativeLayout re_equipment_msg;
    @BindView(R.id.re_lock_msg)
    RelativeLayout re_lock_msg;
    @BindView(R.id.re_recommend)
    RelativeLayout re_recommend;//是否开启推荐按钮
    /**
     * Shows the size string from CacheUtils.getCacheSize; it is filled in initView and refreshed
     * after clearing.
     */
    @BindView(R.id.tv_num)
    TextView tv_num;

    /**
     * True only when the stored user_id is non-empty, as decided in initView. It gates account
     * settings, the update check and the recommendation switch.
     */
    private boolean isLoggedIn;
    /**
     * Held as HH:mm by dropping the last three characters of the stored HH:mm:ss value.
     */
    private String accountStartTime;//账号消息开启时间
    /**
     * Which message switch the open dialog or pending request concerns: 1 account, 2 device, 3
     * lock operation. onCancel and ResponseCallback branch on it to choose the switch to flip back
     * or save.
     */
    private int currentSwitchType;
    /**
     * 1 message setting, 2 update check, 3 recommendation. It is set just before each request and
     * read when a reply arrives, so a reply is handled by the type of the most recently started
     * request.
     */
    private int requestType;//请求类型
    @BindView(R.id.re_login_out)
    Button reLoginOut;
    /**
     * Preferences file named gestures. It holds login data and the per-user message settings under
     * userId-prefixed keys.
     */
    private PreferenceHelper prefsStore;
    /**
     * The activity itself, assigned in initView; dialogs, toasts and requests use it as their
     * context.
     */
    private Context context;
    private AlertDialog.Builder alertBuilder;
    /**
     * These start/end fields hold HH:mm strings and are passed to the picker as its initial
     * window.
     */
    private String lockEndTime;
    private String deviceEndTime;
    private String lockStartTime;
    private String deviceStartTime;
    private String accountEndTime;
    private int recommendStatus;
    /**
     * Range text in the form HH:mm-HH:mm, saved by updateMsgSetting so the success branch can show
     * it and split it back into stored times.
     */
    private String accTimeRange;
    private String devTimeRange;
    private String opsTimeRange;
    /**
     * Rebuilt by every showUpdatePopup call and dismissed before either popup button acts.
     */
    private CheckModePopup updatePopup;
    @BindView(R.id.tv_cur_version)
    TextView tvCurVersion;
    /**
     * Made visible only when the server reports a newer version; the update row uses this
     * visibility as its test for an available update.
     */
    @BindView(R.id.tv_update_dot)
    ImageView tvUpdateDot;
    /**
     * Installed version name from VersionUtils, compared with the server version.
     */
    private String currentVersion;
    /**
     * Set from version_path in the update-check reply and read by the download thread.
     */
    private String downloadUrl;
    /**
     * Server version name; laterUpdate saves it under updateLater.
     */
    private String newVersionName;
    /**
     * Created in startDownload before the download thread starts, so on that path the handler
     * always has a dialog to update.
     */
    private SeekBarDialog progressDialog;
    /**
     * Written by the download thread from getApkPath and read later by installApk and
     * onActivityResult.
     */
    private String apkPath;
    private String updateTips;
    //标志进度的Handler
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                // obj is the Integer boxed by the download loop; parsing its string form gives the
                // number back.
                int progress = Integer.parseInt(msg.obj.toString());
                // The cast in downloadApk truncates, so 100 appears only once every byte has
                // arrived. For example, 1,020,000 of 1,024,000 bytes gives 99 and keeps the dialog
                // open.
                if (progress < 100) {
                    progressDialog.setSeekBarProgress(progress);
                } else {
                    // The dialog is closed before installApk runs. installApk checks the file's
                    // signature and then either starts the installer or asks for the
                    // unknown-sources permission.
                    progressDialog.dismiss();
                    ToastUtil.showToast(EnterpriseSetAC.this, "下载完成");
                    //安卓8.0以上需要重新申请权限
                    installApk();
                }
            } else if (msg.what == 2) {
                progressDialog.dismiss();
                ToastUtil.showToast(EnterpriseSetAC.this, "下载失败");
            }

        }
    };
    private Titlebar titlebar;

    /**
     * Inflates the update layout, fills in the server's tips, wires its two buttons, and shows it
     * centred with the background dimmed. It is reached only from the update row while tvUpdateDot
     * is visible.
     */
    private void showUpdatePopup() {
        // 设置弹出的popwindow布局
        View upView = LayoutInflater.from(context).inflate(R.layout.popwindow_update, null);
        ((TextView) upView.findViewById(R.id.update_tips)).setText(updateTips);
        bindUpdateButtons(upView);
        CheckModePopup.PopupBuilder builder = new CheckModePopup.PopupBuilder(context);
        builder.setView(upView);
        builder.setFocusable(true);
        builder.setOutsideTouchable(true);
        builder.enableBackgroundDark(true);
        updatePopup = builder.create();
        // 显示popup
        updatePopup.showAtLocation(reUpdate, Gravity.CENTER, 0, 0);
    }

    /**
     * One listener serves both buttons and tells them apart by view id. Ok starts the download;
     * cancel records the offered version through laterUpdate.
     */
    private void bindUpdateButtons(View upView) {
        View.OnClickListener okOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed first, so the progress dialog opened by startDownload is not
                // shown underneath it.
                if (updatePopup != null) {
                    updatePopup.dismiss();
                }
                switch (view.getId()) {
                    case R.id.update_ok_tv:
                        startDownload();
                        break;
                    case R.id.update_cancel_tv:
                        laterUpdate();
                        break;
                }
            }
        };
        upView.findViewById(R.id.update_ok_tv).setOnClickListener(okOnClick);
        upView.findViewById(R.id.update_cancel_tv).setOnClickListener(okOnClick);
    }

    /**
     * Streams downloadUrl into the file from getApkPath on a new thread. It sends a what-1 message
     * with the percentage after each chunk and a what-2 message on an IOException; the main-thread
     * handler turns these into progress updates, installation or a failure toast.
     */
    private void downloadApk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    apkPath = getApkPath();
                    // The parent directory is everything before the last '/', e.g. .../files/apk
                    // for .../files/apk/app-release.apk.
                    String dirStr = apkPath.substring(0, apkPath.lastIndexOf("/"));
                    File dir = new File(dirStr);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File target = new File(apkPath);
                    // Any older download at the same path is removed first, so the stream writes a
                    // fresh file.
                    if (target.exists()) {
                        target.delete();
                    }
                    URL url = new URL(downloadUrl);
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    // Asking for identity encoding keeps the body uncompressed. getContentLength
                    // then counts the same bytes the loop reads, and the percentage can reach 100.
                    urlConn.setRequestProperty("Accept-Encoding", "identity");
                    InputStream input = urlConn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(target);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    urlConn.connect();
                    // Held as a float so the percentage division below is floating-point rather
                    // than integer.
                    float totaLength = urlConn.getContentLength();
                    while ((len = input.read(buffer)) != -1) {
                        Message msg = new Message();
                        msg.what = 1;
                        //写入到文件中
                        fos.write(buffer, 0, len);
                        total += len;
                        //计算当前进度
                        int progress = (int) (total * 1.0f / totaLength * 100);
                        msg.obj = progress;
                        // One message per read of up to 1024 bytes, so a large file yields many
                        // progress updates.
                        handler.sendMessage(msg);
                    }
                    fos.close();
                    input.close();
                    urlConn.disconnect();
                    // Without a length (-1) the loop never reports 100, so the end of the stream
                    // does.
                    if (totaLength <= 0) {
                        handler.obtainMessage(1, 100).sendToTarget();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    // what 2 makes the handler close the progress dialog and show the failure
                    // toast.
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Runs last in initView, after isLoggedIn, recommendStatus and the initial checked states are
     * set, so those initial setChecked calls reach no listener. Each listener also requires
     * isPressed, so the programmatic setChecked calls that roll a switch back do not reopen
     * dialogs or send requests.
     */
    private void setupSwitchListeners() {
        sw_recommend.setChecked(recommendStatus == 1);
        // A logged-out user cannot toggle recommendations; tapping the row only shows the login
        // toast.
        if (!isLoggedIn) {
            sw_recommend.setClickable(false);
            re_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoginPrompt();
                }
            });
        } else {
            sw_recommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isPressed()) {
                        // Sends the switch's new state as "1" or "0".
                        modifyRecommendStatus(sw_recommend.isChecked());
                    }
                }
            });
        }
        sw_1account_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // Turned on: open a picker seeded with the current account window. Choosing a
                    // time goes to onTimeSet; cancelling goes to onCancel, which flips the switch
                    // back.
                    if (sw_1account_msg.isChecked()) {
                        currentSwitchType = 1;
                        DialogHelper dialogHelper = new DialogHelper(EnterpriseSetAC.this);
                        dialogHelper.setCalendar(Calendar.getInstance());
                        dialogHelper.setListener(EnterpriseSetAC.this);
                        dialogHelper.setTimeRangeAndTitle(accountStartTime, accountEndTime, "账号消息");
                        dialogHelper.show();
                        dialogHelper.setCancelListener(EnterpriseSetAC.this);
                        // The cancel listener and picker type are set after show, on the dialog
                        // that is already visible.
                        dialogHelper.setPickerType(TimePickerView.Type.HOURS_MINS);
                    } else {
                        //关闭消息通知，弹出提示窗
                        alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        // The negative slot carries the confirm text. It records type 1 and sends
                        // status 0 with empty times, and the reply settles the switch.
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentSwitchType = 1;
                                updateMsgSetting("0", "", "");
                            }
                        });
                        // The positive slot carries the cancel text and inverts the switch, which
                        // puts it back on.
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }
                }
            }
        });
        // Same flow as the account switch, using type 2 and the device window.
        sw_equipment_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (sw_equipment_msg.isChecked()) {
                        currentSwitchType = 2;
                        DialogHelper dialogHelper = new DialogHelper(EnterpriseSetAC.this);
                        dialogHelper.setCalendar(Calendar.getInstance());
                        dialogHelper.setListener(EnterpriseSetAC.this);
                        dialogHelper.setTimeRangeAndTitle(deviceStartTime, deviceEndTime, "设备消息");
                        dialogHelper.show();
                        dialogHelper.setCancelListener(EnterpriseSetAC.this);
                        dialogHelper.setPickerType(TimePickerView.Type.HOURS_MINS);
                    } else {
                        //关闭消息通知，弹出提示窗
                        alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentSwitchType = 2;
                                updateMsgSetting("0", "", "");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }
                }
            }
        });
        // Same flow as the account switch, using type 3 and the lock-operation window.
        sw_lock_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (sw_lock_msg.isChecked()) {
                        currentSwitchType = 3;
                        DialogHelper dialogHelper = new DialogHelper(EnterpriseSetAC.this);
                        dialogHelper.setCalendar(Calendar.getInstance());
                        dialogHelper.setListener(EnterpriseSetAC.this);
                        dialogHelper.setTimeRangeAndTitle(lockStartTime, lockEndTime, "锁操作消息");
                        dialogHelper.show();
                        dialogHelper.setCancelListener(EnterpriseSetAC.this);
                        dialogHelper.setPickerType(TimePickerView.Type.HOURS_MINS);
                    } else {
                        //关闭消息通知，弹出提示窗
                        alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentSwitchType = 3;
                                updateMsgSetting("0", "", "");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }
                }
            }
        });
    }

    private void laterUpdate() {
        prefsStore.putValue("updateLater", newVersionName);
    }

    /**
     * Routes row clicks by view id. Account settings need login, and the notification row opens
     * system app details. The update row acts only when logged in: it shows the popup if the dot
     * is visible, otherwise a latest-version toast.
     */
    @OnClick
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_account:
                if (!isLoggedIn) {
                    showLoginPrompt();
                    return;
                }
                Intent passwordIntent = new Intent(EnterpriseSetAC.this, PasswordSetAC.class);
                startActivity(passwordIntent);
                break;
            case R.id.re_go_msg:
                openAppSettings(context);
                break;
            case R.id.re_help:
                Intent helpIntent = new Intent(EnterpriseSetAC.this, HelpAC.class);
                startActivity(helpIntent);
                break;
            case R.id.re_xiaoyu:
                Intent aboutIntent = new Intent(EnterpriseSetAC.this, XiaoYuAC.class);
                startActivity(aboutIntent);
                break;
            case R.id.re_theme:
                Intent themeIntent = new Intent(EnterpriseSetAC.this, ThemeAC.class);
                startActivity(themeIntent);
                break;
            case R.id.re_opinion:
                Intent feedbackIntent = new Intent(EnterpriseSetAC.this, OinionFeedbackAC.class);
                startActivity(feedbackIntent);
                break;
            case R.id.re_update:
                if (!isLoggedIn) {
                    return;
                }
                if (tvUpdateDot.getVisibility() == View.VISIBLE) {
                    showUpdatePopup();
                } else {
                    ToastUtil.showToast(this, "当前已是最新版本");
                }
                break;
            case R.id.re_user_pro_set:
                Intent agreementIntent = new Intent(context, UserAgreementAC.class);
                agreementIntent.putExtra("TAG", "1");
                startActivity(agreementIntent);
                break;
            case R.id.re_login_out:
                // Asks before logging out; nothing is cleared if the user cancels.
                CancelOkDialog cancelOkDialog = new CancelOkDialog(context, "确定退出登录") {
                    @Override
                    public void onCancelClick() {
                        super.cancel();
                    }

                    @Override
                    public void onOkClick() {
                        super.onOkClick();
                        dismiss();
                        // Removes the push alias using aliasSequence, closes every activity, and
                        // opens MainActivity with isLoginOut set to true.
                        JPushInterface.deleteAlias(context, aliasSequence);
                        Intent intent = new Intent(EnterpriseSetAC.this, MainActivity.class);
                        BaseActivity.finishAllActivities();//退出登录
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLoginOut", true);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        // Clears the saved login data and the matching in-memory fields. The
                        // userId-prefixed message settings are left in place.
                        prefsStore.putValue("user_id", "");
                        prefsStore.putValue("user_name", "");
                        prefsStore.putValue("user_phone", "");
                        prefsStore.putValue("true_name", "");
                        prefsStore.putValue("lock_num", 0);
                        prefsStore.putValue("user_img_path", "");
                        userId = "";
                        userName = "";
                        userPhone = "";
                        trueName = "";
                        userImgPath = "";
                        userAccount = "";
                        lockNum = 0;
                        // Also blanks the stored server addresses and the NetField base strings,
                        // so they must be set again before any request is built from them.
                        prefsStore.putValue("net_address_t", "");
                        prefsStore.putValue("net_address_e", "");
                        prefsStore.putValue("net_address_m", "");
                        prefsStore.putValue("net_address_p", "");
                        prefsStore.putValue("net_address_d", "");
                        NetField.TESTSERVICES = "";
                        NetField.ENTERPRISE = "";
                        NetField.MALL = "";
                        NetField.MALL_PAY = "";
                    }
                };
                cancelOkDialog.show();
                break;
            case R.id.re_cache:
                // Confirm clears the cache through CacheUtils and deletes the yuqidata folder on
                // external storage. The size label is recomputed whether or not the folder
                // deletion succeeded.
                FingerDialog confRemindDialog = new FingerDialog(EnterpriseSetAC.this, "提示", "是否清除缓存", false) {
                    @Override
                    public void onCancel() {
                        super.cancel();
                    }

                    @Override
                    public void onConfirm() {
                        dismiss();
                        CacheUtils.clearCache(EnterpriseSetAC.this);
                        if (CacheUtils.deleteFolder(new File(Environment.getExternalStorageDirectory().getPath() + "/yuqidata"))) {
                            try {
                                String totalCacheSize = CacheUtils.getCacheSize(EnterpriseSetAC.this);
                                tv_num.setText(totalCacheSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String totalCacheSize = CacheUtils.getCacheSize(EnterpriseSetAC.this);
                                tv_num.setText(totalCacheSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                confRemindDialog.setCancelText("否");
                confRemindDialog.setOkText("是");
                confRemindDialog.show();
                break;
        }
    }

    /**
     * Request code 10001 is the one installApk uses when it sends the user to the unknown-sources
     * screen. On RESULT_OK the APK's signature is checked again before the installer starts with a
     * FileProvider URI; any other result shows a toast asking the user to enable the setting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            //安装更新APP跳转
            if (resultCode == RESULT_OK) {
                // apkPath is still the path set by the download thread.
                File target = new File(apkPath);
                if (!isSignedLikeThisApp(target)) {
                    target.delete();
                    ToastUtil.showToast(this, "下载失败");
                    return;
                }
                Uri imageUri = FileProvider.getUriForFile(this, "com.example.dell.xiaoyu.fileProvider", target);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                ToastUtil.showToast(this, "未打开'安装未知来源'开关,无法安装,请打开后重试");
            }
        }
    }

    /**
     * Called when the time picker is cancelled. The user had just turned the switch for
     * currentSwitchType on, so inverting it sets it back to off; nothing is sent to the server.
     */
    @Override
    public void onCancel() {
        if (currentSwitchType == 1) {
            sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
        } else if (currentSwitchType == 2) {
            sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
        } else if (currentSwitchType == 3) {
            sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Adds the shared token to the saved bundle; onRestoreInstanceState here only calls super.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("token", BaseActivity.token);
    }

    /**
     * Refreshes the account-message label from preferences each time the activity becomes visible,
     * unless tokenRestored is set, and needs prefsStore from initView. The label shows the HH:mm
     * window when the status is on and is empty when it is off or no one is logged in.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (tokenRestored) return;
        String notifyText = NotificationManagerCompat.from(context).areNotificationsEnabled() + "111";
        String accountStartTimeSP = prefsStore.getString(userId + "acc_msg_rec_start_at", "00:01:00");
        accountStartTime = accountStartTimeSP;
        // Stored values look like HH:mm:ss, so cutting three characters gives HH:mm, e.g.
        // '08:30:00' becomes '08:30', and the defaults '00:01:00' and '23:59:00' become '00:01'
        // and '23:59'.
        accountStartTime = accountStartTimeSP.substring(0, accountStartTimeSP.length() - 3);
        String accountEndTimeSP = prefsStore.getString(userId + "acc_msg_rec_end_at", "23:59:00");
        accountEndTime = accountEndTimeSP;
        accountEndTime = accountEndTimeSP.substring(0, accountEndTimeSP.length() - 3);
        boolean accountStatus = prefsStore.getBoolean(userId + "account_msg_status", true);
        if (accountStatus) {
            tv_1account_msg.setText(accountStartTime + "-" + accountEndTime);
        } else {
            tv_1account_msg.setText("");
        }
        if (!isLoggedIn) {
            tv_1account_msg.setText("");
        }
    }

    /**
     * Only shows a toast; no login screen is opened.
     */
    private void showLoginPrompt() {
        ToastUtil.showToast(this, "请登录后重试");
    }

    /**
     * Reads the signatures of the downloaded archive and of the installed package. The file passes
     * only if the archive has at least one signature and both arrays are equal element by element
     * in the same order. An unparsable file gives a null archive, and a missing installed package
     * also returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * If the signature check fails, deletes the file and reports failure. Otherwise: below API 24
     * it uses a plain file URI, and from 24 a FileProvider content URI with read permission. From
     * 26 it first checks canRequestPackageInstalls; without it, it opens the unknown-sources
     * screen with request code 10001 so onActivityResult can continue.
     */
    private void installApk() {
        File target = new File(apkPath);
        if (!isSignedLikeThisApp(target)) {
            target.delete();
            ToastUtil.showToast(this, "下载失败");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (!b) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    //注意这个是8.0新API
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, 10001);
                } else {
                    // getUriForFile needs a provider declared with this authority whose paths
                    // cover the apk folder, otherwise it throws.
                    Uri imageUri = FileProvider.getUriForFile(this, "com.example.dell.xiaoyu.fileProvider", target);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            } else {
                Uri imageUri = FileProvider.getUriForFile(this, "com.example.dell.xiaoyu.fileProvider", target);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } else {
            // Below API 24 the file URI goes to the installer directly.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    Uri.fromFile(target),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until the handler sees 100 percent or a failure
     * message.
     */
    private void startDownload() {
        progressDialog = new SeekBarDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadApk();
    }

    /**
     * Builds <external files dir>/apk/app-release.apk and creates the apk folder; every download
     * reuses this one path.
     */
    private String getApkPath() {
        String absolutePath = getExternalFilesDir(null).getAbsolutePath();
        absolutePath = absolutePath + "/apk";
        File file = new File(absolutePath);
        if (!file.exists()) {
            file.mkdir();
        }
        absolutePath = absolutePath + "/app-release.apk";
        return absolutePath;
    }

    /**
     * Asks the server for the latest APK info with type 1 and the login token header. The type-2
     * branch of ResponseCallback reads version_name, tips and version_path, and shows the dot when
     * the installed version is older.
     */
    private void requestUpdateInfo() {
        requestType = 2;
        // NetField.TESTSERVICES is used as a format pattern, with the endpoint path as its single
        // argument.
        String url = String.format(NetField.TESTSERVICES, "download/downloadAPK");
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        com.zhy.http.okhttp.builder.GetBuilder okhttpRequest = com.zhy.http.okhttp.OkHttpUtils.get();
        okhttpRequest.params(params);
        okhttpRequest.addHeader("loginToken", BaseActivity.token);
        okhttpRequest.url(url);
        okhttpRequest.id(100);
        okhttpRequest.build().execute(new ResponseCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_set_ac;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(EnterpriseSetAC.this);
        titlebar.setTvTitle("设置");
        titlebar.setDefaultBackground();
        context = this;
        prefsStore = new PreferenceHelper(EnterpriseSetAC.this, "gestures");

        // Keys are prefixed with userId so each user keeps separate windows; missing keys fall
        // back to 00:01:00 and 23:59:00.
        String accountStartTimeSP = prefsStore.getString(userId + "acc_msg_rec_start_at", "00:01:00");
        accountStartTime = accountStartTimeSP;
        accountStartTime = accountStartTimeSP.substring(0, accountStartTimeSP.length() - 3);
        String accountEndTimeSP = prefsStore.getString(userId + "acc_msg_rec_end_at", "23:59:00");
        accountEndTime = accountEndTimeSP;
        accountEndTime = accountEndTimeSP.substring(0, accountEndTimeSP.length() - 3);

        String deviceStartTimeSP = prefsStore.getString(userId + "dev_msg_rec_start_at", "00:01:00");
        deviceStartTime = deviceStartTimeSP;
        deviceStartTime = deviceStartTimeSP.substring(0, deviceStartTimeSP.length() - 3);
        String deviceEndTimeSP = prefsStore.getString(userId + "dev_msg_rec_end_at", "23:59:00");
        deviceEndTime = deviceEndTimeSP;
        deviceEndTime = deviceEndTimeSP.substring(0, deviceEndTimeSP.length() - 3);

        String lockStartTimeSP = prefsStore.getString(userId + "ops_msg_rec_start_at", "00:01:00");
        lockStartTime = lockStartTimeSP;
        lockStartTime = lockStartTimeSP.substring(0, lockStartTimeSP.length() - 3);
        String lockEndTimeSP = prefsStore.getString(userId + "ops_msg_rec_end_at", "23:59:00");
        lockEndTime = lockEndTimeSP;
        lockEndTime = lockEndTimeSP.substring(0, lockEndTimeSP.length() - 3);

        //根据sp存储数据显示icon
        tv_1account_msg.setText(accountStartTime + "-" + accountEndTime);
        tv_equipment_msg.setText(deviceStartTime + "-" + deviceEndTime);
        tv_lock_msg.setText(lockStartTime + "-" + lockEndTime);
        // Statuses default to on when nothing is stored. No listener is attached yet, so these
        // calls send no request.
        sw_1account_msg.setChecked(prefsStore.getBoolean(userId + "account_msg_status", true));
        sw_equipment_msg.setChecked(prefsStore.getBoolean(userId + "device_msg_status", true));
        sw_lock_msg.setChecked(prefsStore.getBoolean(userId + "lock_operate_msg_status", true));

        // Defaults to 0 when unset, so the switch starts off; any value other than 1 also shows
        // off.
        recommendStatus = prefsStore.getInt(userId + "enable_recommen", 0);
        re_account_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoggedIn) {
                    showLoginPrompt();
                    return;
                }
                Intent intent = new Intent(context, MessageSetAC.class);
                startActivity(intent);
            }
        });

        try {
            String totalCacheSize = CacheUtils.getCacheSize(EnterpriseSetAC.this);
            tv_num.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Login is judged from the unprefixed user_id key, which logout sets to an empty string.
        String savedUserId = prefsStore.getString("user_id", "");
        if (savedUserId.length() != 0) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
            // A logged-out user gets no logout button and an empty account label.
            reLoginOut.setVisibility(View.GONE);
            tv_1account_msg.setText("");
        }

        //检查更新弹窗
        currentVersion = VersionUtils.getVersionName(this);
        tvCurVersion.setText("当前版本V" + currentVersion);
        if (isLoggedIn) {
            requestUpdateInfo();
        }
        setupSwitchListeners();
    }

    @Override
    protected void releaseData() {
    }

    //修改智能推荐开关状态
    private void modifyRecommendStatus(boolean status) {
        // Type 3 makes a successful reply save the state the user gave the switch and show a
        // toast; a failure turns the switch back.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("newStatus", status ? "1" : "0");
        params.put("userId", userId);
        String url = String.format(NetField.TESTSERVICES, "user/modifyRecommenStatus");
        com.zhy.http.okhttp.builder.PostFormBuilder okhttpRequest = com.zhy.http.okhttp.OkHttpUtils.post();
        okhttpRequest.params(params);
        okhttpRequest.addHeader("loginToken", BaseActivity.token);
        okhttpRequest.url(url);
        okhttpRequest.id(100);
        okhttpRequest.build().execute(new ResponseCallback());
    }

    /**
     * Sends one message type's status with its window, and currentSwitchType picks the parameter
     * name. With status '1' the range is kept too: type 2 with 08:00 and 20:00 stores devTimeRange
     * '08:00-20:00' for the success branch. With '0' the times go out empty and the range field
     * keeps its old value.
     */
    public void updateMsgSetting(String status, String beginTime, String endTime) {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        //2.参数操作
        if (currentSwitchType == 1) {
            if (status.equals("1")) {
                accTimeRange = beginTime + "-" + endTime;
            }
            params.put("accountMsgStatus", status);
        } else if (currentSwitchType == 2) {
            if (status.equals("1")) {
                devTimeRange = beginTime + "-" + endTime;
            }
            params.put("deviceMsgStatus", status);
        } else if (currentSwitchType == 3) {
            if (status.equals("1")) {
                opsTimeRange = beginTime + "-" + endTime;
            }
            params.put("lockOperateMsgStatus", status);
        }
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("userId", userId);
        //1.请求
        String url = String.format(NetField.TESTSERVICES, "user/updateInformation?");
        com.zhy.http.okhttp.builder.PostFormBuilder okhttpRequest = com.zhy.http.okhttp.OkHttpUtils.post();
        okhttpRequest.params(params);
        okhttpRequest.addHeader("loginToken", BaseActivity.token);
        okhttpRequest.url(url);
        okhttpRequest.id(100);
        okhttpRequest.build().execute(new ResponseCallback());
    }

    @Override
    public void onTimeSet(TimeRange timeRange) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
        String startTime = mSimpleDateFormat.format(timeRange.getStart().getTime());
        String endTime = mSimpleDateFormat.format(timeRange.getEnd().getTime());
        updateMsgSetting("1", startTime, endTime);
    }

    @Override
    public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

    }

    /**
     * Opens the system app-details screen of this app (getPackageName()), where its notifications
     * are turned on. On API 8 and below it targets the older settings activity by class name
     * instead.
     */
    private void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Handles replies for all three request kinds. It keeps no state of its own and acts on
     * requestType and currentSwitchType as they are when a reply arrives.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call request, Exception e, int id) {
            if (requestType == 1) {
                if (currentSwitchType == 1) {
                    sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                } else if (currentSwitchType == 2) {
                    sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                } else if (currentSwitchType == 3) {
                    sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                }
            } else if (requestType == 3) {
                sw_recommend.setChecked(!sw_recommend.isChecked());
            }
            String errorText = request.toString() + "++++";
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            String responseText = response.toString() + "++++" + id;
            try {
                // A reply missing message, retCode or an object-valued data throws here and is
                // handled in the catch, which rolls back message-setting switches.
                JSONObject object = new JSONObject(response);
                String message = object.getString("message");
                int retCode = object.getInt("retCode");
                JSONObject data = object.getJSONObject("data");
                if (retCode == 200) {
                    if (requestType == 1) {
                        // The server's flag, not the user's tap, decides the final switch state,
                        // which is then saved under the userId-prefixed status key.
                        boolean flag = data.getBoolean("flag");
                        if (currentSwitchType == 1) {
                            sw_1account_msg.setChecked(flag);
                            prefsStore.putValue(userId + "account_msg_status", sw_1account_msg.isChecked());
                            if (!sw_1account_msg.isChecked()) {
                                // Only the account label changes to the off text; the device and
                                // lock labels keep their earlier window when switched off.
                                tv_1account_msg.setText("关闭");
                            } else {
                                tv_1account_msg.setText(accTimeRange);
                                // Splits 'HH:mm-HH:mm' at fixed positions and appends ':00'. For
                                // example '08:30-18:00' saves '08:30:00' and '18:00:00', which
                                // initView and onStart trim back to HH:mm.
                                prefsStore.putValue(userId + "acc_msg_rec_start_at", accTimeRange.substring(0, 5) + ":00");
                                prefsStore.putValue(userId + "acc_msg_rec_end_at", accTimeRange.substring(6, accTimeRange.length()) + ":00");
                            }
                        } else if (currentSwitchType == 2) {
                            sw_equipment_msg.setChecked(flag);
                            prefsStore.putValue(userId + "device_msg_status", sw_equipment_msg.isChecked());
                            if (sw_equipment_msg.isChecked()) {
                                tv_equipment_msg.setText(devTimeRange);
                                prefsStore.putValue(userId + "dev_msg_rec_start_at", devTimeRange.substring(0, 5) + ":00");
                                prefsStore.putValue(userId + "dev_msg_rec_end_at", devTimeRange.substring(6, devTimeRange.length()) + ":00");
                            }
                        } else if (currentSwitchType == 3) {
                            sw_lock_msg.setChecked(flag);
                            prefsStore.putValue(userId + "lock_operate_msg_status", sw_lock_msg.isChecked());
                            if (sw_lock_msg.isChecked()) {
                                tv_lock_msg.setText(opsTimeRange);
                                prefsStore.putValue(userId + "ops_msg_rec_start_at", opsTimeRange.substring(0, 5) + ":00");
                                prefsStore.putValue(userId + "ops_msg_rec_end_at", opsTimeRange.substring(6, opsTimeRange.length()) + ":00");
                            }
                        }
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                    } else if (requestType == 2) {
                        newVersionName = data.getString("version_name");
                        updateTips = data.getString("tips");
                        downloadUrl = data.getString("version_path");
                        String currVersionSp = currentVersion + "," + newVersionName;
                        // Only a negative result shows the dot. Zero or positive leaves it hidden,
                        // so the update row then reports the latest version.
                        int compareResult = VersionUtils.compareVersions(currentVersion, newVersionName);
                        if (compareResult < 0) {
                            tvUpdateDot.setVisibility(View.VISIBLE);
                        }
                    } else if (requestType == 3) {
                        prefsStore.putValue(userId + "enable_recommen", sw_recommend.isChecked() ? 1 : 0);
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                } else {
                    // Any other code: a message-setting request is rolled back with a failure
                    // toast, an update check shows the server message, and a recommendation
                    // request is rolled back without a toast.
                    if (requestType == 1) {
                        Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                        if (currentSwitchType == 1) {
                            sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                        } else if (currentSwitchType == 2) {
                            sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                        } else if (currentSwitchType == 3) {
                            sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                        }
                    } else if (requestType == 2) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else if (requestType == 3) {
                        sw_recommend.setChecked(!sw_recommend.isChecked());
                    }
                }
            } catch (Exception e) {
                // Parsing errors roll back message-setting and recommendation switches; update
                // requests produce only the stack trace.
                if (requestType == 1) {
                    if (currentSwitchType == 1) {
                        sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                    } else if (currentSwitchType == 2) {
                        sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                    } else if (currentSwitchType == 3) {
                        sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                    }
                    Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                } else if (requestType == 3) {
                    sw_recommend.setChecked(!sw_recommend.isChecked());
                }
                e.printStackTrace();
            }
        }
    }
}
