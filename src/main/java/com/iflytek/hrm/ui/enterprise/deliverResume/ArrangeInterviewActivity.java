/*
 * Lets an enterprise user fill in an interview arrangement and submit it. onCreate prefills the
 * contacter, contact, address and description from the "interview" preferences, and sets the start
 * to one day ahead and the end four hours after that. Each of the six rows opens an editor
 * fragment stacked over the form. When an editor reports through fragmentListener, the action bar
 * gets a confirm button that copies the edited value into both the row's TextView and
 * now_interview. Submitting checks all six texts, saves the four text fields back to preferences
 * and sends now_interview through MyTask. isMainShow and nowFragment decide what the back button
 * closes.
 */
package com.iflytek.hrm.ui.enterprise.deliverResume;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.EnterpriseMainActivity;
import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Interview;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.personal.edit.EditDescFragment;
import com.iflytek.hrm.ui.user.personal.edit.EditPhoneFragment;
import com.iflytek.hrm.ui.user.personal.edit.EditSimpleTextFragment;
import com.iflytek.hrm.ui.user.personal.edit.EditTimeFragment;
import com.iflytek.hrm.ui.user.personal.edit.OnFragmentChangedListener;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.Calendar;

public class ArrangeInterviewActivity extends BaseActivity{
	private Interview now_interview;
	/**
	 * txts and items follow the order of items_id and txts_id: start time, end time, contacter,
	 * contact, address, description. fragmentListener writes by these indexes, and isComplete
	 * checks all of them.
	 */
	private TextView[] txts=new TextView[6];
	private RelativeLayout[] items=new RelativeLayout[6];
	private int[] items_id={
			R.id.item_stime,
			R.id.item_etime,
			R.id.item_contacter,
			R.id.item_contact,
			R.id.item_interview_address,
			R.id.item_interview_desc
			};
	private int[] txts_id={
			R.id.tv_stime,
			R.id.tv_etime,
			R.id.tv_contacter,
			R.id.tv_contact,
			R.id.tv_interview_address,
			R.id.tv_interview_desc
			};
	/**
	 * True while no editor fragment covers the form. Back then finishes the activity; otherwise it
	 * removes nowFragment.
	 */
	private boolean isMainShow=true;
	private Fragment nowFragment;
	private EditTimeFragment _fmEditStime,_fmEditEtime;
	private EditSimpleTextFragment _fmEditContacter,_fmEditAddress;
	private EditPhoneFragment _fmEditContact;
	private EditDescFragment _fmEditDesc;
	
