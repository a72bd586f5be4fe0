package com.iflytek.hrm.ui.enterprise.deliverResume;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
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
import com.iflytek.hrm.ui.user.personal.edit.PreviewEmergencyItemFragment;
import com.iflytek.hrm.ui.user.personal.edit.PreviewSkillItemFragment;
import com.iflytek.hrm.ui.user.personal.edit.PreviewStudyItemFragment;
import com.iflytek.hrm.ui.user.personal.edit.PreviewWorkItemFragment;
import com.iflytek.hrm.utils.IdcardValidator;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewInterviewActivity extends BaseActivity{
	
	private String uid,token,applyPositionID;
	private int resumeUserID;
	/**
	 * Passed to setResult once the resume has loaded.
	 */
	private static final int READRESUMESUCCESSCODE = 0;
	private List<Study> mStudyList;
	private List<Work> mWorkList;
	private List<Emergency> mEmergencyList;
	private List<Skill> mSkillList;
	private ResumeBaseInfo mBaseInfo;
	private Require mRequire;
	private PersonalResumeService mService = new PersonalResumeService();
	TextView _tvname,_tvsex,_tvbirthday,_tvbirthplace;
	TextView _tvidcard,_tvmarry,_tvface,_tvminzu;
	TextView _tvheight,_tvweight,_tvphone,_tvidadd;			
	TextView _tvemail,_tvaddress,_tvqq,_tvwx;						
	TextView _tvposition,_tvsalary,_tvjobbegin;
	Button  _btnArrange;
	private PreviewStudyItemFragment _fmStudy;
	private PreviewWorkItemFragment _fmWork;
	private PreviewEmergencyItemFragment _fmEmergency;
	private PreviewSkillItemFragment _fmSkill;
	private String mmid;
	private View.OnClickListener dropListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Deletion is keyed by applyPositionID, not resumeUserID.
			ProgressDialogUtil.show(PreviewInterviewActivity.this, "删除中...");
			new DeleteTask().execute("");		
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.personal_preview_activity);
		setActionBarTitle("简历预览");
		setActionMenuBackground(R.drawable.delete_buttom_bg);
		setActionMenuListener("", dropListener);
		// Concatenating with "" turns the user id into the String the service calls take.
		uid = LoginStateUtil.getUserState(this).getUserId() + "";
		token = LoginStateUtil.getUserState(this).getToken();
		// Defaults to 0 when the starter sends no "resumeUserID".
		resumeUserID = getIntent().getIntExtra("resumeUserID", 0);
		applyPositionID = getIntent().getStringExtra("applyPositionID");
		mmid = getIntent().getStringExtra("mmid");
		initViews();
		ProgressDialogUtil.show(this, "加载信息中...");
		new LoadTask().execute("");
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
		
		_tvheight= (TextView) findViewById(R.id.preview_height);
		_tvweight= (TextView) findViewById(R.id.preview_weight);
		_tvphone= (TextView) findViewById(R.id.preview_phone);
		_tvidadd= (TextView) findViewById(R.id.preview_idadd);
		
		_tvemail= (TextView) findViewById(R.id.preview_email);
		_tvaddress= (TextView) findViewById(R.id.preview_address);
		_tvqq = (TextView) findViewById(R.id.preview_qq);
		_tvwx = (TextView) findViewById(R.id.preview_wx);
		
		_tvposition= (TextView) findViewById(R.id.preview_position);
		_tvsalary= (TextView) findViewById(R.id.preview_salary);
		_tvjobbegin= (TextView) findViewById(R.id.preview_jobbegin);
		_btnArrange = (Button) findViewById(R.id.arrange);
		_btnArrange.setVisibility(View.VISIBLE);
	}
	
	private class LoadTask extends AsyncTask<String,String,Result>{

		@Override
		protected Result doInBackground(String... params) {
			return mService.getInterview(uid, token, resumeUserID);	
		}

		@Override
		protected void onPostExecute(Result result) {
			// A null code is read as a network failure; only "10001" counts as success, and any
			// other code shows the server message. A screen already left or turned shows nothing.
			ProgressDialogUtil.dismiss();
			if (isFinishing() || getSupportFragmentManager().isDestroyed()) {
				return;
			}
			if (null == result.getCode()) {
				Toast.makeText(PreviewInterviewActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}else if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			//简历展示
			setResult(READRESUMESUCCESSCODE); 
			// All sections are parsed from the same content string and shown in this order.
			mBaseInfo = JsonUtil.getBaseInfo(result.getContent());
			showBaseInfo(mBaseInfo);
			mRequire = JsonUtil.getRequire(result.getContent());
			showRequire(mRequire);
			mStudyList = new ArrayList<Study>();
			mStudyList = JsonUtil.getStudyByHR(result.getContent());
			showStudy(mStudyList);
			mWorkList = new ArrayList<Work>();
			mWorkList = JsonUtil.getWorkByHR(result.getContent());
			showWork(mWorkList);
			mEmergencyList = new ArrayList<Emergency>();
			mEmergencyList = JsonUtil.getEmergencyByHR(result.getContent());
			showEmergency(mEmergencyList);
			mSkillList = new ArrayList<Skill>();
			mSkillList = JsonUtil.getSkillByHR(result.getContent());
			showSkill(mSkillList);
			}
			else {
				Toast.makeText(PreviewInterviewActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class DeleteTask extends AsyncTask<String,String,Result>{

		@Override
		protected Result doInBackground(String... params) {
			return mService.delInterview(uid, token, applyPositionID);	
		}

		@Override
		protected void onPostExecute(Result result) {
			ProgressDialogUtil.dismiss();
			if (null == result.getCode()) {
				Toast.makeText(PreviewInterviewActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}else if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			// Success closes the screen; overridePendingTransition must follow finish() for the
			// slide-out to apply to this exit.
			Toast.makeText(PreviewInterviewActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
			}
			else {
				Toast.makeText(PreviewInterviewActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void showBaseInfo(ResumeBaseInfo data){
		_tvname.setText(data.getName());
		_tvsex.setText(data.getSex());
		_tvidcard.setText(data.getID());
		// 设置生日以及籍贯
		if (data.getID() != null) {
			if(IdcardValidator.isValidate18Idcard(data.getID())){
				_tvbirthday.setText(IdcardValidator.getBirthday(data.getID()));
				_tvbirthplace.setText(IdcardValidator.getBirthplace(data.getID()));
			}        		
		}

		_tvmarry.setText(data.getMarry());
		_tvface.setText(data.getFace());
		_tvminzu.setText(data.getNation());		
		// Zero means not given: the field stays as laid out instead of showing "0cm". A height of
		// 170 shows "170cm".
		if(data.getHeight() != 0){
			_tvheight.setText(data.getHeight() + "cm");}
		if(data.getWeight() != 0){
			_tvweight.setText(data.getWeight() + "kg");	}
		_tvphone.setText(data.getPhone());
		_tvidadd.setText(data.getIDadd());
		_tvemail.setText(data.getEmail());
		_tvaddress.setText(data.getAddress());
		_tvqq.setText(data.getQQ());
		_tvwx.setText(data.getWX());	
	}	
	
	private void showRequire(Require data){
		_tvposition.setText(data.getJobname());
		_tvsalary.setText(Require.getSalaryText(data.getSalary()));
		_tvjobbegin.setText(Require.getJobbeginText(data.getJobbegin()));
		
	}	
	
	private void showStudy(List<Study> list){
		// One fragment per entry, each in its own transaction, appended to the container in list
		// order. An empty list adds nothing, and calling this again would add every entry a second
		// time. _fmStudy keeps only the last one.
		for(int i= 0 ; i <list.size(); i++){
			_fmStudy = new PreviewStudyItemFragment(list.get(i));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_study_contain, _fmStudy);
			ft.commitAllowingStateLoss();		
		}
	}
	
	private void showWork(List<Work> list){
		// Same pattern as showStudy, for work entries.
		for(int i = 0; i < list.size(); i++){
			_fmWork = new PreviewWorkItemFragment(list.get(i));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_work_contain, _fmWork);
			ft.commitAllowingStateLoss();		
		}
	}
	
	private void showEmergency(List<Emergency> list){
		// Same pattern as showStudy, for emergency contacts.
		for(int i = 0; i < list.size(); i++){
			_fmEmergency = new PreviewEmergencyItemFragment(list.get(i));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_emergency_contain, _fmEmergency);
			ft.commitAllowingStateLoss();		
		}
	}
	
	private void showSkill(List<Skill> list){
		// Same pattern as showStudy, for skills.
		for(int i = 0; i < list.size(); i++){
			_fmSkill = new PreviewSkillItemFragment(list.get(i));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.preview_skill_contain, _fmSkill);
			ft.commitAllowingStateLoss();		
		}
	}

	/**
	 * 安排面试
	 * @param v
	 */
	public void arrange(View v){
		// Passes on the login credentials and both ids; ArrangeInterviewActivity reads them under
		// these keys.
		Intent intent = new Intent(PreviewInterviewActivity.this,ArrangeInterviewActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("token", token);
		intent.putExtra("applyPositionID", applyPositionID);
		intent.putExtra("mmid", mmid);
		startActivity(intent);
	}
}
