/*
 * Drives the red-packet screens under the personal tab against an in-process backend whose State
 * the tests edit before a screen opens and read afterwards to check what was stored. Each test
 * opens the list from the personal tab and waits for rows. It then pulls, taps or goes back, and
 * checks list texts, toasts and the backend's records. Setting backend.refused or backend.down to
 * an API path makes that path's requests end in a refusal or a failure until it is reset to null.
 * Holding the backend's monitor keeps its replies back, so a test can act before a reply lands.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.State;

/** Red packets: company 1's is still to apply for (interview 201), company 2's is applied for. */
public class AwardTest extends PersonalScreens {

	/**
	 * Reads the award straight from the backend state, so expected texts follow whatever money and
	 * rewardId the state holds.
	 */
	private static State.Award award(int companyId) {
		return backend.state().company(companyId).award;
	}

	/**
	 * List rows show the money cast to long with the unit appended, so the expected row text is
	 * built the same way.
	 */
	private static String amount(int companyId) {
		return (long) award(companyId).money + "元";
	}

	@Test
	public void redPacketsArePaged() {
		State st = backend.state();
		// With interview 201 this makes eleven rows to apply for: the first page holds ten, and a
		// pull-up fetches the eleventh.
		for (int k = 0; k < 10; k++) { // ten more interviews at company 1, one per application
			State.Interview i = new State.Interview();
			i.interviewId = st.newId();
			i.applyId = st.newId();
			i.userId = 1;
			i.companyId = 1;
			i.createTime = "2024-01-0" + k;
			st.interviews.add(i);
		}
		ApplyAwardActivity a = fromMe(R.id.rl_applyAward);
		View notApplied = tab(a, 0);
		final ListView l = list(notApplied, R.id.applyAwardListView);
		waitFor(() -> rows(l) == 10);
		assertEquals(st.company(1).name, text(l, 0, R.id.coNameTextView));
		assertEquals(amount(1), text(l, 0, R.id.moneyTextView));
		// The refused pull comes first so that the next pull proves the page the refusal skipped
		// is still asked for, taking the list from 10 to 11 rows.
		refusedPull((PullToRefreshListView) notApplied.findViewById(R.id.applyAwardListView), "/api/reward/waitingapply");
		pull((PullToRefreshListView) notApplied.findViewById(R.id.applyAwardListView), true);
		waitFor(() -> rows(l) == 11);
		// A third page has nothing, so the list stays at 11 and only the end-of-list toast
		// appears.
		pull((PullToRefreshListView) notApplied.findViewById(R.id.applyAwardListView), true);
		waitFor(() -> "亲，没有更多的红包了".equals(latestToast()));
		assertEquals(11, rows(l));
		// Going back reloads and empties the list while its reply is held, and the touch checks
		// that a list being emptied still takes a touch on a row. Once the monitor is released,
		// the reload lands with the first page of ten.
		synchronized (backend) { // back on the tab, the user touches a row before the reload's reply
			back(a);
			assertTrue(touch(l));
		}
		waitFor(() -> rows(l) == 10);

		// The applied tab keeps its own list, and company 2's single application is its only row.
		final ListView h = list(tab(a, 1), R.id.applyAwardListView);
		waitFor(() -> rows(h) == 1);
		assertEquals(st.company(2).name, text(h, 0, R.id.coNameTextView));
		assertEquals(amount(2), text(h, 0, R.id.moneyTextView));
	}

	/** A finger goes down on the list's fourth row; true when the list takes the touch. */
	static boolean touch(View v) {
		long t = SystemClock.uptimeMillis();
		return v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
	}

	/** A refused pull-up ends the pull indicator; the next pull asks for the same page. */
	static void refusedPull(PullToRefreshListView v, String op) {
		// Clearing toasts makes the wait below need a toast from this pull, not one left over from
		// an earlier step.
		ShadowToast.reset();
		backend.refused = op;
		// In this library setRefreshing's argument says whether to scroll, so this call puts the
		// view into its refreshing state; the isRefreshing check below then shows the refused
		// reply ended it.
		v.setRefreshing(false);
		pull(v, true);
		waitFor(() -> latestToast() != null);
		assertFalse(v.isRefreshing());
		// Cleared again so that later requests on the same path are answered.
		backend.refused = null;
	}

