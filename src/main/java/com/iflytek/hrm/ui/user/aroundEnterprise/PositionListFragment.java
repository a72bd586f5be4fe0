/*
 * Lists one company's job positions in a pull-to-refresh list, showing ten at first and appending
 * ten more on each pull from the bottom. Data arrives either from the hosting screen through
 * setEnterpriseList or from a reload through getListData, GetDataFromNet and the
 * getEnterpriseDetails callback. Both paths end in updatePositionList, which fills mPositionList
 * and buttonStateList and then signals the handler to refresh the adapter. Tapping a row opens the
 * position detail screen, and tapping the apply button either opens login or shows the apply
 * notice. The result comes back through onActivityResult or onApply, which update the apply-button
 * flag of the row whose button was last stored in _ibtn_currentApply.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.EnterpriseDetailsService;
import com.iflytek.hrm.biz.PositionDetailService;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.Position;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.user.findjob.PositionDetailActivity;
import com.iflytek.hrm.ui.user.personal.LoginActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 企业信息下的招聘信息界面
 */
public class PositionListFragment extends Fragment implements PositionDetailService.OnApplyListener,
		EnterpriseDetailsService.OnGetEnterpriseDetailsListener {
	private final static String TAG = "PositionListFragment";

	private TextView _tv_error_null_position;
	private PullToRefreshListView _lv_recruitPosition;
	private ImageButton _ibtn_currentApply;
	/**
	 * The only message code the handler acts on; both updatePositionList and the pull-to-refresh
	 * task send it once the row lists have been changed.
	 */
	private static final int GET_ENTERPRISE_POSITION_LIST_SUCCESS = 0;

	/**
	 * Counts the runs of GetDataFromNet; once it exceeds 5, a run cancels its own next scheduling.
	 */
	private int count = 0;
	GetDataFromNet getDataService = new GetDataFromNet();
	/**
	 * Built without an explicit looper, so it is bound to the thread that constructs the fragment.
	 * A success message notifies the adapter and ends the pull-refresh spinner; any other code
	 * returns false and is left to the Handler itself.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int msgID = msg.what;
			boolean msgIsHandle = false;
			switch (msgID) {
			case GET_ENTERPRISE_POSITION_LIST_SUCCESS: {
				mlistAdapter.notifyDataSetChanged();
				_lv_recruitPosition.onRefreshComplete();
				msgIsHandle = true;
			}
				break;
			default:
			}
			return msgIsHandle;
		}
	});

	/** 显示招聘信息的adapter */
	private PostitionListAdapter mlistAdapter;
	/** 申请服务 */
	private PositionDetailService mApplyService = new PositionDetailService();
	/** 数据服务 */
	private EnterpriseDetailsService mDataService = new EnterpriseDetailsService();
	/** 该企业号下面有的招聘信息 */
	private List<Position> mPositionList = new ArrayList<Position>();
	/** 如果招聘信息过多，就分列表显示，下面是一个列表，里面包含了这个公司下所有的招聘信息列表 */
	private List<Position> mAllPositionList = new ArrayList<Position>();
	/** 这个公司的id */
	private String mEnterpriseID;
	/** 该招聘信息对象的applyState集合 */
	private List<Boolean> buttonStateList = new ArrayList<Boolean>();

	/** 分页数 */
	private int currentPage;

	/** 冻结状态 */
	private boolean isFrozen;

	/** 企业的详细信息通过它可以获取到招聘列表：mEnterpriseDatail.positionList */
	private EnterpriseDetail mEnterpriseDatail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPage = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "PositionListFragment--onCreateView()");

		mlistAdapter = new PostitionListAdapter(getActivity());// 得到一个MyAdapter对象
		View view = inflater.inflate(R.layout.aroundenterprise_recruit_list_fragment, container, false);
		initWeight(view);
		_lv_recruitPosition.setAdapter(mlistAdapter);// 为ListView绑定适配器
		return view;
	}

	/**
	 * @描述 下载该公司的招聘信息列表
	 */
	private void getListData() {
		// 通过handler投递请求任务，去请求这些招聘职位信息
		ProgressDialogUtil.show(getActivity(), "正在获取数据……");
		// The runnable runs on the handler's thread and then reposts itself every 500 ms until it
		// is removed in GetDataFromNet or getEnterpriseDetails.
		handler.post(getDataService);

	}

	/**
	 * @描述 界面UI部分
	 */
	private void initWeight(View view) {
		_tv_error_null_position = (TextView) view.findViewById(R.id.tv_error_null_position);
		_lv_recruitPosition = (PullToRefreshListView) view.findViewById(R.id.lv_recruitListview);
		// Only pulling up at the bottom is enabled, so a refresh always means "load the next page"
		// and never reloads from the top.
		_lv_recruitPosition.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		setRefreshEvent();
	}

	/**
	 * @类名 ViewHolder
	 * @描述 一行显示的条目中的视图。
	 */
	public final class ViewHolder {
		public ImageButton btn_applyPosition;
		public TextView tv_award, tv_benefit1, tv_benefit2, tv_benefit3, tv_salaryScope;
		public TextView tv_positionName, tv_recruitSum, tv_publishTime, tv_workPlace, tv_companyName;
	}

	/**
	 * Reads mPositionList and buttonStateList by the same row index, so every change to one list
	 * must be matched in the other.
	 */
	private class PostitionListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public PostitionListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPositionList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPositionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is getPositionId(), the same id the detail screen and the apply call use.
			return mPositionList.get(position).getPositionId();
		}

		/**
		 * @函数 getView
		 * @描述 一行一行显示的条目视图。
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as a tag, so the lookups are done only
			// for newly inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.aroundenterprise_recruit_item, null);

				holder = new ViewHolder();
				holder.btn_applyPosition = (ImageButton) convertView.findViewById(R.id.btn_applyPosition);
				holder.tv_positionName = (TextView) convertView.findViewById(R.id.tv_positionName);
				holder.tv_recruitSum = (TextView) convertView.findViewById(R.id.tv_recruitSum);
				holder.tv_publishTime = (TextView) convertView.findViewById(R.id.tv_publishTime);
				holder.tv_workPlace = (TextView) convertView.findViewById(R.id.tv_workPlace);
				holder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
				holder.tv_award = (TextView) convertView.findViewById(R.id.tv_award);
				holder.tv_benefit1 = (TextView) convertView.findViewById(R.id.tv_benefit1);
				holder.tv_benefit2 = (TextView) convertView.findViewById(R.id.tv_benefit2);
				holder.tv_benefit3 = (TextView) convertView.findViewById(R.id.tv_benefit3);
				holder.tv_salaryScope = (TextView) convertView.findViewById(R.id.tv_salaryScope);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Position pos = mPositionList.get(position);
			holder.tv_positionName.setText(pos.getPositionName());
			holder.tv_recruitSum.setText("招聘：" + pos.getRecruitSum() + "人");
			holder.tv_publishTime.setText(pos.getPublishTime());
			holder.tv_workPlace.setText(pos.getCityAddress());
			holder.tv_companyName.setText(pos.getCompanyName());
			holder.tv_award.setVisibility(pos.isAward() ? View.VISIBLE : View.GONE);
			holder.tv_salaryScope.setText(pos.getSalaryScope());

			// 这样的话，如果数据缺省，在UI上就不会显示
			holder.tv_benefit1.setVisibility(View.GONE);
			holder.tv_benefit2.setVisibility(View.GONE);
			holder.tv_benefit3.setVisibility(View.GONE);

			// split drops trailing empty strings, so "a,,b" gives ["a","","b"]: slot 1 stays
			// hidden while slots 0 and 2 show "a" and "b". "a," gives ["a"], and any entries after
			// the third are ignored.
			String[] benefits = pos.getBenefit().split(",");
			// benefits的长度，有时候不是固定的，需要在获取的时候，判断一下返回的字符串是不是空字符串
			for (int i = 0; i < benefits.length; i++) {
				if (!TextUtils.isEmpty(benefits[i])) {
					switch (i) {
					case 0:
						holder.tv_benefit1.setText(benefits[0]);
						holder.tv_benefit1.setVisibility(View.VISIBLE);
						break;
					case 1:
						holder.tv_benefit2.setText(benefits[1]);
						holder.tv_benefit2.setVisibility(View.VISIBLE);
						break;
					case 2:
						holder.tv_benefit3.setText(benefits[2]);
						holder.tv_benefit3.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

			Log.d(TAG, "buttonStateList.get(" + position + ") = " + buttonStateList.get(position));
			// 下面是通过可以点击状态，来设置背景：可以点击，则为原来状态；不可点击，则为已申请状态。
			holder.btn_applyPosition.setImageResource(buttonStateList.get(position) && !isFrozen ? R.drawable.apply_button_selector : R.drawable.ic_apply_for_focus);
			holder.btn_applyPosition.setEnabled(buttonStateList.get(position) && !isFrozen);

			// 加整条的点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取点击的按钮
					Log.d(TAG, "positionID = " + mPositionList.get(position).getPositionId());
					System.out.println("mPositionList.get(" + position + ")" + mPositionList.get(position));
					// Stores the row's apply button, tagged with the row index, so that
					// onActivityResult can update that row once the detail screen returns.
					_ibtn_currentApply = (ImageButton) v.findViewById(R.id.btn_applyPosition);
					_ibtn_currentApply.setTag(position);
					Log.d(TAG, "我点的按钮：" + _ibtn_currentApply.toString());
					Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
					intent.putExtra("positionId", mPositionList.get(position).getPositionId());
					System.out.println("-->>PositionListFragment coid : " + mPositionList.get(position).getCoId());
					intent.putExtra("coId", mPositionList.get(position).getCoId());
					intent.putExtra("hasAward", mPositionList.get(position).isAward());
					intent.putExtra("isFrozen", isFrozen);
					startActivityForResult(intent, 1002);
				}
			});

			// 加申请按钮的处理事件
			holder.btn_applyPosition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.d(TAG, "-->> 我点击了position 的apply按钮= " + mPositionList.get(position).getPositionId());
					UserState user = LoginStateUtil.getUserState(getActivity());
					// With no stored login state, the user is sent to login under request code
					// 1004; a successful login comes back as result 2333 and triggers a reload.
					if (user == null || user.equals(null)) {
						// 进行登录
						Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(loginIntent, 1004);
					} else {
						// 获取点击的按钮
						_ibtn_currentApply = (ImageButton) v;
						_ibtn_currentApply.setTag(position);
						// Passes this fragment, which implements OnApplyListener, together with
						// the apply service and the row's position id.
						MMAlert.showApplyPositionNotice(PositionListFragment.this, user, mPositionList.get(position).getPositionId(), mApplyService);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "我执行list；requestCode：" + requestCode + ";resultCode:" + resultCode);
		// Request 1002 with result 1003 is the detail screen returning; the button changes only if
		// the user tapped apply there.
		if (requestCode == 1002 && resultCode == 1003) {

			boolean isClickApply = data.getBooleanExtra("isClickApply", false);
			boolean isApply = data.getBooleanExtra("isApplySuccess", false);

			Log.d(TAG, "我 有没有点 申请呢？" + isApply);
			Log.d(TAG, "我点的按钮：" + _ibtn_currentApply.toString());
			// 如果点了申请按钮
			if (isClickApply) {
				updateApplyBtnState(isApply);
			}
		} else if (requestCode == 1004 && resultCode == 2333 || requestCode == 1002 && resultCode == 2333) {
			Log.d(TAG, "登陆成功！");
			// 登陆成功
			getListData();
		}
	}

	/**
	 * @描述 更新申请按钮的状态。
	 */
	private void updateApplyBtnState(boolean isApply) {
		// The tag holds the row index set at click time; for example, a tag of 3 sets
		// buttonStateList[3] to false after a successful apply, which disables that row's button.
		buttonStateList.set(Integer.parseInt(_ibtn_currentApply.getTag() + ""), !isApply);
		mlistAdapter.notifyDataSetChanged();
		// The stored button is also changed directly, so the row shows the new state even before
		// the list redraws.
		_ibtn_currentApply.setEnabled(!isApply);
		_ibtn_currentApply.setImageResource(!isApply ? R.drawable.apply_button_selector : R.drawable.ic_apply_for_focus);
	}

	/**
	 * @描述 由 EnterpriseDetailActivity（父类）中获取到招聘职位信息列表后，传入到本类中。
	 */
	public void setEnterpriseList(List<Position> list) {

		Log.d(TAG, "set进来的是不是null呢？" + list);
		// 传过来的数据若是为null，应该说明 该企业号无招聘职位信息
		if (list == null || list.isEmpty()) {
			// The empty-state views are changed after a 500 ms delay, so onCreateView must have
			// run by then for _tv_error_null_position and _lv_recruitPosition to exist.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "有没有 收到空的信息？");
					_tv_error_null_position.setVisibility(View.VISIBLE);
					_lv_recruitPosition.setVisibility(View.GONE);
					ToastUtil.showToast(getActivity(), R.string.position_list_no_data_error);
				}
			}, 500);
		} else {
			// Takes the company id from the first position; GetDataFromNet uses it for reloads,
			// and it stays null until a non-empty list has arrived.
			mEnterpriseID = list.get(0).getCoId() + "";
			updatePositionList(list);
		}
	}

	/**
	 * @描述 让招聘列表失效，不能点击
	 */
	public void setFrozen(boolean isFrozen) {
		// Only read when rows are bound and when the detail screen is opened, so already visible
		// rows change only after the adapter redraws.
		this.isFrozen = isFrozen;
	}

	/**
	 * @描述 实现接口OnApplyListener的方法，。
	 */
	@Override
	public void onApply(boolean result) {
		if (getActivity() != null) {// 申请回来的时候activity可能已经不存在了
			ToastUtil.showToast(this.getActivity(), result ? "申请成功!" : "申请失败!");
		}
		// Depends on _ibtn_currentApply having been set by an earlier apply-button click.
		updateApplyBtnState(result);
		ProgressDialogUtil.dismiss();
	}

	// =================================================================
	// 实现网络请求等情况
	@Override
	public void getEnterpriseDetails(EnterpriseDetail enterpriseDatail) {
		// 因为在获取数据的过程中，有可能多次都获取成功，需要关闭所有的进度条，和线程
		handler.removeCallbacks(getDataService);
		ProgressDialogUtil.dismiss();
		// A null detail means the request failed and an empty position list means the company has
		// none; both stop the refresh spinner without touching the current rows.
		if (enterpriseDatail == null) {
			ToastUtil.showToast(getActivity(), R.string.get_data_error);
			_lv_recruitPosition.onRefreshComplete();
		} else {
			List<Position> list = enterpriseDatail.getPositionList();
			// 列表为空，代表该企业号无招聘职位
			if (list == null || list.size() == 0) {
				ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.position_list_no_data_error));
				_lv_recruitPosition.onRefreshComplete();
			} else {
				updatePositionList(list);
			}
		}
	}

	/**
	 * Replaces the visible list with at most the first ten entries. mAllPositionList holds the
	 * caller's list itself and is the source for later pages, counted again from page 0.
	 */
	private void updatePositionList(List<Position> list) {

		currentPage = 0;
		mPositionList.clear();
		buttonStateList.clear();

		mAllPositionList = list;

		int itemIndex = 0;
		for (Position position : list) {
			itemIndex++;
			// itemIndex is counted before the check, so entries 1 to 10 are added and the 11th
			// breaks out; for 25 positions, rows 0 to 9 are shown.
			if (itemIndex > 10) {
				break;
			}
			mPositionList.add(position);
			// Each row's button flag is seeded from isApplied() at the same index as the row.
			buttonStateList.add(position.isApplied());
		}

		// Sent through the handler so that the adapter is notified on the handler's thread.
		Message messge = Message.obtain();
		messge.what = GET_ENTERPRISE_POSITION_LIST_SUCCESS;
		handler.sendMessage(messge);

	}

	/**
	 * Self-repeating request task: each run starts one enterprise-detail request with the current
	 * login state, and it keeps rescheduling itself until it cancels itself or
	 * getEnterpriseDetails removes it.
	 */
	private class GetDataFromNet implements Runnable {

		@Override
		public void run() {

			count++;
			// The repost happens first, so the removeCallbacks below cancels the run just
			// scheduled, while the current run still issues its request.
			handler.postDelayed(this, 500);
			if (mEnterpriseDatail != null || count > 5) {
				handler.removeCallbacks(this);
			}

			// Without a login the request is sent with user id 0 and an empty token; otherwise the
			// stored id and token are used.
			UserState user = LoginStateUtil.getUserState(getActivity());
			// getEnterpriseDetails 该方法为成功则返回信息，不成功则返回null
			if (user == null) {
				// 未登录
				mDataService.startGetEnterpriseDetails(PositionListFragment.this, mEnterpriseID, 0, "");
			} else {
				// 已经登陆
				mDataService.startGetEnterpriseDetails(PositionListFragment.this, mEnterpriseID, user.getUserId(), user.getToken());
			}

		}

	}

	// 设置刷新事件
	private void setRefreshEvent() {
		_lv_recruitPosition.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 请求响应
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						System.out.println("这个列表中所有的数据" + mAllPositionList.size());
						currentPage = currentPage + 1;
						System.out.println(currentPage);
						// Page n starts at index n*10. With 25 positions, the first pull appends
						// 10 to 19, and the second appends 20 to 24, then hits index 25, stops the
						// spinner, shows the toast and breaks.
						int startPageIndex = currentPage * 10;
						System.out.println(startPageIndex);
						for (int i = startPageIndex; i < startPageIndex + 10; i++) {
							// 最后一页的数量不足10的情况
							if (i > mAllPositionList.size() - 1) {
								_lv_recruitPosition.onRefreshComplete();
								ToastUtil.showToast(getActivity(), "亲，该公司没有更多职位了！");
								break;
							}
							buttonStateList.add(mAllPositionList.get(i).isApplied());
							mPositionList.add(mAllPositionList.get(i));
						}
						System.out.println(mPositionList);
						// 将更新了的UI数据
						Message message = Message.obtain();
						message.what = GET_ENTERPRISE_POSITION_LIST_SUCCESS;
						handler.sendMessage(message);
					}
				}, 1000);
			}
		});
	}

	/**
	 * Empties only the visible rows, leaving buttonStateList and mAllPositionList as they are, and
	 * does nothing before onCreateView has created the list and adapter.
	 */
	public void clearListData() {
		if (_lv_recruitPosition != null && mlistAdapter != null) {
			mPositionList.clear();
			// 更新ListView
			mlistAdapter.notifyDataSetChanged();
		}
	}

}
