/*
 * Edits a piece of text in an EditText seeded with the constructor value, focusing it and showing
 * the soft keyboard as soon as the view is built. getText and setMaxLength work on that EditText,
 * so both need onCreateView to have run, and fragmentChange needs a listener set first.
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

import com.iflytek.huatai.R;

public class EditSimpleTextFragment extends Fragment
{
	private String text;
	private EditText _etText;
	private OnFragmentChangedListener fragmentListener;

	public EditSimpleTextFragment(String text)
	{
		this.text = text;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.edit_simpletext_fragment, container, false);
		_etText = (EditText) view.findViewById(R.id.et_text);			
		_etText.setText(text);
		_etText.setFocusable(true);
		_etText.setFocusableInTouchMode(true);
        _etText.requestFocus();
        _etText.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it shows the keyboard when it is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		return view;
	}

	public String getText()
	{
		return _etText.getText().toString();
	}
	
	public void setMaxLength(int length)
	{
		// Replaces every existing filter on the field with this single length limit.
		InputFilter[] filters = {new InputFilter.LengthFilter(length)};
		_etText.setFilters(filters);
	}

	public void fragmentChange()
	{
		fragmentListener.onFragmentChanged(this);
	}

	public void setOnFragmentChangedListener(OnFragmentChangedListener listener)
	{
		fragmentListener = listener;
	}
}
