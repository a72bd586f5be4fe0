/*
 * Shows the app's "me" tab: a personal centre for a logged-in user, or an embedded login form
 * otherwise. The user state read in onStart decides in onResume which of the two panes is visible.
 * When logged in, it sets up the action bar, requests the profile, and asks for a message count
 * since the time stored in the "saveTime" preferences. Service results return through the listener
 * callbacks, which fill the name, sex, photo and badge views; an expired token or a successful
 * logout instead clears the stored state and swaps in a fresh LoginFragment. Row clicks open the
 * matching activity, start logout, or share a download page to WeChat.
 */
package com.iflytek.hrm.ui.user.personal;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.MyApplication;
import com.iflytek.hrm.biz.MymessageService;
import com.iflytek.hrm.biz.PersonalCenterService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Person;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseFragment;
import com.iflytek.hrm.ui.user.personal.edit.CVMainActivity;
import com.iflytek.hrm.ui.user.personal.edit.PIMainActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.SexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class PersonalFragment extends BaseFragment implements View.OnClickListener,
		PersonalCenterService.onGetPersonListener, PersonalCenterService.onGetInviteCountListener,
		PersonalCenterService.onGetPackeageCountListner, PersonalCenterService.onLogOutListener,
		MymessageService.onGetmymessagecount {
	public static int LOGIN_RESULT = 2333;
	private RelativeLayout _rlBaseInfo;
	private RelativeLayout _rlPersonalResume;
	private RelativeLayout _rlInterviewInvitation;
	private RelativeLayout _rlApplyHistory;
	private RelativeLayout _rlApplyAward;
	private RelativeLayout _rlComplain;
	private RelativeLayout _rlChangePassword;
	private RelativeLayout _rlLoginOut;
	private RelativeLayout _rlShareWithFriend;
	private RelativeLayout _rlMessage;
	private RelativeLayout _rlpayroll;
	private View rootView;
	private ImageView _ivPhoto;
	private TextView _tvNickname;
	private TextView _tvSex;
	private TextView _tvTruename;
	private TextView _tvInviteMessage;
	private TextView _tvAwardMessage;
	private TextView _myMessageCount;
	/**
	 * Last saved message time from the "saveTime" preferences, or the empty string when none is
	 * stored; messagecount overwrites it before each use.
	 */
	private String Time;
	/**
	 * Null means logged out, and every data request below is guarded on it; it is refreshed in
	 * onStart and in the login callback.
	 */
	private UserState state;
	/**
	 * Child fragment placed in loginLayout; onGetPerson and onLogOut set it to null after removing
	 * it, so loadLoginFragment builds a new one.
	 */
	private LoginFragment mLoginFragment;
	private PersonalCenterService mPersonalCenterService;
	// qq分享
	private Tencent mTencent;
	private BaseUiListener mIUiListener;
	private IWXAPI api;
	// 用户名
	private String username;
	/**
	 * Opened in onCreateView, which runs before onResume, so messagecount can always read from it.
	 */
	private SharedPreferences sp = null;
	SharedPreferences.Editor editor = null;
	private String FILE="saveTime";
	private MymessageService mymessageservice;
	private String name;
	private String names;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Created once per fragment; logout checks this instance's session before the server
		// logout.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()
				.getApplicationContext());
		mPersonalCenterService = new PersonalCenterService();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.personal_fragment, container,
				false);
		// An empty string means no time has been saved yet.
		sp=getActivity().getSharedPreferences(FILE,Context.MODE_PRIVATE);
		Time = sp.getString("Time", "");
		initView();
		// The login fragment is added even when a user is logged in; onResume only toggles the
		// visibility of its container.
		loadLoginFragment();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read here rather than in onCreateView so the state is current each time the fragment
		// becomes visible again, for example after returning from SystemSettingActivity; onResume
		// runs next and relies on it.
		state = LoginStateUtil.getUserState(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();

		if (state != null) {
			getActivity().getActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_STANDARD);
			// The action bar belongs to the hosting activity, so tabs left by another screen must
			// be cleared before this title is shown.
			getActivity().getActionBar().removeAllTabs();
			// 隐藏登录框
			rootView.findViewById(R.id.loginLayout).setVisibility(View.GONE);
			rootView.findViewById(R.id.personalScrollView).setVisibility(
					View.VISIBLE);
			initActionBarTitle();
			loadChangePassword();
			initData();
			messagecount();
		} else {
			rootView.findViewById(R.id.personalScrollView).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
		}
	}
	private void  messagecount(){
		if (state != null) {
			// Used only while no "Time" is stored, so the count asks for everything since this date.
			String tempdt="1900-01-01 00:00:00";
			// Re-read on every call, so the time MyMessageActivity writes when the messages are
			// read is picked up on return.
			Time = sp.getString("Time","");
			// With nothing saved the count is requested from the fixed early date; otherwise it is
			// requested from the saved time.
			if(Time.equals("")){
				mymessageservice=new MymessageService(state,tempdt);
				mymessageservice.startService(this);
			}else{
				System.out.println(Time);
				mymessageservice=new MymessageService(state,Time);
				mymessageservice.startService(this);
			}
		}
	}
	private void initData() {
		if (state != null) {
			// Passes this fragment as the listener, so the results arrive in the on... callbacks
			// below.
			mPersonalCenterService.startService(this, state.getUserId(),
					state.getToken());
			// For "qq_abc123456" the label reads "验证码-123456": the last six characters.
			if(state.getUname().startsWith("qq_")){
				String uname = state.getUname();
				// Assumes the name has at least six characters; a shorter "qq_" name would make
				// substring throw StringIndexOutOfBoundsException.
				String suffix = uname.substring(uname.length() - 6,uname.length());
				_tvTruename.setText("验证码-"+suffix);
			}else if(state.getUname().startsWith("wei_")){
				String uname = state.getUname();
				// Same six-character tail rule as the "qq_" case, e.g. "wei_xy987654" shows
				// "验证码-987654".
				String suffix = uname.substring(uname.length() - 6,uname.length());
				_tvTruename.setText("验证码-"+suffix);
			}else{
				// Any other name is shown unchanged.
				_tvTruename.setText(state.getUname());
			}
			
		}
	}

	private void initActionBarTitle() {
		initActionBar();
		setActionBarTitle("我");
		setActionMenuBackground(R.drawable.toolbar_bg_bmp);
		// The menu item has no text; tapping it opens the system settings screen.
		setActionMenuListener("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						SystemSettingActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Calls state.getThirdType() with no null check, so it must only run after state is known to
	 * be non-null, as in onResume and the login callback.
	 */
	private void loadChangePassword() {
		// 判断用户是否是qq登录用户，隐藏修改密码按钮
		if (state.getThirdType() == 0) {
			_rlChangePassword.setVisibility(View.VISIBLE);
			// The click listener is attached only here, not in initView, so the row responds only
			// for users whose third-party type is 0.
			_rlChangePassword.setOnClickListener(this);

		} else {
			_rlChangePassword.setVisibility(View.GONE);

		}
	}

	private void initView() {

		_ivPhoto = (ImageView) rootView.findViewById(R.id.iv_photo);
		_tvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
		_tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
		_tvTruename = (TextView) rootView.findViewById(R.id.tv_truename);
		_tvInviteMessage = (TextView) rootView
				.findViewById(R.id.tv_inviteMessage);
		_tvAwardMessage = (TextView) rootView.findViewById(R.id.tv_awardMessage);
		_rlBaseInfo = (RelativeLayout) rootView.findViewById(R.id.rl_baseInfo);
		_rlBaseInfo.setOnClickListener(this);
		_rlPersonalResume = (RelativeLayout) rootView
				.findViewById(R.id.rl_personalResume);
		_rlPersonalResume.setOnClickListener(this);
		_rlInterviewInvitation = (RelativeLayout) rootView
				.findViewById(R.id.rl_interviewInvitation);
		_rlInterviewInvitation.setOnClickListener(this);
		_rlApplyHistory = (RelativeLayout) rootView
				.findViewById(R.id.rl_applyHistory);
		_rlApplyHistory.setOnClickListener(this);
		_rlApplyAward = (RelativeLayout) rootView
				.findViewById(R.id.rl_applyAward);
		_rlApplyAward.setOnClickListener(this);
		_rlComplain = (RelativeLayout) rootView.findViewById(R.id.rl_complain);
		_rlComplain.setOnClickListener(this);
		_rlMessage = (RelativeLayout) rootView.findViewById(R.id.rl_message);
		_rlMessage.setOnClickListener(this);
		_myMessageCount=(TextView) rootView.findViewById(R.id.tv_myMessage);
		_rlpayroll = (RelativeLayout) rootView.findViewById(R.id.rl_payroll);
		_rlpayroll.setOnClickListener(this);
		_rlShareWithFriend = (RelativeLayout) rootView
				.findViewById(R.id.rl_shareWithFriend);
		_rlShareWithFriend.setOnClickListener(this);
		_rlChangePassword = (RelativeLayout) rootView
				.findViewById(R.id.rl_changePassword);

		_rlLoginOut = (RelativeLayout) rootView.findViewById(R.id.rl_loginOut);
		_rlLoginOut.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row id maps to one screen; logout and sharing are the only cases that do not start
		// an activity.
		switch (v.getId()) {
		case R.id.rl_baseInfo:
			intent = new Intent(getActivity(), PIMainActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_personalResume:
			intent = new Intent(getActivity(), CVMainActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_interviewInvitation:
			intent = new Intent(getActivity(), InterviewInvitationActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_applyHistory:
			intent = new Intent(getActivity(), ApplyHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_applyAward:
			intent = new Intent(getActivity(), ApplyAwardActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_complain:
			intent = new Intent(getActivity(), MyComplaintActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_changePassword:
			intent = new Intent(getActivity(), ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_message:
			intent = new Intent(getActivity(), MyMessageActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_payroll:
			intent = new Intent(getActivity(), SalaryDetailsActity.class);
			// username is filled by a successful onGetPerson; before that it is null when passed
			// here.
			intent.putExtra("username", username);
			startActivity(intent);
			break;
		case R.id.rl_shareWithFriend:
			WeChatShareFriend();
			break;
		case R.id.rl_loginOut:
			// Made unclickable so repeated taps cannot send several logout requests; onLogOut
			// makes it clickable again on a network failure or after the stored state is cleared.
			_rlLoginOut.setClickable(false);
			// 在退出之前清除除掉第三方登录信息
			if (mTencent.isSessionValid()) {
				// Ends the QQ session first, so a later QQ login does not reuse the old session.
				mTencent.logout(getActivity());
			}
			if (state != null) {

				mPersonalCenterService.startLogOut(this, state.getUserId());
			}

		default:
			break;
		}
	}

	private void loadLoginFragment() {

		// Builds the login fragment only when none exists, so repeated onCreateView calls do not
		// stack fragments.
		if (mLoginFragment == null) {
			mLoginFragment = new LoginFragment();

			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			mLoginFragment
					.setLoginOKListener(new LoginFragment.OnLoginFragmentCloseListener() {

						@Override
						public void onLoginFragmentClose() {
							// Login has just written a new user state, so it is re-read before the
							// views that depend on it are filled.
							state = LoginStateUtil.getUserState(getActivity());
							getActivity().getActionBar().setNavigationMode(
									ActionBar.NAVIGATION_MODE_STANDARD);
							getActivity().getActionBar().removeAllTabs();
							rootView.findViewById(R.id.personalScrollView)
									.setVisibility(View.VISIBLE);

							// Hides the soft keyboard that the login form's text fields may have
							// left open.
							InputMethodManager inputmanger = (InputMethodManager) getActivity()
									.getSystemService(
											getActivity().INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(rootView
									.getWindowToken(), 0);

							initActionBarTitle();
							loadChangePassword();
							// Unlike onResume, this path does not call messagecount.
							initData();
						}
					});
			ft.add(R.id.loginLayout, mLoginFragment);
			ft.commit();

		}
	}

	@Override
	public void onGetPerson(Result result) {

		// clearUserState runs only when the code is the token-expired code. If it returns false,
		// neither of the first two branches applies and the "load failed" toast is shown.
		if (TextUtils.equals(Constants.ResultCode.FAIL_TOKENOUTOFTIME, result.getCode())
				&& LoginStateUtil.clearUserState(getActivity())) {
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();

			// Removing and nulling the old fragment makes loadLoginFragment add a fresh login form
			// rather than the previous one.
			ft.remove(mLoginFragment);
			ft.commit();
			mLoginFragment = null;
			loadLoginFragment();

			rootView.findViewById(R.id.loginLayout).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.personalScrollView).setVisibility(
					View.GONE);

			ToastUtil.showToast(getActivity(), "用户已在其他地方登录,请重新登录");
		} else if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			Person person = JsonTransmitUtil.getObjectFromContent(
					result.getContent(), Person.class);
			// Kept for the payroll screen, which receives it as the "username" extra.
			username = person.getTruename();
			_tvNickname.setText(person.getNickname());
			_tvSex.setText(SexUtil.changeSexToString(person.getSex()));
			// A null or empty photo URL falls back to the bundled default picture instead of a
			// network load.
			if (!TextUtils.isEmpty(person.getHeadphotoUrl())) {

				mPersonalCenterService.getImageFromWeb(
						person.getHeadphotoUrl(), _ivPhoto, getActivity());
			} else {
				_ivPhoto.setImageResource(R.drawable.default_user);
			}

		} else {
			ToastUtil.showToast(getActivity(), "数据加载失败...");

		}

	}

	@Override
	public void onGetInviteCount(Result result) {
		if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {

			int count = JsonTransmitUtil.getObjectFromContent(
					result.getContent(), Integer.class);
			// A zero count hides the badge with INVISIBLE, which keeps its layout space so the row
			// does not shift.
			if (count == 0) {

				_tvInviteMessage.setVisibility(View.INVISIBLE);
			} else {
				_tvInviteMessage.setText(String.valueOf(count));
				_tvInviteMessage.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onGetPackeageCount(Result result) {
		if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			int count = JsonTransmitUtil.getObjectFromContent(
					result.getContent(), Integer.class);
			if (count == 0) {

				_tvAwardMessage.setVisibility(View.INVISIBLE);
			} else {
				// The award badge shows the word "有" rather than the number, so any count above
				// zero looks the same.
				_tvAwardMessage.setText(String.valueOf("有"));
				_tvAwardMessage.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 注销登录
	 */
	@Override
	public void onLogOut(Result result) {

		// On a network failure the message from the result is shown and the logout row is made
		// clickable again, so the user can retry.
		if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())) {
			Toast.makeText(getActivity(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
			_rlLoginOut.setClickable(true);

		} else if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {

			// The login view is shown only when the local state was cleared; if clearing returns
			// false, none of the view changes below run.
			if (LoginStateUtil.clearUserState(getActivity())) {
				// 移除用户返回的信息
				ToastUtil.showToast(getActivity(), "注销成功");
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();

				ft.remove(mLoginFragment);
				ft.commit();
				mLoginFragment = null;
				loadLoginFragment();

				rootView.findViewById(R.id.loginLayout).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.personalScrollView).setVisibility(
						View.GONE);
				_rlLoginOut.setClickable(true);

			}

		}
	}

	/**
	 * QQ分享
	 */
	private void doQQShare() {
		// Sharing needs both a valid QQ session and an open id; otherwise the method does nothing.
		if (mTencent.isSessionValid()
				&& mTencent.getOpenId() != null) {
			final Bundle params = new Bundle();
			mIUiListener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {

					ToastUtil.showToast(getActivity(), "分享成功");
				}
			};
			// 分享类型
			params.putInt("req_type", 6);
			params.putString("title",
					"这个应用真好用，大家也来试试吧");
			params.putString("summary", "找工作，就用工作一点通");
			String image = "https://mmbiz.qlogo.cn/mmbiz/b2hD9RtiaAhdMy7QnKlzuAVZPyyPfzIjXVRHbgUpwY5uoHpl88icDW6Zou1XGQLLE48TRVjeWsPdF0sBfhH1V4wQ/0";
			// 图片链接
			params.putString("imageUrl", image);
			// 应用名称
			params.putString("appName", "工作一点通");
			mTencent.shareToQQ(getActivity(), params, mIUiListener);
		}
	}

	public void WeChatShareFriend() {
		((MyApplication) getActivity().getApplication()).setWxType(2);
		WXShare(1);
	}

	private void WXShare(int type) {
		String text = "http://192.168.0.175:166/pages/app/APKDownLoad.aspx";
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = text;
		WXMediaMessage msg = new WXMediaMessage(webObj);
		msg.mediaObject = webObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The caller passes 1 here, which the WeChat SDK defines as the timeline scene.
		req.scene = type;
		// A new API object is created and registered on every share, not kept from a previous
		// call.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID",
				true);
		api.registerApp("YOUR_WX_APP_ID");

		api.sendReq(req);
	}

	@Override
	public void onGetcount(Result result) {
		
	
		// Any result other than success leaves the badge as it was.
		if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {

			int count = JsonTransmitUtil.getObjectFromContent(
					result.getContent(), Integer.class);
			// Zero hides the message badge with INVISIBLE; any other count is shown as its number.
			if (count == 0) {
				_myMessageCount.setVisibility(View.INVISIBLE);
			} else {
				
				 _myMessageCount.setText(String.valueOf(count));
				 System.out.println(String.valueOf(count));
				 _myMessageCount.setVisibility(View.VISIBLE);
			}
		}

	}

}
