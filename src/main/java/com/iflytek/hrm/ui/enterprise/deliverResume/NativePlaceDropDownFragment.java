package com.iflytek.hrm.ui.enterprise.deliverResume;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.biz.EnterpriseDeliverResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.LocatonEntity;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Two-pane picker: tapping a province on the left loads its cities on the right, city taps build
 * mCityCode, and the button hands the province and city codes to mClickedListener.
 */
public class NativePlaceDropDownFragment extends Fragment implements EnterpriseDeliverResumeService.OnGetCityListListener, EnterpriseDeliverResumeService.OnGetProvinceListListener, AdapterView.OnItemClickListener {
	private UserState state;
	private EnterpriseDeliverResumeService mEnterpriseDeliverResumeService;
	private List<LocatonEntity> mProvinceList;
	private List<LocatonEntity> mCityList;
	private ListView _ProvinceListView;
	private ListView _CityListView;
	private ProvinceAdapter mProvinceAdapter; 
	private CityAdapter mCityAdapter;
	private Button Determine_Btn;
	private String mProvinceCode;
	private String mCityCode;
	private String mGetProvinceCode;
	private OnNativePlaceClickedListener mClickedListener;
	private String[] arr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProvinceList = new ArrayList<LocatonEntity>();
		mCityList = new ArrayList<LocatonEntity>();
		state = LoginStateUtil.getUserState(getActivity());
		// Arguments must be set before the fragment is created; a missing bundle fails here.
		Bundle bl = getArguments();
		mGetProvinceCode = bl.getString("provinceCode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.enterprise_nativeplace_dropdown, container, false);
		initView(view);
		// The province request starts only once the list views exist, because its callback writes
		// straight into _ProvinceListView.
		initData();
		return view;
	}
	private void initView(View v) {
		_ProvinceListView = (ListView) v.findViewById(R.id.leftListView);
		_CityListView  = (ListView) v.findViewById(R.id.rigthListView);
		Determine_Btn = (Button) v.findViewById(R.id.Determine_Btn);
	}

	private void initData() {
		mEnterpriseDeliverResumeService = new EnterpriseDeliverResumeService();
		mEnterpriseDeliverResumeService.startGetProvinceList(this, state.getUserId(), state.getToken());
	}

	@Override
	public void OnGetProvinceList(Result result) {
		// Only "-1" (show message) and "10001" (success) are handled; any other code leaves the
		// list empty without notice.
		if(result.getCode().equals(Constants.ResultCode.FAIL_NETWORK)) {
			ToastUtil.showToast(getActivity(), result.getMessage());
		} else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			Type type = new TypeToken<List<LocatonEntity>>(){}.getType();
			List<LocatonEntity> list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
			// Cleared first: the view, and with it this request, is made again each time the tab
			// comes back.
			mProvinceList.clear();
			mProvinceList.addAll(list);
			mProvinceAdapter = new ProvinceAdapter();
			_ProvinceListView.setAdapter(mProvinceAdapter);
		}
	}
	@Override
	public void GetCityList(Result result) {
		if(result.getCode().equals(Constants.ResultCode.FAIL_NETWORK)) {
			ToastUtil.showToast(getActivity(), result.getMessage());
		} else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			// Cleared first so the right pane shows only the cities of the province chosen last.
			mCityList.clear();
			Type type = new TypeToken<List<LocatonEntity>>(){}.getType();
			List<LocatonEntity> list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
			mCityList.addAll(list);
			mCityAdapter = new CityAdapter();
			_CityListView.setAdapter(mCityAdapter);
			// City taps are wired only after some cities have arrived.
			_CityListView.setOnItemClickListener(this);
			mCityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each tap appends until the next confirm or another province, so tapping codes "A" then
		// "B" yields "A,B"; tapping the same city twice repeats its code.
		if(mCityCode != null) {
			mCityCode = mCityCode + "," + mCityList.get(position).getCode();
		} else {
			mCityCode = mCityList.get(position).getCode();
		}
			
		
		// The confirm button does nothing until a city has been tapped; mClickedListener must be
		// set by then.
		Determine_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickedListener.onNativePlaceClicked(mProvinceCode, mCityCode);
				mCityCode = null;
			}
		});
	}
	public void setmClickedListener(OnNativePlaceClickedListener mClickedListener) {
		this.mClickedListener = mClickedListener;
	}

	private class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCityList.size();
		}

		/**
		 * getItem and getItemId carry no data; index mCityList by position instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
				holder.textView1 = (TextView) view.findViewById(android.R.id.text1);
				holder.textView1.setTextSize(15.0f);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.textView1.setText(mCityList.get(position).getName());
			return view;
		}
		private class ViewHolder {
			public TextView textView1;
		}
	}

	private class ProvinceAdapter extends BaseAdapter {

		List<Boolean> checkedStates = new ArrayList<Boolean>();
		public ProvinceAdapter() {
			for(int i = 0; i < mProvinceList.size(); i++) {
				checkedStates.add(false);
			}
			// set(0, ...) needs at least one province; an empty list throws
			// IndexOutOfBoundsException.
			checkedStates.set(0, true);
		}

		@Override
		public int getCount() {
			return mProvinceList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
				vh.textView1 = (TextView) view.findViewById(android.R.id.text1);
				vh.textView1.setTextSize(15.0f);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			System.out.println(position);
			// Background comes from checkedStates, so a recycled row shows the highlight of its
			// new position.
			if(checkedStates.get(position)) {
				view.setBackgroundColor(Color.rgb(240, 240, 240));
			} else {
				view.setBackgroundColor(Color.WHITE);
			}
			vh.textView1.setText(mProvinceList.get(position).getName());
			vh.textView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for(int i = 0; i < mProvinceList.size(); i++) {
						checkedStates.set(i, false);
						// getChildAt counts visible rows only, so offscreen rows are reset through
						// checkedStates when they are next bound.
						View item = _ProvinceListView.getChildAt(i);
						if(item != null) {
							((TextView) item.findViewById(android.R.id.text1)).setBackgroundColor(Color.WHITE);
						}
					}
					vh.textView1.setBackgroundColor(Color.rgb(240, 240, 240));
					mProvinceCode = mProvinceList.get(position).getCode();
					// the cities tapped so far belong to the province left
					mCityCode = null;
					mEnterpriseDeliverResumeService.startGetCityList(NativePlaceDropDownFragment.this, state.getUserId(), state.getToken(), mProvinceCode);
					checkedStates.set(position, true);
				}
			});
			// Binding row 0 clicks it while no province is selected or preset yet, selecting the first
			// province and requesting its cities; the preset province's row is clicked once instead.
			if(position == 0 && mProvinceCode == null && TextUtils.isEmpty(mGetProvinceCode)) {
				vh.textView1.performClick();
			}
			if(!TextUtils.isEmpty(mGetProvinceCode) && mGetProvinceCode.equals(mProvinceList.get(position).getCode())) {
				mGetProvinceCode = null;
				vh.textView1.performClick();
			}
			return view;
		}
		
		private class ViewHolder {
			public TextView textView1;
		}
	}
	
	public interface OnNativePlaceClickedListener {
		void onNativePlaceClicked(String provinceCode, String cityCode);
	}
}
