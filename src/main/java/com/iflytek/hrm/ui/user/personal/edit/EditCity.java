/*
 * Lists the cities of one province as the middle step of a province-city-area choice. onCreate
 * takes the province code and name from the intent, requests the cities through
 * PersonalCityService and shows cityList through an adapter. onGetCity fills that list from the
 * JSON reply. A tap builds the "province-city" name, finishes this screen and opens EditArea with
 * the chosen city's code and that name.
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
import com.iflytek.hrm.biz.PersonalCityService;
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

/**
 * 省市级联关系
 *
 */
public class EditCity extends BaseActivity implements
		PersonalCityService.onGetmyselfCityListener, AdapterView.OnItemClickListener {

	private ListView listview;

	/**
	 * Replaced by onGetCity. The inner adapter reads this field itself, so it follows the
	 * replacement.
	 */
	private List<LocatonEntity> cityList = new ArrayList<LocatonEntity>();
	private PersonalCityService personalcityService;
	private ProvinceListadapter adapter;

	private String areaCode;
	private String name;
	/**
	 * Province name from the "Provincename" extra, used as the first part of the place name.
	 */
	private String provinceCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provinces_listview);

		setActionBarTitle(getString(R.string.Location_content_2));

		// The province code from the intent decides which cities the service returns.
		areaCode = getIntent().getStringExtra("Provincecode");
		provinceCity = getIntent().getStringExtra("Provincename");

		listview = (ListView) findViewById(R.id.ListViewTest);
		listview.setOnItemClickListener(this);

		initData();
		adapter = new ProvinceListadapter(EditCity.this);
		listview.setAdapter(adapter);
	}

	private void initData() {
		UserState userState = LoginStateUtil.getUserState(this);
		// With no stored login state no request is sent, and the list remains empty.
		if (null != userState) {
			personalcityService = new PersonalCityService(userState,
					areaCode);
			personalcityService.startService(EditCity.this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For province "P" and city "C" the name becomes "P-C"; EditArea later appends the area,
		// giving for example "P-C-A".
		name = provinceCity+"-"+cityList.get(position).getName();
		// finish() runs before EditArea is started, so this screen is gone from the back stack
		// once the area list opens.
		finish();
		Intent mintent = new Intent(EditCity.this,EditArea.class);
		// EditArea reads these two extras under exactly these keys.
		mintent.putExtra("Citycode", cityList.get(position).getCode());
		mintent.putExtra("Cityname", name);
		startActivityForResult(mintent,999);
		// Applies the push_left enter and exit animations to the switch to EditArea.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out );
	}

	private class ProvinceListadapter extends BaseAdapter {

		private Context mContext = null;
		private LayoutInflater inflater;

		public ProvinceListadapter(Context context) {

			this.mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Stored in each row's tag so recycled rows reuse their views without calling findViewById
		 * again.
		 */
		public class ViewHolder {

			private RelativeLayout Rel_Location;
			private TextView Location_content;
		}

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			final LocatonEntity location = cityList.get(position);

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
	public void onGetCity(Result result) {
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			// Gson needs the TypeToken to know the element type of the list it builds from the
			// JSON content.
			Type type = new TypeToken<List<LocatonEntity>>(){}.getType();
			Gson gson = new Gson();
			List<LocatonEntity> locationlist = gson.fromJson(result.getContent(), type);
			cityList = new ArrayList<LocatonEntity>();
			// With an empty reply, cityList is left as a new empty list and the adapter is not
			// notified.
			if (locationlist.size() > 0) {
				Log.e("xxxx", locationlist.size()+"");
				cityList.addAll(locationlist);
				adapter.notifyDataSetChanged();
			}
		}else {
			// A failure code only shows a retry toast and keeps the previous list.
			ToastUtil.showToast(EditCity.this, "获取失败,请重试");
		}
	}
}
