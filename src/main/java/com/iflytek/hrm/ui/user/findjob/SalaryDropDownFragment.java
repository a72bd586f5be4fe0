/*
 * Single-column salary picker filled from a string array resource. Each tap reports the chosen
 * string at once to the host activity, which must implement OnSalaryClickedListener. The tap then
 * moves the single grey highlight, kept in the adapter's checkedStates, to that row.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class SalaryDropDownFragment extends Fragment {

	public interface OnSalaryClickedListener {
		public void onSalaryClicked(String salary);
	}

	private ListView _salaryListView; // 工资列表
	private SalaryAdapter mSalaryAdapter;
	private List<String> mSalaryList; // 工资List

	private OnSalaryClickedListener mClickedListener;// 工资选择监听器

	/**
	 * Copies the salary_list array resource into mSalaryList in resource order; the adapter needs
	 * at least one entry because it highlights index 0.
	 */
	private void initProvince() {
		mSalaryList = new ArrayList<String>();

		String[] salary = getResources().getStringArray(R.array.salary_list);
		for (String s : salary) {
			mSalaryList.add(s);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 加载布局
		View view = inflater.inflate(R.layout.findjob_simple_dropdown, container, false);

		// 初始化工资列表
		initProvince();
		// 获取控件
		_salaryListView = (ListView) view.findViewById(R.id.leftListView);
		// 工资适配器
		mSalaryAdapter = new SalaryAdapter(getActivity(), android.R.layout.simple_list_item_1, mSalaryList);
		_salaryListView.setAdapter(mSalaryAdapter);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the interface, the exception is only printed and
			// the listener stays null.
			mClickedListener = (OnSalaryClickedListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	private class SalaryAdapter extends ArrayAdapter<String> {

		/**
		 * Parallel to mSalaryList; index 0 starts highlighted, and each click leaves exactly one
		 * flag true.
		 */
		private List<Boolean> checkedStates = new ArrayList<Boolean>();
		private int resource;
		private Context context;

		public SalaryAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			for (int i = 0; i < mSalaryList.size(); i++) {
				checkedStates.add(false);
			}
			checkedStates.set(0, true);
			this.resource = resource;
			this.context = context;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final String name = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((Activity)context).getLayoutInflater().inflate(resource, null);
				holder.text1 = (TextView) convertView.findViewById(android.R.id.text1);
				holder.text1.setTextSize(15);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			/* 设置背景色 */
			if(checkedStates.get(position)){
				convertView.setBackgroundColor(Color.rgb(240, 240, 240));
			}else{
				convertView.setBackgroundColor(Color.WHITE);
			}
			
			holder.text1.setText(name);
			final ViewHolder vh = holder;
			holder.text1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives the row's salary string first, and only then is the
					// highlight moved.
					mClickedListener.onSalaryClicked(mSalaryList.get(position));
					// 设置点击效果
					for(int i=0 ;i< mSalaryList.size();i++){
						checkedStates.set(i, false);
						/* 刷新UI */
						View item = _salaryListView.getChildAt(i);
						if(item != null){
							TextView text1 = (TextView) item.findViewById(android.R.id.text1);
							text1.setBackgroundColor(Color.WHITE);
						}
					}
					vh.text1.setBackgroundColor(Color.rgb(240, 240, 240));
					checkedStates.set(position, true);
				}
			});
			return convertView;
		}
		
		private class ViewHolder{
			public TextView text1 = null;
		}
	}
}
