/*
 * Initialises the EMChat SDK once per app start, and only in the main process. It turns off
 * auto-accepted invitations, message notifications, sound, vibration and speaker playback.
 * getAppName finds the current process name by matching the pid against running processes. A
 * different name, or none, skips all setup. wxType is a plain value kept on the application for
 * other code to get and set.
 */
package com.iflytek.hrm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {
	private int wxType;

	@Override
	public void onCreate() {
		super.onCreate();
		// getAppName uses this pid to find the name of the process running this onCreate.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 如果APP启用了远程的service，此application:onCreate会被调用2次
		// 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		// 如果查到的process name不是APP的process name就立即返回

		if (processAppName == null
				|| !processAppName.equalsIgnoreCase(getPackageName())) {
			// 则此application::onCreate 是被service 调用的，直接返回
			return;
		}
		Log.d("DemoApplication", "Initialize EMChat SDK");
		EMChat.getInstance().init(this);

		// 获取到EMChatOptions对象
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();

		// 设置是否自动接受邀请
		options.setAcceptInvitationAlways(false);
		// 设置收到消息时是否通知
		options.setNotificationEnable(false);
		// 设置收到消息时是否接受提示音
		options.setNoticeBySound(false);
		// 设置收到消息时是否震动提示
		options.setNoticedByVibrate(false);
		// 设置语音消息播放是否设置为扬声器播放
		options.setUseSpeaker(false);

	}

	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The first process whose pid matches wins. If none matches, null is returned and onCreate
		// exits early.
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			// An exception for one entry is swallowed and the search moves on to the next process.
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	public int getWxType() {
		return wxType;
	}

	public void setWxType(int wxType) {
		this.wxType = wxType;
	}

}
