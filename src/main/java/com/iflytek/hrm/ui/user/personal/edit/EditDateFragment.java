/*
 * Shows a date picker preset to a given year, month and day. The host is notified through
 * fragmentChange, which passes this fragment to the registered listener.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.iflytek.huatai.R;

/**
 * 日期编辑页：只选年月日。月份按1起传入
 */
public class EditDateFragment extends Fragment {

	private int year, monthOfYear, dayOfMonth;
	private DatePicker _datePicker;
	private OnFragmentChangedListener fragmentListener;

	public EditDateFragment(int year, int monthOfYear, int dayOfMonth) {
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_date_fragment, container, false);
		_datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		// DatePicker的月份从0起
		_datePicker.init(year, monthOfYear - 1, dayOfMonth, null);
		return view;
	}

	/**
	 * Call setOnFragmentChangedListener first: with no listener set, this throws
	 * NullPointerException.
	 */
	public void fragmentChange() {
		fragmentListener.onFragmentChanged(this);
	}

	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
}
