/*
 * Tests the 搜索职位 tab of UserMainActivity and the screens it opens: the city picker,
 * FindJobListActivity with its filter menus, FindJobDetailActivity and the position screens that
 * follow from it. openTab builds the main screen and switches to the tab. search types a keyword
 * and presses Enter, then builds the list screen from the intent the tab started. Helpers find
 * rows by their text, open drop-down menus and send pull gestures. main and detail keep the
 * controllers a test needs later, and tearDown destroys the detail screen so that none outlives
 * its test.
 */
package com.iflytek.hrm.ui.user.findjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.entity.Position;
import com.iflytek.hrm.entity.RecommendCo;
import com.iflytek.hrm.ui.user.aroundEnterprise.EnterpriseDetailsActivity;
import com.iflytek.hrm.ui.user.findjob.locationlist.FindJobLocationListActivity;
import com.iflytek.hrm.ui.user.personal.ApplyAwardDetailActivity;
import com.iflytek.hrm.ui.user.personal.LoginActivity;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.State;

/** The 搜索职位 tab of UserMainActivity and the screens it opens, against the in-process backend. */
public class FindJobTest extends AppTest {

	/**
	 * Kept so that a test can pause and resume the main screen after a result comes back to it.
	 */
	private ActivityController<UserMainActivity> main;

	@Before
	public void setUp() throws Exception {
		// the location stand-in answers this city; SplashActivity copies the bundled database on first start
		System.setProperty("hrm.location.city", "北京市");
		Context app = RuntimeEnvironment.getApplication();
		// The app's data directory is the parent of its files directory, and the database goes
		// under databases/ there.
		File db = new File(app.getFilesDir().getParent(), "databases/huatai_hrm.db");
		// The databases directory may not exist yet in a fresh sandbox, so it is created before
		// the copy.
		db.getParentFile().mkdirs();
		try (InputStream in = app.getResources().openRawResource(R.raw.huatai_hrm);
				OutputStream out = new FileOutputStream(db)) {
			byte[] b = new byte[4096];
			// Copies in 4 KB blocks and writes only the n bytes each read returns; the loop stops
			// at end of stream.
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
		}
	}

	@After
	public void tearDown() {
		System.clearProperty("hrm.location.city");
		closeDetail();
	}

	/**
	 * At most one detail screen is held at a time. openDetail closes the earlier one before
	 * opening another.
	 */
	private ActivityController<FindJobDetailActivity> detail;

	/** Closes the detail screen a test opened. */
	private void closeDetail() {
		if (detail != null) {
			detail.pause().stop().destroy();
			detail = null;
		}
	}

	/** Taps a row of the list screen; the detail screen it opens shows the position. */
	private FindJobDetailActivity openDetail(FindJobListActivity l, final String name) {
		closeDetail();
		row(positions(l), R.id.positionNameTextView, name).performClick();
		detail = Robolectric.buildActivity(FindJobDetailActivity.class, shadowOf(l).getNextStartedActivity()).setup();
		final FindJobDetailActivity d = detail.get();
		// The detail screen fills its title only after its request is answered, so the test waits
		// for the name.
		tick(() -> name.equals(text(d, R.id.title_textview)));
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Confirms the app's apply dialog. */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private UserMainActivity openTab() {
		main = Robolectric.buildActivity(UserMainActivity.class).setup();
		final UserMainActivity a = main.get();
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("搜索职位");
		// The tab counts as loaded once the recommended-companies layout exists and is visible.
		tick(() -> a.findViewById(R.id.recommendco_layout) != null
				&& a.findViewById(R.id.recommendco_layout).getVisibility() == View.VISIBLE);
		return a;
	}

	private static FindJobListActivity search(UserMainActivity a, String keyWord) {
		AutoCompleteTextView field = (AutoCompleteTextView) bar(a, R.id.searchEditView);
		field.setText(keyWord);
		enter(field);
		// Enter on the search field starts FindJobListActivity, which is built from that intent
		// and left to settle.
		return settle(Robolectric.buildActivity(FindJobListActivity.class, shadowOf(a).getNextStartedActivity()).setup()
				.get());
	}

