/*
 * Screen where a company applies for an account. It reads company name, contact name and contact
 * mobile number, checks them, and sends them through EnterpriseApplyAccountService, which answers
 * on OnEnterpriseApplyAccount with a Result. On a success code a message is posted to MyHandler,
 * which shows a success toast and finishes the activity. A network failure shows the result's own
 * message, and any other code shows a notice that the company has already applied.
 */
package com.iflytek.hrm.ui.enterprise.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.hrm.biz.EnterpriseApplyAccountService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.ref.WeakReference;

/**
 * 
* @ClassName: ApplyAccountActivity
* @Description: 企业开通账号Activity
*
 */
public class ApplyAccountActivity extends BaseActivity implements View.OnClickListener,
	EnterpriseApplyAccountService.OnEnterpriseApplyAccountListener {

	/**
	 * what value of the single message MyHandler understands, which signals a successful
	 * application.
	 */
	private static final int APPLY_ACCOUNT_CODE = 0;
	
	private EditText _etEnterprisename;
	private EditText _etContact;
	private EditText _etContactname;
	private Button _btnApplyAccount;
	private EnterpriseApplyAccountService mEnterpriseApplyAccountService;
	
	private MyHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_apply_acount_activity);
		setActionBarTitle("企业用户申请");
		setActionMenuEnable(false);
		
		mEnterpriseApplyAccountService = new EnterpriseApplyAccountService();
		handler = new MyHandler(this);
		initView();
	}
	
	private void initView() {
		
		_etEnterprisename = (EditText) findViewById(R.id.et_enterprisename);
		_btnApplyAccount = (Button) findViewById(R.id.btn_apply_account);
		_etContact = (EditText) findViewById(R.id.et_contact);
		_etContactname = (EditText) findViewById(R.id.et_contactname);
		
		_btnApplyAccount.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		String contactname = _etContactname.getText().toString();
		String companyname = _etEnterprisename.getText().toString();
		String contactcellphone = _etContact.getText().toString();
		
		// Empty fields are reported before the phone format is checked. Text is not trimmed, so a
		// field holding only spaces passes this test.
		if (contactname.isEmpty() || companyname.isEmpty() || contactcellphone.isEmpty()) {
			ToastUtil.showToast(this, "请将信息填写完整");
		} else if(!RegexUtil.checkMobile(contactcellphone)) {
			ToastUtil.showToast(this, "请正确填写手机号码");
		} else {
			ProgressDialogUtil.show(this, "正在为您申请...");
			// The progress dialog stays up until OnEnterpriseApplyAccount dismisses it. The
			// service takes company name, then contact name, then phone.
			mEnterpriseApplyAccountService.startApplyAccount(this, companyname, contactname, contactcellphone);
		}
	}

	@Override
	public void OnEnterpriseApplyAccount(Result result) {
		// Dismissed first, so the dialog closes whatever the outcome.
		ProgressDialogUtil.dismiss();
		// result.getCode() has to be non-null here, because equals is called on it.
		if (result.getCode().equals(Constants.ResultCode.FAIL_NETWORK)) {
			ToastUtil.showToast(this, result.getMessage());
		} else if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
			// Success is routed through the handler created in onCreate, so the toast and finish
			// run on that handler's thread.
			Message msg = Message.obtain();
			msg.what = APPLY_ACCOUNT_CODE;
			handler.sendMessage(msg);
		} else {
			ToastUtil.showToast(this, "企业已经申请" );
		}
	}
	
	/**
	 * Static, holding the activity only through a WeakReference, so a queued message does not keep
	 * the activity strongly reachable.
	 */
	static class MyHandler extends Handler {
		private WeakReference<ApplyAccountActivity> mWeakReference;

		public MyHandler(ApplyAccountActivity activity) {
			mWeakReference = new WeakReference<ApplyAccountActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ApplyAccountActivity mApplyAccountActivity = mWeakReference.get();
			super.handleMessage(msg);
			int msgID = msg.what;
			switch (msgID) {
			case APPLY_ACCOUNT_CODE:
				ToastUtil.showToast(mApplyAccountActivity, "申请成功");
				mApplyAccountActivity.finish();

				break;

			default:
				break;
			}
		}
	}

}
