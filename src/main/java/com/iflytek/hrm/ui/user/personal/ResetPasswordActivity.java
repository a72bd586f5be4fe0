/*
 * Lets the user set a new password. On commit it checks the two entered passwords and the network,
 * then starts a PersonalResetPassword request for the account name from the launching intent. A
 * progress dialog is shown just before the request starts, and onResetPassword dismisses it.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.hrm.biz.PersonalResetPassword;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.https.HttpUtils;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

/**
 * @Description 重置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, PersonalResetPassword.onResetPasswordListener{
    private EditText _etPassword,_etConfirmPassword;
    private Button _btnCommit;
    /**
     * Created anew on each valid commit, with this activity as its result listener.
     */
    private PersonalResetPassword mPersonalResetPassword;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_reset_password_activity);
        setActionBarTitle("重置密码");
        setActionMenuEnable(false);
        initView();
    }
    /**
     * 初始化控件
     */
    private void initView(){
        _etPassword=(EditText)findViewById(R.id.et_password);
        _etConfirmPassword=(EditText)findViewById(R.id.et_confirmPassword);
        _btnCommit=(Button)findViewById(R.id.btn_commit);
        _btnCommit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_commit:
            //提交
            intent=getIntent();
            String mUname=intent.getStringExtra("uname");
            String mPassword=_etPassword.getText().toString();
            String mConfirmPwd=_etConfirmPassword.getText().toString();
            // Checks run in a fixed order, and each failure shows a toast and returns before the
            // dialog is shown, so the dialog is only up while a request is pending.
            if(TextUtils.isEmpty(mPassword)){
                ToastUtil.showToast(this, "请输入密码");
                return;
            }
            // The bounds are inclusive: "abc12" (5 chars) is rejected, while "abc123" (6) goes on
            // to the character check.
            if(mPassword.length()<6||mPassword.length()>12){
                ToastUtil.showToast(this, "密码必须为6~12位");
                return;
            }
            if(!RegexUtil.checkCommandCharacter(mPassword)){
                ToastUtil.showToast(this, "密码必须为下划线字符或者数字");
                return;
            }
            // The confirmation is compared only after the password itself has passed, and it must
            // match exactly, case included.
            if(!mPassword.equals(mConfirmPwd)){
                ToastUtil.showToast(this, "两次密码输入的不一置");
                return;
            }
            //判断网络
            if(!HttpUtils.isNetworkAvailable(this)){
                ToastUtil.showToast(this, "网络异常，请检查您的网络");
                return;
            }
            ProgressDialogUtil.show(this, "正在为您重置密码...");
            mPersonalResetPassword=new PersonalResetPassword(mUname, mPassword);
            mPersonalResetPassword.startResetPassword(this);
            break;

        default:
            break;
        }
    }
    @Override
    public void onResetPassword(Result result) {
        // Dismissed first, so the dialog closes whatever the outcome.
        ProgressDialogUtil.dismiss();
        // Only code "10001" counts as success and closes the screen; any other code or no reply
        // (null) keeps it open so the user can retry.
        if(result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)){
            ToastUtil.showToast(this, "重置成功");
            finish();
        }else{
            ToastUtil.showToast(this, "重置失败");
        }
    }
}
