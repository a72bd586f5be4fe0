/*
 * Shows one employee's salary breakdown for a month chosen from a twelve-month window that ends at
 * the current month. onCreate lays out the view, which also raises a loading dialog, then labels
 * six month buttons and starts a MyselfPayrollService request. onGetPay stores the returned
 * records in list and draws the selected month. The field count (1 to 12) is the shared selection:
 * the arrow buttons change it, month(count) turns it into a month number, TextColor highlights the
 * matching button and SetTextview rebuilds the detail panel. Selections 1 to 6 and 7 to 12 share
 * the six buttons as two pages.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.biz.MyselfPayrollService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.MyselfPay;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class SalaryDetailsActity extends BaseActivity implements View.OnClickListener, MyselfPayrollService.onGetmyselfpayrollListener {
	private ImageView Left_Btn, Right_Btn;
	private TextView Myself_name;
	private TextView Month_Btn_1, Month_Btn_2, Month_Btn_3, Month_Btn_4,
			Month_Btn_5, Month_Btn_6;
	private View CenterLines;
	/**
	 * Selected month, from 1 for the current month up to 12 for eleven months back; Left_Btn
	 * raises it, Right_Btn lowers it, and both keep it within 1..12.
	 */
	private int count = 1;
	private LinearLayout llContent;
	private MyselfPayrollService myselfpayrollService;
	private boolean flags;
	public MyselfPay mPay;
	private TextView YearTime,MonthTime;
	/**
	 * Salary records from the last successful response; it stays null until onGetPay runs, and the
	 * onClick redraws check for null or empty before using it.
	 */
	List<MyselfPay> list=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_details);
		setActionBarTitle(getString(R.string.Myself_pay_title));
		initView();
		initData();

	}

	/**
	 * Labels run from oldest on Month_Btn_1 to current on Month_Btn_6, and the current month
	 * starts highlighted to match count = 1. The payroll request is built from the stored login
	 * state and answers through onGetPay.
	 */
	private void initData() {
		Month_Btn_1.setText(Text(5));
		Month_Btn_2.setText(Text(4));
		Month_Btn_3.setText(Text(3));
		Month_Btn_4.setText(Text(2));
		Month_Btn_5.setText(Text(1));
		Month_Btn_6.setText(Text(0));
		Month_Btn_6.setTextColor(getResources().getColor(R.drawable.green));
		UserState state = LoginStateUtil.getUserState(SalaryDetailsActity.this);
		myselfpayrollService = new MyselfPayrollService(state);
		myselfpayrollService.startService(this);

	}

	private void initView() {
		Left_Btn = (ImageView) findViewById(R.id.Left_Btn);
		Right_Btn = (ImageView) findViewById(R.id.Right_Btn);
		CenterLines = findViewById(R.id.Center_Lines);
		Month_Btn_1 = (TextView) findViewById(R.id.Month_Btn_1);
		Month_Btn_2 = (TextView) findViewById(R.id.Month_Btn_2);
		Month_Btn_3 = (TextView) findViewById(R.id.Month_Btn_3);
		Month_Btn_4 = (TextView) findViewById(R.id.Month_Btn_4);
		Month_Btn_5 = (TextView) findViewById(R.id.Month_Btn_5);
		Month_Btn_6 = (TextView) findViewById(R.id.Month_Btn_6);

		llContent = (LinearLayout) findViewById(R.id.desc_content);
		Myself_name = (TextView) findViewById(R.id.Myself_name);
		YearTime = (TextView)findViewById(R.id.Year_time);
		MonthTime = (TextView)findViewById(R.id.Month_time);
		
		// Shown here so that it is up before initData starts the request; onGetPay dismisses it.
		ProgressDialogUtil.show(this, "正在为您加载数据...");

	}

	/**
	 * Returns the label for the month r months before the current one, wrapping past January: in
	 * February (mm = 2), r = 5 gives -3, then 12 - 3 = 9, so "9月". This holds for r from 0 to 11,
	 * and the year is not part of the label.
	 */
	private String Text(int r) {
		Calendar mCalendar = Calendar.getInstance();
		int mm = mCalendar.get(Calendar.MONTH) + 1;
		int month = mm - r;
		if (month <= 0) {
			month = 12 + month;

		}
		System.out.println(month + "月");
		return month + "月";
	}

	/**
	 * Highlights one button green and the rest black according to count: 1 to 6 map to Month_Btn_6
	 * down to Month_Btn_1, and 7 to 12 repeat that order on the older page, so count 8 highlights
	 * Month_Btn_5.
	 */
	private void TextColor() {
		if (count == 1) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 2) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 3) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 4) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 5) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 6) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.green));
		} else if (count == 7) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 8) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 9) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 10) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 11) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.green));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.black));
		} else if (count == 12) {
			Month_Btn_6.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_5.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_4.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_3.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_2.setTextColor(getResources().getColor(R.drawable.black));
			Month_Btn_1.setTextColor(getResources().getColor(R.drawable.green));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are attached in onStart, so the arrows do nothing until the activity has
		// started, and they are reattached on each restart.
		Left_Btn.setOnClickListener(this);
		Right_Btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Left_Btn:

			// Left_Btn goes one month further back, up to count 12; at 12 nothing changes, but the
			// colours are applied again.
			if (count <= 11) {
				count++;
				// The page is chosen from the new count: up to 6 shows the recent labels
				// (Text(0)..Text(5)), and above 6 shows the older ones (Text(6)..Text(11)).
				if (count <= 6) {
					flags = false;
					Month_Btn_1.setText(Text(5));
					Month_Btn_2.setText(Text(4));
					Month_Btn_3.setText(Text(3));
					Month_Btn_4.setText(Text(2));
					Month_Btn_5.setText(Text(1));
					Month_Btn_6.setText(Text(0));
					if (list != null && list.size() > 0) {
						// Redrawn for every month, so a month without a record shows an empty
						// panel rather than the month shown before. Records are matched on month
						// number only.
						SetTextview();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getSalaryMonth() == month(count)) {
								flags = true;

							}
						}
						flags = false;
					}
				} else {

					Month_Btn_1.setText(Text(11));
					Month_Btn_2.setText(Text(10));
					Month_Btn_3.setText(Text(9));
					Month_Btn_4.setText(Text(8));
					Month_Btn_5.setText(Text(7));
					Month_Btn_6.setText(Text(6));
					if (list != null && list.size() > 0) {
						flags = false;
						SetTextview();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getSalaryMonth() == month(count)) {
								flags = true;
							}
						}

						flags = false;

					}
				}
			}
			TextColor();
			break;
		case R.id.Right_Btn:
			// Right_Btn moves one month toward the present and stops at count 1; count < 7 chooses
			// the recent page, mirroring the Left_Btn branch.
			if (count > 1) {
				count--;
				if (count < 7) {
					Month_Btn_1.setText(Text(5));
					Month_Btn_2.setText(Text(4));
					Month_Btn_3.setText(Text(3));
					Month_Btn_4.setText(Text(2));
					Month_Btn_5.setText(Text(1));
					Month_Btn_6.setText(Text(0));
					if (list != null && list.size() > 0 ) {
						SetTextview();
						for (int i = 0; i < list.size(); i++) {
							flags = false;
							if (list.get(i).getSalaryMonth() == month(count)) {

								flags = true;
							} 
						}
						flags = false;
						
					} 
				} else {
					Month_Btn_1.setText(Text(11));
					Month_Btn_2.setText(Text(10));
					Month_Btn_3.setText(Text(9));
					Month_Btn_4.setText(Text(8));
					Month_Btn_5.setText(Text(7));
					Month_Btn_6.setText(Text(6));
					if (list != null && list.size() > 0) {
						flags = false;
						SetTextview();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getSalaryMonth() == month(count)) {
								flags = true;
							} 
						}
						flags = false;
					} 
				}
			}
			TextColor();
			break;
		}
	}

	/**
	 * Accepts only unsigned digits with an optional fractional part: "12" and "12.5" match, while
	 * "12.", ".5" and "-3" do not, because Pattern.matches requires the whole string to match.
	 */
	public static boolean checkNum(String Number) {
		String regex = "^\\d+(\\.\\d+)?$";
		return Pattern.matches(regex, Number);
	}

	/**
	 * Turns a selection into a month number count - 1 months before now, with the same wrap as
	 * Text: in March (mm = 3), count 8 gives 3 - 7 = -4, then 8, which is also the label on
	 * Month_Btn_5 on the older page.
	 */
	private int month(int count) {
		Calendar mCalendar = Calendar.getInstance();
		int mm = mCalendar.get(Calendar.MONTH) + 1;
		int month = mm - (count - 1);
		if (month <= 0) {
			month = 12 + month;

		}
		System.out.println(month + "月");
		return month;
	}

	/**
	 * Rebuilds the detail panel for month(count). It first clears the previous rows and the year
	 * and month labels, so a month with no record shows empty, then draws each record whose month
	 * matches. It requires list to be non-null.
	 */
	private void SetTextview() {
		llContent.removeAllViews();
		String username = getIntent().getStringExtra("username");
		Myself_name.setText(username);
		YearTime.setText("");
		MonthTime.setText("");
		CenterLines.setBackgroundResource(R.drawable.Gray);
		
		for (int i = 0; i < list.size(); i++) {
			// month(count) here reads the field count; the local count declared below only numbers
			// the rows within a record.
			if (list.get(i).getSalaryMonth() == month(count)) {
				MonthTime.setText(list.get(i).getSalaryMonth()+"月");
				YearTime.setText(list.get(i).getSalaryYear()+"年");
				

				String content = list.get(i).getSalaryDesc();
				
				// salaryDesc is read as comma-separated label:value pairs. A piece without a colon
				// is skipped, and anything after a second colon is dropped, so "a:b:c" shows a and
				// b.
				String[] descPairs = content.split(",");
				 // Counts the drawn rows so that every second one gets the gray background: for
				 // "Base:5000,Bonus:800" the Bonus row is shaded.
				 int count=0;
				for(String temp:descPairs){
					String pair[]=temp.split(":");
					if(pair.length>1){
						count++;
						LinearLayout ll = new LinearLayout(SalaryDetailsActity.this);
						ll.setPadding(12, 16, 0, 16);   //设置内部的空白
						if(count%2==0){
							ll.setBackgroundResource(R.drawable.Gray);
						}
						ll.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llContent.addView(ll, params);
						
						
				
						TextView tv = new TextView(SalaryDetailsActity.this);
						// The label column has a fixed width of 300 pixels so that values line up
						// across rows; the value takes its natural width.
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT);
						ll.addView(tv, params1);
						TextView tv1 = new TextView(SalaryDetailsActity.this);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ll.addView(tv1, params2);
						tv1.setTextSize(18);
						tv.setTextSize(18);
						tv1.setText(pair[1]);
						tv.setText(pair[0]);
						
					}

				}
			}

		}
	}
	/**
	 * Handles the payroll response, and the dialog is dismissed in both branches. The content is
	 * parsed with a Gson TypeToken because a List's element type cannot be passed as a plain
	 * class. The panel is drawn for whatever month count selects when the response arrives, and a
	 * non-success code or an empty list shows the same toast.
	 */
	@Override
	public void onGetPay(Result result) {
		if(TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)){
			ProgressDialogUtil.dismiss();
			Type type=new TypeToken<List<MyselfPay>>(){}.getType();
			list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
			if(list.size()==0){
				ToastUtil.showToast(this, "亲,没有您的工资信息");
			}else if(list.size()>0){
				SetTextview();
			}
		}else{
			ProgressDialogUtil.dismiss();
			ToastUtil.showToast(this, "亲,没有您的工资信息");
		}
		
	}

}
