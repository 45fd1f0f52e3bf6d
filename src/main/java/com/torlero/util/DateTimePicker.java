/*
 * Shows a dialog with a date picker and a 24-hour time picker and keeps the chosen moment as text
 * in result. show builds the views, seeds both pickers from initialValue or from the current time,
 * and then opens the dialog. Every later date or time change rebuilds result from both pickers.
 * The confirm listener copies result into the TextView, and the cancel listener empties it.
 */
package com.torlero.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.torlero.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePicker implements OnDateChangedListener, OnTimeChangedListener {

	/**
	 * Package-visible so that ConfirmClickListener can read it. After show has run, it is always
	 * in yyyy-MM-dd HH:mm form.
	 */
	String							result;																// 返回的时间
	private DatePicker				datePicker;															// 日期
	private TimePicker				timePicker;															// 时间
	private AlertDialog				dialog;
	/**
	 * Text used to seed the pickers. When it is non-empty, it must contain the 年, 月 and 日 markers
	 * and a colon, because parseToCalendar splits on them.
	 */
	private String					initialValue;
	private Activity				activity;

	public DateTimePicker(Activity activity, String initialValue) {
		this.activity = activity;
		this.initialValue = initialValue;
	}

	/**
	 * @param parm1 父字符串
	 * @param parm2 截取的标识符
	 * @param who 参数有两个 值：index和lastindex index和lastindex分别，相应的截
	 *            取标识符第在string中出现的第一次或最后一次。
	 * @param where 有两个值: front和back。front截取父字符串的前面部分，back截取父字符串的后面部分
	 * @return 截取的部分，找不到标识符时返回空字符串
	 */
	public static String substringAround(String parm1, String parm2, String who, String where) {
		// Returns an empty string when the marker is absent. Example: for a:b:c with marker colon,
		// who "index" with where "front" gives a, while any other who value with where "back"
		// gives c.
		String result = "";
		int index = -1;
		if (who.equalsIgnoreCase("index")) { // 获取在父字符串中出现的第一个截取标识符
			index = parm1.indexOf(parm2);
		} else { // 获取在父字符串中出现的最后一个截取标识符
			index = parm1.lastIndexOf(parm2);
		}
		if (where.equalsIgnoreCase("front")) { // 截取父字符串的前面部分

			if (index != -1) {
				result = parm1.substring(0, index);
			}
		} else { // 截取父字符串的后面部分

			if (index != -1) {
				// Skips exactly one character past the marker's start, so only a single-character
				// marker is fully dropped.
				result = parm1.substring(index + 1, parm1.length());
			}
		}
		return result;
	}

	/**
	 * Splits on the first 日 into date and clock parts, the date on 年 and then 月, and the clock on
	 * the colon. A missing marker leaves an empty piece, and Integer.valueOf then throws
	 * NumberFormatException.
	 */
	private Calendar parseToCalendar(String parm) {
		Calendar calendar = Calendar.getInstance();
		String calendarMonth = substringAround(parm, "日", "index", "front");
		String clock = substringAround(parm, "日", "index", "back");
		String calendarYear = substringAround(calendarMonth, "年", "index", "front");
		String calendarMonth1 = substringAround(calendarMonth, "年", "index", "back");
		String calendarMonth2 = substringAround(calendarMonth1, "月", "index", "front");
		String calendarDay = substringAround(calendarMonth1, "月", "index", "back");
		String calendarHour = substringAround(clock, ":", "index", "front");
		String calendarMinute = substringAround(clock, ":", "index", "back");
		// Subtracts one from the month because Calendar months count from zero. Seconds keep their
		// current value, since this call does not set them.
		calendar.set(Integer.valueOf(calendarYear.trim()), Integer.valueOf(calendarMonth2.trim()) - 1,
				Integer.valueOf(calendarDay.trim()), Integer.valueOf(calendarHour.trim()),
				Integer.valueOf(calendarMinute.trim()));
		return calendar;
	}

	public AlertDialog show(TextView view) {

		LayoutInflater layoutInflater = activity.getLayoutInflater();
		LinearLayout linearlayout = (LinearLayout) layoutInflater.inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) linearlayout.findViewById(R.id.datetime_date_picker);
		timePicker = (TimePicker) linearlayout.findViewById(R.id.datetime_time_picker);
		initViews(datePicker, timePicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		dialog = new AlertDialog.Builder(activity).setTitle("请选择时间").setView(linearlayout)
				.setPositiveButton("确定", new ConfirmClickListener(this, view))
				.setNegativeButton("取消", new ClearClickListener(this, view)).show();
		// Runs after dialog is assigned because onDateChanged calls dialog.setTitle. It fills
		// result before any picker is touched, so confirming straight away still writes a time.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	public void initViews(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		if (initialValue != null && !"".equals(initialValue)) {
			calendar = parseToCalendar(initialValue);
		} else {
			// The pickers already hold the current time at this point. Because initialValue is
			// overwritten here, a later show on the same instance takes the parsing branch.
			initialValue = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH)
					+ "-" + calendar.get(Calendar.DAY_OF_MONTH) + "- "
					+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourofDay, int minute) {
		// Forwards to onDateChanged, which ignores its arguments and reads both pickers, so date
		// changes and time changes build result the same way.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// 获得日历实例
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		result = sdf.format(calendar.getTime());
		dialog.setTitle("请选择时间");
	}
}
