// Stand-in for the Easemob chat SDK's EMChatOptions: notification settings, accepted and ignored (this
// replacement shows no notifications, plays no sound and accepts no invitations).
package com.easemob.chat;

public class EMChatOptions {

	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setNotificationEnable(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setUseSpeaker(boolean value) {
	}
}
