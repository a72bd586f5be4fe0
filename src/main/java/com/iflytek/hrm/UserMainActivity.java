/*
 * Hosts the job-seeker home screen: three fragment tabs, with a badge on the third tab showing the
 * total of counts from three remote calls. After Baidu map initialisation and tab setup, it may
 * start a version comparison when the doversioncheck extra is set. For a logged-in user it also
 * starts PersonalCenterService and MymessageService, which call back onGetInviteCount,
 * onGetPackeageCount and onGetcount. Each callback adds its count to mMsgCount and shows the new
 * sum. The Time entry in the saveTime preferences is passed to MymessageService.
 */
package com.iflytek.hrm;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.hrm.biz.MymessageService;
import com.iflytek.hrm.biz.PersonalCenterService;
import com.iflytek.hrm.biz.PersonalSystemSettingService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.entity.VersionInfo;
import com.iflytek.hrm.ui.base.BaseMainActivity;
import com.iflytek.hrm.ui.user.aroundEnterprise.AroundEnterpriseFragment;
import com.iflytek.hrm.ui.user.findjob.FindJobFragment;
import com.iflytek.hrm.ui.user.personal.PersonalFragment;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.huatai.R;
import com.jauker.widget.BadgeView;

public class UserMainActivity extends BaseMainActivity implements PersonalSystemSettingService.onCompareVersionListener, PersonalCenterService.onGetInviteCountListener,PersonalCenterService.onGetPackeageCountListner,MymessageService.onGetmymessagecount {
	private PersonalCenterService mPersonalCenterService;
	private MymessageService mymessageservice;
	private BadgeView mBadgeView;
	/**
	 * Running total across the three count callbacks. Nothing in this class resets it; switching
	 * to the third tab only sets the displayed badge to 0.
	 */
	private int mMsgCount;
	private static String TAG="UserMainActivity";
	private SharedPreferences sp=null;
	/**
	 * Name of the preferences file whose Time entry is passed to MymessageService; an empty value
	 * means nothing was saved.
	 */
	private String FILE="saveTime";
    private String Time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Baidu map SDK is initialised with the application context before super.onCreate and
		// before the tabs are built.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		mPersonalCenterService = new PersonalCenterService();
		
		UserState state = LoginStateUtil.getUserState(this);

		// initLayoutParams supplies the tab arrays and both listeners, so it runs before
		// initActivity and before setOnTabChangedListener.
		initLayoutParams();
		initActivity();
		
		setOnTabChangedListener(); 

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    sp=getSharedPreferences(FILE,MODE_PRIVATE);
	    Time=sp.getString("Time", "");
		boolean doversioncheck = getIntent().getBooleanExtra("doversioncheck", false);
		if(doversioncheck)
		{
			PersonalSystemSettingService mPersonalSystemSettingService=new PersonalSystemSettingService();
			mPersonalSystemSettingService.startCompareVersion(this, getVersionName());
		}
			
		// Without a stored login state, no count requests are made.
		if (state!=null) {
			mPersonalCenterService.startService(this, state.getUserId(),state.getToken());
				// When no Time is saved, MymessageService is given a fixed early timestamp
				// literal; otherwise it gets the saved value.
				if(Time.equals(""))
				{
					String tempdt="1900-01-01 00:00:00";
					mymessageservice = new MymessageService(state,tempdt);
					mymessageservice.startService(this);
				}
		    else {
					mymessageservice = new MymessageService(state,Time);
					mymessageservice.startService(this);
				}
		}
	}
	
	@Override
	public void initLayoutParams() {
		// The arrays are parallel. Index i gives tab i its label (also its tab id), its fragment
		// class and its drawable. Index 2 is the tab that carries the badge.
		lables = new String[] {"\u5468\u8fb9\u4f01\u4e1a","\u641c\u7d22\u804c\u4f4d","\u6211" };
		tab = new TabHost.TabSpec[3];
		classz = new Class[] { AroundEnterpriseFragment.class,FindJobFragment.class, PersonalFragment.class };
		images = new int[] { R.drawable.map_selector,R.drawable.findjob_selector, R.drawable.personal_selector };
		mOnAddBadgeViewListener = new OnAddBadgeViewListener() {

			@Override
			public void onAddBadgeView(int index, View view) {
				switch (index) {
				// The badge attaches only to the third tab's indicator view, at its bottom-right
				// corner. mBadgeView remains null until this runs.
				case 2:
					mBadgeView = new BadgeView(UserMainActivity.this);
					mBadgeView.setBadgeGravity(Gravity.BOTTOM | Gravity.RIGHT);
					mBadgeView.setTargetView(view);
					break;

				default:
					break;
				}

			}
		};
		mMySetOnTabChangedListener = new MySetOnTabChangedListener() {

			@Override
			public void mySetOnTabChanged(String tabId) {
				// This literal equals lables[2], so switching to the third tab sets the displayed
				// count to 0.
				if ("\u6211".equals(tabId))
					mBadgeView.setBadgeCount(0);
			}
		};
	}
	    
	/**
	 * Same lookup as in EnterpriseMainActivity: it returns an empty string if the package info
	 * can't be read.
	 */
	private String getVersionName() {  
    	PackageManager pm = getPackageManager();  
        String version = "";  
        try {  
      	    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);  
            version = pi.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
           
        }  
        return version;  
    }

	@Override
	public void onCompareVersion(Result result) {
		// Network failures and non-success codes end here without showing any notice.
		if(!TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode()))
		{
			
			
			if(TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL))
			{
				VersionInfo info=JsonTransmitUtil.getObjectFromContent(result.getContent(),VersionInfo.class);
				SharedPreferences sp = getSharedPreferences("version", MODE_PRIVATE);
				String vnmber =null;
				if(sp!=null){
					vnmber = sp.getString("vnumber", "");
				}
				// A stored vnumber that differs from the server's, including the empty default,
				// saves doversioncheck as true.
				if(!TextUtils.equals(vnmber, info.getVersionNumber()))
				{
					SharedPreferences.Editor edit=sp.edit();
					edit.putBoolean("doversioncheck", true);
					edit.commit();
				}
				// Unlike in EnterpriseMainActivity, the default here is true, so the notice also
				// shows whenever the flag has never been saved.
				if(sp.getBoolean("doversioncheck", true))
				{
					MMAlert.showUpdateNotice(this, info);
				}
				
			}
			
		}

	}
	
	
	
	@Override
	public void onGetInviteCount(Result result) {
		// Each success adds the returned count to the shared total. For example, 2 invites, then 3
		// packages, then 1 message shows 2, then 5, then 6. A failure leaves both the total and
		// the badge unchanged.
		if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			int count = JsonTransmitUtil.getObjectFromContent(result.getContent(),Integer.class);
			mMsgCount+=count;
			mBadgeView.setBadgeCount(mMsgCount);
		}
	}


		@Override
		public void onGetPackeageCount(Result result) {
			// Uses the same accumulation as onGetInviteCount, this time for the package count.
			if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
				int count = JsonTransmitUtil.getObjectFromContent(result.getContent(),Integer.class);
				mMsgCount+=count;
				mBadgeView.setBadgeCount(mMsgCount);
			}
		}
		
		@Override
		public void onGetcount(Result result) {
			// Adds the count from MymessageService to the same running total.
			if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
				int count = JsonTransmitUtil.getObjectFromContent(result.getContent(),Integer.class);
				mMsgCount+=count;
				mBadgeView.setBadgeCount(mMsgCount);
			}
		}

}
