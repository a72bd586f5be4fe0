/*
 * Shows a date picker inside a fragment that starts hidden and is shown or hidden through its
 * public methods. The caller passes an initial date and a listener to startGetDate. Each change
 * the user makes is sent straight to that listener. The initial date is stored in fields, so it
 * can be set either before or after the view exists.
 */
package com.iflytek.hrm.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.iflytek.huatai.R;

public class SimpleDataSelector extends Fragment {
	private View rootView = null;
	private DatePicker _datePicker;
	private OnDateChangeListener mOnDateChangeListener;
	/**
	 * Initial date from startGetDate with a zero-based month; all stay 0 if startGetDate was not
	 * called before onCreateView.
	 */
	private int year, monthOfYear, dayOfMonth;
	public interface OnDateChangeListener{
		public void onDateChange(int year, int monthOfYear, int dayOfMonth);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.simple_dateselecter, container,
				false);
		// The fragment starts hidden, so showThis must be called before the picker can be seen.
		hideThis();
		loadControls();
		setEvent();
		return rootView;
	}
	private void loadControls() {
		_datePicker = (DatePicker)rootView.findViewById(R.id.datePicker);
	}
	private void setEvent() {
		rootView.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK only hides the view and does not report a date, because every change has
				// already reached the listener in onDateChanged.
				SimpleDataSelector.this.rootView.setVisibility(View.GONE);
			}
		});
		// The listener is called without a null check, so startGetDate must have set it before the
		// user changes the date.
		_datePicker.init(this.year, this.monthOfYear, this.dayOfMonth, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months are zero-based; listeners receive 1-based months
				SimpleDataSelector.this.mOnDateChangeListener.onDateChange(year, monthOfYear + 1, dayOfMonth);
			}
		});
		
	}
	/**
	 * Uses rootView, so these visibility methods work only after onCreateView has run.
	 */
	public void hideThis(){
		rootView.setVisibility(View.GONE);
	}
	public void showThis(){
		rootView.setVisibility(View.VISIBLE);
	}
	public boolean isShow(){
		return rootView.getVisibility() == View.VISIBLE;
	}
	/**
	 * obj must implement OnDateChangeListener or the cast throws ClassCastException. The month
	 * goes to the picker unchanged, so it must be zero-based: March is 2, and the listener later
	 * gets 3.
	 */
	public void startGetDate(Object obj, int year, int monthOfYear, int dayOfMonth){
		mOnDateChangeListener = (OnDateChangeListener)obj;
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;
		// Before onCreateView the picker is null and only the fields are stored, and init in
		// setEvent applies them later.
		if(_datePicker != null){
			_datePicker.updateDate(year, monthOfYear, dayOfMonth);
		}
	}
}
