/*
 * Draws a four-character captcha image and remembers its text. getInstance hands out one shared
 * Code, and each createBitmap call replaces the stored text. getCode returns the text of the
 * latest image, so input must be checked before another image is drawn.
 */
package com.iflytek.hrm.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 类名：Code
 *
 * 描述：注册用的图片验证码，每次 createBitmap 生成新的 4 位字母数字
 */
public class Code {
	/**
	 * The set has no 0, 1, i, l, o, I, L or O, which leaves 54 characters in all.
	 */
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 120, HEIGHT = 48, LENGTH = 4;
	private static Code instance;
	private final Random random = new Random();
	private String code;

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/** 生成新的验证码并画成图片 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(30);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters sit 27 pixels apart starting at x 10 (10, 37, 64, 91), with baselines
			// from 30 to 37 in a 48-pixel image. Every colour channel is below 150, so the
			// characters stay dark on the light grey background.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 34 + random.nextInt(8) - 4, paint);
		}
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			// Three noise lines run between random points inside the image, with each colour
			// channel below 200.
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** 最近一次生成的验证码 */
	public String getCode() {
		// Null until createBitmap has run once.
		return code;
	}
}
