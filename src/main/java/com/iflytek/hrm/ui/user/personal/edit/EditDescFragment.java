/*
 * Shows an editable text box pre-filled with the skill text passed to the constructor, focuses it
 * and raises the soft keyboard; the host reads the edited text back through getSkill and is told
 * about a change through the listener when fragmentChange is called.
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

public class EditDescFragment extends Fragment {
	
	private EditText                   _etSkill;
	
	private String                     skill;
	
	private OnFragmentChangedListener  fragmentListener;
	
	public EditDescFragment(String skill) {
		this.skill = skill;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_description_fragment, container, false);
		
		_etSkill = (EditText) view.findViewById(R.id.et_skill);
		_etSkill.setText(skill);
		_etSkill.setFocusable(true);
		_etSkill.setFocusableInTouchMode(true);
		_etSkill.requestFocus();
		_etSkill.requestFocusFromTouch();
		
		InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		
		return view;
	}
	
	public String getSkill() {
		// Returns the text exactly as typed, with no validation; it works only after onCreateView
		// has assigned _etSkill.
		return _etSkill.getText().toString();
	}
	
	public void fragmentChange() {
		// The listener must have been set with setOnFragmentChangedListener first, or this call
		// throws a NullPointerException.
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
}
