/*
 * Edits an email address: the field opens with the address passed in, focused and with the soft
 * keyboard raised, and getEmail returns the typed address only when it passes the email pattern
 * check.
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

import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.huatai.R;

public class EditEmailFragment extends Fragment {
	
	private EditText                   _etEmail;
	
	private String                     email;
	
	private OnFragmentChangedListener  fragmentListener;
	
	public EditEmailFragment(String email) {
		this.email = email;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_email_fragment, container, false);
		
		_etEmail = (EditText) view.findViewById(R.id.et_email);
		_etEmail.setText(email);
		_etEmail.setFocusable(true);
		_etEmail.setFocusableInTouchMode(true);
		_etEmail.requestFocus();
		_etEmail.requestFocusFromTouch();
		
		InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's visibility rather than forcing it open.
		inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		
		return view;
	}
	
	public String getEmail() {
		String mailStr = _etEmail.getText().toString();
		// Text failing RegexUtil.checkEmail is returned as null, so a null result means the input
		// was rejected rather than absent.
		if(!RegexUtil.checkEmail(mailStr)) {
			mailStr = null;
		}
		return mailStr;
	}
	
	public void fragmentChange() {
		// Passes this fragment to the listener; setOnFragmentChangedListener must run first.
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
	
}
