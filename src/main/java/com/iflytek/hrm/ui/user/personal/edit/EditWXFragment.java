/*
 * Edits the WX value in an EditText seeded from the constructor, focusing it and showing the soft
 * keyboard once the view exists. getWX reads the field live, so it needs onCreateView to have run,
 * and fragmentChange needs a listener set through setOnFragmentChangedListener.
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

public class EditWXFragment extends Fragment
{
	private String wx;
	private EditText _etWX;
	private OnFragmentChangedListener fragmentListener;

	public EditWXFragment(String wx)
	{
		this.wx = wx;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.edit_wx_fragment, container, false);
		_etWX = (EditText) view.findViewById(R.id.et_wx);
		_etWX.setText(wx);
		_etWX.setFocusable(true);
		_etWX.setFocusableInTouchMode(true);
        _etWX.requestFocus();
        _etWX.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		return view;
	}

	public String getWX()
	{
		// Returns whatever is typed now, not the constructor value, which is only used to fill the
		// field.
		return _etWX.getText().toString();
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
