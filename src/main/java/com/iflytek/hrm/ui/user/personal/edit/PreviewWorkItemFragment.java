/*
 * Shows one work entry as a preview row, with the company name on one line and position, previous
 * salary and period on a second. The Work comes in through the constructor and is read when the
 * view is built.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.hrm.entity.Work;
import com.iflytek.huatai.R;

public class PreviewWorkItemFragment extends Fragment {

	private Work work;
	private TextView _tvCompanyName, _tvOther;

	public PreviewWorkItemFragment(Work work) {
		this.work = work;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.preview_work_item, container, false);
		_tvCompanyName = (TextView) view.findViewById(R.id.tv_companyname);
		_tvCompanyName.setText(work.getCompanyName());
		_tvOther = (TextView) view.findViewById(R.id.tv_other);
		// String concatenation appends each value as returned, separated by four spaces, with no
		// unit added to the salary.
		_tvOther.setText(work.getPosition() + "    " + work.getOldSalary() + "    " + work.getPeriod());
		return view;
	}

}
