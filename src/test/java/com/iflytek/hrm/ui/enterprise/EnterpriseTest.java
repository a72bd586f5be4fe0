/*
 * Drives the company side of the app: login, the delivered-resume list and its drop-down filters,
 * the resume preview, interview arrangement, the company centre, the password change and logout,
 * plus paging and failure handling. Helpers bind adapter rows directly to read their text and tap
 * drop-down entries. main() logs in as the company and waits for the first load. Tests change
 * backend state, or make it refuse or drop a path, then act through views or fragment callbacks
 * and use tick until the screen or the backend shows the result.
 */
package com.iflytek.hrm.ui.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.EnterpriseMainActivity;
import com.iflytek.hrm.SplashActivity;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.biz.EnterpriseDeliverResumeService;
import com.iflytek.hrm.biz.PersonalInterviewInviteService;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.enterprise.deliverResume.ArrangeInterviewActivity;
import com.iflytek.hrm.ui.enterprise.deliverResume.DeliverResumeFragment;
import com.iflytek.hrm.ui.enterprise.deliverResume.InterviewActity;
import com.iflytek.hrm.ui.enterprise.deliverResume.NativePlaceDropDownFragment;
import com.iflytek.hrm.ui.enterprise.deliverResume.PreviewInterviewActivity;
import com.iflytek.hrm.ui.enterprise.deliverResume.SexDropDownFragment;
import com.iflytek.hrm.ui.enterprise.person.ApplyAccountActivity;
import com.iflytek.hrm.ui.enterprise.person.EnterpriseSeeDetailsActivity;
import com.iflytek.hrm.ui.user.personal.ChangePasswordActivity;
import com.iflytek.hrm.ui.user.personal.SystemSettingActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.State;

/** The company side (issue 10) from the company login and EnterpriseMainActivity, against the in-process backend. */
public class EnterpriseTest extends AppTest {

	/**
	 * These screens use a custom action bar view, so its buttons, such as btn_actionbar_menu, are
	 * found there and not in the content.
	 */
	private static View bar(Activity a, int id) {
		return a.getActionBar().getCustomView().findViewById(id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static ListView resumes(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.resumeListView)).getRefreshableView();
	}

