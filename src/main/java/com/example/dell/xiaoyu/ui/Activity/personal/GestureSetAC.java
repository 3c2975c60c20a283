/*
 * Lets the user turn a gesture password on or off and open the gesture creation screen to change
 * it. isFromCloud, read from the launching intent, picks one of two preference key pairs, each
 * prefixed with userId, so cloud and local gestures are stored apart. onResume rereads the enabled
 * flag to set the switch and hide the change row. Pressing the switch either starts creation for a
 * result or clears the stored flag and gesture.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.CreateGestureActivity;

// 手势密码主页面
public class GestureSetAC extends BaseActivity {
    @BindView(R.id.sw_update_gesture) Switch swUpdateGesture;
    @BindView(R.id.re_update_gesture) RelativeLayout reUpdateGesture;
    /**
     * Forwarded to CreateGestureActivity so it stores the gesture under the matching key pair.
     */
    private boolean isFromCloud;
    private PreferenceHelper spHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_set;
    }
    /**
     * 点击事件
     * @param view
     */
    @OnClick({R.id.gesture_back, R.id.re_update_gesture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gesture_back:
                finish();
                break;
            case R.id.re_update_gesture:
                // Started without asking for a result, so onActivityResult is not reached from
                // this row; onResume refreshes the switch instead.
                Intent intent = new Intent(GestureSetAC.this, CreateGestureActivity.class);
                intent.putExtra("isFromCloud",isFromCloud);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * 返回事件监听
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; the switch listener is the only place here that starts an
        // activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result means the gesture was not created, so the switch goes back to off.
        if(resultCode == RESULT_CANCELED){
            swUpdateGesture.setChecked(false);
        } else if(resultCode == RESULT_OK){
            reUpdateGesture.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 继续页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on each resume. The switch listener uses this helper, and a press can only
        // arrive after onResume has run.
        spHelper = new PreferenceHelper(GestureSetAC.this,"gestures");
        boolean gestureEnable;
        if(isFromCloud){
            gestureEnable = spHelper.getBoolean(userId + "isremembercloud",false);
        }else{
            gestureEnable = spHelper.getBoolean(userId + "isremember",false);
        }

        swUpdateGesture.setChecked(gestureEnable);
        // This only hides the row; when the gesture is enabled, the row keeps whatever visibility
        // it already has.
        if(!gestureEnable){
            reUpdateGesture.setVisibility(View.GONE);
        }
    }
    /**
     * 资源回收
     */
    @Override
    protected void releaseData() {

    }
    /**
     * 初始化
     */
    @Override
    protected void initView() {
        // 云端和本地的手势密码分开保存
        isFromCloud = getIntent().getBooleanExtra("isFromCloud",false);
        swUpdateGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked in onResume and onActivityResult also fires this listener. Ignoring
                // changes that are not presses keeps those calls from starting creation or wiping
                // the stored gesture.
                if(!buttonView.isPressed()){
                    return;
                }
                if(isChecked){
                    Intent intent = new Intent(GestureSetAC.this, CreateGestureActivity.class);
                    intent.putExtra("isFromCloud",isFromCloud);
                    startActivityForResult(intent,1);
                }else {
                    // Turning the switch off clears both the flag and the stored gesture, which is
                    // set to an empty string, for the key pair chosen by isFromCloud.
                    if(isFromCloud){
                        spHelper.putValue(userId+"isremembercloud",false);
                        spHelper.putValue(userId+"gestureCloud","");
                    }else{
                        spHelper.putValue(userId+"isremember",false);
                        spHelper.putValue(userId+"gesture","");
                    }

                    reUpdateGesture.setVisibility(View.GONE);
                }
            }
        });
    }

}
