/*
 * Covers the app's start paths against the in-process backend. These are: the first start, from
 * the splash through the guide to the tabbed main screen; a stored company login that goes
 * straight to the company screen; the update notice and how a declined version is remembered; and
 * the update download. Each step reads the next started activity or service from the Robolectric
 * shadow and builds it from that intent, so the extras the app set are carried along.
 */
package com.iflytek.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.iflytek.hrm.biz.PersonalSystemSettingService;
import com.iflytek.hrm.utils.UpdateService;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

	/**
	 * With versionCheck true, the main screen asks the backend for the current version when it
	 * starts, and that is what makes the update notice appear below.
	 */
	private static UserMainActivity startMain(boolean versionCheck) {
		return Robolectric.buildActivity(UserMainActivity.class,
				new Intent().putExtra("doversioncheck", versionCheck)).setup().get();
	}

	@Test
	public void firstStartGoesThroughGuideToThreeTabsAndBackTwiceLeaves() {
		// the application set up the chat SDK in the app's own process
		assertNotNull(ReflectionHelpers.getField(EMChat.getInstance(), "appContext"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the first start copied the app's own database
		File db = new File(splash.getFilesDir().getParent(), "databases/huatai_hrm.db");
		// Reading rows from region shows that the copied file holds data rather than being an
		// empty new database.
		Cursor regions = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY)
				.rawQuery("select Name from region", null);
		assertTrue(regions.getCount() > 0);
		regions.close();
		// Idling for one second moves the looper clock on, so the splash's hand-off to the next
		// screen gets to run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) g.findViewById(R.id.my_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The guide's entry button sits on the last of the three pages. Idling lets that page's
		// fragment be created before its view is looked up.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		((GuideFragment) g.getSupportFragmentManager().getFragments().get(2)).getView()
				.findViewById(R.id.imageView1).performClick();
		Intent main = shadowOf(g).getNextStartedActivity();
		assertEquals(UserMainActivity.class.getName(), main.getComponent().getClassName());

		UserMainActivity m = Robolectric.buildActivity(UserMainActivity.class, main).setup().get();
		TabHost tabs = (TabHost) m.findViewById(android.R.id.tabhost);
		for (String tab : new String[] { "周边企业", "搜索职位", "我" }) {
			assertNotNull(tab, shadowOf(tabs).getSpecByTag(tab));
		}

		// The first back press leaves the screen open and the second one finishes it.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(m.isFinishing());
	}

	@Test
	public void storedCompanyLoginStartsEnterpriseMain() {
		// Marking this start as not the first one makes the splash skip the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("ISFRIST", Context.MODE_PRIVATE).edit()
				.putBoolean("FIRST", false).commit();
		// Logging in stores the user state the way the login screens do, so the splash finds a
		// stored company login.
		login("company1", "123456", 3);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(EnterpriseMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionShowsNoticeAndLaterIsRemembered() {
		startMain(true);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("更新提示", ((TextView) notice.findViewById(R.id.alertTitle)).getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.message)).getText().toString().contains("V1.1"));
		// The negative button declines. The screen then stores the declined version number under
		// "vnumber" in the "version" preferences.
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1.1", RuntimeEnvironment.getApplication().getSharedPreferences("version", 0).getString("vnumber", ""));

		// the next start asks again and stays quiet about the declined version
		final UserMainActivity again = startMain(false);
		final boolean[] answered = {false};
		// This screen starts without its own check. The test asks the service itself with version
		// "1.0" and passes the answer to the screen, so exactly one answer is handled.
		new PersonalSystemSettingService().startCompareVersion(
				(PersonalSystemSettingService.onCompareVersionListener) r -> {
					again.onCompareVersion(r);
					answered[0] = true;
				}, "1.0");
		waitFor(() -> answered[0]);
		// Only the first notice was ever shown, because the remembered declined version kept the
		// second answer from opening another.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void updateDownloadsTheApkAndOffersInstall() throws Exception {
		UserMainActivity m = startMain(true);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button starts UpdateService. Robolectric only records that start, so the
		// test runs the service itself below.
		Intent start = shadowOf(m).getNextStartedService();
		assertEquals(backend.root() + "files/hrm-1.1.apk", start.getStringExtra("apkUrl"));

		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
		// Progress texts begin with 正在下载, so waiting for a text that starts with 下载 waits for the
		// completed or the failed notice.
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty() && shadowOf(nm).getAllNotifications().get(0)
				.extras.getString(Notification.EXTRA_TEXT).startsWith("下载"));
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("下载完成，点击安装", done.extras.getString(Notification.EXTRA_TEXT));
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file in the private update folder shows that the bytes were written where
		// the install URI points.
		assertTrue(new File(m.getFilesDir(), "update/update.apk").length() > 0);
	}
}
