/*
 * Offers the strings of the R.array.sex resource as a single-choice list and passes the index of a
 * tapped row, as a string, to an OnSexClickedListener. The starting selection comes from the
 * "sexCode" argument, parsed as a row index, or row 0 when that argument is empty. The list is
 * built in onCreateView before SexAdapter, whose constructor creates one checked flag per entry.
 * On each tap the flags are reset and one is set, so a single row is shown light grey and all
 * others white.
 */
package com.iflytek.hrm.ui.enterprise.deliverResume;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class SexDropDownFragment extends Fragment
{
	private ListView _sexListView;
	
	private String mSexCode;

	private SexAdapter mSexAdapter;

	private List<String> mSexList;
	
	private OnSexClickedListener mClickedListener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An arguments Bundle is required; the value has to be empty, absent, or a decimal row
		// index within the list, otherwise the adapter constructor throws.
		mSexCode = getArguments().getString("sexCode");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Runs first because SexAdapter reads mSexList when it is constructed.
		initSexList();
		View view=inflater.inflate(R.layout.findjob_simple_dropdown, null,false);
		initView(view);
		return view;
	}
	
	private void initView(View view)
	{
		_sexListView=(ListView)view.findViewById(R.id.leftListView);
		mSexAdapter=new SexAdapter();
		_sexListView.setAdapter(mSexAdapter);
	}
	
	/**
	 * Resource order fixes each entry's index, and that index is the code sent to the listener.
	 */
	private void initSexList(){
		mSexList=new ArrayList<String>();
		String[] sex=getResources().getStringArray(R.array.sex);
		for(String sex_l:sex){
			mSexList.add(sex_l);
		}
	}
	
	private class SexAdapter extends BaseAdapter{
		
		/**
		 * Parallel to mSexList, one Boolean per row; only the chosen row is true.
		 */
		private List<Boolean> checkedStates = new ArrayList<Boolean>();
		
		public SexAdapter(){	
			for(int i=0; i<mSexList.size(); i++) {
				checkedStates.add(false);
			}
			// A null or empty code selects row 0, which requires the array to be non-empty. A code
			// of "1" marks the second row.
			if (TextUtils.isEmpty(mSexCode)) { 
				checkedStates.set(0, true);
			} else {
				checkedStates.set(Integer.parseInt(mSexCode), true);
			}
		}

		@Override
		public int getCount()
		{
			return mSexList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		/**
		 * Reuses convertView through the ViewHolder tag, then sets background and text from the
		 * current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
				holder.textView1=(TextView)convertView.findViewById(android.R.id.text1);
				holder.textView1.setTextSize(15);
				convertView.setTag(holder);
			}else
			{
				holder=(ViewHolder)convertView.getTag();
			}
			// Recomputed on every bind so recycled rows pick up the right highlight.
			if(checkedStates.get(position)) 
			{
				convertView.setBackgroundColor(Color.rgb(240, 240, 240));
			}else
			{
				convertView.setBackgroundColor(Color.WHITE);;
			}
			
			holder.textView1.setText(mSexList.get(position));
			final ViewHolder vh = holder;
			holder.textView1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
		            // For example, a tap on the first row sends "0" before any highlight changes.
		            mClickedListener.onSexClicked(String.valueOf(position));
					for(int i=0;i<mSexList.size();i++){
						checkedStates.set(i, false);
						// getChildAt can return null for an index with no attached child view, so
						// only existing views are repainted white.
						View item = _sexListView.getChildAt(i);
						if(item != null) {
							TextView sexItem = (TextView)item.findViewById(android.R.id.text1);
							sexItem.setBackgroundColor(Color.WHITE);;
						}
					}
					// The tapped text view turns grey and its flag is set, keeping the choice
					// across rebinds.
					vh.textView1.setBackgroundColor(Color.rgb(240, 240, 240));
					checkedStates.set(position, true);
				}
					
			});
			return convertView;
		}
		
		/**
		 * Holds the row's TextView so a recycled view needs no lookup.
		 */
		private class ViewHolder{ 

			public TextView textView1 = null;
		}
	}

		/**
		 * Needs to be set before any row is tapped, as onClick calls the listener without a check.
		 */
		public void setmClickedListener(OnSexClickedListener listener)
	{
		mClickedListener=listener;
	}
	
	
	public interface OnSexClickedListener
	{
		void onSexClicked(String code);
	}
}
