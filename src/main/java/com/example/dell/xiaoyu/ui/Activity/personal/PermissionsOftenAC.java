/*
 * Lets the user pick a set of weekdays and a start and end time of day, then writes the choice
 * back into static fields of AddUserAC. initView reads AddUserAC's current weekly pattern and time
 * strings, hides the day rows whose pattern digit is 0, and keeps the read times as outer bounds.
 * Each day row toggles one slot of daySelected. The two time labels share one DatePickDialog, and
 * isTimeInRange checks each picked time against those bounds and the other label. Confirming turns
 * daySelected into a seven-character 0/1 string, stores everything in AddUserAC and closes with
 * RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PermissionsOftenAC extends BaseActivity {

    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;

    @BindView(R.id.re_one)
    LinearLayout re_one;
    @BindView(R.id.re_two)
    LinearLayout re_two;
    @BindView(R.id.re_three)
    LinearLayout re_three;
    @BindView(R.id.re_four)
    LinearLayout re_four;
    @BindView(R.id.re_five)
    LinearLayout re_five;
    @BindView(R.id.re_six)
    LinearLayout re_six;
    @BindView(R.id.re_seven)
    LinearLayout re_seven;


    @BindView(R.id.img_one)
    ImageView img_one;
    @BindView(R.id.img_two)
    ImageView img_two;
    @BindView(R.id.img_three)
    ImageView img_three;
    @BindView(R.id.img_four)
    ImageView img_four;
    @BindView(R.id.img_five)
    ImageView img_five;
    @BindView(R.id.img_six)
    ImageView img_six;
    @BindView(R.id.img_seven)
    ImageView img_seven;

    @BindView(R.id.tv_week1)
    TextView tvWeek1;
    @BindView(R.id.tv_week2)
    TextView tvWeek2;
    @BindView(R.id.tv_week3)
    TextView tvWeek3;
    @BindView(R.id.tv_week4)
    TextView tvWeek4;
    @BindView(R.id.tv_week5)
    TextView tvWeek5;
    @BindView(R.id.tv_week6)
    TextView tvWeek6;
    @BindView(R.id.tv_week7)
    TextView tvWeek7;




    /**
     * Digit string copied from AddUserAC.weeklySetup in initView; character i decides whether
     * dayRows[i] stays visible.
     */
    private String weekPattern;
    /**
     * One dialog serves both time labels and each label click replaces its sure-listener, so the
     * most recent click decides which label a picked time lands in.
     */
    private DatePickDialog timePicker;
    /**
     * Outer bounds for the picked times. They are fixed in initView and never changed by the
     * pickers; the labels, not these fields, hold the current choices.
     */
    private String beginTime;
    private String endTime;
    private Context context;

    /**
     * Slot 0 belongs to the re_seven row and slots 1 to 6 to re_one..re_six, the same order as
     * dayRows. So slot i lines up with character i of weekPattern and of the confirmed code.
     */
    private boolean[] daySelected = {false, false, false, false, false, false, false};
    /**
     * Rebuilt from daySelected on each confirm; "0000000" means no day was chosen.
     */
    private String selectedDaysCode;

    //各天按钮的点击次数，偶数时为选中
    private int clickCountSeven;
    private int clickCountOne;
    private int clickCountTwo;
    private int clickCountThree;
    private int clickCountFour;
    private int clickCountFive;
    private int clickCountSix;

    @Override
    protected void initView() {
        context = PermissionsOftenAC.this;
        // Counters start at 1, so the first tap makes them 2, which is even and marks the day
        // selected.
        clickCountSeven = 1;
        clickCountOne = 1;
        clickCountTwo = 1;
        clickCountThree = 1;
        clickCountFour = 1;
        clickCountFive = 1;
        clickCountSix = 1;

        // Ordered with re_seven first so that index i matches daySelected slot i.
        LinearLayout[] dayRows = new LinearLayout[]
                {re_seven,re_one, re_two, re_three, re_four, re_five, re_six};

        timePicker = new DatePickDialog(PermissionsOftenAC.this);
        weekPattern = AddUserAC.weeklySetup;
        if (AddUserAC.beginTime.length() != 0) {

            // This takes the "HH:mm" part that follows the first space, as in "HH:mm:ss.0" or
            // "HH:mm:ss". For "2024-01-05 08:30:00.0" or "2024-01-05 08:30:00" the substring is
            // [11, 16), which gives "08:30". At least 5 characters must follow the space.
            beginTime = AddUserAC.beginTime.substring
                    (AddUserAC.beginTime.indexOf(' ') + 1, AddUserAC.beginTime.indexOf(' ') + 6);
            tv_begin_time.setText(beginTime);
        } else {

            // Without a stored time only the bound is set and the label keeps its layout text.
            // That label text is what isTimeInRange later parses as the limit, so a text that is
            // not "HH:mm" makes every pick fail.
            beginTime = "00:01";
        }
        if (AddUserAC.endTime.length() != 0) {

            // Same cut as for the begin time. With no space in the string, indexOf gives -1 and
            // the first five characters are taken instead.
            endTime = AddUserAC.endTime.substring
                    (AddUserAC.endTime.indexOf(' ') + 1, AddUserAC.endTime.indexOf(' ') + 6);
            tv_end_time.setText(endTime);
        } else {
            endTime = "23:59";
        }

        // Every character must be a digit, or parseInt throws. If weekPattern is longer than 7
        // characters, dayRows[i] goes out of bounds.
        for (int i = 0; i < weekPattern.length(); i++) {
            // Each character is read on its own, so "0111110" hides dayRows[0] (the re_seven row)
            // and dayRows[6]. A pattern shorter than seven characters leaves the remaining rows
            // visible.
            int dayFlag = Integer.parseInt(weekPattern.substring(i, i + 1));
            //为0的那天不可选，隐藏
            if (dayFlag == 0) {
                String layoutInfo = "" + dayRows[i];
                // A GONE row cannot be tapped, so its daySelected slot stays false and confirm
                // writes '0' for it.
                dayRows[i].setVisibility(View.GONE);

            }
        }
    }
    /**
     * All eleven clickable views route here through the generated binding, and the view id picks
     * the case.
     */
    @OnClick({R.id.img_back, R.id.tv_ok, R.id.tv_begin_time, R.id.tv_end_time, R.id.re_one, R.id.re_two,
            R.id.re_three, R.id.re_four, R.id.re_five, R.id.re_six, R.id.re_seven})
    public  void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                PermissionsOftenAC.this.finish();
                break;
            case R.id.tv_ok:

                // Started empty each time, so repeated confirms do not append to an earlier code.
                selectedDaysCode = "";
                for (int i = 0; i < daySelected.length; i++) {
                    if (daySelected[i] == true) {
                        selectedDaysCode = selectedDaysCode+"1";
                    } else {
                        selectedDaysCode = selectedDaysCode+"0";
                    }
                }
                // With no day ticked, nothing is written to AddUserAC, a toast is shown and the
                // screen stays open.
                if(!selectedDaysCode.equals("0000000")){
                    AddUserAC.weeklySetup = selectedDaysCode;
                    AddUserAC.validPeriod = "经常";
                    // Today's date is joined with the label's "HH:mm" plus ":00", so later runs of
                    // initView can cut the time back out after the space.
                    AddUserAC.beginTime = DateUtils.todayDate()+" "+tv_begin_time.getText().toString()+":00";//开始时间
                    AddUserAC.endTime = DateUtils.todayDate()+" "+tv_end_time.getText().toString()+":00"; //结束时间
                    AddUserAC.userType = 2;
                    // The result code is set before finish() so that it is delivered when the
                    // screen closes.
                    setResult(RESULT_OK);
                    PermissionsOftenAC.this.finish();
                }else{
                    Toast.makeText(this, "请选择开锁时间", Toast.LENGTH_SHORT).show();
                }

                break;

            //开始时间
            case R.id.tv_begin_time:
                // The dialog is reconfigured on every open because the same instance also serves
                // the end label.
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");

                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener(null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy". With spaces
                        // removed, the three-letter day, three-letter month and two-digit day fill
                        // indices 0 to 7, so [8, 13) is the "HH:mm" part, e.g. "08:30".
                        String substring = date.toString().replaceAll(" ", "").substring(8, 13);
                        // Mode 1 accepts only a time strictly after the begin bound, strictly
                        // before the end bound and strictly before the end label's current time.
                        // With bounds 00:01 and 23:59 and an end label of 18:00, 17:59 passes, but
                        // 00:01 and 18:00 are rejected.
                        boolean timeInRange = isTimeInRange(substring,beginTime,endTime,tv_end_time.getText().toString(),1);

                        if (timeInRange) {
                            tv_begin_time.setText(substring);
                        } else {
                            Toast.makeText(PermissionsOftenAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                timePicker.show();

                break;

            //结束时间
            case R.id.tv_end_time:
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");

                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener(null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        String substring = date.toString().replaceAll(" ", "").substring(8, 13);
                        // The bounds are passed swapped for mode 2: the end bound goes in as
                        // beginTime and the begin bound as endTime. The pick must then lie
                        // strictly inside the window and strictly after the begin label's time.
                        boolean timeInRange = isTimeInRange(substring,endTime,beginTime,tv_begin_time.getText().toString(),2);

                        if (timeInRange) {
                            tv_end_time.setText(substring);
                        } else {
                            Toast.makeText(PermissionsOftenAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                timePicker.show();
                break;


            //选择星期几
            case R.id.re_one:
                // Each tap bumps the counter before the parity test, so the row toggles between
                // ticked and cleared; a third tap gives 3 and clears it again.
                if (isEven(clickCountOne += 1)) {
                    img_one.setImageResource(R.drawable.seclected_gou_icon);
                    tvWeek1.setTextColor(getResources().getColor(R.color.yellow_4A));
                    daySelected[1] = true;
                } else {
                    img_one.setImageResource(0);
                    tvWeek1.setTextColor(getResources().getColor(R.color.textcolor));

                    daySelected[1] = false;
                }
                break;

            case R.id.re_two:
                if (isEven(clickCountTwo += 1)) {
                    daySelected[2] = true;
                    img_two.setImageResource(R.drawable.seclected_gou_icon);
                    tvWeek2.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    daySelected[2] = false;
                    img_two.setImageResource(0);
                    tvWeek2.setTextColor(getResources().getColor(R.color.textcolor));
                }
                break;

            case R.id.re_three:

                if (isEven(clickCountThree += 1)) {
                    daySelected[3] = true;
                    img_three.setImageResource(R.drawable.seclected_gou_icon);
                    tvWeek3.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    daySelected[3] = false;
                    img_three.setImageResource(0);
                    tvWeek3.setTextColor(getResources().getColor(R.color.textcolor));
                }
                break;

            case R.id.re_four:

                if (isEven(clickCountFour += 1)) {
                    daySelected[4] = true;
                    img_four.setImageResource(R.drawable.seclected_gou_icon);
                    tvWeek4.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    daySelected[4] = false;
                    img_four.setImageResource(0);
                    tvWeek4.setTextColor(getResources().getColor(R.color.textcolor));
                }
                break;

            case R.id.re_five:

                if (isEven(clickCountFive += 1)) {
                    daySelected[5] = true;
                    img_five.setImageResource(R.drawable.seclected_gou_icon);
                    tvWeek5.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    daySelected[5] = false;
                    img_five.setImageResource(0);
                    tvWeek5.setTextColor(getResources().getColor(R.color.textcolor));
                }
                break;

            case R.id.re_six:

                if (isEven(clickCountSix += 1)) {
                    daySelected[6] = true;
                    img_six.setImageResource(R.drawable.seclected_gou_icon);
                    tvWeek6.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    daySelected[6] = false;
                    img_six.setImageResource(0);
                    tvWeek6.setTextColor(getResources().getColor(R.color.textcolor));
                }
                break;

            case R.id.re_seven:

                // This row drives slot 0, not slot 7, matching its first place in dayRows.
                if (isEven(clickCountSeven += 1)) {
                    img_seven.setImageResource(R.drawable.seclected_gou_icon);
                    tvWeek7.setTextColor(getResources().getColor(R.color.yellow_4A));
                    daySelected[0] = true;
                } else {
                    img_seven.setImageResource(0);
                    tvWeek7.setTextColor(getResources().getColor(R.color.textcolor));

                    daySelected[0] = false;
                }
                break;


        }

    }
    /**
     * Parity test for the tap counters: a count of 2 returns true, a count of 3 returns false.
     */
    public boolean isEven(int n)
    {
        return n%2 == 0;
    }

    /**
     * Parses all four strings with "HH:mm", which puts them on the same day, so their millisecond
     * values compare by time of day. Mode 1 needs begin < input < end and input < limit; mode 2
     * needs end < input < begin and input > limit, all strict. Any other mode returns false. So
     * does any string that fails to parse, because the exception is caught and printed.
     */
    public static  boolean isTimeInRange(String inputTime, String beginTime, String endTime, String limitTime, int mode) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        boolean result = false;
        try {
            Date now = sdf.parse(inputTime);
            Date begin = sdf.parse(beginTime);
            Date end = sdf.parse(endTime);
            Date limit = sdf.parse(limitTime);
            if (mode == 1) {
                result = (now.getTime() > begin.getTime() && now.getTime() < end.getTime())
                        && (now.getTime() < limit.getTime());
            } else if (mode == 2) {
                result = (now.getTime() < begin.getTime() && now.getTime() > end.getTime())
                        && (now.getTime() > limit.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_often_ac;
    }

    @Override
    protected void releaseData() {

    }

}
