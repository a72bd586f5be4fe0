/*
 * Tests the interview invitation list and its detail screen. One test adds an interview for user 1
 * at the last position with the newest create time, so it becomes the first row. It checks the
 * row's texts, that opening it marks it read in the backend, that the detail's button starts the
 * position screen with its ids, and that the read marker shows after a reload. The other test sets
 * backend.down so list, page and detail requests fail, and checks that each wait ends.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.Test;

import backend.State;

public class InvitationTest extends PersonalScreens {

	@Test
	public void anArrangedInvitationShowsIsMarkedReadAndOpensItsPosition() {
		State st = backend.state();
		State.Position p = st.positions.get(st.positions.size() - 1);
		// A create time later than every other interview's puts this one at row 0.
		final State.Interview i = new State.Interview(); // arranged by the company, newest of all
		i.interviewId = st.newId();
		i.userId = 1;
		i.companyId = p.companyId;
		i.positionId = p.positionId;
		i.startTime = "2030-1-2 09:00";
		i.endTime = "2030-1-2 10:00";
		i.createTime = "2030-01-01 08:00:00";
		i.contactName = "钱主管";
		i.contactCellphone = "13900000031";
		i.place = "物流园1号楼";
		i.description = "请带驾驶证";
		st.interviews.add(i);

		InterviewInvitationActivity a = fromMe(R.id.rl_interviewInvitation);
		final ListView l = ((PullToRefreshListView) a.findViewById(R.id.lv_invitations)).getRefreshableView();
		waitFor(() -> rows(l) > 1);
		assertEquals(p.name, text(l, 0, R.id.tv_positionName));
		// The row joins start and end time with a tilde.
		assertEquals("2030-1-2 09:00~2030-1-2 10:00", text(l, 0, R.id.tv_interviewTime));
		assertEquals(st.company(p.companyId).name, text(l, 0, R.id.tv_companyName));
		// While unread, the row's read-status view is invisible.
		assertEquals(View.INVISIBLE, row(l, 0).findViewById(R.id.tv_readstatus).getVisibility());

		tap(l, 0);
		// Opening the invitation sets read on the backend record, and the list shows this after
		// its next reload.
		waitFor(() -> i.read);
		final InterviewInvitationDetailsActivity d = next(a);
		waitFor(() -> "请带驾驶证".equals(text(d, R.id.tv_interviewExplain)));
		assertEquals(i.createTime, text(d, R.id.tv_publishTime));
		assertEquals("物流园1号楼", text(d, R.id.tv_interviewLocation));
		d.findViewById(R.id.btn_checkPositionDetails).performClick();
		Intent position = shadowOf(d).getNextStartedActivity();
		assertEquals(p.positionId, position.getIntExtra("positionId", -1));
		assertEquals(p.companyId, position.getIntExtra("coId", -1));

		back(a);
		waitFor(() -> rows(l) > 1 && row(l, 0).findViewById(R.id.tv_readstatus).getVisibility() == View.VISIBLE);
	}

	@Test
	public void failedLoadsEndTheWaitAndAFailedPageComesWithTheNextPull() {
		backend.down = "/api/interview/";
		InterviewInvitationActivity a = fromMe(R.id.rl_interviewInvitation);
		final PullToRefreshListView v = (PullToRefreshListView) a.findViewById(R.id.lv_invitations);
		final ListView l = v.getRefreshableView();
		waitFor(() -> !ProgressDialogUtil.isShowing());
		// In this library the argument is whether to scroll, so the list enters its refreshing
		// state; the failed pull-down must end it.
		v.setRefreshing(false);
		pull(v, false);
		waitFor(() -> !v.isRefreshing());
		backend.down = null;
		// With requests answered again, a pull-up brings rows back.
		pull(v, true);
		waitFor(() -> rows(l) > 0);

		// Only the detail request fails now, so the row opens a screen with no detail loaded.
		backend.down = "/api/interview/getinvitationdetail";
		tap(l, 0);
		InterviewInvitationDetailsActivity d = next(a);
		waitFor(() -> !ProgressDialogUtil.isShowing());
		d.findViewById(R.id.btn_checkPositionDetails).performClick();
		// Without a loaded detail, the button starts no activity.
		assertNull(shadowOf(d).getNextStartedActivity());

		backend.down = "/api/interview/";
		back(a); // the list is emptied for a reload that fails
		// The ListView's count agreeing with its adapter's shows the emptying was passed on to the
		// view.
		assertEquals(l.getAdapter().getCount(), l.getCount());
	}
}
