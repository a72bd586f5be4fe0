// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding a blank map area (child 0) and a
// logo (child 1); its BaiduMap reports "loaded" once the view is attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private boolean scaleControlShown = true;
	private boolean zoomControlsShown = true;
	private Point scaleControlPosition;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View area = new View(context);
		area.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		addView(area, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("Map");
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		map.onLoaded();
	}

	/**
	 * These control flags and the position are only stored. No scale bar or zoom buttons are drawn
	 * to show or hide, unlike in the Baidu SDK's MapView.
	 */
	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void setScaleControlPosition(Point position) {
		scaleControlPosition = position;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
