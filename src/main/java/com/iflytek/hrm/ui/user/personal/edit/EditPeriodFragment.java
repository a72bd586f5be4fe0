/*
 * Edits a start month and an end month with two date pickers whose day column is hidden.
 * onCreateView loads the 1-based months given to the constructor into the 0-based pickers.
 * getPeriod reads both pickers back, refuses a start after the end, and otherwise formats the
 * range as text with 1-based months.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.iflytek.huatai.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class EditPeriodFragment extends Fragment {
	
	private DatePicker                _datePicker_start;
	private DatePicker                _datePicker_end;
	
	private int                       startYear;
	private int                       startMonth;
	private int                       endYear;
	private int                       endMonth;
	
	private OnFragmentChangedListener fragmentListener;
	
	
	
	public EditPeriodFragment(int startYear, int startMonth, int endYear, int endMonth) {
		this.startYear  = startYear;
		this.startMonth = startMonth;
		this.endYear    = endYear;
		this.endMonth   = endMonth;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_period_fragment, container, false);
		
		_datePicker_start = (DatePicker) view.findViewById(R.id.datePicker1);
		_datePicker_end   = (DatePicker) view.findViewById(R.id.datePicker2);
		
		// mCalendar stays at the current time and caps the start picker; c is moved to December
		// five years ahead to cap the end picker, keeping today's day of month.
		Calendar mCalendar = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 5);
		c.set(Calendar.MONTH, Calendar.DECEMBER);	// December of that year
		
		_datePicker_start.setMaxDate(mCalendar.getTimeInMillis());
		_datePicker_end.setMaxDate(c.getTimeInMillis());
		
		// startMonth and endMonth arrive 1-based, while DatePicker months are 0-based.
		startMonth--;
		endMonth--;
		// The day is fixed at 1 because the day spinner is hidden below.
		_datePicker_start.init(startYear, startMonth, 1, null);
		_datePicker_end.init(endYear, endMonth, 1, null);
		
		hidDay(_datePicker_start);
		hidDay(_datePicker_end);
		
		return view;
	}
	
	/*
	 * 获取用户选择的在职时间段
	 */
	public String getPeriod() {
		Calendar startCalendar = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		
		// If the method returns null, endYear and endMonth keep the values assigned here; on
		// success they are replaced from the end picker.
		endYear = c.get(Calendar.YEAR);
		endYear += 5;
		c.set(Calendar.YEAR, endYear);
		endMonth = c.get(Calendar.MONTH);
		c.set(Calendar.MONTH, Calendar.DECEMBER);
			
		startCalendar.set(_datePicker_start.getYear(), _datePicker_start.getMonth(),
				_datePicker_start.getDayOfMonth(),0, 0, 0);
		c.set(_datePicker_end.getYear(), _datePicker_end.getMonth(),
				_datePicker_end.getDayOfMonth(), 0, 0, 0);
		// Both calendars are set to midnight of the picked dates before the comparison, and equal
		// dates count as valid.
		if (startCalendar.after(c)) {
			return null;
		} else {
			startYear  = _datePicker_start.getYear();
			startMonth = _datePicker_start.getMonth() + 1;
			endYear  = _datePicker_end.getYear();
			endMonth = _datePicker_end.getMonth() + 1;
			
			// Example: picker months 2 and 6 in years Y1 and Y2 give "Y1-3~Y2-7", with no zero
			// padding.
			return new String(startYear + "-" + startMonth + "~" + endYear + "-" + endMonth);
		}
	}
	
	private void hidDay(DatePicker mDatePicker) {
		// Looks up the picker's declared field named mDaySpinner by reflection and sets that view
		// to GONE; if no such field exists, nothing is hidden.
		Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
		for (Field datePickerField : datePickerfFields) {
			if ("mDaySpinner".equals(datePickerField.getName())) {
				datePickerField.setAccessible(true);
				Object dayPicker = new Object();
				try {
					dayPicker = datePickerField.get(mDatePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) dayPicker).setVisibility(View.GONE);
			}
		}
	}
	
	public void fragmentChange() {
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
}
