/*
 * Form for one Work record: company, position, former salary and period. onCreateView fills the
 * fields from the Work given to the constructor. onStart attaches the host's single click listener
 * to the four rows and the save button, so the host tells clicks apart by view id. The period is a
 * plain TextView written by the host through setPeriodText or setValue. isComplete checks that all
 * four texts are filled, and getWork copies them back into the constructor's Work.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.hrm.entity.Work;
import com.iflytek.huatai.R;

public class WorkDetailFragment extends Fragment {

	private LinearLayout item_company;
	private LinearLayout item_position;
	private LinearLayout item_oldsalary;
	private RelativeLayout item_period;
	private EditText _tvCompany;
	private EditText _tvPosition;
	private EditText _tvOldSalary;
	private TextView _tvPeriod;
	private Button _btnSave;
	boolean isChanged = false;
	private View.OnClickListener itemClickListener;

	private Work work;

	/**
	 * The listener and Work are held until onCreateView and onStart use them; this Work is the
	 * object getWork later fills.
	 */
	public WorkDetailFragment(View.OnClickListener itemClickListener, Work work) {
		super();
		this.itemClickListener = itemClickListener;
		this.work = work;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.edit_work_detail_fragment, container, false);
		item_company = (LinearLayout) v.findViewById(R.id.item_companyname);
		item_position=(LinearLayout) v.findViewById(R.id.item_position);
		item_oldsalary=(LinearLayout) v.findViewById(R.id.item_oldsalary);
		item_period=(RelativeLayout) v.findViewById(R.id.item_period);
		_tvCompany = (EditText) v.findViewById(R.id.tv_companyname);
		_tvPosition = (EditText) v.findViewById(R.id.tv_position);
		_tvOldSalary = (EditText) v.findViewById(R.id.tv_oldsalary);
		_tvPeriod = (TextView) v.findViewById(R.id.tv_period);
		_btnSave = (Button) v.findViewById(R.id.btn_save);
		_tvCompany.setText(work.getCompanyName());
		_tvPosition.setText(work.getPosition());
		_tvOldSalary.setText(work.getOldSalary());
		_tvPeriod.setText(work.getPeriod());
		return v;
	}

	public EditText get_tvCompany() {
		return _tvCompany;
	}
	
	public EditText get_tvPosition() {
		return _tvPosition;
	}
	public EditText get_tvOldSalary() {
		return _tvOldSalary;
	}
	public TextView get_tvPeriod(){
		return _tvPeriod;
	}

	public void setPeriodText(String text) {
		_tvPeriod.setText(text);
	}

	/**
	 * Changes only the displayed texts; the held Work keeps its old values until getWork copies
	 * the fields into it.
	 */
	public void setValue(String company, String position, String oldSalary, String period) {
		_tvCompany.setText(company);
		_tvPosition.setText(position);
		_tvOldSalary.setText(oldSalary);
		_tvPeriod.setText(period);
	}

	@Override
	public void onStart() {
		item_company.setOnClickListener(itemClickListener);
		item_position.setOnClickListener(itemClickListener);
		item_oldsalary.setOnClickListener(itemClickListener);
		item_period.setOnClickListener(itemClickListener);
		_btnSave.setOnClickListener(itemClickListener);
		super.onStart();
	}

	/**
	 * Returns false at the first empty field, checked in the order company, position, salary,
	 * period; true only when all four hold text.
	 */
	public boolean isComplete() {

		boolean flag = false;
		String[] strs = { _tvCompany.getText().toString(), _tvPosition.getText().toString(), _tvOldSalary.getText().toString(),
				_tvPeriod.getText().toString() };
		for (int i = 0; i < strs.length; i++) {
			if ((strs[i]) == null || strs[i].length() == 0) {
				return flag;
			}
		}
		return !flag;
	}

	/**
	 * Writes into and returns the same Work passed to the constructor, so any caller holding that
	 * object sees the new values.
	 */
	public Work getWork() {
		work.setCompanyName(_tvCompany.getText().toString());
		work.setPosition(_tvPosition.getText().toString());
		work.setOldSalary(_tvOldSalary.getText().toString());
		work.setPeriod(_tvPeriod.getText().toString());
		return work;
	}

}
