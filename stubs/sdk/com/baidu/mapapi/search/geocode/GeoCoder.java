// Stand-in for the Baidu map SDK's GeoCoder: a reverse geocode answers, on the main looper, the city of
// this device's setting (system property hrm.location.city, default 苏州市, the city of the default
// point in AroundEnterpriseMapFragment), whatever point is asked.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
		// Unlike the Baidu SDK, no network search is made and the answer never fails, so a
		// listener's error path is never reached here.
		address.city = System.getProperty("hrm.location.city", "苏州市");
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
