package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceEquipmentAdmin;
import com.example.dell.xiaoyu.bean.LockData;
import com.example.dell.xiaoyu.bean.LockDeviceEquipment;
import com.example.dell.xiaoyu.bean.LockDeviceEquipmentGrantor;
import com.example.dell.xiaoyu.bean.LockExpired;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.UserListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能: 设备信息界面 相关方法
 */

public class LockInformationAC extends BaseActivity {

    @BindView(R.id.lock)
    ImageView lock;
    @BindView(R.id.deviceEquipment)
    ImageView deviceEquipment;
    @BindView(R.id.tv_lock_state)
    TextView tv_lock_state;
    @BindView(R.id.tv_lock_electricity)
    TextView tv_lock_electricity;
    @BindView(R.id.tv_lock_fingerprint)
    TextView tv_lock_fingerprint;
    @BindView(R.id.tv_new_user)
    TextView tv_new_user;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_user_multi_num)
    TextView tv_user_multi_num;
    @BindView(R.id.img_lock_electricity)
    ImageView img_lock_electricity;
    @BindView(R.id.iv_y01w_electricity)
    ImageView iv_y01w_electricity;
    @BindView(R.id.img_lock_fingerprint)
    ImageView img_lock_fingerprint;
    @BindView(R.id.set)
    LinearLayout set;
    @BindView(R.id.record)
    LinearLayout record;
    @BindView(R.id.opRecordTitle)
    TextView opRecordTitle;
    @BindView(R.id.opRecordDate)
    TextView opRecordDate;
    private RecyclerView recyclerView;
    private UserListAdapter userAdapter;
    @BindView(R.id.img1_view)
    View img1_view;
    @BindView(R.id.img1)
    LinearLayout img1;
    @BindView(R.id.openLockTv)
    Button openLockTv;
    @BindView(R.id.more_ll)
    LinearLayout more_ll;
    @BindView(R.id.singleModeLayout)
    LinearLayout singleModeLayout;
    @BindView(R.id.multiModeLayout)
    LinearLayout multiModeLayout;
    @BindView(R.id.multiModeSetting)
    TextView multiModeSetting;
    //y05b
    @BindView(R.id.ll_y05b_ble_state)
    LinearLayout y05b_ble_state_ll;
    @BindView(R.id.llFingerArticle)
    LinearLayout llFingerArticle;
    @BindView(R.id.llFingerBle)
    LinearLayout llFingerBle;
    @BindView(R.id.llFingerMem)
    LinearLayout llFingerMem;
    @BindView(R.id.llMem)
    LinearLayout llMem;
    @BindView(R.id.llPwdMem)
    LinearLayout llPwdMem;
    @BindView(R.id.llSeat)
    LinearLayout llSeat;
    @BindView(R.id.llColorLight)
    LinearLayout llColorLight;
    @BindView(R.id.llConnectionTips22)
    LinearLayout llConnectionTips22;
    @BindView(R.id.llFinger)
    LinearLayout llFinger;
    //y01w
    @BindView(R.id.ll_y01w_electricity)
    LinearLayout ll_y01w_electricity;
    @BindView(R.id.tv_y01w_electricity)
    TextView tv_y01w_electricity;

    private LockDeviceEquipment lockDevice;
    private LockDeviceEquipmentGrantor grantor;
    private DeviceEquipmentAdmin adminDevice;
    private LockData lockData;
    private LockExpired lockExpired;
    private String lockModel;
    private int deviceType, loadState;
    private String imageUrl;
    private Context context22;
    private ArrayList pendingList;

    public static int  adminLockCount;
    private int lockState = 0;

    private ArrayList<HashMap<String, Object>> dataList;


    /**
     * Full user list from the last refresh, kept before the list shown on screen is cut to five
     * rows.
     */
    private ArrayList<HashMap<String, Object>> allUserItems = new ArrayList<>();

    /**
     * 控制 是否屏蔽切换用户的点击操作
     */
    private boolean clickBlocked = false;

    /**
     * 为true时不刷新电量显示
     */
    private boolean electricityShown = false;

    /**
     * Redraws the whole device panel and the user list from lockDevice, lockData, grantor and
     * adminDevice. lockDevice, lockData, grantor, lockModel, imageUrl and dataList must be
     * non-null before calling. adminDevice may be null.
     */
    public void refreshLockInfo() {

        String test234 = pendingList + "";

        //面板显示
        if (TextUtils.isEmpty(lockDevice.getOperational_time())) {
            opRecordTitle.setText("暂无记录");
            opRecordDate.setText("");
        } else {
            if (lockDevice.getLock_status().equals("1")) {
                opRecordTitle.setText("上次开锁");
            } else {
                opRecordTitle.setText("上次关锁");
            }
            opRecordDate.setText(DateUtils.formatIsoToDateTime(lockDevice.getOperational_time()));
        }

        //判断设备型号
        if (lockModel.equals("Y03B")) {
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock2);
            }
            AppState.stringM = "Y03B";

        } else if (lockModel.equals("Y03L")) {
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock2);
            }
            AppState.stringM = "Y03L";
        } else if (lockModel.equals("Y02B")) {
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock3);
            }
            AppState.stringM = "Y02B";
        } else if (lockModel.equals("Y06")){
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock9);
            }
            AppState.stringM = "Y06";

        } else if (lockModel.equals("Y04L") || lockModel.equals("Y04B")){
            //y04B型号
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock4);
            }
            // Y04L and Y04B hide the img1 row and its divider.
            img1.setVisibility(View.GONE);
            img1_view.setVisibility(View.GONE);

            AppState.stringM = lockModel;
        } else if(lockModel.equals("Y05")|| lockModel.equals("Y05A")|| lockModel.equals("Y01A") || lockModel.equals("Y01W")|| lockModel.equals("Y01P")){
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                if(lockModel.equals("Y01A") || lockModel.equals("Y01P")){
                    lock.setImageResource(R.drawable.img_new_lock7);
                }else if(lockModel.equals("Y01W")){
                    lock.setImageResource(R.drawable.img_new_lock8);
                }else {
                    lock.setImageResource(R.drawable.img_new_lock5);
                }
            }
            // The password-lock models share this panel. The Bluetooth-finger row is hidden and
            // the finger-memory row is shown.
            showPasswordLockUi();
            //设置面板
            llFingerBle.setVisibility(View.GONE);
            llFingerMem.setVisibility(View.VISIBLE);
            if(lockModel.equals("Y01W")){
                ll_y01w_electricity.setVisibility(View.VISIBLE);
                // Battery icon buckets: exactly 100 uses e100, then steps of ten down to 20, and
                // below 20 uses e0. For example, 85 shows e80 and 15 shows e0.
                if (lockDevice.getElectricity_ratio() == 100) {
                    iv_y01w_electricity.setImageResource(R.drawable.e100);
                } else if (lockDevice.getElectricity_ratio() >= 90) {
                    iv_y01w_electricity.setImageResource(R.drawable.e90);
                } else if (lockDevice.getElectricity_ratio() >= 80) {
                    iv_y01w_electricity.setImageResource(R.drawable.e80);
                } else if (lockDevice.getElectricity_ratio() >= 70) {
                    iv_y01w_electricity.setImageResource(R.drawable.e70);
                } else if (lockDevice.getElectricity_ratio() >= 70) {
                    iv_y01w_electricity.setImageResource(R.drawable.e70);
                } else if (lockDevice.getElectricity_ratio() >= 60) {
                    iv_y01w_electricity.setImageResource(R.drawable.e60);
                } else if (lockDevice.getElectricity_ratio() >= 50) {
                    iv_y01w_electricity.setImageResource(R.drawable.e50);
                } else if (lockDevice.getElectricity_ratio() >= 40) {
                    iv_y01w_electricity.setImageResource(R.drawable.e40);
                } else if (lockDevice.getElectricity_ratio() >= 30) {
                    iv_y01w_electricity.setImageResource(R.drawable.e30);
                } else if (lockDevice.getElectricity_ratio() >= 20) {
                    iv_y01w_electricity.setImageResource(R.drawable.e20);
                } else if (lockDevice.getElectricity_ratio() < 20) {
                    iv_y01w_electricity.setImageResource(R.drawable.e0);
                }
                tv_y01w_electricity.setText(lockDevice.getElectricity_ratio()+"%");
            }
            if (BaseActivity.intSettingE != 1) {
                y05b_ble_state_ll.setVisibility(View.GONE);
            } else {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            }
            AppState.stringN = lockModel;
        }else if(lockModel.equals("Y05B")|| lockModel.equals("Y05C")|| lockModel.equals("Y05D")){
            //y05b型号
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock6);
            }
            showPasswordLockUi();
            //设置面板
            llFingerBle.setVisibility(View.GONE);
            llFingerMem.setVisibility(View.VISIBLE);
            if (BaseActivity.intSettingE != 1) {
                y05b_ble_state_ll.setVisibility(View.GONE);
            } else {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            }
            AppState.stringN = lockModel;
        } else if (lockModel.equals("Y05U")){
            //设备图片显示
            if(!imageUrl.contains("default")){
                loadLockImage();
            }else {
                lock.setImageResource(R.drawable.img_new_lock6);
            }
            showPasswordLockUi();
            //设置面板
            AppState.flagO = false;
            llFingerBle.setVisibility(View.GONE);
            llSeat.setVisibility(View.GONE);
            if (BaseActivity.intSettingE == 1) {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            } else {
                y05b_ble_state_ll.setVisibility(View.VISIBLE);
            }
            llFingerArticle.setVisibility(View.VISIBLE);
            llMem.setVisibility(View.VISIBLE);
            llFingerMem.setVisibility(View.VISIBLE);
            AppState.flagP = true;
            AppState.flagO = false;
            AppState.stringN = lockModel;
        }

        //设备开关状态图片显示
        if (lockDevice.getOpen_status() == 2) {
            tv_lock_state.setText("已开锁");
            deviceEquipment.setImageResource(R.drawable.main_lock_on1);
            lockState = 1;
        } else if (lockDevice.getOpen_status() == 1) {
            tv_lock_state.setText("已关锁");
            deviceEquipment.setImageResource(R.drawable.main_lock_off1);
            lockState = 0;
        }

        //设备电量显示
        String test = lockDevice.getElectricity_ratio() + "";
        // Once electricityShown is true, the battery icon and text keep their current values and
        // are not overwritten from lockDevice.
        if (electricityShown == false) {
            if (lockDevice.getElectricity_ratio() == 100) {
                img_lock_electricity.setImageResource(R.drawable.e100);
            } else if (lockDevice.getElectricity_ratio() >= 90) {
                img_lock_electricity.setImageResource(R.drawable.e90);
            } else if (lockDevice.getElectricity_ratio() >= 80) {
                img_lock_electricity.setImageResource(R.drawable.e80);
            } else if (lockDevice.getElectricity_ratio() >= 70) {
                img_lock_electricity.setImageResource(R.drawable.e70);
            } else if (lockDevice.getElectricity_ratio() >= 70) {
                img_lock_electricity.setImageResource(R.drawable.e70);
            } else if (lockDevice.getElectricity_ratio() >= 60) {
                img_lock_electricity.setImageResource(R.drawable.e60);
            } else if (lockDevice.getElectricity_ratio() >= 50) {
                img_lock_electricity.setImageResource(R.drawable.e50);
            } else if (lockDevice.getElectricity_ratio() >= 40) {
                img_lock_electricity.setImageResource(R.drawable.e40);
            } else if (lockDevice.getElectricity_ratio() >= 30) {
                img_lock_electricity.setImageResource(R.drawable.e30);
            } else if (lockDevice.getElectricity_ratio() >= 20) {
                img_lock_electricity.setImageResource(R.drawable.e20);
            } else if (lockDevice.getElectricity_ratio() < 20) {
                img_lock_electricity.setImageResource(R.drawable.e0);
            }
            tv_lock_electricity.setText(lockDevice.getElectricity_ratio() + "%");
        }

        //指模显示
        tv_lock_fingerprint.setText(lockDevice.getFingerprint_num() + "/" + lockDevice.getFingerprint_total_num());
        // The finger icon turns red only when both used and total counts are 100.
        if (lockDevice.getFingerprint_num() == 100 && lockDevice.getFingerprint_total_num() == 100) {
            img_lock_fingerprint.setImageResource(R.drawable.iv_finger_red);
        }

        //多权限识别
        if (BaseActivity.intSettingE == 3 && grantor.getUser_type() == 3) {
            if (grantor.getLock_num() > 0) {
                openLockTv.setEnabled(false);
                openLockTv.setAlpha(0.5f);
            }
        }

        //当前用户权限显示
        if (lockData.getMaster() == 1) {
            set.setVisibility(View.VISIBLE);
            record.setVisibility(View.VISIBLE);
            tv_new_user.setVisibility(View.VISIBLE);
        } else if (lockData.getMaster() == 2) {
            tv_new_user.setVisibility(View.VISIBLE);
        } else if (lockData.getMaster() == 3) {
            tv_new_user.setVisibility(View.GONE);
            multiModeSetting.setVisibility(View.GONE);
            more_ll.setVisibility(View.GONE);
        }

        //单设备/多设备模式切换
        if (deviceType > 1) {
            singleModeLayout.setVisibility(View.GONE);
            multiModeLayout.setVisibility(View.VISIBLE);
            more_ll.setVisibility(View.GONE);
            openLockTv.setVisibility(View.GONE);
        } else {
            singleModeLayout.setVisibility(View.VISIBLE);
            multiModeLayout.setVisibility(View.GONE);
            openLockTv.setVisibility(View.VISIBLE);
        }

        // These password-lock models never show the open button, whatever the mode. For master 3
        // they show the finger and Bluetooth rows and hide the password-memory, light and seat
        // rows.
        if(lockModel.equals("Y01W") || lockModel.equals("Y01A")|| lockModel.equals("Y05") || lockModel.equals("Y05A")|| lockModel.equals("Y05B")|| lockModel.equals("Y05U") || lockModel.equals("Y05C") || lockModel.equals("Y05D") || lockModel.equals("Y01P")){
            openLockTv.setVisibility(View.GONE);
            if(lockData.getMaster() == 3){
                llFinger.setVisibility(View.VISIBLE);
                llFingerArticle.setVisibility(View.GONE);
                llFingerBle.setVisibility(View.VISIBLE);
                llPwdMem.setVisibility(View.GONE);
                llColorLight.setVisibility(View.GONE);
                llConnectionTips22.setVisibility(View.VISIBLE);
                llSeat.setVisibility(View.GONE);
            }
        }
        // Each refresh builds one row per user. Row 0 is the current user, then every not-expired
        // grant, then every expired grant. For example, 3 not-expired and 2 expired gives nodeSize
        // 6: row 0 is self, rows 1 to 3 are not expired, rows 4 and 5 are expired.
        int nodeSize = 1 + lockData.getExpired().size() + lockData.getNotExpired().size();
        dataList.clear();
        // index1 walks getNotExpired() and index2 walks getExpired(). Each advances only in its
        // own branch, so the two lists stay in order without extra offset arithmetic.
        int index1 = 0, index2 = 0;
        for (int i = 0; i < nodeSize; i++) {
            HashMap<String, Object> node = new HashMap<>();
            if (i == 0) {
                // In multi-device mode, a current user whose unlock_required is -1 or -2 gets no
                // row at all, so dataList then starts with the first not-expired grant.
                if (deviceType > 1 && (grantor.getUnlock_required() == -1 || grantor.getUnlock_required() == -2)) {
                    continue;
                } else {
                    node.put("click_id", BaseActivity.userId);
                    node.put("mobile_phone", BaseActivity.stringSettingB);
                    node.put("user_name", grantor.getTrue_name());
                    node.put("user_img",grantor.getUser_head_img());
                    if (BaseActivity.intSettingE == 1) {
                        node.put("Itemtext", "主管理员");
                        // adminLockCount is static and outlives this screen. It is reset to 0 for
                        // role 1 and set from the grantor for role 2, and left as is for role 3.
                        adminLockCount = 0;
                    } else if (BaseActivity.intSettingE == 2) {
                        node.put("Itemtext", "管理员");
                        //收到的权限
                        node.put("user_type", grantor.getUser_type());
                        node.put("weekly_setup", grantor.getWeekly_setup());
                        node.put("begin_time", grantor.getBegin_time());
                        node.put("end_time", grantor.getEnd_time());
                        node.put("lockNum", grantor.getLock_num());
                        adminLockCount = grantor.getLock_num();
                    } else if (BaseActivity.intSettingE == 3) {
                        node.put("Itemtext", "成员");
                        //收到的权限
                        node.put("user_type", grantor.getUser_type());
                        node.put("weekly_setup", grantor.getWeekly_setup());
                        node.put("begin_time", grantor.getBegin_time());
                        node.put("end_time", grantor.getEnd_time());
                        node.put("lockNum", grantor.getLock_num());
                    }
                    // "required" is only stored in multi-device mode, and the later filter depends
                    // on it there.
                    if (deviceType > 1) {
                        node.put("required", grantor.getUnlock_required());
                    }
                    node.put("departmentName", grantor.getDepartment_name());
                    node.put("department_id", grantor.getDepartment_id());
                    node.put("family_code", grantor.getFamily_code());
                    node.put("expired",  0 );
                }
            } else if (i < lockData.getNotExpired().size() + 1) {
                node.put("click_id", lockData.getNotExpired().get(index1).getUser_id());
                node.put("mobile_phone", lockData.getNotExpired().get(index1).getMobile_phone());
                node.put("user_name", lockData.getNotExpired().get(index1).getTrue_name());
                node.put("user_img",lockData.getNotExpired().get(index1).getUser_head_img());
                if (lockData.getNotExpired().get(index1).getWith_grants() == 0) {
                    node.put("Itemtext", "成员");
                } else if (lockData.getNotExpired().get(index1).getWith_grants() == 1) {
                    node.put("Itemtext", "管理员");
                }
                if (deviceType > 1) {
                    node.put("required", lockData.getNotExpired().get(index1).getUnlock_required());
                }
                node.put("departmentName", lockData.getNotExpired().get(index1).getDepartment_name());
                node.put("department_id", lockData.getNotExpired().get(index1).getDepartment_id());
                node.put("family_code", lockData.getNotExpired().get(index1).getFamily_code());
                node.put("user_type", lockData.getNotExpired().get(index1).getUser_type());
                node.put("weekly_setup", lockData.getNotExpired().get(index1).getWeekly_setup());
                node.put("begin_time", lockData.getNotExpired().get(index1).getBegin_time());
                node.put("end_time", lockData.getNotExpired().get(index1).getEnd_time());
                node.put("lockNum", lockData.getNotExpired().get(index1).getLockNum());

                index1++;
                node.put("expired",  0 );
            } else {
                node.put("click_id", lockData.getExpired().get(index2).getUser_id());
                node.put("mobile_phone", lockData.getExpired().get(index2).getMobile_phone());
                node.put("user_name", lockData.getExpired().get(index2).getTrue_name());
                node.put("user_img",lockData.getExpired().get(index2).getUser_head_img());
                if (lockData.getExpired().get(index2).getWith_grants() == 0) {
                    node.put("Itemtext", "成员");
                } else if (lockData.getExpired().get(index2).getWith_grants() == 1) {
                    node.put("Itemtext", "管理员");
                }
                if (deviceType > 1) {
                    node.put("required", lockData.getExpired().get(index2).getUnlock_required());
                }
                node.put("departmentName", lockData.getExpired().get(index2).getDepartment_name());
                node.put("department_id", lockData.getExpired().get(index2).getDepartment_id());
                node.put("family_code", lockData.getExpired().get(index2).getFamily_code());
                node.put("user_type", lockData.getExpired().get(index2).getUser_type());
                node.put("weekly_setup", lockData.getExpired().get(index2).getWeekly_setup());
                node.put("begin_time", lockData.getExpired().get(index2).getBegin_time());
                node.put("end_time", lockData.getExpired().get(index2).getEnd_time());
                node.put("lockNum", lockData.getExpired().get(index2).getLockNum());

                index2++;
                node.put("expired",  1 );
            }
            dataList.add(node);
        }
        if (adminDevice != null) {
            HashMap<String, Object> node = new HashMap<>();
            node.put("click_id", adminDevice.getUser_id());
            node.put("mobile_phone", adminDevice.getMobile_phone());
            node.put("user_name", adminDevice.getTrue_name());
            node.put("user_img", adminDevice.getUser_head_img());
            node.put("Itemtext", "主管理员");
            node.put("departmentName", adminDevice.getDepartment_name());
            node.put("expired",  0 );
            if (deviceType > 1) {
                node.put("required", adminDevice.getUnlock_required());
            }
            // The main admin row is added after the loop at index 0, ahead of the current user's
            // row.
            dataList.add(0, node);
        }
        //管理员置顶
        if (BaseActivity.intSettingE != 3 && deviceType <= 1) {
            ArrayList<HashMap<String, Object>> tempList = new ArrayList<>();
            // The loop runs backwards so that remove(i) never shifts an index not yet visited. As
            // a result, tempList holds the admins in reverse of their earlier order.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).get("Itemtext").toString().equals("管理员")) {
                    tempList.add(dataList.get(i));
                    dataList.remove(i);
                }
            }
            if (tempList.size() > 0) {
                // Inserting at 1 keeps whatever is at index 0 (main admin or self) first.
                dataList.addAll(1, tempList);
            }
        }
        //多设备时人数排除required为-1的用户
        if (deviceType <= 1) {
            tv_user_num.setText(String.format("%s人", dataList.size()));
        } else {
            // The "required" key is only put when deviceType > 1, which is exactly this branch.
            // Rows with required -1 are dropped from both the count and the list.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).get("required").toString().equals("-1")) {
                    dataList.remove(i);
                }
            }
            tv_user_multi_num.setText(String.format("%s人", dataList.size()));
        }
        recyclerView = findViewById(R.id.my_recycler_view);

        // 处理其他锁的用户列表只显示5个
        if (!lockModel.equals("Y05")) {
            allUserItems.clear();
            allUserItems.addAll(dataList);
            // For example, 8 users: allUserItems keeps all 8 and dataList keeps the first 5 in
            // their sorted order.
            if (dataList.size() > 5) {
                dataList.clear();
                for (int i = 0; i < 5; i++) {
                    dataList.add(allUserItems.get(i));
                }
            }
        }

        // A new adapter and click listener are created on every refresh, so the listener always
        // sees the current grantor, deviceType and loadState.
        userAdapter = new UserListAdapter(this, dataList);
        recyclerView.setAdapter(userAdapter);
        //实例化LinearLayoutManager对象
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //将滚动方向设置为橫向
        linearLayoutManager.k(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        userAdapter.setOnUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(HashMap<String, Object> item) {
                // loadState 2 means the data load failed. In that case no user detail page is
                // opened and a toast asks for a refresh instead.
                if(loadState == 2){
                    Toast.makeText(context22, "数据获取失败，请刷新此页面", Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (clickBlocked) {
                    return;
                }

                Intent intent = new Intent(LockInformationAC.this, AmUserInformationAC.class);
                Bundle bundle = new Bundle();
                bundle.putString("click_id", item.get("click_id").toString());
                // The expired flag is passed inverted. A row stored with expired 0 is sent as 1,
                // and any other value is sent as 0.
                if(item.get("expired").toString().equals("0")){
                    bundle.putInt("expired",  1 );
                }else {
                    bundle.putInt("expired",  0 );
                }
                bundle.putString("user_name", item.get("user_name").toString());
                bundle.putString("mobile_phone", item.get("mobile_phone").toString());
                // Only self, grants and the main admin row set user_img, and lockNum,
                // department_id and family_code are absent on some rows. These null checks keep a
                // missing key out of the bundle.
                if (item.get("user_img") != null) {
                    bundle.putString("user_img", item.get("user_img").toString());
                }
                if (item.get("lockNum") != null) {
                    // lockNum is stored as the value from the bean and parsed back from its string
                    // form here.
                    bundle.putInt("lock_num", Integer.parseInt(item.get("lockNum").toString()));
                }
                if (item.get("departmentName") != null) {//部门
                    bundle.putString("department_name", item.get("departmentName").toString());
                }
                if (item.get("department_id") != null) {
                    bundle.putString("department_id", item.get("department_id").toString());
                }
                if (item.get("family_code") != null) {
                    bundle.putString("family_code", item.get("family_code").toString());
                }
                // isAdmin is set when the tapped row is the grantor's own user id and the current
                // role value is 2.
                if (BaseActivity.intSettingE == 2 && item.get("click_id").toString().equals(grantor.getUser_id())){
                    bundle.putBoolean("isAdmin", true);
                }

                // isOtherManager marks any row labelled 管理员 while the current role value is 2,
                // which includes the user's own row if it carries that label.
                if(BaseActivity.intSettingE == 2 && item.get("Itemtext").toString().equals("管理员")){
                    bundle.putBoolean("isOtherManager", true);
                }

                bundle.putBoolean("isMulti", deviceType > 1); // 单双控/多控模式

                // Only a row whose label is 解密 is treated as encrypted. It also carries the
                // grantor's name and the stored phone.
                if(item.get("Itemtext").toString().equals("解密")) {
                    bundle.putBoolean("isEncrypt", true);
                    bundle.putString("admin_user_name", grantor.getTrue_name());
                    bundle.putString("admin_mobile_phone", BaseActivity.stringSettingB);
                } else {
                    bundle.putBoolean("isEncrypt", false);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


}
