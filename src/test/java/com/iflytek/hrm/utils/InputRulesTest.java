package com.iflytek.hrm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	@Test
	public void namesAndPasswordsAreLettersDigitsOrUnderscore() {
		assertTrue(RegexUtil.checkCommandCharacter("zhang_san01"));
		assertFalse(RegexUtil.checkCommandCharacter("张三"));
		assertFalse(RegexUtil.checkCommandCharacter("zhang san"));
		assertFalse(RegexUtil.checkCommandCharacter(""));
	}

	@Test
	public void mobileUrlEmailAndNumberRules() {
		assertTrue(RegexUtil.checkMobile("13800138000"));
		assertFalse(RegexUtil.checkMobile("12800138000"));
		assertFalse(RegexUtil.checkMobile("1380013800"));
		assertFalse(RegexUtil.checkMobile("138001380001"));
		assertTrue(RegexUtil.checkURL("http://127.0.0.1:8081/files/hrm-1.1.apk"));
		assertTrue(RegexUtil.checkURL("https://example.com"));
		assertFalse(RegexUtil.checkURL("ftp://example.com/a.apk"));
		assertFalse(RegexUtil.checkURL(null));
		assertTrue(RegexUtil.checkEmail("zhangsan@example.com"));
		assertFalse(RegexUtil.checkEmail("zhangsan@"));
		assertTrue(RegexUtil.check("4500"));
		assertFalse(RegexUtil.check("45k"));
	}

	@Test
	public void eachCaptchaImageBringsANewFourCharacterCode() {
		Bitmap first = Code.getInstance().createBitmap();
		String code = Code.getInstance().getCode();
		assertTrue(code, code.matches("[a-zA-Z0-9]{4}"));
		assertEquals(120, first.getWidth());
		String[] codes = new String[5];
		for (int i = 0; i < codes.length; i++) {
			Code.getInstance().createBitmap();
			codes[i] = Code.getInstance().getCode();
		}
		assertNotEquals(codes[0] + codes[1], codes[2] + codes[3]);
	}
}
