/*
 * Shows the logged-in user's awards page by page in a pull-up list, loading them through
 * PersonalApplyAwardService with this fragment as the reply listener. onStart empties the list and
 * asks for page 0. Each pull from the bottom raises pageCount, sets isPullUp and asks for the next
 * page. getApplyAward then reads that flag: a pull's reply is appended, while any other reply
 * replaces the list. Tapping a row opens ApplyAwardDetailActivity with that award's ids.
 */
package com.iflytek.hrm.ui.user.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.PersonalApplyAwardService;
import com.iflytek.hrm.biz.PersonalApplyAwardService.OnGetApplyAwardListener;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Award;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotApplyAwardFragment extends Fragment implements
		OnGetApplyAwardListener, OnItemClickListener {

	private PersonalApplyAwardService mPersonalApplyAwardService;
	private PullToRefreshListView _notApplyAwardListView;
	/**
	 * Same list instance the adapter was built over, so clearing or adding here and then calling
	 * notifyDataSetChanged is what changes the visible rows.
	 */
	private List<Award> mAwardList;
	private NotApplyAdapter mNotApplyAdapter;
	private int mUserid;
	/**
	 * Zero-based page index sent with every request; reset to 0 in onStart and raised by one per
	 * pull.
	 */
	private int pageCount;
	private TextView _tvRedpackagemsg;
	/**
	 * Set only by a pull and cleared in getApplyAward, so the reply knows whether to append (pull)
	 * or replace (fresh load).
	 */
	private boolean isPullUp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageCount = 0;
		// init reads getActivity for the adapter and the login state, so it runs in onCreate, once
		// the fragment is attached.
		init();
	}

	private void init() {
		this.mAwardList = new ArrayList<Award>();
		this.mPersonalApplyAwardService = new PersonalApplyAwardService();
		this.mNotApplyAdapter = new NotApplyAdapter(getActivity(),
				R.layout.personal_lv_notapplyaward_item, mAwardList);
		// The user id is read once here and reused for every page request.
		this.mUserid = LoginStateUtil.getUserState(getActivity()).getUserId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.personal_applyaward_fragment,
				container, false);
		this._notApplyAwardListView = (PullToRefreshListView) mView
				.findViewById(R.id.applyAwardListView);
		this._tvRedpackagemsg = (TextView) mView
				.findViewById(R.id.tv_redpacketmsg);
		this._notApplyAwardListView.setAdapter(mNotApplyAdapter);
		this._notApplyAwardListView.setOnItemClickListener(this);
		// Only pulling at the bottom of the list fires onRefresh, so the list only pages forward.
		this._notApplyAwardListView.setMode(Mode.PULL_FROM_END);
		setEvent();
		// This dialog is dismissed when getApplyAward gets a reply.
		ProgressDialogUtil.show(getActivity(), "数据加载中...");

		return mView;
	}

	
	/**
	 * 设置事件
	 */
	private void setEvent() {
		this._notApplyAwardListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						isPullUp = true;
						NotApplyAwardFragment.this.pageCount++;
						mPersonalApplyAwardService.startGetApplyAward(
								NotApplyAwardFragment.this, mUserid, false,
								pageCount);
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();

		// Undoes the empty-list message from an earlier empty reply, so a reload starts with the
		// list showing again.
		if (this._tvRedpackagemsg.getVisibility() == View.VISIBLE) {
			this._tvRedpackagemsg.setVisibility(View.GONE);
			this._notApplyAwardListView.setVisibility(View.VISIBLE);
		}

		if (mAwardList.size() != 0) {
			mAwardList.clear();
			mNotApplyAdapter.notifyDataSetChanged();
		}

		// Coming back to the fragment always reloads from the first page, dropping pages loaded
		// before.
		pageCount = 0;
		mPersonalApplyAwardService.startGetApplyAward(this, mUserid, false,
				pageCount);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent(getActivity(),
				ApplyAwardDetailActivity.class);
		// The award index is one less than the row position: row position 1 takes
		// mAwardList.get(0).
		Award mAward = mAwardList.get(position - 1);
		mIntent.putExtra("isUse", true);
		mIntent.putExtra("coId", mAward.getCompanyID());
		mIntent.putExtra("pid", mAward.getApplyPositionID());
		mIntent.putExtra("rid", mAward.getRewardID());
		mIntent.putExtra("interviewtime", mAward.getInterviewTime());

		getActivity().startActivity(mIntent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void getApplyAward(Result result) {
		// Only code "10001" is handled as success. Any other code, or no reply, shows a toast and
		// ends the loading.
		if (result != null && result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			System.out.println("-->> " + result.getContent());
			// On a pull, a content of exactly "[]" means no further page: a toast is shown, the
			// refresh ends and the list is left as is. pageCount keeps its raised value.
			if(isPullUp){
				isPullUp = false;
				if(result.getContent().equals("[]")){
					ToastUtil.showToast(getActivity(), "亲，没有更多的红包了");
					this._notApplyAwardListView.onRefreshComplete();
					return;
				}
			}else{
				// A non-pull reply replaces earlier rows instead of adding to them.
				this.mAwardList.clear();
			}
			Type mType = new TypeToken<List<Award>>() {
			}.getType();
			List<Award> mApplyList = JsonTransmitUtil.getListFromContent(
					result.getContent(), mType);

			// Because a non-pull reply has just cleared the list, an empty first page shows the
			// message: page 0 with no awards hides the list and shows _tvRedpackagemsg.
			if (mApplyList.size() == 0 && this.mAwardList.size() == 0) {
				this._tvRedpackagemsg.setVisibility(View.VISIBLE);
				this._notApplyAwardListView.setVisibility(View.GONE);
			}

			mAwardList.addAll(mApplyList);
			mNotApplyAdapter.notifyDataSetChanged();
			ProgressDialogUtil.dismiss();
			this._notApplyAwardListView.onRefreshComplete();
		} else {
			// A failed pull gives its page back, so the next pull asks for it again.
			if (isPullUp) {
				isPullUp = false;
				pageCount--;
			}
			ToastUtil.showToast(getActivity(), "数据加载失败...");
			ProgressDialogUtil.dismiss();
			this._notApplyAwardListView.onRefreshComplete();
		}
	}

	/**
	 * Builds each row from the Award at that position, setting position name, interview time,
	 * amount and company name.
	 */
	private class NotApplyAdapter extends ArrayAdapter<Award> {

		private int resource;
		private Context context;

		public NotApplyAdapter(Context context, int resource,
				List<Award> objects) {
			super(context, resource, objects);
			this.resource = resource;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			Award mAward = getItem(position);
			if (convertView == null) {
				mHolder = new ViewHolder();
				// Casts the context to Activity to get its inflater, so the adapter must be given
				// an Activity, as init does.
				convertView = ((Activity) context).getLayoutInflater().inflate(
						resource, null);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			((TextView) convertView.findViewById(R.id.positionNameTextView))
					.setText(mAward.getPositionName());
			((TextView) convertView.findViewById(R.id.interviewTimeTextView))
					.setText(mAward.getInterviewTime());
			((TextView) convertView.findViewById(R.id.moneyTextView))
					.setText(mAward.getAmount() + "元");
			((TextView) convertView.findViewById(R.id.coNameTextView))
					.setText(mAward.getCompanyName());
			// The empty ViewHolder only marks a row as built; the four TextViews are looked up
			// again on every call.
			return convertView;
		}

		private class ViewHolder {
		}
	}
}
