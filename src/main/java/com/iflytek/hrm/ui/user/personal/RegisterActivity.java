/*
 * Registers a new personal account. The phone number, user name, password, confirmation and image
 * captcha are validated in a fixed order, and then PersonalRegisterService sends the request and
 * reports back through onRegister. A successful reply is parsed into a UserState, saved as the
 * login state, and the activity finishes with result 1. The agreement checkbox both updates
 * isAgree and enables or disables the register button.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hrm.biz.PersonalRegisterService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.https.HttpUtils;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.Code;
import com.iflytek.hrm.utils.DeviceUtil;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.Locale;

public class RegisterActivity extends BaseActivity implements PersonalRegisterService.onRegisterListener {

	private EditText _etTEL,_etUname,_etICode,_etPwd,_etCPwd;
	private Button _btnRegister;
	private CheckBox _cbAgree;
	private ImageView _ivCode;
	private TextView _tvUserAgreement;
	/**
	 * Starts as true, so the agreement check passes until the checkbox is first unchecked.
	 */
	private boolean isAgree=true;
	private PersonalRegisterService mPersonalRegisterService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_register_activity);
		setActionBarTitle("注册");
		setActionMenuEnable(false);
		initView();
	}

	private void initView() {
		_etTEL=(EditText)findViewById(R.id.et_telNumber);
		_etUname=(EditText)findViewById(R.id.et_username);
		_etICode=(EditText)findViewById(R.id.et_identitycode);
		_etPwd=(EditText)findViewById(R.id.et_pwd);
		_etCPwd=(EditText)findViewById(R.id.et_cpwd);
		_cbAgree=(CheckBox)findViewById(R.id.cb_agree);
		_ivCode=(ImageView)findViewById(R.id.img_ICode);
		// The captcha image is drawn by Code.getInstance(). Tapping the image draws a new one, and
		// the register check compares the input against Code.getInstance().getCode().
		_ivCode.setImageBitmap(Code.getInstance().createBitmap());
		_btnRegister=(Button)findViewById(R.id.btn_register);
		_tvUserAgreement=(TextView)findViewById(R.id.tv_userAgreement);
		_ivCode.setOnClickListener(mListener);
		_btnRegister.setOnClickListener(mListener);
		_cbAgree.setOnCheckedChangeListener(mChangeListener);
		_tvUserAgreement.setOnClickListener(mListener);
	}
	
	private View.OnClickListener mListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_ICode:
				_ivCode.setImageBitmap(Code.getInstance().createBitmap());
				break;
			case R.id.btn_register:
				String mPassword=_etPwd.getText().toString();
				String mConfirmPwd=_etCPwd.getText().toString();
				String mCode=_etICode.getText().toString();
				String mUsername=_etUname.getText().toString();
				String mCellPhone=_etTEL.getText().toString();
				// Checks run in order and stop at the first failure, showing one toast: phone,
				// user name, password presence, length, characters, captcha, confirmation,
				// agreement, then network.
				if(TextUtils.isEmpty(mCellPhone)){
					ToastUtil.showToast(RegisterActivity.this, "请输入手机号码");
				}else if(!RegexUtil.checkMobile(mCellPhone)){
					ToastUtil.showToast(RegisterActivity.this, "手机号码格式错误");
				}else if(TextUtils.isEmpty(mUsername)){
					ToastUtil.showToast(RegisterActivity.this, "请输入用户名");
				}else if(!RegexUtil.checkCommandCharacter(mUsername)){
					ToastUtil.showToast(RegisterActivity.this, "用户名必须为下划线字符或者数字");
				}else if(TextUtils.isEmpty(mPassword)){
					ToastUtil.showToast(RegisterActivity.this, "请输入密码");
				}else if( mPassword.length()<6||mPassword.length()>12){
					ToastUtil.showToast(RegisterActivity.this, "密码必须为6~12位");
				}else if(!RegexUtil.checkCommandCharacter(mPassword)){
					ToastUtil.showToast(RegisterActivity.this, "密码格式必须为下划线字符或者数字");
				}else if(!Code.getInstance().getCode().toLowerCase(Locale.getDefault()).equals(mCode.toLowerCase(Locale.getDefault()))){
					ToastUtil.showToast(RegisterActivity.this, "验证码输入错误");
				}else if(!mPassword.equals(mConfirmPwd)){
					ToastUtil.showToast(RegisterActivity.this, "两次密码输入的不一置");
				}else if(!isAgree){
					ToastUtil.showToast(RegisterActivity.this, "必须同意注册协议才可以注册哦");
				}else{
					if(!HttpUtils.isNetworkAvailable(RegisterActivity.this)){
						ToastUtil.showToast(RegisterActivity.this, "网络异常，请检查您的网络");
					}else{
						ProgressDialogUtil.show(RegisterActivity.this, "正在为您注册...");
						// The device id is sent along with the form values. The reply arrives in
						// onRegister, which dismisses the progress dialog.
						mPersonalRegisterService=new PersonalRegisterService(mCellPhone, mUsername, mPassword, DeviceUtil.getDeviceId(RegisterActivity.this));
						mPersonalRegisterService.startRegister(RegisterActivity.this);
					}
				}
				break;
			case R.id.tv_userAgreement:
				Intent intent=new Intent(RegisterActivity.this, UserAgreementActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener mChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking the box also disables the register button, so a tap cannot start
			// registration until the box is checked again.
			if(isChecked){
				isAgree=true;	
				_btnRegister.setEnabled(true);
			}else{
				isAgree=false;
				_btnRegister.setEnabled(false);
			}
		}
	};

	@Override
	public void onRegister(Result result) {
		ProgressDialogUtil.dismiss();
		
		if(TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())){
			ToastUtil.showToast(this, result.getMessage());
		}else if(TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())){
			UserState us=getUserStateFromResult(result.getContent());
			LoginStateUtil.saveUserState(this, us);
			ToastUtil.showToast(this, "注册成功");
			// Result code 1 tells the calling activity that registration succeeded and a login
			// state was saved.
			RegisterActivity.this.setResult(1);
			finish();
		}else if(TextUtils.equals("10015", result.getCode())){
			ToastUtil.showToast(this, result.getMessage());
		}else{
			ToastUtil.showToast(this, "用户名已存在");
		}
	}

	private UserState getUserStateFromResult(String content) {
		Log.d("content-->>", content);
		// Null or empty content yields a null UserState, which onRegister still passes to
		// saveUserState.
		return !TextUtils.isEmpty(content) ? 
				JsonTransmitUtil.getObjectFromContent(content, UserState.class) : null;
	}

}
