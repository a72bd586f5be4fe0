/*
 * Lists the user's questions in two tabs, handled and not yet handled, through the base tab
 * activity, and adds an action bar button that opens NewComplaintActivity.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.hrm.ui.base.BaseActionBarTabsActivity;

public class MyComplaintActivity extends BaseActionBarTabsActivity{	
	final private int MYCOMPLAINTACTIVITY_REQUESTCODE = 233;
	
	public MyComplaintActivity() {
		// Tab names, page fragments, title and a true flag go to the base class; the handled tab
		// comes first and the unhandled tab second.
		super("已处理","未处理", new HasProcessFragment(), new NotProcessFragment(),"我的提问",true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarButtonListener("我要提问", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyComplaintActivity.this,NewComplaintActivity.class);
				startActivityForResult(intent,MYCOMPLAINTACTIVITY_REQUESTCODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any return from NewComplaintActivity, whatever its result code, switches to index 1, the
		// second tab.
		switch(requestCode){
		case MYCOMPLAINTACTIVITY_REQUESTCODE:
			setSelectedNavigationItem(1);
			break;
		}
	}
	
}
