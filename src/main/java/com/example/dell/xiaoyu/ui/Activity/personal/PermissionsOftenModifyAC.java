/*
 * Lets the user pick weekdays and a start and end time for a recurring ("经常") unlock permission,
 * within bounds read from static fields of AmUserInformationAC. initView reads weeklySetup to hide
 * days that are not allowed, and reads beginTime and endTime as the limits for the time pickers.
 * UserPermissions then handles the bound taps: it toggles day rows by click-count parity and
 * checks each picked time with isTimeValid. On confirm, the chosen days and times are written back
 * into those same static fields and RESULT_OK is returned, so the next opening reads the values
 * chosen here as its new limits.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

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

/**
 * 用户权限选择界面
 */
public class PermissionsOftenModifyAC extends BaseActivity {
    @BindView(R.id.re_one)
    LinearLayout re_one; //星期一
    @BindView(R.id.re_two)
    LinearLayout re_two; //星期二
    @BindView(R.id.re_three)
    LinearLayout re_three; //星期三
    @BindView(R.id.re_four)
    LinearLayout re_four; //星期四
    @BindView(R.id.re_five)
    LinearLayout re_five; //星期五
    @BindView(R.id.re_six)
    LinearLayout re_six; //星期六
    @BindView(R.id.re_seven)
    LinearLayout re_seven;//星期天

    @BindView(R.id.img_back)
    ImageButton img_back; //返回键
    @BindView(R.id.tv_ok)
    TextView tv_ok; //确定
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;  //开锁开始时间
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;  //开锁结束时间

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
    TextView tvWeek1;//星期一
    @BindView(R.id.tv_week2)
    TextView tvWeek2;//星期二
    @BindView(R.id.tv_week3)
    TextView tvWeek3;//星期三
    @BindView(R.id.tv_week4)
    TextView tvWeek4;//星期四
    @BindView(R.id.tv_week5)
    TextView tvWeek5;//星期五
    @BindView(R.id.tv_week6)
    TextView tvWeek6;//星期六
    @BindView(R.id.tv_week7)
    TextView tvWeek7;//星期天

    //定义7天 默认全为false
    private boolean[] dayChecked = {false, false, false, false, false, false, false};
    //保存星期点击的次数
    private int clickCountOne;
    private int clickCountTwo;
    private int clickCountThree;
    private int clickCountFour;
    private int clickCountFive;
    private int clickCountSix;
    private int clickCountSeven;
    /**
     * One dialog instance is shared by both time fields; each tap on a time field sets its limit,
     * title, type and confirm listener again before showing it.
     */
    private DatePickDialog timePicker; //用于选择时分时间
    /**
     * Seven characters of '0' or '1' built on confirm, Sunday first at index 0, then Monday to
     * Saturday.
     */
    private String selectedDays; //授权星期设置
    /**
     * Copy of the parent's weeklySetup read in initView; a '0' at position i hides reArr[i].
     */
    private String permissionBits;//权限时间设置
    /**
     * Lower bound for picked times as "HH:mm", taken from the parent's beginTime, or "00:01" when
     * that is empty.
     */
    private String beginLimit;   //开始时间权限
    /**
     * Upper bound as "HH:mm", taken from the parent's endTime, or "23:59" when that is empty.
     */
    private String endLimit;   //结束时间权限

