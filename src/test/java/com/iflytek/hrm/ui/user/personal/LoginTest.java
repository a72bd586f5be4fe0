/*
 * Drives the login screen the way a user would: it types a name and a password, then taps the
 * button. It then checks what the screen and LoginStateUtil hold afterwards. The right password
 * finishes the screen with result code 2333 and stores the account's name, role and the token the
 * backend holds. A wrong password keeps the screen open, shows an error toast and stores no user
 * state.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

	private LoginActivity typeAndLogin(String uname, String pwd) {
		// setup() runs create, start and resume, so the views exist before the fields are filled.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_uname)).setText(uname);
		((EditText) a.findViewById(R.id.et_upwd)).setText(pwd);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void seekerLogsInAndScreenReturns2333() {
		final LoginActivity a = typeAndLogin("zhangsan", "123456");
		waitFor(a::isFinishing);
		assertEquals(2333, shadowOf(a).getResultCode());
		UserState state = LoginStateUtil.getUserState(a);
		assertEquals("zhangsan", state.getUname());
		assertEquals(4, state.getRoleCode());
		assertEquals(backend.state().accountByName("zhangsan").token, state.getToken());
	}

	@Test
	public void wrongPasswordIsRefused() {
		final LoginActivity a = typeAndLogin("zhangsan", "654321");
		waitFor(() -> "用户名或密码错误".equals(latestToast()));
		assertFalse(a.isFinishing());
		assertNull(LoginStateUtil.getUserState(a));
	}
}
