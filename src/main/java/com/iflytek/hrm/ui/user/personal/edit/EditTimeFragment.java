/*
 * Picks a date and time with a DatePicker and a 24-hour TimePicker and returns the choice as text
 * or a Calendar. Constructors store the month one-based, defaulting to today at 09:00.
 * onCreateView converts the month for the picker and immediately calls the listener, so
 * setOnFragmentChangedListener must be called before the view is created. getTime and getCalendar
 * reread both pickers and overwrite the fields.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.iflytek.huatai.R;

import java.util.Calendar;

public class EditTimeFragment extends Fragment
{
	private int year, monthOfYear,dayOfMonth,hour, minute;
	private DatePicker _datePicker;
	private TimePicker _timePicker;
	private OnFragmentChangedListener fragmentListener;

	public EditTimeFragment()
	{
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to keep the field one-based until
		// onCreateView.
		monthOfYear = c.get(Calendar.MONTH)+1;
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		hour = 9;
		minute = 0;
	}
	
	public EditTimeFragment(Calendar calendar)
	{
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH)+1;
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.edit_time_fragment, container, false);
		_datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		_timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		
		// DatePicker takes a zero-based month
		monthOfYear -= 1;
		_datePicker.init(year, monthOfYear, dayOfMonth, null);
		
		_timePicker.setIs24HourView(true);
		_timePicker.setCurrentHour(hour);
		_timePicker.setCurrentMinute(minute);

		fragmentListener.onFragmentChanged(this);
		return view;
	}

	public String getTime()
	{
		year = _datePicker.getYear();
		monthOfYear = _datePicker.getMonth() + 1;
		dayOfMonth = _datePicker.getDayOfMonth();
		hour = _timePicker.getCurrentHour();
		String spHour = new String(String.valueOf(hour));
		// Only hour and minute are padded: month 3, day 5, hour 9 and minute 5 give a string
		// ending in -3-5 09:05.
		if (hour<10)
		{
			spHour="0"+spHour;
		}
		minute = _timePicker.getCurrentMinute();
		String spMin = new String(String.valueOf(minute));
		if (minute<10)
		{
			spMin="0"+spMin;
		}
		return new String(year + "-" + monthOfYear + "-" + dayOfMonth+" "+spHour+":"+spMin);
	}
	
	public Calendar getCalendar()
	{
		Calendar c = Calendar.getInstance();
		year = _datePicker.getYear();
		monthOfYear = _datePicker.getMonth() + 1;
		dayOfMonth = _datePicker.getDayOfMonth();
		hour = _timePicker.getCurrentHour();
		minute = _timePicker.getCurrentMinute();
		// Only the fields passed are set, so seconds and milliseconds keep the values of the
		// current time.
		c.set(year, monthOfYear-1, dayOfMonth, hour, minute);
		return c;
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener)
	{
		fragmentListener = listener;
	}
}
