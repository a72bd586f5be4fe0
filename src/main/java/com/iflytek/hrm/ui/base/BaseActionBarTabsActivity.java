/*
 * Abstract FragmentActivity that shows exactly two fragments in a ViewPager under action-bar tabs
 * and keeps the tabs and pages in step. A subclass passes the tab names, fragments, title and a
 * button flag through the constructor. onCreate then switches the action bar to tab mode, installs
 * a custom bar with a back button and title, adds both tabs and attaches the pager. Choosing a tab
 * moves the pager through mTabListener, and swiping the pager selects the matching tab through
 * TabsPagerListener. The custom back button and the hardware back key both finish the activity
 * with a slide-out animation.
 */
package com.iflytek.hrm.ui.base;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.huatai.R;

public abstract class BaseActionBarTabsActivity  extends FragmentActivity{
	
	/**
	 * onTabSelected checks mViewPager for null because adding the first tab in onCreate can select
	 * it, and fire this listener, before the pager is assigned.
	 */
	private final ActionBar.TabListener mTabListener = new ActionBar.TabListener(){
        private final static String TAG = "TabListener";
        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            Log.d(TAG, "onTabReselected");
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            Log.d(TAG, "onTabSelected()");
            if (mViewPager != null) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            Log.d(TAG, "onTabUnselected()");
        }
        
    };
    
    private ImageButton _btn_actionbarback;
    
    private Fragment mTab1Fragment;
    private Fragment mTab2Fragment;
    
    private int mLayout;
    private String mActionBarTitle;
    private String mTab1Name;
    private String mTab2Name;

    private boolean mHasButton;
    private Button mActionBarButton;
    

    /**
     * The fragments are built by the subclass and handed in before onCreate runs. The layout is
     * fixed to findjob_detail_activity, which must contain actionbar_tabs and, when hasButton is
     * true, acitonbar_button.
     */
    public BaseActionBarTabsActivity(String tab1_name, String tab2_name, Fragment tab1, Fragment tab2, String actionbarTitle, boolean hasButton){
        mTab1Fragment = tab1;
        mTab2Fragment = tab2;
        mTab1Name = tab1_name;
        mTab2Name = tab2_name;
        mActionBarTitle = actionbarTitle;
        mLayout = R.layout.findjob_detail_activity;
        mHasButton = hasButton;
    }
    
    protected void setSelectedNavigationItem(int position) {
        getActionBar().setSelectedNavigationItem(position);
    }
    
    /**
     * Call this only after onCreate, because _btn_actionbarback is assigned in setActionBarLayout.
     * INVISIBLE keeps the button's space in the custom bar.
     */
    protected void setHasBackButton(boolean hasButton) {
        if (hasButton) {
            _btn_actionbarback.setVisibility(View.VISIBLE);
        } else {
            _btn_actionbarback.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        setContentView(mLayout);
        setActionBarLayout(R.layout.simple_actionbar);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        
        // 隐藏系统 home 图标所在的父布局
        View v = (View) findViewById(android.R.id.home).getParent();
        v.setVisibility(View.GONE);
        
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Tabs are added in this order, so tab 0 shows mTab1Name and tab 1 shows mTab2Name,
        // matching positions 0 and 1 in TabsPagerAdapter.getItem.
        setupTab1();
        setupTab2();
        
        // mActionBarButton is assigned only when hasButton is true; otherwise it stays null.
        if (mHasButton) {
            mActionBarButton = (Button)findViewById(R.id.acitonbar_button);
            mActionBarButton.setVisibility(View.VISIBLE);
        }
        
        mViewPager = (ViewPager) findViewById(R.id.actionbar_tabs);
        
        
        getFragmentManager();
        // The support fragment manager is used because the tab fragments are support-library
        // Fragment objects.
        mViewPager.setAdapter(new TabsPagerAdapter(this.getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(new TabsPagerListener());
        // The pager starts on page 0, matching the first tab.
        mViewPager.setCurrentItem(0);
    }
    
    private ViewPager mViewPager;

    private void setupTab1() {
        ActionBar.Tab tab = getActionBar().newTab();
        tab.setContentDescription(mTab1Name);
        tab.setText(mTab1Name);
        tab.setTabListener(mTabListener);
        getActionBar().addTab(tab);
    }

    private void setupTab2() {
        ActionBar.Tab tab = getActionBar().newTab();
        tab.setContentDescription(mTab2Name);
        tab.setText(mTab2Name);
        tab.setTabListener(mTabListener);
        getActionBar().addTab(tab);
    }
    
    /**
     * The layout is inflated with a null parent, so WRAP_CONTENT params are passed to
     * setCustomView explicitly. If getActionBar() returns null, nothing is inflated and
     * _btn_actionbarback stays null.
     */
    private void setActionBarLayout(int layoutId) {  
        ActionBar actionBar = getActionBar();  
        if (actionBar != null) { 
            actionBar.setDisplayShowCustomEnabled(true);  
     
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            View acitonbarView = inflater.inflate(layoutId, null);  
            _btn_actionbarback = (ImageButton)acitonbarView.findViewById(R.id.btn_actionbar_back);
            _btn_actionbarback.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // After finish, overridePendingTransition(0, push_right_out) makes the closing
                    // screen slide out while the screen below gets no enter animation.
                    BaseActionBarTabsActivity.this.finish();
                    BaseActionBarTabsActivity.this.overridePendingTransition(0, R.anim.push_right_out);
                }
                
            });
            TextView title = (TextView)acitonbarView.findViewById(R.id.titleTextView);
            title.setText(mActionBarTitle);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(  
            		ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);  
            actionBar.setCustomView(acitonbarView, layout);  
        }    
    }

    class TabsPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        /**
         * Mirrors swipes onto the tabs. Selecting the tab calls onTabSelected, which sets the
         * pager to the page it already shows.
         */
        @Override
        public void onPageSelected(int arg0) {
            getActionBar().selectTab(getActionBar().getTabAt(arg0));
        }
        
    }
    
    private class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the constructor's fragment objects for positions 0 and 1. Any other position
         * throws IllegalStateException, and getCount fixes the page count at 2.
         */
        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment = null;
            switch (arg0) {
                case 0 :
                    fragment = mTab1Fragment;
                    break;
                case 1 :
                    fragment = mTab2Fragment;
                    break;
                default :
                    throw new IllegalStateException("No fragment at position " + arg0);
                    
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
        
    }
    
    /**
     * A back press finishes with the same slide-out as the custom back button. Returning false for
     * every key without calling super.onKeyDown means the default key handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(0, R.anim.push_right_out);
        }
        return false;
    }
    
    // 重新监听返回事件
    protected void setActionBackListener(View.OnClickListener listener) {
        // Replaces the default finish-on-click handler; call it only after onCreate has created
        // the back button.
        Log.d("BaseActionBarTabsActivity", "在baseactivity中重新set返回键监听");
        _btn_actionbarback.setOnClickListener(listener);
    }
    
    // 直接用button来设置具体state类型的actionbar button
    protected void setActionBarButtonListener(String text, View.OnClickListener listener) {
        // Call this only from subclasses that passed hasButton true, since mActionBarButton is
        // assigned only in that case.
        mActionBarButton.setText(text);
        mActionBarButton.setOnClickListener(listener);
    }
    
}
