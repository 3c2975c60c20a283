/*
 * Converts between date strings and Date values using SimpleDateFormat patterns shared as static
 * fields, so output is in the device's default time zone. The ISO helpers parse one input pattern
 * with a numeric zone offset and reprint it as date-time, time, date or minute text, returning an
 * empty string when the text does not parse. Other helpers compare day strings, print the current
 * time or format second timestamps.
 */
package com.example.dell.xiaoyu.tools;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
	//ISO格式的时间
	private static SimpleDateFormat isoFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
	// yyyy-MM-dd HH:mm:ss 的时间格式
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	// HH：mm的时间格式
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	// MM月dd日 HH:mm 的时间格式
	private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	// yyyy-MM-dd HH:mm 的时间格式
	private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// yyyy-MM-dd 的时间格式
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Returns false both when the first day is not earlier and when either string fails to parse,
	 * so equal days give false.
	 */
	public static boolean isBeforeDate(String date,String newDate) {
		boolean flag = false;
		try {
			Date date1 = dateFormat.parse(date);
			Date date2 = dateFormat.parse(newDate);
			flag = date1.before(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static String formatIsoToDateTime(String time)
	{
		Date tempDate = new Date();

		try
		{
			// The offset in the text is applied while parsing, so the output shifts to the device
			// zone; the Date assigned above is never returned, because a failed parse returns "".
			tempDate = isoFormat.parse(time);
		}

		catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}

		return dateTimeFormat.format(tempDate);
	}

	public static String formatIsoToTime(String time) {
		Date tempDate = new Date();

		try
		{
			tempDate = isoFormat.parse(time);
		}

		catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}

		return timeFormat.format(tempDate);
	}
	public static String formatIsoToDate(String time) {
		Date tempDate = new Date();

		try
		{
			tempDate = isoFormat.parse(time);
		}

		catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}

		return dateFormat.format(tempDate);
	}
	public static String formatIsoToMinute(String time) {
		Date tempDate = new Date();

		try
		{
			tempDate = isoFormat.parse(time);
		}

		catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}

		return minuteFormat.format(tempDate);
	}

	public static Date parseDateTime(String time)
			throws ParseException
	{

		// Builds a new formatter on each call and, unlike the ISO helpers, lets a ParseException
		// reach the caller.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
	}

	public static String nowDateTime()
	{
		Date tempDate = new Date();

		return dateTimeFormat.format(tempDate);
	}

	public static String todayDate() {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		return formatter.format(currentTime);
	}

	/**
	 * 获得系统当前日期
     */
	public static String today(){
		Date today = new Date();
		return dateFormat.format(today);
	}

	public static boolean isValidDateOrder(String startTimeStr, String endTimeStr) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Strict mode rejects out-of-range fields, such as day 30 of month 02, instead of rolling
		// them into the next month; equal days count as a valid order.
		sdf.setLenient(false); // 设置为严格模式

		try {
			Date startTime = sdf.parse(startTimeStr);
			Date endTime = sdf.parse(endTimeStr);

			if(startTime==null || endTime==null){
				return false;
			}
			// 检查 startTime 是否早于或等于 endTime
			return !startTime.after(endTime);

		} catch (ParseException e) {
			e.printStackTrace();
			return false; // 日期格式不合法
		}
	}

	/***
	 * 时间戳转换成日期格式字符串
	 * @param seconds 精确到秒的时间戳
	 */
	public static String formatTimestamp(long seconds) {
		// Seconds are scaled to milliseconds; Timestamp is a Date, so the shared formatter prints
		// it directly.
		Timestamp timestamp = new Timestamp(seconds * 1000);
		String date = "";
		try {
			date = dateTimeFormat.format(timestamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
