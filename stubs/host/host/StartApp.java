/*
 * The start command's launcher (README: mvn test -Pstart), not a test. Robolectric stands in for
 * the device: this starts the backend replacement (stubs/server) on this machine, points the app's
 * server setting at it, launches SplashActivity as on a first start, follows the guide to the main
 * screen and its tabs, and writes a PNG of each screen it passes to a folder that it prints.
 */
package host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import com.iflytek.hrm.GuideActivity;
import com.iflytek.hrm.SplashActivity;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.huatai.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private File dir;
	private int count;

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(0);
		System.setProperty("hrm.server", backend.baseUrl());
		System.setProperty("hrm.wx", backend.root());
		System.out.println("backend replacement at " + backend.baseUrl());
		// where the location stand-in puts this device: by default among the seeded companies
		setDefault("hrm.location.lat", "39.9289");
		setDefault("hrm.location.lng", "116.4160");
		setDefault("hrm.location.city", "北京市");
		dir = new File(System.getProperty("hrm.screens", "target/screens")).getAbsoluteFile();
		dir.mkdirs();

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shot(splash.getWindow().getDecorView(), "splash");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.my_viewpager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			settle();
			shot(guide.getWindow().getDecorView(), "guide-" + (i + 1));
		}
		clickable(pager).performClick();

		next = shadowOf(guide).getNextStartedActivity();
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, next).setup().get();
		settle();
		Dialog notice = ShadowDialog.getLatestDialog();
		if (notice != null && notice.isShowing()) {
			shot(notice.getWindow().getDecorView(), "update-notice");
			notice.dismiss();
		}
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		for (int i = 0; i < 3; i++) { // 周边企业, 搜索职位, 我
			tabs.setCurrentTab(i);
			settle();
			shot(main.getWindow().getDecorView(), "main-tab-" + (i + 1));
		}
		backend.stop();
		System.out.println("screens written to " + dir);
	}

	private static void setDefault(String key, String value) {
		if (System.getProperty(key) == null) {
			System.setProperty(key, value);
		}
	}

	/** Lets the app's requests to the backend come back and their callbacks run. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	private static View clickable(View view) {
		if (view.isShown() && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = clickable(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void shot(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d-%s.png", ++count, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file);
	}
}
