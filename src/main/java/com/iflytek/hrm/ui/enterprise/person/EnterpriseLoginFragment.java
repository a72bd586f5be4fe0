/*
 * Shows the enterprise login form, checks the name and password locally, then passes them with the
 * device id and the enterprise role code to PersonalLoginService. The fragment is the service's
 * listener, so onLogin gets the outcome. On success the parsed UserState is saved through
 * LoginStateUtil and EnterpriseMainActivity opens; otherwise a toast explains the failure. A
 * progress dialog covers the request and is dismissed in onLogin or onDestroy.
 */
package com.iflytek.hrm.ui.enterprise.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.EnterpriseMainActivity;
import com.iflytek.hrm.biz.PersonalLoginService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.https.HttpUtils;
import com.iflytek.hrm.ui.base.BaseFragment;
import com.iflytek.hrm.utils.DeviceUtil;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

/**
 * @Description: 登陆的fragment
 */
public class EnterpriseLoginFragment extends BaseFragment implements
		View.OnClickListener, PersonalLoginService.onLoginListener {
	/**
	 * Cached inflated layout, reused when onCreateView runs again, so view lookup and listener
	 * setup happen only on the first call.
	 */
	private View rootView;
	private EditText _etUname;
	private EditText _etUpwd;
	private ImageButton _ibtnQQ;
	private ImageButton _ibtnWeiXin;
	private TextView _tvApplyAcount;
	private Button _btnLogin;
	private RelativeLayout _rlThirdLogin;

	private PersonalLoginService mPersonalLoginService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_login_fragment, container, false);
			_etUname = (EditText) rootView.findViewById(R.id.et_uname);
			_etUpwd = (EditText) rootView.findViewById(R.id.et_upwd);
			_ibtnQQ = (ImageButton) rootView.findViewById(R.id.ibtn_qq);
			_ibtnWeiXin = (ImageButton) rootView.findViewById(R.id.ibtn_weixin);
			_btnLogin = (Button) rootView.findViewById(R.id.btn_login);
			_tvApplyAcount = (TextView) rootView.findViewById(R.id.tv_fogetpwd);
			_rlThirdLogin = (RelativeLayout)rootView.findViewById(R.id.rl_thirdLogin);
			_tvApplyAcount.setOnClickListener(this);
			_btnLogin.setOnClickListener(this);
			// The third-party login controls from the shared layout are hidden, and the
			// tv_fogetpwd link is relabelled to open the enterprise account application in
			// onClick.
			_ibtnQQ.setVisibility(View.GONE);
			_rlThirdLogin.setVisibility(View.GONE);
			_ibtnWeiXin.setVisibility(View.GONE);
			_tvApplyAcount.setText("申请企业账户");
			_tvApplyAcount.setTextColor(Color.parseColor("#54AC3B"));
		} else {
			// A reused rootView may still be attached to the previous container, so it is detached
			// before being returned; removeAllViewsInLayout clears every child of that parent.
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String muname = _etUname.getText().toString();
			String mupwd = _etUpwd.getText().toString();
			// Checks run in a fixed order and only the first failure is shown. For example, a name
			// that passes the pattern check with password "12345" (5 characters) stops at the 6 to
			// 12 length rule.
			if (TextUtils.isEmpty(muname)) {
				ToastUtil.showToast(getActivity(), "用户名不能为空");
			} else if (!RegexUtil.checkCommandCharacter(muname)) {
				ToastUtil.showToast(getActivity(), "用户名必须为下划线字符或者数字");
			} else if (TextUtils.isEmpty(mupwd)) {
				ToastUtil.showToast(getActivity(), "密码不能为空");
			} else if (mupwd.length() < 6 || mupwd.length() > 12) {
				Toast.makeText(getActivity(), "密码必须为6~12位", Toast.LENGTH_SHORT).show();
			} else if (!RegexUtil.checkCommandCharacter(mupwd)) {// 检测密码的格式是否满足为 下划线字符或者数字
				ToastUtil.showToast(getActivity(), "密码格式必须为下划线字符或者数字");
			} else if (!HttpUtils.isNetworkAvailable(getActivity())) {
				ToastUtil.showToast(getActivity(), "网络异常，请检查您的网络");
			} else {
				ProgressDialogUtil.show(getActivity(), "正在登录...");
				// A new service is built for each attempt, and its result comes back through
				// onLogin.
				mPersonalLoginService = new PersonalLoginService(muname, mupwd,
						DeviceUtil.getDeviceId(getActivity().getApplicationContext()), Constants.LoginRoleCode.ENTERPRISE_LOGIN_ROLE_CODE);
				mPersonalLoginService.startLogin(this);
			}
			break;
		case R.id.tv_fogetpwd:
			Intent intent = new Intent(getActivity(),
					ApplyAccountActivity.class);
			startActivity(intent);
			break;
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This keeps the dialog from outliving the fragment if it is destroyed before onLogin
		// arrives.
		ProgressDialogUtil.dismiss();
	}

	@Override
	public void onLogin(Result result) {
		ProgressDialogUtil.dismiss();
		// FAIL_NETWORK shows the message from the result, SUCCESS_CALL completes the login, and
		// any other code is reported as wrong credentials.
		if(result.getCode().equals(Constants.ResultCode.FAIL_NETWORK)){
			ToastUtil.showToast(getActivity(), result.getMessage());
		}else{
			if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
				UserState state = getUserStateFromResult(result.getContent());
				System.out.println(state);
			
				// 把state放在sharedPrefernce里面
				LoginStateUtil.saveUserState(getActivity(), state);
				
				ToastUtil.showToast(getActivity(), "登录成功");
				// finish() only schedules closing, so getActivity() is still usable for the
				// following startActivity and the slide animation.
				getActivity().finish();
				// 跳转到首页
				Intent intent = new Intent(getActivity(), EnterpriseMainActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else{
				ToastUtil.showToast(getActivity(), "用户名或密码错误");
			}
		}
	}
	/**
	 * Returns null for empty content; otherwise JsonTransmitUtil maps the JSON onto a UserState.
	 */
	private UserState getUserStateFromResult(String content) {
		Log.d("content-->>", content);
		UserState state = null;
		if (!TextUtils.isEmpty(content)) {
			state = JsonTransmitUtil.getObjectFromContent(content, UserState.class);
		}
		return state;
	}
	public interface OnLoginOKListener {
		void onLoginOk();
	}
}
