/*
 * Builds a city picker from two independent asynchronous sources. A reverse geocode of the last
 * saved coordinates adds the located city, and a server request adds the full city list. Both
 * callbacks append to mCityList, which the adapter displays directly, then re-sort it and refresh,
 * so rows appear in whatever order the answers arrive. Tapping a row returns that city's name to
 * the caller and closes the screen.
 */
package com.iflytek.hrm.ui.user.findjob.locationlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.biz.FindJobLocationListService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.LocatonEntity;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.huatai.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择求职城市：定位到的城市在最前，其余城市按拼音首字母排列。选中后以结果码6666返回城市名cityName。
 */
public class FindJobLocationListActivity extends BaseActivity implements
		FindJobLocationListService.onGetJobLocationListener {

	// GB2312一级汉字按拼音排列，这是各拼音首字母的第一个字，"座"是最后一个一级汉字
	private static final String LETTER_FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	/**
	 * Each letter pairs with the entry of LETTER_FIRST_CHARS at the same index. I, U and V are
	 * absent because no Mandarin syllable begins with them.
	 */
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	// 城市列表
	private List<SortModel> mCityList = new ArrayList<SortModel>();
	private CityAdapter mCityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findjob_locationlist);
		setActionBarTitle("选择城市");
		setActionMenuEnable(false);

		ListView cityListView = (ListView) findViewById(R.id.country_lvcountry);
		mCityAdapter = new CityAdapter(this, R.layout.findjob_locationlist_item, mCityList);
		cityListView.setAdapter(mCityAdapter);
		cityListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("cityName", mCityList.get(position).getName());
				// Callers read the "cityName" extra when they receive result code 6666.
				setResult(6666, data);
				finish();
				// Called right after finish() so this exit animation replaces the default one; 0
				// means no enter animation.
				overridePendingTransition(0, R.anim.push_right_out);
			}
		});

		// 反编码得到定位城市
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Coordinates are stored as strings. When none are saved, both default to 0.0, and that
		// point is geocoded as it is.
		double longitude = Double.parseDouble(preferences.getString("lastLongitude", "0.0"));
		double latitude = Double.parseDouble(preferences.getString("lastLatitude", "0.0"));
		GeoCoder getCityCoder = GeoCoder.newInstance();
		getCityCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Only a result with a city name adds a row. The row's sortLetters text also
				// serves as the header the adapter shows above it.
				if (result.getAddressDetail() != null && result.getAddressDetail().city != null) {
					SortModel locatedCity = new SortModel();
					locatedCity.setName(result.getAddressDetail().city);
					locatedCity.setSortLetters("定位当前所在城市");
					mCityList.add(locatedCity);
					showCityList();
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {}
		});
		getCityCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));

		// 从服务器获取城市列表
		new FindJobLocationListService().startService(this);
	}

	@Override
	public void onGetJobLocation(Result result) {
		// Any other result code leaves the list untouched and shows nothing to the user.
		if (Constants.ResultCode.SUCCESS_CALL.equals(result.getCode())) {
			List<LocatonEntity> cities = new Gson().fromJson(result.getContent(),
					new TypeToken<List<LocatonEntity>>() {}.getType());
			for (LocatonEntity city : cities) {
				SortModel sortModel = new SortModel();
				sortModel.setName(city.getName());
				sortModel.setSortLetters(getSortLetters(city.getName()));
				mCityList.add(sortModel);
			}
			showCityList();
		}
	}

	private void showCityList() {
		// Sorting after every addition keeps equal letters next to each other, which the header
		// logic in getView relies on.
		Collections.sort(mCityList, new PinyinComparator());
		mCityAdapter.notifyDataSetChanged();
	}

	/**
	 * 城市名的拼音首字母（大写），取不到时为"#"
	 */
	private String getSortLetters(String name) {
		try {
			// The name must be non-empty: an empty string throws StringIndexOutOfBoundsException,
			// which is not caught here. Only characters up to the last first-level character are
			// matched. The loop walks from Z downward and takes the first letter whose first
			// character's code is not above this one's. Example: 北 falls between the codes of the
			// B and C first characters, so the scan down from Z stops at B. Characters past that
			// range, and Latin letters or digits, end as "#".
			int code = getGB2312Code(name.charAt(0));
			if (code <= getGB2312Code('座')) {
				for (int i = LETTERS.length() - 1; i >= 0; i--) {
					if (code >= getGB2312Code(LETTER_FIRST_CHARS.charAt(i))) {
						return LETTERS.substring(i, i + 1);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "#";
	}

	private int getGB2312Code(char c) throws UnsupportedEncodingException {
		byte[] bytes = String.valueOf(c).getBytes("GB2312");
		// The two bytes combine with the first as the high byte. Fewer than two bytes, as for an
		// ASCII letter or digit, gives 0, which is below every first character and so leads to
		// "#".
		return bytes.length < 2 ? 0 : ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
	}

	private class CityAdapter extends ArrayAdapter<SortModel> {

		private int resource;

		public CityAdapter(Context context, int resource, List<SortModel> objects) {
			super(context, resource, objects);
			this.resource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their old state, so each branch below must set both the header's
			// visibility and its text.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(resource, null);
			}
			SortModel sortModel = getItem(position);
			// 每个首字母的第一个城市上方显示该字母
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			// Example: for the list [B 北京, B 保定, C 成都], headers show at positions 0 and 2 only.
			if (position == 0 || !getItem(position - 1).getSortLetters().equals(sortModel.getSortLetters())) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(sortModel.getSortLetters());
			} else {
				catalog.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.title)).setText(sortModel.getName());
			return convertView;
		}
	}
}
