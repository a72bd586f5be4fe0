package com.iflytek.hrm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScratchATest {
	static Backend b;
	@BeforeClass public static void up() { b = Backend.start(0); System.setProperty("hrm.server", b.baseUrl()); System.setProperty("hrm.wx", b.root()); }

	@Test public void start() throws Exception {
		Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(s).getNextStartedActivity();
		System.out.println("next " + next);
		Activity g = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) g.findViewById(com.iflytek.huatai.R.id.my_viewpager);
		vp.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		View iv = vp.getChildAt(vp.getChildCount()-1);
		System.out.println("children " + vp.getChildCount());
		for (int i=0;i<vp.getChildCount();i++) { View c = vp.getChildAt(i); System.out.println("child "+c+" "+c.hasOnClickListeners()); ((android.view.ViewGroup)c).getChildAt(0).performClick(); }
		System.out.println("frags " + ((android.support.v4.app.FragmentActivity)g).getSupportFragmentManager().getFragments());
		Intent main = Shadows.shadowOf(g).getNextStartedActivity();
		System.out.println("main " + main);
		UserMainActivity m = Robolectric.buildActivity(UserMainActivity.class, main).setup().get();
		System.out.println("URL " + com.iflytek.hrm.config.Configs.BASIC_URL);
		for (int i=0;i<150;i++){ Thread.sleep(100); ShadowLooper.idleMainLooper(); }
		System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}
}
