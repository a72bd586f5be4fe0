/*
 * Hosts the enterprise home screen: two fragment tabs built from parallel arrays, plus an optional
 * remote version check whose result comes back through onCompareVersion. initLayoutParams assigns
 * lables, tab, classz and images, and initActivity then reads them by index. The version check
 * runs only when the launching intent carries the doversioncheck extra. It uses the "version"
 * preferences file to decide whether to show an update notice.
 */
package com.iflytek.hrm;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TabHost;

import com.iflytek.hrm.biz.PersonalSystemSettingService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.VersionInfo;
import com.iflytek.hrm.ui.base.BaseMainActivity;
import com.iflytek.hrm.ui.enterprise.deliverResume.DeliverResumeFragment;
import com.iflytek.hrm.ui.enterprise.person.EnterpriseCenterFragment;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.huatai.R;

public class EnterpriseMainActivity extends BaseMainActivity implements PersonalSystemSettingService.onCompareVersionListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initActivity indexes the arrays that initLayoutParams assigns, so the two calls must
		// stay in this order.
		initLayoutParams();
		initActivity();
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		// A missing extra counts as false; the splash screen sets it to true when it opens this
		// activity.
		boolean doversioncheck = getIntent().getBooleanExtra("doversioncheck", false);
		if(doversioncheck)
		{
			PersonalSystemSettingService mPersonalSystemSettingService=new PersonalSystemSettingService();
			// This activity is passed as the listener for the result. If the installed version
			// name can't be read, an empty string is sent.
			mPersonalSystemSettingService.startCompareVersion(this, getVersionName());
		}
		
		}
		
	@Override
	public void initLayoutParams() {
		// The arrays are parallel. Index i gives tab i its label (also used as the tab id), its
		// fragment class and its indicator drawable. Each must hold two entries to match the loop
		// in initActivity.
		lables = new String[]{"\u6295\u9012\u7b80\u5386","\u4f01\u4e1a\u4e2d\u5fc3"};
        tab = new TabHost.TabSpec[2];
        classz =new Class[]{DeliverResumeFragment.class,EnterpriseCenterFragment.class};
        images = new int[]{R.drawable.deliver_resume_selector,R.drawable.enterprise_center_selector};
	}

	@Override
	protected void initActivity() {
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		// The bound 2 is fixed, so adding a tab means growing every array and this limit together.
		for (int i = 0;i<2;i++)
        {
			tab[i]=mTabHost.newTabSpec(lables[i]).setIndicator(getView(i));		
			mTabHost.addTab(tab[i],classz[i], null);		
        }	
		mTabHost.getTabWidget().setDividerDrawable(
				R.drawable.tabhost_background_selector);
	}
	
	  private String getVersionName() {  
	    	PackageManager pm = getPackageManager();  
	        String version = "";  
	        try {  
	      	    // Flags 0 fetches only basic package data; a NameNotFoundException leaves the
	      	    // empty default.
	      	    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);  
	            version = pi.versionName;  
	        } catch (PackageManager.NameNotFoundException e) {  
	           
	        }  
	        return version;  
	    }

	@Override
	public void onCompareVersion(Result result) {
		// A network failure ends here silently, and so does any code other than SUCCESS_CALL.
		if(!TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode()))
		{
			
			
			if(TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL))
			{
				VersionInfo info=JsonTransmitUtil.getObjectFromContent(result.getContent(),VersionInfo.class);
				SharedPreferences sp = getSharedPreferences("version", MODE_PRIVATE);
				String vnmber = null;
				if(sp!=null){
					vnmber = sp.getString("vnumber", "");
				}
				// A stored vnumber that differs from the server's version number saves
				// doversioncheck as true. An empty default also counts as different. Nothing in
				// this method clears the flag.
				if(!TextUtils.equals(vnmber, info.getVersionNumber()))
				{
					SharedPreferences.Editor edit=sp.edit();
					edit.putBoolean("doversioncheck", true);
					edit.commit();
				}
				// With a default of false, the notice appears only when the flag has been saved as
				// true, now or on an earlier check.
				if(sp.getBoolean("doversioncheck", false))
				{
					MMAlert.showUpdateNotice(this, info);
				}
			}
			
		}

	}

		

}
