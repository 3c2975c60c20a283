/*
 * Edits an existing user's temporary access window and open count, reading start values from and
 * writing results to static fields on AmUserInformationAC. It uses the same layout and flow as
 * PermissionsTemporaryAC. initView fixes the limits and the static timeRangeMode, builds the count
 * choices from LockInformationAC.adminLockCount and shows the stored count, and UserPermissions
 * then handles the clicks. Here begin picks are never range-checked, the stored limits keep their
 * full length, and only end picks go through isInPermissionRange.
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

public class PermissionsTemporaryModifyAC extends BaseActivity {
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
     * A single dialog is reused by both time labels and reconfigured on each click.
     */
    private com.codbking.widget.DatePickDialog timePicker;

    /**
     * Count returned on confirm, 0 meaning unlimited; initView seeds it from the stored lockNum.
     */
    private int openNumValue;
    private Map<String,Integer> openNumMap = new HashMap<>();
    private List<String> openNumLabels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_temporary_ac;
    }

    @Override
    protected void initView() {
        timePicker = new DatePickDialog(this);

        // Reset before the branches pick 1 or 2, since the static value would otherwise survive
        // from an earlier screen.
        timeRangeMode = 0;

        // A stored begin time is kept in full as the limit, but it is cut to minute resolution
        // for display.
        if(AmUserInformationAC.beginTime.length()!=0){
            //  初始化开始时间
                beginTimeLimit = AmUserInformationAC.beginTime;
                // The limit keeps any seconds, and isInPermissionRange still parses it, because
                // DateFormat.parse(String) stops once the pattern is matched and ignores trailing
                // text.
                tv_begin_time.setText(beginTimeLimit.substring(0,Math.min("yyyy-MM-dd HH:mm".length(),beginTimeLimit.length())));
                // Mode 2 here only changes how isInPermissionRange judges end picks.
                timeRangeMode = 2;
        }else{
            Date dt = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // With no stored begin, the current minute is the lower limit for end picks.
            beginTimeLimit = simpleDateFormat.format(dt);
            tv_begin_time.setText(beginTimeLimit);
            // Mode 1: a later begin day can push the end forward to 23:59 of that day.
            timeRangeMode = 1;
        }

        if(AmUserInformationAC.endTime.length()!=0){
            //   初始化结束时间
                endTimeLimit = AmUserInformationAC.endTime;
                // As with the begin, the full stored end stays the limit and only the label is
                // shortened.
                tv_end_time.setText(endTimeLimit.substring(0,Math.min("yyyy-MM-dd HH:mm".length(),endTimeLimit.length())));
        }else{
            Date dt = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            endTimeLimit = simpleDateFormat.format(dt);
            // Default end is the last minute of today.
            endTimeLimit +=" 23:59";
            tv_end_time.setText(endTimeLimit);
        }

        //权限  次数
        switch (LockInformationAC.adminLockCount){
            // Same fall-through as the add screen: entry at count N runs every lower case and each
            // label goes to index 0, giving "1次" up to "N次" in ascending order. Entry at 0 adds
            // all ten counts and puts "不限次数" first. A count outside 0 to 10 leaves both
            // collections empty.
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
                // Prepended last, so the unlimited label heads the list only for an admin count of
                // 0.
                if(LockInformationAC.adminLockCount == 0){
                    openNumLabels.add(0,"不限次数");
                }
        }
        // The label shows the stored count even if it is not among the picker's choices; 0 shows
        // the unlimited text.
        if(AmUserInformationAC.lockNum==0){
            tvOpenNum.setText("不限次数");
        }else{
            tvOpenNum.setText(AmUserInformationAC.lockNum+"次");
        }
        // Confirming without using the count picker returns the stored count unchanged.
        openNumValue=AmUserInformationAC.lockNum;
    }

    @Override
    protected void releaseData() {

    }

  //用户权限
    @OnClick({R.id.img_back,R.id.tv_ok,R.id.tv_begin_time,R.id.tv_end_time,
            R.id.tv_open_num
    })
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                // Results go to static fields of AmUserInformationAC, and ":00" restores the
                // seconds that the minute-resolution labels lack.
                AmUserInformationAC.accessKey="临时";
                AmUserInformationAC.beginTime= tv_begin_time.getText().toString()+":00";
                AmUserInformationAC.endTime = tv_end_time.getText().toString()+":00";
                // permissionType 3 is set together with the accessKey text "临时".
                AmUserInformationAC.permissionType = 3;
                AmUserInformationAC.lockNum = openNumValue;
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_begin_time:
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
                        // Begin picks are accepted as chosen in both modes, with no range check.
                        tv_begin_time.setText(simpleDateFormat.format(dt));
                        if (timeRangeMode == 1) {
                            // This parser reads only the date, so the end label's time is ignored
                            // and both values become midnight of their day.
                            SimpleDateFormat sst2 = new SimpleDateFormat("yyyy-MM-dd");
                            Date toDay;
                            Date endDay;
                            try {
                                toDay = sst2.parse(tempR);
                                endDay = sst2.parse(tv_end_time.getText().toString());

                                // Compares whole days: a begin at 23:00 against an end at 08:00 on
                                // the same day keeps the end, while a begin on the next day moves
                                // the end to 23:59 of that day.
                                if (toDay.getTime() > endDay.getTime()) {
                                    tv_end_time.setText(tempR + " 23:59");
                                }
                            } catch (Exception e) {
                                // An end label that does not parse is left as it is.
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
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String tt = simpleDateFormat.format(dt);
                        tt+="+++"+beginTimeLimit;

                        // Checks the pick against the stored limits and the shown begin, using the
                        // rule that matches the current timeRangeMode.
                        if(isInPermissionRange(simpleDateFormat.format(dt), endTimeLimit, beginTimeLimit, tv_begin_time.getText().toString(),2)){
                            tv_end_time.setText(simpleDateFormat.format(dt));
                        }else{
                            // Rejected picks, including ones whose strings fail to parse, leave
                            // the end label unchanged.
                            Toast.makeText(PermissionsTemporaryModifyAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                timePicker.show();
                break;
            case R.id.tv_open_num:
                com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Every label in openNumLabels is also a key of openNumMap, so the
                        // selected index always maps to a count.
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
     * Limit strings set in initView; stored values may be longer than "yyyy-MM-dd HH:mm".
     */
    private String endTimeLimit;
    private String beginTimeLimit;
    /**
     * Static, so each new screen must set it in initView; 1 means no stored begin, 2 a stored one.
     */
    private static int timeRangeMode;


    /**
     * Applies the same rules as PermissionsTemporaryAC.isInPermissionRange, but as an instance
     * method reading this class's own timeRangeMode. Inputs parse with "yyyy-MM-dd HH:mm" and
     * comparisons are strict. A parse failure or an unmatched mode returns false.
     */
    public  boolean isInPermissionRange(String timed,String endTimeLimit,String begintimeLimit,String timedOK,int timeModle){
        // timed 点击时间
        // timeModle 1表示开始 2表示结束时间
        // timedOK 表示开始时间

        boolean falg = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date maxTime=sdf.parse(timed);
            Date endTimeDate=sdf.parse(endTimeLimit);
            Date beginTimeDate=sdf.parse(begintimeLimit);
            Date timedokTime = sdf.parse(timedOK);


            // Mode 1 end pick only needs to follow the shown begin and the begin limit; there is
            // no upper bound.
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
                    if (maxTime.getTime() > endTimeDate.getTime() && maxTime.getTime() < beginTimeDate.getTime() && maxTime.getTime() < timedokTime.getTime() ){
                        falg = true;
                    }
                }else if (timeModle == 2){
                    // Mode 2 end pick must fall strictly inside the stored window and after the
                    // shown begin; with a window of 08:00 to 18:00 and a begin of 10:00, 12:00
                    // passes and 18:00 fails.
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
