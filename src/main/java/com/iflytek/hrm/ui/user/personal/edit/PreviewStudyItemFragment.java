/*
 * Shows one study entry as a preview row, with the school name on one line and grade, major and
 * period on a second. The Study comes in through the constructor and is read when the view is
 * built.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.hrm.entity.Study;
import com.iflytek.huatai.R;

public class PreviewStudyItemFragment extends Fragment {

	private Study study;
	private TextView _tvSchoolName, _tvOther;

	public PreviewStudyItemFragment(Study study) {
		this.study = study;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.preview_study_item, container, false);
		_tvSchoolName = (TextView) view.findViewById(R.id.tv_schoolname);
		_tvSchoolName.setText(study.getSchoolName());
		_tvOther = (TextView) view.findViewById(R.id.tv_other);
		// The grade goes through Study.getGradeText for display, while major and period are
		// appended as returned, each after four spaces.
		_tvOther.setText(Study.getGradeText(study.getGrade()) + "    " + study.getMajor() + "    " + study.getPeriod());
		return view;
	}

}
