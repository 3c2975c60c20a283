/*
 * A filter dialog lets the user pick a year, a month or a day range and reports the choice through
 * FilterListener. Construction inflates the layout, wires three mutually exclusive mode checkboxes
 * and then builds a TimePickerController over the timepicker view, with this dialog as its change
 * listener. Each mode checkbox switches the controller's wheel type and records a type code. In
 * range mode, two more checkboxes decide whether wheel changes fill the begin or the end date.
 * Submit passes either the two range texts or the controller's current time, with the type code,
 * to the listener and then dismisses the dialog.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.picker.listener.ViewContainer;
import com.example.dell.xiaoyu.tools.DateUtils;
import com.example.dell.xiaoyu.ui.other.WheelView;

import java.util.Calendar;

public class FilterDialog extends BasePickerView implements View.OnClickListener,TimePickerController.OnTimeChangedListener {
  	private FilterListener listener;
  	/**
  	 * Created at the end of initView, after the layout is inflated; the checkbox listeners and
  	 * onTimeChanged all read it.
  	 */
  	TimePickerController pickerController;
  	private Button submitButton,cancelButton;
  	private CheckBox yearCheck,monthCheck,rangeCheck,beginTimeCheck,endTimeCheck;
  	private LinearLayout rangeLayout;
	//自定义控件
	private ViewContainer contentContainer;
	//内容布局
	private int layoutId;
	private Calendar startDate;
	private Calendar endDate;
	private int startYear;
	private int endYear;
	private int textSize = 17;
	/**
	 * Null means the wheels start at the current time; see applySelectedTime.
	 */
	private Calendar selectedDate;
	private int gravity;
	private boolean cyclic;
	private boolean outsideCancelable;
	private int xOffset;
	private int yOffset;
	private float lineSpacing = 1.6F;
	private String initYear;
	private String initMonth;
	private String initDay;
	private String initHour;
	private String initMinute;
	private String initSecond;
	private WheelView.DividerType dividerType;
	/**
	 * Mode code sent to the listener: "3" for year, "2" for month, "4" for range. The initial "2"
	 * matches the YEAR_MONTH type the controller is built with.
	 */
	private String type = "2";
	private int itemsVisible;
	private Context context;

	public FilterDialog(Context context, FilterListener listener) {
		super(context);
		// Field initializers such as textSize = 17 have already run here, but listener and context
		// are still null until the next two lines.
		this.initView(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Keeps selectedDate inside the bounds. For example, with bounds 2020-01-01 to 2020-12-31, a
	 * selected date of 2021-03-05 or a null one becomes 2020-01-01. With only one bound set, that
	 * bound always replaces the selection.
	 */
	private void clampSelectedDate() {
		pickerController.setRangeDate(startDate, endDate);
		if (startDate != null && endDate != null) {
			if (selectedDate == null || selectedDate.getTimeInMillis() < startDate.getTimeInMillis() || selectedDate.getTimeInMillis() > endDate.getTimeInMillis()) {
				selectedDate = startDate;
			}
		} else if (startDate != null) {
			selectedDate = startDate;
		} else if (endDate != null) {
			selectedDate = endDate;
		}

	}

	//设置可以选择的时间范围
	private void applyYearRange() {
		pickerController.setStartYear(startYear);
		pickerController.setEndYear(endYear);
	}

	//根据用户设置的参数处理选择时间
	private void applySelectedTime() {

		// The month comes from Calendar.MONTH, so it is zero-based, for example 0 for January.
		int year, month, day, hours, minute, seconds;
		Calendar calendar = Calendar.getInstance();

		if (selectedDate == null) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hours = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			seconds = calendar.get(Calendar.SECOND);
		} else {
			year = selectedDate.get(Calendar.YEAR);
			month = selectedDate.get(Calendar.MONTH);
			day = selectedDate.get(Calendar.DAY_OF_MONTH);
			hours = selectedDate.get(Calendar.HOUR_OF_DAY);
			minute = selectedDate.get(Calendar.MINUTE);
			seconds = selectedDate.get(Calendar.SECOND);
		}

		pickerController.setSelectedTime(year, month, day, hours, minute, seconds);

	}

	@Override
	public void onClick(View v) {
		// Only the two buttons carry tags. Any tag other than "cancel" is treated as submit.
		String tag = (String) v.getTag();
		if (tag.equals("cancel")) {
			listener.onCancel();
			this.dismiss();
		} else {
			onSubmit(v);
		}
	}

	/** Tab 3 of the statistics screen (统计) is filtered by year only. */
	public void setTabIndex(int tabIndex) {
		showYearOnly(tabIndex);
	}

	/**
	 * Only flag 3 changes anything. It greys out and disables the month and range boxes, then
	 * checks the year box, whose listener also sets type to "3" and hides the range row.
	 */
	public void showYearOnly(int flag){
		if (flag == 3){
			monthCheck.setBackgroundResource(R.drawable.picker_check_unable);
			monthCheck.setTextColor(context.getResources().getColor(R.color.tab_tv_normal));
			rangeCheck.setBackgroundResource(R.drawable.picker_check_unable);
			rangeCheck.setTextColor(context.getResources().getColor(R.color.tab_tv_normal));
			monthCheck.setEnabled(false);
			rangeCheck.setEnabled(false);
			yearCheck.setChecked(true);
			pickerController.setType(TimePickerView.Type.YEAR);

		}
	}

	private void initView(Context context) {
		initViews();
		initAnimations();
		initEvents();
		if (contentContainer == null) {
			LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentFrame);
			rangeLayout = (LinearLayout) findViewById(R.id.ll_range);
			submitButton = (Button) findViewById(R.id.btnSubmit);
			cancelButton = (Button) findViewById(R.id.btnCancel);
			submitButton.setTag("submit");
			cancelButton.setTag("cancel");
			submitButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			yearCheck = (CheckBox) findViewById(R.id.cb_year);
			// The three mode listeners act only when a box becomes checked. Unchecking the other
			// two fires their listeners with false, which do nothing, so the radio-like switching
			// does not loop.
			yearCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						pickerController.setType(TimePickerView.Type.YEAR);
						monthCheck.setChecked(false);
						rangeCheck.setChecked(false);
						rangeLayout.setVisibility(View.GONE);
						type = "3";
					}
				}
			});
			monthCheck = (CheckBox) findViewById(R.id.cb_month);
			monthCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						pickerController.setType(TimePickerView.Type.YEAR_MONTH);
						yearCheck.setChecked(false);
						rangeCheck.setChecked(false);
						rangeLayout.setVisibility(View.GONE);
						type = "2";
					}
				}
			});
			rangeCheck = (CheckBox) findViewById(R.id.cb_range);
			rangeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						pickerController.setType(TimePickerView.Type.YEAR_MONTH_DAY);
						yearCheck.setChecked(false);
						monthCheck.setChecked(false);
						rangeLayout.setVisibility(View.VISIBLE);
						type = "4";
					}
				}
			});
			// Begin and end boxes exclude each other, so onTimeChanged writes the wheel value into
			// at most one of them.
			beginTimeCheck = (CheckBox) findViewById(R.id.et_beginTime);
			beginTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						endTimeCheck.setChecked(false);
					}
				}
			});
			endTimeCheck = (CheckBox) findViewById(R.id.et_endTime);
			endTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						beginTimeCheck.setChecked(false);
					}
				}
			});
			// Both range ends start as today's date text until the wheels change them.
			beginTimeCheck.setText(DateUtils.today());
			endTimeCheck.setText(DateUtils.today());
		}else{
			contentContainer.onLayoutInflated(LayoutInflater.from(context).inflate(layoutId, contentFrame));
		}
		LinearLayout timepickerView = (LinearLayout) findViewById(R.id.timepicker);
		pickerController = new TimePickerController(timepickerView,TimePickerView.Type.YEAR_MONTH, textSize, gravity, this);
		// When called from the constructor, startYear and endYear are still 0 and both dates are
		// null. The range and clamp branches are skipped, and applySelectedTime falls back to the
		// current time.
		if (startYear != 0 && endYear != 0 && startYear <= endYear) {
			applyYearRange();
		}
		// Clamping runs only if the bounds are ordered or only one bound is set. Reversed bounds
		// leave the range unapplied.
		if (startDate != null && endDate != null) {
			if (startDate.getTimeInMillis() <= endDate.getTimeInMillis()) {
				clampSelectedDate();
			}
		} else if (startDate != null && endDate == null) {
			clampSelectedDate();
		} else if (startDate == null && endDate != null) {
			clampSelectedDate();
		}
		applySelectedTime();
		pickerController.setLabels(initYear, initMonth, initDay, initHour, initMinute, initSecond);
		setOutsideCancelable(outsideCancelable);
		pickerController.setCyclic(cyclic);
		pickerController.setItemsVisible(itemsVisible);
		pickerController.setDividerType(dividerType);
		pickerController.setLineSpacing(lineSpacing);
		pickerController.setXOffset(xOffset);
		pickerController.setYOffset(yOffset);
	}


	/**
	 * 返回数据
	 */
	public void onSubmit(View v){
		// A visible range row means range mode. The begin and end texts are sent as shown.
		// Otherwise the wheel's time is sent with an empty end string.
		if (rangeLayout.getVisibility() == View.VISIBLE){
			if (listener!=null)
				listener.onSubmit(beginTimeCheck.getText().toString(),endTimeCheck.getText().toString(),type);
		}else{
			if (listener!=null)
				listener.onSubmit(pickerController.getTime(),"",type);
		}
		this.dismiss();
	}

	@Override
	public void onTimeChanged() {
		// Begin wins if both are checked, though the listeners keep them exclusive. If neither is
		// checked, the wheel change is not recorded.
		if (beginTimeCheck.isChecked()){
			beginTimeCheck.setText(pickerController.getTime());
		}else if (endTimeCheck.isChecked()){
			endTimeCheck.setText(pickerController.getTime());
		}
	}


	public interface FilterListener {
		void onSubmit(String beginTime,String endTime,String type);//返回选择的数据
		void onCancel();
	}
}
