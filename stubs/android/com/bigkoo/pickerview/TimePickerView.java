// Replacement for the Android-PickerView library's com.bigkoo.pickerview.TimePickerView (no jar of it is
// served): with Type.ALL it picks a date and then a time, here with Android's own DatePickerDialog and
// TimePickerDialog, and hands the chosen moment to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
	public enum Type {
		ALL
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Context context;
	private final Calendar calendar = Calendar.getInstance();
	private boolean cancelable = true;
	private OnTimeSelectListener timeSelectListener;

	/**
	 * The type is ignored: only ALL exists here, while the library also offers date-only and
	 * time-only types.
	 */
	public TimePickerView(Context context, Type type) {
		this.context = context;
	}

	public void setTime(Date date) {
		calendar.setTime(date);
	}

	public void setCyclic(boolean cyclic) {
		// Android's date and time dialogs have no looping wheels, so there is nothing to set.
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	public void show() {
		DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(year, month, dayOfMonth);
				showTimeDialog();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setCancelable(cancelable);
		dateDialog.show();
	}

	private void showTimeDialog() {
		TimePickerDialog timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				timeSelectListener.onTimeSelect(calendar.getTime());
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		timeDialog.setCancelable(cancelable);
		timeDialog.show();
	}
}
