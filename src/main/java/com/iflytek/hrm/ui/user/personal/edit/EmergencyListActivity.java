/*
 * Lists the user's emergency contacts and opens EmergencyDetailActivity to edit a tapped one or to
 * add a new one. Each onResume shows a progress dialog and fetches the list again with the
 * logged-in user's id and token, so changes made on the detail screen appear on return. The result
 * content is parsed into Emergency objects and wrapped in a new ListAdapter that replaces the
 * ListView's adapter.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Emergency;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class EmergencyListActivity extends BaseActivity {

	private List<Emergency> mEmergencyList;
	private ListView _lvemergency;
	private static ListAdapter mListAdapter;
	private PersonalResumeService mService = new PersonalResumeService();
	private String uid, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_emergency_list_activity);
		initBar();

		_lvemergency = (ListView) findViewById(R.id.edit_list_emergency);
		uid = LoginStateUtil.getUserState(this).getUserId() + "";
		token = LoginStateUtil.getUserState(this).getToken();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reads from mListAdapter, which is set only after a successful load; the tapped Emergency
		// goes out as a serializable extra under the key the detail screen reads.
		_lvemergency.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EmergencyListActivity.this, EmergencyDetailActivity.class);
				intent.putExtra("emergency", mListAdapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading here rather than in onCreate also covers returning from the detail screen;
		// onPostExecute dismisses the dialog whatever the outcome.
		ProgressDialogUtil.show(this, "加载信息中...");

		new MyTask().execute("");
	}

	private void initBar() {
		setActionBarTitle("紧急联络人");

		// No extra is sent, so the detail screen opens with an empty contact.
		setActionMenuListener("添加", new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(EmergencyListActivity.this, EmergencyDetailActivity.class);
				startActivity(intent);

			}
		});
	}

	private class MyTask extends AsyncTask<String, String, Result> {

		@Override
		protected Result doInBackground(String... arg0) {
			return mService.getEmergency(uid, token);
		}

		@Override
		protected void onPostExecute(Result result) {
			ProgressDialogUtil.dismiss();
			// A null code is taken as a failed connection; a non-success code shows the server's
			// message and leaves any earlier adapter in place.
			if (result.getCode() == null) {
				Toast.makeText(EmergencyListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else {
				if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					mEmergencyList = new ArrayList<>();
					mEmergencyList = JsonUtil.getEmergency(result.getContent());
					mListAdapter = new ListAdapter(mEmergencyList);
					_lvemergency.setAdapter(mListAdapter);
				} else {
					Toast.makeText(EmergencyListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Holds the parsed list by reference. Rows reuse convertView when one is given, and show name,
	 * relationship and phone on one line with the address beneath.
	 */
	private class ListAdapter extends BaseAdapter {

		private List<Emergency> emergencyList;

		public ListAdapter(List<Emergency> list) {
			this.emergencyList = list;
		}

		@Override
		public int getCount() {
			return emergencyList.size();
		}

		@Override
		public Emergency getItem(int position) {
			return emergencyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0, so item clicks rely on position alone.
			return 0;
		}

		/**
		 * These hold only the most recently bound row; getView looks the views up again on every
		 * call.
		 */
		private TextView _tvOther;
		private TextView _tvAddress;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Emergency emergency = emergencyList.get(position);
			View view;
			if (convertView != null) {
				view = convertView;
			} else {
				view = getLayoutInflater().inflate(R.layout.personal_lv_emergency_item, null);
			}

			_tvOther = (TextView) view.findViewById(R.id.tv_other);
			_tvOther.setText(emergency.getName() + "    " + emergency.getRelationship() + "    "
					+ emergency.getPhone());
			_tvAddress = (TextView) view.findViewById(R.id.tv_address);
			_tvAddress.setText(emergency.getAddress());

			return view;
		}
	}
}
