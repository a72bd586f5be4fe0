/*
 * FragmentActivity base that, on create, replaces the action bar with a custom layout holding a
 * title, a menu button and a back button, and offers protected setters for them. onCreate runs
 * initActionBar right after super.onCreate, so a subclass can use the setters once its own call to
 * super.onCreate returns. The activity enters with a slide-in animation. The back button and the
 * hardware back key both finish it with a slide-out animation.
 */
package com.iflytek.hrm.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.hrm.utils.LogUtil;
import com.iflytek.huatai.R;

public class BaseActivity extends FragmentActivity{

	private static final String TAG = "BaseActivity";
	private TextView _tv_title;
	private ImageButton _btn_actionbarback;
	private Button _btn_actionbarmenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs the concrete subclass name, so every screen's creation appears in the log under the
		// one BaseActivity tag.
		LogUtil.d(TAG,this.getClass().getSimpleName()+" onCreate() invoked!!");
		super.onCreate(savedInstanceState);

		
		initActionBar();  
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	
	/**
	 * 初始化actionbar */
	protected void initActionBar() {
		
		// 输入法的软键盘设置是不自动弹出除非用户自己点击,避免了onCreate中自己弹出的问题
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Home and title display are turned off and custom display on, so that only the layout
		// inflated below is shown.
		getActionBar().setDisplayHomeAsUpEnabled(false);  
        getActionBar().setHomeButtonEnabled(true);  
        getActionBar().setDisplayShowHomeEnabled(false);  
        getActionBar().setDisplayShowTitleEnabled(false);  
        getActionBar().setDisplayShowCustomEnabled(true);  
        LayoutInflater inflate = LayoutInflater.from(this);
        View actionbarLayout = inflate.inflate(R.layout.actionbar_mainactivity, null);
        getActionBar().setCustomView(actionbarLayout); 
        
        // These three views come from the inflated custom layout, not from the activity's content
        // view, so they exist even before a subclass calls setContentView.
        _tv_title = (TextView)actionbarLayout.findViewById(R.id.tv_actionbarTitle);
        _btn_actionbarmenu = (Button)actionbarLayout.findViewById(R.id.btn_actionbar_menu);
        _btn_actionbarback = (ImageButton)actionbarLayout.findViewById(R.id.btn_actionbar_back);
		// The default back handling finishes with the slide-out animation; setActionBackListener
		// replaces it.
		_btn_actionbarback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
				BaseActivity.this.overridePendingTransition(0, R.anim.push_right_out);				
			}			
		});
		
	}
	
	// 重新监听返回事件
    protected void setActionBackListener(View.OnClickListener listener) {
        _btn_actionbarback.setOnClickListener(listener);
    }
	
	protected void setActionBarTitle(String title){
		_tv_title.setText(title);
	}
	
	/**
	 * background is a drawable resource id applied to the menu button.
	 */
	protected void setActionMenuBackground(int background) {
	    _btn_actionbarmenu.setBackgroundResource(background);
	}
	
	/**
	 * INVISIBLE hides the menu button but keeps its space, so the title does not shift.
	 */
	protected void setActionMenuEnable(boolean enable) {
	    if (enable) {
	        _btn_actionbarmenu.setVisibility(View.VISIBLE);
	    } else {
	        _btn_actionbarmenu.setVisibility(View.INVISIBLE);
	    }
	}
	
	protected void setActionMenuListener(String text, View.OnClickListener listener) {
	    _btn_actionbarmenu.setText(text);
	    _btn_actionbarmenu.setOnClickListener(listener);
	    
	}

    /**
     * Every key returns false without calling super.onKeyDown. Back finishes with the same exit
     * animation as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(0, R.anim.push_right_out);
        }
        return false;
    }
	

}
