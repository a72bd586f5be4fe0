/*
 * Shows the strings of the R.array.read resource as a single-choice list and reports a tapped
 * row's index, as a string, to the listener set through setmClickedListener. The row highlighted
 * at first comes from the "Nationality" argument: it is parsed as an integer index, or row 0 is
 * used when it is empty. onCreateView fills mReadList before initView builds ReadAdapter, because
 * the adapter sizes its checkedStates list from it. Each tap clears every flag, sets one, and
 * repaints backgrounds, so exactly one row stays light grey and the rest white.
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

public class ReadDropDownFragment extends Fragment
{
	private ListView _readListView;
	
	private String mnational;

	private ReadAdapter mReadAdapter;

	private List<String> mReadList;
	
	private OnReadClickedListener mClickedListener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needs an arguments Bundle. The value must be empty or absent, or a decimal index inside
		// the list; "2" marks the third row, while a non-number or an out-of-range index throws
		// when the adapter is built.
		mnational = getArguments().getString("Nationality");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Must run before initView, since the adapter constructor reads mReadList.
		initReadList();
		View view=inflater.inflate(R.layout.findjob_simple_dropdown, null,false);
		initView(view);
		return view;
	}
	
	private void initView(View view)
	{
		_readListView=(ListView)view.findViewById(R.id.leftListView);
		mReadAdapter=new ReadAdapter();
		_readListView.setAdapter(mReadAdapter);
	}
	
	/**
	 * Copies the resource strings in their order; a string's position here is the code later
	 * reported for it.
	 */
	private void initReadList(){
		mReadList=new ArrayList<String>();
		String[] read=getResources().getStringArray(R.array.read);
		for(String nation:read){
			mReadList.add(nation);
		}
	}
	
	private class ReadAdapter extends BaseAdapter{
		
		/**
		 * One flag per row, kept parallel to mReadList; the true entry marks the current choice.
		 */
		private List<Boolean> checkedStates = new ArrayList<Boolean>();
		
		public ReadAdapter(){
			
			for(int i=0; i<mReadList.size(); i++) {
				checkedStates.add(false);
			}
			// TextUtils.isEmpty also treats a null argument as empty. Either branch needs the
			// resource array to hold at least one entry.
			if (TextUtils.isEmpty(mnational)) { 
				checkedStates.set(0, true);
			} else {
				checkedStates.set(Integer.parseInt(mnational), true);
			}
		}

		@Override
		public int getCount()
		{
			return mReadList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are identified by position alone, so getItem and getItemId carry no data.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Inflates a row only when no recycled view is supplied, and caches its TextView in
			// the tag so later calls skip findViewById.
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
			// The background is taken from the stored flag on every bind, so a recycled view never
			// keeps an earlier row's highlight.
			if(checkedStates.get(position)) //定义数组接受状态
			{
				convertView.setBackgroundColor(Color.rgb(240, 240, 240));
			}else
			{
				convertView.setBackgroundColor(Color.WHITE);;
			}
			
			holder.textView1.setText(mReadList.get(position));
			final ViewHolder vh = holder;
			holder.textView1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
		            // The listener is told first; for example, tapping the fourth row sends "3".
		            mClickedListener.onReadClicked(String.valueOf(position));
					// Clears every flag. getChildAt returns null for indexes with no attached
					// child view, hence the check before whitening.
					for(int i=0;i<mReadList.size();i++){
						checkedStates.set(i, false);
						View item = _readListView.getChildAt(i);
						if(item != null) {
							TextView nationItem = (TextView)item.findViewById(android.R.id.text1);
							nationItem.setBackgroundColor(Color.WHITE);;
						}
					}
					// Highlights the tapped row's text and records it, so later rebinds in getView
					// keep the grey background.
					vh.textView1.setBackgroundColor(Color.rgb(240, 240, 240));
					checkedStates.set(position, true);
				}
					
			});
			return convertView;
		}
		
	}
	
	private class ViewHolder{ 

		public TextView textView1 = null;
	}
	
	/**
	 * Must be called before the first tap, because onClick calls the listener directly.
	 */
	public void setmClickedListener(OnReadClickedListener listener)
	{
		mClickedListener=listener;
	}
	
	
	public interface OnReadClickedListener
	{
		/**
		 * code is the zero-based row index as a decimal string.
		 */
		void onReadClicked(String code);
	}
}
