/*
 * Hosts a two-page login screen. It switches the activity's action bar to tab navigation with a
 * custom title view, and a ViewPager shows a PersonalLoginFragment on page 0 and an
 * EnterpriseLoginFragment on page 1. Selecting a tab moves the pager, and selecting a page selects
 * the matching tab, so the two stay in step. On the personal page the action bar button carries
 * the register label and opens RegisterActivity. A successful registration result, or a login
 * reported by the personal page, hides this view and calls the OnLoginFragmentCloseListener, which
 * must first be set through setLoginOKListener.
 */
package com.iflytek.hrm.ui.user.personal;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.hrm.ui.enterprise.person.ApplyAccountActivity;
import com.iflytek.hrm.ui.enterprise.person.EnterpriseLoginFragment;
import com.iflytek.huatai.R;
import com.iflytek.huatai.wxapi.WXEntryActivity;

public class LoginFragment extends Fragment implements View.OnClickListener, PersonalLoginFragment.OnLoginOKListener{
	/**
	 * Request code for RegisterActivity, matched again in onActivityResult.
	 */
	private static final int REGISTERCODE = 1;
	private PersonalLoginFragment mTab1Fragment;
	private Fragment mTab2Fragment;

	private int mLayout;
	private View rootView;

	private String mTab1Name;
	private String mTab2Name;

	private ViewPager mViewPager;

	private String mActionBarTitle;

	private Button _btnActionBar;
	private boolean mHasButton;

	private ImageButton _btn_actionbarback;
	/**
	 * Notified by onLoginOk; it stays null until setLoginOKListener is called.
	 */
	private OnLoginFragmentCloseListener mOnLoginFragmentCloseListener;

	/**
	 * Builds both page fragments once, so the pager adapter hands back the same instances each
	 * time, and wires the personal page to call onLoginOk on this fragment.
	 */
	public LoginFragment() {
		mTab1Fragment = new PersonalLoginFragment();
		new WXEntryActivity();
		mTab1Fragment.setLoginOKListener(this);
		mTab2Fragment = new EnterpriseLoginFragment();
		mTab1Name = "个人登录";
		mTab2Name = "企业登录";
		mActionBarTitle = "登录";
		// This layout must contain the ViewPager with id actionbar_tabs, which onCreateView looks
		// up.
		mLayout = R.layout.findjob_detail_activity;
		mHasButton = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If a view was built before, it is detached from its old parent before a fresh one is
		// inflated.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// This must run before the back button is hidden at the end of this method, because it is
		// the step that assigns _btn_actionbarback.
		setActionBarLayout(R.layout.simple_actionbar);

		getActivity().getActionBar().setDisplayShowHomeEnabled(true);
		getActivity().getActionBar().setDisplayShowTitleEnabled(false);
		((View) getActivity().findViewById(android.R.id.home).getParent()).setVisibility(View.GONE);
		if (mHasButton) {
			getActivity().findViewById(R.id.acitonbar_button).setVisibility(View.VISIBLE);
		}

		rootView = inflater.inflate(mLayout, container, false);

		_btnActionBar = (Button) getActivity().findViewById(R.id.acitonbar_button);
		_btnActionBar.setText("注册");
		_btnActionBar.setOnClickListener(this);
		
		// The tabs are added before mViewPager is assigned. Adding the first tab selects it, and
		// the null check in onTabSelected covers that call on first creation.
		setupTab1();
		setupTab2();

		mViewPager = (ViewPager) rootView.findViewById(R.id.actionbar_tabs);
		FragmentManager fm = getFragmentManager();
		mViewPager.setAdapter(new mViewPagerAdapter(getChildFragmentManager()));

		mViewPager.setOnPageChangeListener(new mPagerListener());
		mViewPager.setCurrentItem(0);
		// Replaces the listener above; this one also updates the action bar button text
		mViewPager.setOnPageChangeListener(new mPagerChangeListener());
		_btn_actionbarback.setVisibility(View.INVISIBLE);
		return rootView;
	}

