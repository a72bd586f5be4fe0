/*
 * Lists hometown people in a pull-to-refresh list, fetched a page at a time through
 * HometownPeopleService. Pulling down resets pageIndex to 0 and reloads, and pulling up asks for
 * the next page. Each reply reaches onGetmyselfPeople, which parses it with Gson and either
 * replaces PeopleList (page 0) or adds to it. The inner adapter reads PeopleList directly. Tapping
 * a row opens ChatActity with that person's id, photo URL and nickname.
 */
package com.iflytek.hrm.ui.user.myselfhometown;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.HometownPeopleService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.HometownPepole;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseFragment;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 校区老乡
 */
public class MyselfHometownListFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,
		HometownPeopleService.onGetpeopleListener {
	private PullToRefreshListView People_ListView;
	private ListView listview;
	private PeopleListadapter adapter;
	private HometownPeopleService hometownPeopleService;
	/**
	 * Set during row binding to the photo URL of the most recently bound row that had one.
	 */
	public String userhead;

	/**
	 * Page to request; it must be updated before initData, since each request captures it when its
	 * service is built.
	 */
	public int pageIndex = 0;
	/**
	 * Read directly by the inner adapter, so replacing the reference needs only a notify.
	 */
	private List<HometownPepole> PeopleList = new ArrayList<HometownPepole>();
	public View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myself_hometown, container, false);
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		getActivity().getActionBar().removeAllTabs();
		initActionBarContent();
		initView();
		initData();
		// The image loader is initialised before the view is returned, before any row is drawn.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).build();
		ImageLoader.getInstance().init(config);
		return view;

	}

	private void initActionBarContent() {
		initActionBar();
		setActionBarTitle(getActivity().getResources().getString(
				R.string.Myself_hometownList));
	}

	private void initData() {
		// Without a login state no request is made and the list keeps its rows.
		UserState state = LoginStateUtil.getUserState(getActivity());
		if (state != null) {
			// A new service is built per request, carrying the current page number.
			hometownPeopleService = new HometownPeopleService(state, pageIndex);
			hometownPeopleService.startService(this);
		}
	}

	private void initView() {
		People_ListView = (PullToRefreshListView) view
				.findViewById(R.id.Myself_hometown);
		listview = People_ListView.getRefreshableView();
		adapter = new PeopleListadapter(getActivity());
		listview.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// BOTH enables pull-down and pull-up, each routed to the callbacks below.
		People_ListView.setMode(PullToRefreshBase.Mode.BOTH);
		People_ListView.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 0;
		initData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-ups ask for pages 1, 2, 3 in turn after the first load; an empty reply still leaves
		// the index advanced.
		pageIndex++;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ChatActity.class);
		// The refreshable list counts one header row before the data, so tapped position 1 is
		// PeopleList[0].
		intent.putExtra("UserID", PeopleList.get(position - 1).getUserID());
		Log.e("xxxxx", PeopleList.get(position - 1).getUserID()+"");
		intent.putExtra("headPhotoUrl", PeopleList.get(position - 1)
				.getHeadPhotoUrl());
		intent.putExtra("nickname", PeopleList.get(position - 1).getNickname());
		startActivityForResult(intent, 999);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void onGetmyselfPeople(Result result) {
		// The refresh indicator is stopped 500 ms after every reply, whether it succeeded or
		// failed.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				People_ListView.onRefreshComplete();
			}
		}, 500);
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			Type type = new TypeToken<List<HometownPepole>>() {
			}.getType();
			Gson gson = new Gson();
			List<HometownPepole> list = gson.fromJson(result.getContent(),
					type);
			// The list is replaced before the empty check, so an empty first page clears rows
			// already shown, and the adapter is told either way.
			if (pageIndex == 0) {
				PeopleList = new ArrayList<HometownPepole>();
			}
			if (list == null || list.size() == 0) {
				ToastUtil.showToast(getActivity(), "亲,没有更多的老乡了！");
			} else {
				PeopleList.addAll(list);
			}
			adapter.notifyDataSetChanged();

		} else {
			ToastUtil.showToast(getActivity(), "获取失败,请重试");
		}

	}

	/**
	 * Every count and row is read from the fragment's current PeopleList, and onItemClick reads
	 * that list too, so getItem and getItemId go unused.
	 */
	private class PeopleListadapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater inflater;

		public PeopleListadapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return PeopleList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			HometownPepole people = PeopleList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hometownlist_item, null);
				holder.UserImages = (ImageView) convertView
						.findViewById(R.id.User_Images);
				holder.UserName = (TextView) convertView
						.findViewById(R.id.UserName);
				holder.UserAddress = (TextView) convertView
						.findViewById(R.id.User_Address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.UserName.setText(people.getNickname());
			holder.UserAddress.setText(people.getNation());
			String coverImageUri = people.getHeadPhotoUrl();
			// A null or empty URL shows the default drawable, which also replaces a recycled row's
			// old photo.
			if (coverImageUri != null && !coverImageUri.isEmpty()) {
				ImageLoader.getInstance().displayImage(
						people.getHeadPhotoUrl(), holder.UserImages);
				userhead = people.getHeadPhotoUrl();
			} else {
				holder.UserImages.setImageResource(R.drawable.user_backgoud);
			}

			return convertView;
		}

		private class ViewHolder {
			private ImageView UserImages;
			private TextView UserName;
			private TextView UserAddress;
		}

	}

}
