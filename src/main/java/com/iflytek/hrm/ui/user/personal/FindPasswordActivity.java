/*
 * Collects a mobile number and a user name, checks them on the device, and asks
 * PersonalFindPasswordService whether they belong together. onClick runs the checks in a fixed
 * order and starts the request only when every check passes, with this activity as the listener.
 * onFindPassword closes the progress dialog that onClick opened, then either moves on to
 * ResetPasswordActivity with the user name or reports a mismatch.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.hrm.biz.PersonalFindPasswordService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.https.HttpUtils;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

/**
 * 找回密码界面<br/>
 * 
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener,
        PersonalFindPasswordService.onFindPasswordListener
{
    private EditText _etCellPhone;

    private EditText _etUsername;

    private Button _btnIdentity;

    private PersonalFindPasswordService mPersonalFindPasswordService;

    public static int FINDPASSWORDRESULT = 233;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_find_password_activity);
        setActionBarTitle("找回密码");
        setActionMenuEnable(false);
        // initView must run after setContentView, because it looks up the input fields and the
        // button in the inflated layout.
        initView();
    }

    private void initView() {
        _etCellPhone = (EditText) findViewById(R.id.et_telNumber);
        _etUsername = (EditText) findViewById(R.id.et_username);
        _btnIdentity = (Button) findViewById(R.id.btn_identity);
        _btnIdentity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_identity: // 确认按钮
                String mCellPhone = _etCellPhone.getText().toString(); // 手机号码
                String mUsername = _etUsername.getText().toString(); // 用户名

                // The checks form one else-if chain, so only the first failing check shows a
                // toast. With both fields empty the user sees only the phone prompt, and a
                // well-formed number with an empty name gets the name prompt.
                if (TextUtils.isEmpty(mCellPhone)) { // 判断是否为空
                    ToastUtil.showToast(this, "请输入手机号码");
                }
                else if (!RegexUtil.checkMobile(mCellPhone)) { // 核查格式是否有错
                    ToastUtil.showToast(this, "手机号码格式错误");
                }
                else if (TextUtils.isEmpty(mUsername)) {
                    ToastUtil.showToast(this, "请输入用户名");
                }
                else if (!RegexUtil.checkCommandCharacter(mUsername)) {
                    ToastUtil.showToast(this, "用户名必须为下划线字符或者数字");
                }
                else if (!HttpUtils.isNetworkAvailable(this)) { // 网络状态异常
                    ToastUtil.showToast(this, "网络异常，请检查您的网络");
                }
                else {
                    ProgressDialogUtil.show(this, "正在为您找回密码...");
                    // A new service is built on every confirmed tap and carries the values read at
                    // that moment. The progress dialog shown just above stays up until
                    // onFindPassword dismisses it.
                    mPersonalFindPasswordService = new PersonalFindPasswordService(mCellPhone, mUsername);
                    mPersonalFindPasswordService.startFindPassword(this);
                }
                break;

            default:
                break;
        }
    }

    /** 请求过后回调 */
    @Override
    public void onFindPassword(Result result) {
        ProgressDialogUtil.dismiss();
        // Only code "10001" counts as a match. Any other code, including a null one, or no reply
        // (null) shows the mismatch toast.
        if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            // The user name is read from the field again here. It is whatever the field holds when
            // the reply arrives, which may not be the value that was sent.
            intent.putExtra("uname", _etUsername.getText().toString()); // 用户名
            startActivity(intent);
            // finish removes this screen, so going back from the reset screen does not return
            // here.
            finish();
        }
        else {
            ToastUtil.showToast(this, "您输入的手机号与用户名不匹配");
        }
    }
}
