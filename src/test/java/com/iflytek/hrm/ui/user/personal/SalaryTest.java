/*
 * Exercises the payslip screen reached from the 我 tab and the month-list screen built directly,
 * both against the seeded backend. The payslip has a strip of six month labels that the left and
 * right buttons move. The tests step the strip to a month, then compare the highlighted label and
 * the shown payslip with the backend's data. Month steps are computed from the current calendar
 * month, so the tests hold whichever month they run in.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import backend.State;

public class SalaryTest extends PersonalScreens {

	/**
	 * The six month labels from left to right; chosen scans all of them.
	 */
	private static final int[] STRIP = { R.id.Month_Btn_1, R.id.Month_Btn_2, R.id.Month_Btn_3, R.id.Month_Btn_4,
			R.id.Month_Btn_5, R.id.Month_Btn_6 };

	/** The highlighted month label. */
	private static String chosen(SalaryDetailsActity s) {
		// A label counts as highlighted when its text colour equals this resource. If several
		// match, the last one wins; if none match, the result is null.
		int green = s.getResources().getColor(R.drawable.green);
		String out = null;
		for (int id : STRIP) {
			TextView t = (TextView) s.findViewById(id);
			if (t.getCurrentTextColor() == green) {
				out = t.getText().toString();
			}
		}
		return out;
	}

	/** The label of the month n months before this one. */
	private static String monthsAgo(int n) {
		// Calendar.MONTH counts from 0, and adding 12 keeps the sum positive before % 12. For
		// example, at month index 1 with n = 3: (1 + 12 - 3) % 12 + 1 = 11, giving "11月".
		return (Calendar.getInstance().get(Calendar.MONTH) + 12 - n) % 12 + 1 + "月";
	}

	private static SalaryDetailsActity payslip() {
		final SalaryDetailsActity s = fromMe(R.id.rl_payroll);
		// The assertions wait until the screen's load has set the list field.
		waitFor(() -> s.list != null);
		return s;
	}

	@Test
	public void thePayslipShowsTheSeededMonth() {
		State.Salary seeded = backend.state().salaries.get(0);
		SalaryDetailsActity s = payslip();
		// This is the number of Left clicks from the current month back to the seeded one. For
		// example, in month 2 with seeded month 11: (2 - 11 + 12) % 12 = 3 steps.
		int back = (Calendar.getInstance().get(Calendar.MONTH) + 1 - seeded.salaryMonth + 12) % 12;
		for (int k = 0; k < back; k++) {
			s.findViewById(R.id.Left_Btn).performClick();
		}
		assertEquals(seeded.salaryMonth + "月", chosen(s));
		assertEquals(seeded.salaryMonth + "月", text(s, R.id.Month_time));
		assertEquals(seeded.salaryYear + "年", text(s, R.id.Year_time));
		assertEquals(backend.state().account(1).truename, text(s, R.id.Myself_name));
		LinearLayout rows = (LinearLayout) s.findViewById(R.id.desc_content);
		// Each comma-separated "label:value" entry becomes one row of two TextViews. The row count
		// and the first row are therefore checked against the split.
		String[] first = seeded.salaryDesc.split(",")[0].split(":");
		assertEquals(seeded.salaryDesc.split(",").length, rows.getChildCount());
		LinearLayout row = (LinearLayout) rows.getChildAt(0);
		assertEquals(first[0], ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals(first[1], ((TextView) row.getChildAt(1)).getText().toString());

		// June has no payslip: stepping there from the seeded month shows none
		int june = (Calendar.getInstance().get(Calendar.MONTH) + 1 - 6 + 12) % 12;
		// k counts steps back from the current month. Left moves further back while k is below
		// june, and Right moves forward while k is above it.
		for (int k = back; k != june; k += k < june ? 1 : -1) {
			s.findViewById(k < june ? R.id.Left_Btn : R.id.Right_Btn).performClick();
		}
		assertEquals("6月", chosen(s));
		assertEquals(0, rows.getChildCount());
		assertEquals("", text(s, R.id.Year_time));
		assertEquals("", text(s, R.id.Month_time));
		assertEquals(backend.state().account(1).truename, text(s, R.id.Myself_name));
	}

	@Test
	public void theMonthListScreenShowsThisMonthsPayslipAndEndsARefusedLoad() {
		State.Salary now = new State.Salary(); // served first, before the seeded months
		now.userId = 1;
		now.salaryYear = Calendar.getInstance().get(Calendar.YEAR);
		now.salaryMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		now.salaryDesc = "基本工资:3000";
		backend.state().salaries.add(now);
		login("zhangsan", "123456", 4);
		final MyselfPayroll p = Robolectric.buildActivity(MyselfPayroll.class).setup().get();
		waitFor(() -> p.list != null);
		assertEquals(View.VISIBLE, p.findViewById(R.id.Wage_head).getVisibility());
		assertEquals(now.salaryMonth + "月", text(p, R.id.Month_time));

		// Refusing the salary path makes the second screen's load fail. It must then toast and
		// close its progress dialog.
		backend.refused = "/api/message/salary";
		Robolectric.buildActivity(MyselfPayroll.class).setup();
		waitFor(() -> "亲,没有您的工资信息".equals(latestToast()));
		assertFalse(ProgressDialogUtil.isShowing());
	}

	@Test
	public void theMonthStripStopsAtTheCurrentMonthAndAYearBack() {
		SalaryDetailsActity s = payslip();
		assertEquals(monthsAgo(0), chosen(s));
		// Right at the current month does nothing, because the strip never moves past this month.
		s.findViewById(R.id.Right_Btn).performClick();
		assertEquals(monthsAgo(0), chosen(s));
		s.findViewById(R.id.Left_Btn).performClick();
		assertEquals(monthsAgo(1), chosen(s));
		// Twelve clicks from one month back would go beyond the limit, so the strip stops at
		// eleven months back.
		for (int k = 0; k < 12; k++) {
			s.findViewById(R.id.Left_Btn).performClick();
		}
		assertEquals(monthsAgo(11), chosen(s));
		assertEquals(monthsAgo(11), text(s, R.id.Month_Btn_1));
		assertEquals(monthsAgo(6), text(s, R.id.Month_Btn_6));
		for (int k = 0; k < 5; k++) {
			s.findViewById(R.id.Right_Btn).performClick();
		}
		assertEquals(monthsAgo(6), chosen(s));
		// While the strip shows eleven to six months back, five Right clicks only move the
		// highlight inside it. The next click shows the following page, five months back to now,
		// with five months back highlighted.
		s.findViewById(R.id.Right_Btn).performClick();
		assertEquals(monthsAgo(5), chosen(s));
		assertEquals(monthsAgo(0), text(s, R.id.Month_Btn_6));
	}
}
