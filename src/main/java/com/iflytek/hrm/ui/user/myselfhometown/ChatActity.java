/*
 * Runs a one-to-one text chat with the user whose id arrives in the intent, sending through
 * EMChatManager and showing rows in a MessageAdapter. On create it asks PersonalCenterService for
 * the signed-in user's profile to get their own head photo, logs the chat account in, and
 * registers a receiver for new-message broadcasts. The login and profile callbacks both post to
 * one handler, which appends the stored conversation once both have reported. Sent text is added
 * as a row at once, without waiting for the send result, and incoming messages from the chat
 * partner are appended as their broadcasts arrive.
 */
package com.iflytek.hrm.ui.user.myselfhometown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.iflytek.hrm.biz.PersonalCenterService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.ChatListItemEntity;
import com.iflytek.hrm.entity.Person;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天
 */
public class ChatActity extends BaseActivity implements View.OnClickListener,
		PersonalCenterService.onGetPersonListener, TextView.OnEditorActionListener {
	private ListView ListView;
	private EditText TextContent;
	private Button SendBtn;
	private MessageAdapter adapter;
	private String sendStr;
	private List<ChatListItemEntity> entitys = new ArrayList<ChatListItemEntity>();
	ChatListItemEntity entity;
	private PersonalCenterService mPersonalCenterService;
	private String UserPhoto;
	private String chatString;
	public UserState state;
	/**
	 * Partner id from the "UserID" extra, 0 if absent; its string form is the chat recipient, the
	 * conversation key and the sender a broadcast must match.
	 */
	public int userid;
	public String HeadPhotoUrl; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_content);
		setActionBarTitle(getIntent().getStringExtra("nickname"));
		userid = getIntent().getIntExtra("UserID", 0);
		HeadPhotoUrl = getIntent().getStringExtra("headPhotoUrl");
		Log.e("xxxxx", userid+"");
		state = LoginStateUtil.getUserState(this);
		mPersonalCenterService = new PersonalCenterService();
		initData();
		initView();
		initEMChat();
	}

	private void initData() {
		if (state != null) {
			mPersonalCenterService.startService(this, state.getUserId(),
					state.getToken());
		}
	}

	private void initView() {
		ListView = (ListView) findViewById(R.id.ListView);
		TextContent = (EditText) findViewById(R.id.Text_Content);
		TextContent.setOnEditorActionListener(this);
		SendBtn = (Button) findViewById(R.id.Send_Btn);
		SendBtn.setOnClickListener(this);
		adapter = new MessageAdapter(this, entitys);
		ListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Send_Btn:
			sendStr = TextContent.getText().toString().trim();
			sendMessage();
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the outgoing text as a row under the signed-in user's id, so the adapter shows it in
	 * the user's own pane.
	 */
	private void insertMessage() {
		// UserPhoto stays null until onGetPerson succeeds; until then the row shows no photo.
		entity = new ChatListItemEntity(state.getUserId(), UserPhoto, sendStr);
		entity.setContent(sendStr);
		entity.setHeadPhotoUrl(UserPhoto);
		entity.setUserId(state.getUserId());
		addChatListItemEntity(entity);
	}

	/**
	 * Replaces the backing list and hands it to the adapter; later additions go into this new
	 * list.
	 */
	public void setEntitys(List<ChatListItemEntity> entitys) {
		this.entitys = entitys;
		adapter.setEntitys(entitys);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The list is created if null and passed to the adapter again each time, because it may be a
	 * new object the adapter has not seen.
	 */
	public void addChatListItemEntity(ChatListItemEntity entity) {
		if (entitys == null) {
			entitys = new ArrayList<ChatListItemEntity>();
		}
		entitys.add(entity);
		adapter.setEntitys(entitys);
		adapter.notifyDataSetChanged();
	}

	private void sendMessage() {
		// Input is trimmed before it gets here, so whitespace-only text only clears the box and
		// nothing is sent; without a login nothing is sent either.
		if (sendStr == null || sendStr.equals("") || state == null) {
			TextContent.setText("");
		} else {
			// The box can be cleared before the row is inserted because insertMessage reads
			// sendStr, not the box, so the log below prints the now-empty box.
			TextContent.setText("");

			insertMessage();
			EMMessage msg = EMMessage
					.createSendMessage(EMMessage.Type.TXT);
			// The recipient is the partner's numeric id as a string, matching the key used for the
			// conversation lookup.
			msg.setReceipt(userid+"");
			TextMessageBody body = new TextMessageBody(sendStr);
			Log.e("xxxxx", TextContent.getText().toString());
			msg.addBody(body);
			// A failed send is only printed; the row inserted above stays, and the callback only
			// logs success.
			try {
				EMChatManager.getInstance()
						.sendMessage(msg, new EMCallBack() {

							@Override
							public void onSuccess() {
								Log.e("xxxxx", "fasongchenggong");
							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {

							}
						});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The two flags record the two events that must both happen before history loads: chat login
	 * and the profile reply.
	 */
	private boolean chatLogin = false;
	private boolean hasEntity = false;
	private static final int HAS_ENTITY = 3;
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_ERROR = 2;
	/**
	 * Created as a field, so it handles messages on the thread that built the activity; the
	 * callbacks post here, and the flags are only changed inside handleMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_SUCCESS:
				 chatLogin = true;
				break;
			// A failed login leaves chatLogin false, so history never loads while the activity
			// lives.
			case LOGIN_ERROR:

				break;
			case HAS_ENTITY:
				 hasEntity = true;
				break;
			default:
				break;
			}
			if (chatLogin && hasEntity) {
				// 获取与该用户的会话
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(userid+"");
				// 获取此会话的所有消息
				List<EMMessage> messages = conversation.getAllMessages();
				// The list is oldest first, so rows are appended in the list's order.
				for (int i = 0; i < messages.size(); i++) {
					onGetNewChat(messages.get(i));
				}
			}
		}
	};

	private NewMessageBroadcastReceiver msgReceiver;

	private void initEMChat() {
		EMChatLogin();
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter messageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getNewMessageBroadcastAction());
		// The priority places this receiver before lower-priority ones, so the abortBroadcast in
		// onReceive keeps the partner's messages from reaching them.
		messageIntentFilter.setPriority(5);
		registerReceiver(msgReceiver, messageIntentFilter);
		// SDK初始化
		EMChat.getInstance().setAppInited();
	}

	/**
	 * Logs in under the signed-in user's id as the chat username; the callbacks only post handler
	 * messages.
	 */
	private void EMChatLogin() {
		// 未登录时不登录聊天
		if (state == null) {
			return;
		}
		Log.e("xxx",state.getUserId()+"");
		EMChatManager.getInstance().login(state.getUserId()+"",
				"PLACEHOLDER_PASSWORD", new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						handler.sendEmptyMessage(LOGIN_SUCCESS);
						Log.e("xx", "登录成功！");
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						handler.sendEmptyMessage(LOGIN_ERROR);
						Log.e("xx", "登录失败！" + code + message);
					}
				});

	}

	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 只显示当前聊天对象发来的消息
			if (!(userid + "").equals(intent.getStringExtra("from"))) {
				return;
			}
			// 拦截广播，不再向下传递
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			onGetNewChat(message);
		}
	}

	/**
	 * The sender must be a numeric id, since Integer.parseInt throws otherwise.
	 */
	private void onGetNewChat(EMMessage msg) {
		String messageStr = msg.getBody().toString();
		int userID = Integer.parseInt(msg.getFrom());
		// 自己发的消息用自己的头像
		String photoUrl = userID == state.getUserId() ? UserPhoto : HeadPhotoUrl;
		// Drops the first five characters and the last one of the body's string form; a
		// 12-character string keeps characters 5 to 10, six in all, and one shorter than six
		// characters throws.
		chatString = messageStr.substring(5, messageStr.length() - 1);
		entity = new ChatListItemEntity(userID, photoUrl, chatString);
		entity.setContent(chatString);
		entity.setHeadPhotoUrl(photoUrl);
		entity.setUserId(userID);
		if (entitys == null) {
			entitys = new ArrayList<ChatListItemEntity>();
		}
		entitys.add(entity);
		adapter.setEntitys(entitys);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPerson(Result result) {
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			Person person = JsonTransmitUtil.getObjectFromContent(
					result.getContent(), Person.class);
			if (!TextUtils.isEmpty(person.getHeadphotoUrl())) {
				UserPhoto = person.getHeadphotoUrl();
			}
		}
		// 头像已取得，可以显示历史消息
		handler.sendEmptyMessage(HAS_ENTITY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// msgReceiver is always registered in onCreate through initEMChat, so it is there to
		// unregister.
		unregisterReceiver(msgReceiver);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND) {
	         InputMethodManager imm = (InputMethodManager) v.getContext()  
	                 .getSystemService(Context.INPUT_METHOD_SERVICE);  
	         if (imm.isActive()) {  
	             imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  
	         }  
			sendStr = TextContent.getText().toString().trim();
			sendMessage();
			handled = true;
		}
		return handled;
	}
}
