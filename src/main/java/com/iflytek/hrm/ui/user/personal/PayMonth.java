/*
 * Shows twelve buttons labelled with the current month and the eleven months before it, as
 * year-month text. initView labels the buttons when the view is made. onStart makes this fragment
 * their click listener. onClick maps each button id to one method of the OnHpSettingChange
 * callback, which a caller sets through setOnHpSettingChange.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.huatai.R;

import java.util.Calendar;

/**
 * 下拉框的日期设置
 */
public class PayMonth extends Fragment implements View.OnClickListener {

	/**
	 * Button n is labelled n-1 months before the current one, so pay_month_1 is the current month
	 * and pay_month_12 is eleven months back.
	 */
	private Button pay_month_1,   //获取工资时间
	               pay_month_2,
	               pay_month_3,
	               pay_month_4,
	               pay_month_5,
	               pay_month_6,
	               pay_month_7,
	               pay_month_8,
	               pay_month_9,
	               pay_month_10,
	               pay_month_11,
	               pay_month_12;
	private View view;
	/**
	 * Callback for button clicks; onClick calls it without a null check, so it must be set before
	 * any click.
	 */
	private OnHpSettingChange onHpSettingChange;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.pay_drop_down, container,false);
        initView();
		return view;
	}
	//初始化视图
	private void initView(){
		 pay_month_1=(Button) view.findViewById(R.id.pay_month_1);
         pay_month_2=(Button) view.findViewById(R.id.pay_month_2);
         pay_month_3=(Button) view.findViewById(R.id.pay_month_3);
         pay_month_4=(Button) view.findViewById(R.id.pay_month_4);
         pay_month_5=(Button) view.findViewById(R.id.pay_month_5);
         pay_month_6=(Button) view.findViewById(R.id.pay_month_6);
         pay_month_7=(Button) view.findViewById(R.id.pay_month_7);
         pay_month_8=(Button) view.findViewById(R.id.pay_month_8);
         pay_month_9=(Button) view.findViewById(R.id.pay_month_9);
         pay_month_10=(Button) view.findViewById(R.id.pay_month_10);
         pay_month_11=(Button) view.findViewById(R.id.pay_month_11);
         pay_month_12=(Button) view.findViewById(R.id.pay_month_12);
         
         // Text is called with the button's zero-based offset, 0 through 11, so every label is
         // worked out from the clock when the view is built.
         pay_month_1.setText(Text(0));
         pay_month_2.setText(Text(1));
         pay_month_3.setText(Text(2));
         pay_month_4.setText(Text(3));
         pay_month_5.setText(Text(4));
         pay_month_6.setText(Text(5));
         pay_month_7.setText(Text(6));
         pay_month_8.setText(Text(7));
         pay_month_9.setText(Text(8));
         pay_month_10.setText(Text(9));
         pay_month_11.setText(Text(10));
         pay_month_12.setText(Text(11));
         
         
	}
	
	/*
	 * 
	 * 日期设置
	 */  
	private String Text(int i) {
        // Reads the current date in the default time zone on every call, so the twelve labels come
        // from twelve separate clock reads.
        Calendar c = Calendar.getInstance();    
		int myyear = c.get(Calendar.YEAR);
        // Calendar.MONTH runs from 0 to 11, so one is added to get months 1 to 12.
        int mymonth = c.get(Calendar.MONTH)+1;
       //减法得到工资时间段
        mymonth = mymonth-i;
        // Borrows a year when the subtraction reaches zero or below. For example, month 3 with i =
        // 5 gives -2, which becomes month 10 of the previous year. With i at most 11, one borrow
        // is always enough.
        if(mymonth<=0){
        	mymonth = mymonth+12;
        	myyear = myyear-1;
        }
        // The month is not zero-padded, so month 3 gives a single digit after the dash.
        return myyear + "-" + mymonth;
	}
      //事件监听
	@Override
	public void onStart() {
		// Listeners are set again on every start, replacing the same listener each time.
		pay_month_1.setOnClickListener(this);
		pay_month_2.setOnClickListener(this);
		pay_month_3.setOnClickListener(this);
		pay_month_4.setOnClickListener(this);
		pay_month_5.setOnClickListener(this);
		pay_month_6.setOnClickListener(this);
		pay_month_7.setOnClickListener(this);
		pay_month_8.setOnClickListener(this);
		pay_month_9.setOnClickListener(this);
   	    pay_month_10.setOnClickListener(this);
   		pay_month_11.setOnClickListener(this);
   		pay_month_12.setOnClickListener(this);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Each button id calls the callback method with the same number, so paymonth1 answers the
		// current month's button.
		switch(v.getId()){
		case R.id.pay_month_1:
			//回调实现获取工资时间段
			onHpSettingChange.paymonth1();
			break;
		case R.id.pay_month_2:
			onHpSettingChange.paymonth2();
			break;
		case R.id.pay_month_3:
			onHpSettingChange.paymonth3();
			break;
		case R.id.pay_month_4:
			onHpSettingChange.paymonth4();
			break;
		case R.id.pay_month_5:
			onHpSettingChange.paymonth5();
			break;
		case R.id.pay_month_6:
			onHpSettingChange.paymonth6();
			break;
		case R.id.pay_month_7:
			onHpSettingChange.paymonth7();
			break;
		case R.id.pay_month_8:
			onHpSettingChange.paymonth8();
			break;
		case R.id.pay_month_9:
			onHpSettingChange.paymonth9();
			break;
		case R.id.pay_month_10:
			onHpSettingChange.paymonth10();
			break;
		case R.id.pay_month_11:
			onHpSettingChange.paymonth11();
			break;
		case R.id.pay_month_12:
			onHpSettingChange.paymonth12();
			break;
		}

	}
	
	//回调接口
	
	public interface OnHpSettingChange{
		public void paymonth1();
		public void paymonth2();
		public void paymonth3();
		public void paymonth4();
		public void paymonth5();
		public void paymonth6();
		public void paymonth7();
		public void paymonth8();
		public void paymonth9();
		public void paymonth10();
		public void paymonth11();
		public void paymonth12();
	}
	
	/**
	 * Must be called before the user taps a month, because onClick uses this field directly.
	 */
	public void setOnHpSettingChange(OnHpSettingChange onHpSettingChange){
		this.onHpSettingChange=onHpSettingChange;
	}
}
