// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map status; unset parts keep the current value.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(change.target != null ? change.target : current.target,
				Float.isNaN(change.zoom) ? current.zoom : change.zoom);
	}
}
