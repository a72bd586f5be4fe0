/*
 * Splash screen that animates its views, records the display size in static fields, starts JPush
 * and warns when there is no network. On first launch it also copies the bundled database resource
 * into the app's databases directory. A one-second delayed post sends ENTER_HOME to the handler,
 * and enterHome picks the next screen from the ISFRIST FIRST flag and the stored login state.
 * onCreate reads FIRST for the copy, and only enterHome clears it, so the copy always happens
 * before the flag flips. The Back key is swallowed while the splash shows.
 */
package com.iflytek.hrm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.https.HttpUtils;
import com.iflytek.hrm.utils.IntentUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.huatai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SplashActivity extends Activity {
	/**
	 * Written in onCreate from the default display metrics; both stay 0 until a splash has run.
	 */
	public static int SCREEN_HEIGHT = 0;
	public static int SCREEN_WIDTH = 0;
	protected static final int ENTER_HOME = 1;
	protected static final String TAG = "SplashActivity";
	
	/**
	 * The callback returns true only for ENTER_HOME, marking that message consumed. Any other what
	 * value falls through to normal handling.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean handleState = false;
			switch (msg.what) {
			case ENTER_HOME:
				enterHome();
				handleState = true;
				break;
			}
			return handleState;
		}
	});
	
	private UserState state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Moves the icon vertically from an offset of 40 to -30 pixels over one second; x stays
		// unchanged.
		TranslateAnimation animation_translate = new TranslateAnimation(0,
				0, 40, -30);
		animation_translate.setRepeatCount(0);
		animation_translate.setDuration(1000);
		
		AnimationSet animationSet = new AnimationSet(true);
		// setFillAfter keeps the icon at its final offset after the animation ends.
		animationSet.setFillAfter(true);
		
		animationSet.addAnimation(animation_translate);
		
		findViewById(R.id.star_icon).startAnimation(animationSet);
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_HEIGHT = dm.heightPixels;
        SCREEN_WIDTH = dm.widthPixels;
        
        // JPush is started here, and onPause and onResume below report lifecycle changes to it.
        JPushInterface.init(getApplicationContext());
        JPushInterface.setDebugMode(false);
        
		// This is only a warning; the delayed navigation below still runs without a network.
		if(!HttpUtils.isNetworkAvailable(getApplicationContext()))
			Toast.makeText(getApplicationContext(), "您的网络开小差了！", Toast.LENGTH_LONG).show();
        // After about 1000 ms the runnable sends ENTER_HOME through the same handler, so enterHome
        // runs on the handler's thread.
        handler.postDelayed(new Runnable() {
			public void run() {
				Message msg = Message.obtain();
				msg.what = ENTER_HOME;
				handler.sendMessage(msg);
			}
		}, 1000);
        
        try {
            // The copy runs synchronously during the one-second delay. FIRST defaults to true when
            // it has never been written.
            SharedPreferences settings = getSharedPreferences("ISFRIST", MODE_PRIVATE);
            Boolean user_first = settings.getBoolean("FIRST", true);
            // 首次启动时把内置数据库复制到应用的databases目录
            if (user_first)
            {
                InputStream is = getResources().openRawResource(R.raw.huatai_hrm);//取得资源文件
                String path =getFilesDir().getParent()+ "/databases/huatai_hrm.db";   //存放数据库的路径  
                //打开数据库，如果不存在就创建它。
                openOrCreateDatabase("huatai_hrm.db", MODE_PRIVATE, null);   //建立数据库
                FileOutputStream fos = new FileOutputStream(new File(path)); //创建输出流，准备写入。
                // Copies in 1 KB chunks, writing only the count bytes actually read; read returns
                // -1 at end of stream. For example, a 2500-byte resource is written as 1024, 1024,
                // then 452 bytes.
                byte[] buffer = new byte[1024];                              //每次1k
                int count = 0;                                               //标识变量，每次实际长度
                while ((count = is.read(buffer)) != -1) {                    //不等于-1时说明还有数据
                    fos.write(buffer, 0, count);                             //写入文件，从0开始，直到count个字节
                }
                fos.close();                                                 //关闭输出流
                Log.d("FindJobFragment", "-->>数据库建立成功");
            }
        } catch (Exception e) {
        	// A failure is only logged. enterHome still sets FIRST to false, so the copy is not
        	// attempted on later launches.
        	Log.d("FindJobFragment", "-->>失败");
            e.printStackTrace();
        }
		
		// Fades the root layout from 20% to full opacity over half a second.
		AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
		aa.setDuration(500);
		findViewById(R.id.rl_root_splash).startAnimation(aa);
	}  
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(getApplicationContext());
	}
	
	private void enterHome() {
		// Reads the same flag onCreate used. If it is true, the flag is cleared and the guide is
		// shown instead of a main screen.
		SharedPreferences settings = getSharedPreferences("ISFRIST", MODE_PRIVATE);
		Boolean user_first = settings.getBoolean("FIRST", true);
		state = LoginStateUtil.getUserState(this);
		if (user_first) {
			// 第一次进入更改状态
			settings.edit().putBoolean("FIRST", false).commit();
			// 进入引导页Activity
			IntentUtil.start_activity(this, GuideActivity.class);
		} else {
			// 不是第一次了，按登录状态选择主页
			if (state == null) {
				Intent intent = new Intent(this, UserMainActivity.class);
				intent.putExtra("doversioncheck", true);
				startActivity(intent);
			} else {
				// The enterprise role code leads to EnterpriseMainActivity. Any other role, or no
				// saved state, leads to UserMainActivity. Every path sets doversioncheck to true.
				if (state.getRoleCode() == Constants.LoginRoleCode.ENTERPRISE_LOGIN_ROLE_CODE) { // 企业
					Intent intent = new Intent(this, EnterpriseMainActivity.class);
					intent.putExtra("doversioncheck", true);
					startActivity(intent);
				} else { // 个人
					Intent intent = new Intent(this, UserMainActivity.class);
					intent.putExtra("doversioncheck", true);
					startActivity(intent);
				}
			}
		}
		// Finishing removes the splash from the back stack, and the fade pair animates the switch.
		this.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	} // enterHome
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and ignored; all other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
