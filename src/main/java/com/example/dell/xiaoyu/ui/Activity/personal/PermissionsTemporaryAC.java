/*
 * Lets the user pick a temporary access window and an allowed open count, then hands them back
 * through static fields on AddUserAC. initView fills both time labels from AddUserAC's stored
 * strings or from the current time. It sets the static timeRangeMode to 2 when a begin time was
 * preset and to 1 otherwise, and builds the count choices from LockInformationAC.adminLockCount.
 * UserPermissions handles the clicks, and its date pickers check picks with isInPermissionRange,
 * which reads timeRangeMode, so initView must run first. Confirming writes the labels back with
 * seconds appended and ends with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add user: set temporary permissions.
 */
public class PermissionsTemporaryAC extends BaseActivity {

    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_open_num)
    TextView tvOpenNum;

    /**
     * One dialog is reused for both time labels; each click sets its title, type and sure-listener
     * again before showing it.
     */
    private com.codbking.widget.DatePickDialog timePicker;
    //开门次数
    private int openNumValue;
    /**
     * Maps each picker label to its count, looked up with the label the options picker selects.
     */
    private Map<String,Integer> openNumMap = new HashMap<>();
    /**
     * Picker labels in display order; the options picker's index selects from this list.
     */
    private List<String> openNumLabels = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.permissions_temporary_ac;
    }

    @Override
    protected void initView() {
        timePicker = new DatePickDialog(this);
        // Reset first because the field is static and would otherwise keep the value left by an
        // earlier screen.
        timeRangeMode = 0;


        // A non-empty begin time becomes the lower limit. It is cut to its first sixteen
        // characters ("yyyy-MM-dd HH:mm") for display.
        if(AddUserAC.beginTime.length()!=0){
            //  初始化开始时间
            beginTimeLimit = AddUserAC.beginTime;
            // Math.min keeps a shorter stored string from throwing; a stored value ending in ":00"
            // loses its seconds here, and tv_ok adds them back.
            beginTimeLimit = beginTimeLimit.substring(0,Math.min(16,beginTimeLimit.length()));
            tv_begin_time.setText(beginTimeLimit);
            // Mode 2: begin picks are range-checked against this preset window.
            timeRangeMode = 2;
        }else{
            Date dt = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // With no preset, the current minute becomes the lower limit for end picks.
            beginTimeLimit = simpleDateFormat.format(dt);
            tv_begin_time.setText(beginTimeLimit);
            // Mode 1: begin picks are not range-checked, and a begin later than the shown end
            // moves the end to 23:59 of that day.
            timeRangeMode = 1;
        }

        if(AddUserAC.endTime.length()!=0){
            //   初始化结束时间
            endTimeLimit = AddUserAC.endTime;
            // Cut to minute resolution like the begin limit, so both parse with "yyyy-MM-dd
            // HH:mm".
            endTimeLimit = endTimeLimit.substring(0,Math.min(16,endTimeLimit.length()));
            tv_end_time.setText(endTimeLimit);
        }else{
            Date dt = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            endTimeLimit = simpleDateFormat.format(dt);
            // Default end is the last minute of today, so a 09:30 start gets an end of 23:59 on
            // the same day.
            endTimeLimit+=(" 23:59");
            tv_end_time.setText(endTimeLimit);
        }
//次数
        openNumValue = LockInformationAC.adminLockCount;
        // Cases have no break: entry at the admin count N falls through every lower case, and each
        // label is inserted at index 0. For N = 3 the list becomes ["1次","2次","3次"]. Entry at 0
        // walks all ten counts and then prepends "不限次数". A count outside 0 to 10 matches no case
        // and leaves both collections empty.
        switch (LockInformationAC.adminLockCount){
            case 0:
                openNumMap.put("不限次数",0);
            case 10:
                openNumMap.put("10次",10);
                openNumLabels.add(0,"10次");
            case  9:
                openNumMap.put("9次",9);
                openNumLabels.add(0,"9次");
            case 8:
                openNumMap.put("8次",8);
                openNumLabels.add(0,"8次");
            case 7:
                openNumMap.put("7次",7);
                openNumLabels.add(0,"7次");
            case 6:
                openNumMap.put("6次",6);
                openNumLabels.add(0,"6次");
            case 5:
                openNumMap.put("5次",5);
                openNumLabels.add(0,"5次");
            case 4:
                openNumMap.put("4次",4);
                openNumLabels.add(0,"4次");
            case 3:
                openNumMap.put("3次",3);
                openNumLabels.add(0,"3次");
            case  2:
                openNumMap.put("2次",2);
                openNumLabels.add(0,"2次");
            case 1:
                openNumMap.put("1次",1);
                openNumLabels.add(0,"1次");
                // Runs after all numeric labels are in place, so the unlimited entry lands first
                // in the list.
                if(LockInformationAC.adminLockCount == 0){
                    openNumLabels.add(0,"不限次数");
                }
        }

    }

    @Override
    protected void releaseData() {

    }

    // 用户权限
    @OnClick({R.id.img_back,R.id.tv_ok,R.id.tv_begin_time,R.id.tv_end_time,
            R.id.tv_open_num
    })
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                // Results are stored in static fields of AddUserAC; setResult carries only
                // RESULT_OK.
                AddUserAC.validPeriod="临时";
                // Labels hold "yyyy-MM-dd HH:mm", so ":00" adds the seconds field.
                AddUserAC.beginTime= tv_begin_time.getText().toString()+":00";
                AddUserAC.endTime = tv_end_time.getText().toString()+":00";
                // userType 3 is set together with the validPeriod text "临时".
                AddUserAC.userType = 3;
                AddUserAC.lockNum = openNumValue;
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_begin_time:
                // Settings and listener are set again on every click because the same dialog also
                // serves the end label.
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_YMDHM);//日期格式
                timePicker.setOnChangeLisener(null);

                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date dt) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String tempBegin = simpleDateFormat.format(dt)+"+++"+beginTimeLimit;

                        SimpleDateFormat sst = new SimpleDateFormat("yyyy-MM-dd");
                        String tempR = sst.format(dt);
                        // With a preset begin limit, the picked begin must lie inside the
                        // permitted window.
                        if (timeRangeMode == 2 && !isInPermissionRange(simpleDateFormat.format(dt), beginTimeLimit, endTimeLimit, endTimeLimit, 1)) {
                            // The bounds are strict: with limits 08:00 and 18:00 on one day, 12:00
                            // passes, while 08:00 or 18:00 itself is rejected and the label keeps
                            // its old value.
                            Toast.makeText(PermissionsTemporaryAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached in mode 1, or in mode 2 once the range check has passed.
                        tv_begin_time.setText(simpleDateFormat.format(dt));
                        if (timeRangeMode == 1) {
                            SimpleDateFormat sst2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date toDay;
                            Date endDay;
                            try {
                                toDay = sst2.parse(simpleDateFormat.format(dt));
                                endDay = sst2.parse(tv_end_time.getText().toString());
                                String tempendDay = tv_end_time.getText().toString();
                                tempendDay = tempR + "+++" + tv_end_time.getText().toString();
                                // Both values are full minutes, so the end is reset only when the
                                // new begin is strictly later; a begin of 23:00 against an end of
                                // 22:00 on the same day sets the end to 23:59 of that day.
                                if (toDay.getTime() > endDay.getTime()) {
                                    tv_end_time.setText(tempR + " 23:59");
                                }
                            } catch (Exception e) {
                                // An end label that does not parse is left unchanged.
                                e.printStackTrace();
                            }

                        }

                    }
                });
                timePicker.show();

                break;
            case R.id.tv_end_time:

                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_YMDHM);//日期格式
                timePicker.setOnChangeLisener(null);

                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date dt) {
                        SimpleDateFormat sst = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String tempR = sst.format(dt);

                        tempR = tempR+"+++"+beginTimeLimit;
                        // Mode 2 requires the pick strictly before endTimeLimit, after
                        // beginTimeLimit and after the shown begin; mode 1 only requires it after
                        // the shown begin and beginTimeLimit, with no upper bound.
                        if(isInPermissionRange(sst.format(dt), endTimeLimit, beginTimeLimit, tv_begin_time.getText().toString(),2) ){
                            tv_end_time.setText(sst.format(dt));
                        }else{
                            // A parse failure inside the check also returns false, so it lands
                            // here and the label keeps its old value.
                            Toast.makeText(PermissionsTemporaryAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                timePicker.show();
                break;
            case R.id.tv_open_num:
                com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Every label in openNumLabels is also a key of openNumMap, so the lookup
                        // finds a count.
                        openNumValue = openNumMap.get(openNumLabels.get(options1));
                        tvOpenNum.setText(openNumLabels.get(options1));
                    }
                })
                        .setTitleText("请选择")
                        .build();
                pvOptions.setPicker(openNumLabels);
                pvOptions.show();
                break;

        }
    }

    /**
     * Lower and upper pick limits, both cut to "yyyy-MM-dd HH:mm" in initView.
     */
    private String endTimeLimit;
    private String beginTimeLimit;
    /**
     * Static so the static isInPermissionRange can read it; 1 means no preset begin, 2 a preset
     * one, and 0 holds only until initView decides.
     */
    private static int timeRangeMode;
    /**
     * Parses all four strings with "yyyy-MM-dd HH:mm" and compares epoch milliseconds with strict
     * inequalities. timeRangeMode and timeModle (1 for a begin pick, 2 for an end pick) choose the
     * rule. A parse failure, or a mode pair with no branch, returns false.
     */
    public static boolean isInPermissionRange(String timed,String endTimeLimit,String begintimeLimit,String timedOK,int timeModle){
        boolean falg = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date maxTime=sdf.parse(timed);
            Date endTimeDate=sdf.parse(endTimeLimit);
            Date beginTimeDate=sdf.parse(begintimeLimit);
            Date timedokTime = sdf.parse(timedOK);


            // Mode 1 begin pick: after the end-limit slot and before timedOK.
            if(timeRangeMode == 1){
                if (timeModle == 1){
                    if (maxTime.getTime() > endTimeDate.getTime() && maxTime.getTime() < timedokTime.getTime()){
                        falg = true;
                    }
                }else if (timeModle == 2){
                    if (maxTime.getTime() > timedokTime.getTime() && maxTime.getTime() > beginTimeDate.getTime()){
                        falg = true;
                    }else {
                        falg = false;
                    }
                }
            }else if (timeRangeMode == 2){
                //endTimeDate为最大时间  这里传个开始时间
                if (timeModle == 1){
                    // The begin-picker call passes the lower limit in the end slot and the upper
                    // limit in both other slots, so this reads as lower < pick < upper.
                    if (maxTime.getTime() > endTimeDate.getTime() && maxTime.getTime() < beginTimeDate.getTime() && maxTime.getTime() < timedokTime.getTime() ){
                        falg = true;
                    }
                }else if (timeModle == 2){
                    // End pick: strictly inside the window and after the chosen begin. With a
                    // window of 08:00 to 18:00 and a begin of 10:00, 09:00 fails and 12:00 passes.
                    if (maxTime.getTime() < endTimeDate.getTime() && maxTime.getTime() > beginTimeDate.getTime() && maxTime.getTime() > timedokTime.getTime()){
                        falg = true;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return falg;
    }



}
