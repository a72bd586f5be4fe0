/*
 * Builds the county picker for a job search: the city name is read from the "cityName" fragment
 * argument, looked up in the app's local SQLite region table, and the rows whose codes fall under
 * that city are listed after a leading "不限" entry. onAttach must run first to take the host
 * activity as the OnLocalClickedListener. In onCreateView, initProvince must fill mCountyList
 * before ProvinceAdapter is built, because the adapter sizes its highlight flags from that list.
 * Tapping a row's text reports the county name to the host and moves the grey highlight to that
 * row.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.huatai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位搜索页面内容（本地区域）
 *
 */
public class LocalDropDownFragment extends Fragment {
	/**
	 * Names shown in the list, filled by initProvince; index 0 always holds "不限", so the list is
	 * never empty.
	 */
	private List<String> mCountyList;
	private ProvinceAdapter mCountyAdapter;
	private ListView _countyListView;
	private OnLocalClickedListener mClickedListener;
	private String mCityName;// 当前城市
	/**
	 * Opens the database under the app's "databases" directory and takes the code from the first
	 * row whose name matches mCityName.
	 */
	private void initProvince() {
		Log.d("tag", "-->>cityname: "+mCityName);
		// 查询本地数据库
		String dirPath = getActivity().getFilesDir().getParent() + "/databases/huatai_hrm.db";
		SQLiteDatabase huataiHRM_Database;
		Cursor c;
		File destinationFile = new File(dirPath);
		huataiHRM_Database = SQLiteDatabase.openOrCreateDatabase(destinationFile, null);
		c = huataiHRM_Database.rawQuery("SELECT code FROM region where name = ?", new String[] { mCityName});
		c.moveToNext();
		String ciytCode = c.getString(c.getColumnIndex("Code"));
		// For example, city code 340100 gives the pattern 3401__; in LIKE each underscore matches
		// exactly one character, so only six-character codes starting with 3401 match.
		String countyCode = ciytCode.substring(0, 4) + "__";
		if (mCityName.equals("北京市") || mCityName.equals("上海市") || mCityName.equals("天津市")
				|| mCityName.equals("重庆市")) {
			// For the four municipalities the counties share only the first two digits, so 110000
			// becomes 11____.
			countyCode = ciytCode.substring(0, 2) + "____";
		}
		
		// The "<>" condition drops the city's own row, which would otherwise match its own
		// pattern.
		c = huataiHRM_Database.rawQuery("SELECT name FROM region where code like ? and Code <> ?", new String[] {countyCode,ciytCode});
		mCountyList = new ArrayList<String>();
		mCountyList.add("不限");
		while (c.moveToNext()) {
			mCountyList.add(c.getString(c.getColumnIndex("Name")));
		}
		c.close();
		huataiHRM_Database.close();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.findjob_simple_dropdown, container,false);
		mCityName = getArguments().getString("cityName");
		// Must run before the adapter is created, because the adapter constructor reads
		// mCountyList.size().
		initProvince();
		_countyListView = (ListView) view.findViewById(R.id.leftListView);
		mCountyAdapter = new ProvinceAdapter(getActivity(),
				android.R.layout.simple_list_item_1, mCountyList);
		_countyListView.setAdapter(mCountyAdapter);
		return view;
	}

	private class ProvinceAdapter extends ArrayAdapter<String> {
		/**
		 * One flag per row, parallel to mCountyList; true marks the highlighted row.
		 */
		private List<Boolean> checkedStates = new ArrayList<Boolean>();
		private int resource;
		private Context context;

		public ProvinceAdapter(Context context, int resource,
				List<String> objects) {
			super(context, resource, objects);
			for (int i = 0; i < mCountyList.size(); i++) {
				checkedStates.add(false);
			}
			// Row 0 ("不限") starts highlighted; index 0 always exists because initProvince adds it
			// before any query rows.
			checkedStates.set(0, true);
			this.resource = resource;
			this.context = context;
		}

		private class ViewHolder {
			public TextView text1 = null;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final String str = getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((Activity) context)
						.getLayoutInflater().inflate(resource, null);
				holder.text1 = (TextView) convertView
						.findViewById(android.R.id.text1);
				holder.text1.setTextSize(15);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The background is taken from the flag on every bind, so a recycled view doesn't keep
			// the highlight of the row it last showed.
			if (checkedStates.get(position)) {
				convertView.setBackgroundColor(Color.rgb(240, 240, 240));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			holder.text1.setText(str);
			final ViewHolder vh = holder;
			// The host is told first, then every flag is cleared. getChildAt only returns views
			// currently attached to the ListView, so only those are repainted here; rows scrolled
			// off screen get their colour from checkedStates when they are bound again.
			holder.text1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mClickedListener
							.onLocalClicked(mCountyList.get(position));
					for (int i = 0; i < mCountyList.size(); i++) {
						checkedStates.set(i, false);
						View item = _countyListView.getChildAt(i);
						if (item != null) {
							((TextView) item.findViewById(android.R.id.text1))
									.setBackgroundColor(Color.WHITE);
						}
					}
					vh.text1.setBackgroundColor(Color.rgb(240, 240, 240));
					checkedStates.set(position, true);
				}
			});
			return convertView;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host activity doesn't implement the interface, the exception is only printed
			// and mClickedListener stays null.
			mClickedListener = (OnLocalClickedListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented by the host activity; it receives the tapped county name, or "不限" for the first
	 * row.
	 */
	public interface OnLocalClickedListener {

		void onLocalClicked(String model);
	}
}
