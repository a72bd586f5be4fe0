/*
 * Full-screen image viewer that pages left and right through the image URLs passed in the intent's
 * imageList, starting at itemIndex. Each page is a SpaceImageDetailFragment built on demand by a
 * FragmentStatePagerAdapter. The back key closes it with the same fade-out that tapping an image
 * uses.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.iflytek.huatai.R;

import java.util.List;

/**
 * @类名 SpaceImageGuideActivity
 * @描述 提供左右滑动图片的界面。即，点击图片界面的图片，的大图界面。可以左右滑动，看其他的图片。
 */
public class SpaceImageGuideActivity extends FragmentActivity{

	/**
	 * Index of the currently selected page, updated by the page-change listener.
	 */
	private int pageCount = 0;

	private ViewPager viewPager;

	/* 接受的图片地址列表 */
	private List<String> list;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		viewPager = (ViewPager) findViewById(R.id.my_viewpager);
		// 下面就是获取传过来的数据 通过intent获取
		// 得到要加载的图片地址列表
		list = getIntent().getStringArrayListExtra("imageList");
		// 点击的第几个图片
		int index = getIntent().getIntExtra("itemIndex", 0);
		FragmentManager fragmentManager = getSupportFragmentManager();
		 // The state adapter builds a fragment from the URL at each index when needed; getCount
		 // reads list.size(), so the intent must carry imageList.
		 viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
	            @Override
	            public Fragment getItem(int position) {
	                return SpaceImageDetailFragment.newInstance(list.get(position));
	            }
	 
	            @Override
	            public int getCount() {
	                return list.size();
	            }
	        });
		// Jumps to the tapped image, with index 0 when itemIndex is absent.
		viewPager.setCurrentItem(index);
		
		// 实现viewpager的滑动监听事件，记录当前选中的页
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int arg0) {
								pageCount = arg0;
					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bRet = false;
		switch (keyCode) {
			// Back is handled here so that closing uses the fade-out transition instead of the
			// default one; all other keys go to the default handling.
			case KeyEvent.KEYCODE_BACK:// 回退键
				finish();
				overridePendingTransition(0, R.anim.alpha_out_short);
				bRet = true;
				break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}


}
