/*
 * Shows the details of one interview invitation and lets the user open the matching position's
 * screen. onCreate binds the views and shows a loading dialog in initView, then initData asks
 * PersonalInterviewInviteService for the invitation named by the "iid" extra. The reply lands in
 * onGetInvitateDetails, which fills the views and keeps the parsed details in mInvitationDetails
 * for the position button.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.hrm.biz.PersonalInterviewInviteService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.InvitationDetails;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.findjob.FindJobDetailActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

/**
 * 面试邀请详情界面
 */
public class InterviewInvitationDetailsActivity extends BaseActivity implements PersonalInterviewInviteService.onGetInvitateDetailsListener, View.OnClickListener {

	private TextView _tvPositionName;//职位名称
	private TextView _tvInterviewTime;//面试时间
	private TextView _tvPublishTime;//发布时间
	private TextView _tvContacts;//联系人
	private TextView _tvContactInformation;//联系方式
	private TextView _tvCompanyName;//单位名称
	private TextView _tvInterviewExplain;//邀请说明
	private TextView _tvInterviewLocation;//面试地址/公司地址
	
	private Button _btnCheckPositionDetails;//查看职位详情
	private PersonalInterviewInviteService mPersonalInterviewInviteService;
	
	/**
	 * Null until a successful reply arrives; onClick reads the position and company ids from it.
	 */
	private InvitationDetails mInvitationDetails;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_interview_invitation_details_activity);
		setActionBarTitle("面试邀请详情");
		setActionMenuEnable(false);
		
		// Views are found before the request goes out, because the reply handler writes straight
		// into them.
		initView();
		initData();
	}

	private void initData() {
		// Without a logged-in user no request is sent, so the loading dialog stays up until
		// onDestroy closes it.
		UserState state = LoginStateUtil.getUserState(this);
		System.out.println(state);
		if (state != null) {
			//获取详情
			mPersonalInterviewInviteService = new PersonalInterviewInviteService(state.getUserId(),getIntent().getIntExtra("iid", -1), state.getToken());
			// This service was built with user id, invitation id and token, unlike the list
			// screen's user id, token and page; a missing "iid" extra is sent as -1.
			mPersonalInterviewInviteService.startService(this);
		}
	}

	private void initView() {
		_tvPositionName = (TextView) findViewById(R.id.tv_positionName);
		_tvInterviewTime = (TextView) findViewById(R.id.tv_interviewTime);
		_tvPublishTime = (TextView) findViewById(R.id.tv_publishTime);
		_tvContacts = (TextView) findViewById(R.id.tv_Contacts);
		_tvContactInformation = (TextView) findViewById(R.id.tv_contactInformation);
		_tvCompanyName = (TextView) findViewById(R.id.tv_companyName);
		_tvInterviewExplain = (TextView) findViewById(R.id.tv_interviewExplain);
		_tvInterviewLocation = (TextView) findViewById(R.id.tv_interviewLocation);
		
		_btnCheckPositionDetails = (Button) findViewById(R.id.btn_checkPositionDetails);
		_btnCheckPositionDetails.setOnClickListener(this);
		// Shown before the request starts; both branches of onGetInvitateDetails close it.
		ProgressDialogUtil.show(this, "正在为您加载数据...");
	}

	/**
	 * mInvitationDetails is set only by a reply with code "10001"; before that the button does
	 * nothing. The button passes its position and company ids to FindJobDetailActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_checkPositionDetails:{
			if (mInvitationDetails == null) {
				break;
			}
			Intent intent = new Intent(this, FindJobDetailActivity.class);
			System.out.println("mInvitationDetails-->>"+mInvitationDetails);
			intent.putExtra("positionId", mInvitationDetails.getPositionID());
			intent.putExtra("coId", mInvitationDetails.getCompanyID());
			startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only code "10001" fills the views. Any other code or no reply (null) closes the dialog and
	 * shows a retry toast.
	 */
	@Override
	public void onGetInvitateDetails(Result result) {
		if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			// Parsed once and kept in the field, so the position button can use it later.
			mInvitationDetails = JsonTransmitUtil.getObjectFromContent(result.getContent(), InvitationDetails.class);
			_tvPositionName.setText(mInvitationDetails.getPositionName());
			StringBuffer mInterviewTime = new StringBuffer();
			// Builds the same "start~end" text as the list rows.
			mInterviewTime.append(mInvitationDetails.getStartTime()).append("~").append(mInvitationDetails.getEndTime());
			_tvInterviewTime.setText(mInterviewTime);
			_tvPublishTime.setText(mInvitationDetails.getCreateTime());
			_tvContacts.setText(mInvitationDetails.getContactName());
			_tvContactInformation.setText(mInvitationDetails.getContactCellphone());
			_tvCompanyName.setText(mInvitationDetails.getCompanyName());
			_tvInterviewExplain.setText(mInvitationDetails.getDescription());
			_tvInterviewLocation.setText(mInvitationDetails.getPlace());
			ProgressDialogUtil.dismiss();
		}else {
			ProgressDialogUtil.dismiss();
			ToastUtil.showToast(this, "获取失败,请重试...");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes the dialog if the screen goes away before any reply has come.
		ProgressDialogUtil.dismiss();
		super.onDestroy();
	}
}
