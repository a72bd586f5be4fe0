/*
 * Lists the areas of one city and sends the chosen place back to the resume editor. onCreate reads
 * the city code and the place name built so far from the intent, starts PersonalAreaService for
 * that code and binds an adapter over areaList. onGetArea later parses the JSON reply into
 * areaList and refreshes the list. Tapping a row appends the area name, opens CVMainActivity with
 * the full name and closes this screen.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.biz.PersonalAreaService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.LocatonEntity;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditArea extends BaseActivity implements
		PersonalAreaService.onGetmyselfAreaListener ,AdapterView.OnItemClickListener{
	/**
	 * Replaced wholesale in onGetArea. The inner adapter reads this field on every call, so it
	 * sees the new list.
	 */
	private List<LocatonEntity> areaList = new ArrayList<LocatonEntity>();
	private ProvinceListadapter adapter;
	private PersonalAreaService PersonalareaService;
	/**
	 * City code and "province-city" name, received from EditCity as the extras "Citycode" and
	 * "Cityname".
	 */
	private String areaCode;
	private String name;
	
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provinces_listview);
		setActionBarTitle(getString(R.string.Location_content_3));
		areaCode = getIntent().getStringExtra("Citycode");
		name = getIntent().getStringExtra("Cityname");
		listview = (ListView) findViewById(R.id.ListViewTest);
		listview.setOnItemClickListener(this);

		initData();
		adapter = new ProvinceListadapter(EditArea.this);
		listview.setAdapter(adapter);
	}

	private void initData() {
		// Without a stored login state no request is made, and the list stays empty.
		UserState userState = LoginStateUtil.getUserState(this);
		if (null != userState) {
			PersonalareaService = new PersonalAreaService(userState,
					areaCode);
			PersonalareaService
					.startService(EditArea.this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Extends the name with a dash: "P-C" plus area "A" gives "P-C-A". It is sent as
		// "Placename" together with "EdtArea_back" set to 1.
		name = name+"-"+areaList.get(position).getName();
		Intent mintent = new Intent(EditArea.this,CVMainActivity.class);
		mintent.putExtra("Placename", name);
		mintent.putExtra("EdtArea_back", 1);
		startActivity(mintent);
		// Finishing removes this picker, so Back does not return to it.
		finish();
	}

	private class ProvinceListadapter extends BaseAdapter {

		private Context mContext = null;
		private LayoutInflater inflater;

		public ProvinceListadapter(Context context) {

			this.mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Kept in each row's tag so recycled rows reuse their views instead of calling
		 * findViewById again.
		 */
		public class ViewHolder {

			private RelativeLayout Rel_Location;
			private TextView Location_content;
		}

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			final LocatonEntity location = areaList.get(position);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.location_list, null);
				holder.Rel_Location = (RelativeLayout) convertView
						.findViewById(R.id.Rel_Location);
				holder.Location_content = (TextView) convertView
						.findViewById(R.id.Location_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.Location_content.setText(location.getName());
			return convertView;
		}
	}

	@Override
	public void onGetArea(Result result) {
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			// The anonymous TypeToken subclass carries the generic List<LocatonEntity> type, which
			// Gson needs to build elements of the right class.
			Type type = new TypeToken<List<LocatonEntity>>(){}.getType();
			Gson gson = new Gson();
			List<LocatonEntity> locationlist = gson.fromJson(result.getContent(), type);
			areaList = new ArrayList<LocatonEntity>();
			// An empty reply leaves areaList as the new empty list without calling
			// notifyDataSetChanged.
			if (locationlist.size() > 0) {
				Log.e("xxxx", locationlist.size()+"");
				areaList.addAll(locationlist);
				adapter.notifyDataSetChanged();
			}
		}else {
			// Any code other than SUCCESS_CALL only shows a retry toast, and the list keeps its
			// previous contents.
			ToastUtil.showToast(EditArea.this, "获取失败,请重试");
		}
	}
}
