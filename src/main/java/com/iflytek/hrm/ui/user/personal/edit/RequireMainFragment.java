/*
 * Shows the three preference rows of the edit screen and updates their texts on request. The host
 * passes in the row click listener, which is attached in onStart. setRequireText changes one row
 * by its constant. If the fragment was created with an argument bundle, the job name row always
 * shows the bundled name.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.huatai.R;

public class RequireMainFragment extends Fragment implements android.view.View.OnClickListener {
	
	/**
	 * Item keys accepted by setRequireText.
	 */
	protected static final int JOBNAME = 1;
	protected static final int SALARY = 2;
	protected static final int JOBBEGIN = 3;
	
	String[] arr;
	
	RelativeLayout item_jobname;
	RelativeLayout item_saLary;
	RelativeLayout item_jobbegin;
	
	TextView _tvJobname;
	TextView _tvSalary;
	TextView _tvJobbegin;
	/**
	 * The fragment's arguments; null when none were set.
	 */
	private Bundle bundle;
	
	String Content = "";
    private android.view.View.OnClickListener itemClickListener;
    
    /**
     * 构造函数
     * @param listener 事件监听
     */
    public RequireMainFragment(android.view.View.OnClickListener listener) {
        itemClickListener = listener;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_require_main_fragment, container, false);
		
		item_jobname = (RelativeLayout) view.findViewById(R.id.item_jobname);
		item_saLary = (RelativeLayout) view.findViewById(R.id.item_salary);
		item_jobbegin = (RelativeLayout) view.findViewById(R.id.item_jobbegin);
		
		_tvJobname = (TextView) view.findViewById(R.id.tv_jobname);
		_tvSalary = (TextView) view.findViewById(R.id.tv_salary);
		_tvJobbegin = (TextView) view.findViewById(R.id.tv_jobbegin);
		// The "IsPosition_back" key carries the job name string chosen earlier.
		bundle = getArguments();
		if(bundle!=null){
		_tvJobname.setText(bundle.getString("IsPosition_back"));
		}
		return view;
	}
	
	
	@Override
	public void onStart() {
		// The views exist here because onCreateView has already run. The listener is set again on
		// each start.
		item_jobname.setOnClickListener(itemClickListener);
		item_saLary.setOnClickListener(itemClickListener);
		item_jobbegin.setOnClickListener(itemClickListener);
		super.onStart();
	}
	
	
	public void setRequireText(int item , String text){
		switch (item) {
		case JOBNAME:
			// A non-null bundle means the text argument is ignored for the job name row.
			if(bundle!=null){
				_tvJobname.setText(bundle.getString("IsPosition_back"));
			}
			else{
				_tvJobname.setText(text);
			}
			break;
		case SALARY:
			_tvSalary.setText(text);
			break;
		case JOBBEGIN:
			_tvJobbegin.setText(text);
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_jobname:
            // For the job row id, opens positionIntention and finishes the host activity.
            Intent intent = new Intent(getActivity(), positionIntention.class);  
            startActivity(intent); 
            getActivity().finish();
			break;

		default:
			break;
		}
	}

}
