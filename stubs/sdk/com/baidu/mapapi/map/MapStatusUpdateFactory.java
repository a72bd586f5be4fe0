// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes status updates for a whole status or a new centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Only these two factories exist here; the Baidu SDK also has zoomTo, zoomIn and newLatLngZoom.
 */
public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	public static MapStatusUpdate newLatLng(LatLng center) {
		return new MapStatusUpdate(new MapStatus(center, Float.NaN));
	}
}
