/*
 * Shows a Study's grade, school, major and period as text rows, together with a save button. Every
 * row and the button share one click listener supplied by the activity, which tells them apart by
 * view id. The activity pushes edited values back through the setters. isComplete and
 * setMajorVisible read the displayed texts rather than the Study.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.hrm.entity.Study;
import com.iflytek.huatai.R;

public class StudyDetailFragment extends Fragment {

	RelativeLayout item_grade;
	RelativeLayout item_school;
	RelativeLayout item_major;
	RelativeLayout item_period;
	TextView _tvGrade;
	TextView _tvSchool;
	TextView _tvMajor;
	TextView _tvPeriod;
	Button _btnSave;

	private View.OnClickListener itemClickListener;
	private Study study;

	/**
	 * The listener and the record are taken only through this constructor, with no Bundle
	 * arguments. A system-recreated instance would lack them, so the host activity does not
	 * restore saved fragments.
	 */
	public StudyDetailFragment(View.OnClickListener listener, Study theStudy) {
		this.itemClickListener = listener;
		this.study = theStudy;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.edit_study_detail_fragment,
				container, false);
		
		item_grade = (RelativeLayout) view.findViewById(R.id.item_grade);
		item_school = (RelativeLayout) view.findViewById(R.id.item_school);
		item_major = (RelativeLayout) view.findViewById(R.id.item_major);
		item_period = (RelativeLayout) view.findViewById(R.id.item_period);
		_tvGrade = (TextView) view.findViewById(R.id.tv_grade);
		_tvSchool = (TextView) view.findViewById(R.id.tv_school);
		_tvMajor = (TextView) view.findViewById(R.id.tv_major);
		_tvPeriod = (TextView) view.findViewById(R.id.tv_period);
		_btnSave = (Button) view.findViewById(R.id.btn_save);

		// The texts are filled once, from the record's state when the view is created. Later
		// changes arrive only through the setters.
		_tvGrade.setText(Study.getGradeText(study.getGrade()));
		_tvSchool.setText(study.getSchoolName());
		_tvMajor.setText(study.getMajor());
		_tvPeriod.setText(study.getPeriod());

		return view;
	}

	@Override
	public void onStart() {
		// Listeners are attached in onStart, after onCreateView has looked up the views. All five
		// views share one listener.
		item_grade.setOnClickListener(itemClickListener);
		item_school.setOnClickListener(itemClickListener);
		item_major.setOnClickListener(itemClickListener);
		item_period.setOnClickListener(itemClickListener);
		_btnSave.setOnClickListener(itemClickListener);
		super.onStart();
	}

	public void setGradeText(String theText) {
		_tvGrade.setText(theText);
	}

	public void setSchoolText(String theText) {
		_tvSchool.setText(theText);
	}

	public void setMajorText(String theText) {
		_tvMajor.setText(theText);
	}

	public void setPeriodText(String theText) {
		_tvPeriod.setText(theText);
	}

	public String getGradeText() {
		return _tvGrade.getText().toString();
	}
	
	public String getSchoolText() {
		return _tvSchool.getText().toString();
	}
	
	public String getMajorText() {
		return _tvMajor.getText().toString();
	}
	
	public String getPeriodText() {
		return _tvPeriod.getText().toString();
	}
	
	public boolean isComplete() {
		boolean isComplete = false;
		// For the PRIMARY, JUNIOR and HIGH grade texts, the major is not required. For example,
		// the HIGH text with a school and a period filled in returns true even when the major is
		// empty. Any other grade text, including an empty one, also requires a non-empty major.
		if (_tvGrade.getText().equals(Study.getGradeText(Study.GRADE_PRIMARY)) || _tvGrade.getText().equals(Study.getGradeText(Study.GRADE_JUNIOR)) || _tvGrade.getText().equals(Study.getGradeText(Study.GRADE_HIGH))){
			String[] str= new String[]{_tvGrade.getText().toString(), _tvSchool.getText().toString(), _tvPeriod.getText().toString()};
			for (int i=0;i<str.length;i++){
				if (str[i]==null||str[i].length()==0){
					return isComplete;
				}
			}
		} else{
			String[] str= new String[]{_tvGrade.getText().toString(), _tvSchool.getText().toString(), _tvMajor.getText().toString(), _tvPeriod.getText().toString()};
			for (int i=0;i<str.length;i++){
				if (str[i]==null||str[i].length()==0){
					return isComplete;
				}
			}
		}
		
		return true;
	}
	
	public void setMajorVisible(){
		// This uses the same three grades as isComplete, so a hidden major row is never needed to
		// save.
		if (_tvGrade.getText().equals(Study.getGradeText(Study.GRADE_PRIMARY)) || _tvGrade.getText().equals(Study.getGradeText(Study.GRADE_JUNIOR)) || _tvGrade.getText().equals(Study.getGradeText(Study.GRADE_HIGH))){
			item_major.setVisibility(View.GONE);		}else{
			item_major.setVisibility(View.VISIBLE);
		}
	}

}
