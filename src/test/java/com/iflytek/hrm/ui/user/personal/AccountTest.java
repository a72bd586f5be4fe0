/*
 * Tests the account flows reached from the 我 tab: password login, QQ and WeChat login,
 * registering, finding and resetting or changing a password, logging out, and the empty-field
 * checks. Helpers reach the login form nested inside the tab's fragments, type into fields, and
 * build whatever activity a screen started last. Setting backend.down makes requests to that path
 * fail, so each flow is tried once failing and, where it matters, again succeeding. Outcomes are
 * read from the stored UserState, the toasts, the backend accounts and the tab's visible views.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.Code;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;
import com.iflytek.huatai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class AccountTest extends AppTest {

	/** The 我 tab of a freshly started main screen. */
	static PersonalFragment meTab(UserMainActivity m) {
		((TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Idling the main looper runs the tab switch's fragment transaction; before that the tag
		// lookup finds nothing.
		ShadowLooper.idleMainLooper();
		return (PersonalFragment) m.getSupportFragmentManager().findFragmentByTag("我");
	}

	static PersonalFragment meTab() {
		// Each call sets up a new main activity.
		return meTab(Robolectric.buildActivity(UserMainActivity.class).setup().get());
	}

	/** The personal login page that the 我 tab shows while logged out. */
	static View loginForm(PersonalFragment me) {
		// The login page is page 0 of a pager of child fragments, found by the tag
		// FragmentPagerAdapter gives that page.
		LoginFragment login = (LoginFragment) me.getChildFragmentManager().findFragmentById(R.id.loginLayout);
		return login.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.actionbar_tabs + ":0")
				.getView();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	/** Starts the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// The recorded intent is taken off the queue, so each call builds a later start; with none
		// recorded the lookup throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup()
					.get();
		} catch (ClassNotFoundException e) {
			// Turned into an AssertionError so the test fails instead of needing a throws clause.
			throw new AssertionError(e);
		}
	}

	static boolean centreShown(PersonalFragment me) {
		return me.getView().findViewById(R.id.personalScrollView).getVisibility() == View.VISIBLE;
	}

	private UserState state() {
		// Null while logged out, as the logout and failed WeChat checks assert.
		return LoginStateUtil.getUserState(RuntimeEnvironment.getApplication());
	}

	@Test
	public void loginOnMeTabShowsCentreAndRemembersThePassword() {
		final PersonalFragment me = meTab();
		View form = loginForm(me);
		type(form, R.id.et_uname, "zhangsan");
		type(form, R.id.et_upwd, "123456");
		((CheckBox) form.findViewById(R.id.login_checkbox)).setChecked(true);
		form.findViewById(R.id.btn_login).performClick();
		waitFor(() -> centreShown(me));
		assertEquals("登录成功", latestToast());
		assertEquals("zhangsan", state().getUname());

		// Only the login state is cleared; the remembered name and password refill the next tab's
		// form.
		LoginStateUtil.clearUserState(me.getActivity());
		View again = loginForm(meTab());
		assertEquals("zhangsan", ((TextView) again.findViewById(R.id.et_uname)).getText().toString());
		assertEquals("123456", ((TextView) again.findViewById(R.id.et_upwd)).getText().toString());
	}

	@Test
	public void qqLoginEndsLoggedInThroughThirdLogin() {
		final PersonalFragment me = meTab();
		backend.down = "/api/user/thirdlogin"; // the first sign-in fails at the server; QQ's session stays valid
		loginForm(me).findViewById(R.id.ibtn_qq).performClick();
		waitFor(() -> "网络异常，请检查您的网络".equals(latestToast()));
		// Null lets requests through again.
		backend.down = null;
		loginForm(me).findViewById(R.id.ibtn_qq).performClick();
		waitFor(() -> centreShown(me));
		UserState s = state();
		// QQ logins store third type 1, WeChat ones 2.
		assertEquals(1, s.getThirdType());
		assertTrue(s.getUname().startsWith("qq_"));
		// Third-party accounts get no change-password row.
		assertEquals(View.GONE, me.getView().findViewById(R.id.rl_changePassword).getVisibility());
		// The shown true name is "验证码-" plus the last six characters of the user name, e.g. a name
		// ending "123456" shows "验证码-123456".
		assertEquals("验证码-" + s.getUname().substring(s.getUname().length() - 6),
				((TextView) me.getView().findViewById(R.id.tv_truename)).getText().toString());
	}

	@Test
	public void weChatLoginEndsLoggedInThroughThirdLogin() {
		PersonalFragment me = meTab();
		backend.down = "/sns/oauth2/access_token"; // WeChat's token request fails first
		loginForm(me).findViewById(R.id.ibtn_weixin).performClick();
		// Idling lets the click start WXEntryActivity, which next then builds.
		ShadowLooper.idleMainLooper();
		final WXEntryActivity failed = next(me.getActivity());
		// The WeChat activity finishes when the login ends, failed or not.
		waitFor(failed::isFinishing);
		assertEquals("网络异常，请检查您的网络", latestToast());
		assertNull(state());
		backend.down = null;
		loginForm(me).findViewById(R.id.ibtn_weixin).performClick();
		ShadowLooper.idleMainLooper();
		final WXEntryActivity wx = next(me.getActivity());
		waitFor(wx::isFinishing);
		assertEquals("登录成功", latestToast());
		UserState s = state();
		assertEquals(2, s.getThirdType());
		assertTrue(s.getUname().startsWith("wei_"));
		// The token saved on the phone is the one the backend now holds for that account.
		assertEquals(s.getToken(), backend.state().accountByName(s.getUname()).token);
	}

	@Test
	public void registerThenTheCentreShows() {
		ActivityController<UserMainActivity> mc = Robolectric.buildActivity(UserMainActivity.class).setup();
		final PersonalFragment me = meTab(mc.get());
		mc.get().findViewById(R.id.acitonbar_button).performClick();
		// The main screen is stopped as if the register screen covered it.
		mc.pause().stop();
		final RegisterActivity r = next(mc.get());

		// This consumes the agreement start, so r's queue is empty again.
		r.findViewById(R.id.tv_userAgreement).performClick();
		UserAgreementActivity agreement = next(r);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_actionbarTitle)).getText().toString());

		type(r, R.id.et_telNumber, "13900001111");
		type(r, R.id.et_username, "xm");
		// The code the Code singleton holds, typed in upper case.
		type(r, R.id.et_identitycode, Code.getInstance().getCode().toUpperCase());
		type(r, R.id.et_pwd, "abc123");
		type(r, R.id.et_cpwd, "abc123");
		r.findViewById(R.id.btn_register).performClick();
		waitFor(r::isFinishing);
		// Registering returns result 1 to the caller.
		assertEquals(1, shadowOf(r).getResultCode());
		assertEquals("注册成功", latestToast());

		// Restarting the main screen refreshes the tab to the logged-in centre.
		mc.restart().resume();
		waitFor(() -> centreShown(me) && "xm".equals(
				((TextView) me.getView().findViewById(R.id.tv_nickname)).getText().toString()));
		assertEquals("xm", state().getUname());
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		PersonalFragment me = meTab();
		loginForm(me).findViewById(R.id.tv_fogetpwd).performClick();
		final FindPasswordActivity find = next(me.getActivity());
		type(find, R.id.et_telNumber, "13800138000");
		type(find, R.id.et_username, "zhangsan");
		find.findViewById(R.id.btn_identity).performClick();
		// The identity check finishes the find screen and starts the reset screen.
		waitFor(find::isFinishing);
		final ResetPasswordActivity reset = next(find);
		type(reset, R.id.et_password, "newpw1");
		type(reset, R.id.et_confirmPassword, "newpw1");
		reset.findViewById(R.id.btn_commit).performClick();
		waitFor(reset::isFinishing);
		assertEquals("重置成功", latestToast());
		// Logging in with the new password proves the reset reached the backend.
		login("zhangsan", "newpw1", 4);
	}

	@Test
	public void changedPasswordLogsIn() {
		login("zhangsan", "123456", 4);
		PersonalFragment me = meTab();
		me.getView().findViewById(R.id.rl_changePassword).performClick();
		final ChangePasswordActivity change = next(me.getActivity());
		type(change, R.id.et_oldPassword, "123456");
		type(change, R.id.et_newPassword, "abc789");
		type(change, R.id.et_confirmPassword, "abc789");
		change.findViewById(R.id.btn_commit).performClick();
		waitFor(change::isFinishing);
		assertEquals("修改成功", latestToast());
		login("zhangsan", "abc789", 4);
	}

	@Test
	public void failedAccountRequestsEndWithTheFailureToast() {
		login("zhangsan", "123456", 4);
		// This path is shared by the find, reset and change requests, so all three fail.
		backend.down = "/api/user/";
		FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
		type(find, R.id.et_telNumber, "13800138000");
		type(find, R.id.et_username, "zhangsan");
		find.findViewById(R.id.btn_identity).performClick();
		// The failed check shows the same toast as a phone and name that don't match.
		waitFor(() -> "您输入的手机号与用户名不匹配".equals(latestToast()));
		// Built directly, without anything the find screen passes.
		ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
		type(reset, R.id.et_password, "newpw1");
		type(reset, R.id.et_confirmPassword, "newpw1");
		reset.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "重置失败".equals(latestToast()));
		ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
		type(change, R.id.et_oldPassword, "123456");
		type(change, R.id.et_newPassword, "abc789");
		type(change, R.id.et_confirmPassword, "abc789");
		change.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "旧密码输入错误".equals(latestToast()));
		// Every failure path closes the progress dialog.
		assertFalse(ProgressDialogUtil.isShowing());
	}

	@Test
	public void logoutClearsTheStateAndShowsTheLoginForm() {
		login("zhangsan", "123456", 4);
		final PersonalFragment me = meTab();
		me.getView().findViewById(R.id.rl_loginOut).performClick();
		waitFor(() -> "注销成功".equals(latestToast()));
		assertNull(state());
		assertEquals(View.VISIBLE, me.getView().findViewById(R.id.loginLayout).getVisibility());
		assertEquals(View.GONE, me.getView().findViewById(R.id.personalScrollView).getVisibility());
		// Logging out also drops the token on the backend account.
		assertNull(backend.state().accountByName("zhangsan").token);
	}

	@Test
	public void eachFormRefusesAnEmptyField() {
		View form = loginForm(meTab());
		// Both fields empty: the user name is checked first.
		form.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空", latestToast());
		type(form, R.id.et_uname, "zhangsan");
		// Five characters break the 6 to 12 length rule.
		type(form, R.id.et_upwd, "12345");
		form.findViewById(R.id.btn_login).performClick();
		assertEquals("密码必须为6~12位", latestToast());

		// Each screen's first check names a different field, so every toast differs or comes from
		// another screen.
		Robolectric.setupActivity(RegisterActivity.class).findViewById(R.id.btn_register).performClick();
		assertEquals("请输入手机号码", latestToast());
		Robolectric.setupActivity(FindPasswordActivity.class).findViewById(R.id.btn_identity).performClick();
		assertEquals("请输入手机号码", latestToast());
		Robolectric.setupActivity(ResetPasswordActivity.class).findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入密码", latestToast());
		Robolectric.setupActivity(ChangePasswordActivity.class).findViewById(R.id.btn_commit).performClick();
		assertEquals("密码不能为空", latestToast());
	}
}
