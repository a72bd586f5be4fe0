/*
 * Loads the signed-in user's resume in six service calls on a background thread and shows it
 * read-only. onCreate reads the user id and token, binds the text views, shows a progress dialog
 * and starts MyTask. doInBackground fetches base info, job requirements, study, work, emergency
 * contacts and skills, in that fixed order, into a six-slot array. On the UI thread, onPostExecute
 * parses each slot with JsonUtil and passes it to a show method. Single values go straight into
 * TextViews, and each list entry becomes its own item fragment in a layout container.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Emergency;
import com.iflytek.hrm.entity.Require;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.ResumeBaseInfo;
import com.iflytek.hrm.entity.Skill;
import com.iflytek.hrm.entity.Study;
import com.iflytek.hrm.entity.Work;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.IdcardValidator;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity {

	/**
	 * Bound once in initViews and written only by showBaseInfo and showRequire, so initViews must
	 * run before MyTask can finish.
	 */
	TextView _tvname, _tvsex, _tvbirthday, _tvbirthplace, _tvidcard, _tvmarry, _tvface, _tvminzu, _tvheight, _tvweight, _tvphone, _tvidadd, _tvemail, _tvaddress, _tvqq, _tvwx;
	TextView _tvposition, _tvsalary, _tvjobbegin;

	private PersonalResumeService mService = new PersonalResumeService();

	/**
	 * Read once in onCreate from the login state, and every service call in MyTask sends this same
	 * pair.
	 */
	private String uid, token;
	/**
	 * Filled only in onPostExecute from the parsed responses.
	 */
	private ResumeBaseInfo mBaseInfo;
	private Require mRequire;
	private List<Study> mStudyList;
	private List<Work> mWorkList;
	private List<Emergency> mEmergencyList;
	private List<Skill> mSkillList;
	/**
	 * Each holds only the most recently created item fragment of its kind, because every loop pass
	 * overwrites it; earlier items stay reachable only through the fragment manager.
	 */
	private PreviewStudyItemFragment _fmStudy;
	private PreviewWorkItemFragment _fmWork;
	private PreviewEmergencyItemFragment _fmEmergency;
	private PreviewSkillItemFragment _fmSkill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);

		setContentView(R.layout.personal_preview_activity);

		setActionBarTitle("简历预览");

		// Concatenating with an empty string turns the numeric user id into its decimal text for
		// the service calls.
		uid = LoginStateUtil.getUserState(this).getUserId()+"";
		token = LoginStateUtil.getUserState(this).getToken();

		initViews();
		// This dialog is dismissed in onPostExecute, whatever the six results report.
		ProgressDialogUtil.show(this, "加载信息中...");
		// The string argument is never read; the task takes uid and token from the activity
		// fields.
		new MyTask().execute("");
	}

	private void initViews() {
		_tvname = (TextView) findViewById(R.id.preview_name);
		_tvsex = (TextView) findViewById(R.id.preview_sex);
		_tvbirthday = (TextView) findViewById(R.id.preview_birthday);
		_tvbirthplace = (TextView) findViewById(R.id.preview_birthplace);
		_tvidcard = (TextView) findViewById(R.id.preview_idcard);
		_tvmarry = (TextView) findViewById(R.id.preview_marry);
		_tvface = (TextView) findViewById(R.id.preview_face);
		_tvminzu = (TextView) findViewById(R.id.preview_minzu);
		_tvheight = (TextView) findViewById(R.id.preview_height);
		_tvweight = (TextView) findViewById(R.id.preview_weight);
		_tvphone = (TextView) findViewById(R.id.preview_phone);
		_tvidadd = (TextView) findViewById(R.id.preview_idadd);
		_tvemail = (TextView) findViewById(R.id.preview_email);
		_tvaddress = (TextView) findViewById(R.id.preview_address);
		_tvqq = (TextView) findViewById(R.id.preview_qq);
		_tvwx = (TextView) findViewById(R.id.preview_wx);

		_tvposition = (TextView) findViewById(R.id.preview_position);
		_tvsalary = (TextView) findViewById(R.id.preview_salary);
		_tvjobbegin = (TextView) findViewById(R.id.preview_jobbegin);
	}

	private void showBaseInfo(ResumeBaseInfo mBaseInfo) {
		_tvname.setText(mBaseInfo.getName());
		_tvsex.setText(mBaseInfo.getSex());
		_tvidcard.setText(mBaseInfo.getID());
		// birthday and birthplace are derived from a valid 18-digit ID number
		if (IdcardValidator.isValidate18Idcard(mBaseInfo.getID())) {
			_tvbirthday.setText(IdcardValidator.getBirthday(mBaseInfo.getID()));
			_tvbirthplace.setText(IdcardValidator.getBirthplace(mBaseInfo.getID()));
		}
		_tvmarry.setText(mBaseInfo.getMarry());
		_tvface.setText(mBaseInfo.getFace());
		_tvminzu.setText(mBaseInfo.getNation());
		// A zero height or weight counts as unset and leaves that view's layout text; a height of
		// 175 shows as "175cm".
		if (mBaseInfo.getHeight() != 0) {
			_tvheight.setText(mBaseInfo.getHeight() + "cm");
		}
		if (mBaseInfo.getWeight() != 0) {
			_tvweight.setText(mBaseInfo.getWeight() + "kg");
		}
		_tvphone.setText(mBaseInfo.getPhone());
		_tvidadd.setText(mBaseInfo.getIDadd());
		_tvemail.setText(mBaseInfo.getEmail());
		_tvaddress.setText(mBaseInfo.getAddress());
		_tvqq.setText(mBaseInfo.getQQ());
		_tvwx.setText(mBaseInfo.getWX());
	}

	private void showRequire(Require mRequire) {
		_tvposition.setText(mRequire.getJobname());
		// Salary and start-date values go through Require's static helpers to become display text
		// instead of being shown raw.
		_tvsalary.setText(Require.getSalaryText(mRequire.getSalary()));
		_tvjobbegin.setText(Require.getJobbeginText(mRequire.getJobbegin()));
	}

	/**
	 * Adds one PreviewStudyItemFragment per entry, in list order, and an empty list adds nothing.
	 * Each entry gets its own transaction committed with state loss allowed, because this runs
	 * from the task callback, which can arrive after the activity's state was saved.
	 */
	private void showStudy(List<Study> mStudyList) {
		for (int i = 0; i < mStudyList.size(); i++) {
			_fmStudy = new PreviewStudyItemFragment(mStudyList.get(i));
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_study_contain, _fmStudy);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Same per-entry pattern as showStudy, into the work container.
	 */
	private void showWork(List<Work> mWorkList) {
		for (int i = 0; i < mWorkList.size(); i++) {
			_fmWork = new PreviewWorkItemFragment(mWorkList.get(i));
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_work_contain, _fmWork);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Same per-entry pattern as showStudy, into the emergency container.
	 */
	private void showEmergency(List<Emergency> mEmergencyList) {
		for (int i = 0; i < mEmergencyList.size(); i++) {
			_fmEmergency = new PreviewEmergencyItemFragment(mEmergencyList.get(i));
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_emergency_contain, _fmEmergency);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Same per-entry pattern as showStudy, into the skill container.
	 */
	private void showSkill(List<Skill> mSkillList) {
		for (int i = 0; i < mSkillList.size(); i++) {
			_fmSkill = new PreviewSkillItemFragment(mSkillList.get(i));
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_skill_contain, _fmSkill);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * As an inner class it reads uid, token and mService from the activity and calls its show
	 * methods on the UI thread.
	 */
	private class MyTask extends AsyncTask<String, String, Result[]> {

		@Override
		protected Result[] doInBackground(String... params) {
			// Slot order is a contract with onPostExecute: 0 base info, 1 requirements, 2 study, 3
			// work, 4 emergency, 5 skills.
			Result[] results = new Result[6];
			// The calls run one after another on the worker thread, so each starts only after the
			// previous one returns.
			results[0] = mService.getBaseInfo(uid, token);
			results[1] = mService.getRequire(uid, token);
			results[2] = mService.getStudy(uid, token);
			results[3] = mService.getWork(uid, token);
			results[4] = mService.getEmergency(uid, token);
			results[5] = mService.getSkill(uid, token);
			return results;
		}

		@Override
		protected void onPostExecute(Result[] results) {
			// A screen already destroyed (left or rotated) shows nothing; the dialog shown now may
			// be its successor's.
			if (getSupportFragmentManager().isDestroyed()) {
				return;
			}
			ProgressDialogUtil.dismiss();
			boolean success = true;
			// every request must have returned the success code "10001"
			for (int i = 0; i < results.length; i++) {
				if (results[i].getCode() == null || !results[i].getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					// The loop stops at the first result with a null or non-success code, so if
					// slots 2 and 4 both fail the user sees one toast and no data at all.
					Toast.makeText(PreviewActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					success = false;
					break;
				}
			}
			if (success) {
				// Parsing happens only after all six checks pass, so a partly loaded resume is
				// never shown.
				mBaseInfo = JsonUtil.getBaseInfo(results[0].getContent());
				showBaseInfo(mBaseInfo);

				mRequire = JsonUtil.getRequire(results[1].getContent());
				showRequire(mRequire);

				mStudyList = new ArrayList<Study>();
				mStudyList = JsonUtil.getStudy(results[2].getContent());
				showStudy(mStudyList);

				mWorkList = new ArrayList<Work>();
				mWorkList = JsonUtil.getWork(results[3].getContent());
				showWork(mWorkList);

				mEmergencyList = new ArrayList<Emergency>();
				mEmergencyList = JsonUtil.getEmergency(results[4].getContent());
				showEmergency(mEmergencyList);

				mSkillList = new ArrayList<Skill>();
				mSkillList = JsonUtil.getSkill(results[5].getContent());
				showSkill(mSkillList);

			}
		}

	}

}
