/*
 * Shows a list of Work entries, one row each. The adapter keeps the caller's list rather than a
 * copy, so after the caller changes it, notifyDataSetChanged must run for the rows to update.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.hrm.entity.Work;
import com.iflytek.huatai.R;

import java.util.List;

/**
 * 工作经历列表的适配器：公司名称，其下为职位、原薪资和起止年月
 */
public class WorkListAdapter extends BaseAdapter {

	private Context context;
	private List<Work> workList;

	public WorkListAdapter(Context context, List<Work> workList) {
		this.context = context;
		this.workList = workList;
	}

	@Override
	public int getCount() {
		return workList.size();
	}

	@Override
	public Work getItem(int position) {
		return workList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Work work = workList.get(position);
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.preview_work_item, null);
		}
		TextView _tvCompanyName = (TextView) view.findViewById(R.id.tv_companyname);
		_tvCompanyName.setText(work.getCompanyName());
		TextView _tvOther = (TextView) view.findViewById(R.id.tv_other);
		// Example: "Engineer", "8000" and "2010-9~2014-7" show as "Engineer    8000
		// 2010-9~2014-7", four spaces apart. Empty fields still leave their gaps.
		_tvOther.setText(work.getPosition() + "    " + work.getOldSalary() + "    " + work.getPeriod());
		return view;
	}
}
