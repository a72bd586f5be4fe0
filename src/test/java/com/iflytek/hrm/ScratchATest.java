package com.iflytek.hrm;
import com.loopj.android.http.AsyncHttpResponseHandler;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import java.util.ArrayList;
import java.util.List;
@Config(shadows = ScratchATest.Pin.class, instrumentedPackages = "com.loopj.android.http")
public class ScratchATest extends AppTest {
	@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
	public static class Pin {
		static final List<Object> pinned = new ArrayList<>();
		@RealObject AsyncHttpResponseHandler real;
		@Implementation protected void __constructor__() {
			pinned.add(real);
			Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
		}
	}
	@Test public void t() throws Exception {
		final boolean[] got = {false};
		new com.iflytek.hrm.biz.PersonalSystemSettingService().startCompareVersion((com.iflytek.hrm.biz.PersonalSystemSettingService.onCompareVersionListener) r -> got[0] = true, "1.0");
		for (int i = 0; i < 300 && !got[0]; i++) { System.gc(); Thread.sleep(30); if (i % 10 == 9) ShadowLooper.idleMainLooper(); }
		System.out.println("DBG got " + got[0] + " pinned " + Pin.pinned.size());
	}
}