	/** Waits until the list screen's loading dialog is gone and late replies are in. */
	private static <T> T settle(T screen) {
		tick(() -> !ProgressDialogUtil.isShowing());
		// After the dialog closes, a 300 ms pause in real time lets replies that are still on
		// their way arrive.
		waitFor(() -> {
			Thread.sleep(300);
			return true;
		});
		return screen;
	}

	private static ListView positions(Activity l) {
		return ((PullToRefreshListView) l.findViewById(R.id.leftListView)).getRefreshableView();
	}

	/** The names of the positions listed, or "empty" when the screen shows its no-result view. */
	private static String rows(Activity l) {
		if (l.findViewById(R.id.nullPosition).getVisibility() == View.VISIBLE) {
			return "empty";
		}
		StringBuilder b = new StringBuilder();
		Adapter adapter = positions(l).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only Position items are named, so the list's other entries never show up in the
			// result.
			if (adapter.getItem(i) instanceof Position) {
				b.append(b.length() > 0 ? "," : "").append(((Position) adapter.getItem(i)).getPositionName());
			}
		}
		return b.toString();
	}

	/** The row of a list, scrolled onto the screen, that shows text in its view id (0: the row itself). */
	private static View row(final ListView list, final int id, final String text) {
		final View[] found = new View[1];
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Position items match on their name and menu items on their own value. The last match
			// is selected so that the list scrolls it onto the screen.
			if (text.equals(item instanceof Position ? ((Position) item).getPositionName() : item)) {
				list.setSelection(i);
			}
		}
		tick(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				View c = list.getChildAt(i);
				// When id is 0, the row itself is the TextView, as it is in the plain menu lists.
				TextView t = (TextView) (id == 0 ? c : c.findViewById(id));
				if (t != null && text.equals(t.getText().toString())) {
					found[0] = list.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens one of the list screen's drop-downs and picks a row of its list. */
	private static void choose(FindJobListActivity l, int button, int menu, int list, String text) {
		l.findViewById(button).performClick();
		// The menu's list only fills after the button opens it, and row waits for the matching row
		// to be laid out.
		row((ListView) l.findViewById(menu).findViewById(list), android.R.id.text1, text).performClick();
	}

	private static View bar(Activity a, int id) {
		return a.getActionBar().getCustomView().findViewById(id);
	}

	private static void enter(View v) {
		// Only an ACTION_DOWN of Enter is sent; that is enough for the search field to act.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** The child of a grid of buttons whose text view (id) shows text. */
	private static View cell(ViewGroup grid, int id, String text) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View c = grid.getChildAt(i);
			if (text.equals(((TextView) c.findViewById(id)).getText().toString())) {
				return c;
			}
		}
		// Fails the test with the text it could not find, instead of returning null.
		throw new AssertionError("no " + text);
	}

	/** A finger pulls the view down (from its start) or up (from its end) and lets go. */
	static void pull(View v, boolean down) {
		long t = android.os.SystemClock.uptimeMillis();
		// A pull down starts 10 px below the top and a pull up 10 px above the bottom. The finger
		// moves 20 px per step for 60 steps, 1200 px in all, and lifts at 700 ms.
		float x = v.getWidth() / 2f, y = down ? 10 : v.getHeight() - 10, step = down ? 20 : -20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 60; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y + step * 60, 0));
	}

	@Test
	public void tabShowsCityButtonsAndRecommendedCompaniesAndRefreshes() {
		UserMainActivity a = openTab();
		// The city button shows the located city followed by "▼".
		assertEquals("北京市 ▼", ((Button) bar(a, R.id.localButton)).getText().toString());
		GridLayout shortcuts = (GridLayout) a.findViewById(R.id.shortcutGridLayout);
		assertEquals(9, shortcuts.getChildCount());
		assertNotNull(cell(shortcuts, R.id.shortcutTextView, "木工").findViewById(R.id.shortcutImageView).getBackground());
		assertEquals(6, ((GridLayout) a.findViewById(R.id.benefitGridLayout)).getChildCount());
		final ListView recommend = (ListView) a.findViewById(R.id.recommendListView);
		assertEquals(3, recommend.getAdapter().getCount());
		// getView builds the row directly from the adapter, so no layout pass is needed before
		// reading it or clicking it.
		View row = recommend.getAdapter().getView(0, null, recommend);
		assertEquals(backend.state().company(1).name, ((TextView) row.findViewById(R.id.recommendco_name_text)).getText());
		row.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(EnterpriseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The company id travels as the string extra "enID".
		assertEquals("1", detail.getStringExtra("enID"));
		// the tab's own polling (0, 1.5 and 3 s) is over before the server changes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// A real 500 ms pause lets the last polling replies arrive, so they cannot overwrite the
		// change made next.
		waitFor(() -> {
			Thread.sleep(500);
			return true;
		});
		backend.state().company(3).recommend = true;
		pull(a.findViewById(R.id.position_scrollview), true);
		// Marking company 3 as recommended and pulling down to refresh adds a fourth row.
		tick(() -> recommend.getAdapter().getCount() == 4);
		// a company renamed: the rows on screen show the new list
		backend.state().company(4).name = "北京安居装饰";
		pull(a.findViewById(R.id.position_scrollview), true);
		tick(() -> "北京安居装饰".equals(((RecommendCo) recommend.getAdapter().getItem(3)).getCompanyName()));
		settle();
		// The text on screen must match each adapter item, so the rows were rebuilt from the new
		// list and were not kept stale.
		for (int i = 0; i < 4; i++) {
			assertEquals(((RecommendCo) recommend.getAdapter().getItem(i)).getCompanyName(),
					((TextView) recommend.getChildAt(i).findViewById(R.id.recommendco_name_text)).getText());
		}
	}

	@Test
	public void cityPickerListsLocatedCityFirstAndItsChoiceShowsOnTheTab() {
		UserMainActivity a = openTab();
		bar(a, R.id.localButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The picker is started for result with request code 6666.
		assertEquals(6666, pick.requestCode);
		final FindJobLocationListActivity picker = Robolectric.buildActivity(FindJobLocationListActivity.class, pick.intent)
				.setup().get();
		final ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
		// Seven rows: the located city first, then six cities sorted by their initial letter. A
		// letter header shows only on the first city under each letter, so 苏州市 has none after 上海市.
		tick(() -> cities.getAdapter().getCount() == 7);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			View row = cities.getAdapter().getView(i, null, cities);
			TextView catalog = (TextView) row.findViewById(R.id.catalog);
			shown.append(catalog.getVisibility() == View.VISIBLE ? catalog.getText() + ":" : "")
					.append(((TextView) row.findViewById(R.id.title)).getText()).append(' ');
		}
		assertEquals("定位当前所在城市:北京市 B:北京市 H:合肥市 N:南京市 S:上海市 苏州市 W:芜湖市 ", shown.toString());
		// Position 2 is 合肥市, the first city under H.
		cities.performItemClick(null, 2, 2);
		assertTrue(picker.isFinishing());
		assertEquals(6666, shadowOf(picker).getResultCode());
		shadowOf(a).receiveResult(pick.intent, 6666, shadowOf(picker).getResultIntent());
		// The result is delivered first, and the tab shows the new city after the pause and
		// resume.
		main.pause().resume();
		assertEquals("合肥市 ▼", ((Button) bar(a, R.id.localButton)).getText().toString());
		// The choice is also stored under "cityName" in the "user" preferences.
		assertEquals("合肥市", a.getSharedPreferences("user", Context.MODE_PRIVATE).getString("cityName", null));
	}

	@Test
	public void keywordSearchListsTheMatchingPositionsOfTheCity() {
		UserMainActivity a = openTab();
		final AutoCompleteTextView field = (AutoCompleteTextView) bar(a, R.id.searchEditView);
		tick(() -> field.getAdapter() != null);
		// The search field's suggestions are the nine shortcut trades.
		assertEquals(9, field.getAdapter().getCount());
		// With an empty field, Enter only shows a toast and starts no list.
		enter(field);
		assertEquals("请输入搜索关键字", latestToast());
		FindJobListActivity l = search(a, "木工");
		assertEquals("北京市", l.getIntent().getStringExtra("cityName"));
		assertEquals("装修木工", rows(l));
		assertEquals("北京市东城区", ((TextView) row(positions(l), R.id.positionNameTextView, "装修木工")
				.findViewById(R.id.workPlaceTextView)).getText().toString());
		cell((ViewGroup) a.findViewById(R.id.shortcutGridLayout), R.id.shortcutTextView, "厨师")
				.findViewById(R.id.shortcutLayout).performClick();
		FindJobListActivity cooks = settle(Robolectric.buildActivity(FindJobListActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get());
		assertEquals("中餐厨师", rows(cooks));
		// Moving company 4 to 合肥市 empties the 北京市 search for 木工. So results are filtered by the
		// company's city, not just the keyword.
		backend.state().company(4).city = "合肥市";
		assertEquals("empty", rows(search(a, "木工")));
	}

	@Test
	public void eachFilterNarrowsTheList() {
		UserMainActivity a = openTab();
		ViewGroup benefits = (ViewGroup) a.findViewById(R.id.benefitGridLayout);
		for (int i = 0; i < benefits.getChildCount(); i++) {
			View c = benefits.getChildAt(i);
			Drawable icon = c.findViewById(R.id.benefitImageView).getBackground();
			// The 包吃住 cell is found by the drawable resource its icon was made from, and clicking
			// it searches with that text as the keyword.
			if (icon != null && shadowOf(icon).getCreatedFromResId() == R.drawable.tagz_bcz) {
				c.performClick();
			}
		}
		FindJobListActivity l = settle(Robolectric.buildActivity(FindJobListActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get());
		assertEquals("包吃住", l.getIntent().getStringExtra("keyWord"));
		assertEquals("电子装配普工,餐厅服务员,装修木工,油漆工,中餐厨师,瓦工,叉车工,收银员", rows(l));
		choose(l, R.id.salaryButton, R.id.salaryMenu, R.id.leftListView, "3000-5000元");
		// Each choice narrows the list already shown: salary first, then district, then category
		// and trade.
		assertEquals("电子装配普工,餐厅服务员,叉车工", rows(settle(l)));
		choose(l, R.id.locationButton, R.id.localMenu, R.id.leftListView, "朝阳区");
		assertEquals("餐厅服务员,叉车工", rows(settle(l)));
		choose(l, R.id.positionButton, R.id.positionMenu, R.id.leftListView, "司机/物流");
		ListView third = (ListView) l.findViewById(R.id.positionMenu).findViewById(R.id.rigthListView);
		View forklift = row(third, 0, "叉车工");
		// Items in the trade list are clicked through the list, which needs the row's list
		// position.
		third.performItemClick(forklift, third.getPositionForView(forklift), 0);
		assertEquals("叉车工", rows(settle(l)));
		l.findViewById(R.id.benefitsButton).performClick();
		View menu = l.findViewById(R.id.benefitMenu);
		row((ListView) menu.findViewById(R.id.benefitListView), R.id.benefitCheckBox, "双休")
				.findViewById(R.id.benefitCheckBox).performClick();
		// Ticking 双休 filters nothing until OK applies it; no remaining position has it, so the
		// list is empty.
		menu.findViewById(R.id.okButton).performClick();
		assertEquals("empty", rows(settle(l)));
	}

	/** Scrolls the list screen's list to its end, then pulls it up. */
	private static void pullUp(Activity l) {
		final ListView list = positions(l);
		// the last row (the one before the list's loading footer)
		list.setSelection(list.getAdapter().getCount() - 2);
		// The list lays out its rows only as the looper runs, so the test waits until the last row
		// is visible before the pull.
		tick(() -> list.getLastVisiblePosition() >= list.getAdapter().getCount() - 2);
		pull(l.findViewById(R.id.leftListView), false);
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownStartsAgain() {
		final FindJobListActivity l = search(openTab(), "北京");
		assertEquals(10, rows(l).split(",").length);
		pullUp(l);
		// The first page has 10 rows and the second brings the total to 14, all there is. A
		// further pull adds nothing and shows the toast.
		tick(() -> rows(l).split(",").length == 14);
		pullUp(l);
		tick(() -> "没有更多职位了".equals(latestToast()));
		assertEquals(14, rows(l).split(",").length);
		positions(l).setSelection(1);
		// A pull down is taken as a refresh only once the list is at its top, and the refresh
		// restarts from the first page of 10.
		tick(() -> positions(l).getFirstVisiblePosition() <= 1);
		pull(l.findViewById(R.id.leftListView), true);
		tick(() -> rows(l).split(",").length == 10);
	}

	@Test
	public void batchApplyNeedsATickAndALoginThenStoresTheApplications() {
		FindJobListActivity l = search(openTab(), "北京");
		l.findViewById(R.id.batch_apply_imagebutton).performClick();
		// With no row ticked, batch apply only shows a toast.
		assertEquals("请至少选择一项", latestToast());
		for (String name : new String[] { "电子装配普工", "油漆工" }) {
			row(positions(l), R.id.positionNameTextView, name).findViewById(R.id.applyCheckBox).performClick();
		}
		l.findViewById(R.id.batch_apply_imagebutton).performClick();
		// With rows ticked but nobody logged in, batch apply opens the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
		login("zhangsan", "123456", 4);
		l.findViewById(R.id.batch_apply_imagebutton).performClick();
		confirm();
		tick(() -> "申请成功".equals(latestToast()));
		// Both ticked positions, ids 1 and 11, are stored for user 1.
		assertNotNull(backend.state().applicationOf(1, 1));
		assertNotNull(backend.state().applicationOf(1, 11));
	}

	@Test
	public void positionDetailShowsThePositionItsCompanyAndLeadsOn() {
		final State.Company co = backend.state().company(1);
		final FindJobDetailActivity d = openDetail(search(openTab(), "维修电工"), "维修电工");
		// The list passes the tapped position's id to the detail screen as an int extra.
		assertEquals(2, d.getIntent().getIntExtra("positionId", 0));
		assertEquals("5000-8000元", text(d, R.id.salary_textview));
		assertEquals(co.name, text(d, R.id.coname_textview));
		tick(() -> co.name.equals(text(d, R.id.tv_enterpriseDetailName)));
		d.findViewById(R.id.phone_imagebutton).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		// The phone button starts a direct call to the company's number.
		assertEquals(Intent.ACTION_CALL + " tel:13900000011", call.getAction() + " " + call.getDataString());
		d.findViewById(R.id.check_redpacket).performClick();
		Intent award = shadowOf(d).getNextStartedActivity();
		assertEquals(ApplyAwardDetailActivity.class.getName(), award.getComponent().getClassName());
		assertEquals(1, award.getIntExtra("coId", 0));
		d.findViewById(R.id.lookother).performClick();
		PositionListActivity others = Robolectric.buildActivity(PositionListActivity.class,
				shadowOf(d).getNextStartedActivityForResult().intent).setup().get();
		ListView list = ((PullToRefreshListView) others.findViewById(R.id.lv_recruitListview)).getRefreshableView();
		row(list, R.id.tv_positionName, "Java程序员").performClick();
		final PositionDetailActivity other = Robolectric.buildActivity(PositionDetailActivity.class,
				shadowOf(others).getNextStartedActivityForResult().intent).setup().get();
		tick(() -> "Java程序员".equals(text(other, R.id.title_textview)));
	}

	@Test
	public void applyingStoresTheApplicationOnceAndAsksForAResumeWhereNeeded() {
		login("zhangsan", "123456", 4);
		FindJobListActivity l = search(openTab(), "北京");
		FindJobDetailActivity d = openDetail(l, "装修木工");
		assertTrue(d.findViewById(R.id.apply_button).isEnabled());
		d.findViewById(R.id.apply_button).performClick();
		confirm();
		tick(() -> "申请成功!".equals(latestToast()));
		// After a successful application the apply button stays disabled.
		assertFalse(d.findViewById(R.id.apply_button).isEnabled());
		assertNotNull(backend.state().applicationOf(1, 10));
		row(positions(l), R.id.positionNameTextView, "装修木工").findViewById(R.id.applyCheckBox).performClick();
		l.findViewById(R.id.batch_apply_imagebutton).performClick();
		confirm();
		// Batch applying for the same position again is refused by the server, and the app shows
		// its toast.
		tick(() -> "您已申请过该职位".equals(latestToast()));
		login("wangwu", "123456", 4);
		// wangwu can apply, but the server turns the application down. The app then shows a dialog
		// whose message is the findjob_nocompile string.
		View apply = openDetail(l, "Java程序员").findViewById(R.id.apply_button);
		assertTrue(apply.isEnabled());
		apply.performClick();
		confirm();
		tick(() -> "申请失败!".equals(latestToast()));
		assertEquals(l.getString(R.string.findjob_nocompile),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void twoDetailScreensShowEachTheirOwnPositionAndCompanyWhenTurned() {
		FindJobListActivity l = search(openTab(), "北京");
		FindJobDetailActivity first = openDetail(l, "维修电工");
		row(positions(l), R.id.positionNameTextView, "装修木工").performClick();
		ActivityController<FindJobDetailActivity> second = Robolectric.buildActivity(FindJobDetailActivity.class,
				shadowOf(l).getNextStartedActivity()).setup().recreate();
		final FindJobDetailActivity d = second.get();
		tick(() -> "装修木工".equals(text(d, R.id.title_textview))
				&& backend.state().company(4).name.equals(text(d, R.id.tv_enterpriseDetailName)));
		assertEquals("维修电工", text(first, R.id.title_textview));
		assertEquals(backend.state().company(1).name, text(first, R.id.tv_enterpriseDetailName));
		second.pause().stop().destroy();
	}

	@Test
	public void aPositionThatDoesNotLoadLeavesCallAndApplyIdle() {
		login("zhangsan", "123456", 4);
		// Taking the detail path down makes the request fail, and the app shows its network toast.
		backend.down = "/api/position/positiondetail";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("positionId", 2)
				.putExtra("coId", 1).putExtra("isFrozen", false);
		PositionDetailActivity d = Robolectric.buildActivity(PositionDetailActivity.class, i).setup().get();
		tick(() -> !ProgressDialogUtil.isShowing());
		assertEquals("网络不给力，请稍后重试", latestToast());
		// With no position loaded, call, phone and apply must do nothing, so no activity is
		// started.
		for (int id : new int[] { R.id.phone_imagebutton, R.id.call_number, R.id.apply_button }) {
			d.findViewById(id).performClick();
		}
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	/** A list screen opened for a city, as the tab opens it. */
	private static FindJobListActivity listOf(String city) {
		// The intent carries the same extras the tab puts on it: a city and a keyword.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FindJobListActivity.class);
		i.putExtra("cityName", city);
		i.putExtra("keyWord", "木工");
		return settle(Robolectric.buildActivity(FindJobListActivity.class, i).setup().get());
	}

	private static String items(View menu, int list) {
		Adapter adapter = ((ListView) menu.findViewById(list)).getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Joins each item's toString with commas, in adapter order.
			b.append(i > 0 ? "," : "").append(adapter.getItem(i));
		}
		return b.toString();
	}

	@Test
	public void localDatabaseGivesTheCitysDistrictsAndACategorysPositions() {
		// Districts come from the bundled database, not the server: "不限" first, then the city's
		// districts.
		assertEquals("不限,上城区,下城区,江干区,拱墅区,西湖区,滨江区,萧山区,余杭区,富阳区,临安区,桐庐县,淳安县,建德市",
				items(listOf("杭州市").findViewById(R.id.localMenu), R.id.leftListView));
		FindJobListActivity l = listOf("上海市");
		assertEquals("不限,黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,闵行区,宝山区,嘉定区,浦东新区,金山区,松江区,青浦区,奉贤区,崇明区",
				items(l.findViewById(R.id.localMenu), R.id.leftListView));
		View menu = l.findViewById(R.id.positionMenu);
		assertEquals("不限,普工/技工,餐饮/服务,建筑/装修,司机/物流,销售/客服,IT/技术", items(menu, R.id.leftListView));
		choose(l, R.id.positionButton, R.id.positionMenu, R.id.leftListView, "建筑/装修");
		// Choosing a category fills the second list with its trades, again headed by "不限".
		assertEquals("不限,木工,油漆工,瓦工", items(menu, R.id.rigthListView));
	}
}
