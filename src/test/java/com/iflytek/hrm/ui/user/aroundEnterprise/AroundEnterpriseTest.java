package com.iflytek.hrm.ui.user.aroundEnterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.huatai.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.State;

public class AroundEnterpriseTest extends AppTest {

	@After
	public void clearFix() {
		System.clearProperty("hrm.location.lat");
		System.clearProperty("hrm.location.lng");
	}

	/** waitFor with the main looper's clock moving on, so delayed posts run. */
	static void tick(Callable<Boolean> cond) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return cond.call();
		});
	}

	static void moveTo(BaiduMap map, double lat, double lng, float zoom) {
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build()));
	}

	@Test
	public void mapMarksTheCompaniesNearTheFixAndFetchesAgainAfterAFarMove() {
		final State.Company near = backend.state().company(2), far = backend.state().company(3);
		System.setProperty("hrm.location.lat", near.lat + "");
		System.setProperty("hrm.location.lng", near.lng + "");
		UserMainActivity a = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		final TextView title = (TextView) a.findViewById(R.id.tv_enterpriseName);
		tick(() -> ("1、" + near.name).equals(title.getText().toString()));
		assertEquals(backend.state().companies.size(), map.getMarkers().size());
		moveTo(map, far.lat, far.lng, 15);
		tick(() -> ("1、" + far.name).equals(title.getText().toString()));
		a.findViewById(R.id.btn_location).performClick();
		tick(() -> ("1、" + near.name).equals(title.getText().toString()));
	}
}
