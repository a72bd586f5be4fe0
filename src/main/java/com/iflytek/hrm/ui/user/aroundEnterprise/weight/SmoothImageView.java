/*
 * Zooms the view from a thumbnail's on-screen box to its own box. setOriginalInfo records the
 * thumbnail, and transformIn arms the animation. The first later layout where all sizes are
 * nonzero runs it once and clears the flag, so further layouts do not restart it.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise.weight;

import android.content.Context;
import android.widget.ImageView;

/**
 * 大图：从缩略图在屏幕上的位置和尺寸平滑放大到全屏
 */
public class SmoothImageView extends ImageView {
	private int mOriginalWidth;
	private int mOriginalHeight;
	private int mOriginalLocationX;
	private int mOriginalLocationY;
	private boolean mTransformIn;

	public SmoothImageView(Context context) {
		super(context);
	}

	/**
	 * 缩略图的宽、高和在屏幕上的位置
	 */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalLocationX = locationX;
		mOriginalLocationY = locationY;
	}

	/**
	 * 布局完成后从缩略图的位置放大到全屏
	 */
	public void transformIn() {
		mTransformIn = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mTransformIn && getWidth() > 0 && getHeight() > 0 && mOriginalWidth > 0 && mOriginalHeight > 0) {
			mTransformIn = false;
			int[] location = new int[2];
			getLocationOnScreen(location);
			// With the pivot at the top-left corner, scaling keeps that corner fixed, so shifting
			// by the screen offset lays the shrunk view exactly over the thumbnail. Example: a
			// 108x108 thumbnail at (40, 300) over a 1080x1920 view at (0, 0) starts at scale 0.1
			// by 0.05625, shifted by (40, 300). It then returns to scale 1 with no shift in 300
			// ms.
			setPivotX(0);
			setPivotY(0);
			setScaleX((float) mOriginalWidth / getWidth());
			setScaleY((float) mOriginalHeight / getHeight());
			setTranslationX(mOriginalLocationX - location[0]);
			setTranslationY(mOriginalLocationY - location[1]);
			animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
		}
	}
}
