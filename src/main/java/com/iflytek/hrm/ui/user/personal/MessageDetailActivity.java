/*
 * Shows one Message passed in the starting intent under the extra key "msg". It fills the title,
 * time, type and content views from that message and also uses its title as the action bar title.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.iflytek.hrm.entity.Message;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.huatai.R;

public class MessageDetailActivity extends BaseActivity {
	private Message msg;

	private TextView _tvTitle;
	private TextView _tvTime;
	private TextView _tvType;
	private TextView _tvContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_message_detail_activity);
		// The intent must carry this extra, because the title lookup below dereferences it
		// directly.
		msg = getIntent().getParcelableExtra("msg");
		System.out.println(msg);
		setActionBarTitle(msg.getMessageTitle());
		setActionMenuEnable(false);
		initView();
	}
	/**
	 * Runs after msg is set in onCreate. The content goes through Html.fromHtml, so markup in it
	 * shows as formatted text, while the other fields show as plain strings.
	 */
	private void initView() {
		_tvContent = (TextView) findViewById(R.id.messageContent);
		_tvTime = (TextView) findViewById(R.id.messageTime);
		_tvType = (TextView) findViewById(R.id.messageType);
		_tvTitle = (TextView) findViewById(R.id.messageTitle);
		_tvContent.setText(Html.fromHtml(msg.getMessageContent()));
		_tvTime.setText(msg.getPublishTime());
		_tvType.setText(msg.getMessageTypeName());
		_tvTitle.setText(msg.getMessageTitle());
		
	}
}
