/*
 * Shows the static user agreement layout under a fixed title, with the action menu turned off. It
 * has no other behaviour.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;

import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.huatai.R;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_user_agreement_activity);
		setActionBarTitle("用户协议");
		setActionMenuEnable(false);
	}
}
