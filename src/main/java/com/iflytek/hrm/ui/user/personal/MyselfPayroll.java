/*
 * Fetches the signed-in user's payroll list once when the screen opens, then shows one month's pay
 * slip as rows of label and amount. onCreate builds the views, puts a PayMonth fragment inside the
 * hidden MonthSetting frame and starts the service. onGetPay stores the parsed list and shows the
 * current month. The menu button toggles the frame. Each paymonthN callback from the fragment
 * looks N-1 months back through Text, searches the stored list for that month and, on a hit,
 * redraws through SetTextview. The fields list, types and flag are state shared by the response
 * handler, the callbacks and the renderer.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.biz.MyselfPayrollService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.MyselfPay;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.ResumeBaseInfo;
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

public class MyselfPayroll extends BaseActivity implements View.OnClickListener,
		PayMonth.OnHpSettingChange, MyselfPayrollService.onGetmyselfpayrollListener {
	private FragmentManager fragmentManager;
	private LinearLayout llContent;// 流水布局
	private TextView MonthTime, YearTime;// 年，月显示
	private TextView Myself_name, Myself_Allpay;// 个人信息，总金额
	private FrameLayout MonthSetting;// 月分设置页面
	private PayMonth settingmonth;// 月分fragment类
	private RelativeLayout WageHead;
	private View CenterLines;
	// MyselfPayrollService 工资查询接口类
	private MyselfPayrollService myselfpayrollService;
	public MyselfPay mPay;// MyselfPayroll Bean类
	/**
	 * Filled by onGetPay and null until the first successful response, which is why every callback
	 * checks for null before searching it.
	 */
	List<MyselfPay> list = null;// 返回的集合类
	List<ResumeBaseInfo> mlist = null;
	/**
	 * Scratch result of the most recent month search; each search sets it to false before looping.
	 */
	boolean flag = false;// 月分判断
	private double AllPay;// 总金额统计
	private int month;// 当前月分
	/**
	 * Holds a month number from 1 to 12 that SetTextview compares with getSalaryMonth, not a
	 * position in list; it starts at 0, which matches no month.
	 */
	private int types;// 当月的下标
	private Button menubtn;// menu按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_single_pay);
		setActionBarTitle(getString(R.string.Myself_pay_title));
		setActionMenuListener(getString(R.string.Month_list), this);
		fragmentManager = getSupportFragmentManager();
		// initView has to run before the service is started, because onGetPay writes to WageHead
		// and llContent.
		initView();
		UserState state = LoginStateUtil.getUserState(MyselfPayroll.this);// 用户信息
		myselfpayrollService = new MyselfPayrollService(state);
		// The response arrives in onGetPay. The progress dialog opened next is dismissed there.
		myselfpayrollService.startService(this);
		ProgressDialogUtil
				.show(MyselfPayroll.this, "正在为您加载数据...");
	}

	private void initView() {
		llContent = (LinearLayout) findViewById(R.id.desc_content);
		Myself_name = (TextView) findViewById(R.id.Myself_name);
		YearTime = (TextView) findViewById(R.id.Year_time);
		MonthTime = (TextView) findViewById(R.id.Month_time);
		MonthSetting = (FrameLayout) findViewById(R.id.Month_pay_btn);
		WageHead = (RelativeLayout) findViewById(R.id.Wage_head);
		menubtn = (Button) findViewById(R.id.btn_actionbar_menu);
		CenterLines = findViewById(R.id.Center_Lines);
		// The month picker starts hidden; only the menu toggle shows it, and every month callback
		// hides it again.
		MonthSetting.setVisibility(View.INVISIBLE);
		initEventSettings();

	}

	private void initEventSettings() {
		// The fragment reports the chosen month back through this activity's paymonthN callbacks.
		settingmonth = new PayMonth();

		settingmonth.setOnHpSettingChange(this);

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.Month_pay_btn, settingmonth);
		ft.commit();
	}

	/*
	 * menu事件触发
	 */
	private void setOwnerListener() {
		// Switches between VISIBLE and INVISIBLE, so the frame keeps its space in the layout while
		// hidden.
		View.OnClickListener ownerListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 * 月分界面的隐藏与显示
				 */
				if (MonthSetting.getVisibility() == View.VISIBLE) {

					MonthSetting.setVisibility(View.INVISIBLE);
				} else {
					MonthSetting.setVisibility(View.VISIBLE);
				}
			}
		};

		// setOnClickListener replaces the button's current listener. The click that reaches
		// onClick therefore only installs the toggle and does not open the picker itself; later
		// clicks on the button run the toggle.
		menubtn.setOnClickListener(ownerListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actionbar_menu:
			setOwnerListener();
			break;
		}

	}

	/*
	 * 当前月分减去要查找的月分
	 */
	private int Text(int i) {
		// Calendar.MONTH is zero-based, hence the +1 to get 1 to 12.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;// 当前月份
		month = month - i;
		// Wraps into the previous year: in March (3) with i = 5 the result is -2, and adding 12
		// gives 10. With current month at least 1 and i from 0 to 11, one addition is enough.
		if (month <= 0) {
			month = month + 12;
		}
		return month;
	}

	/*
	 * 当月
	 */
	@Override
	public void paymonth1() {
		// Every entry is scanned instead of stopping at the first hit; types only receives the
		// month number, so several hits give the same result.
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(0)) {
					types = Text(0);
					flag = true;
				}
			}
		}
		// With no entry for the month the header is removed from the layout, and rows already in
		// llContent from an earlier month stay as they were.
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);

	}

	/*
	 * 对账单明细的字符串是否为数字
	 */
	public static boolean checkNum(String Number) {
		// Accepts only unsigned decimals: "5000" and "12.50" match, while "-3", "1,000", ".5" and
		// an empty string do not.
		String regex = "^\\d+(\\.\\d+)?$";
		return Pattern.matches(regex, Number);
	}

	/*
	 * 通过下标，将月份工资信息设置到指定的TextView
	 */
	@SuppressWarnings("deprecation")
	private void SetTextview(int type) {
		// Clears the rows of the month shown before, so switching months does not stack them.
		llContent.removeAllViews();
		String userName = getIntent().getStringExtra("username");

		Myself_name.setText(userName);

		CenterLines.setBackgroundResource(R.drawable.Gray);
		for (int i = 0; i < list.size(); i++) {

			// Matching is by month only. Entries from different years with the same month are all
			// rendered, and the year and month labels end up showing the last of them.
			if (list.get(i).getSalaryMonth() == type) {

				MonthTime.setText(list.get(i).getSalaryMonth() + "月");
				YearTime.setText(list.get(i).getSalaryYear() + "年");
				String salaryDesc = list.get(i).getSalaryDesc();

				// salaryDesc is read as comma-separated "label:amount" pairs. "基本工资:5000,备注:无"
				// yields one row, since "无" fails checkNum; a pair without a colon is skipped too.
				String[] descPairs = salaryDesc.split(",");
				int ii = 0;

				/*
				 * 动态创建布局和控件
				 */
				for (String tempStr : descPairs) {
					String pair[] = tempStr.split(":");
					if (pair.length > 1&& checkNum(pair[1])) {
						// ii counts only rows actually added, so the gray stripe lands on the 2nd,
						// 4th and later shown rows no matter how many pairs were skipped.
						ii++;
						LinearLayout ll = new LinearLayout(this);
						ll.setPadding(12, 16, 0, 16);
						if (ii % 2 == 0) {
							ll.setBackgroundResource(R.drawable.Gray);
						}

						ll.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llContent.addView(ll, param1);

						TextView textView = new TextView(this);
						// The label column has a fixed width of 300 pixels so the amounts line up
						// in one column.
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
								300, LinearLayout.LayoutParams.WRAP_CONTENT);
						ll.addView(textView, param);

						TextView text = new TextView(this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ll.addView(text, params);

						text.setTextSize(18);
						textView.setTextSize(18);
						text.setText(pair[1]);
						textView.setText(pair[0]);
					}

				}

			}

		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 上月
	 */
	@Override
	public void paymonth2() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(1)) {
					// Last month: in January 1 - 1 = 0, which Text wraps to 12.
					types = Text(1);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 两月前的月份
	 */
	@Override
	public void paymonth3() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(2)) {
					// Two months back: from February the result is 12, from January it is 11.
					types = Text(2);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 三月前的月份
	 */
	@Override
	public void paymonth4() {
		flag = false;
		if (list != null && list.size() != 0) {

			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(3)) {
					types = Text(3);
					flag = true;
				}
			}
		}
		if (flag == false) {
			// This branch uses INVISIBLE where the other callbacks use GONE, so here the header
			// keeps its space in the layout.
			WageHead.setVisibility(View.INVISIBLE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 四月前的月份
	 */
	@Override
	public void paymonth5() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Four months back: from May (5) the result is 1, from March it is 11.
				if (list.get(i).getSalaryMonth() == Text(4)) {
					types = Text(4);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 五月前的月份
	 */
	@Override
	public void paymonth6() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(5)) {
					types = Text(5);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 六月前的月份
	 */
	@Override
	public void paymonth7() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(6)) {
					types = Text(6);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 七月前的月份
	 */
	@Override
	public void paymonth8() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(7)) {
					types = Text(7);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 八月前的月份
	 */
	@Override
	public void paymonth9() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(8)) {
					types = Text(8);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 九月前的月份
	 */
	@Override
	public void paymonth10() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(9)) {
					types = Text(9);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 十月前的月份
	 */
	@Override
	public void paymonth11() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(10)) {
					types = Text(10);
					flag = true;
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	/*
	 * 十一月前的月份
	 */
	@Override
	public void paymonth12() {
		flag = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSalaryMonth() == Text(11)) {
					// Eleven months back: from December (12) the result is 1, from January it is
					// 2.
					types = Text(11);
					flag = true;
					Log.e("XXXX", types + "");
				}
			}
		}
		if (flag == false) {
			WageHead.setVisibility(View.GONE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您本月的工资信息");
		} else {
			SetTextview(types);
			WageHead.setVisibility(View.VISIBLE);
		}
		MonthSetting.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onGetPay(Result result) {
		// Only a non-null result with the success code is parsed. Every other outcome takes the
		// else branch, which also dismisses the progress dialog.
		if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			ProgressDialogUtil.dismiss();
			// The anonymous TypeToken subclass keeps the generic type List<MyselfPay> at runtime,
			// so the content is parsed into MyselfPay objects.
			Type type = new TypeToken<List<MyselfPay>>() {
			}.getType();
			// 解析返回的data
			list = JsonTransmitUtil.getListFromContent(result.getContent(),
					type);
			if (list.size() == 0) {
				WageHead.setVisibility(View.INVISIBLE);
				ToastUtil.showToast(MyselfPayroll.this, "亲,没有您的工资信息");
			} else {
				// 获取当前月分
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;

				if (list != null && list.size() != 0) {
					flag = false;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getSalaryMonth() == month) {

							types = month;
							flag = true;
						}

					}
					// The missing current month only hides the header and shows a toast;
					// SetTextview below still runs.
					if (flag == false) {
						WageHead.setVisibility(View.INVISIBLE);
						ToastUtil.showToast(MyselfPayroll.this, "亲,没有您当前月的工资信息");
					}
					flag = false;
				}
				// When the current month was not found, types keeps its value from before, 0 after
				// onCreate. That matches no month, so this call only clears the rows and sets the
				// name.
				SetTextview(types);

			}
		} else {
			ProgressDialogUtil.dismiss();
			WageHead.setVisibility(View.INVISIBLE);
			ToastUtil.showToast(MyselfPayroll.this, "亲,没有您的工资信息");
		}

	}

}
