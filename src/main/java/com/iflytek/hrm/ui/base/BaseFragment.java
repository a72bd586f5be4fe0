/*
 * Fragment base that installs the same custom action-bar layout as BaseActivity on the host
 * activity and offers setters for its title and menu button. onCreateView does not call
 * initActionBar, so a subclass must call it itself once attached to an activity, before using any
 * setter. Each call replaces the host's custom view with a freshly inflated one.
 */
package com.iflytek.hrm.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.huatai.R;

public class BaseFragment extends Fragment{
	
	private static final String TAG = "BaseFragment";
	private TextView _tv_title;
	private ImageButton _btn_actionbarback;
	private Button _btn_actionbarmenu;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the default Fragment view, which is null for the support Fragment, so subclasses
		// provide their own layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化actionbar */
	protected void initActionBar() {
		
		// getActivity() is null until the fragment is attached, so calling initActionBar earlier
		// throws NullPointerException.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);  
        getActivity().getActionBar().setHomeButtonEnabled(true);  
        getActivity().getActionBar().setDisplayShowHomeEnabled(false);  
        getActivity().getActionBar().setDisplayShowTitleEnabled(false);  
        getActivity().getActionBar().setDisplayShowCustomEnabled(true);  
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        View actionbarLayout = inflate.inflate(R.layout.actionbar_mainactivity, null);
        getActivity().getActionBar().setCustomView(actionbarLayout); 
        
        _tv_title = (TextView)actionbarLayout.findViewById(R.id.tv_actionbarTitle);
        _btn_actionbarmenu = (Button)actionbarLayout.findViewById(R.id.btn_actionbar_menu);
        _btn_actionbarback = (ImageButton)actionbarLayout.findViewById(R.id.btn_actionbar_back);
		// Unlike BaseActivity, the back button is hidden and given no click listener.
		_btn_actionbarback.setVisibility(View.INVISIBLE);	
		
	}
	
	protected void setActionBarTitle(String title){
		_tv_title.setText(title);
	}
	
	protected void setActionMenuBackground(int background) {
	    _btn_actionbarmenu.setBackgroundResource(background);
	}
	
	/**
	 * INVISIBLE keeps the menu button's space in the bar.
	 */
	protected void setActionMenuEnable(boolean enable) {
	    if (enable) {
	        _btn_actionbarmenu.setVisibility(View.VISIBLE);
	    } else {
	        _btn_actionbarmenu.setVisibility(View.INVISIBLE);
	    }
	}
	
	/**
	 * Call this only after initActionBar, which is where _btn_actionbarmenu is assigned.
	 */
	protected void setActionMenuListener(String text, View.OnClickListener listener) {
	    _btn_actionbarmenu.setText(text);
	    _btn_actionbarmenu.setOnClickListener(listener);	    
	}
}
