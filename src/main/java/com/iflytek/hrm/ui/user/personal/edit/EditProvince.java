/*
 * Shows a list of provinces fetched by PersonalprovinceService and opens the EditCity screen for
 * the one tapped. onCreate wires the list and, through initData, starts the service only when
 * LoginStateUtil returns a user state, with this activity as the callback. onGetprovince parses
 * the JSON content into LocatonEntity objects and replaces ProvinceList. The inner adapter reads
 * that field on every call, so it is the state the two share. A tap sends the province code and
 * name to EditCity and closes this screen.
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
import com.iflytek.hrm.biz.PersonalprovinceService;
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

public class EditProvince  extends BaseActivity implements View.OnClickListener,
PersonalprovinceService.onGetmyselfProvinceListener, AdapterView.OnItemClickListener{

	private ListView listview;
	private PersonalprovinceService personalprovinceService;
	private ProvinceListadapter adapter;
	/**
	 * Starts empty so the adapter reports zero rows until the service answers; on each successful
	 * result it is reassigned, not only filled.
	 */
	private List<LocatonEntity> ProvinceList= new ArrayList<LocatonEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provinces_listview);
		setActionBarTitle(getString(R.string.Location_content_1));
		listview =(ListView)findViewById(R.id.ListViewTest);
		listview.setOnItemClickListener(this);
		initData();
		adapter = new ProvinceListadapter(this);
		listview.setAdapter(adapter);
	}
	/**
	 * Without a stored user state no request is sent and the list stays empty.
	 */
	private void initData() {
		UserState state = LoginStateUtil.getUserState(this);
		if (state != null) {
			personalprovinceService = new PersonalprovinceService(state);
			personalprovinceService.startService(this);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// finish() only schedules this activity to close, so the lines after it still run and read
		// the tapped row. The position indexes ProvinceList directly because the adapter returns
		// rows in list order.
		finish();
		Intent i = new Intent(this, EditCity.class);
		i.putExtra("Provincecode", ProvinceList.get(position).getCode());
		i.putExtra("Provincename", ProvinceList.get(position).getName());
		Log.e("xxxxx",ProvinceList.get(position).getCode() );
		startActivityForResult(i, 999);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
	}

	@Override
	public void onGetprovince(Result result) {
		// Any code other than the success constant shows a retry toast and keeps the current list.
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			// The TypeToken carries the generic list type, which Gson needs to build LocatonEntity
			// elements rather than untyped maps.
			Type type = new TypeToken<List<LocatonEntity>>() {}.getType();
			Gson gson = new Gson();
			List<LocatonEntity> temptArray = gson.fromJson(result.getContent(), type);
			ProvinceList = new ArrayList<LocatonEntity>();
			// Only a non-empty result triggers a refresh; a successful empty result leaves the new
			// empty list in place without notifying the adapter.
			if (temptArray.size() > 0) {
				Log.e("xxxx", temptArray.size() + "");
				ProvinceList.addAll(temptArray); 
				adapter.notifyDataSetChanged();
			}
		} else {
				ToastUtil.showToast(this,"获取失败,请重试");
		}
	
	}
	/**
	 * Reads the outer ProvinceList field on each call instead of holding its own copy, so a
	 * reassigned field is picked up after notifyDataSetChanged.
	 */
	private class ProvinceListadapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater inflater = null;

		public ProvinceListadapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			
		}
		@Override
		public int getCount() {
			return ProvinceList.size();
		}
		@Override
		public Object getItem(int position) {
			return ProvinceList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LocatonEntity temp =ProvinceList.get(position);
			ViewHolder holder = null;
			// Recycles rows: a new row is inflated and its views cached in a ViewHolder tag only
			// when no recycled view is passed in.
			if (convertView == null) {
				holder = new ViewHolder(); 
				convertView = inflater.inflate(R.layout.location_list,null); 
				holder.Rel_Location = (RelativeLayout)convertView.findViewById(R.id.Rel_Location);
				holder.Location_content = (TextView)convertView.findViewById(R.id.Location_content);
				convertView.setTag(holder); 
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.Location_content.setText(temp.getName());
			return convertView;
		}
		public class ViewHolder {
			private RelativeLayout Rel_Location;
			private TextView Location_content;
		}
	}
}
