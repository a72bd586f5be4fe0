/*
 * Helpers for the tests of the 我 tab, which reach each screen through the taps a user makes
 * instead of building it directly. fromMe logs in and opens a row. next and start then build
 * whatever the previous screen asked to start, and record each controller in started so that back
 * can later drive that screen's lifecycle. The list helpers shift positions by the header count,
 * because the pull-to-refresh list puts its header in front of the data rows.
 */
package com.iflytek.hrm.ui.user.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.huatai.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the 我 tab's tests: the screens are reached as the user reaches them. */
abstract class PersonalScreens extends AppTest {
	/**
	 * Shared by all tests and keyed by the activity instance. Only activities built by start are
	 * in it, so back works only on those.
	 */
	static final Map<Activity, ActivityController<?>> started = new HashMap<>();

	/** Logs zhangsan in, opens the 我 tab of the main screen, taps the row and starts what it opens. */
	static <T extends Activity> T fromMe(int row) {
		login("zhangsan", "123456", 4);
		final UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Waiting for a non-empty nickname makes sure the tab's profile load has finished before
		// the row is tapped.
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_nickname)).length() > 0);
		main.findViewById(row).performClick();
		return next(main);
	}

	/** Starts the screen that the given one started last. */
	static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started screen is handed
		// over once.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Starts the screen an intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent i) {
		try {
			// The intent's component names the class to build. Building with the intent itself
			// keeps its extras available to the new screen.
			ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i);
			started.put(c.setup().get(), c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The user comes back to a screen he left for another one. */
	static void back(Activity a) {
		// Pause, stop, restart and resume is the sequence of returning from another screen, so
		// whatever the screen does on restart or resume runs again.
		started.get(a).pause().stop().restart().resume();
	}

	/** The root view of tab 0 or 1 of a two-tab screen. */
	static View tab(FragmentActivity a, int index) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the page for the index without going through the adapter.
		return a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.actionbar_tabs + ":" + index).getView();
	}

	static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The rows of a pull-to-refresh list (without its header and footer). */
	static int rows(ListView l) {
		// For example, an adapter count of 7 with one header and one footer gives 5 rows.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static View row(ListView l, int i) {
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	/** The text of the view id in row i. */
	static String text(ListView l, int i, int id) {
		return ((TextView) row(l, i).findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps row i as the list reports it (the pull header counts as position 0). */
	static void tap(ListView l, int i) {
		l.performItemClick(null, i + l.getHeaderViewsCount(), 0);
	}

	/** What releasing a pull at the end (or the start) of the list does: its refresh listener runs. */
	static void pull(PullToRefreshListView v, boolean up) {
		PullToRefreshBase.OnRefreshListener<ListView> one = ReflectionHelpers.getField(v, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2<ListView> two = ReflectionHelpers.getField(v, "mOnRefreshListener2");
		// The single-listener form wins and ignores the direction. Otherwise the two-way listener
		// must be set.
		if (one != null) {
			one.onRefresh(v);
		} else if (up) {
			two.onPullUpToRefresh(v);
		} else {
			two.onPullDownToRefresh(v);
		}
	}
}
