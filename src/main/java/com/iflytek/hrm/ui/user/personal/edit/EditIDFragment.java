/*
 * Edits an identity card number: the field opens pre-filled and focused with the soft keyboard
 * raised, and getIDcard returns the text only if IdcardValidator.isValidate18Idcard accepts it,
 * otherwise null.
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

import com.iflytek.hrm.utils.IdcardValidator;
import com.iflytek.huatai.R;

public class EditIDFragment extends Fragment {

	private EditText                  _etIDcard;
	
	private String                    IDcard;

	private OnFragmentChangedListener fragmentListener;
	
	public EditIDFragment(String IDcard) {
		this.IDcard = IDcard;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_idcard_fragment, container, false);
		
		// _etIDcard is assigned only here, so getIDcard must not be called before the view is
		// created.
		_etIDcard = (EditText) view.findViewById(R.id.et_idcard);
		_etIDcard.setText(IDcard);
		_etIDcard.setFocusable(true);
		_etIDcard.setFocusableInTouchMode(true);
		_etIDcard.requestFocus();
		_etIDcard.requestFocusFromTouch();
		
		InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		
		return view;
	}
	
	public String getIDcard() {
		String IDStr = _etIDcard.getText().toString();
		// Rejected input is reported as null rather than as the raw text, so callers cannot
		// recover what was typed from the return value.
		if(!IdcardValidator.isValidate18Idcard(IDStr)) {
			IDStr = null;
		}
		return IDStr;
	}
	
	public void fragmentChange() {
		// Hands this fragment to the listener set through setOnFragmentChangedListener.
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
	
}
