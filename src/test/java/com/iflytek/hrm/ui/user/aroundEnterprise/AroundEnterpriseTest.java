/*
 * Drives the 周边企业 tab of UserMainActivity with Robolectric and checks what it shows against
 * backend.state(). startTab points the location fix at a seeded company through system properties,
 * then waits until that company is numbered first in the map popup. The tests work from there
 * through the map, the list and EnterpriseDetailsActivity. Helpers send synthetic touch gestures
 * to the pull-to-refresh lists and reach data rows past the list's header views. Every details
 * screen opened goes into opened, and closeScreens destroys each one and clears the fix after
 * every test, so neither a screen nor a location carries over into the next test.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.entity.Enterprise;
import com.iflytek.hrm.entity.Position;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.user.findjob.PositionDetailActivity;
import com.iflytek.hrm.ui.user.personal.LoginActivity;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.State;

/** 周边企业: the map and list of the first tab, a company's details, its photos, applying. */
public class AroundEnterpriseTest extends AppTest {
	/**
	 * Holds the controller of every details screen that openDetails builds, so that closeScreens
	 * can pause, stop and destroy each of them. A test that destroys a screen itself must remove
	 * it from this list first, or it would be destroyed twice.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void closeScreens() {
		// These are the properties startTab sets; clearing them stops the next test's
		// UserMainActivity from starting at this test's fix.
		System.clearProperty("hrm.location.lat");
		System.clearProperty("hrm.location.lng");
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/** A finger pulling the list up past its end, as the pull-to-refresh view wants it. */
	public static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// getCount includes header and footer views, so the last data row sits at count minus one
		// minus the footers. For example, one header, 10 rows and one footer give a count of 12,
		// and this selects position 10, which is the tenth row.
		lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount()); // the last row
		// The gesture starts 10 px above the bottom edge and moves 20 px up per step.
		pull(ptr, ptr.getHeight() - 10, -20);
	}

	/** The same down from the top of the list. */
	public static void pullDown(PullToRefreshListView ptr) {
		// Selecting the first position after the headers puts the list at its start, which is
		// where a downward pull is taken as a refresh.
		ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getHeaderViewsCount());
		pull(ptr, 10, 20);
	}

	private static void pull(PullToRefreshListView ptr, float y, float step) {
		// Idling the main looper for 300 ms first lets earlier layout and scroll work finish
		// before the gesture begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		// The gesture is one ACTION_DOWN, then 30 moves 10 ms apart, then an ACTION_UP at 400 ms.
		// Each move lies one step further on, so a step of 20 travels 600 px in all.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 30 * step, 0));
	}

	public static ListAdapter rows(PullToRefreshListView ptr) {
		// Because of its header and footer views, the ListView wraps the data adapter in a
		// HeaderViewListAdapter. Unwrapping it means getCount and getItem cover only the companies
		// or positions.
		return ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** The row view on screen for item i, scrolled to if need be. */
	public static View row(PullToRefreshListView ptr, int i) {
		ListView lv = ptr.getRefreshableView();
		// Item i sits after the header views. With one header, item 0 is list position 1.
		int p = lv.getHeaderViewsCount() + i;
		if (p < lv.getFirstVisiblePosition() || p > lv.getLastVisiblePosition()) {
			lv.setSelection(p);
			// The list lays out its new children only when the looper runs, so without this idle
			// getChildAt would still see the old rows.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Child indexes count from the first visible position. If position 1 is first visible,
		// item 0 is child 0.
		return lv.getChildAt(p - lv.getFirstVisiblePosition());
	}

	static void moveTo(BaiduMap map, double lat, double lng, float zoom) {
		// Target and zoom go into one MapStatus, so a single status update changes both at once.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build()));
	}

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	static String popupTitle(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_enterpriseName)).getText().toString();
	}

	/** The 周边企业 tab, once its map shows the companies around the fix (at company nearId). */
	static UserMainActivity startTab(int nearId) {
		final State.Company near = backend.state().company(nearId);
		// The coordinates are passed as decimal strings through string concatenation.
		System.setProperty("hrm.location.lat", near.lat + "");
		System.setProperty("hrm.location.lng", near.lng + "");
		final UserMainActivity a = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		// The popup titles the nearest company "1、" plus its name. Once that matches the company
		// at nearId, the first fetch around the fix has been drawn.
		tick(() -> ("1、" + near.name).equals(popupTitle(a)));
		settle(); // the repeats of the first fetch are answered
		return a;
	}

	/** Companies 101.. just south of company 2, so that more than one page is around it. */
	static void addCompanies(int n) {
		State.Company c2 = backend.state().company(2);
		for (int i = 1; i <= n; i++) {
			State.Company c = new State.Company();
			c.companyId = 100 + i;
			c.name = "测试企业" + i;
			// Company 100+i sits i×0.001° of latitude south of company 2, about 111 m per step. So
			// company 101 is the nearest added company and 125 the farthest.
			c.lat = c2.lat - i * 0.001;
			c.lng = c2.lng;
			backend.state().companies.add(c);
		}
	}

	/** Taps the company's marker, then its popup: the details screen it starts. */
	EnterpriseDetailsActivity openDetails(UserMainActivity a, int companyId) {
		BaiduMap map = map(a);
		for (Marker m : map.getMarkers()) {
			// The markers carry their company id as an int under "enID". Every marker that matches
			// is clicked, and the tap on the popup below then opens that company.
			if (m.getExtraInfo().getInt("enID") == companyId) {
				map.performMarkerClick(m);
			}
		}
		a.findViewById(R.id.layout_enterpriseInfos).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The started intent carries the id as a string, so the int is compared in string form.
		assertEquals(companyId + "", intent.getStringExtra("enID"));
		// Robolectric only records the intent that was started, so the details screen is built
		// here from that intent.
		ActivityController<EnterpriseDetailsActivity> c = Robolectric.buildActivity(EnterpriseDetailsActivity.class, intent).setup();
		opened.add(c);
		return c.get();
	}

	static PullToRefreshListView positions(final Activity d, final int count) {
		final PullToRefreshListView ptr = (PullToRefreshListView) d.findViewById(R.id.lv_recruitListview);
		// The adapter can reach its count before the list has laid out any rows, so the wait also
		// requires row 0 to exist.
		tick(() -> rows(ptr).getCount() == count && row(ptr, 0) != null);
		return ptr;
	}

	@Test
	public void mapMarksTheCompaniesAroundTheFixAndFetchesAgainAfterAFarMove() {
		UserMainActivity a = startTab(2);
		BaiduMap map = map(a);
		// With only the seeded companies, the first fetch marks every one of them.
		assertEquals(backend.state().companies.size(), map.getMarkers().size());
		Marker second = map.getMarkers().get(1);
		map.performMarkerClick(second);
		// The popup title is the marker's rank, then "、", then its name, so the second marker
		// reads "2、…".
		assertEquals("2、" + second.getExtraInfo().getString("name"), popupTitle(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_enterpriseInfos).getVisibility());

		final State.Company far = backend.state().company(3);
		// A move to company 3 at zoom 15 fetches again around the new centre, which makes company
		// 3 the first. The location button then brings the map back to the fix, and company 2 is
		// first again.
		moveTo(map, far.lat, far.lng, 15);
		tick(() -> ("1、" + far.name).equals(popupTitle(a)));
		a.findViewById(R.id.btn_location).performClick();
		tick(() -> ("1、" + backend.state().company(2).name).equals(popupTitle(a)));
	}

	@Test
	public void listShowsTheMapsCompaniesAndPagesOnPullUp() {
		addCompanies(25);
		final UserMainActivity a = startTab(2);
		// With 25 companies added, the map marks only the first page of 10.
		assertEquals(10, map(a).getMarkers().size());
		TextView menu = (TextView) a.findViewById(R.id.btn_actionbar_menu);
		assertEquals("列表", menu.getText().toString());
		// The menu button switches between map and list, and its label names the other view.
		menu.performClick();
		tick(() -> a.findViewById(R.id.lv_enterpriseAround) != null);
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_enterpriseAround);
		tick(() -> row(list, 0) != null);
		assertEquals("地图", menu.getText().toString());
		assertEquals(10, rows(list).getCount());
		assertEquals("1." + backend.state().company(2).name,
				((TextView) row(list, 0).findViewById(R.id.tv_enterpriseName)).getText().toString());

		pullUp(list);
		tick(() -> rows(list).getCount() == 20);
		pullUp(list);
		// The pages hold 10, then 20, then 29: the 25 added companies plus the seeded ones. A
		// short last page is followed by the "no more" toast, and the id set below shows that no
		// company repeats across pages.
		tick(() -> rows(list).getCount() == 29);
		assertEquals("没有更多的周边企业了", latestToast());
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 29; i++) {
			ids.add(((Enterprise) rows(list).getItem(i)).getCompanyid());
		}
		assertEquals(29, ids.size());

		ListView lv = list.getRefreshableView();
		// performItemClick takes the list position including the headers. Row 0 is company 2, the
		// nearest, so its id is sent as "2".
		lv.performItemClick(row(list, 0), lv.getHeaderViewsCount(), 0);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("enID"));
	}

	@Test
	public void detailsShowTheCompanysPositionsAndIntroduction() {
		State.Company c = backend.state().company(1);
		// Starting at company 1's fix makes sure its marker is among those drawn.
		EnterpriseDetailsActivity d = openDetails(startTab(1), 1);
		PullToRefreshListView list = positions(d, 3);
		List<State.Position> seeded = backend.state().positionsOf(1);
		for (int i = 0; i < 3; i++) {
			assertEquals(seeded.get(i).name, ((TextView) row(list, i).findViewById(R.id.tv_positionName)).getText().toString());
		}

		ViewPager pager = (ViewPager) d.findViewById(R.id.actionbar_tabs);
		// Page 1 of the pager is the introduction tab.
		pager.setCurrentItem(1);
		assertEquals(c.name, ((TextView) d.findViewById(R.id.tv_enterpriseDetailName)).getText().toString());
		assertEquals(c.information, ((TextView) d.findViewById(R.id.tv_enterprise_introduce)).getText().toString());
		// More_information shows the introduction in full in a second text view.
		d.findViewById(R.id.More_information).performClick();
		assertEquals(c.information, ((TextView) d.findViewById(R.id.Introduce_Content)).getText().toString());
		assertEquals(c.contactPhone, ((TextView) d.findViewById(R.id.tv_phone)).getText().toString());
		ViewGroup addresses = (ViewGroup) d.findViewById(R.id.layout_addresses);
		assertEquals(c.addresses.size(), addresses.getChildCount());
		assertEquals(c.addresses.get(0).address,
				((TextView) addresses.getChildAt(0).findViewById(R.id.tv_enterpriseAddress)).getText().toString());
		final ViewGroup gallery = (ViewGroup) d.findViewById(R.id.layout_gallery);
		// Photos arrive after the screen opens, hence the wait on the gallery's child count.
		tick(() -> gallery.getChildCount() == c.photos.size());
	}

	@Test
	public void twoDetailsScreensKeepTheirOwnCompanyWhenTurnedAndARefusedOneSaysSo() {
		UserMainActivity a = startTab(2);
		PullToRefreshListView first = positions(openDetails(a, 2), 3);
		openDetails(a, 1);
		// recreate rebuilds the last screen opened, company 1's, as a turn of the device would.
		// The next two checks show that each screen still lists its own company's positions, so
		// the screens share no company between them.
		PullToRefreshListView second = positions(opened.get(opened.size() - 1).recreate().get(), 3);
		assertEquals(backend.state().positionsOf(1).get(0).name, name(second, 0));
		assertEquals(backend.state().positionsOf(2).get(0).name, name(first, 0));
		// Refusing the detail path makes the next details request fail. The test waits until the
		// progress dialog is closed before it reads the error toast.
		backend.refused = "/api/company/detail";
		openDetails(a, 4);
		tick(() -> !ProgressDialogUtil.isShowing());
		assertEquals("获取数据失败，请重试", latestToast());
	}

	static String name(PullToRefreshListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tv_positionName)).getText().toString();
	}

	@Test
	public void photosOpenFullScreenAndSwipe() {
		EnterpriseDetailsActivity d = openDetails(startTab(1), 1);
		final ViewGroup gallery = (ViewGroup) d.findViewById(R.id.layout_gallery);
		tick(() -> gallery.getChildCount() == 2);
		View thumb = null;
		for (int i = 0; i < 2; i++) {
			View iv = gallery.getChildAt(i).findViewById(R.id.iv_detail);
			// Each thumbnail is tagged with its photo index. The tag, not the child order, picks
			// the second photo.
			if (Integer.valueOf(1).equals(iv.getTag())) {
				thumb = iv;
			}
		}
		thumb.performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals(SpaceImageGuideActivity.class.getName(), intent.getComponent().getClassName());
		List<String> urls = intent.getStringArrayListExtra("imageList");
		// Each full-screen URL is the server root, then "files/", then the photo's stored name.
		assertEquals(backend.root() + "files/" + backend.state().company(1).photos.get(1), urls.get(1));

		final SpaceImageGuideActivity g = Robolectric.buildActivity(SpaceImageGuideActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) g.findViewById(R.id.my_viewpager);
		// The guide screen opens on the photo that was tapped, index 1.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		// The image loads asynchronously, so the test waits for a drawable before it taps.
		tick(() -> shown(pager) != null && shown(pager).getDrawable() != null);
		shown(pager).performClick();
		assertTrue(g.isFinishing());
	}

	/** The full-screen image of the page on show. */
	static ImageView shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup v = (ViewGroup) pager.getChildAt(i);
			// The page on show is the child whose left edge equals the pager's scroll offset.
			if (v.getLeft() - pager.getScrollX() == 0) {
				return (ImageView) v.getChildAt(0);
			}
		}
		return null;
	}

	@Test
	public void applyAsksToLogInFirstThenAppliesAndARowOpensItsPosition() {
		final EnterpriseDetailsActivity d = openDetails(startTab(1), 1);
		final PullToRefreshListView list = positions(d, 3);
		row(list, 0).findViewById(R.id.btn_applyPosition).performClick();
		Intent login = shadowOf(d).getNextStartedActivity();
		// Nobody is logged in yet, so apply opens LoginActivity instead of applying.
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		final UserState user = login("zhangsan", "123456", 4);
		// Handing the login screen's result back to the details screen makes it reload the list
		// for the new user.
		shadowOf(d).receiveResult(login, 2333, null);
		// reloaded as zhangsan, who has applied for the second position already
		tick(() -> !row(list, 1).findViewById(R.id.btn_applyPosition).isEnabled());
		final View apply = row(list, 0).findViewById(R.id.btn_applyPosition);
		assertTrue(apply.isEnabled());
		apply.performClick();
		// Applying asks for confirmation first; the positive button sends the application.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tick(() -> "申请成功!".equals(latestToast()));
		final int positionId = ((Position) rows(list).getItem(0)).getPositionId();
		assertNotNull(backend.state().applicationOf(user.getUserId(), positionId));
		// Once the application has been sent, that row's apply button is disabled.
		tick(() -> !row(list, 0).findViewById(R.id.btn_applyPosition).isEnabled());

		row(list, 2).performClick();
		Intent detail = shadowOf(d).getNextStartedActivity();
		assertEquals(PositionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(backend.state().positionsOf(1).get(2).positionId, detail.getIntExtra("positionId", 0));
		assertEquals(1, detail.getIntExtra("coId", 0));
	}

	@Test
	public void aScreenLeftBeforeItsApplyIsAnsweredKeepsTheAppUp() {
		final UserState user = login("zhangsan", "123456", 4);
		EnterpriseDetailsActivity d = openDetails(startTab(1), 1);
		row(positions(d, 3), 0).findViewById(R.id.btn_applyPosition).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog's click sends the request
		// The screen is removed from opened, so closeScreens does not destroy it again, and it is
		// destroyed before the reply can arrive.
		opened.remove(opened.size() - 1).pause().stop().destroy();
		final int positionId = backend.state().positionsOf(1).get(0).positionId;
		// The wait checks that the request still reaches the server. settle then lets the late
		// reply come in for a screen that is already gone.
		tick(() -> backend.state().applicationOf(user.getUserId(), positionId) != null);
		settle();
	}

	// ---- rules ----

	@Test
	public void aMoveFetchesAgainOnlyBeyondTheDistanceItsZoomAllows() {
		UserMainActivity a = startTab(2);
		BaiduMap map = map(a);
		// One metre of latitude expressed in degrees.
		double metre = 1 / 111195.0; // degrees of latitude
		// Each move starts from wherever the previous one left the centre. A fetch needs more than
		// 400 m at zoom 15 (600 m fetches) and more than 30 m at zoom 19 (50 m fetches). At zoom
		// 11, 9 km does not fetch, and at zoom 8 neither does 1000 km.
		assertFetches(map, false, 400 * metre, 15);
		assertFetches(map, true, 600 * metre, 15);
		assertFetches(map, false, 30 * metre, 19);
		assertFetches(map, true, 50 * metre, 19);
		assertFetches(map, false, 9000 * metre, 11);
		assertFetches(map, false, 1000000 * metre, 8);
	}

	/** Moves the map centre north by dLat at the zoom; a fetch redraws every marker. */
	static void assertFetches(final BaiduMap map, boolean fetches, double dLat, float zoom) {
		// A fetch redraws every marker, so a new object in place of the first marker shows that a
		// fetch happened.
		final Marker first = map.getMarkers().get(0);
		LatLng c = map.getMapStatus().target;
		moveTo(map, c.latitude + dLat, c.longitude, zoom);
		if (fetches) {
			tick(() -> map.getMarkers().get(0) != first);
		} else {
			// The test lets any reply arrive before checking that the marker is still the same
			// object.
			settle();
			assertSame(first, map.getMarkers().get(0));
		}
	}

	@Test
	public void aSecondSwitchToTheListStartsItsPagesAgainAtTheNewCentre() {
		addCompanies(25);
		final UserMainActivity a = startTab(2);
		View menu = a.findViewById(R.id.btn_actionbar_menu);
		menu.performClick();
		tick(() -> a.findViewById(R.id.lv_enterpriseAround) != null);
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_enterpriseAround);
		tick(() -> row(list, 0) != null);
		pullUp(list);
		tick(() -> rows(list).getCount() == 20);

		// The test switches back to the map and moves to company 1, then opens the list again. The
		// list must start over at page one around the new centre instead of keeping its 20 rows.
		menu.performClick();
		final State.Company far = backend.state().company(1);
		moveTo(map(a), far.lat, far.lng, 15);
		tick(() -> ("1、" + far.name).equals(popupTitle(a)));
		menu.performClick();
		tick(() -> rows(list).getCount() == 10 && ((Enterprise) rows(list).getItem(0)).getCompanyid() == 1);
		pullUp(list);
		tick(() -> rows(list).getCount() == 20);
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 20; i++) {
			ids.add(((Enterprise) rows(list).getItem(i)).getCompanyid());
		}
		// Twenty distinct ids show that the second page after the restart continues from the new
		// centre without repeats.
		assertEquals(20, ids.size());
	}

	@Test
	public void positionsShowTenAPullAndAReloadCountsThePagesAgain() {
		// The 22 added positions plus company 1's three seeded ones make 25. That is pages of 10,
		// 10 and 5, and a fourth pull gives the "no more positions" toast.
		for (int i = 1; i <= 22; i++) {
			State.Position p = new State.Position();
			p.positionId = 500 + i;
			p.companyId = 1;
			p.name = "测试职位" + i;
			p.benefit = "五险一金";
			backend.state().positions.add(p);
		}
		final EnterpriseDetailsActivity d = openDetails(startTab(1), 1);
		final PullToRefreshListView list = positions(d, 10);
		pullUp(list);
		tick(() -> rows(list).getCount() == 20);
		pullUp(list);
		tick(() -> rows(list).getCount() == 25);
		pullUp(list);
		tick(() -> "亲，该公司没有更多职位了！".equals(latestToast()));

		list.getRefreshableView().setSelection(0);
		settle();
		// Applying while logged out leads to login. The reload that follows must start again from
		// page one.
		row(list, 0).findViewById(R.id.btn_applyPosition).performClick();
		Intent login = shadowOf(d).getNextStartedActivity();
		login("zhangsan", "123456", 4);
		shadowOf(d).receiveResult(login, 2333, null);
		tick(() -> rows(list).getCount() == 10);
		pullUp(list);
		tick(() -> rows(list).getCount() == 20);
		// The second page after the reload begins at company 1's eleventh position. This shows the
		// page count was reset rather than carried on from the pages loaded earlier.
		assertEquals(backend.state().positionsOf(1).get(10).positionId, ((Position) rows(list).getItem(10)).getPositionId());
	}
}
