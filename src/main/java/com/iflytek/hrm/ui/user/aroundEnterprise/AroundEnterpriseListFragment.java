/*
 * Shows nearby enterprises in a pull-up list, revealing them ten at a time. mAllEnterpriseList
 * buffers every enterprise received, mAdapterEnterpriseList holds the rows the adapter shows, and
 * nextIndex marks the first buffered item not yet shown. setEnterpriseList and setMapCenterPoint
 * seed the data. Each pull calls addMoreTenDataInListView, which either moves buffered items into
 * the shown list or asks AroundEnterpriseService for the next page around centerPoint. The service
 * answers in getAroundEnterprise, which appends the page and tries again. The pull indicator is
 * ended by a delayed runnable or a handler message.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.AroundEnterpriseService;
import com.iflytek.hrm.biz.AroundEnterpriseService.OnGetAroundEnterpriseListener;
import com.iflytek.hrm.entity.Enterprise;
import com.iflytek.hrm.ui.base.BaseFragment;
import com.iflytek.hrm.utils.IntentUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 列表显示周边企业
 * 
 */
public class AroundEnterpriseListFragment extends BaseFragment implements
		OnGetAroundEnterpriseListener {

	private static final String TAG = "AroundEnterpriseListFragment";

	/**
	 * The handler's callback claims only this message code; any other code is reported as
	 * unhandled.
	 */
	protected static final int GET_MORE_ENTERPRISE_LIST_SUCCESS = 0;

	private PullToRefreshListView _lv_aroundEnterprise;

	private ListAdapter mEnterpriselistAdapter;

	/**
	 * Counts the page last requested; the seeded list counts as page 1, and the pre-increment
	 * makes the first fetch ask for page 2.
	 */
	private int pageIndex = 1;

	private LatLng centerPoint;

	private AroundEnterpriseService serivce;

	/**
	 * Index into mAllEnterpriseList of the next item to show; it only moves forward, up to the
	 * buffer size.
	 */
	int nextIndex = 0;
	/**
	 * The Handler binds to the Looper of the thread that builds this fragment, so its callback
	 * refreshes the adapter and ends the pull on that thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean handled = false;
			switch (msg.what) {
			case GET_MORE_ENTERPRISE_LIST_SUCCESS:
				mEnterpriselistAdapter.notifyDataSetChanged();
				_lv_aroundEnterprise.onRefreshComplete();
				handled = true;
				break;

			default:
				break;
			}
			return handled;
		}
	});
	/**
	 * The adapter reads this field on every call, so setEnterpriseList's new list takes effect
	 * once the adapter is set again or notified.
	 */
	private List<Enterprise> mAdapterEnterpriseList = new ArrayList<Enterprise>();
	private List<Enterprise> mAllEnterpriseList = new ArrayList<Enterprise>();;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		serivce = new AroundEnterpriseService();
		View view = inflater.inflate(R.layout.aroundenterprise_list_fragment,
				container, false);
		initWidget(view);
		_lv_aroundEnterprise.setOnItemClickListener(new ListItemClickListener());
		return view;
	}

	private void initWidget(View view) {
		_lv_aroundEnterprise = (PullToRefreshListView) view
				.findViewById(R.id.lv_enterpriseAround);
		// Only pulling from the end triggers a refresh, which loads more.
		_lv_aroundEnterprise.setMode(Mode.PULL_FROM_END);// 设置mode属性为PULL_FROM_END，即支持上拉加载更多
		setRefreshEvent();
		mEnterpriselistAdapter = new ListAdapter(getActivity());
		if (mEnterpriselistAdapter != null) {
			_lv_aroundEnterprise.setAdapter(mEnterpriselistAdapter);
		}
	}

	private void setRefreshEvent() {
		/** 设置刷新监听器，列表尾被拉起时加载更多数据 */
		_lv_aroundEnterprise
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						addMoreTenDataInListView();
					}
				});
	}

	/**
	 * 提供给Fragment设置列表数据
	 * 
	 * @param list
	 */
	public void setEnterpriseList(List<Enterprise> list) {
		System.out.println("set进来的list.size()=" + list.size());
		// A new list starts over: fresh buffer and shown list, nextIndex and the page counter reset. With
		// over 10 items the first ten are shown; otherwise a copy of the list is shown.
		pageIndex = 1;
		mAdapterEnterpriseList = new ArrayList<Enterprise>();
		mAllEnterpriseList = new ArrayList<Enterprise>();
		nextIndex = 0;
		// Example with 15 items: all 15 are buffered, the first 10 are shown and nextIndex becomes
		// 10. The next pull finds 5 left, fewer than 10, and fetches page 2.
		if (list.size() > 10) {
			for (Enterprise company : list) {
				mAllEnterpriseList.add(company);
			}
			addMoreTenDataInListView();
		} else {
			mAdapterEnterpriseList.addAll(list);// 给集合赋值
		}
		// Before onCreateView the view is null; initWidget then attaches the adapter. Setting the
		// adapter again makes the view reread the new list.
		if (_lv_aroundEnterprise != null) {
			_lv_aroundEnterprise.setAdapter(mEnterpriselistAdapter);
		}
	}

	/**
	 * 每次上拉后给列表界面放入十条数据，数据不足十条时向服务请求下一页
	 */
	public void addMoreTenDataInListView() {
		Log.d("XXXX", String.valueOf(mAllEnterpriseList.size()));
		// With fewer than 10 buffered and not yet shown, the next page is fetched and the result
		// arrives in getAroundEnterprise. centerPoint must already be set through setMapCenterPoint.
		if (mAllEnterpriseList.size() - nextIndex < 10) {
			// This fragment registers as the listener before the request, so the page comes back
			// through getAroundEnterprise.
			serivce.startGetEnterprise(this);
			serivce.getAroundEnterprise(getActivity(),
					centerPoint.longitude,centerPoint.latitude, ++pageIndex);
		} else {
			// Example with 25 buffered: the first call adds 10 (nextIndex=10), the next adds 10
			// (nextIndex=20), then the last 5 (nextIndex=25). The next pull fetches the following page.
			if (mAllEnterpriseList.size() - nextIndex > 10) {
				for (int i = 0; i < 10; i++) {
					mAdapterEnterpriseList.add(mAllEnterpriseList.get(nextIndex));
					Log.d(String.valueOf(i),
							String.valueOf(mAllEnterpriseList.get(nextIndex)));
					nextIndex++;
				}
			} else {
				while (nextIndex < mAllEnterpriseList.size()) {
					mAdapterEnterpriseList.add(mAllEnterpriseList.get(nextIndex));
					nextIndex++;
				}
			}
			if (mEnterpriselistAdapter != null) {
				mEnterpriselistAdapter.notifyDataSetChanged();
			}
			if (_lv_aroundEnterprise != null) {
				// 延迟500ms结束刷新状态
				System.out.println("刷新完毕");
				// Posting through the handler ends the pull indicator on the handler's thread
				// after 500 ms.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						_lv_aroundEnterprise.onRefreshComplete();
					}
				}, 500);
			}
		}
	}

	/**
	 * 保存从fragment传过来的mapcenterpoint，在列表下拉刷新加载的时候用到
	 * 
	 * @param mapCenterPoint
	 */
	public void setMapCenterPoint(LatLng mapCenterPoint) {
		this.centerPoint = mapCenterPoint;

	}

	/**
	 * 请求服务得到结果回调
	 */
	@Override
	public void getAroundEnterprise(List<Enterprise> enterpriseList) {
		// On a null or empty result, the rest of the buffer not yet shown is appended to the shown
		// list. The adapter refresh goes through the handler message.
		if (enterpriseList == null || enterpriseList.size() == 0) {
			ToastUtil
					.showToast(
							getActivity(),
							getActivity().getResources().getString(
									R.string.enterprise_list_error));
			_lv_aroundEnterprise.onRefreshComplete();// 取消刷新图标
			// With nothing buffered there is nothing to flush, and the rows seeded by
			// setEnterpriseList stay shown.
			if(mAllEnterpriseList.size() != 0){	
				while (nextIndex < mAllEnterpriseList.size()) {
					mAdapterEnterpriseList.add(mAllEnterpriseList.get(nextIndex++));
				}
				// The message makes the handler notify the adapter and end the pull again.
				Message msg = Message.obtain();
				msg.what = GET_MORE_ENTERPRISE_LIST_SUCCESS;
				handler.sendMessage(msg);
			}
		} else {
			// If under 10 are still unshown, addMoreTenDataInListView requests the following
			// page. Loading repeats until ten are buffered or a page comes back empty.
			for (Enterprise company : enterpriseList) {
				mAllEnterpriseList.add(company);
			}
			addMoreTenDataInListView();
		}
	}
	/**
	 * listView List item点击事件
	 * 
	 */
	private class ListItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// One is subtracted from the view position to index mAdapterEnterpriseList, so the
			// first row is taken to sit at position 1.
			System.out.println("mAdapterEnterpriseList.get("
					+ (position - 1) + ") : "
					+ mAdapterEnterpriseList.get(position - 1));
			/** 跳转到公司详情页面 */
			BasicNameValuePair enterpriseIDPair = new BasicNameValuePair(
					"enID", mAdapterEnterpriseList.get(position - 1)
							.getCompanyid()
							+ "");// 把企业的ID传递到详情页面
			// The company id goes to EnterpriseDetailsActivity as the string value of the "enID"
			// pair.
			IntentUtil.start_activity(getActivity(),
					EnterpriseDetailsActivity.class, enterpriseIDPair);
		}

	}

	/**
	 * Every method reads the current mAdapterEnterpriseList field, never a copy, so changes show
	 * after notifyDataSetChanged.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return mAdapterEnterpriseList.size();
		}

		@Override
		public Object getItem(int position) {

			return mAdapterEnterpriseList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The company id is turned into a string and parsed back as the row id.
			return Long.parseLong(mAdapterEnterpriseList.get(position)
					.getCompanyid()
					+ "");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A holder is built once per inflated row and cached in its tag; recycled rows reuse
			// it and skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.aroundenterprise_list_item, null);
				holder.tv_enterprise_name = (TextView) convertView
						.findViewById(R.id.tv_enterpriseName);
				holder.tv_enterprise_num = (TextView) convertView
						.findViewById(R.id.tv_enterprisePeopleNum);
				holder.tv_enterprise_address = (TextView) convertView
						.findViewById(R.id.tv_enterpriseAddress);
				holder.tv_enterprise_award = (TextView) convertView
						.findViewById(R.id.tv_award);
				holder.tv_enterprise_recommand = (TextView) convertView
						.findViewById(R.id.tv_recommand);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows 0 to 9 get a prefix from "1." to "10.", so position 0 reads "1." plus the name;
			// from position 10 on only the name is shown.
			holder.tv_enterprise_name.setText(((position < 10) ? (position + 1)
					+ "." : "")
					+ mAdapterEnterpriseList.get(position).getCompanyname());
			holder.tv_enterprise_num.setText("" + mAdapterEnterpriseList.get(position).getRecruitcount());
			holder.tv_enterprise_address.setText(mAdapterEnterpriseList.get(
					position).getAddress());
			// INVISIBLE, not GONE, keeps the badge's space in the row layout when the flag is
			// false.
			holder.tv_enterprise_award
					.setVisibility(mAdapterEnterpriseList.get(position)
							.isIsaward() ? View.VISIBLE : View.INVISIBLE);
			holder.tv_enterprise_recommand
					.setVisibility(mAdapterEnterpriseList.get(position)
							.isIsrecommand() ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}

		public class ViewHolder {
			private TextView tv_enterprise_name;
			private TextView tv_enterprise_num;
			private TextView tv_enterprise_address;
			private TextView tv_enterprise_award;
			private TextView tv_enterprise_recommand;
		}
	}
}
