/*
 * Drop-down list of the age options from the age string array, with one row highlighted as
 * selected. The starting selection comes from the "ageCode" argument, a row index as text, and
 * defaults to the first row. Tapping a row reports its index as a string to OnAgeClickedListner
 * and moves the highlight to that row. setmClickedListener must be called before the first tap.
 */
package com.iflytek.hrm.ui.enterprise.deliverResume;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class AgeDropDownFragment extends Fragment{
	private ListView _ageListView;
	private List<String> mAgeList;
	/**
	 * Row index as decimal text; null or empty means the first row.
	 */
	private String mAgeCode;
	private OnAgeClickedListner mClickedListener;
	private AgeAdapter mAgeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle.
		mAgeCode = getArguments().getString("ageCode");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// The list must exist before initView, because the adapter constructor sizes its flags
		// from it.
		initAgeList();
		View view = inflater.inflate(R.layout.findjob_simple_dropdown, null, false);
		initView(view);
		return view;
	}
	private void initView(View view) {
		_ageListView = (ListView) view.findViewById(R.id.leftListView);
		mAgeAdapter = new AgeAdapter();
		_ageListView.setAdapter(mAgeAdapter);
	}
	private void initAgeList() {
		mAgeList = new ArrayList<String>();
		for(String age: getResources().getStringArray(R.array.age)){
			mAgeList.add(age);
		}
	}
	
	private class AgeAdapter extends BaseAdapter {
		/**
		 * One flag per age entry, in the same order as mAgeList; exactly one is true after
		 * construction.
		 */
		private List<Boolean> checkedStates = new ArrayList<Boolean>();
		
		public AgeAdapter() {
			for (int i=0; i<mAgeList.size(); i++) {
				checkedStates.add(false);
			}
			
			if (!TextUtils.isEmpty(mAgeCode)) {
				// For example, "2" marks the third entry; the text must parse to an index within
				// the list.
				checkedStates.set(Integer.parseInt(mAgeCode), true);
			} else {
				checkedStates.set(0, true);
			}
		}
		
		@Override
		public int getCount() {
			return mAgeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			if (null == convertView) {
				vh = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
				vh.textView1 = (TextView) convertView.findViewById(android.R.id.text1);
				vh.textView1.setTextSize(15);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			// Colour is taken from the flags on every bind, so a recycled row shows the right
			// state.
			if (checkedStates.get(position)) {
				convertView.setBackgroundColor(Color.rgb(240, 240, 240));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			vh.textView1.setText(mAgeList.get(position));
			vh.textView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same text format as ageCode: position 3 gives "3".
					mClickedListener.onAgeClicked(String.valueOf(position));
					
					for (int i=0; i<mAgeList.size(); i++) {
						checkedStates.set(i, false);
						// getChildAt counts visible children and returns null beyond them, hence
						// the check.
						View view = _ageListView.getChildAt(i);
						if (null != view) {
							TextView textView = (TextView) view.findViewById(android.R.id.text1);
							textView.setBackgroundColor(Color.WHITE);
						}
					}
					vh.textView1.setBackgroundColor(Color.rgb(240, 240, 240));
					// Recording the flag keeps the tapped row highlighted when it is bound again.
					checkedStates.set(position, true);
				}
			});
			
			return convertView;
		}
		
		private class ViewHolder {
			public TextView textView1 = null;
		}
	}
	
	public interface OnAgeClickedListner {
		public void onAgeClicked(String codeStr);
	}
	
	/**
	 * onClick calls this listener without a null check, so it must be set before a row is tapped.
	 */
	public void setmClickedListener(OnAgeClickedListner mClickedListener) {
		this.mClickedListener = mClickedListener;
	}
}
