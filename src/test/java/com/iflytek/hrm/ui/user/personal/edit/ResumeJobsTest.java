/*
 * Runs each profile and resume editing job end to end from the 我 tab of a logged-in seeker. Each
 * test then checks what the backend stored and what the screens show when reopened. Every test
 * starts from the main screen set up in meTab. The helpers click a row, build the screen it
 * started, fill views by setting their text, and confirm through the action-bar menu button, which
 * closes an inline editor or saves a form. Lists are awaited until the adapter holds the expected
 * count before rows are tapped. resume() reads the stored record on every call, so assertions see
 * the backend's state after each save.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.huatai.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import backend.State;

/** The profile and resume jobs, each from the 我 tab of a logged-in seeker, against the backend. */
public class ResumeJobsTest extends AppTest {
	/**
	 * Kept as a controller so the profile test can pause and resume the main screen, which makes
	 * it show the saved nickname.
	 */
	private ActivityController<UserMainActivity> main;

	@Before
	public void meTab() {
		login("zhangsan", "123456", 4);
		main = Robolectric.buildActivity(UserMainActivity.class).setup();
		((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("我");
		// Waiting for the resume row ensures the tab's content exists before any test clicks a
		// row.
		waitFor(() -> main.get().findViewById(R.id.rl_personalResume) != null);
	}

	static State.Resume resume() {
		// Looks up the seeded account's id on every call and returns the backend's current resume
		// record.
		return backend.state().resume(backend.state().accountByName("zhangsan").userId, true);
	}

	/** Starts the activity that from started last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// Unlike the 我-tab helpers, this does not keep the controller, so a screen started here
		// cannot be driven through later lifecycle steps.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private <T extends Activity> T fromMe(int row) {
		main.get().findViewById(row).performClick();
		return next(main.get());
	}

	/** The resume page, loaded. */
	private CVMainActivity cv() {
		final CVMainActivity cv = fromMe(R.id.rl_personalResume);
		waitFor(() -> text(cv, R.id.tv_name).length() > 0);
		return cv;
	}

	private static <T extends Activity> T open(Activity from, int row) {
		from.findViewById(row).performClick();
		return next(from);
	}

	static String text(Activity a, int id) {
		// Searching from the decor view finds views anywhere in the window, including those of
		// inline editor fragments.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	static void set(Activity a, int id, String value) {
		set(a.getWindow().getDecorView(), id, value);
	}

	/**
	 * Text is set directly instead of typed. Listeners on text changes still run.
	 */
	static void set(View in, int id, String value) {
		((TextView) in.findViewById(id)).setText(value);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs the work the click posted, such as showing an editor, before
		// the next step.
		ShadowLooper.idleMainLooper();
	}

	static void menu(Activity a) {
		click(a, R.id.btn_actionbar_menu);
	}

	/** Opens the row's editor, types the value into its field and confirms. */
	static void edit(Activity a, int row, int field, String value) {
		// The row opens an editor whose field lives in the same window. menu then confirms the
		// value back into the row.
		click(a, row);
		set(a, field, value);
		menu(a);
	}

	static ListView loadedList(Activity a, int id, int count) {
		final ListView lv = (ListView) a.findViewById(id);
		// The adapter may be set before the data arrives, so the wait covers both its presence and
		// its count.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv;
	}

	private static <T extends Activity> T tapRow(Activity a, int list, int count, int row) {
		// Tapping starts the detail screen for that row, and next then builds it from that
		// screen's intent.
		loadedList(a, list, count).performItemClick(null, row, row);
		return next(a);
	}

	static void saveAndClose(Activity a, int button) {
		click(a, button);
		waitFor(a::isFinishing);
		// The toast is checked after the screen finishes, so it must come from the save and not
		// from an earlier message.
		assertEquals("保存成功", latestToast());
	}

	private static void confirmDelete(Activity a) {
		// On an existing entry, the menu opens a confirmation dialog whose positive button
		// triggers the delete.
		menu(a);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		assertEquals("删除成功", latestToast());
	}

	@Test
	public void profileEditedWithGalleryPhotoAndTheMeTabShowsIt() {
		final PIMainActivity p = fromMe(R.id.rl_baseInfo);
		waitFor(() -> "小张".equals(text(p, R.id.tv_nickname)));
		assertEquals("男", text(p, R.id.tv_sex));
		set(p, R.id.tv_nickname, "张师傅");
		set(p, R.id.tv_mail, "zs@example.com");
		click(p, R.id.item_sex);
		// The sex popup's second button picks 女, which is stored below as sex 2.
		popupButton(R.id.btn_2);
		assertEquals("女", text(p, R.id.tv_sex));

		click(p, R.id.item_touxiang);
		// The photo popup's second button asks for a gallery pick. The pick result is fed back,
		// which starts a crop, and the crop result carries a 320×320 bitmap under "data".
		popupButton(R.id.btn_2);
		ShadowActivity sp = shadowOf(p);
		Intent pick = sp.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// receiveResult delivers the result to the screen as if the started screen had returned
		// it.
		sp.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = sp.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		sp.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));

		menu(p);
		waitFor(p::isFinishing);
		assertEquals("保存成功", latestToast());
		State.Account a = backend.state().accountByName("zhangsan");
		assertEquals("张师傅", a.nickname);
		assertEquals("zs@example.com", a.email);
		assertEquals(2, a.sex);
		// The uploaded head photo is stored under the key the account now points to.
		assertTrue(backend.state().files.containsKey(a.headphoto));

		// Pausing and resuming the main screen makes the 我 tab show the new nickname.
		main.pause().resume();
		waitFor(() -> "张师傅".equals(text(main.get(), R.id.tv_nickname)));
	}

