/*
 * Shows the guide screens as a swipeable pager of fragments, one page per entry in the
 * GuideImageSrc list. The adapter takes the page count from that list's size and builds each page
 * with GuideFragment.newInstance at that index, so the list and the fragment must agree on
 * indexing.
 */
package com.iflytek.hrm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.iflytek.huatai.R;

/**
 * 引导页：首次启动时显示，最后一页点击后进入主页
 */
public class GuideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		ViewPager viewPager = (ViewPager) findViewById(R.id.my_viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return GuideFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return GuideImageSrc.getInstance().getList().size();
			}
		});
	}
}
