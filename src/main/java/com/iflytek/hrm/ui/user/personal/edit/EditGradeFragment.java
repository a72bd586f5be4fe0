/*
 * Lets the user pick an education grade from seven radio buttons. onCreateView checks the button
 * that matches the grade given to the constructor. The group listener installed in onStart
 * rewrites the grade field whenever the user picks another button, so getGrade returns the latest
 * choice, or the original value if nothing was picked.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.hrm.entity.Study;
import com.iflytek.huatai.R;

public class EditGradeFragment extends Fragment {
	
	private RadioGroup                _radioGroup;
	private RadioButton               _rd_primary;
	private RadioButton               _rd_junior;
	private RadioButton               _rd_high;
	private RadioButton               _rd_profession;
	private RadioButton               _rd_college;
	private RadioButton               _rd_master;
	private RadioButton               _rd_doctor;
	
	/**
	 * Holds a Study.GRADE_* value; it starts as the constructor argument and only the
	 * checked-change listener overwrites it.
	 */
	private int                       grade;
	
	private OnFragmentChangedListener fragmentListener;

	public EditGradeFragment(int grade) {
		this.grade = grade;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_grade_fragment, container, false);
		
		_radioGroup = (RadioGroup) view.findViewById(R.id.group_grade);
		_rd_primary = (RadioButton) view.findViewById(R.id.radio_grade_primary);
		_rd_junior = (RadioButton) view.findViewById(R.id.radio_grade_junior);
		_rd_high = (RadioButton) view.findViewById(R.id.radio_grade_high);
		_rd_profession = (RadioButton) view.findViewById(R.id.radio_grade_profession);
		_rd_college = (RadioButton) view.findViewById(R.id.radio_grade_college);
		_rd_master = (RadioButton) view.findViewById(R.id.radio_grade_master);
		_rd_doctor = (RadioButton) view.findViewById(R.id.radio_grade_doctor);
		
		switch(grade) {
		case Study.GRADE_PRIMARY:
			_rd_primary.setChecked(true);
			break;
		case Study.GRADE_JUNIOR:
			_rd_junior.setChecked(true);
			break;
		case Study.GRADE_HIGH:
			_rd_high.setChecked(true);
			break;
		case Study.GRADE_PROFESSION:
			_rd_profession.setChecked(true);
			break;
		case Study.GRADE_COLLEGE:
			_rd_college.setChecked(true);
			break;
		case Study.GRADE_MASTER:
			_rd_master.setChecked(true);
			break;
		case Study.GRADE_DOCTOR:
			_rd_doctor.setChecked(true);
			break;
		// A grade matching none of the seven constants leaves every button unchecked.
		default:
			break;
		}
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The listener is attached here, after onCreateView has already checked the initial
		// button, so that initial setChecked does not pass through it; on a later onStart this
		// call replaces the earlier listener rather than adding a second one.
		_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_grade_primary:
					grade = Study.GRADE_PRIMARY;
					break;
				case R.id.radio_grade_junior:
					grade = Study.GRADE_JUNIOR;
					break;
				case R.id.radio_grade_high:
					grade = Study.GRADE_HIGH;
					break;
				case R.id.radio_grade_profession:
					grade = Study.GRADE_PROFESSION;
					break;
				case R.id.radio_grade_college:
					grade = Study.GRADE_COLLEGE;
					break;
				case R.id.radio_grade_master:
					grade = Study.GRADE_MASTER;
					break;
				case R.id.radio_grade_doctor:
					grade = Study.GRADE_DOCTOR;
					break;
				// An unknown id leaves grade unchanged.
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Reads the field, not the radio group, so the value comes from the last listener update or
	 * the constructor.
	 */
	public int getGrade() {
		return grade;
	}
	
	public void fragmentChange() {
		// Requires setOnFragmentChangedListener to have been called first.
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
}