	static void popupButton(int id) {
		// The popup is taken from the application shadow, which records the last popup shown by
		// any screen.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		w.getContentView().findViewById(id).performClick();
	}

	@Test
	public void baseInfoSavedAndShownAgain() {
		CVMainActivity cv = cv();
		assertEquals("张三", text(cv, R.id.tv_name));
		assertEquals("1990-03-07", text(cv, R.id.tv_birthday));
		assertEquals("北京市", text(cv, R.id.tv_birthplace));
		set(cv, R.id.tv_name, "张小三");
		set(cv, R.id.tv_IDcard, "340102199003071232");
		click(cv, R.id.item_more);
		set(cv, R.id.tv_height, "180");
		click(cv, R.id.tv_face);
		// Item 2 of the political-status dialog is saved as 共青团员.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		click(cv, R.id.married);
		menu(cv);
		waitFor(cv::isFinishing);
		assertEquals("保存成功", latestToast());
		State.Base b = resume().base;
		assertEquals("张小三", b.userName);
		assertEquals("340102199003071232", b.identitycard);
		assertEquals(180, b.personalheight);
		assertEquals("共青团员", b.politicalstatus);
		assertEquals("已婚", b.ismarried);
		// The current place is not edited here, so it keeps its seeded value.
		assertEquals("北京市海淀区", b.currentplace);

		// A fresh resume page loads from the backend, so what it shows proves the saved values
		// round-trip.
		CVMainActivity again = cv();
		assertEquals("张小三", text(again, R.id.tv_name));
		assertEquals("1990-03-07", text(again, R.id.tv_birthday));
		assertEquals("安徽省", text(again, R.id.tv_birthplace));
		assertEquals("共青团员", text(again, R.id.tv_face));
		assertEquals("北京市海淀区", text(again, R.id.tv_address));
		assertTrue(((RadioButton) again.findViewById(R.id.married)).isChecked());
	}

