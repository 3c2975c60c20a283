/*
 * Hosts the message screen: a device page (type 1) and a system page (type 3) in a ViewPager under
 * a TabLayout with custom tab views, plus toolbar actions for date filtering, batch deletion and
 * local download. onActivityCreated reads login state once from the "user_id" preference. When it
 * is absent, the pages and adapter are never created and an unlogged panel is shown instead.
 * Toolbar actions go to whichever page the ViewPager currently shows, through the MessagePage
 * interface. Batch mode is mirrored in the toolbar by swapping the visibility of tv_cancel and
 * imgDel.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.DownLoadLocalAC;
import com.example.dell.xiaoyu.ui.adapter.FragmentListAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewMessageFragment extends Fragment implements StateListener {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.img_date)
    ImageView imgDate;
    @BindView(R.id.message_unLogin)
    RelativeLayout messageUnLogin;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_batch_del_cancel)
    TextView tv_cancel;
    @BindView(R.id.img_batch_del)
    ImageView imgDel;

    private FragmentListAdapter adapter;
    /**
     * Typed by the interface, but both fields hold DeviceMessageFragment instances, which
     * createPages casts back when filling the pager list.
     */
    private MessagePage devicePage;
    private MessagePage systemPage;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    // 登录状态
    private boolean loggedIn;
    // 上次记录的AppState.currentUserId，变化时刷新当前页面
    private String lastUserId = "";

    /**
     * year, month and day hold the date being shown or picked. month is 0-based when read from
     * Calendar or DatePicker and becomes 1-based after updateSelectedDate.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Date string in yyyy-MM-dd form, built by updateSelectedDate and passed to the current page's
     * filterByDate.
     */
    private String selectedDate;

    private PreferenceHelper prefs;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the "gestures" preference file; an empty "user_id" counts as logged out.
        prefs = new PreferenceHelper(getActivity(), "gestures");
        loggedIn = !prefs.getString("user_id", "").isEmpty();
        // onActivityCreated runs after onCreateView, so the bound views used by both branches
        // already exist.
        if (!loggedIn) {
            showUnloggedView();
        } else {
            createPages();
            setupTabs();
            // Records the user id seen at setup so that refreshCurrentPage reloads only after it
            // changes.
            lastUserId = com.example.dell.xiaoyu.ui.Activity.BaseActivity.userId;
        }
    }

    /**
     * 创建页面
     */
    private void createPages() {
        // 设备消息页面（type=1）
        devicePage = DeviceMessageFragment.newInstance(1);
        // 系统消息页面（type=3）
        systemPage = DeviceMessageFragment.newInstance(3);

        // Insertion order fixes the pager index: 0 is the device page and 1 the system page. Every
        // getCurrentItem check in this class relies on that order.
        fragments.add((DeviceMessageFragment) devicePage);
        fragments.add((DeviceMessageFragment) systemPage);

        // 标题名称
        tabTitles.add("设备");
        // Titles are matched to fragments by the same index.
        tabTitles.add("系统");
    }

    /**
     * 初始化TabLayout
     */
    private void setupTabs() {
        adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, so getTabAt(i) in the loop below
        // returns a tab for each i below getCount().
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            ImageView tabIcon = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
            // Initial styling: tab 0 starts in the same look that updateTabStyle gives a selected
            // tab.
            if (i == 0) {
                tabText.setTextSize(18);
                tabText.setTextColor(getResources().getColor(R.color.tabtext));
                tabText.getPaint().setFakeBoldText(true);
                tabIcon.setVisibility(View.VISIBLE);
            } else {
                tabText.setTextSize(14);
                tabIcon.setVisibility(View.GONE);
            }
            tabText.setText(tabTitles.get(i));
        }

        // Registered after the initial styling, so the select() calls below restyle both the old
        // and the new tab through this listener.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 按AppState.defaultValue选中对应的Tab，并复位为"0"
        if (!AppState.defaultValue.equals("0")) {
            String dv = AppState.defaultValue;
            AppState.defaultValue = "0";
            if (dv.equals("1")) mTabLayout.getTabAt(0).select();
            if (dv.equals("2")) mTabLayout.getTabAt(0).select();
            if (dv.equals("3")) mTabLayout.getTabAt(1).select();
        }
    }

    /**
     * 更新Tab样式
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        // Expects the tab_item custom view that setupTabs attached to every tab.
        TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView tabIcon = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab2);
        if (selected) {
            tabText.setTextSize(18);
            tabText.setTextColor(getResources().getColor(R.color.tabtext));
            tabText.getPaint().setFakeBoldText(true);
            tabIcon.setVisibility(View.VISIBLE);
        } else {
            tabText.setTextSize(14);
            tabText.setTextColor(getResources().getColor(R.color.grey_66));
            tabText.getPaint().setFakeBoldText(false);
            tabIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示未登录状态视图
     */
    private void showUnloggedView() {
        // In this state devicePage, systemPage and adapter stay null.
        imgDate.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        messageUnLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_message_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStateChanged(boolean isActive) {
        // Whatever the value of isActive, this restores the non-batch toolbar and ends batch mode
        // on the visible page only.
        tv_cancel.setVisibility(View.GONE);
        imgDel.setVisibility(View.VISIBLE);
        if (mViewPager.getCurrentItem() == 0) {
            devicePage.cancelBatchMode();
        } else {
            systemPage.cancelBatchMode();
        }
    }

    /**
     * Single handler for the five toolbar and login views bound by ButterKnife; it branches on the
     * clicked view's id.
     */
    @OnClick({R.id.img_date, R.id.tv_batch_del_cancel, R.id.btn_message_unLogin_login, R.id.img_batch_del, R.id.img_download_local})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_date:
                // Pre-fills the dialog with today. For example, Calendar month index 4 becomes 5
                // in updateSelectedDate, and month - 1 hands 4 back to the dialog, which expects a
                // 0-based month.
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                updateSelectedDate();

                // Left empty; the filtering happens in the positive button set below, which
                // replaces the dialog's default confirm action.
                DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    }
                };

                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), R.style.CustomDatePickerDialogTheme, ondate, year, month - 1, day);
                // The buttons can be recolored only once the dialog is shown, because AlertDialog
                // creates them during show.
                datePicker.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_4A));
                        datePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_4A));
                    }
                });
                // Reads the picked date, where getMonth is 0-based, and turns it into
                // selectedDate. It then filters only the page currently visible: index 0 is the
                // device page and index 1 the system page.
                datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        year = datePicker.getDatePicker().getYear();
                        month = datePicker.getDatePicker().getMonth();
                        day = datePicker.getDatePicker().getDayOfMonth();
                        updateSelectedDate();
                        if (mViewPager.getCurrentItem() == 0) {
                            devicePage.filterByDate(selectedDate);
                        } else if (mViewPager.getCurrentItem() == 1) {
                            systemPage.filterByDate(selectedDate);
                        }
                    }
                });
                datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                datePicker.setCanceledOnTouchOutside(true);
                // Blocks picking any date after now.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_4A));
                        datePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_4A));
                    }
                });
                datePicker.show();
                break;
            // Ends batch mode on the visible page and restores the delete icon in place of the
            // cancel text.
            case R.id.tv_batch_del_cancel:
                if (mViewPager.getCurrentItem() == 0) {
                    devicePage.cancelBatchMode();
                } else {
                    systemPage.cancelBatchMode();
                }
                tv_cancel.setVisibility(View.GONE);
                imgDel.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_message_unLogin_login:
                goToLogin();
                break;
            case R.id.img_batch_del:
                // A logged-out user is sent to login instead, since no pages exist.
                if (!loggedIn) {
                    goToLogin();
                } else {
                    if (mViewPager.getCurrentItem() == 0) {
                        devicePage.startBatchMode();
                    } else {
                        systemPage.startBatchMode();
                    }
                    // The cancel text is visible exactly while batch mode is on; the download
                    // branch checks it.
                    tv_cancel.setVisibility(View.VISIBLE);
                    imgDel.setVisibility(View.GONE);
                }
                break;
            case R.id.img_download_local:
                if (!loggedIn) {
                    goToLogin();
                } else if (tv_cancel.getVisibility() != View.VISIBLE) {
                    String locPush = "";
                    String locDeviceCode = "";
                    String deviceName = "";
                    int locIndex = mViewPager.getCurrentItem();
                    if (locIndex == 0) {
                        locDeviceCode = devicePage.getDeviceCode();
                        locPush = devicePage.getPushToken();
                        deviceName = devicePage.getDeviceName();
                    } else {
                        // The system tab sends only the push token; the device code and name stay
                        // empty strings in the Intent.
                        locPush = systemPage.getPushToken();
                    }
                    // The device tab needs a device code; without one, a toast is shown and
                    // nothing is opened.
                    if (locIndex == 0 && TextUtils.isEmpty(locDeviceCode)) {
                        ToastUtil.showToastWithDuration(getActivity(), "没有设备", Toast.LENGTH_SHORT);
                    } else {
                        startActivity(new Intent(getActivity(), DownLoadLocalAC.class)
                                .putExtra("deviceCode", locDeviceCode)
                                .putExtra("push", locPush)
                                .putExtra("name", deviceName));
                    }
                }
                break;
        }
    }

    /**
     * 跳转登录
     */
    private void goToLogin() {
        startActivity(new Intent(getActivity(), MainActivity.class));
    }

    /**
     * 月份加一，并拼接为yyyy-MM-dd格式的日期字符串
     */
    private void updateSelectedDate() {
        // Precondition: month is 0-based. This method changes month in place, so it must run once
        // per fresh read. For example, month 2 and day 5 become year + "-03-05".
        month = month + 1;
        // The four branches zero-pad a month or day below 10 to two digits.
        if (month < 10 && day >= 10) {
            selectedDate = new StringBuffer().append(year).append("-").append("0").append(month).append("-").append(day).toString();
        } else if (day < 10 && month >= 10) {
            selectedDate = new StringBuffer().append(year).append("-").append(month).append("-").append("0").append(day).toString();
        } else if (month < 10 && day < 10) {
            selectedDate = new StringBuffer().append(year).append("-").append("0").append(month).append("-").append("0").append(day).toString();
        } else {
            selectedDate = new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();
        }
    }

    @Override
    public void onHiddenChanged(boolean flag) {
        super.onHiddenChanged(flag);
        // Logged out means the pages are null, so there is nothing to cancel or refresh.
        if (!loggedIn) return;
        // On hide, batch mode ends on both pages so neither stays in it unseen. On show, only the
        // visible page may be reloaded.
        if (flag) {
            devicePage.cancelBatchMode();
            systemPage.cancelBatchMode();
            tv_cancel.setVisibility(View.GONE);
            imgDel.setVisibility(View.VISIBLE);
        } else {
            refreshCurrentPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife bindings; the bound view fields are null afterwards.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * AppState.currentUserId变化时刷新当前页面
     */
    private void refreshCurrentPage() {
        // Returns early unless BaseActivity.userId differs from the last recorded value. It then
        // records the new id and reloads only the page at the pager's current index.
        if (lastUserId.equals(com.example.dell.xiaoyu.ui.Activity.BaseActivity.userId)) return;
        lastUserId = com.example.dell.xiaoyu.ui.Activity.BaseActivity.userId;
        DeviceMessageFragment currentPage = (DeviceMessageFragment) adapter.getFragment(mViewPager.getCurrentItem());
        currentPage.refreshPage();
    }

    /**
     * 消息页面接口
     */
    public interface MessagePage {
        void filterByDate(String date);
        String getPushToken();
        String getDeviceName();
        void startBatchMode();
        void cancelBatchMode();
        String getDeviceCode();
    }
}
