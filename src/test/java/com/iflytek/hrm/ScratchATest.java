package com.iflytek.hrm;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.iflytek.hrm.ui.user.personal.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.io.FileOutputStream;
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchATest extends AppTest {
	static void shot(Activity a, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		d.layout(0,0,480,800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/a_shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test public void t() throws Exception {
		new java.io.File("/tmp/a_shots").mkdirs();
		UserMainActivity m = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		((android.widget.TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		shot(m, "login");
		shot(Robolectric.setupActivity(RegisterActivity.class), "register");
		shot(Robolectric.setupActivity(SystemSettingActivity.class), "settings");
		shot(Robolectric.setupActivity(UserAgreementActivity.class), "agreement");
		shot(Robolectric.setupActivity(AboutUsActivity.class), "about");
		shot(Robolectric.setupActivity(ChangePasswordActivity.class), "change");
		login("zhangsan", "123456", 4);
		UserMainActivity m2 = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		((android.widget.TabHost) m2.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		for (int i=0;i<100;i++){ShadowLooper.idleMainLooper(); Thread.sleep(50);}
		shot(m2, "centre");
		Robolectric.buildActivity(SplashActivity.class).setup();
	}
}
