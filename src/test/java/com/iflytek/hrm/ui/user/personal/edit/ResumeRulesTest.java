package com.iflytek.hrm.ui.user.personal.edit;

import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.click;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.menu;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.set;
import static com.iflytek.hrm.ui.user.personal.edit.ResumeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.entity.Study;
import com.iflytek.hrm.utils.IdcardValidator;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The rules the resume jobs rest on: ID numbers, the checks before saving, the date editors. */
public class ResumeRulesTest extends AppTest {

	@Test
	public void idNumbersAreCheckedAndGiveBirthdayAndBirthplace() {
		assertTrue(IdcardValidator.isValidate18Idcard("11010519491231002X"));
		assertTrue(IdcardValidator.isValidate18Idcard("11010519491231002x"));
		assertTrue(IdcardValidator.isValidate18Idcard("440304200002290014"));
		assertEquals("1949-12-31", IdcardValidator.getBirthday("11010519491231002X"));
		assertEquals("北京市", IdcardValidator.getBirthplace("11010519491231002X"));
		assertEquals("广东省", IdcardValidator.getBirthplace("440304200002290014"));
		String[] wrong = { "340102199003071233", // check digit
				"440304199902290014", // no 29 February in 1999
				"340102209901011238", // born in the future
				"990102199003071234", // no such province
				"34010219900307123", "3401021990030712345", "34010219900307123A", "", null };
		for (String id : wrong) {
			assertFalse(id, IdcardValidator.isValidate18Idcard(id));
		}
	}

	@Test
	public void baseInfoSaveShowsTheFirstFailedCheck() {
		login("zhangsan", "123456", 4);
		final CVMainActivity cv = Robolectric.buildActivity(CVMainActivity.class).setup().get();
		waitFor(() -> "张三".equals(text(cv, R.id.tv_name)));
		String[][] cases = { { "tv_name", "", "信息填写不完整，请补充" }, { "tv_phone", "1380013800", "手机号格式错误" },
				{ "tv_IDcard", "110105199003071238", "身份证号码格式错误" }, { "tv_email", "zhangsan@", "邮件格式错误" },
				{ "tv_height", "251", "身高信息有误" }, { "tv_weight", "151", "体重信息有误" } };
		for (String[] c : cases) {
			int id = cv.getResources().getIdentifier(c[0], "id", cv.getPackageName());
			String old = text(cv, id);
			set(cv, id, c[1]);
			menu(cv);
			assertEquals(c[2], latestToast());
			set(cv, id, old);
		}
		assertFalse(cv.isFinishing());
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
		StudyDetailActivity d = Robolectric
				.buildActivity(StudyDetailActivity.class, new Intent().putExtra("study", s)).setup().get();
		click(d, R.id.item_period);
		DatePicker end = (DatePicker) d.findViewById(R.id.datePicker2);
		assertEquals(2011, end.getYear());
		assertEquals(6, end.getMonth());
		menu(d);
		assertEquals("2008-9~2011-7", text(d, R.id.tv_period));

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
		EditTimeFragment time = new EditTimeFragment(c);
		time.setOnFragmentChangedListener(f -> { });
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
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
		ShadowLooper.idleMainLooper();
	}
}
