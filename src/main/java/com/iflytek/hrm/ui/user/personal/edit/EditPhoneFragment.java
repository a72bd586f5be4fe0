/*
 * Edits a phone number in a text box pre-filled with the given number and capped at maxLen
 * characters, focused with the soft keyboard raised; getPhone returns the text only when
 * RegexUtil.checkMobile accepts it.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.huatai.R;

public class EditPhoneFragment extends Fragment {
	
	private EditText                   _etPhone;
	
	private String                     phone;
	/**
	 * Upper bound on typed characters, applied through an InputFilter in onCreateView; for
	 * example, maxLen 11 stops input at the eleventh character.
	 */
	private int                        maxLen;
	
	private OnFragmentChangedListener  fragmentListener;
	
	
	public EditPhoneFragment(String phone, int maxLen) {
		this.phone = phone;
		this.maxLen = maxLen;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_phone_fragment, container, false);
		
		_etPhone = (EditText) view.findViewById(R.id.et_phone);
		_etPhone.setText(phone);
		// setFilters replaces any filters set in the layout, so this length cap is the only filter
		// on the field.
		_etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
		_etPhone.setFocusable(true);
		_etPhone.setFocusableInTouchMode(true);
		_etPhone.requestFocus();
		_etPhone.requestFocusFromTouch();
		
		InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		
		return view;
	}
	
	public String getPhone() {
		String numStr = _etPhone.getText().toString();
		// Text that fails the mobile-number check yields null.
		if(!RegexUtil.checkMobile(numStr)) {
			numStr = null;
		}
		return numStr;
	}
	
	public void fragmentChange() {
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
	
}
