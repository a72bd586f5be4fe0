/*
 * Signs a personal user in, either with a typed user name and password or through QQ or WeChat
 * authorization. Typed credentials are checked locally, may be remembered in the "saveUserNamePwd"
 * shared preferences file, and are sent through PersonalLoginService, whose onLogin callback saves
 * the returned UserState and notifies the OnLoginOKListener. The QQ path builds its own
 * PersonalLoginService from the QQ openid and is answered through onThirdLogin. The WeChat path
 * only sends an authorization request and records the login type on the application object.
 * setLoginOKListener must be called before any successful callback, because both callbacks call
 * the listener directly.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.MyApplication;
import com.iflytek.hrm.biz.PersonalLoginService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.https.HttpUtils;
import com.iflytek.hrm.utils.DeviceUtil;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalLoginFragment extends Fragment implements
		View.OnClickListener, PersonalLoginService.onLoginListener,
		PersonalLoginService.onThirdLoginListener {

	private ImageButton _ibtnWeiXin, _ibtnQQ;
	private Button _btnLogin;
	private EditText _etUname, _etUpwd;
	private TextView _tvForgetpwd;
	private PersonalLoginService mPersonalLoginService;
	private OnLoginOKListener mOnLoginOKListener;
	private View rootView;
	private CheckBox login_checkbox;
	/**
	 * Holds "yes" or "no" as read from the "isMemory" preference; a missing preference reads as
	 * NO.
	 */
	private String isMemory="";

	private String FILE="saveUserNamePwd";
	private SharedPreferences sp=null;
	/**
	 * These are static, so every instance of the fragment shares the last typed or restored
	 * credentials.
	 */
	static String password = null;
	static String name = null;
	static String YES="yes";
	static String NO="no";

	// QQ-->>
	private Tencent mTencent;
	private BaseUiListener mIUiListener;
    // <<--QQ

	public static String openidString;
	public static String nicknameString;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// QQ登录授权
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()
				.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached. On later calls the cached view is detached from
		// its old parent before it is returned, because a View can belong to only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_login_fragment,
					container, false);
			login_checkbox = (CheckBox) rootView
					.findViewById(R.id.login_checkbox);
			_etUname = (EditText) rootView.findViewById(R.id.et_uname);
			_etUpwd = (EditText) rootView.findViewById(R.id.et_upwd);
			_ibtnQQ = (ImageButton) rootView.findViewById(R.id.ibtn_qq);
			_ibtnWeiXin = (ImageButton) rootView.findViewById(R.id.ibtn_weixin);
			_btnLogin = (Button) rootView.findViewById(R.id.btn_login);
			_tvForgetpwd = (TextView) rootView.findViewById(R.id.tv_fogetpwd);

			_tvForgetpwd.setOnClickListener(this);
			_btnLogin.setOnClickListener(this);
			_ibtnQQ.setOnClickListener(this);
			_ibtnWeiXin.setOnClickListener(this);
			
            //保存密码及自动登录设置
    		sp = getActivity().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    	    // The fields are refilled only when the last saved flag is "yes". remenber() writes
    	    // that flag on every login tap.
    	    isMemory = sp.getString("isMemory", NO);
    		if (isMemory.equals(YES)) {//判断是否需要记住密码
    			name = sp.getString("name", "");
    			password = sp.getString("password", "");
    			_etUname.setText(name);
    			_etUpwd.setText(password);
    		}
    		
    	    //记住用户名密码
    		SharedPreferences.Editor editor = sp.edit();
    		editor.putString(name, _etUname.toString());
    		editor.putString(password,_etUpwd.toString());
    		editor.commit();
    		System.out.println(_etUname.getText().toString());
    		//判断是否要记住密码
    		isMemory = sp.getString("isMemory", NO);

		} else {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
		}
		return rootView;
	}

	public void remenber() {
		if (login_checkbox.isChecked()) {
			if (sp == null) {
				sp = getActivity().getSharedPreferences(FILE, Context.MODE_PRIVATE);
			}
			// When checked, the typed name and password are stored with the flag "yes". When
			// unchecked, only the flag changes to "no", so older stored values remain but are no
			// longer restored.
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("name", _etUname.getText().toString());
			edit.putString("password", _etUpwd.getText().toString());
			edit.putString("isMemory", PersonalLoginFragment.YES);
			edit.commit();
		} else if (!login_checkbox.isChecked()) {
			if (sp == null) {
				sp = getActivity().getSharedPreferences(FILE, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("isMemory", PersonalLoginFragment.NO);
			edit.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			name = _etUname.getText().toString();
			password = _etUpwd.getText().toString();
			// This runs before any validation, so the checkbox choice and the typed text are saved
			// even when a later check rejects the input.
			remenber();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToast(getActivity(), "用户名不能为空");
			} else if (!RegexUtil.checkCommandCharacter(name)) {
				ToastUtil.showToast(getActivity(), "用户名必须为下划线字符或者数字");
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(getActivity(), "密码不能为空");
			} else if (password.length() >= 6 && password.length() <= 12) {
				if (!RegexUtil.checkCommandCharacter(password)) {
					ToastUtil.showToast(getActivity(), "密码格式必须为下划线字符或者数字");
				} else {
					if (!HttpUtils.isNetworkAvailable(getActivity())) {
						ToastUtil.showToast(getActivity(), "网络异常，请检查您的网络");
					} else {
						ProgressDialogUtil.show(getActivity(), "正在登录...");
						mPersonalLoginService = new PersonalLoginService(name,
								password, DeviceUtil
										.getDeviceId(getActivity()
												.getApplicationContext()), 4);
						// Passing this as the listener means the reply arrives in onLogin, which
						// also dismisses the progress dialog shown above.
						mPersonalLoginService.startLogin(this);

						System.out.println(DeviceUtil.getDeviceId(getActivity()
								.getApplicationContext()));
					}
				}
			} else {
				Toast.makeText(getActivity(), "密码必须为6~12位", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_fogetpwd:
			Intent intent = new Intent(getActivity(),
					FindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.ibtn_qq:
			doQQLogin();
			break;
		case R.id.ibtn_weixin:
			doWeChatLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// If no UserState is stored when the fragment is destroyed, the host activity's result is
		// set to PersonalFragment.LOGIN_RESULT.
		if (LoginStateUtil.getUserState(getActivity()) == null) {
			getActivity().setResult(PersonalFragment.LOGIN_RESULT);
		}
		super.onDestroy();
	}

	//=================================QQ Login=======================================
	public void doQQLogin(){
		// On completion the listener starts a third-party login with the current openid and type
		// 1. Its reply arrives in onThirdLogin.
		mIUiListener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				// 此处处理登录成功的逻辑
				 openidString= mTencent.getOpenId();
				 mPersonalLoginService = new PersonalLoginService(mTencent.getOpenId(),
							1,
							DeviceUtil.getDeviceId(getActivity()
									.getApplicationContext()));
					mPersonalLoginService.startThirdLogin(PersonalLoginFragment.this);
			}
		};

		// 会话无效时发起QQ授权登录，会话有效时直接用其openid登录
		if (!mTencent.isSessionValid()) {
			// With no valid session, QQ authorization opens. With a valid session, the listener is
			// invoked at once with an empty JSON object, so the stored openid is used.
			mTencent.login(PersonalLoginFragment.this, SCOPE, mIUiListener);
		} else {
			mIUiListener.onComplete(new JSONObject());
		}

           //获取QQ用户信息
			   QQToken qqToken = mTencent.getQQToken();  
		       // The user-info request runs on every call, right after the branch above, with
		       // whatever token mTencent holds at that moment. Its reply is posted to mHandler as
		       // message 0, and errors or cancellation are ignored.
		       UserInfo info = new UserInfo(getActivity().getApplicationContext(), qqToken);  
		       info.getUserInfo(new IUiListener() {
		           @Override  
		           public void onComplete(Object value) {
		        	   Message msg = new Message();  
		               msg.obj = value;  
		               msg.what = 0;  
		               mHandler.sendMessage(msg);  
		           }  
		  
		           @Override  
		           public void onError(UiError uiError) {  
		           }  
		  
		           @Override  
		           public void onCancel() {  
		           }  
		       });  
	}

	/**
	 * Only messages with what 0 are handled, and their obj must be the user-info JSONObject. If
	 * the response has no "nickname" key, the previous nicknameString is kept.
	 */
	Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            if(msg.what == 0) {  
                JSONObject response = (JSONObject)msg.obj;  
                if(response.has("nickname")) {  
                    try {  
                    	nicknameString = response.getString("nickname");
                        System.out.println(nicknameString+"xxxxxxxxxxxxxxx");
                    } catch (JSONException e) {  
                        e.printStackTrace();  
                    }  
                }  
            }  
        }  
    };  
    /**
     * The scope requested when QQ authorization is opened.
     */
    private final String SCOPE = "all";
    
    
	// ================================WeChat Login===========================
	public void doWeChatLogin() {
		((MyApplication) getActivity().getApplication()).setWxType(1); // 设置登录类型
		IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);

	}

	@Override
	public void onLogin(Result result) {
		Log.i("mes-->>", result.getMessage());
		ProgressDialogUtil.dismiss();

		// FAIL_NETWORK shows the service's own message. SUCCESS_CALL parses the content into a
		// UserState and saves it. Every other code shows the fixed wrong-credentials toast.
		if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())) {
			ToastUtil.showToast(getActivity(), result.getMessage());
		} else if (TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())) {

			UserState us = JsonTransmitUtil.getObjectFromContent(
					result.getContent(), UserState.class);
			LoginStateUtil.saveUserState(getActivity(), us);

			// If setLoginOKListener was not called beforehand, this throws a NullPointerException.
			mOnLoginOKListener.onLoginOk();
			ToastUtil.showToast(getActivity(), "登录成功");
		} else {
			ToastUtil.showToast(getActivity(), "用户名或密码错误");
		}
	}

	/**
	 * Uses the same result-code handling as onLogin, but for the QQ openid login started in
	 * doQQLogin.
	 */
	@Override
	public void onThirdLogin(Result result) {
		ProgressDialogUtil.dismiss();
		
		if(TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())){
			ToastUtil.showToast(getActivity(), result.getMessage());
			
		}else if(TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())){
			
			UserState us=JsonTransmitUtil.getObjectFromContent(result.getContent(),UserState.class);
			LoginStateUtil.saveUserState(getActivity(), us);
			
			mOnLoginOKListener.onLoginOk();
			ToastUtil.showToast(getActivity(), "登录成功");
		}else{
			ToastUtil.showToast(getActivity(), "用户名或密码错误");
		}
	}

	/**
	 * The argument must implement OnLoginOKListener, or the cast throws ClassCastException. A null
	 * argument is accepted and stored as is.
	 */
	public void setLoginOKListener(Object obj) {
		mOnLoginOKListener = (OnLoginOKListener) obj;
	}

	public interface OnLoginOKListener {
		public void onLoginOk();
	}

}
