/*
 * Shows the signed-in user's messages as a paged list that grows when the user pulls up from the
 * bottom, and opens a detail screen for a tapped message. On creation it saves the current time,
 * plus one second, to a private preferences file. It then builds the list and requests page zero
 * through PersonalMessageService, with this activity as the listener. Each pull raises mPageIndex
 * and sends a fresh request, and onGetMessages appends the returned messages to mMessageList,
 * which the inner adapter reads for its row count and row text. A failed reply steps the page
 * index back so the same page is requested again.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.PersonalMessageService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Message;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */

public class MyMessageActivity extends BaseActivity 
	implements AdapterView.OnItemClickListener, PersonalMessageService.onGetMessagesListener{
	private PullToRefreshListView mMessageListView;
	private MyMessageAdapter mMessageAdapter;
	
	/**
	 * Holds every page received so far, in arrival order; both the adapter and onItemClick index
	 * into it.
	 */
	private List<Message> mMessageList;
	/**
	 * Starts at 0 by Java's default for int fields, so the first request asks for page 0.
	 */
	private int mPageIndex;
	
	private PersonalMessageService mPersonalMessageService;
	private SharedPreferences sp = null;
	private String Time;
	private String FILE="saveTime";
	
	/* (non-Javadoc)
	 * @see com.iflytek.hrm.ui.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_mymessage_activity);
		setActionBarTitle("我的消息");
		setActionMenuEnable(false);
		
		//获取当前时间
		this.sp = this.getSharedPreferences(this.FILE, MODE_PRIVATE);
		SharedPreferences.Editor editor = this.sp.edit();
		// The timestamp is written under key "Time" in the "saveTime" file and committed
		// synchronously, before the list is built or any request is sent.
		Time = getTime();
		editor.putString("Time",Time);
		editor.commit();
		
		// Must exist before initView, because the adapter's getCount reads it, and before
		// initData, because the reply appends to it.
		mMessageList = new ArrayList<Message>();
		initView();
		initData();
	}
	
	private void initView(){
		mMessageListView = (PullToRefreshListView) findViewById(R.id.messageListView);
		mMessageAdapter = new MyMessageAdapter();
		
		// Only a pull-up at the bottom of the list fires onRefresh, so the list can load further
		// pages but cannot be reloaded by pulling down.
		mMessageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mMessageListView.setAdapter(mMessageAdapter);
		mMessageListView.setOnItemClickListener(this);
		mMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Raised before the request, so after page 0 has loaded the first pull asks for
				// page 1.
				mPageIndex++;
				initData();
			}
		});
		// The dialog stays up until a response arrives in onGetMessages.
		ProgressDialogUtil.show(this, "正在为您加载数据...");
	}
	
	/**
	 * 返回当前系统时间  
	 * @return 
	 */
    private String getTime() {  
        // Adds 1000 ms before formatting, so a call at 14:05:09 returns that day's date with
        // "14:05:10".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
        //新时间 
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis()+1000);
        return formatter.format(curDate);  
    }
	
	@SuppressWarnings("unused")
	private void initMocalData(){
		mMessageList = new ArrayList<Message>();
		for(int i = 0; i < 10; i++){
			Message msg = new Message();
			if(i % 2 == 0){
				msg.setMessageTitle("关于2015春节放假的通知");
				msg.setPublishTime("2014-11-19");
				msg.setMessageTypeName("放假通知");
				msg.setMessageContent("\t\t根据国家和安徽省征服关于节假日的时间安排，结合公司实际情况，经公司领导批准，我司2015年春节共放假9天，具体安排如下：\n"
						+ "\t\t2月17日（二十九）至2月25日（初七）放假调休，共9天。2月7日（星期六）、2月14日（星期六）2月15日（星期日）、2月28日（星期六）正常上班。");
			}
			else{
				msg.setMessageTitle("关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项");
				msg.setPublishTime("2014-11-19");
				msg.setMessageTypeName("企业公告");
				msg.setMessageContent("关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项"
						+ "关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、"
						+ "人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项"
						+ "关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、"
						+ "人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项"
						+ "关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、"
						+ "人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项关于开展平嵌事业部副总监、人力资源部副总经理的招聘事项");
			}
			mMessageList.add(msg);
		}
	}
	
	private void initData(){
		UserState state = LoginStateUtil.getUserState(this);
		// A new service is built for every request and carries the current user id, token and page
		// index; its reply comes back through onGetMessages on this activity.
		mPersonalMessageService = new PersonalMessageService(state.getUserId(), state.getToken(), mPageIndex);
		mPersonalMessageService.startService(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MessageDetailActivity.class);
		// The clicked position is shifted down by one before indexing, so position 1 opens the
		// first message in mMessageList.
		Message msg = mMessageList.get(position-1);
		Bundle bundle = new Bundle(this.getClassLoader());
		// The message is handed to the detail screen as a Parcelable under the key "msg".
		bundle.putParcelable("msg",msg);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	/* (non-Javadoc)
	 * @see com.iflytek.hrm.biz.PersonalMessageService.onGetMessagesListener#onGetMessages(com.iflytek.hrm.entity.Result)
	 */
	@Override
	public void onGetMessages(Result result) {
		// Only code "10001" counts as success. Any reply dismisses the progress dialog and resets the
		// refresh indicator; a failed page is asked for again by the next pull.
		if(result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)){
			ProgressDialogUtil.dismiss();
			Type type = new TypeToken<List<Message>>() {}.getType();
			List<Message> list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
			// An empty page only shows a toast; the list is unchanged and mPageIndex stays
			// advanced, so the next pull asks for the page after it.
			if(list.size()==0){
				ToastUtil.showToast(this, "亲，没有更多的消息了");
			}else{
				mMessageList.addAll(list);
				mMessageAdapter.notifyDataSetChanged();
			}
			mMessageListView.onRefreshComplete();
		}else{
			ProgressDialogUtil.dismiss();
			// For example, a pull raises the index from 1 to 2, a failure brings it back to 1, and
			// the next pull requests page 2 again; if the very first load fails, the index becomes
			// -1 and the next pull requests page 0.
			mPageIndex--;
			mMessageListView.onRefreshComplete();
			ToastUtil.showToast(this, "获取失败,请重试");
		}
	}
	
	
	private class MyMessageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows map to list positions directly here, with no offset, unlike onItemClick.
			Message msg = mMessageList.get(position);
			ViewHolder holder;
			// A row view is inflated only when none is offered for reuse; its holder is kept in
			// the view's tag so later calls skip the findViewById lookups.
			if(convertView == null){
				holder = new ViewHolder();
				
				convertView = getLayoutInflater().inflate(R.layout.personal_lv_message_item, null,
						false);
				
				holder._tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder._tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder._tvType = (TextView) convertView.findViewById(R.id.tv_type);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder._tvTime.setText(msg.getPublishTime());
			holder._tvType.setText(msg.getMessageTypeName());
			holder._tvTitle.setText(msg.getMessageTitle());
			return convertView;
		}
		
		private class ViewHolder{
			private TextView _tvTime;
			private TextView _tvType;
			private TextView _tvTitle;
		}
	}
}
