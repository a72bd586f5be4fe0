/*
 * Shows one image full screen inside the image pager, loading it by URL into a SmoothImageView
 * that can animate in from the rectangle where the image was tapped. Every page reads that
 * rectangle from the hosting activity's intent. The static isTransFromIn flag is shared by all
 * instances, so only the first page built after opening plays the enter animation. Tapping the
 * image closes the activity with a fade-out.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.hrm.ui.user.aroundEnterprise.weight.ImageLoaderUtil;
import com.iflytek.hrm.ui.user.aroundEnterprise.weight.SmoothImageView;
import com.iflytek.huatai.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpaceImageDetailFragment extends  Fragment implements View.OnClickListener{

	private static final String TAG = "SpaceImageDetailActivity";
	SmoothImageView imageView;
	/**
	 * Shared by all instances: the first page built plays transformIn and clears the flag, so
	 * neighbouring pages the pager creates do not animate. A click sets it again for the next
	 * opening.
	 */
	public static boolean isTransFromIn = true;

	private int mLocationX;
	private int mLocationY;
	private int mWidth;
	private int mHeight;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	String imageUrl = getArguments().getString("imgURL");
    	// These values come from the activity's intent, not from the fragment's arguments, so
    	// every page uses the same starting rectangle, and each defaults to 0 when absent.
    	mLocationX = getActivity().getIntent().getIntExtra("locationX", 0);
		mLocationY  = getActivity().getIntent().getIntExtra("locationY", 0);
        mWidth =getActivity().getIntent().getIntExtra("width", 0);
		mHeight  = getActivity().getIntent().getIntExtra("height", 0);
		
		imageView = new SmoothImageView(getActivity());
		// 设置imageview的到场地址和尺寸
		imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
		if (isTransFromIn) {
			// 加载图片的动画效果
			imageView.transformIn();
			isTransFromIn = false;
		}
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setOnClickListener(this);
		// An ImageLoaderUtil is built with the activity just before its static options are handed
		// to the loader.
		new ImageLoaderUtil(getActivity());
		// 点击放大的时候，大图重新加载一下。
		ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoaderUtil.options);
		return imageView;
    }
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClickToClose");
		// The flag is reset before finishing so that the next time the viewer opens, its first
		// page animates in again.
		isTransFromIn = true;
		getActivity().finish();
		getActivity().overridePendingTransition(0, R.anim.alpha_out_short);
	}
	
	public static Fragment newInstance(String imageUrl) {
		SpaceImageDetailFragment f = new SpaceImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("imgURL", imageUrl);
		f.setArguments(args);
		return f;
	}



}