    /**
     * Single handler for every bound view; it branches on the view id.
     */
    @OnClick(
            {R.id.img_back, R.id.tv_ok, R.id.re_one, R.id.re_two, R.id.re_three,
                    R.id.re_four, R.id.re_five, R.id.re_six, R.id.re_seven, R.id.tv_begin_time, R.id.tv_end_time})
    public void UserPermissions(View view) {
        //判断点击事件
        switch (view.getId()) {
            case R.id.img_back:
                // Leaves without setting a result, so the parent's static fields keep their
                // earlier values.
                finish();
                break;
            case R.id.tv_ok:
                selectedDays = "";
                // Index 0 is Sunday and 1 to 6 are Monday to Saturday, so ticking only Sunday and
                // Monday gives "1100000".
                for (int i = 0; i < dayChecked.length; i++) {
                    if (dayChecked[i]) {
                        selectedDays += "1";
                    } else {
                        selectedDays += "0";
                    }
                }
                // At least one day must be ticked; otherwise nothing is written, the screen stays
                // open and a toast is shown.
                if (!selectedDays.equals("0000000")) {
                    AmUserInformationAC.weeklySetup = selectedDays;
                    AmUserInformationAC.accessKey = "经常";
                    // The shown "HH:mm" becomes today's date, a space, the time and ":00". For
                    // example "08:30" gives "<today> 08:30:00", which the substring in initView
                    // turns back into "08:30".
                    AmUserInformationAC.beginTime = DateUtils.todayDate() + " " + tv_begin_time.getText().toString() + ":00";
                    AmUserInformationAC.endTime = DateUtils.todayDate() + " " + tv_end_time.getText().toString() + ":00";
                    AmUserInformationAC.permissionType = 2;
                    setResult(RESULT_OK); //点击完成，返回前一页显示部分修改内容
                    finish();
                } else {
                    Toast.makeText(this, "请选择开锁时间", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re_one:
                //星期一
                // 判断点击次数奇偶
                if (isEven(++clickCountOne)) {
                    img_one.setImageResource(R.drawable.tick);
                    // Monday is index 1 in dayChecked, matching its place in selectedDays; the
                    // other rows follow the same pattern.
                    dayChecked[1] = true;
                    tvWeek1.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    img_one.setImageResource(0);
                    dayChecked[1] = false;
                    tvWeek1.setTextColor(getResources().getColor(R.color.textcolor));
                }
                break;
            case R.id.re_two:
                //星期二
                //判断点击奇数还是偶数
                if (isEven(++clickCountTwo)) {
                    dayChecked[2] = true;
                    img_two.setImageResource(R.drawable.tick);
                    tvWeek2.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    dayChecked[2] = false;
                    img_two.setImageResource(0);
                    tvWeek2.setTextColor(getResources().getColor(R.color.textcolor));
                }

                break;
            case R.id.re_three:
                //星期三
                //判断点击奇数还是偶数
                if (isEven(++clickCountThree)) {
                    dayChecked[3] = true;
                    img_three.setImageResource(R.drawable.tick);
                    tvWeek3.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    dayChecked[3] = false;
                    img_three.setImageResource(0);
                    tvWeek3.setTextColor(getResources().getColor(R.color.textcolor));
                }

                break;
            case R.id.re_four:
                //星期四
                //判断点击奇数还是偶数
                if (isEven(++clickCountFour)) {
                    dayChecked[4] = true;
                    img_four.setImageResource(R.drawable.tick);
                    tvWeek4.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    dayChecked[4] = false;
                    img_four.setImageResource(0);
                    tvWeek4.setTextColor(getResources().getColor(R.color.textcolor));
                }

                break;
            case R.id.re_five:
                //星期五
                //判断点击奇数还是偶数
                if (isEven(++clickCountFive)) {
                    dayChecked[5] = true;
                    img_five.setImageResource(R.drawable.tick);
                    tvWeek5.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    dayChecked[5] = false;
                    img_five.setImageResource(0);
                    tvWeek5.setTextColor(getResources().getColor(R.color.textcolor));
                }

                break;
            case R.id.re_six:
                //星期六
                //判断点击奇数还是偶数
                if (isEven(++clickCountSix)) {
                    dayChecked[6] = true;
                    img_six.setImageResource(R.drawable.tick);
                    tvWeek6.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    dayChecked[6] = false;
                    img_six.setImageResource(0);
                    tvWeek6.setTextColor(getResources().getColor(R.color.textcolor));
                }
                break;
            case R.id.re_seven:
                //星期天
                //判断点击奇数还是偶数
                if (isEven(clickCountSeven++ + 1)) {
                    img_seven.setImageResource(R.drawable.tick);
                    dayChecked[0] = true;
                    tvWeek7.setTextColor(getResources().getColor(R.color.yellow_4A));
                } else {
                    img_seven.setImageResource(0);
                    dayChecked[0] = false;
                    tvWeek7.setTextColor(getResources().getColor(R.color.textcolor));
                }

                break;
            case R.id.tv_begin_time:
                //点击弹出开始时间选择界面
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);

                timePicker.setOnChangeLisener(null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy". With spaces
                        // removed, the day name, month and day of month fill characters 0 to 7, so
                        // characters 8 to 12 are "HH:mm".
                        String timeBegin = date.toString().replaceAll(" ", "").substring(8, 13);
                        // The begin time must be strictly after beginLimit and strictly before
                        // both endLimit and the end time now shown. With limits 08:00–18:00 and
                        // end 17:00, 09:00 passes while 08:00 and 17:30 are refused.
                        if (isTimeValid(timeBegin, beginLimit, endLimit, tv_end_time.getText().toString(), 1))
                            tv_begin_time.setText(timeBegin);
                        else {
                            Toast.makeText(PermissionsOftenModifyAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                timePicker.show();
                break;
            case R.id.tv_end_time:
                //点击弹出结束时间选择界面
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener(null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Same extraction of "HH:mm" as the begin picker.
                        String timeEnd = date.toString().replaceAll(" ", "").substring(8, 13);
                        // The limits are swapped for flag 2: the end must be strictly before
                        // endLimit, after beginLimit and after the begin time shown, so with begin
                        // 09:00 an end of 09:00 is refused.
                        if (isTimeValid(timeEnd, endLimit, beginLimit, tv_begin_time.getText().toString(), 2))
                            tv_end_time.setText(timeEnd);
                        else {
                            Toast.makeText(PermissionsOftenModifyAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                timePicker.show();
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initView() {
        // Ordered Sunday first so that reArr[i] matches character i of weeklySetup, the same order
        // selectedDays is written in.
        LinearLayout reArr[] = {re_seven, re_one, re_two, re_three, re_four, re_five, re_six};
        // Starting at 1 rather than 0 makes the first tap on a row tick it instead of clearing it.
        clickCountOne = clickCountTwo = clickCountThree = clickCountFour = clickCountFive = clickCountSix = clickCountSeven = 1;
        timePicker = new DatePickDialog(this); //初始化对象
        //weeklySetup 分解，当为0的那一位隐藏日期
        permissionBits = AmUserInformationAC.weeklySetup;


        // When beginTime is empty, the text view is left as laid out and the widest bound is used;
        // because the check is strict, the earliest begin then accepted is 00:02.
        if (AmUserInformationAC.beginTime.length() != 0) {
            // Takes the five characters after the last space. A value ending " 08:30:00.0" or
            // " 08:30:00" gives "08:30". Fewer than five characters after the space throws here.
            beginLimit = AmUserInformationAC.beginTime.substring(AmUserInformationAC.beginTime.lastIndexOf(' ') + 1, AmUserInformationAC.beginTime.lastIndexOf(' ') + 6);
            tv_begin_time.setText(beginLimit);
        } else {
            beginLimit = "00:01";
        }
        if (AmUserInformationAC.endTime.length() != 0) {
            // Same five-character extraction as for beginLimit.
            endLimit = AmUserInformationAC.endTime.substring(AmUserInformationAC.endTime.lastIndexOf(' ') + 1, AmUserInformationAC.endTime.lastIndexOf(' ') + 6);
            tv_end_time.setText(endLimit);
        } else {
            // Because the check is strict, the latest end accepted with this default is 23:58.
            endLimit = "23:59";
        }
        // Only rows for '0' days change; dayChecked still starts all false, so visible days need a
        // tap before confirm accepts them.
        for (int i = 0; i < permissionBits.length(); i++) {
            if (Integer.parseInt(permissionBits.substring(i, i + 1)) == 0) {
                reArr[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 奇偶判断函数
     */
    public boolean isEven(int i) {
        // True for any multiple of 2, negatives included, since i % 2 is then 0.
        boolean bool;
        if (i % 2 == 0)
            bool = true;
        else bool = false;
        return bool;
    }

    /**
     * 开锁时间的限定范围
     */
    public static boolean isTimeValid(String nowTime, String beginTime, String endTime, String outTime, int flag) {
        // Only hours and minutes are parsed, so all four values fall on the same day and getTime
        // compares minutes of the day.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        boolean flagTime = false;
        // A ParseException, for example from an empty text view, leaves flagTime false, so the
        // pick is refused.
        try {
            Date now = df.parse(nowTime);
            Date begin = df.parse(beginTime);
            Date end = df.parse(endTime);
            Date outlimit = df.parse(outTime);
            // Any flag other than 1 or 2 also returns false.
            if (flag == 1) {
                flagTime = now.getTime() > begin.getTime() && now.getTime() < end.getTime() && now.getTime() < outlimit.getTime();
            } else if (flag == 2) {
                flagTime = now.getTime() < begin.getTime() && now.getTime() > end.getTime() && now.getTime() > outlimit.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return flagTime;
    }

    @Override
    protected void releaseData() {
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id that the binding class looks up.
        return R.layout.permissions_often_ac;
    }
}
