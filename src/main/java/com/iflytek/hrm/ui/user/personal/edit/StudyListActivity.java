/*
 * Shows the signed-in user's study records in a list, loaded from PersonalResumeService each time
 * the screen resumes. onCreate reads the user id and token that MyTask sends. MyTask.onPostExecute
 * parses the reply into Study objects and installs a fresh ListAdapter. Tapping a row opens
 * StudyDetailActivity with that Study as the "study" extra, while the action-bar "添加" item opens
 * it with no extra. Because loading runs in onResume, returning from the detail screen reloads the
 * list.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.Study;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import java.util.List;

/**
 * 教育经历列表
 */
public class StudyListActivity extends BaseActivity {

	private ListView _lvstudy;

	private PersonalResumeService mService = new PersonalResumeService();

	private List<Study> mStudyList;

	private String uid;

	private ListAdapter mListAdapter;

	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_study_list_activity);
		initBar();
		_lvstudy = (ListView) findViewById(R.id.edit_list_study);
		// Concatenating with "" turns the numeric user id into the string that getStudy is given.
		uid = LoginStateUtil.getUserState(this).getUserId() + "";
		token = LoginStateUtil.getUserState(this).getToken();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener reads mListAdapter, which is set only after a successful load; rows exist
		// only once that adapter is installed, so a click always finds it.
		_lvstudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StudyListActivity.this,
						StudyDetailActivity.class);
				intent.putExtra("study", mListAdapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	// 调用本地任务更新页面
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog opened here is closed in MyTask.onPostExecute, on success and failure alike.
		ProgressDialogUtil.show(this, "加载信息中...");
		new MyTask().execute("");
	}

	/**
	 * 初始化Action Bar
	 */
	private void initBar() {
		setActionBarTitle("学习经历");
		setActionMenuListener("添加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudyListActivity.this,
						StudyDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	private class MyTask extends AsyncTask<String, String, Result> {

		@Override
		protected Result doInBackground(String... params) {
			return mService.getStudy(uid, token);
		}

		@Override
		protected void onPostExecute(Result result) {
			ProgressDialogUtil.dismiss();
			// A null code is treated as a failed connection; any other non-success code shows the
			// server's message instead.
			if (result.getCode() == null) {
				Toast.makeText(StudyListActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					mStudyList = JsonUtil.getStudy(result.getContent());
					// Each successful load builds a new adapter over the parsed list rather than
					// updating the previous one.
					mListAdapter = new ListAdapter(mStudyList);
					_lvstudy.setAdapter(mListAdapter);
				} else {
					Toast.makeText(StudyListActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	private class ListAdapter extends BaseAdapter {

		private List<Study> studyList;

		private TextView _tvSchoolName;
		private TextView _tvOther;

		public ListAdapter(List<Study> studyList) {
			this.studyList = studyList;
		}

		@Override
		public int getCount() {
			return studyList.size();
		}

		@Override
		public Study getItem(int position) {
			return studyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler here uses the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Study study = studyList.get(position);
			View view;
			// Rows recycled by the ListView are reused, so only their texts are reset for the new
			// position.
			if (convertView != null) {
				view = convertView;
			} else {
				view = getLayoutInflater().inflate(
						R.layout.personal_lv_study_item, null);

			}
			_tvSchoolName = (TextView) view.findViewById(R.id.tv_schoolname);
			_tvSchoolName.setText(study.getSchoolName());
			_tvOther = (TextView) view.findViewById(R.id.tv_other);
			// The second line joins the grade text, major and period, with four spaces between
			// each.
			_tvOther.setText(Study.getGradeText(study.getGrade()) + "    "
					+ study.getMajor() + "    " + study.getPeriod());

			return view;

		}
	}

}
