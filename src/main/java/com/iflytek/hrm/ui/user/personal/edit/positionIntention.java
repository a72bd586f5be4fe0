/*
 * Shows the positions of one category and lets the user pick several of them, joined with commas.
 * onCreate reads CategoryID from the launching intent and starts IntentionPositionService with the
 * saved login state. The service reports back through onGetposition, which parses the JSON content
 * into PositionList and refreshes the list. Each row tap appends a name to Name and arms the
 * action-bar button, which sends Name to RequireMainActivity and closes this screen. The adapter
 * reads the PositionList field on every call, so replacing the list takes effect on the next
 * refresh.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.biz.IntentionPositionService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.PositionEntity;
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
 * 期望职位
 */
public class positionIntention extends BaseActivity implements View.OnClickListener,
		IntentionPositionService.onGetIntentionListener,AdapterView.OnItemClickListener{
	
	/** 期望职位 */
	private List<PositionEntity> PositionList = new ArrayList<PositionEntity>();
	private ListView listview;
	private ProvinceListadapter adapter;  
	private Button _btn_actionbarmenu; //提交按钮
	private IntentionPositionService IntentionPositionService;
	/**
	 * Category sent to the service, so it must be read from the intent before initData runs; null
	 * when the intent has no "CategoryID" extra.
	 */
	private String CategoryID;
	/**
	 * Comma-joined names picked so far; null until the first row tap.
	 */
	private String Name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provinces_listview);
		setActionBarTitle(getString(R.string.Position_content_2));
		listview = (ListView)findViewById(R.id.ListViewTest);
		
		CategoryID=getIntent().getStringExtra("CategoryID");
		
		_btn_actionbarmenu=(Button)this.findViewById(R.id.btn_actionbar_menu);
		_btn_actionbarmenu.setText("确定");
		listview.setOnItemClickListener(this);
		
		// With no saved login state no request is made and the list stays empty.
		initData();
		
		// The adapter is set after the request starts, and onGetposition calls
		// notifyDataSetChanged on it, so it must exist by the time the reply arrives.
		adapter=new ProvinceListadapter(this);
		listview.setAdapter(adapter);
	}
	
	private void initData() {
		UserState state=LoginStateUtil.getUserState(this);
		if (state != null) {
			
			IntentionPositionService = new IntentionPositionService(state,CategoryID);
			IntentionPositionService.startService(this);
		}
	}
	

	@Override
	public void onClick(View v) {
		
	}

	// 期望职位
	private class ProvinceListadapter extends BaseAdapter{

		private Context mContext = null;
		private LayoutInflater inflater;
		public ProvinceListadapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			return PositionList.size();
		}

		@Override
		public Object getItem(int position) {
			return PositionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PositionEntity entity = PositionList.get(position);

			ViewHolder holder ;

			// A recycled row carries its ViewHolder as a tag, so views are looked up only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.location_list, null);
				holder.Rel_Location=(RelativeLayout) convertView.findViewById(R.id.Rel_Location);
				holder.Location_content=(TextView)convertView.findViewById(R.id.Location_content);
				
	
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.Location_content.setText(entity.getName());
			
			return convertView;
		}
		public class ViewHolder {
			   private RelativeLayout Rel_Location;
			   private TextView Location_content;
			}
	}	
	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Every tap appends, repeats included: tapping A, then B, then A gives "A,B,A".
		if (Name!=null) {
			Name=Name+","+PositionList.get(position).getName();
		}else {
			Name=PositionList.get(position).getName();
		}
		
		
		// The button gets a listener only here, so it does nothing until a row is tapped; later
		// taps replace the listener, which reads Name when pressed.
		_btn_actionbarmenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(positionIntention.this, RequireMainActivity.class);
				intent.putExtra("positionname", Name);
				intent.putExtra("IsPosition_back", 2);
				startActivity(intent);
				positionIntention.this.finish();
			}
		});
	}

	@Override
	public void onGetposition(Result result) {
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			Type type=new TypeToken<List<PositionEntity>>(){}.getType();
			//gson解析
			Gson gson=new Gson();
			List<PositionEntity> list=gson.fromJson(result.getContent(),type);
			// On success the list is replaced rather than added to, so rows from an earlier reply
			// are dropped.
			PositionList = new ArrayList<PositionEntity>();
			if (list.size()>0) {
				Log.e("xxxx", list.size()+"");
				 
				 PositionList.addAll(list);
				 adapter.notifyDataSetChanged();
			 } 
		}else {
			// Any code other than SUCCESS_CALL keeps the current list and only shows a toast.
			ToastUtil.showToast(this, "获取失败,请重试");
		}
	}

	
}
