/*
 * Lists the user's skill certificates. It opens SkillDetailActivity with a tapped skill to edit
 * it, or without one from the bar's add action to create one. The list is fetched again on every
 * onResume, so coming back from the detail screen after a save or delete shows fresh data. A
 * progress dialog opens before each request, and the task closes it whatever the result.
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
import com.iflytek.hrm.entity.Skill;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

/**技能证书的列表**/
public class SkillListActivity extends BaseActivity{

	private ListView _lvskill;
	private ListAdapter mListAdapter;
	
	private List<Skill> mSkillList;
	
	private PersonalResumeService mService = new PersonalResumeService();
	
	/**
	 * Read once in onCreate and sent with each fetch.
	 */
	private String uid;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_skill_list_activity);
		
		initBar();
		
		_lvskill = (ListView) findViewById(R.id.edit_list_skill);
		uid = LoginStateUtil.getUserState(this).getUserId()+"";
		token = LoginStateUtil.getUserState(this).getToken();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// mListAdapter is read when a row is tapped. Rows exist only after a successful fetch has
		// set that adapter.
		_lvskill.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SkillListActivity.this,SkillDetailActivity.class);
				// The detail screen reads this back with getSerializableExtra under the same key.
				intent.putExtra("skill", mListAdapter.getItem(position));
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, the first one included, after onStart has set the click listener.
		ProgressDialogUtil.show(this, "加载信息中...");
		new MyTask().execute("");//发送异步请求数据
	}
	
	private void initBar(){
		setActionBarTitle("技能证书");
		setActionMenuListener("添加", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// No extra, so the detail screen starts with an empty Skill.
				Intent intent = new Intent(SkillListActivity.this,SkillDetailActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private class MyTask extends AsyncTask<String, String, Result>{

		@Override
		protected Result doInBackground(String... params) {
			return mService.getSkill(uid, token);
		}
		
		@Override
		protected void onPostExecute(Result result) {
			ProgressDialogUtil.dismiss();
			if(result.getCode() == null){
				Toast.makeText(SkillListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
				// Each success builds a new adapter over the parsed list, replacing any earlier
				// rows.
				mSkillList = new ArrayList<Skill>();
				mSkillList = JsonUtil.getSkill(result.getContent());
				mListAdapter = new ListAdapter(mSkillList);
				_lvskill.setAdapter(mListAdapter);
			}else{
				Toast.makeText(SkillListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	private class ListAdapter extends BaseAdapter{
		
		/**
		 * The list from one fetch. getItem returns its entries for the click handler.
		 */
		private List<Skill> skillList;
		private TextView _tvTitle;
		private TextView _tvDescription;
		

		public ListAdapter(List<Skill> skillList){
			this.skillList = skillList;
		}
		@Override
		public int getCount() {
			return skillList.size();
		}

		@Override
		public Skill getItem(int position) {
			return skillList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			Skill skill = skillList.get(position);
			// A row view is inflated only when the list has none to reuse. A reused view just gets
			// new text.
			if(view==null){
				view = getLayoutInflater().inflate(R.layout.personal_lv_skill_item, null);
			}
			// Looked up on every call because a recycled view may come from any position.
			_tvTitle = (TextView) view.findViewById(R.id.tv_title);
			_tvTitle.setText(skill.getTitle());
			_tvDescription = (TextView) view.findViewById(R.id.tv_description);
			_tvDescription.setText(skill.getDescription());
			return view;
		}
		
		
	}
	

}