	/** Opens a row's editor, types the value and confirms it with the action bar button. */
	private static void edit(ApplyAwardDetailActivity d, int row, int field, String value) {
		d.findViewById(row).performClick();
		// Runs what the click posted, so the editor is on screen before its field is looked up;
		// the second idle lets the confirmation reach the row.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		((EditText) d.findViewById(R.id.personal_applyaward_contain).findViewById(field)).setText(value);
		d.findViewById(R.id.btn_actionbar_menu).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Fills the form through its editors and the note screen, then submits and confirms. */
	private static ApplyAwardDetailActivity applyWith(Intent tapped) {
		final ApplyAwardDetailActivity d = start(tapped);
		// Waiting for the amount shows the detail's load has finished before the form is filled.
		waitFor(() -> text(d, R.id.awardMoneyText).equals(award(1).money + "元"));
		edit(d, R.id.Name, R.id.et_text, "张三");
		edit(d, R.id.WorkId, R.id.et_text, "HT0701");
		edit(d, R.id.CellPhone, R.id.et_phone, "13800138000");
		edit(d, R.id.IDCard, R.id.et_idcard, "110105199003071239");
		// The note is typed on its own screen and handed back as that screen's result, then the
		// form is submitted.
		d.findViewById(R.id.introductioInfo).performClick();
		Intent toInfo = shadowOf(d).getNextStartedActivity();
		ApplyAwardInfoActivity info = start(toInfo);
		((EditText) info.findViewById(R.id.infoEditText)).setText("已于7月1日入职");
		info.findViewById(R.id.btn_actionbar_menu).performClick();
		shadowOf(d).receiveResult(toInfo, 888, shadowOf(info).getResultIntent());
		// Submitting asks for confirmation in a dialog, and pressing its positive button is what
		// sends the application.
		d.findViewById(R.id.btn_actionbar_menu).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return d;
	}

	@Test
	public void applyingMovesItToAppliedAndARepeatIsRefused() {
		ApplyAwardActivity a = fromMe(R.id.rl_applyAward);
		final ListView l = list(tab(a, 0), R.id.applyAwardListView);
		waitFor(() -> rows(l) == 1);
		String position = text(l, 0, R.id.positionNameTextView);
		tap(l, 0);
		Intent tapped = shadowOf(a).getNextStartedActivity();
		// This first detail only shows that submitting an empty form is stopped by the
		// name-required toast.
		final ApplyAwardDetailActivity empty = start(tapped);
		waitFor(() -> text(empty, R.id.awardMoneyText).length() > 0);
		empty.findViewById(R.id.btn_actionbar_menu).performClick();
		assertEquals("姓名不能为空", latestToast());
		// Recreating with a row's editor open checks that the screen survives a configuration
		// change and loads its amount again.
		empty.findViewById(R.id.Name).performClick(); // turned with an editor open
		final Activity turned = started.get(empty).recreate().get();
		waitFor(() -> text(turned, R.id.awardMoneyText).length() > 0);

		// The same tap's intent opens a fresh detail, so the application carries that row's rid
		// and pid extras.
		final ApplyAwardDetailActivity d = applyWith(tapped);
		waitFor(d::isFinishing);
		assertEquals("恭喜您，申请奖励成功", latestToast());
		// Index 0 holds company 2's application from the starting state, so the new one is
		// appended at index 1.
		State.AwardApply x = backend.state().awardApplies.get(1);
		assertEquals(award(1).rewardId, x.rewardId);
		assertEquals(tapped.getIntExtra("pid", 0), x.applyPositionId);
		assertTrue(x.entryDesc, x.entryDesc.startsWith("已于7月1日入职") && x.entryDesc.contains("工号：HT0701"));

		back(a);
		final ListView h = list(tab(a, 1), R.id.applyAwardListView);
		// The applied tab now has two rows with the new one first, showing the tapped row's
		// position.
		waitFor(() -> rows(h) == 2);
		assertEquals(position, text(h, 0, R.id.positionNameTextView));
		// With company 1's red packet applied for, the to-apply tab shows its message view.
		waitFor(() -> tab(a, 0).findViewById(R.id.tv_redpacketmsg).getVisibility() == View.VISIBLE);

		// Applying again for the same company is turned down with a toast: the screen stays open
		// and no third record is stored.
		final ApplyAwardDetailActivity repeat = applyWith(tapped);
		waitFor(() -> "您已经申请过该企业的红包".equals(latestToast()));
		assertFalse(repeat.isFinishing());
		assertEquals(2, backend.state().awardApplies.size());
	}

	@Test
	public void aRefusedOrFailedFirstLoadEndsTheLoading() {
		// A refused first load and one that fails in transit must both end with the load-failed
		// toast and a closed progress dialog.
		backend.refused = "/api/reward/waitingapply";
		fromMe(R.id.rl_applyAward);
		waitFor(() -> "数据加载失败...".equals(latestToast()));
		assertFalse(ProgressDialogUtil.isShowing());
		ShadowToast.reset(); // and a request that fails on the way
		backend.refused = null;
		backend.down = "/api/reward/waitingapply";
		fromMe(R.id.rl_applyAward);
		waitFor(() -> "数据加载失败...".equals(latestToast()));
		assertFalse(ProgressDialogUtil.isShowing());
	}

	/**
	 * With isUse false and only a company id, the detail opens as that company's rules, with no
	 * red packet of the user's behind it.
	 */
	private static Intent rulesOf(int companyId) {
		return new Intent(RuntimeEnvironment.getApplication(), ApplyAwardDetailActivity.class).putExtra("isUse", false)
				.putExtra("coId", companyId);
	}

	@Test
	public void anAppliedOneIsReadOnlyAndACompanysRulesShowAlone() {
		ApplyAwardActivity a = fromMe(R.id.rl_applyAward);
		final ListView h = list(tab(a, 1), R.id.applyAwardListView);
		waitFor(() -> rows(h) == 1);
		tap(h, 0);
		final ApplyAwardDetailActivity d = next(a);
		waitFor(() -> text(d, R.id.awardMoneyText).equals(award(2).money + "元"));
		// An applied red packet opens read-only: no submit button, rows without click listeners,
		// and the employed time in grey.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_actionbar_menu).getVisibility());
		assertFalse(d.findViewById(R.id.Name).hasOnClickListeners());
		assertEquals(Color.GRAY, ((android.widget.TextView) d.findViewById(R.id.employedTimeTextView)).getCurrentTextColor());

		// as a position's or a company's screen opens it
		final ApplyAwardDetailActivity c = start(rulesOf(1));
		// The receive time text is a fixed prefix, then the award's intervalDay, then a fixed
		// suffix.
		waitFor(() -> text(c, R.id.receiveTimeText).equals("上班在岗时间满" + award(1).intervalDay + "天后"));
		assertEquals(View.GONE, c.findViewById(R.id.topLayout).getVisibility());
		// Walks company ids up from 1 until it finds one with no award, so the test does not
		// depend on which companies the state gives awards to.
		int without = 1;
		while (backend.state().company(without).award != null) {
			without++;
		}
		final ApplyAwardDetailActivity none = start(rulesOf(without));
		// A company without an award closes the detail with a toast.
		waitFor(none::isFinishing);
		assertEquals("亲，这家企业好像没有发布红包", latestToast());
	}

	@Test
	public void theDetailGivesUpAfterFiveSecondsWithoutReply() {
		login("zhangsan", "123456", 4);
		// With isUse true plus rid and pid, the detail opens as an application for company 1's red
		// packet.
		Intent tapped = rulesOf(1).putExtra("isUse", true).putExtra("rid", award(1).rewardId).putExtra("pid", 101);
		final ApplyAwardDetailActivity d;
		synchronized (backend) { // the backend answers nothing while this is held
			d = start(tapped);
			// Six seconds of looper time pass the detail's five-second limit while no reply can
			// arrive, so the screen finishes with the network-error toast.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			assertTrue(d.isFinishing());
			assertEquals("对不起，网络异常请重新尝试", latestToast());
		}
		// After the release, the held reply still reaches the finishing screen and fills its
		// amount; the idle runs what that reply posted.
		waitFor(() -> text(d, R.id.awardMoneyText).length() > 0);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void pullingTheAppliedTabAppendsAppliedOnes() {
		State st = backend.state();
		// Ten more applications for company 2 join the one in the starting state, eleven in all
		// across two pages.
		for (int k = 0; k < 10; k++) {
			State.AwardApply x = new State.AwardApply();
			x.applyId = st.newId();
			x.rewardId = award(2).rewardId;
			x.userId = 1;
			x.companyId = 2;
			x.applyTime = "2024-01-0" + k;
			st.awardApplies.add(x);
		}
		ApplyAwardActivity a = fromMe(R.id.rl_applyAward);
		View applied = tab(a, 1);
		final ListView h = list(applied, R.id.applyAwardListView);
		waitFor(() -> rows(h) == 10);
		refusedPull((PullToRefreshListView) applied.findViewById(R.id.applyAwardListView), "/api/reward/applied");
		pull((PullToRefreshListView) applied.findViewById(R.id.applyAwardListView), true);
		waitFor(() -> rows(h) == 11);
		// Row 10 is the appended eleventh application, and it shows company 2's amount like the
		// first.
		assertEquals(amount(2), text(h, 10, R.id.moneyTextView));
		// As on the other tab, a row is touched while the reload after going back is held, and
		// then the first page of ten returns.
		synchronized (backend) {
			back(a);
			assertTrue(touch(h));
		}
		waitFor(() -> rows(h) == 10);
	}
}
