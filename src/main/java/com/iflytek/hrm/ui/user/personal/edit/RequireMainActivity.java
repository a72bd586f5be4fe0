/*
 * Lets the signed-in user view and edit job preferences (job name, expected salary and start time)
 * in one activity. The activity hosts a summary fragment and shows one editor fragment at a time
 * over it. On create it reads two intent extras and adds the summary, then loads the stored
 * preferences in the background and fills the summary rows. Tapping a row pushes an editor, whose
 * callback gives the action bar a title and a confirm action that copies the edited value into
 * nowRequire and the summary. isMainShow and nowFragment decide whether back closes the editor or
 * the activity, and Save sends nowRequire to the service.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Require;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

public class RequireMainActivity extends BaseActivity {

	private Require mRequire;
	/**
	 * Starts as an empty Require, so a row tapped before loading finishes still has an object to
	 * read.
	 */
	private Require nowRequire = new Require();

	/**
	 * Read from the intent, and -1 when the extra is absent, which takes the else branch in
	 * onCreate.
	 */
	private int IsPosition_back;
	/**
	 * Job name from the "positionname" extra; null when the extra is absent.
	 */
	private String Position_Name;
	
	private PersonalResumeService mService = new PersonalResumeService();

	private String uid;
	private String token;

	private RequireMainFragment _fmRequireMain;
	private EditPotisionFragment _fmEditJobname;
	private EditJobbeginFragment _fmEditJobbegin;
	private EditSalaryFragment _fmEditSalary;

	/**
	 * The editor currently shown; only meaningful while isMainShow is false.
	 */
	private Fragment nowFragment;

	/**
	 * True while the summary is visible; the back key and the bar back arrow both branch on it.
	 */
	private boolean isMainShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.edit_require_activity);
		
		initBar();
		IsPosition_back = getIntent().getIntExtra("IsPosition_back", -1);
		Position_Name = getIntent().getStringExtra("positionname");
		
        _fmRequireMain = new RequireMainFragment(itemClickListener);
        // The value 2 passes Position_Name to the summary as an argument, so its job row shows
        // that name. Any other positive value adds no fragment here.
        if(IsPosition_back>0){
        	if(IsPosition_back==2){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("IsPosition_back", Position_Name);
				_fmRequireMain.setArguments(bundle);
				ft.add(R.id.edit_require_activity, _fmRequireMain, "requiremain");
				ft.commit();
        	}
		}
		else{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.edit_require_activity, _fmRequireMain, "requiremain");
			ft.commit();
		}
		// Concatenation with "" turns the numeric user id into the string the service takes.
		uid = LoginStateUtil.getUserState(this).getUserId() + "";
		token = LoginStateUtil.getUserState(this).getToken();
		
		// The dialog stays up until MyTask.onPostExecute dismisses it, whatever the result.
		ProgressDialogUtil.show(this, "加载信息中...");
        new MyTask().execute("");
	}
	
	private class MyTask extends AsyncTask<String , String , Result> {

		@Override
		protected Result doInBackground(String... params) {
			return mService.getRequire(uid, token);
		}
		
		@Override
		protected void onPostExecute(Result result) {
			ProgressDialogUtil.dismiss();
			// A null code is reported as a network failure.
			if(result.getCode()==null){
				Toast.makeText(RequireMainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
				mRequire = JsonUtil.getRequire(result.getContent());
				// After this, nowRequire and mRequire refer to the same object, so later edits
				// change both.
				nowRequire = mRequire;
				// 未从职位选择返回时，沿用已保存的期望职位
				if(Position_Name == null){
					Position_Name = nowRequire.getJobname();
				}
				// When the summary received an argument bundle, setRequireText shows the bundled
				// name instead of this value.
				_fmRequireMain.setRequireText(RequireMainFragment.JOBNAME, nowRequire.getJobname());
				Log.e("XXXXXX", nowRequire.getJobname());
				// Stored salary and start-time values are turned into display text by the static
				// helpers on Require.
				_fmRequireMain.setRequireText(RequireMainFragment.SALARY, Require.getSalaryText(nowRequire.getSalary()));
				_fmRequireMain.setRequireText(RequireMainFragment.JOBBEGIN, Require.getJobbeginText(nowRequire.getJobbegin()));
			}
			else{
				Toast.makeText(RequireMainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Hides the summary rather than removing it, so its views and texts stay. The editor goes on
	 * the back stack, and nowFragment and isMainShow are updated so back handling closes this
	 * editor.
	 */
	private void showFragment(Fragment fragment , String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(_fmRequireMain);
		// Set before add so the slide-in animation applies to the added editor.
		ft.setCustomAnimations(R.anim.push_left_in, 0);
		ft.add(R.id.edit_require_activity, fragment , tag);
		ft.addToBackStack(null);
		ft.commit();
		nowFragment = fragment;
		isMainShow = false;
	}
	

	/**
	 * Hides the soft keyboard an editor may have opened, then shows the summary again and removes
	 * the editor with a slide-out.
	 */
	private void removeFragment(Fragment fragment){
		//关闭软键盘
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果开启
        if (imm.isActive()) {      
        	View view = getCurrentFocus();  
            if (view != null) {                 
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);           
            }  
        }  

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.show(_fmRequireMain);
		ft.setCustomAnimations(0,R.anim.push_right_out);
		ft.remove(fragment);
		ft.commit();
		// The editor callback replaced the bar title and menu action, so they are reset to the
		// summary's.
		initBar();
		isMainShow = true;
	}

	/**
	 * Sets the summary title, a Save action that starts SaveTask, and a back arrow that closes
	 * either the activity or the current editor.
	 */
	private void initBar() {
	       setActionBarTitle("求职意向");
	        
	        setActionMenuListener("保存", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
		    		new SaveTask().execute("");
				}});
	        
	        setActionBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isMainShow){
						RequireMainActivity.this.finish();
					overridePendingTransition(0, R.anim.push_right_out);
					}
					else{
						removeFragment(nowFragment);
					}
				}
			});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an editor is shown, the back key closes it and the event is consumed. Otherwise
		// the default handling applies.
		if(keyCode==KeyEvent.KEYCODE_BACK&&!isMainShow){
			removeFragment(nowFragment);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Passed to the summary fragment's constructor and attached to its three rows, so clicks are
	 * routed by row id.
	 */
	private  View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
                switch(v.getId()) {
                case R.id.item_jobname:
                	// The job name row first writes Position_Name into nowRequire, so the editor
                	// starts from that name.
                	nowRequire.setJobname(Position_Name);
                		_fmEditJobname = new EditPotisionFragment(
                        		nowRequire.getJobname());
                        _fmEditJobname.setOnFragmentChangedListener(fragmentListener);
                		showFragment(_fmEditJobname , "editname");
                		// Runs after showFragment so that fragmentListener receives the editor
                		// under the tag just given.
                		_fmEditJobname.fragmentChange();
                     break;
                case R.id.item_salary:
                    _fmEditSalary = new EditSalaryFragment(
                    		nowRequire.getSalary());
                    _fmEditSalary.setOnFragmentChangedListener(fragmentListener);
                    showFragment(_fmEditSalary ,"editsalary");
                    _fmEditSalary.fragmentChange();
	                break;
                case R.id.item_jobbegin:
              	  	_fmEditJobbegin = new EditJobbeginFragment(
              	  			nowRequire.getJobbegin());
              	    _fmEditJobbegin.setOnFragmentChangedListener(fragmentListener);
                    showFragment(_fmEditJobbegin ,"editjobbegin");
                    _fmEditJobbegin.fragmentChange();
                	break;

            default:
                break;
            }
       
        }};
        
        
        /**
         * Picks the bar title and confirm action by the tag each editor was added with in
         * showFragment.
         */
        private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener(){

		@Override
		public void onFragmentChanged(Fragment fragment) {
			if(fragment.getTag()=="editname"){
		        
		        setActionBarTitle("职位类型");
		        
		        // Has no menu text. Its action writes Position_Name to the summary and nowRequire,
		        // then closes the editor.
		        setActionMenuListener(null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							_fmRequireMain.setRequireText(RequireMainFragment.JOBNAME,  Position_Name);
							nowRequire.setJobname(Position_Name);
							removeFragment(_fmEditJobname);
					}

		        });
			}
			else if(fragment.getTag()=="editsalary"){
		        
		        setActionBarTitle("期望薪水编辑");
		        
		        setActionMenuListener("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							// The confirmed salary updates both the summary text and nowRequire
							// before the editor is removed.
							_fmRequireMain.setRequireText(RequireMainFragment.SALARY,  Require.getSalaryText(_fmEditSalary.getSalary()));
							nowRequire.setSalary(_fmEditSalary.getSalary());
							removeFragment(_fmEditSalary);
					}
		        });
			}
			else if(fragment.getTag()=="editjobbegin"){
		        
		        setActionBarTitle("到岗时间编辑");
		        
		        setActionMenuListener("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							// Same pattern for start time: display text via Require, stored value
							// into nowRequire, then removal.
							_fmRequireMain.setRequireText(RequireMainFragment.JOBBEGIN,  Require.getJobbeginText(_fmEditJobbegin.getJobbegin()));
							nowRequire.setJobbegin(_fmEditJobbegin.getJobbegin());
							removeFragment(_fmEditJobbegin);
					}
		        });
			}
		}};
		
	/**
	 * Sends nowRequire and Position_Name. On success it shows a toast and finishes with a
	 * slide-out; a null code shows a network-failure toast; any other code shows the server's
	 * message.
	 */
	private class SaveTask extends
		AsyncTask<String, String, Result> {

	@Override
	protected Result doInBackground(String... params) {
		return mService.setRequire(uid, token, nowRequire, Position_Name);
	}
	
	@Override
	protected void onPostExecute(Result result) {
		if(result.getCode()==null){
			Toast.makeText(RequireMainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
			Toast.makeText(RequireMainActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			RequireMainActivity.this.finish();
			overridePendingTransition(0, R.anim.push_right_out);
		}
		else{
			Toast.makeText(RequireMainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}


	}
