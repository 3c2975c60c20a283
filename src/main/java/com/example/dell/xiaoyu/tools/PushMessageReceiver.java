/*
 * Receives JPush callbacks for the app. Registration ids and custom messages are re-sent as a
 * local broadcast with action com.jiguang.demo.message, limited to this app's package. When the
 * user opens a notification, its extras JSON is read and the type field picks a screen to start.
 * Three of those types also disconnect the Bluetooth GATT link first. The tag, alias,
 * mobile-number and settings callbacks defer to the JPush base class.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.dell.xiaoyu.ui.Activity.OfficeSupplies.SuppliesApplyDetail;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseDetailAC;
import com.example.dell.xiaoyu.ui.Activity.scence.ScenceDetailAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.AppState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:        自定义JPush message 接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    public PushMessageReceiver() {
    }
    @Override
    public void onRegister(Context context, String registrationId) {
        // setPackage keeps the broadcast inside this app; receivers tell a registration from a
        // message by the rid or msg extra.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("rid", registrationId);
        context.sendBroadcast(intent);
    }
    //接收自定义消息并转发广播
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", customMessage.message);
        context.sendBroadcast(intent);

    }
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {

    }
    //处理点开后的message
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        try {
            // A missing key read with getString or getInt, or extras that are not JSON, throws
            // JSONException; the catch below then skips the rest, so no screen opens. A type that
            // matches no branch also opens nothing.
            JSONObject json = new JSONObject(message.notificationExtras);
            String type = json.getString("type");
            // mWarn, mDevice and mAccount each drop the Bluetooth connection and then open
            // HomeFragmentAC, with a type extra of 1, 2 and 3 respectively.
            if(type.equals("mWarn")){
                disconnectDevice(context);
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                Intent i = new Intent(context, HomeFragmentAC.class);  //打开自定义的Activity
                i.putExtras(bundle);
                // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP
                // finishes any activities above an existing HomeFragmentAC in the task so that
                // instance comes to the front.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }else if(type.equals("mDevice")){
                disconnectDevice(context);
                Bundle bundle = new Bundle();
                bundle.putString("type","2");
                Intent i = new Intent(context, HomeFragmentAC.class);  //打开自定义的Activity
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }else if(type.equals("mAccount")){
                disconnectDevice(context);
                Bundle bundle = new Bundle();
                bundle.putString("type","3");
                Intent i = new Intent(context, HomeFragmentAC.class);  //打开自定义的Activity
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }else if(type.equals("place")){
                String placeId = json.getString("placeId");
                // Ids starting with CP go to the enterprise screen, with AppState.enterpriseFlag
                // reset to 0 before launch; for example, CP123 opens EnterpriseDetailAC and S45
                // opens ScenceDetailAC.
                if(placeId.startsWith("CP")){
                    Intent intent = new Intent(context, EnterpriseDetailAC.class);
                    AppState.enterpriseFlag = 0;
                    intent.putExtra("placeId",placeId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                }else{
                    Intent intent = new Intent(context, ScenceDetailAC.class);
                    intent.putExtra("placeId",placeId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }else if(type.equals("itemStorage")){
                String targetId = json.getString("targetId");
                if(targetId!=null){
                    Intent intent = new Intent(context, ArticleDetailAC.class);
                    intent.putExtra("targetId", targetId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

            }else if(type.equals("mRecordInfo")){
                // recordId is sent as an int extra, so the receiving screen must read it with an
                // int getter.
                int recordId = json.getInt("recordId");
                int isAdmin = json.getInt("isAdmin");
                Intent intent = new Intent(context, SuppliesApplyDetail.class);
                // placeCode and master=true are added only when isAdmin is 1; placeCode must then
                // be present, or the JSONException aborts the launch.
                if(isAdmin == 1){ //管理员进入详情
                    intent.putExtra("placeCode", json.getString("placeCode"));
                    intent.putExtra("master",true);
                }
                intent.putExtra("recordId", recordId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }else if(type.equals("placeItemStorage")){
                // targetCode is required here too; if it is missing, getString throws before the
                // intent is built.
                String targetId = json.getString("targetId");
                String targetCode = json.getString("targetCode");
                if(targetId!=null){
                    Intent intent = new Intent(context, ArticleDetailAC.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("targetCode", targetCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

            }
        } catch (JSONException e) {

        }

    }

    /**
     * Looks the GATT profile up twice and disconnects only if a non-null instance comes back.
     */
    private void disconnectDevice(Context context){  //关闭蓝牙连接
        if(BleGattProfile.getInstance(context)!=null){
            BleGattProfile.getInstance(context).disconnect();
        }
    }
    //点击通知动作
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // Reads the action extra attached to the tapped notification button, and returns when it
        // is absent.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            return;
        }

        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);

    }


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);

    }

    @Override
    public void onConnected(Context context, boolean b) {

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
