/*
 * Checks the rules the resume editors rely on, mostly below the level of a full user journey. It
 * covers ID-number validation, the checks before saving base info, month counting in the date
 * editors, and screens whose loads are refused or that are recreated mid-load. Backend faults are
 * switched on through backend.refused and backend.down before the screen under test is built. Each
 * test then asserts that the screen stays usable, that the progress dialog is closed, or that
 * nothing was stored.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.click;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.edit;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.menu;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.popupButton;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.set;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.biz.WorklistService;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.Study;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.enterprise.deliverResume.ArrangeInterviewActivity;
import com.iflytek.hrm.ui.enterprise.deliverResume.PreviewInterviewActivity;
import com.iflytek.hrm.utils.IdcardValidator;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The rules the resume jobs rest on: ID numbers, the checks before saving, the date editors, failed
 * loads, screens turned or left while loading.
 */
public class ResumeRulesTest extends AppTest {

	@Test
	public void idNumbersAreCheckedAndGiveBirthdayAndBirthplace() {
		// The check character may be an upper- or lower-case X. The 29 February case passes
		// because 2000 is a leap year.
		assertTrue(IdcardValidator.isValidate18Idcard("11010519491231002X"));
		assertTrue(IdcardValidator.isValidate18Idcard("11010519491231002x"));
		assertTrue(IdcardValidator.isValidate18Idcard("440304200002290014"));
		// The birthday is read from the eight digits that follow the six-digit region prefix.
		assertEquals("1949-12-31", IdcardValidator.getBirthday("11010519491231002X"));
		assertEquals("北京市", IdcardValidator.getBirthplace("11010519491231002X"));
		assertEquals("广东省", IdcardValidator.getBirthplace("440304200002290014"));
		String[] wrong = { "340102199003071233", // check digit
				"440304199902290014", // no 29 February in 1999
				"340102209901011238", // born in the future
				"990102199003071234", // no such province
				"34010219900307123", "3401021990030712345", "34010219900307123A", "", null };
		// Wrong lengths, a letter other than X, the empty string and null must all be refused
		// without throwing.
		for (String id : wrong) {
			assertFalse(id, IdcardValidator.isValidate18Idcard(id));
		}
	}

	@Test
	public void baseInfoSaveShowsTheFirstFailedCheck() {
		login("zhangsan", "123456", 4);
		final CVMainActivity cv = Robolectric.buildActivity(CVMainActivity.class).setup().get();
		waitFor(() -> "张三".equals(text(cv, R.id.tv_name)));
		// Each case names a field by its resource id name, gives a value that breaks one rule, and
		// gives the toast expected for it.
		String[][] cases = { { "tv_name", "", "信息填写不完整，请补充" }, { "tv_phone", "1380013800", "手机号格式错误" },
				{ "tv_IDcard", "110105199003071238", "身份证号码格式错误" }, { "tv_email", "zhangsan@", "邮件格式错误" },
				{ "tv_height", "251", "身高信息有误" }, { "tv_weight", "151", "体重信息有误" } };
		// Each value is restored after its case, so only one field fails at a time and each toast
		// comes from that case's check. getIdentifier resolves the name to its id at run time, so
		// the table can hold plain strings.
		for (String[] c : cases) {
			int id = cv.getResources().getIdentifier(c[0], "id", cv.getPackageName());
			String old = text(cv, id);
			set(cv, id, c[1]);
			menu(cv);
			assertEquals(c[2], latestToast());
			set(cv, id, old);
		}
		assertFalse(cv.isFinishing());
		// None of the refused saves reached the backend.
		assertEquals("张三", backend.state().resume(1, true).base.userName);
	}

	@Test
	public void periodEditorKeepsTheStoredEndAndRefusesAStartAfterIt() {
		login("zhangsan", "123456", 4);
		Study s = new Study();
		s.setId(12);
		s.setSchoolName("北京工业职业技术学院");
		s.setGrade(Study.GRADE_PROFESSION);
		s.setPeriod("2008-9~2011-7");
		// Passing the study as an extra makes the screen edit that entry.
		StudyDetailActivity d = Robolectric
				.buildActivity(StudyDetailActivity.class, new Intent().putExtra("study", s)).setup().get();
		click(d, R.id.item_period);
		DatePicker end = (DatePicker) d.findViewById(R.id.datePicker2);
		assertEquals(2011, end.getYear());
		// The stored end month 7 shows as picker month 6, because DatePicker counts months from 0.
		assertEquals(6, end.getMonth());
		menu(d);
		assertEquals("2008-9~2011-7", text(d, R.id.tv_period));

		// A start after the stored end must be refused, and the end picker keeps its value.
		click(d, R.id.item_period);
		((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(2012, 0, 1);
		menu(d);
		assertEquals("日期不合理,请重新选择", latestToast());
		assertEquals(2011, ((DatePicker) d.findViewById(R.id.datePicker2)).getYear());
	}

	@Test
	public void timeAndDateEditorsCountMonthsFromOne() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.JANUARY, 31, 9, 5);
		// The time fragment takes a Calendar. Its text counts months from 1 and pads minutes to
		// two digits, while getCalendar gives back the 0-based month.
		EditTimeFragment time = new EditTimeFragment(c);
		time.setOnFragmentChangedListener(f -> { });
		// The date fragment takes a 1-based month, so 3 becomes Calendar.MARCH in the picker.
		EditDateFragment date = new EditDateFragment(1990, 3, 7);
		show(host, time);
		assertEquals("2026-1-31 09:05", time.getTime());
		Calendar back = time.getCalendar();
		assertEquals(Calendar.JANUARY, back.get(Calendar.MONTH));
		assertEquals(31, back.get(Calendar.DAY_OF_MONTH));
		show(host, date);
		DatePicker p = (DatePicker) date.getView().findViewById(R.id.datePicker);
		assertEquals(Calendar.MARCH, p.getMonth());
		assertEquals(7, p.getDayOfMonth());
	}

