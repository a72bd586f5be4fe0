// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point (only its city here).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

	public static class AddressComponent {
		public String city;
	}

	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(AddressComponent addressDetail) {
		this.addressDetail = addressDetail;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
