/*
 * Lets the user pick one salary option from a radio group and keeps the choice as a Require salary
 * code. The constructor seeds the current code and onCreateView checks the matching button.
 * onStart then attaches a listener that writes the code of each newly checked button back into
 * salary, which getSalary returns. fragmentChange passes this fragment to the listener given to
 * setOnFragmentChangedListener, so that setter must run first.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.hrm.entity.Require;
import com.iflytek.huatai.R;

public class EditSalaryFragment extends Fragment
{
	/**
	 * Holds a Require salary code: first the value passed in, then the one last picked.
	 */
	private int salary;
	private RadioGroup _radioGroup;
	private RadioButton _rd_notlimit, _rd_todiscuss, _rd_0k,_rd_1k, _rd_2k, _rd_3k, _rd_5k, _rd_8k, _rd_12k, _rd_20k;
	private OnFragmentChangedListener fragmentListener;

	public EditSalaryFragment(int salary)
	{
		this.salary = salary;

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.edit_salary_fragment, container, false);
		_radioGroup = (RadioGroup) view.findViewById(R.id.group_salary);
		_rd_notlimit = (RadioButton) view.findViewById(R.id.radio_salary_notlimit);
		_rd_todiscuss=(RadioButton) view.findViewById(R.id.radio_salary_todiscuss);
		_rd_0k = (RadioButton) view.findViewById(R.id.radio_salary_0k);
		_rd_1k = (RadioButton) view.findViewById(R.id.radio_salary_1k);
		_rd_2k = (RadioButton) view.findViewById(R.id.radio_salary_2k);
		_rd_3k = (RadioButton) view.findViewById(R.id.radio_salary_3k);
		_rd_5k = (RadioButton) view.findViewById(R.id.radio_salary_5k);
		_rd_8k = (RadioButton) view.findViewById(R.id.radio_salary_8k);
		_rd_12k = (RadioButton) view.findViewById(R.id.radio_salary_12k);
		_rd_20k = (RadioButton) view.findViewById(R.id.radio_salary_20k);
		// Case labels need the Require codes to be compile-time constants; a code that matches
		// none of them leaves every button unchecked.
		switch (salary)
		{
		case Require.SALARY_0K:
			_rd_0k.setChecked(true);
			break;
		case Require.SALARY_1K:
			_rd_1k.setChecked(true);
			break;
		case Require.SALARY_2K:
			_rd_2k.setChecked(true);
			break;
		case Require.SALARY_3K:
			_rd_3k.setChecked(true);
			break;
		case Require.SALARY_5K:
			_rd_5k.setChecked(true);
			break;
		case Require.SALARY_8K:
			_rd_8k.setChecked(true);
			break;
		case Require.SALARY_12K:
			_rd_12k.setChecked(true);
			break;
		case Require.SALARY_20K:
			_rd_20k.setChecked(true);
			break;
		case Require.SALARY_NOTLIMIT:
			_rd_notlimit.setChecked(true);
			break;
		case Require.SALARY_TODISCUSS:
			_rd_todiscuss.setChecked(true);
			break;
		}
		return view;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The listener is attached after onCreateView has checked the starting button, so that
		// initial check does not pass through it. It is set again on every onStart, replacing the
		// previous one.
		_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// A checked id with no case leaves salary unchanged.
				switch (checkedId)
				{
				case R.id.radio_salary_notlimit:salary = Require.SALARY_NOTLIMIT;break;
				case R.id.radio_salary_todiscuss:salary = Require.SALARY_TODISCUSS;break;
				case R.id.radio_salary_0k:
					salary = Require.SALARY_0K;
					break;
				case R.id.radio_salary_1k:
					salary = Require.SALARY_1K;
					break;
				case R.id.radio_salary_2k:
					salary = Require.SALARY_2K;
					break;
				case R.id.radio_salary_3k:
					salary = Require.SALARY_3K;
					break;
				case R.id.radio_salary_5k:
					salary = Require.SALARY_5K;
					break;
				case R.id.radio_salary_8k:
					salary = Require.SALARY_8K;
					break;
				case R.id.radio_salary_12k:
					salary = Require.SALARY_12K;
					break;
				case R.id.radio_salary_20k:
					salary = Require.SALARY_20K;
					break;
				}
			}
		});
	}
	
	/**
	 * Returns the constructor value until the user checks a different button.
	 */
	public int getSalary()
	{
		return salary;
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