	/**
	 * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. Unwrapping it makes
	 * index 0 the first data row instead of a header.
	 */
	private static ListAdapter data(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** A fresh, bound view of data row i of the delivered resumes. */
	private static View row(Activity a, int i) {
		// With a null convertView, the adapter inflates and binds a new row, so the text read does
		// not depend on which rows are laid out on screen.
		return data(resumes(a)).getView(i, null, resumes(a));
	}

	private static List<String> names(Activity a) {
		List<String> out = new ArrayList<String>();
		// A hidden list counts as empty, so a stale adapter behind the empty-state view does not
		// look like loaded rows.
		if (resumes(a).isShown()) {
			for (int i = 0; i < data(resumes(a)).getCount(); i++) {
				out.add(text(row(a, i), R.id.tv_realname));
			}
		}
		return out;
	}

	private static void waitNames(Activity a, String... expected) {
		// The comparison includes order, so the expected names are given top row first.
		tick(() -> names(a).equals(Arrays.asList(expected)));
	}

	/**
	 * Kept so a test can pause and resume the company screen to stand in for a return from another
	 * screen.
	 */
	private ActivityController<EnterpriseMainActivity> ctl;

	private EnterpriseMainActivity main() {
		login("company1", "123456", 3);
		ctl = Robolectric.buildActivity(EnterpriseMainActivity.class).setup();
		EnterpriseMainActivity a = ctl.get();
		// Waiting for at least one row means every test starts from the first loaded page.
		tick(() -> !names(a).isEmpty());
		return a;
	}

	/** Taps the row labelled label in one of the four drop-downs (opened by its button). */
	private static void pick(Activity a, int button, int menu, String label) {
		// The button opens the drop-down. Each row is bound fresh and compared on its text1 label,
		// and the tap goes to that bound view, so the row's own click handling must act on it. A
		// label that is not found fails the test.
		a.findViewById(button).performClick();
		ListView lv = (ListView) a.findViewById(menu).findViewById(R.id.leftListView);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (label.equals(((TextView) v.findViewById(android.R.id.text1)).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Checking the target class first gives a clear failure. The activity is then built from
		// the app's own intent, so its extras arrive.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** What a tap on tab i does (Robolectric's TabHost keeps no tab views); waits for the view shown. */
	private static void tab(Activity a, int i, int shown) {
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		// Waiting for a view that only the chosen tab's content has confirms the switch finished.
		tick(() -> a.findViewById(shown) != null);
	}

	// ---- jobs ----

	@Test
	public void companyLoginOpensEnterpriseMainAndNextStartGoesThere() {
		UserMainActivity u = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		// The third tab holds the login pager. Selecting page 1 makes the pager hold two pages,
		// and the loop picks the one whose link reads 申请企业账户 as the company login form.
		tab(u, 2, R.id.actionbar_tabs);
		ViewPager pager = (ViewPager) u.findViewById(R.id.actionbar_tabs);
		pager.setCurrentItem(1);
		tick(() -> pager.getChildCount() == 2);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("申请企业账户".equals(text(pager.getChildAt(i), R.id.tv_fogetpwd))) {
				page = pager.getChildAt(i);
			}
		}
		((EditText) page.findViewById(R.id.et_uname)).setText("company1");
		((EditText) page.findViewById(R.id.et_upwd)).setText("123456");
		page.findViewById(R.id.btn_login).performClick();
		// A successful login finishes the login screen and starts the company main screen.
		tick(u::isFinishing);
		assertEquals("登录成功", latestToast());
		next(u, EnterpriseMainActivity.class);
		// The stored state carries role code 3 and company id 1 from the login reply.
		assertEquals(3, LoginStateUtil.getUserState(u).getRoleCode());
		assertEquals(1, LoginStateUtil.getUserState(u).getCompanyId());

		// With the first-start flag off, the splash decides by the stored login alone.
		RuntimeEnvironment.getApplication().getSharedPreferences("ISFRIST", Context.MODE_PRIVATE).edit()
				.putBoolean("FIRST", false).commit();
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		tick(s::isFinishing);
		assertEquals(EnterpriseMainActivity.class.getName(),
				shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void applyForCompanyAccountAndARepeatShowsItsMessage() {
		ApplyAccountActivity a = Robolectric.buildActivity(ApplyAccountActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_enterprisename)).setText("苏州新华电器有限公司");
		((EditText) a.findViewById(R.id.et_contactname)).setText("周经理");
		((EditText) a.findViewById(R.id.et_contact)).setText("13912345678");
		a.findViewById(R.id.btn_apply_account).performClick();
		tick(a::isFinishing);
		assertEquals("申请成功", latestToast());
		// The backend recorded the application with the contact number typed in.
		assertEquals("13912345678", backend.state().companyApplies.get(0).contactcellphone);

		ApplyAccountActivity again = Robolectric.buildActivity(ApplyAccountActivity.class).setup().get();
		((EditText) again.findViewById(R.id.et_enterprisename)).setText("苏州新华电器有限公司");
		((EditText) again.findViewById(R.id.et_contactname)).setText("周经理");
		((EditText) again.findViewById(R.id.et_contact)).setText("13912345678");
		again.findViewById(R.id.btn_apply_account).performClick();
		// The repeat is refused with the server's own message, and no second record is added.
		tick(() -> "企业已经申请".equals(latestToast()));
		assertEquals(1, backend.state().companyApplies.size());
	}

	@Test
	public void seekersApplicationsShowInDeliveredResumesAndSexFilterNarrows() {
		EnterpriseMainActivity a = main();
		View lisi = row(a, 0);
		assertEquals("电子装配普工", text(lisi, R.id.tv_positionName));
		assertEquals("女", text(lisi, R.id.tv_sex));
		// Row 0 hides its read-status mark and row 1 shows it, matching the read states of the two
		// seeded applications.
		assertEquals(View.INVISIBLE, lisi.findViewById(R.id.tv_readstatus).getVisibility());
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.tv_readstatus).getVisibility());
		// Each sex choice replaces the previous one rather than narrowing further, so switching
		// leaves only the other applicant.
		pick(a, R.id.sexButton, R.id.sexMenu, "女");
		waitNames(a, "李四");
		pick(a, R.id.sexButton, R.id.sexMenu, "男");
		waitNames(a, "张三");
	}

	@Test
	public void openingAnApplicantShowsTheResumeAndMarksItRead() {
		EnterpriseMainActivity a = main();
		// In the ListView's own numbering, which counts the wrapped adapter's header first, data
		// row 0 is at position 1.
		resumes(a).performItemClick(row(a, 0), 1, 0);
		PreviewInterviewActivity p = next(a, PreviewInterviewActivity.class);
		tick(() -> "李四".equals(text(p, R.id.preview_name)));
		assertEquals("13800138001", text(p, R.id.preview_phone));
		// Opening application 103, the first row, sets its read status to 2 on the backend.
		assertEquals(2, backend.state().application(103).readStatus);
	}

	@Test
	public void removedApplicationsAreGone() {
		EnterpriseMainActivity a = main();
		// Ticking the box on a freshly bound row reaches the adapter's selection. The action bar
		// button then deletes the ticked application.
		row(a, 1).findViewById(R.id.applyCheckBox).performClick();
		bar(a, R.id.btn_actionbar_menu).performClick();
		waitNames(a, "李四");
		assertEquals("删除成功", latestToast());
		// The company's deletion is a flag on the application, not a removal from the backend's
		// list.
		assertTrue(backend.state().application(101).deletedByCompany);

		resumes(a).performItemClick(row(a, 0), 1, 0);
		PreviewInterviewActivity p = next(a, PreviewInterviewActivity.class);
		tick(() -> "李四".equals(text(p, R.id.preview_name)));
		// In the preview, the same action bar button deletes the shown application and closes the
		// screen.
		bar(p, R.id.btn_actionbar_menu).performClick();
		tick(p::isFinishing);
		assertEquals("删除成功", latestToast());
		ctl.pause().resume(); // back on the list
		// With both applications gone, the reload shows the empty-resume view instead of the list.
		tick(() -> a.findViewById(R.id.nullResume).isShown());
	}

	/** Sets the editor's picker and confirms it; returns the row's text. */
	private static String editTime(ArrangeInterviewActivity ar, int item, int y, int m, int d, int h, int min) {
		// Tapping the start or end row opens the picker editor, and the action bar button confirms
		// it. The month argument is zero-based, so month 0 appears as 1 in the row, while hours
		// and minutes are padded to two digits.
		ar.findViewById(item).performClick();
		tick(() -> ar.findViewById(R.id.datePicker) != null);
		DatePicker dp = (DatePicker) ar.findViewById(R.id.datePicker);
		dp.updateDate(y, m, d);
		((TimePicker) ar.findViewById(R.id.timePicker)).setCurrentHour(h);
		((TimePicker) ar.findViewById(R.id.timePicker)).setCurrentMinute(min);
		bar(ar, R.id.btn_actionbar_menu).performClick();
		tick(() -> ar.findViewById(R.id.datePicker) == null);
		return text(ar, item == R.id.item_stime ? R.id.tv_stime : R.id.tv_etime);
	}

	@Test
	public void arrangedInterviewIsSentAsShownListedAndInvitesTheSeeker() {
		// Seeds the defaults the arrange screen reads for contact person, phone, address and
		// description, so the test only has to set the two times.
		RuntimeEnvironment.getApplication().getSharedPreferences("interview", 0).edit().putString("contacter", "王经理")
				.putString("contact", "13900000011").putString("address", "中关村大街27号3层")
				.putString("desc", "请带身份证").commit();
		EnterpriseMainActivity a = main();
		row(a, 0).findViewById(R.id.applyCheckBox).performClick();
		a.findViewById(R.id.interview_arranging_imagebutton).performClick();
		ArrangeInterviewActivity ar = next(a, ArrangeInterviewActivity.class);
		assertEquals("2030-1-15 09:30", editTime(ar, R.id.item_stime, 2030, 0, 15, 9, 30));
		assertEquals("2030-1-15 11:00", editTime(ar, R.id.item_etime, 2030, 0, 15, 11, 0));
		// the editor opens again on the date the row shows
		ar.findViewById(R.id.item_stime).performClick();
		tick(() -> ar.findViewById(R.id.datePicker) != null);
		DatePicker dp = (DatePicker) ar.findViewById(R.id.datePicker);
		// Reopening shows the row's date again, with the picker's month back to zero-based.
		assertEquals("2030-0-15", dp.getYear() + "-" + dp.getMonth() + "-" + dp.getDayOfMonth());
		bar(ar, R.id.btn_actionbar_menu).performClick();
		tick(() -> ar.findViewById(R.id.datePicker) == null);
		// The first press closed the editor unchanged; this second press submits the whole
		// arrangement.
		bar(ar, R.id.btn_actionbar_menu).performClick();
		tick(ar::isFinishing);
		assertEquals("提交成功", latestToast());
		// The newest backend interview is the submitted one: it is for application 103 and has
		// exactly the times the rows showed.
		State.Interview sent = backend.state().interviews.get(backend.state().interviews.size() - 1);
		assertEquals(103, sent.applyId);
		assertEquals("2030-1-15 09:30", sent.startTime);
		assertEquals("2030-1-15 11:00", sent.endTime);

		InterviewActity list = Robolectric.buildActivity(InterviewActity.class).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ListView)).getRefreshableView();
		// The company's interview list reaches two entries, with the new one bound first.
		tick(() -> data(lv).getCount() == 2);
		View first = data(lv).getView(0, null, lv);
		assertEquals("李四", text(first, R.id.interview_name));
		assertEquals("2030-1-15 09:30~2030-1-15 11:00", text(first, R.id.interview_time));

		// the company side's service arranges one as well
		UserState hr = LoginStateUtil.getUserState(a);
		final Result[] arranged = new Result[1];
		// Calling the service directly checks the request it builds by itself. Application ids go
		// as a comma-terminated list, here a single id.
		new EnterpriseDeliverResumeService().startArrangeInterview(
				(EnterpriseDeliverResumeService.OnArrangeInterviewListener) r -> arranged[0] = r, hr.getUserId(),
				hr.getToken(), "101,", "", "2030-1-16 09:30", "2030-1-16 11:00", "王经理", "13900000011", "", "中关村大街27号3层");
		waitFor(() -> arranged[0] != null);
		assertEquals(arranged[0].getMessage(), "10001", arranged[0].getCode());
		assertEquals(101, backend.state().interviews.get(backend.state().interviews.size() - 1).applyId);

		// Logging in as the applicant replaces the stored state. The invitations fetched for that
		// user must include the address set for the interview.
		UserState seeker = login("lisi", "123456", 4);
		final Result[] got = new Result[1];
		new PersonalInterviewInviteService(seeker.getUserId(), seeker.getToken(), 0)
				.startService((PersonalInterviewInviteService.onGetInvitationsListener) r -> got[0] = r);
		waitFor(() -> got[0] != null);
		assertTrue(got[0].getContent(), got[0].getContent().contains("中关村大街27号3层"));
	}

