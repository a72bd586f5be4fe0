// Small replacement for the Easemob chat SDK's EMChatManager, working inside this process: login keeps
// the current user; sendMessage stores the message in the sender's conversation with the receiver and
// in the receiver's conversation with the sender (in memory, process-wide), and when the receiver is
// the user logged in, sends the ordered new-message broadcast (extras "msgid", "from"). Callbacks are
// posted to the main looper.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final EMChatOptions options = new EMChatOptions();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final Map<String, EMMessage> messagesById = new HashMap<String, EMMessage>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/**
	 * Any username and password succeed here, and the password is ignored. The Easemob SDK checks
	 * them with its server and can call onError.
	 */
	public void login(final String username, String password, final EMCallBack callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setCurrentUser(username);
				callback.onSuccess();
			}
		});
	}

	private synchronized void setCurrentUser(String username) {
		currentUser = username;
	}

	synchronized String getCurrentUser() {
		return currentUser;
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public synchronized EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messagesById.get(msgId);
	}

	/**
	 * Callbacks arrive on the main looper here, whereas the Easemob SDK calls them from its own
	 * worker threads. Failure comes only from a missing sender or receiver, never from the
	 * network.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final boolean toMe;
		synchronized (this) {
			if (message.from == null) {
				message.from = currentUser;
			}
			if (message.from == null || message.to == null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(-1, message.from == null ? "not logged in" : "no receiver");
					}
				});
				return;
			}
			messagesById.put(message.msgId, message);
			conversation(message.from, message.to).messages.add(message);
			if (!message.to.equals(message.from)) {
				conversation(message.to, message.from).messages.add(message);
			}
			toMe = message.to.equals(currentUser);
		}
		Context context = EMChat.getInstance().appContext;
		if (toMe && context != null) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.setPackage(context.getPackageName());
			intent.putExtra("msgid", message.msgId);
			intent.putExtra("from", message.from);
			context.sendOrderedBroadcast(intent, null);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	private EMConversation conversation(String owner, String peer) {
		String key = owner + "/" + peer;
		EMConversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(key, conversation);
		}
		return conversation;
	}
}
