/*
 * Holds one editable salary field, prefilled from the constructor's text, and on creation focuses
 * it and toggles the soft keyboard so typing can start at once. fragmentChange reports this
 * fragment to the listener from setOnFragmentChangedListener, which must be set before that call.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iflytek.huatai.R;

public class TextSalary extends Fragment {

	private String text;
	private EditText et_salary;

	private OnFragmentChangedListener fragmentListener;

	public TextSalary(String text) {
		super();
		this.text = text;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.edit_salary, container, false);
		et_salary = (EditText) v.findViewById(R.id.et_salary);
		et_salary.setText(text);
		et_salary.setFocusable(true);
		et_salary.setFocusableInTouchMode(true);
		et_salary.requestFocus();
		et_salary.requestFocusFromTouch();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Toggles rather than shows, so the keyboard's current state decides whether it opens.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		return v;
	}

	/**
	 * Reads the live field text, so it works only after onCreateView has created et_salary.
	 */
	public String getText() {
		return et_salary.getText().toString();
	}

	public void fragmentChange() {
		fragmentListener.onFragmentChanged(this);
	}

	public void setOnFragmentChangedListener(
			OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}

}
