/*
 * Shows a list of position categories fetched from PositionService and opens positionIntention for
 * the one the user taps. onCreateView wires the list, starts the fetch through initData and
 * attaches the adapter. The service calls back onGetposition, which fills PositionList and
 * refreshes the adapter, whose rows each show one entity's name. Tapping a row passes its category
 * ID to the next activity and finishes the host activity.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.iflytek.hrm.biz.PositionService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.PositionEntity;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditPotisionFragment extends Fragment implements PositionService.onGetPositionListener ,AdapterView.OnItemClickListener {

	private String                     text;
	/**
	 * Backing list for the adapter; onGetposition replaces it with a new list, and because the
	 * adapter reads this field on every call, it sees the replacement.
	 */
	private List<PositionEntity>       PositionList = new ArrayList<PositionEntity>();
	private ListView                    listview ;
	private ListView                    listviews;
	private PositionService             positionService;
	private String                      CategoryID;
	private PositionListadapter         adapter;
	private String                      StringText;
	private OnFragmentChangedListener   fragmentListener;
	
	public EditPotisionFragment(String text) {
		this.text = text;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_position, container, false);
		listview =(ListView) view.findViewById(R.id.ListViewTest_1);
		listview.setOnItemClickListener(this);
		initData();
		adapter = new PositionListadapter(getActivity());
		listview.setAdapter(adapter);
		return view;
	}

	public String getText(){
		return StringText;
	}
	
	private void initData() {
		UserState state = LoginStateUtil.getUserState(getActivity());
		// Without a saved login state no request is made and the list stays empty.
		if (null != state) {
			positionService = new PositionService(state);
			positionService.startService(this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the tapped row index, which matches PositionList order because the adapter
		// draws its rows from it by index.
		CategoryID = PositionList.get(position).getCategoryID();
		Intent intent = new Intent(getActivity() ,positionIntention.class);
		intent.putExtra("CategoryID", CategoryID);
		startActivity(intent);
		// Finishing the host activity means pressing back from positionIntention does not return
		// here.
		getActivity().finish();
		
	}

	@Override
	public void onGetposition(Result result) {
		// Only result code "10001" counts as success. Its content is parsed as a JSON array of
		// PositionEntity, and any other code or a failed request (null) shows a retry toast.
		if(result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			Type type = new TypeToken<List<PositionEntity>>(){}.getType();
			Gson gson = new Gson();
			// Gson maps the content JSON onto a list of PositionEntity through the TypeToken,
			// which keeps the generic element type.
			List<PositionEntity> list = gson.fromJson(result.getContent(), type);
			// The list is replaced even when the response is empty, but the adapter is notified
			// only when at least one entity arrived.
			PositionList = new ArrayList<PositionEntity>();
			if(list.size()>0){
				Log.e("xxxx", list.size()+"");
				PositionList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}else {
			ToastUtil.showToast(getActivity(), "获取失败,请重试");
		}
		
	}
	
	private class PositionListadapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater inflater;

		public PositionListadapter(Context context) {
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
			PositionEntity  positionentity = PositionList.get(position);
			ViewHolder viewholder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// views are cached in a ViewHolder kept in the view's tag.
			if (convertView == null) {
				viewholder = new ViewHolder ();
				convertView = inflater.inflate(
						R.layout.location_list, null);
				viewholder.Rel_Location = (RelativeLayout) convertView.findViewById(R.id.Rel_Location);
				viewholder.Location_content = (TextView) convertView.findViewById(R.id.Location_content);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Each row shows only the entity's name.
			viewholder.Location_content.setText(positionentity.getName());
			return convertView;
		}
		
		public class ViewHolder {
			private RelativeLayout Rel_Location;
			private TextView       Location_content;
	     }
	}
	
	public void fragmentChange() {
		// setOnFragmentChangedListener must run before this, because the field starts out null.
		fragmentListener.onFragmentChanged(this);
	}
	
	public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
		fragmentListener = listener;
	}
}
