// Small replacement for the Easemob chat SDK's EMChat: keeps the application context the chat manager
// sends its new-message broadcasts with.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	Context appContext;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The app tells the SDK its UI is ready; nothing waits for that here. */
	public void setAppInited() {
	}
}
