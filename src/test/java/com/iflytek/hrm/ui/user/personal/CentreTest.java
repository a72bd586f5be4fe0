/*
 * Checks the personal centre tab of the main screen after login: the profile and counts it shows,
 * and the bottom-tab badge that adds those counts up. It also checks that the session ends when
 * the backend's token no longer matches, and covers the message list, settings and share entries
 * reached from the tab. Each test logs in, opens the tab and waits for the nickname or counts
 * before acting, because every value arrives in asynchronous backend replies.
 */
package com.iflytek.hrm.ui.user.personal;

import static com.iflytek.hrm.ui.user.personal.AccountTest.meTab;
import static com.iflytek.hrm.ui.user.personal.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;
import com.iflytek.huatai.wxapi.WXEntryActivity;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class CentreTest extends AppTest {

	/**
	 * Reads a TextView under any root; it is used for fragment views, dialog windows and activity
	 * decor views alike.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Waiting for the nickname ensures the profile reply has come in, so later clicks find a
	 * logged-in tab.
	 */
	private static PersonalFragment loggedInMeTab() {
		login("zhangsan", "123456", 4);
		PersonalFragment me = meTab();
		waitFor(() -> "小张".equals(text(me.getView(), R.id.tv_nickname)));
		return me;
	}

	@Test
	public void centreShowsProfileAndCountsAndTheTabBadgeSumsThem() {
		login("zhangsan", "123456", 4);
		ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class).setup();
		UserMainActivity m = main.get();
		// The badge is private to the activity, so it is read by reflection from its mBadgeView
		// field.
		final BadgeView badge = ReflectionHelpers.getField(m, "mBadgeView");
		// 1 unread invitation + 1 red packet to apply for + 12 messages in the seed
		waitFor(() -> "14".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

		// Opening the personal tab hides the badge, since the counts are then shown on the tab
		// itself.
		final PersonalFragment me = meTab(m);
		assertEquals(View.GONE, badge.getVisibility());
		waitFor(() -> "小张".equals(text(me.getView(), R.id.tv_nickname))
				&& me.getView().findViewById(R.id.tv_myMessage).getVisibility() == View.VISIBLE);
		View v = me.getView();
		assertEquals("男", text(v, R.id.tv_sex));
		assertEquals("zhangsan", text(v, R.id.tv_truename));
		assertEquals("1", text(v, R.id.tv_inviteMessage));
		assertEquals("有", text(v, R.id.tv_awardMessage));
		assertEquals("12", text(v, R.id.tv_myMessage));

		// reading the messages and coming back clears the count
		v.findViewById(R.id.rl_message).performClick();
		next(m);
		// Pausing and resuming the main screen makes it fetch the counts again; with the messages
		// read, the count becomes invisible.
		main.pause().resume();
		waitFor(() -> v.findViewById(R.id.tv_myMessage).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void tokenOutOfTimeSendsBackToTheLoginForm() {
		login("zhangsan", "123456", 4);
		// Changing the stored token makes the next request answer as if the session were used
		// elsewhere. The user is logged out: the saved state is cleared and the login layout
		// replaces the profile.
		backend.state().accountByName("zhangsan").token = "other-device";
		PersonalFragment me = meTab();
		waitFor(() -> "用户已在其他地方登录,请重新登录".equals(latestToast()));
		assertNull(LoginStateUtil.getUserState(me.getActivity()));
		assertEquals(View.VISIBLE, me.getView().findViewById(R.id.loginLayout).getVisibility());
		assertEquals(View.GONE, me.getView().findViewById(R.id.personalScrollView).getVisibility());
	}

	@Test
	public void messagesComeTenAPageAndOpenInDetail() {
		PersonalFragment me = loggedInMeTab();
		me.getView().findViewById(R.id.rl_message).performClick();
		MyMessageActivity a = next(me.getActivity());
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.messageListView);
		// The pull-to-refresh list wraps its rows in a HeaderViewListAdapter, so rows are counted
		// on the wrapped adapter to leave header views out.
		final ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 10);

		// The listener is read by reflection and called directly to act as a pull-up; with twelve
		// messages, the first call brings the last two and the second finds none.
		PullToRefreshBase.OnRefreshListener<ListView> pullUp = ReflectionHelpers.getField(list, "mOnRefreshListener");
		pullUp.onRefresh(list);
		waitFor(() -> rows.getCount() == 12);
		pullUp.onRefresh(list);
		waitFor(() -> "亲，没有更多的消息了".equals(latestToast()));
		assertEquals(12, rows.getCount());

		// This position counts the header views too, so it is offset from the wrapped adapter's
		// row index.
		list.getRefreshableView().performItemClick(null, 1, 0);
		MessageDetailActivity detail = next(a);
		assertEquals("投诉处理结果", text(detail.getWindow().getDecorView(), R.id.messageTitle));
	}

	@Test
	public void aFailedMessagePageEndsTheWaitAndComesWithTheNextPull() {
		PersonalFragment me = loggedInMeTab();
		backend.down = "/api/message/messagelist";
		me.getView().findViewById(R.id.rl_message).performClick();
		MyMessageActivity a = next(me.getActivity());
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.messageListView);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitFor(() -> !ProgressDialogUtil.isShowing());
		PullToRefreshBase.OnRefreshListener<ListView> pullUp = ReflectionHelpers.getField(list, "mOnRefreshListener");
		// In this library the argument is whether to scroll, so the list enters its refreshing
		// state; the wait then shows the failed page ended it.
		list.setRefreshing(false);
		pullUp.onRefresh(list);
		waitFor(() -> !list.isRefreshing());
		backend.down = null;
		// With the path answered again, the same pull brings the page that failed: the first ten
		// messages.
		pullUp.onRefresh(list);
		waitFor(() -> rows.getCount() == 10);
	}

	@Test
	public void settingsCheckForUpdatesAndShowHelpAndAbout() {
		PersonalFragment me = loggedInMeTab();
		me.getActivity().findViewById(R.id.btn_actionbar_menu).performClick();
		SystemSettingActivity settings = next(me.getActivity());
		// The dialog shown before the click is kept, so the wait needs a new dialog from the
		// update check.
		final Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.rl_checkUpdate).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) != null);
		assertEquals("更新提示", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alertTitle));

		// After the backend's version number is changed, the same check ends in a toast instead of
		// a dialog.
		backend.state().version.versionNumber = "1.0";
		settings.findViewById(R.id.rl_checkUpdate).performClick();
		waitFor(() -> "您已经是最新版啦".equals(latestToast()));

		settings.findViewById(R.id.rl_helpIntroduction).performClick();
		HelpAndIntroductionActivity help = next(settings);
		assertEquals(3, ((ViewPager) help.findViewById(R.id.my_viewpager)).getAdapter().getCount());
		settings.findViewById(R.id.rl_aboutUs).performClick();
		assertTrue(next(settings) instanceof AboutUsActivity);
	}

	@Test
	public void shareWithFriendsGoesThroughWeChat() {
		PersonalFragment me = loggedInMeTab();
		me.getView().findViewById(R.id.rl_shareWithFriend).performClick();
		// Runs the work the click posted before the started activity is looked up.
		ShadowLooper.idleMainLooper();
		WXEntryActivity wx = next(me.getActivity());
		assertEquals("分享成功", latestToast());
		assertTrue(wx.isFinishing());
	}
}