	/**
	 * Blocks a second submit until arrange re-enables it.
	 */
	private boolean isClickable=true;
	/**
	 * Taken from the launching intent and passed unchanged to mService.arrange. A missing extra
	 * stays null.
	 */
	private String uid,token,applyPositionID,mmid;
	private SharedPreferences sharedPreferences;
	private PersonalResumeService mService=new PersonalResumeService();
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.activity_arrange_interview);
		initBar();
		for(int i=0;i<6;i++){
			items[i]=(RelativeLayout) findViewById(items_id[i]);
			items[i].setOnClickListener(itemListener);
			txts[i]=(TextView) findViewById(txts_id[i]);
		}
		// Only the four text fields come from preferences. The times are always recomputed, so a
		// saved form never carries old times.
		now_interview=new Interview();
		// Any exception is only printed. Rows left empty then fail isComplete, so the form cannot
		// be submitted until they are filled.
		try{
			sharedPreferences=getSharedPreferences("interview",Context.MODE_PRIVATE);
			now_interview.setContacter(sharedPreferences.getString("contacter",""));
			now_interview.setContact(sharedPreferences.getString("contact",""));
			now_interview.setAddress(sharedPreferences.getString("address",""));
			now_interview.setDesc(sharedPreferences.getString("desc",""));
			Calendar start=Calendar.getInstance();
			start.add(Calendar.DAY_OF_MONTH,1);
			now_interview.setStartTime(start);
			Calendar end=Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, 1);
			// Example: at 10:00 on day D this gives a start of D+1 10:00 and an end of D+1 14:00.
			end.add(Calendar.HOUR, 4);
			now_interview.setEndTime(end);
			
			txts[0].setText(Interview.getStringTime(start));
			txts[1].setText(Interview.getStringTime(end));
			txts[2].setText(now_interview.getContacter());
			txts[3].setText(now_interview.getContact());
			txts[4].setText(now_interview.getAddress());
			txts[5].setText(now_interview.getDesc());
		}catch(Exception e){
			e.printStackTrace();
		}
		uid=getIntent().getStringExtra("uid");
		token=getIntent().getStringExtra("token");
		applyPositionID=getIntent().getStringExtra("applyPositionID");
		mmid=getIntent().getStringExtra("mmid");
	}
	
	/**
	 * Also called by removeFragment, to restore the title and the submit menu after an editor
	 * replaced them.
	 */
	private void initBar(){
		setActionBarTitle("面试安排");
		setActionMenuListener("提交", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The flag is cleared before arrange runs. arrange sets it back at once when input
				// is missing, or after one second otherwise.
				if(isClickable){
					isClickable=false;
					arrange();
				}
			}
		});
		setActionBackListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isMainShow){
					finish();
					overridePendingTransition(0,R.anim.push_right_out);
				}else{
					removeFragment(nowFragment);
				}
			}
		});
	}
	
	private void arrange(){
		
		// Completeness is judged from the displayed row texts, not from now_interview.
		if(isComplete()){
			sharedPreferences=getSharedPreferences("interview",Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor=sharedPreferences.edit();
	    	editor.putString("contacter",now_interview.getContacter());
            editor.putString("contact",now_interview.getContact());
            editor.putString("address",now_interview.getAddress());
            editor.putString("desc",now_interview.getDesc());
            // commit writes synchronously, so the next form opened is prefilled with these values
            // even if the request below fails.
            editor.commit();
            
			// re-enable the submit button after one second
			Handler handler=new Handler();
			Runnable runnable=new Runnable(){
				public void run(){
					isClickable=true;
				}
			};
			// Re-enabling does not wait for MyTask, so a second submit is possible one second
			// later while the first request is still running.
			handler.postDelayed(runnable,1000);
			
			new MyTask().execute("");
		}else{
			isClickable=true;
			Toast.makeText(this, "信息填写不完整，请补充", Toast.LENGTH_SHORT).show();
		}
	}
	
	private View.OnClickListener itemListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Row taps are ignored while an editor is showing.
			if(isMainShow)
			switch(v.getId()){
			case R.id.item_stime:
				// onCreate always sets both times, so the no-argument editor is used only if a
				// time is later set to null.
				if(now_interview.getStartTime()==null){
					_fmEditStime=new EditTimeFragment();
				}else{
					_fmEditStime=new EditTimeFragment(now_interview.getStartTime());
				}
				_fmEditStime.setOnFragmentChangedListener(fragmentListener);
    			showFragment(_fmEditStime,"editstime");
				break;
			case R.id.item_etime:
				if(now_interview.getEndTime()==null){
					_fmEditEtime=new EditTimeFragment();
				}else{
					_fmEditEtime=new EditTimeFragment(now_interview.getEndTime());
				}
				_fmEditEtime.setOnFragmentChangedListener(fragmentListener);
    			showFragment(_fmEditEtime,"editetime");
				break;
			case R.id.item_contacter:
				_fmEditContacter=new EditSimpleTextFragment(now_interview.getContacter());
				_fmEditContacter.setOnFragmentChangedListener(fragmentListener);
    			showFragment(_fmEditContacter,"editcontacter");
    			// The text editors are told right away to call fragmentListener, which swaps the
    			// action bar to the confirm button. The time editors are not called here.
    			_fmEditContacter.fragmentChange();
				break;
			case R.id.item_contact:
				_fmEditContact=new EditPhoneFragment(now_interview.getContact(),12);
				_fmEditContact.setOnFragmentChangedListener(fragmentListener);
    			showFragment(_fmEditContact,"editcontact");
    			_fmEditContact.fragmentChange();
    			break;
			case R.id.item_interview_address:
				_fmEditAddress=new EditSimpleTextFragment(now_interview.getAddress());
				_fmEditAddress.setOnFragmentChangedListener(fragmentListener);
    			showFragment(_fmEditAddress,"editaddress");
    			_fmEditAddress.fragmentChange();
    			break;
			case R.id.item_interview_desc:
				_fmEditDesc=new EditDescFragment(now_interview.getDesc());
				_fmEditDesc.setOnFragmentChangedListener(fragmentListener);
    			showFragment(_fmEditDesc,"editdesc");
    			_fmEditDesc.fragmentChange();
			}
		}
    };
    
    /**
     * The editor is added over the form rather than replacing it, so the form keeps its state
     * underneath.
     */
    private void showFragment(Fragment fragment,String tag){
    	FragmentManager fm=getSupportFragmentManager();
	    FragmentTransaction ft=fm.beginTransaction();
	    ft.setCustomAnimations(R.anim.push_left_in,0);
	    ft.add(R.id.edit_interview_contain,fragment,tag);
	    ft.addToBackStack(null);
		ft.commit();
		// nowFragment is the editor that the back key, the bar back button and each confirm action
		// remove.
		nowFragment=fragment;
		isMainShow=false;
    }

    private OnFragmentChangedListener fragmentListener=new OnFragmentChangedListener(){
    	@Override
		public void onFragmentChanged(Fragment fragment) {
			if(fragment.getTag()=="editstime"){
				setActionBarTitle("开始时间编辑");
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Each confirm action updates the visible row and now_interview together,
						// then closes the editor and restores the main bar.
						txts[0].setText(_fmEditStime.getTime());
						now_interview.setStartTime(_fmEditStime.getCalendar());
						removeFragment(nowFragment);
					}
				});
			}else if(fragment.getTag()=="editetime"){
				setActionBarTitle("结束时间编辑");
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						txts[1].setText(_fmEditEtime.getTime());
						now_interview.setEndTime(_fmEditEtime.getCalendar());
						removeFragment(nowFragment);
					}
				});
			}else if(fragment.getTag()=="editcontacter"){
				setActionBarTitle("联系人编辑");
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						txts[2].setText(_fmEditContacter.getText());
						now_interview.setContacter(_fmEditContacter.getText());
						removeFragment(nowFragment);
					}
				});
			}else if(fragment.getTag()=="editcontact"){
				setActionBarTitle("联系方式编辑");
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// A null phone means the input was rejected. The editor stays open and
						// nothing is stored.
						if(_fmEditContact.getPhone()==null){
							ToastUtil.showToast(ArrangeInterviewActivity.this, "手机号格式有误");
						}else{
							txts[3].setText(_fmEditContact.getPhone());
							now_interview.setContact(_fmEditContact.getPhone());
							removeFragment(nowFragment);
						}
					}
				});
			}else if(fragment.getTag()=="editaddress"){
				setActionBarTitle("面试地址编辑");
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						txts[4].setText(_fmEditAddress.getText());
						now_interview.setAddress(_fmEditAddress.getText());
						removeFragment(nowFragment);
					}
				});
			}else if(fragment.getTag()=="editdesc"){
				setActionBarTitle("面试说明编辑");
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						txts[5].setText(_fmEditDesc.getSkill());
						now_interview.setDesc(_fmEditDesc.getSkill());
						removeFragment(nowFragment);
					}
				});
			}
		}
    };
    
    /**
     * Hides the soft keyboard first, if a view has focus, so it does not stay up over the form. It
     * then removes the editor, rebuilds the main bar and marks the form as showing.
     */
    private void removeFragment(Fragment fragment){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        View view = getCurrentFocus(); 
        if(imm.isActive() && view != null){
        	imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    	FragmentManager fm=getSupportFragmentManager();
	    FragmentTransaction ft=fm.beginTransaction();
	    ft.setCustomAnimations(0, R.anim.push_right_out);
	    ft.remove(fragment);
		ft.commit();
		initBar();
		isMainShow=true;
    }
    
    /**
     * Returns false at the first empty row, so one empty field blocks the whole submit.
     */
    private boolean isComplete(){
    	for(int i=0;i<txts.length;i++){
    		String text=txts[i].getText().toString();
    		if(text==null || text.length()==0){
    			return false;
    		}
    	}
    	return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// While an editor is open, the hardware back key closes it instead of leaving the screen.
    	if(keyCode==KeyEvent.KEYCODE_BACK && !isMainShow){
    		removeFragment(nowFragment);
    		return true;
    	}
    	return super.onKeyDown(keyCode,event);
    }
    
    /**
     * doInBackground runs the network call off the UI thread, and onPostExecute reports the result
     * on the UI thread.
     */
    private class MyTask extends AsyncTask<String,String,Result>{
		@Override
		protected Result doInBackground(String... params) {
			return mService.arrange(uid,token,applyPositionID,mmid,now_interview);
		}
		@Override
		protected void onPostExecute(Result result){
			// A null code is reported as a connection failure. The Result itself is expected to be
			// non-null.
			if(result.getCode()==null){
				Toast.makeText(ArrangeInterviewActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL) || result.getCode().equals(Constants.ResultCode.FAIL_NOTICE)){
				Toast.makeText(ArrangeInterviewActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
    			Intent intent = new Intent(ArrangeInterviewActivity.this, EnterpriseMainActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);
    			finish();
			}else{
				Toast.makeText(ArrangeInterviewActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
    }
}