	private void setActionBarLayout(int layout) {
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(layout, null);
			_btn_actionbarback = (ImageButton) v.findViewById(R.id.btn_actionbar_back);
			_btn_actionbarback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
					getActivity().overridePendingTransition(0, R.anim.push_right_out);
				}
			});
			TextView titleTextView = (TextView) v.findViewById(R.id.titleTextView);
			titleTextView.setText(mActionBarTitle);

			ActionBar.LayoutParams layout2 = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

			actionBar.setCustomView(v, layout2);
		}
	}

	private void setupTab1() {
		ActionBar.Tab tab = getActivity().getActionBar().newTab();
		tab.setContentDescription(mTab1Name);
		tab.setText(mTab1Name);
		tab.setTabListener(mTabListener);
		getActivity().getActionBar().addTab(tab);
	}

	private void setupTab2() {
		ActionBar.Tab tab = getActivity().getActionBar().newTab();
		tab.setContentDescription(mTab2Name);
		tab.setText(mTab2Name);
		tab.setTabListener(mTabListener);
		getActivity().getActionBar().addTab(tab);
	}

	/**
	 * Keeps the pager in step with the action bar: selecting tab n shows page n, which works
	 * because the tabs were added in the same order as the adapter's positions.
	 */
	private final ActionBar.TabListener mTabListener = new ActionBar.TabListener() {

		private static final String TAG = "TabListener";

		@Override
		public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			Log.d(TAG, "onTabReselected");
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
			Log.d(TAG, "onTabSelected()");
			if (mViewPager != null) {
				mViewPager.setCurrentItem(tab.getPosition());
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			Log.d(TAG, "onTabUnselected()");
		}

	};

	/**
	 * Maps a selected page index to the action bar tab at the same index, with no change to the
	 * button.
	 */
	class mPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			getActivity().getActionBar().selectTab(getActivity().getActionBar().getTabAt(arg0));
		}

	}

	/**
	 * Serves the two fragments built in the constructor: position 0 is the personal login page and
	 * position 1 the enterprise one. Any other position throws, which fits getCount returning 2.
	 */
	private class mViewPagerAdapter extends FragmentPagerAdapter {

		public mViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = mTab1Fragment;
				break;
			case 1:
				fragment = mTab2Fragment;
				break;
			default:
				throw new IllegalStateException("No fragment at position " + position);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
	
	private class mPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// After the tab is selected, its index sets the button text. For example, swiping to
			// page 1 selects tab 1 and blanks the button, so onClick then matches no label and
			// does nothing.
			getActivity().getActionBar().selectTab(getActivity().getActionBar().getTabAt(arg0));
			if(getActivity().getActionBar().getSelectedNavigationIndex()==0){
				_btnActionBar.setText("注册");
			}
			if(getActivity().getActionBar().getSelectedNavigationIndex()==1){
				_btnActionBar.setText("");
			}
		}

		
	}

	@Override
	public void onClick(View v) {
		// Chooses the action from the button's current text, not the page index;
		// mPagerChangeListener keeps that text up to date.
		if(_btnActionBar.getText().toString().equals("注册")){
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			startActivityForResult(intent, REGISTERCODE);
		}
		if(_btnActionBar.getText().toString().equals("申请")){
			Intent intent = new Intent(getActivity(), ApplyAccountActivity.class);
			startActivity(intent);
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 1 for the register request counts as logged in; any other result
		// or request code is ignored.
		switch (requestCode) {
		case REGISTERCODE:
			if (resultCode == 1)
				onLoginOk();
			break;
		}
	}

	@Override
	public void onLoginOk() {
		// Hides this view and hands control to the listener. The listener must already be set, or
		// the call below fails with a null reference.
		rootView.setVisibility(View.GONE);
		this.mOnLoginFragmentCloseListener.onLoginFragmentClose();
	}

	public static interface OnLoginFragmentCloseListener {
		public void onLoginFragmentClose();
	}

	public void setLoginOKListener(OnLoginFragmentCloseListener onLoginOKListener) {
		mOnLoginFragmentCloseListener = onLoginOKListener;
	}
}
