/*
 * Constructing an instance initialises the shared ImageLoader and fills both static fields. One
 * must be constructed before any code reads imageLoader or options, because both are null until
 * then.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise.weight;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 初始化ImageLoader，提供共用的imageLoader和显示选项
 */
public class ImageLoaderUtil {
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;

	public ImageLoaderUtil(Context context) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	}
}