	@Test
	public void addressPickedProvinceCityAreaAndSaved() {
		CVMainActivity cv = cv();
		cv.findViewById(R.id.tv_address).performClick();
		// Tapping the address finishes the resume page and starts the province picker. Each picker
		// starts the next one, and the area pick starts a new resume page.
		assertTrue(cv.isFinishing());
		EditProvince province = next(cv);
		// tapRow waits for the expected counts: 4 provinces, then 1 city, then 4 areas. The chosen
		// names are joined with hyphens into the address.
		EditCity city = tapRow(province, R.id.ListViewTest, 4, 1);
		EditArea area = tapRow(city, R.id.ListViewTest, 1, 0);
		final CVMainActivity back = tapRow(area, R.id.ListViewTest, 4, 1);
		waitFor(() -> text(back, R.id.tv_name).length() > 0);
		assertEquals("上海市-上海市-徐汇区", text(back, R.id.tv_address));
		menu(back);
		waitFor(back::isFinishing);
		assertEquals("上海市-上海市-徐汇区", resume().base.currentplace);
	}

	@Test
	public void intentionPositionPickedFromCategoriesAndSaved() {
		final RequireMainActivity r = open(cv(), R.id.cv_item1);
		waitFor(() -> "电工".equals(text(r, R.id.tv_jobname)));
		click(r, R.id.item_jobname);
		// Choosing the job row shows the category list inside this screen. Tapping a category
		// finishes the screen and opens the position names for that category.
		positionIntention names = tapRow(r, R.id.ListViewTest_1, 6, 0);
		assertTrue(r.isFinishing());
		ListView lv = loadedList(names, R.id.ListViewTest, 4);
		// Two positions are selected. Confirming joins them with a comma and starts a fresh
		// editor, which also shows the stored salary.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 2, 2);
		menu(names);
		final RequireMainActivity back = next(names);
		waitFor(() -> "5000-8000元".equals(text(back, R.id.tv_salary)));
		assertEquals("普工,钳工", text(back, R.id.tv_jobname));
		menu(back);
		waitFor(back::isFinishing);
		assertEquals("普工,钳工", resume().require.expectposition);
		// The fields left untouched keep their stored values.
		assertEquals("一周内", resume().require.availabletime);
	}

	@Test
	public void positionCategoriesThatFailToLoadSaySo() {
		final RequireMainActivity r = open(cv(), R.id.cv_item1);
		waitFor(() -> "电工".equals(text(r, R.id.tv_jobname)));
		backend.down = "/api/position/positioncategoryparent";
		click(r, R.id.item_jobname);
		tick(() -> "获取失败,请重试".equals(latestToast()));
	}

	@Test
	public void intentionPositionSurvivesASalaryChange() {
		final RequireMainActivity r = open(cv(), R.id.cv_item1);
		waitFor(() -> "电工".equals(text(r, R.id.tv_jobname)));
		click(r, R.id.item_salary);
		click(r, R.id.radio_salary_8k);
		// The first menu press confirms the salary picker, and the second saves the form.
		menu(r);
		assertEquals("8000-12000元", text(r, R.id.tv_salary));
		menu(r);
		waitFor(r::isFinishing);
		assertEquals("保存成功", latestToast());
		assertEquals("8000-12000元", resume().require.salaryRange);
		// Changing the salary leaves the stored intended position unchanged.
		assertEquals("电工", resume().require.expectposition);
	}

