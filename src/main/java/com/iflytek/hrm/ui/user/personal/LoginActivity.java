/*
 * Logs a user in by username and password, checking the form locally before anything is sent, and
 * on success stores the returned user state and closes with PersonalFragment.LOGIN_RESULT. The
 * action bar menu opens registration, the forgot-password link opens FindPasswordActivity, and the
 * QQ and WeChat buttons only show a coming-soon toast. doQQLogin and onThirdLogin form a second
 * login path through Tencent that ends in the same success handling.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalLoginService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.DeviceUtil;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PersonalLoginService.onLoginListener, PersonalLoginService.onThirdLoginListener {

	private EditText _etUname;// 用户名
	private EditText _etUpwd;// 密码

	private ImageButton _ibtnQQ;// QQ
	private ImageButton _ibtnWeiXin;// 微信

	private Button _btnLogin;// 登录

	private TextView _tvForgetpwd;// 忘记密码

	/**
	 * Replaced by each login attempt; its reply comes back to onLogin or onThirdLogin.
	 */
	private PersonalLoginService mPersonalLoginService;

	private BaseUiListener mIUiListener;

	/**
	 * Permission scope passed to Tencent's login in doQQLogin.
	 */
	private final String SCOPE = "all";

	private Tencent mTencent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_login_activiy);
		ToastUtil.showToast(this, "您尚未登录，请先登录");
		setActionBarTitle("个人登录");
		setActionMenuEnable(true);
		// onClick opens registration when it receives the btn_actionbar_menu id.
		setActionMenuListener("注册", this);
		initView();
	}

	private void initView() {
		_etUname = (EditText) findViewById(R.id.et_uname);
		_etUpwd = (EditText) findViewById(R.id.et_upwd);

		_ibtnQQ = (ImageButton) findViewById(R.id.ibtn_qq);
		_ibtnWeiXin = (ImageButton) findViewById(R.id.ibtn_weixin);

		_btnLogin = (Button) findViewById(R.id.btn_login);

		_tvForgetpwd = (TextView) findViewById(R.id.tv_fogetpwd);

		_tvForgetpwd.setOnClickListener(this);
		_btnLogin.setOnClickListener(this);

		_ibtnQQ.setOnClickListener(this);
		_ibtnWeiXin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actionbar_menu: {
			// This screen finishes before registration starts, so it is not kept beneath it.
			finish();
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_login: {
			String muname = _etUname.getText().toString();
			String mupwd = _etUpwd.getText().toString();
			// The checks run in this order, and the first failure shows its toast and stops the
			// request; for example, a 5-character password fails the 6~12 length check before its
			// characters are checked.
			if (TextUtils.isEmpty(muname)) {
				ToastUtil.showToast(this, "用户名不能为空");
				break;
			}
			if (TextUtils.isEmpty(mupwd)) {
				ToastUtil.showToast(this, "密码不能为空");
				break;
			}
			if (!RegexUtil.checkCommandCharacter(muname)) {
				ToastUtil.showToast(this, "用户名必须为下划线字符或者数字");
				break;
			}
			// Both ends are allowed: 6 and 12 characters pass, while 5 and 13 fail.
			if ((mupwd.length() < 6) || (mupwd.length() > 12)) {
				Toast.makeText(this, "密码必须为6~12位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!RegexUtil.checkCommandCharacter(mupwd)) {
				ToastUtil.showToast(this, "密码格式必须为下划线字符或者数字");
				break;
			}
			// The dialog appears only once every check has passed; onLogin closes it.
			ProgressDialogUtil.show(this, "正在登录...");
			// Sends the device id from DeviceUtil along with the entered name and password.
			mPersonalLoginService = new PersonalLoginService(muname, mupwd, DeviceUtil.getDeviceId(getApplicationContext()), 4);
			mPersonalLoginService.startLogin(this);
		}
			break;
		case R.id.tv_fogetpwd: {
			Intent intent = new Intent(this, FindPasswordActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.ibtn_qq:
			ToastUtil.showToast(this, "敬请期待");
			break;
		case R.id.ibtn_weixin:
			ToastUtil.showToast(this, "敬请期待");
			break;
		default:
			break;
		}
	}

	@Override
	public void onLogin(Result result) {
		Log.i("mes-->>", result.getMessage());
		ProgressDialogUtil.dismiss();
		// A network failure shows the message that came with the result; any other code that is
		// not success is reported as a wrong username or password.
		if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())) {
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())) {
			// The saved state is what other screens, such as the invitation list, read back
			// through LoginStateUtil.getUserState.
			UserState state = JsonTransmitUtil.getObjectFromContent(result.getContent(), UserState.class);
			LoginStateUtil.saveUserState(this, state);
			ToastUtil.showToast(this, "登录成功");
			// Tells the screen that started this one that login succeeded.
			setResult(PersonalFragment.LOGIN_RESULT);
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		} else {
			ToastUtil.showToast(this, "用户名或密码错误");
		}
	}

	/**
	 * On completion the listener starts a third-party login with the Tencent open id, 1 and the
	 * device id; login is requested only while the session is not valid.
	 */
	public void doQQLogin() {
		mIUiListener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				mPersonalLoginService = new PersonalLoginService(mTencent.getOpenId(), 1, DeviceUtil.getDeviceId(getApplicationContext()));
				mPersonalLoginService.startThirdLogin(LoginActivity.this);
			}
		};
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, SCOPE, mIUiListener);
		}
	}

	/**
	 * Handled like onLogin, except that a network failure uses ToastUtil and nothing is logged.
	 */
	@Override
	public void onThirdLogin(Result result) {
		ProgressDialogUtil.dismiss();
		if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())) {
			ToastUtil.showToast(this, result.getMessage());
		} else if (TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())) {
			UserState state = JsonTransmitUtil.getObjectFromContent(result.getContent(), UserState.class);
			LoginStateUtil.saveUserState(this, state);
			ToastUtil.showToast(this, "登录成功");
			setResult(PersonalFragment.LOGIN_RESULT);
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		} else {
			ToastUtil.showToast(this, "用户名或密码错误");
		}
	}
}
