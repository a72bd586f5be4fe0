/*
 * Gives the Robolectric tests a shared backend plus helpers that pump the main looper. until
 * alternates one looper step, a condition check and a 20 ms real sleep, so replies from background
 * HTTP threads can be posted before the next step. waitFor only runs queued work, while tick also
 * moves the looper clock on in 100 ms steps. login goes through the app's own login service and
 * stores the result, and latestToast reads the text the app showed last.
 */
package com.iflytek.hrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.hrm.biz.PersonalLoginService;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.DeviceUtil;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import com.loopj.android.http.AsyncHttpResponseHandler;

import backend.Backend;

/**
 * Base of the app's tests: one in-process backend (stubs/server) per class loader, set as the
 * app's server (hrm.server) and WeChat address (hrm.wx) before any app class reads Configs, and
 * back to its seed state before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Pin.class, instrumentedPackages = "com.loopj.android.http")
public abstract class AppTest {
	protected static final Backend backend = startBackend();

	private static Backend startBackend() {
		Backend b = Backend.start(0);
		System.setProperty("hrm.server", b.baseUrl());
		System.setProperty("hrm.wx", b.root());
		return b;
	}

	@BeforeClass
	public static void backendUp() {
		// touching the field starts the backend before the first test's application is made
		backend.baseUrl();
	}

	@Before
	public void resetBackend() {
		// Both the backend state and the pinned handlers start fresh for each test, so no test
		// sees another's data and the previous test's handlers can be collected.
		backend.reset();
		Pin.handlers.clear();
	}

	/**
	 * async-http 1.4.4 holds a reply's handler only weakly until the main thread takes the reply. A
	 * device's main thread takes it at once; a test idles the looper later, and a garbage collection
	 * in between would lose the reply. So tests keep every handler until the next test.
	 */
	@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
	public static class Pin {
		static final List<Object> handlers = new ArrayList<Object>();
		@RealObject
		private AsyncHttpResponseHandler real;

		@Implementation
		protected void __constructor__() {
			handlers.add(real);
			// The shadow's __constructor__ replaces the real one, so the real constructor must be
			// invoked explicitly or the handler would stay uninitialised.
			Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
		}
	}

	/** Idles the main looper until cond holds; fails the test after about 20 s. */
	protected static void waitFor(Callable<Boolean> cond) {
		until(cond, ShadowLooper::idleMainLooper, 20000);
	}

	/** Like waitFor, with the main looper's clock moving on (delayed posts, layout); about 30 s. */
	protected static void tick(Callable<Boolean> cond) {
		until(cond, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)), 30000);
	}

	/**
	 * The step runs before each check, so even a condition that is already true costs one step. An
	 * exception from the condition or the sleep becomes an AssertionError. The timeout's own
	 * AssertionError is an Error, not an Exception, so it passes through unwrapped.
	 */
	private static void until(Callable<Boolean> cond, Runnable step, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				step.run();
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets about a second of looper time and replies pass. */
	protected static void settle() {
		// The deadline is wall-clock time, so the condition turns true only after about one real
		// second, while tick keeps moving the looper clock.
		final long end = System.currentTimeMillis() + 1000;
		tick(() -> System.currentTimeMillis() > end);
	}

	/** Logs in through the app's PersonalLoginService and stores the state as the login screens do. */
	protected static UserState login(String uname, String pwd, int roleCode) {
		// A one-element array lets the lambda, which may capture only effectively final locals,
		// hand the reply back.
		final Result[] reply = new Result[1];
		new PersonalLoginService(uname, pwd, DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication()), roleCode)
				.startLogin((PersonalLoginService.onLoginListener) result -> reply[0] = result);
		waitFor(() -> reply[0] != null);
		// When the code is not 10001, the server's message becomes the failure text.
		assertEquals(reply[0].getMessage(), "10001", reply[0].getCode());
		UserState state = JsonTransmitUtil.getObjectFromContent(reply[0].getContent(), UserState.class);
		LoginStateUtil.saveUserState(RuntimeEnvironment.getApplication(), state);
		return state;
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
