/*
 * Edits the sex field with a two-button radio group, storing the choice as one of two fixed
 * strings. The constructor seeds it, onCreateView checks the matching button, and the listener set
 * in onStart writes back each new choice for getSex.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.huatai.R;

public class EditSexFragment extends Fragment
{
	private String sex;
	private RadioGroup _radioGroup;
	private RadioButton _rd_male, _rd_female;
	private OnFragmentChangedListener fragmentListener;

	public EditSexFragment(String sex)
	{
		this.sex = sex;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.edit_sex_fragment, container, false);
		_radioGroup = (RadioGroup) view.findViewById(R.id.group_sex);
		_rd_male = (RadioButton) view.findViewById(R.id.radio_sex_male);
		_rd_female = (RadioButton) view.findViewById(R.id.radio_sex_female);
		// sex must not be null here. Any string other than the two listed leaves both buttons
		// unchecked, and getSex returns it unchanged until a button is tapped.
		if (sex.equals("男"))
		{
			_rd_male.setChecked(true);
		}
		else if (sex.equals("女"))
		{
			_rd_female.setChecked(true);
		}
		return view;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.radio_sex_male:
					sex = "男";
					break;
				case R.id.radio_sex_female:
					sex = "女";
					break;
				}
			}
		});
	}

	public String getSex()
	{
		return sex;
	}

	public void fragmentChange()
	{
		// Throws NullPointerException unless setOnFragmentChangedListener was called first.
		fragmentListener.onFragmentChanged(this);
	}

	public void setOnFragmentChangedListener(OnFragmentChangedListener listener)
	{
		fragmentListener = listener;
	}
}
