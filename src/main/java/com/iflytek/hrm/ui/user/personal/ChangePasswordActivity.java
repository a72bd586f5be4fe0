/*
 * Changes the logged-in user's password. When the submit button is pressed, the three fields are
 * checked in a fixed order, and the first failing check shows a toast and stops. If all checks
 * pass, a progress dialog opens and PersonalChangePasswordService is started with the user's id,
 * name, token, role and both passwords. onChangePassword receives the reply, closes the dialog
 * and, on success, closes the screen.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.hrm.biz.PersonalChangePasswordService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,
        PersonalChangePasswordService.OnChangePasswordListener {
    private EditText _etOldPassword;
    private EditText _etNewPassword;
    private EditText _etConfirmPassword;
    private Button btn_commit;

    private PersonalChangePasswordService mPersonalChangePasswordService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_change_password_activity);
        setActionBarTitle("密码修改");
        setActionMenuEnable(false);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        _etOldPassword = (EditText) findViewById(R.id.et_oldPassword);
        _etNewPassword = (EditText) findViewById(R.id.et_newPassword);
        _etConfirmPassword = (EditText) findViewById(R.id.et_confirmPassword);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_commit:
            // The login state is read at the moment of submitting rather than kept from onCreate.
            UserState state = LoginStateUtil.getUserState(this);
            String oldPassword = _etOldPassword.getText().toString();
            String newPasswrod = _etNewPassword.getText().toString();
            String confirmPassword = _etConfirmPassword.getText().toString();
            // Check order: all three fields non-empty, new password length, character rules for
            // the old and then the new password, new differs from old, confirmation matches.
            if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPasswrod) && !TextUtils.isEmpty(confirmPassword)) {
                // Only the new password's length is checked. For example, "abc12" has 5 characters
                // and is rejected, while a 12-character password passes.
                if (newPasswrod.length() >= 6 && newPasswrod.length() <= 12) {
                    // Both passwords must pass RegexUtil.checkCommandCharacter, and both failures
                    // show the same message.
                    if (!RegexUtil.checkCommandCharacter(oldPassword)) {
                        ToastUtil.showToast(this, "密码必须为下划线字符或者数字");
                        return;
                    }
                    if (!RegexUtil.checkCommandCharacter(newPasswrod)) {
                        ToastUtil.showToast(this, "密码必须为下划线字符或者数字");
                        return;
                    }
                    // This check comes before the confirmation check. So if the new password
                    // equals the old one, the user sees this message even when the confirmation
                    // field differs.
                    if (newPasswrod.equals(oldPassword)) {
                        ToastUtil.showToast(this, "新密码不能与旧密码相同");
                        return;
                    } 
                    if (!TextUtils.equals(newPasswrod, confirmPassword)) {
                        ToastUtil.showToast(this, "两次输入的密码不一置");
                        return;
                    }
                    // The dialog opens before the request starts and is closed first thing in
                    // onChangePassword, in both outcomes.
                    ProgressDialogUtil.show(this, "正在为您修改密码...");
                    mPersonalChangePasswordService = new PersonalChangePasswordService(state.getUserId(),
                            state.getUname(), state.getToken(), oldPassword, newPasswrod, state.getRoleCode());
                    mPersonalChangePasswordService.startService(this);
                } else {
                    ToastUtil.showToast(this, "密码长度必须为6-12位");
                }
            } else {
                ToastUtil.showToast(this, "密码不能为空");
            }
            break;

        }
    }

    @Override
    public void onChangePassword(Result result) {
        // The dialog is closed before the result is checked, so it never stays open after a reply.
        ProgressDialogUtil.dismiss();
        // Any code other than "10001", or no reply (null), is reported as a wrong old password.
        if (result != null && TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())) {
            ToastUtil.showToast(this, "修改成功");
            finish();
        } else {
            ToastUtil.showToast(this, "旧密码输入错误");
        }
    }
}
