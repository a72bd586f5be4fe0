package com.iflytek.hrm;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
public class ScratchATest extends AppTest {
	@Test public void t() throws Exception {
		long t0 = System.currentTimeMillis();
		UserMainActivity m = Robolectric.buildActivity(UserMainActivity.class, new Intent().putExtra("doversioncheck", true)).setup().get();
		long t1 = System.currentTimeMillis();
		while (ShadowDialog.getLatestDialog() == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
		long t2 = System.currentTimeMillis();
		System.out.println("DBG setup " + (t1-t0) + " reply " + (t2-t1));
		t1 = System.currentTimeMillis();
		new com.iflytek.hrm.biz.PersonalSystemSettingService().startCompareVersion((com.iflytek.hrm.biz.PersonalSystemSettingService.onCompareVersionListener) r -> System.out.println("DBG second " + (System.currentTimeMillis())), "1.0");
		System.out.println("DBG sent " + t1);
		for (int i=0;i<200;i++){ShadowLooper.idleMainLooper(); Thread.sleep(20);}
	}
}
