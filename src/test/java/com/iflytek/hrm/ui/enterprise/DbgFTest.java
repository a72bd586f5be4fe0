package com.iflytek.hrm.ui.enterprise;
import android.widget.TabWidget;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.EnterpriseMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
public class DbgFTest extends AppTest {
	static void p(String s, ActivityController<EnterpriseMainActivity> c) {
		TabWidget w = (TabWidget) c.get().findViewById(android.R.id.tabs);
		System.out.println("DBG " + s + " " + w.getChildCount() + " " + w);
	}
	@Test public void t() {
		login("company1", "123456", 3);
		ActivityController<EnterpriseMainActivity> c = Robolectric.buildActivity(EnterpriseMainActivity.class);
		c.create(); p("create", c); c.start(); p("start", c); c.postCreate(null); c.resume(); p("resume", c); c.visible(); p("visible", c);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(); p("idle", c);
	}
}
