/*
 * Two-column picker for position categories backed by a local SQLite database: the left list holds
 * second-level names, and the right list holds the third-level names under the selected one.
 * initProvince reads the left list. PositionAdapter's constructor highlights the first row and
 * loads the right list through initThrid, so both lists and the right-hand adapter must exist
 * before it is built. Clicking a left row clears and refills the right list, and clicking a right
 * row passes the current second- and third-level names to the host activity, which must implement
 * OnPositionClickedListener.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.huatai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PositionDropDownFragment extends Fragment {

	public interface OnPositionClickedListener {
		public void onPositionClicked(String positionSecondName, String positionThirdName);
	}

	private String mPath;
	/**
	 * Opened in initProvince and reused by initThrid for each second-level selection.
	 */
	private SQLiteDatabase mHuataiHRM_Database;

	private ListView _positionSecondListView; // 二级岗位列表
	private ListView _positionThirdListView; // 三级岗位列表
	private PositionAdapter mPositionSecondAdapter;
	private ArrayAdapter<String> mPositionThirdAdapter;

	private List<String> mPositionSecondList; // 二级岗位List
	private List<String> mPositionThirdList; // 三级岗位List

	private OnPositionClickedListener mClickedListener;// 岗位选择监听器

	/**
	 * Starts from the "positionSecond" argument and changes whenever a left-hand row is clicked.
	 */
	private String mSecondName;
	private String mThirdName;

	private void initProvince() {

		// Points at huatai_hrm.db in the app's own databases directory, the sibling of its files
		// directory.
		mPath = getActivity().getFilesDir().getParent() + "/" + "databases/" + "huatai_hrm.db";
		mHuataiHRM_Database = SQLiteDatabase.openOrCreateDatabase(new File(mPath), null);
		// 执行查询语句
		Cursor cursor = mHuataiHRM_Database.rawQuery("SELECT * FROM position_second;", new String[] {});

		mPositionSecondList = new ArrayList<String>();
		// The "不限" entry is always first, so the list is never empty and index 0 is the default
		// highlight that PositionAdapter sets.
		mPositionSecondList.add("不限");
		while (cursor.moveToNext()) {
			mPositionSecondList.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		// 关闭cursor
		cursor.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 加载布局
		View view = inflater.inflate(R.layout.findjob_second_dropdown, container, false);

		// 初始化二级岗位列表
		initProvince();
		// 获取控件
		_positionSecondListView = (ListView) view.findViewById(R.id.leftListView);
		_positionThirdListView = (ListView) view.findViewById(R.id.rigthListView);
		// 设置监听器
		setEvnet();
		// 获取二级岗位
		mSecondName = getArguments().getString("positionSecond");
		mPositionThirdList = new ArrayList<String>();
		// 设置adapter
		mPositionThirdAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_item, mPositionThirdList);
		_positionThirdListView.setAdapter(mPositionThirdAdapter);
		// 二级岗位适配器
		mPositionSecondAdapter = new PositionAdapter(getActivity(), android.R.layout.simple_list_item_1, mPositionSecondList);
		_positionSecondListView.setAdapter(mPositionSecondAdapter);

		return view;
	}

	/**
	 * 设置控件事件
	 */
	private void setEvnet() {
		_positionThirdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mThirdName = mPositionThirdList.get(position);
				// Only clicks in the right-hand list reach the listener. For example, with
				// second-level row X selected, tapping its "不限" row reports (X, "不限").
				mClickedListener.onPositionClicked(mSecondName, mThirdName);
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the interface, the exception is only printed and
			// the listener stays null.
			mClickedListener = (OnPositionClickedListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化三级岗位
	 * 
	 * @param positionSecondName
	 */
	private void initThrid(String positionSecondName) {
		// Appends rather than replaces, so callers must clear mPositionThirdList first, as the
		// left-row click does. The list starts with "不限" followed by the names joined to the given
		// second-level name through sid.
		Cursor cursor = mHuataiHRM_Database.rawQuery("select position_thrid.name from position_thrid inner join position_second on position_second.id = position_thrid.sid where position_second.name = ?;", new String[] { positionSecondName });

		// 不限
		mPositionThirdList.add("不限");

		while (cursor.moveToNext()) {
			mPositionThirdList.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		mPositionThirdAdapter.notifyDataSetChanged();
	}

	private class PositionAdapter extends ArrayAdapter<String> {

		/**
		 * One flag per left-hand row, parallel to mPositionSecondList; exactly one flag is true
		 * after construction and after each click.
		 */
		private List<Boolean> checkedStates = new ArrayList<Boolean>();
		private int resource;
		private Context context;

		public PositionAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			for (int i = 0; i < mPositionSecondList.size(); i++) {
				checkedStates.add(false);
			}
			checkedStates.set(0, true);
			// Loads the third-level list for the default first row before any click.
			initThrid("不限");
			this.resource = resource;
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final String name = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((Activity) context).getLayoutInflater().inflate(resource, null);
				holder.text1 = (TextView) convertView.findViewById(android.R.id.text1);
				holder.text1.setTextSize(15);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			/* 设置背景色 */
			if (checkedStates.get(position)) {
				convertView.setBackgroundColor(Color.rgb(240, 240, 240));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			holder.text1.setText(name);
			final ViewHolder vh = holder;
			holder.text1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/* 首先应该是清空 三级岗位的list的东西 */
					mPositionThirdList.clear();
					mPositionThirdAdapter.notifyDataSetChanged();
					// 设置点击效果
					for (int i = 0; i < mPositionSecondList.size(); i++) {
						checkedStates.set(i, false);
						/* 刷新UI */
						View item = _positionSecondListView.getChildAt(i);
						if (item != null) {
							TextView text1 = (TextView) item.findViewById(android.R.id.text1);
							text1.setBackgroundColor(Color.WHITE);
						}
					}
					vh.text1.setBackgroundColor(Color.rgb(240, 240, 240));
					// Stored so that later right-hand clicks report this second-level name.
					mSecondName = vh.text1.getText().toString();
					initThrid(vh.text1.getText().toString());
					checkedStates.set(position, true);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			public TextView text1 = null;
		}
	}
}
