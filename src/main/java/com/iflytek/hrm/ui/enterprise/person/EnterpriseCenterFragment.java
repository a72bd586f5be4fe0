/*
 * Enterprise account center. It shows a company header with photo, name, scale and award badge,
 * plus rows that open base info, change password and interviews, or log out. Every onStart asks
 * EnterpriseDetailsService for the company's details, using the company id, user id and token from
 * the login state read once in onCreate. The getEnterpriseInfo callback stores the result in
 * detail and posts a message, and MyHandler then calls setDataToWeight to fill the header. Logout
 * goes through PersonalCenterService; on success it clears the stored login, finishes the host
 * activity and opens UserMainActivity. The action bar menu button opens SystemSettingActivity.
 */
package com.iflytek.hrm.ui.enterprise.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.biz.EnterpriseDetailsService;
import com.iflytek.hrm.biz.PersonalCenterService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.EnterpriseImage;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseFragment;
import com.iflytek.hrm.ui.enterprise.deliverResume.InterviewActity;
import com.iflytek.hrm.ui.user.personal.ChangePasswordActivity;
import com.iflytek.hrm.ui.user.personal.SystemSettingActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.ref.WeakReference;

public class EnterpriseCenterFragment extends BaseFragment implements
	View.OnClickListener, PersonalCenterService.onLogOutListener, EnterpriseDetailsService.OnGetEnterpriseInfoListener{

	private RelativeLayout _rlBaseInfo;
	private RelativeLayout _rlChangePassword;
	private RelativeLayout _rlLoginOut;
	
	private PersonalCenterService mPersonalCenterService;
	private EnterpriseDetailsService mEnterpriseDetailsService;
	
	/**
	 * Only message what value MyHandler acts on. It tells the handler that detail is ready to
	 * show.
	 */
	private static final int GET_ENTERPRISE_INFORMATION_CODE = 0;
	/**
	 * Captured once in onCreate. initData and the logout row read it later without reloading it.
	 */
	private UserState state;
	private MyHandler handler;
	/**
	 * Written by getEnterpriseInfo before the message is posted, and read by setDataToWeight when
	 * the handler runs.
	 */
	private EnterpriseDetail detail;
	private RelativeLayout rl_Interview;
	
	private ImageView _ivPhoto;
	private TextView _tvEenterprisename;
	private TextView _tvRecruitsum;
	private TextView _tvAward;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = LoginStateUtil.getUserState(getActivity());
		handler = new MyHandler(this);
		mPersonalCenterService = new PersonalCenterService();
		mEnterpriseDetailsService = new EnterpriseDetailsService();
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The container is passed only for layout parameters; the view is not attached, as the
		// fragment framework adds it.
		View view = inflater.inflate(R.layout.enterprise_center_fragment, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		
		initActionBar();
		
		_rlBaseInfo = (RelativeLayout) view.findViewById(R.id.rl_baseInfo);
		_rlChangePassword = (RelativeLayout) view.findViewById(R.id.rl_changePassword);
		_rlLoginOut = (RelativeLayout) view.findViewById(R.id.rl_loginOut);
		rl_Interview = (RelativeLayout) view.findViewById(R.id.rl_Interview);
		
		_ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		_tvEenterprisename = (TextView) view.findViewById(R.id.tv_enterprisename);
		_tvRecruitsum = (TextView) view.findViewById(R.id.tv_recruitsum);
		_tvAward = (TextView) view.findViewById(R.id.tv_award);
		
		_rlBaseInfo.setOnClickListener(this);
		_rlChangePassword.setOnClickListener(this);
		_rlLoginOut.setOnClickListener(this);
		rl_Interview.setOnClickListener(this);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setActionBarTitle("企业中心");
		setActionMenuEnable(true);
		setActionMenuBackground(R.drawable.toolbar_bg_bmp);
		// The menu item has an empty label; only its background image and click action are set.
		setActionMenuListener("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Requesting here rather than in onCreate refreshes the header each time the fragment
		// starts again, for example after returning from EnterpriseSeeDetailsActivity.
		initData();
	}
	
	private void initData() {
		// The numeric company id is sent as its decimal string, together with the user id and
		// token from the saved state.
		mEnterpriseDetailsService.startGetEnterpriseInfo(this, String.valueOf(state.getCompanyId()),
				state.getUserId(), state.getToken());
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_baseInfo:
			Intent intent = new Intent(getActivity(), EnterpriseSeeDetailsActivity.class);
			startActivity(intent);
			
			break;
		case R.id.rl_changePassword:
			Intent intent_changePassword = new Intent(getActivity(), ChangePasswordActivity.class);
			startActivity(intent_changePassword);
			break;
		case R.id.rl_loginOut:
			// When no login state is stored, the tap sends no request.
			if (state != null) {
				mPersonalCenterService.startLogOut(this, state.getUserId());
			}
			break;
		case R.id.rl_Interview:
			Intent inten_Interview = new Intent(getActivity(), InterviewActity.class);
			startActivity(inten_Interview);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLogOut(Result result) {
		// There are three outcomes. A network failure shows the result's message, a success code
		// logs out, and any other code shows a generic logout-failed toast.
		if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())) {
			ToastUtil.showToast(getActivity(), result.getMessage());
		} else if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
			//清除登录信息
			LoginStateUtil.clearUserState(getActivity());
			// The host activity is finished and UserMainActivity is started in its place.
			// overridePendingTransition then applies the push-left animations to this switch.
			getActivity().finish();
			Intent intent = new Intent(getActivity(), UserMainActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			ToastUtil.showToast(getActivity(), "注销失败，请检查您的网络");
		}
	}

	@Override
	public void getEnterpriseInfo(EnterpriseDetail enterpriseDatail) {
		
		// A null detail means the fetch failed. Only a toast is shown, and the header keeps
		// whatever it showed before.
		if (enterpriseDatail == null) {
			ToastUtil.showToast(getActivity(), "企业信息获取失败");
		} else {
			detail = enterpriseDatail;
			Message msg = Message.obtain();
			msg.what = GET_ENTERPRISE_INFORMATION_CODE;
			handler.sendMessage(msg);
		}
	}
	
	private void setDataToWeight() {
		
		String headphotourl = null;
		// Only the first image's small-image address is used, and only when the list is non-empty.
		// getImageList must not return null.
		if (!detail.getImageList().isEmpty()) {
			EnterpriseImage headphoto = detail.getImageList().get(0);
			headphotourl = headphoto.getSimg();
		}
		
		// A missing or empty address falls back to the default_user drawable, so the photo view
		// never keeps an earlier company's picture.
		if (!TextUtils.isEmpty(headphotourl)) {
			mPersonalCenterService.getImageFromWeb(headphotourl, _ivPhoto, getActivity());
		} else {
			_ivPhoto.setImageResource(R.drawable.default_user);;
		}
		
		_tvEenterprisename.setText(detail.getCompanyName());
		_tvRecruitsum.setText(detail.getScale());
		System.out.println("award-->>"+detail.isAward());
		// INVISIBLE keeps the badge's layout space, so neighbouring views do not shift when the
		// award state changes.
		if (detail.isAward()) {
			_tvAward.setVisibility(View.VISIBLE);
		} else {
			_tvAward.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Static with a WeakReference, so a pending message does not hold the fragment strongly.
	 */
	static class MyHandler extends Handler {
		private WeakReference<EnterpriseCenterFragment> mWeakReference;

		public MyHandler(EnterpriseCenterFragment fragment) {
			mWeakReference = new WeakReference<EnterpriseCenterFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			EnterpriseCenterFragment mEnterpriseCenterFragment = mWeakReference.get();
			super.handleMessage(msg);
			int msgID = msg.what;
			switch (msgID) {
			case GET_ENTERPRISE_INFORMATION_CODE:
				
				// Runs on the looper of the thread that created the handler in onCreate, so
				// setDataToWeight updates the views on that thread.
				mEnterpriseCenterFragment.setDataToWeight();
				break;

			default:
				break;
			}
		}
	}
}
