/*
 * Tests the complaint screens: a two-tab list split by whether a question has its reply, a form
 * for a new question with the company chosen on its own screen, and the same form reused to edit
 * an unanswered one. Tests change backend.state().complaints directly, for example by adding a
 * reply, then go back so the list reloads and the question moves between tabs. Failure handling is
 * checked by setting backend.down to a path, so loads and submits fail until it is reset.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** Questions: 401 has its reply (已处理, tab 0), 402 has none yet (未处理, tab 1). */
public class ComplaintTest extends PersonalScreens {

	/**
	 * Both a new question and an edit are sent with the action bar button.
	 */
	private static void submit(NewComplaintActivity n) {
		n.findViewById(R.id.btn_actionbar_menu).performClick();
	}

	@Test
	public void aNewQuestionShowsUnderUnprocessedAndItsReplyUnderProcessed() {
		final MyComplaintActivity a = fromMe(R.id.rl_complain);
		final ListView done = list(tab(a, 0), R.id.complainListView), open = list(tab(a, 1), R.id.complainListView);
		waitFor(() -> rows(done) == 1 && rows(open) == 1);
		State.Complaint replied = backend.state().complaints.get(0);
		assertEquals(replied.processContent, text(done, 0, R.id.tv_customer_server_reply_information));

		a.findViewById(R.id.acitonbar_button).performClick();
		Intent toNew = shadowOf(a).getNextStartedActivity();
		final NewComplaintActivity n = start(toNew);
		submit(n);
		// An empty content is stopped with a toast before a company has even been chosen.
		assertEquals("投诉内容不能为空", latestToast());
		n.findViewById(R.id.rl_choose_company).performClick();
		Intent toChoose = shadowOf(n).getNextStartedActivity();
		ChooseCompanyActivity c = start(toChoose);
		final ListView companies = (ListView) c.findViewById(R.id.leftListView);
		waitFor(() -> companies.getAdapter().getCount() > 0);
		String company = ((TextView) companies.getAdapter().getView(0, null, companies)
				.findViewById(android.R.id.text1)).getText().toString();
		companies.performItemClick(null, 0, 0);
		// The chosen company comes back as the chooser's result and appears as the form's company
		// title.
		shadowOf(n).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertEquals(company, text(n, R.id.tv_choose_company_title));
		((EditText) n.findViewById(R.id.et_complaint_content)).setText("工资迟迟没有发放");
		assertEquals("192", ((TextView) n.findViewById(R.id.tv_maxsize)).getHint().toString());
		submit(n);
		waitFor(n::isFinishing);
		assertEquals("添加成功", latestToast());

		// Even a canceled result switches the list to tab 1, where the new question will be.
		shadowOf(a).receiveResult(toNew, Activity.RESULT_CANCELED, null);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.actionbar_tabs)).getCurrentItem());
		back(a);
		waitFor(() -> rows(open) == 2);
		assertEquals("工资迟迟没有发放", text(open, 0, R.id.tv_complaint_reason));
		assertEquals(company, text(open, 0, R.id.tv_complaint_enterprise));

		// Index 2 is the question just added, after 401 and 402. Giving it processContent and
		// processTime moves it from tab 1 to tab 0, newest first, on the next reload.
		State.Complaint asked = backend.state().complaints.get(2); // the operators reply
		asked.processContent = "已督促企业按时发放";
		asked.processTime = "2030-01-02 10:00:00";
		back(a);
		waitFor(() -> rows(done) == 2 && rows(open) == 1);
		assertEquals("已督促企业按时发放", text(done, 0, R.id.tv_customer_server_reply_information));
	}

	@Test
	public void failedLoadsEndTheWaitAndAFailedPageComesWithTheNextPull() {
		// Requests under this path fail, so both tabs' first loads and pulls end their waits
		// without rows.
		backend.down = "/api/complaint/";
		MyComplaintActivity a = fromMe(R.id.rl_complain);
		PullToRefreshListView[] tabs = { (PullToRefreshListView) tab(a, 0).findViewById(R.id.complainListView),
				(PullToRefreshListView) tab(a, 1).findViewById(R.id.complainListView) };
		waitFor(() -> !ProgressDialogUtil.isShowing());
		for (final PullToRefreshListView v : tabs) {
			v.setRefreshing(false);
			pull(v, true);
			waitFor(() -> !v.isRefreshing());
		}
		backend.down = null;
		// With requests answered, each tab's pull brings its one row, the page the failed pull
		// missed.
		for (final PullToRefreshListView v : tabs) {
			pull(v, true);
			waitFor(() -> rows(v.getRefreshableView()) == 1);
		}
		backend.down = "/api/complaint/";
		back(a); // the lists are emptied for a reload that fails
		// The ListView's count agreeing with its adapter's shows the view was told about the
		// emptying.
		for (PullToRefreshListView v : tabs) {
			assertEquals(v.getRefreshableView().getAdapter().getCount(), v.getRefreshableView().getCount());
		}

		// A form opened without an id sends a new question, which fails under the same path.
		NewComplaintActivity n = Robolectric.setupActivity(NewComplaintActivity.class);
		((EditText) n.findViewById(R.id.et_complaint_content)).setText("工资迟迟没有发放");
		submit(n);
		waitFor(() -> ShadowToast.showedToast("添加失败，请重试")); // the reloads' toasts may come after it
		// The company chooser's load also fails, and the wait checks that its progress dialog
		// still closes.
		backend.down = "/api/company/waitcomplaint";
		Robolectric.setupActivity(ChooseCompanyActivity.class);
		waitFor(() -> !ProgressDialogUtil.isShowing());
	}

	@Test
	public void anUnprocessedQuestionIsEdited() {
		MyComplaintActivity a = fromMe(R.id.rl_complain);
		final ListView open = list(tab(a, 1), R.id.complainListView);
		waitFor(() -> rows(open) == 1);
		State.Complaint unanswered = backend.state().complaints.get(1);
		tap(open, 0);
		// Tapping an unanswered row opens the form with its company fixed: the title is filled and
		// the company row has no click listener.
		final NewComplaintActivity n = next(a);
		assertEquals(unanswered.companyName, text(n, R.id.tv_choose_company_title));
		assertFalse(n.findViewById(R.id.rl_choose_company).hasOnClickListeners());
		((EditText) n.findViewById(R.id.et_complaint_content)).setText("面试时间改了三次");
		submit(n);
		waitFor(n::isFinishing);
		assertEquals("修改成功", latestToast());
		// The edit is written to the same record rather than added as a new one.
		assertEquals("面试时间改了三次", unanswered.content);
	}
}
