/*
 * Tests the list of positions the user applied for. It adds applications for user 1 to the backend
 * state, then checks paging by ten, the first row's texts and award marker, a refused pull, a
 * refused first load, and that a tap opens the position's detail with its ids.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.ui.user.findjob.FindJobDetailActivity;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.Test;

import backend.State;

public class HistoryTest extends PersonalScreens {

	private static void apply(State st, State.Position p, String date) {
		State.Application ap = new State.Application();
		ap.applyId = st.newId();
		ap.userId = 1;
		ap.positionId = p.positionId;
		ap.applyDate = date;
		st.applications.add(ap);
	}

	@Test
	public void appliedPositionsArePagedAndOpenTheirDetail() {
		State st = backend.state();
		State.Position p = st.positions.get(0);
		// The far later date on this one is what puts p's application at row 0.
		apply(st, p, "2030-01-01 08:00:00");
		for (int k = 0; k < 10; k++) {
			apply(st, st.positions.get(1), "2024-01-0" + k);
		}
		// Counts all of user 1's applications, including those from the starting state, as the
		// expected total once the second page is in.
		int all = 0;
		for (State.Application ap : st.applications) {
			all += ap.userId == 1 ? 1 : 0;
		}
		final int mine = all;

		ApplyHistoryActivity a = fromMe(R.id.rl_applyHistory);
		PullToRefreshListView v = (PullToRefreshListView) a.findViewById(R.id.lv_history);
		final ListView l = v.getRefreshableView();
		waitFor(() -> rows(l) == 10);
		assertEquals(p.name, text(l, 0, R.id.positionNameTextView));
		assertEquals("招聘：" + p.recruitSum + " 人", text(l, 0, R.id.recruitSumTextView));
		// Only the first entry of the comma-separated benefit list goes on the row.
		assertEquals(p.benefit.split(",")[0], text(l, 0, R.id.benefit1TextView));
		// The award marker is visible only when p's company has an award.
		assertEquals(st.company(p.companyId).award != null ? View.VISIBLE : View.GONE,
				row(l, 0).findViewById(R.id.awardTextView).getVisibility());
		AwardTest.refusedPull(v, "/api/position/applyhistory");
		pull(v, true);
		waitFor(() -> rows(l) == mine);
		// A pull-down reloads from the first page, dropping the list back to ten rows.
		pull(v, false);
		waitFor(() -> rows(l) == 10);

		tap(l, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(FindJobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(p.positionId, detail.getIntExtra("positionId", -1));
		assertEquals(p.companyId, detail.getIntExtra("coId", -1));
		// Starting the detail checks that it opens from these extras.
		start(detail);
	}

	@Test
	public void aRefusedFirstLoadEndsTheLoading() {
		backend.refused = "/api/position/applyhistory";
		fromMe(R.id.rl_applyHistory);
		waitFor(() -> "获取失败,请重试...".equals(latestToast()));
		assertFalse(ProgressDialogUtil.isShowing());
	}
}
