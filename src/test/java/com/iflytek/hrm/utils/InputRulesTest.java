/*
 * Robolectric runs these tests so that the Android classes the helpers touch (Bitmap, fragments,
 * DatePicker) work on the JVM. Each test pins one helper's input rules with sample values it must
 * accept and reject. The only shared state is the Code singleton: every createBitmap call is
 * followed by getCode, so the tests rely on getCode giving the code of the bitmap just made.
 */
package com.iflytek.hrm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import com.iflytek.hrm.entity.ResumeBaseInfo;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	@Test
	public void namesAndPasswordsAreLettersDigitsOrUnderscore() {
		assertTrue(RegexUtil.checkCommandCharacter("zhang_san01"));
		assertFalse(RegexUtil.checkCommandCharacter("张三"));
		assertFalse(RegexUtil.checkCommandCharacter("zhang san"));
		// An empty string is rejected, so the rule needs at least one character.
		assertFalse(RegexUtil.checkCommandCharacter(""));
	}

	@Test
	public void mobileUrlEmailAndNumberRules() {
		assertTrue(RegexUtil.checkMobile("13800138000"));
		// A second digit of 2 is rejected, and the next two lines show that the length must be
		// exactly eleven digits.
		assertFalse(RegexUtil.checkMobile("12800138000"));
		assertFalse(RegexUtil.checkMobile("1380013800"));
		assertFalse(RegexUtil.checkMobile("138001380001"));
		assertTrue(RegexUtil.checkURL("http://127.0.0.1:8081/files/hrm-1.1.apk"));
		assertTrue(RegexUtil.checkURL("https://example.com"));
		// Only http and https pass, and a null URL must give false rather than throw.
		assertFalse(RegexUtil.checkURL("ftp://example.com/a.apk"));
		assertFalse(RegexUtil.checkURL(null));
		assertTrue(RegexUtil.checkEmail("zhangsan@example.com"));
		assertFalse(RegexUtil.checkEmail("zhangsan@"));
		assertTrue(RegexUtil.check("4500"));
		// 4500 passes but 45k fails, so one letter is enough to reject the value.
		assertFalse(RegexUtil.check("45k"));
	}

	@Test
	public void eachCaptchaImageBringsANewFourCharacterCode() {
		Bitmap first = Code.getInstance().createBitmap();
		String code = Code.getInstance().getCode();
		// The code itself is the failure message, so a rejected code shows up in the report.
		assertTrue(code, code.matches("[a-zA-Z0-9]{4}"));
		assertEquals(120, first.getWidth());
		String[] codes = new String[5];
		for (int i = 0; i < codes.length; i++) {
			Code.getInstance().createBitmap();
			codes[i] = Code.getInstance().getCode();
		}
		// Two pairs of codes are compared, not two single codes, so one chance repeat of a
		// four-character code does not fail the test. Equal pairs would mean the codes are not
		// changing.
		assertNotEquals(codes[0] + codes[1], codes[2] + codes[3]);
	}

	@Test
	public void aProfileWithoutHeightOrWeightKeepsItsAddressAndContacts() {
		// The JSON is single-quoted, and height and weight are empty strings. getBaseInfo must
		// accept both, give 0 for the empty height, and still read the remaining fields.
		ResumeBaseInfo b = JsonUtil.getBaseInfo("{'userName':'张三','sexcode':'男','cellphone':'13800138000','email':'',"
				+ "'identitycard':'','nationality':'汉族','ismarried':'未婚','politicalstatus':'群众','personalheight':'',"
				+ "'personalweight':'','residentialplace':'北京市朝阳区','currentplace':'北京市海淀区','qq':'123456789','wechat':'zs_wx'}");
		assertEquals(0, b.getHeight());
		// getAddress must give currentplace, not residentialplace.
		assertEquals("北京市海淀区", b.getAddress());
		assertEquals("123456789", b.getQQ());
		assertEquals("zs_wx", b.getWX());
	}

	@Test
	public void theDateSelectorShowsADateGivenAfterItsViewIsMade() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SimpleDataSelector s = new SimpleDataSelector();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, s).commit();
		// Runs the commit at once, so the fragment's view exists before startGetDate is called.
		host.getSupportFragmentManager().executePendingTransactions();
		// The cast fixes the listener type for the lambda. Month 2 is passed and read back as 2
		// from DatePicker's zero-based getMonth, so the selector hands the month on unshifted.
		s.startGetDate((SimpleDataSelector.OnDateChangeListener) (y, m, d) -> { }, 2024, 2, 5);
		DatePicker p = (DatePicker) s.getView().findViewById(R.id.datePicker);
		assertEquals("2024-2-5", p.getYear() + "-" + p.getMonth() + "-" + p.getDayOfMonth());
	}
}
