/*
 * Offers three start-time choices for a job as radio buttons and checks the one matching the value
 * passed in. A group listener added in onStart keeps jobbegin in step with the user's later picks,
 * and getJobbegin returns that field.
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

public class EditJobbeginFragment extends Fragment {
	
	private RadioGroup                _radioGroup;
	private RadioButton               _rd_notlimit;
	private RadioButton               _rd_aweek;
	private RadioButton               _rd_amonth;
	
	private int                       jobbegin;
	
	private OnFragmentChangedListener fragmentListener;
	
	public EditJobbeginFragment(int jobbegin) {
		this.jobbegin = jobbegin;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_jobbegin_fragment, container, false);
		
		_radioGroup = (RadioGroup) view.findViewById(R.id.group_jobbegin);
		_rd_notlimit = (RadioButton) view.findViewById(R.id.radio_jobbegin_notlimit);
		_rd_aweek = (RadioButton) view.findViewById(R.id.radio_jobbegin_aweek);
		_rd_amonth = (RadioButton) view.findViewById(R.id.radio_jobbegin_amonth);
		
		switch (jobbegin) {
		case Require.JOBBEGIN_AWEEK:
			_rd_aweek.setChecked(true);
			break;
		case Require.JOBBEGIN_AMONTH:
			_rd_amonth.setChecked(true);
			break;
		// Any value other than the week and month constants, Require.JOBBEGIN_NOTLIMIT included,
		// checks the no-limit button.
		default:
			_rd_notlimit.setChecked(true);
			break;
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The listener is registered after the initial check, so that check does not reach it;
		// until the user changes the selection, jobbegin keeps the constructor value exactly, even
		// one that fell to the default case above.
		_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_jobbegin_aweek:
					jobbegin = Require.JOBBEGIN_AWEEK;
					break;
				case R.id.radio_jobbegin_amonth:
					jobbegin = Require.JOBBEGIN_AMONTH;
					break;
				// Every other checked id, the no-limit button's included, maps to NOTLIMIT.
				default:
					jobbegin = Require.JOBBEGIN_NOTLIMIT;
					break;
				}
			}
		});
	}
	
	public int getJobbegin() {
		return jobbegin;
	}
	
	public void fragmentChange() {
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
}
