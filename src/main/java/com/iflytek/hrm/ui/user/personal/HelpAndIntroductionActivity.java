/*
 * Shows a help screen of three full-size guide images that the user swipes through in a ViewPager.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class HelpAndIntroductionActivity extends BaseActivity
{
	private ViewPager viewPager;
	/**
	 * Holds the views for the pages. The adapter counts pages from this list and adds and removes
	 * its views, so the list must be filled before setAdapter.
	 */
	private List<ImageView> viewList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		setActionBarTitle("帮助说明");
		setActionMenuEnable(false);
		viewList=new ArrayList<ImageView>();
		ImageView img1=new ImageView(this);
		img1.setBackgroundResource(R.drawable.guide_1);
		ImageView img2=new ImageView(this);
		img2.setBackgroundResource(R.drawable.guide_2);
		ImageView img3=new ImageView(this);
		img3.setBackgroundResource(R.drawable.guide_4);
		viewList.add(img1);
		viewList.add(img2);
		viewList.add(img3);
		
		viewPager=(ViewPager) findViewById(R.id.my_viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Comparing by identity works as the key test because instantiateItem returns the
				// same view it adds.
				return arg0==arg1;
			}
			@Override
			public int getCount() {
				return viewList.size();
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing only detaches the view. It stays in viewList, so it can be added again
				// when the user swipes back to that page.
				container.removeView(viewList.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
			
				container.addView(viewList.get(position));
				return viewList.get(position);
			}
		});
	}
	 
}