	private static void show(FragmentActivity host, Fragment f) {
		// Replacing into android.R.id.content shows the fragment in the bare host. Idling runs the
		// commit so the fragment's view exists.
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void refusedLoadsCloseTheDialogAndTheScreensStayUsable() {
		login("zhangsan", "123456", 4);
		// The prefix "/api/" is refused here, so each screen's first load fails.
		backend.refused = "/api/";
		for (Class<? extends Activity> c : Arrays.asList(CVMainActivity.class, StudyListActivity.class,
				WorkListActivity.class, EmergencyListActivity.class, PreviewActivity.class)) {
			loadRefused(c);
		}
		RequireMainActivity r = loadRefused(RequireMainActivity.class);
		// The local editors still work after the refused load, so salary and sex can be changed
		// without the backend.
		click(r, R.id.item_salary);
		click(r, R.id.radio_salary_8k);
		menu(r);
		assertEquals("8000-12000元", text(r, R.id.tv_salary));
		PIMainActivity p = loadRefused(PIMainActivity.class);
		click(p, R.id.item_sex);
		popupButton(R.id.btn_2);
		assertEquals("女", text(p, R.id.tv_sex));
		backend.refused = null;
		// A down endpoint is a different failure from a refused one, and the profile screen must
		// handle it too.
		backend.down = "/api/user/getuserinfo";
		loadRefused(PIMainActivity.class);
	}

	private static <T extends Activity> T loadRefused(Class<T> c) {
		// Clearing the toasts first means the wait ends only on a toast from this screen's load.
		ShadowToast.reset();
		T a = Robolectric.buildActivity(c).setup().get();
		waitFor(() -> latestToast() != null);
		// The class name labels the failure, so it names the screen that left its dialog open.
		assertFalse(c.getSimpleName(), ProgressDialogUtil.isShowing());
		return a;
	}

	@Test
	public void previewLeftOrTurnedWhileLoadingKeepsTheAppRunning() {
		login("zhangsan", "123456", 4);
		ActivityController<PreviewActivity> turned;
		synchronized (backend) { // the backend answers once one screen is stopped and one turned
			Robolectric.buildActivity(PreviewActivity.class).setup().pause().stop();
			turned = Robolectric.buildActivity(PreviewActivity.class).setup().recreate();
		}
		for (int i = 0; i < 2; i++) { // then turned again with its entries shown
			final PreviewActivity p = turned.get();
			// Each pass waits for both skill entries before the screen is recreated with them
			// shown.
			waitFor(() -> ((ViewGroup) p.findViewById(R.id.preview_skill_contain)).getChildCount() == 2);
			turned.recreate();
		}
	}

	@Test
	public void editorScreensSurviveTurning() {
		login("zhangsan", "123456", 4);
		for (Class<? extends Activity> c : Arrays.asList(CVMainActivity.class, RequireMainActivity.class,
				SkillDetailActivity.class, EmergencyDetailActivity.class, WorkListActivity.class)) {
			// Each screen is recreated right after setup, and the test only needs no exception to
			// be thrown.
			Robolectric.buildActivity(c).setup().recreate();
		}
		ActivityController<StudyDetailActivity> s = Robolectric.buildActivity(StudyDetailActivity.class).setup();
		click(s.get(), R.id.item_school);
		// The school editor is open when the screen turns. Afterwards, editing the school again
		// must still update the row.
		s.recreate();
		edit(s.get(), R.id.item_school, R.id.et_text, "合肥大学");
		assertEquals("合肥大学", text(s.get(), R.id.tv_school));
		ActivityController<ArrangeInterviewActivity> a = Robolectric.buildActivity(ArrangeInterviewActivity.class).setup();
		click(a.get(), R.id.item_contacter);
		a.recreate();
		// The interview preview belongs to the enterprise screens, so it is opened by an account
		// logged in with role 3.
		login("company1", "123456", 3);
		// The extras give resumeUserID 1, applyPositionID "101" and an empty mmid.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PreviewInterviewActivity.class)
				.putExtra("resumeUserID", 1).putExtra("applyPositionID", "101").putExtra("mmid", "");
		ActivityController<PreviewInterviewActivity> p;
		synchronized (backend) { // turned while loading, then with its entries shown
			p = Robolectric.buildActivity(PreviewInterviewActivity.class, i).setup().recreate();
		}
		waitFor(() -> ((ViewGroup) p.get().findViewById(R.id.preview_skill_contain)).getChildCount() == 2);
		p.recreate();
	}

	@Test
	public void aFailedWorkSaveIsToldToTheListener() {
		UserState u = login("zhangsan", "123456", 4);
		backend.down = "/api/resume/changeworkexp";
		// The array starts with a non-null Result, so the wait ends only once the listener is
		// called with null for the failed save.
		final Result[] told = { new Result() };
		new WorklistService(u, "1", "北京京电设备安装有限公司", "电工", "2011-8-01", "2016-6-01", "4800")
				.startService((WorklistService.onGetWorkListener) r -> told[0] = r);
		waitFor(() -> told[0] == null);
	}
}
