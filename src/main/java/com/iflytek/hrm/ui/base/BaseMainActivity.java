/*
 * Abstract home screen that hosts three fragment tabs in a FragmentTabHost and handles results and
 * the back key for them. Subclasses fill the parallel arrays images, classz, lables and tab, then
 * call initActivity after onCreate has found the tab host. getView builds each tab indicator and
 * lets an optional OnAddBadgeViewListener decorate its icon. Tab changes reach
 * MySetOnTabChangedListener only after setOnTabChangedListener is called. Activity results either
 * switch tabs or are forwarded to the job-search fragment, and leaving the screen takes two back
 * presses within two seconds.
 */
package com.iflytek.hrm.ui.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.ui.user.findjob.FindJobFragment;
import com.iflytek.hrm.ui.user.personal.PersonalFragment;
import com.iflytek.huatai.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseMainActivity extends FragmentActivity {
	protected FragmentTabHost mTabHost;
	/**
	 * images, classz, lables and tab are indexed by tab position; initActivity reads indices 0 to
	 * 2, so each needs at least three slots, and tab must already be allocated.
	 */
	protected int[] images;
	protected Class<?> []classz;
	protected String[] lables;
	protected TabSpec []tab;
	/**
	 * Read only while indicators are built, so it must be assigned before initActivity to have any
	 * effect.
	 */
	protected OnAddBadgeViewListener mOnAddBadgeViewListener;
	protected MySetOnTabChangedListener mMySetOnTabChangedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_fragment);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/*
     * Initialize Global Layout Parameters
     */
	public abstract void initLayoutParams();
	
	protected void initActivity(){
		// Must run before any addTab call; onCreate only looks up the view.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < 3; i++) {
			// The label is the tab tag; FragmentTabHost also uses it as the fragment tag, which is
			// how onActivityResult finds the search fragment.
			tab[i] = mTabHost.newTabSpec(lables[i]).setIndicator(getView(i));
			mTabHost.addTab(tab[i], classz[i], null);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tabhost_background_selector);
		
	}
	
	protected void setOnTabChangedListener() {
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The listener field is read on every change, so it may be assigned after this
				// method runs.
				if (mMySetOnTabChangedListener != null) {
					mMySetOnTabChangedListener.mySetOnTabChanged(tabId);
				}
			}
		});
	}
	protected View getView(int i) {
		View v = getLayoutInflater().inflate(R.layout.combine_item, null);
		ImageView img = (ImageView) v.findViewById(R.id.my_image_view);
		img.setBackgroundResource(images[i]);
		if (mOnAddBadgeViewListener != null) {
			mOnAddBadgeViewListener.onAddBadgeView(i, img);
		}
		TextView textView = (TextView) v.findViewById(R.id.my_text_view);
		textView.setText(lables[i]);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		return v;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled login or either of the two other request codes sends the user back to the
		// first tab.
		if (((requestCode == PersonalFragment.LOGIN_RESULT) || (requestCode == 198941)
				|| (requestCode == 330013)) && (resultCode == RESULT_CANCELED)) {
			mTabHost.setCurrentTab(0);
		} else if ((requestCode==PersonalFragment.LOGIN_RESULT) && (resultCode==PersonalFragment.LOGIN_RESULT)) {
			mTabHost.setCurrentTab(2);
		} else if (data != null) { // 从其他Activity返回后 进行相应的操作
			FindJobFragment f = (FindJobFragment) getSupportFragmentManager()
					.findFragmentByTag("搜索职位");
			f.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click(); 
			break;
		}
		return false;
	}
	/**
	 * Static, so the pending-exit flag is shared by every instance; the Timer thread resets it.
	 */
	private static Boolean isExit = false;  
	/**
	 * For example, a press at 0 s shows the toast and arms the flag; a press at 1.5 s finishes the
	 * activity, but a press at 2.5 s finds the flag cleared and only shows the toast again.
	 */
	private void exitBy2Click() {  
	    Timer tExit = null;  
	    if (isExit == false) {  
	        isExit = true; // 准备退出  
	        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
	        tExit = new Timer();  
	        tExit.schedule(new TimerTask() {  
	            @Override  
	            public void run() {  
	                isExit = false; // 取消退出  
	            }  
	        }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务  
	  
	    } else {  
	    	finish();
	    	overridePendingTransition(0, R.anim.push_right_out);
	    }  
	}  
	
	
	public interface MySetOnTabChangedListener {
		public void mySetOnTabChanged(String tagId);
	}
	
	public interface OnAddBadgeViewListener{
		public void onAddBadgeView(int currentTab, View view);
	}
}