	@Test
	public void companyCentreShowsTheCompanyItsDetailsAndSettings() {
		EnterpriseMainActivity a = main();
		tab(a, 1, R.id.rl_baseInfo);
		// The expected texts come from the backend's own record for company 1, so the test follows
		// whatever the seed holds.
		State.Company c = backend.state().company(1);
		tick(() -> c.name.equals(text(a, R.id.tv_enterprisename)));
		assertEquals(c.scale, text(a, R.id.tv_recruitsum));
		bar(a, R.id.btn_actionbar_menu).performClick();
		assertEquals(SystemSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.rl_baseInfo).performClick();
		EnterpriseSeeDetailsActivity d = next(a, EnterpriseSeeDetailsActivity.class);
		tick(() -> c.name.equals(text(d, R.id.tv_enterpriseDetailName)));
		assertEquals(c.contactPhone, text(d, R.id.tv_phone));
		assertEquals(c.cs.name, text(d, R.id.tv_custom_service_name));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_validation).getVisibility());
	}

	@Test
	public void aRefusedCompanyInfoSaysSo() {
		EnterpriseMainActivity a = main();
		// Refusing the company info path before the tab opens makes its first load fail, and the
		// screen reports that as a toast.
		backend.refused = "/api/company/getcompanyinfo";
		tab(a, 1, R.id.rl_baseInfo);
		tick(() -> "企业信息获取失败".equals(latestToast()));
	}

	@Test
	public void companyChangesItsPassword() {
		EnterpriseMainActivity a = main();
		tab(a, 1, R.id.rl_baseInfo);
		a.findViewById(R.id.rl_changePassword).performClick();
		ChangePasswordActivity c = next(a, ChangePasswordActivity.class);
		((EditText) c.findViewById(R.id.et_oldPassword)).setText("123456");
		((EditText) c.findViewById(R.id.et_newPassword)).setText("654321");
		((EditText) c.findViewById(R.id.et_confirmPassword)).setText("654321");
		c.findViewById(R.id.btn_commit).performClick();
		tick(c::isFinishing);
		assertEquals("修改成功", latestToast());
		// The new password is stored on the backend account, not only accepted.
		assertEquals("654321", backend.state().accountByName("company1").pwd);
	}

	@Test
	public void logoutGoesBackToUserMain() {
		EnterpriseMainActivity a = main();
		tab(a, 1, R.id.rl_baseInfo);
		a.findViewById(R.id.rl_loginOut).performClick();
		tick(a::isFinishing);
		assertEquals(UserMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Logout also clears the stored user state, so the next start has no login to restore.
		assertNull(LoginStateUtil.getUserState(a));
	}

	// ---- rules ----

	@Test
	public void nationAgeAndNativePlaceFiltersSendTheCodesTheServerReads() {
		// The first two seeded resumes are edited before login, so the list's first load already
		// sees the nationality and the ID numbers.
		State.Base zhang = backend.state().resume(1, false).base, li = backend.state().resume(2, false).base;
		li.nationality = "回族";
		// Building the ID from this year minus 20 keeps the holder at age 20 whenever the test
		// runs, inside the 18-25 band. Its prefix 11 is 北京市 in the province table, the province
		// the native-place filter later picks for this applicant.
		li.identitycard = "110108" + (Calendar.getInstance().get(Calendar.YEAR) - 20) + "01016540";
		// This ID starts with 32, the code for 江苏省, and its birth year puts the holder far above
		// 25.
		zhang.identitycard = "320505199003071239";
		EnterpriseMainActivity a = main();
		// readButton opens the nationality menu. Choosing 全部 afterwards restores both rows, so
		// each filter can be cleared on its own.
		pick(a, R.id.readButton, R.id.readMenu, "回族");
		waitNames(a, "李四");
		pick(a, R.id.readButton, R.id.readMenu, "全部");
		waitNames(a, "李四", "张三");
		pick(a, R.id.ageButton, R.id.ageMenu, "18-25岁");
		waitNames(a, "李四");
		pick(a, R.id.ageButton, R.id.ageMenu, "全部");
		waitNames(a, "李四", "张三");

		a.findViewById(R.id.native_place_Button).performClick();
		ListView provinces = (ListView) a.findViewById(R.id.native_place_Menu).findViewById(R.id.leftListView);
		ListView cities = (ListView) a.findViewById(R.id.rigthListView);
		// The province list binds four rows, and the city list binds the single city of the
		// preselected province.
		tick(() -> provinces.getChildCount() == 4 && cities.getChildCount() == 1); // 北京市 chosen first
		provinces.getChildAt(2).performClick(); // 江苏省
		tick(() -> cities.getChildCount() == 2);
		// binding the rows again (as scrolling does) keeps the chosen province
		((BaseAdapter) provinces.getAdapter()).notifyDataSetChanged();
		settle();
		// After the rebind and a second of layout, the city list still shows the two cities of the
		// tapped province.
		assertEquals(2, cities.getChildCount());
		assertEquals("苏州市", text(cities.getChildAt(1), android.R.id.text1));
		// This city list has no header, so child 1 is position 1.
		cities.performItemClick(cities.getChildAt(1), 1, 0);
		a.findViewById(R.id.Determine_Btn).performClick();
		// Confirming filters by the chosen city and leaves only the applicant whose ID starts with
		// 32.
		waitNames(a, "张三");
		// the next choice stands alone, also when a city of another province was tapped first
		a.findViewById(R.id.native_place_Button).performClick();
		cities.performItemClick(cities.getChildAt(1), 1, 0); // 苏州市 again, then another province
		provinces.getChildAt(0).performClick(); // 北京市
		// Switching province must drop the city tapped before, so the list shows only the new
		// province's city.
		tick(() -> cities.getChildCount() == 1 && "北京市".equals(text(cities.getChildAt(0), android.R.id.text1)));
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		a.findViewById(R.id.Determine_Btn).performClick();
		// The second confirmation replaces the first filter rather than adding to it.
		waitNames(a, "李四");
	}

	@Test
	public void previewOfAnApplicantWithoutResumeShowsTheServersMessageAndClosesTheDialog() {
		login("company1", "123456", 3);
		// User 3 has no resume. The screen must show the server's message and dismiss its loading
		// dialog.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PreviewInterviewActivity.class)
				.putExtra("resumeUserID", 3).putExtra("applyPositionID", "103").putExtra("mmid", "");
		PreviewInterviewActivity p = Robolectric.buildActivity(PreviewInterviewActivity.class, i).setup().get();
		tick(() -> "该用户还没有填写简历".equals(latestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static int sexMenus(FragmentActivity a) {
		Fragment deliver = a.getSupportFragmentManager().findFragmentByTag("投递简历");
		// Counts sex drop-down fragments in both the activity's manager and the delivered-resume
		// fragment's child manager, skipping any manager whose list is null, so a copy added at
		// either level is caught.
		int n = 0;
		for (FragmentManager fm : new FragmentManager[] { a.getSupportFragmentManager(), deliver.getChildFragmentManager() }) {
			if (fm.getFragments() != null) {
				for (Fragment f : fm.getFragments()) {
					n += f instanceof SexDropDownFragment ? 1 : 0;
				}
			}
		}
		return n;
	}

	@Test
	public void returningToTheTabKeepsOneSetOfDropDownsAndTheFilter() {
		EnterpriseMainActivity a = main();
		pick(a, R.id.sexButton, R.id.sexMenu, "女");
		waitNames(a, "李四");
		// Two round trips to the other tab must neither add drop-down fragments or views nor lose
		// the chosen filter.
		for (int i = 0; i < 2; i++) {
			tab(a, 1, R.id.rl_baseInfo);
			tab(a, 0, R.id.sexMenu);
		}
		assertEquals(1, sexMenus(a));
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.sexMenu)).getChildCount());
		waitNames(a, "李四");
		// the 籍贯 menu lists the provinces once
		ListView provinces = (ListView) a.findViewById(R.id.native_place_Menu).findViewById(R.id.leftListView);
		settle();
		// The province list holds four entries, not a second copy appended on return.
		assertEquals(4, provinces.getAdapter().getCount());
	}

	/** wangwu applies ten times more: twelve rows, two pages. */
	private static void tenMoreApplications() {
		// Adds ten applications, ids 900 to 909, from user 3 for position 3. With the two seeded
		// ones that makes twelve rows, which at ten per page is one full page plus two.
		for (int i = 0; i < 10; i++) {
			State.Application ap = new State.Application();
			ap.applyId = 900 + i;
			ap.userId = 3;
			ap.positionId = 3;
			ap.applyDate = "2024-07-1" + i + " 09:00:00";
			backend.state().applications.add(ap);
		}
	}

	@Test
	public void pullUpAppendsTheNextPageAndAReturnReloadsFromTheFirst() {
		tenMoreApplications();
		EnterpriseMainActivity a = main();
		tick(() -> names(a).size() == 10);
		DeliverResumeFragment f = (DeliverResumeFragment) a.getSupportFragmentManager().findFragmentByTag("投递简历");
		// The fragment's callback is called directly in place of the pull gesture.
		f.onPullUpToRefresh((PullToRefreshListView) a.findViewById(R.id.resumeListView));
		tick(() -> names(a).size() == 12);
		f.onPullUpToRefresh((PullToRefreshListView) a.findViewById(R.id.resumeListView));
		tick(() -> "亲，没有更多的简历了".equals(latestToast()));
		ctl.pause().resume();
		// The reload starts again at page one: ten rows, with one of the added applications on
		// top.
		tick(() -> names(a).size() == 10 && "wangwu".equals(names(a).get(0)));
	}

	@Test
	public void aPresetProvinceIsTheOneChosen() {
		login("company1", "123456", 3);
		// A bare FragmentActivity hosts the fragment, so only its arguments decide the preselected
		// province.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NativePlaceDropDownFragment np = new NativePlaceDropDownFragment();
		Bundle args = new Bundle();
		args.putString("provinceCode", "320000"); // 江苏省
		np.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, np).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView cities = (ListView) host.findViewById(R.id.rigthListView);
		tick(() -> cities.getChildCount() > 0);
		settle();
		assertEquals(2, cities.getChildCount());
		// Two cities for the preset code show that the preset province was chosen instead of the
		// first one.
		assertEquals("苏州市", text(cities.getChildAt(1), android.R.id.text1));
	}

	@Test
	public void aRefusedLoadEndsTheRefreshAndTheNextPullDownShowsTheFirstPageOnce() {
		tenMoreApplications();
		EnterpriseMainActivity a = main();
		tick(() -> names(a).size() == 10);
		DeliverResumeFragment f = (DeliverResumeFragment) a.getSupportFragmentManager().findFragmentByTag("投递简历");
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.resumeListView);
		backend.refused = "/api/position/getapplypositionlist";
		ptr.setRefreshing(false); // a pull-down, as the list's touch handling does it
		f.onPullDownToRefresh(ptr);
		tick(() -> "获取简历列表出错".equals(latestToast()));
		settle();
		// The failed load must still end the refresh indicator.
		assertFalse(ptr.isRefreshing());
		// A pull-up while loads are refused must not leave paging in a state that later doubles
		// rows.
		f.onPullUpToRefresh(ptr);
		settle();
		backend.refused = null;
		f.onPullDownToRefresh(ptr);
		settle();
		// The next pull-down shows the first page once, ten rows rather than an appended copy, and
		// paging then continues to twelve.
		assertEquals(10, names(a).size());
		f.onPullUpToRefresh(ptr);
		tick(() -> names(a).size() == 12);
	}

	@Test
	public void aFailedPullUpOfTheInterviewsAsksForThatPageAgain() {
		// Adds ten company interviews for user 3. With the seeded one there are eleven, one more
		// than the first page holds.
		for (int i = 0; i < 10; i++) {
			State.Interview iv = new State.Interview();
			iv.interviewId = 900 + i;
			iv.userId = 3;
			iv.companyId = 1;
			iv.createTime = "2024-07-1" + i + " 09:00:00";
			backend.state().interviews.add(iv);
		}
		login("company1", "123456", 3);
		InterviewActity list = Robolectric.buildActivity(InterviewActity.class).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ListView)).getRefreshableView();
		tick(() -> data(lv).getCount() == 10);
		// Making the backend drop the interview list path makes the pull-up fail with the retry
		// toast.
		backend.down = "/api/interview/getcompanyinvitationlist";
		// A null view is passed, so the callback is exercised without its argument.
		list.onPullUpToRefresh(null);
		tick(() -> "获取失败,请重试".equals(latestToast()));
		backend.down = null;
		list.onPullUpToRefresh(null);
		// Accepting the no-more toast as well ends the wait at once if the retry skipped a page.
		// The assertion then demands the eleventh row.
		tick(() -> data(lv).getCount() == 11 || "亲,没有更多的面试信息了！".equals(latestToast()));
		assertEquals(11, data(lv).getCount());
	}

	@Test
	public void leavingThePreviewWhileTheResumeLoadsKeepsTheAppRunning() {
		login("company1", "123456", 3);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PreviewInterviewActivity.class)
				.putExtra("resumeUserID", 1).putExtra("applyPositionID", "101").putExtra("mmid", "");
		synchronized (backend) { // the backend answers once the screen is left: by home, then by back
			// The screen is built and left inside the lock, so its resume request can only be
			// answered after pause and stop.
			Robolectric.buildActivity(PreviewInterviewActivity.class, i).setup().pause().stop();
		}
		// Once the late reply is handled, the loading dialog must be closed and the app still
		// running.
		tick(() -> !ShadowDialog.getLatestDialog().isShowing());
		synchronized (backend) {
			ActivityController<PreviewInterviewActivity> back = Robolectric.buildActivity(PreviewInterviewActivity.class, i).setup();
			// Here the screen is finished and destroyed before the reply arrives.
			back.get().finish();
			back.pause().stop().destroy();
		}
		tick(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
