/*
 * Base for the app's screens: onCreate either sends the app back to WelComActivity when saved
 * state holds a token, or inflates getLayoutId(), styles the window, registers the activity in
 * activityStack, binds views with ButterKnife and then calls initView(). onDestroy removes the
 * registration and calls releaseData(), and finishAllActivities() finishes every registered
 * activity. Static fields hold session values shared by all screens in the process. A static
 * timestamp lets dispatchTouchEvent drop a press that comes within 500 ms of the last accepted
 * one.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.dell.xiaoyu.R;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {


    public static ArrayList<Activity> activityStack = new ArrayList<Activity>();//存放启动了的Activity，用于退出时使用；
    /**
     * Static, so there is one value per process, shared by every activity; WelComActivity fills it
     * from preferences, and until then it is an empty string rather than null.
     */
    public static String userId = "";
    public static String userPhone;
    public static String userName;
    public static String trueName;
    public static int masterFlag;
    public static String deviceCode;
    public static int accountType;


    public static String userImgPath;
    public static String companyCode;
    public static int intSettingJ;
    public static int issuedOut;
    public static String stringSettingL;
    public static String employeeCountLabel;
    public static int lockNum;
    public static int multiUnlockStatus;

    public static Boolean boxedFlag;

    public static String statusText = "";

    public static String familyCode;
    public static Map<String, Object> cacheMap;

    public static int intSettingR;
    public static int aliasSequence = 1;

    public static int intSettingT;

    public static ArrayList companyNameList;
    public static ArrayList companyCodeList;

    /**
     * Refilled from the saved instance state in onCreate when the system recreates an activity.
     */
    public static String token;

    /**
     * Per-instance flag; it is true only when this activity was recreated with a saved token and
     * took the redirect branch of onCreate.
     */
    public boolean tokenRestored = false;


    /**
     * Calls finish() on each activity registered in onCreate; each one removes itself from the
     * list in its own onDestroy.
     */
    public static void finishAllActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }


    /**
     * Shared by all activities, so the repeat-press window spans screens: a press in one activity
     * within 500 ms of an accepted press in another is also dropped. It starts at class-load time,
     * so a press in the first 500 ms after that counts as a repeat as well.
     */
    private static long lastTouchTime;

    static {
        String dataDir = Environment.getExternalStorageDirectory() + "/" + "yuqidata";
        lastTouchTime = System.currentTimeMillis();
    }

    // 距上次记录的时间不超过500毫秒时返回true，用于拦截快速重复点击
    public static boolean isDoubleTap() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTouchTime;
        // A dropped press does not move lastTouchTime, so the window is measured from the last
        // accepted press. For example, if a press is accepted at 1000 ms, one at 1300 ms is
        // dropped and one at 1600 ms (diff 600) is accepted. A negative diff, from the clock going
        // back, is accepted.
        if (diff >= 0 && diff <= 500) {
            return true;
        } else {
            lastTouchTime = currentTime;
            return false;
        }
    }

    public static boolean accountMsgStatus;
    public static boolean deviceMsgStatus;
    public static boolean lockOperateMsgStatus;
    public static boolean flagZ;



    public static boolean flagY2;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked; consuming it means no view receives the start of the
        // gesture, so the whole tap is lost.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isDoubleTap()) {
            return true;
        }
        return super.dispatchTouchEvent(event);

    }


    protected abstract void initView();



    protected abstract int getLayoutId();

    protected abstract void releaseData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ArrayList.remove matches by equals, which Activity leaves as identity, so an activity
        // that returned early from onCreate and was never added leaves the list unchanged.
        activityStack.remove(this);
        releaseData();
        // ImmersionBar 3.x releases the activity's bar itself when the activity is destroyed.
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 资源被杀死后重新创建时，获取之前保存的数据
        if (savedInstanceState != null && savedInstanceState.getString("token") != null) {

            // Runs only when the system recreates the activity from saved state that holds a
            // token; the static token is refilled and the app restarts at WelComActivity in a
            // fresh task.
            tokenRestored = true;
            // 恢复之前的数据
            token = savedInstanceState.getString("token");

            if (savedInstanceState.getString("token") != null) {
                Intent intent = new Intent(this, WelComActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Returning here skips setContentView, binding, initView and registration, yet
                // onDestroy still calls releaseData for this instance.
                return;

            }
        }


        // The layout must be set before ButterKnife.bind, which looks the bound views up in it,
        // and bind must come before initView so subclass view fields are non-null there.
        setContentView(getLayoutId());

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.text_hint);
        immersionBar.init();
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        activityStack.add(this);
        ButterKnife.bind(this);
        initView();


    }

    /**
     * Set while the app opens a system page (contacts, settings) so that leaving for it and
     * coming back are not reported as the app going to the background and foreground.
     */
    public static boolean suppressTaskBroadcast;
    /** Picture being replaced by the crop screen: 1 the user's, 2 the company's, 3 the family's. */
    public static int pictureOwner;
    public static String companyName;
    public static int companyDeviceCount;
    public static String enterpriseId;
    public static String enterpriseName;
    public static boolean hasCompanyNumber;
    public static int permissionsEntryType;
    public static String enterpriseTypeName;
    public static String userAccount;
    public static String loginInfo;
    public static String loginExtra;
}