	@Test
	public void studyAddedEditedDeleted() {
		CVMainActivity cv = cv();
		StudyListActivity list = open(cv, R.id.cv_item2);
		// Two studies are seeded, so the new one is appended at index 2.
		loadedList(list, R.id.edit_list_study, 2);
		menu(list);
		StudyDetailActivity d = next(list);
		edit(d, R.id.item_school, R.id.et_text, "合肥工业大学");
		edit(d, R.id.item_major, R.id.et_text, "机械工程");
		click(d, R.id.item_grade);
		// The grade picker needs its own menu confirmation before the period editor is opened.
		click(d, R.id.radio_grade_college);
		menu(d);
		// DatePicker months count from 0, so 8 and 5 show as 9 and 6 in the period text.
		click(d, R.id.item_period);
		((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(2012, 8, 1);
		((DatePicker) d.findViewById(R.id.datePicker2)).updateDate(2016, 5, 1);
		menu(d);
		assertEquals("2012-9~2016-6", text(d, R.id.tv_period));
		saveAndClose(d, R.id.btn_save);
		List<State.Study> studies = resume().studies;
		assertEquals(3, studies.size());
		State.Study s = studies.get(2);
		// Stored dates add "-01" after the one-based month.
		assertEquals("合肥工业大学|本科|机械工程|2012-9-01|2016-6-01",
				s.schoolname + "|" + s.education + "|" + s.profession + "|" + s.startdate + "|" + s.enddate);

		// Reopening the list from the same resume page shows three rows, and row 2 is the study
		// just saved.
		StudyDetailActivity e = tapRow(open(cv, R.id.cv_item2), R.id.edit_list_study, 3, 2);
		assertEquals("合肥工业大学", text(e, R.id.tv_school));
		edit(e, R.id.item_school, R.id.et_text, "合肥大学");
		saveAndClose(e, R.id.btn_save);
		assertEquals(3, resume().studies.size());
		assertEquals("合肥大学", resume().studies.get(2).schoolname);

		confirmDelete(tapRow(open(cv, R.id.cv_item2), R.id.edit_list_study, 3, 2));
		assertEquals(2, resume().studies.size());
	}

	@Test
	public void workAddedWithTextTypedAfterThePeriodThenEdited() {
		CVMainActivity cv = cv();
		WorkListActivity w = open(cv, R.id.cv_item3);
		loadedList(w, R.id.edit_list_work, 2);
		// The period editor is opened and closed before any text is typed, so the typed text must
		// survive it.
		click(w, R.id.item_period);
		menu(w);
		// The work form lives in a fragment container of the list screen, not in a separate
		// screen.
		View form = w.findViewById(R.id.fragment_contain);
		set(form, R.id.tv_companyname, "合肥建工集团");
		set(form, R.id.tv_position, "电工班长");
		set(form, R.id.tv_oldsalary, "7000");
		saveAndClose(w, R.id.btn_save);
		assertEquals(3, resume().works.size());
		State.Work n = resume().works.get(2);
		assertEquals("合肥建工集团|电工班长|7000", n.companyname + "|" + n.positionname + "|" + n.originalsalary);

		WorkListActivity e = open(cv, R.id.cv_item3);
		// Editing the first seeded work changes its salary and keeps its stored start date.
		loadedList(e, R.id.edit_list_work, 3).performItemClick(null, 0, 0);
		form = e.findViewById(R.id.fragment_contain);
		assertEquals("北京京电设备安装有限公司", text(form, R.id.tv_companyname));
		set(form, R.id.tv_oldsalary, "4800");
		saveAndClose(e, R.id.btn_save);
		assertEquals(3, resume().works.size());
		assertEquals("4800", resume().works.get(0).originalsalary);
		assertEquals("2011-8-01", resume().works.get(0).startdate);
	}

	@Test
	public void emergencyContactAddedEditedDeleted() {
		CVMainActivity cv = cv();
		EmergencyListActivity list = open(cv, R.id.cv_item4);
		loadedList(list, R.id.edit_list_emergency, 1);
		menu(list);
		EmergencyDetailActivity d = next(list);
		edit(d, R.id.item_name, R.id.et_text, "李梅");
		edit(d, R.id.item_relationship, R.id.et_text, "配偶");
		edit(d, R.id.item_address, R.id.et_text, "合肥市蜀山区");
		// A ten-digit phone number is refused on confirm, and the editor stays open so the number
		// can be corrected and confirmed again.
		edit(d, R.id.item_phone, R.id.et_phone, "1390013900");
		assertEquals("手机号不合理,请重新输入", latestToast());
		set(d, R.id.et_phone, "13900139000");
		menu(d);
		saveAndClose(d, R.id.btn_save);
		// The seeded contact stays at index 0, and the new one is at index 1.
		State.Contact c = resume().contacts.get(1);
		assertEquals("李梅|配偶|合肥市蜀山区|13900139000",
				c.relationname + "|" + c.relationdesc + "|" + c.addressDesc + "|" + c.cellphone);

		EmergencyDetailActivity e = tapRow(open(cv, R.id.cv_item4), R.id.edit_list_emergency, 2, 1);
		edit(e, R.id.item_phone, R.id.et_phone, "13900139001");
		saveAndClose(e, R.id.btn_save);
		assertEquals(2, resume().contacts.size());
		assertEquals("13900139001", resume().contacts.get(1).cellphone);

		confirmDelete(tapRow(open(cv, R.id.cv_item4), R.id.edit_list_emergency, 2, 1));
		assertEquals(1, resume().contacts.size());
	}

	@Test
	public void skillAddedEditedDeleted() {
		CVMainActivity cv = cv();
		SkillListActivity list = open(cv, R.id.cv_item5);
		loadedList(list, R.id.edit_list_skill, 2);
		menu(list);
		SkillDetailActivity d = next(list);
		edit(d, R.id.item_title, R.id.et_text, "焊工证");
		// The description is typed into its own field, et_skill, rather than et_text.
		edit(d, R.id.item_description, R.id.et_skill, "2020年取得");
		saveAndClose(d, R.id.btn_save);
		assertEquals("焊工证", resume().skills.get(2).certificatename);
		assertEquals("2020年取得", resume().skills.get(2).certificatedesc);

		SkillDetailActivity e = tapRow(open(cv, R.id.cv_item5), R.id.edit_list_skill, 3, 2);
		edit(e, R.id.item_description, R.id.et_skill, "中级");
		saveAndClose(e, R.id.btn_save);
		assertEquals(3, resume().skills.size());
		assertEquals("中级", resume().skills.get(2).certificatedesc);

		confirmDelete(tapRow(open(cv, R.id.cv_item5), R.id.edit_list_skill, 3, 2));
		assertEquals(2, resume().skills.size());
	}

	@Test
	public void previewShowsTheStoredResume() {
		// The stored resume is changed directly before the preview loads, which shows that the
		// preview reads the backend's current data.
		resume().require.salaryRange = "面议";
		final PreviewActivity p = open(cv(), R.id.btn_preview);
		waitFor(() -> "张三".equals(text(p, R.id.preview_name)));
		// Idling lets the sections filled after the name finish before they are read.
		ShadowLooper.idleMainLooper();
		assertEquals("1990-03-07|北京市|175cm|北京市海淀区|电工|面议|一周内",
				text(p, R.id.preview_birthday) + "|" + text(p, R.id.preview_birthplace) + "|"
						+ text(p, R.id.preview_height) + "|" + text(p, R.id.preview_address) + "|"
						+ text(p, R.id.preview_position) + "|" + text(p, R.id.preview_salary) + "|"
						+ text(p, R.id.preview_jobbegin));
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.preview_study_contain)).getChildCount());
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.preview_work_contain)).getChildCount());
		assertEquals(1, ((ViewGroup) p.findViewById(R.id.preview_emergency_contain)).getChildCount());
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.preview_skill_contain)).getChildCount());
		TextView work = (TextView) ((ViewGroup) p.findViewById(R.id.preview_work_contain)).getChildAt(0)
				.findViewById(R.id.tv_other);
		// Each work entry line joins position, salary and period with four spaces.
		assertEquals("电工    4500    2011-8~2016-6", work.getText().toString());
		assertFalse(p.isFinishing());
	}
}
