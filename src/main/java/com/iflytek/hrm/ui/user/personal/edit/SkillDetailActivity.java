/*
 * Edits one skill certificate and saves it to or deletes it from the server; the certificate comes
 * from the intent, or is a new empty one. A main fragment shows the title and description. Tapping
 * either one hides the main fragment and adds an editor on top, and the bar's confirm button
 * copies the edited text into both the main fragment and the shared nowSkill before the editor is
 * removed. isMainShow and nowFragment record which screen is showing, so clicks, the bar's back
 * button and the back key act on the right one. Saving and deleting run as background tasks that
 * send the user id and token.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.Skill;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.QustomDialogBuilder;
import com.iflytek.huatai.R;

public class SkillDetailActivity extends BaseActivity{

	/**证书主页面碎片**/
	private SkillDetailFragment _fmSkillDetail;
	/**现在fragment**/
	private Fragment nowFragment;
	/**编辑单一标题碎片**/
	private EditSimpleTextFragment _fmEditTitle;
	/**是否显示主界面**/
	private boolean isMainShow = true;
	/**编辑描述的碎片**/
	private EditDescFragment _fmEditDescription;
	/**当前技能证书**/
	private Skill nowSkill ;
	
	/**
	 * User id and login token sent with every save and delete request.
	 */
	private String uid;
	private String token;
	
	private PersonalResumeService mService = new PersonalResumeService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.edit_skill_detail_activity);
		
		// A missing extra gives an empty Skill, so later getters never run on null. It must be set
		// before initBar, which reads its id.
		nowSkill = (Skill) getIntent().getSerializableExtra("skill");
		if(nowSkill==null)
			nowSkill = new Skill();
		/**标题**/
		initBar();
		/**主界面**/
		_fmSkillDetail = new SkillDetailFragment(itemClickListener,nowSkill);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.edit_skill_contain, _fmSkillDetail,"skillmain");
		ft.commit();
		
		// Both values are needed only later, when a task runs.
		uid = LoginStateUtil.getUserState(this).getUserId()+"";
		token = LoginStateUtil.getUserState(this).getToken();
	}
	
	/**
	 * 当Item点击时候
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Item clicks act only on the main screen. nowFragment and the back handling track a
			// single editor at a time.
			if(isMainShow){
				switch(v.getId()){
				case R.id.item_title:
					// Each tap builds a fresh editor from the skill's current title, so text left
					// by closing an editor with back is dropped.
					_fmEditTitle = new EditSimpleTextFragment(nowSkill.getTitle());
					_fmEditTitle.setOnFragmentChangedListener(fragmentListener);
					showFragment(_fmEditTitle,"edittitle");
					// Runs after setOnFragmentChangedListener has registered fragmentListener,
					// which swaps the bar to the editor's title and confirm button.
					_fmEditTitle.fragmentChange();
					break;
				case R.id.item_description:
					_fmEditDescription = new EditDescFragment(nowSkill.getDescription());
					_fmEditDescription.setOnFragmentChangedListener(fragmentListener);
					showFragment(_fmEditDescription,"editdescription");
					_fmEditDescription.fragmentChange();
					break;
				case R.id.btn_save://点击保存证书
					// Saving needs both labels in the main fragment to be non-empty.
					if(_fmSkillDetail.isComplete()){
						// SaveTask ignores this argument.
						new SaveTask().execute("");
					}else{
						Toast.makeText(SkillDetailActivity.this, "信息填写不完整，请补充", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	};
	
	
	/**
	 * 当Fragment改变时
	 */
	private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener(){
		@Override
		public void onFragmentChanged(Fragment fragment) {
			// Picks the bar setup by the tag that showFragment gave the editor.
			if(fragment.getTag()=="edittitle"){
				setActionBarTitle("名称编辑");
				setActionMenuEnable(true);
				// Confirm writes the text to both the visible label and nowSkill, which is what
				// SaveTask sends. removeFragment then restores the main bar.
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						_fmSkillDetail.setTitleText(_fmEditTitle.getText());//设置名称
						nowSkill.setTitle(_fmEditTitle.getText());
						removeFragment(_fmEditTitle);
					}
				});
			}else if(fragment.getTag() == "editdescription"){
				setActionBarTitle("描述编辑");
				setActionMenuEnable(true);
				setActionMenuListener("确定", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						_fmSkillDetail.setDescriptionText(_fmEditDescription.getSkill());//设置描述
						nowSkill.setDescription(_fmEditDescription.getSkill());
						removeFragment(_fmEditDescription);
					}
				});
			}
		}
	};
	/**
	 * 显示碎片
	 * @param fragment
	 * @param tag
	 */
	private void showFragment(Fragment fragment,String tag){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The main fragment is hidden, not removed, so its views and text survive while the editor
		// is on top.
		ft.hide(_fmSkillDetail);
		// Set after the hide, so only the added editor slides in.
		ft.setCustomAnimations(R.anim.push_left_in, 0);
		ft.add(R.id.edit_skill_contain, fragment,tag);
		ft.commit();
		// Kept so the back handling knows which editor to remove.
		nowFragment = fragment;
		isMainShow = false;
	}
	/**
	 * 移除碎片
	 * @param fragment
	 */
	private void removeFragment(Fragment fragment){
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);     
		View currentFocus = getCurrentFocus();
		// Closes the keyboard the editor may have left open before the editor goes away.
		if(inputMethodManager.isActive()&&currentFocus!=null){
			inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.show(_fmSkillDetail);
		// Set after the show, so only the removed editor animates out.
		ft.setCustomAnimations(0, R.anim.push_right_out);
		ft.remove(fragment);
		ft.commit();
		// Puts back the main title and the delete action, and disables delete again for a new
		// skill.
		initBar();
		isMainShow = true;
	}
	/**
	 * 初始化bar
	 */
	private void initBar(){
		setActionBarTitle("技能证书编辑");
		// Delete asks for confirmation first. Only the positive button starts DeleteTask.
		setActionMenuListener("删除", new View.OnClickListener(){//删除本项
			@Override
			public void onClick(View v) {
				QustomDialogBuilder builder = new QustomDialogBuilder(SkillDetailActivity.this);
				builder.setTitle("操作确认")
				.setTitleColor("#54AC3B")
				.setDividerColor("#54AC3B")
				.setMessage(Html.fromHtml("确认要删除此项技能证书吗？"))
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						new DeleteTask().execute("");//删除本技能证书
					}
				})
			    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				// The dialog's buttons exist only once it is shown, so their backgrounds are set
				// here.
				alert.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialogInterface) {
						Button negative = ((AlertDialog) dialogInterface)
								.getButton(AlertDialog.BUTTON_NEGATIVE);
						Button positive = ((AlertDialog) dialogInterface)
								.getButton(AlertDialog.BUTTON_POSITIVE);
						negative.setBackgroundResource(R.drawable.simple_dialog_button_selector);
						positive.setBackgroundResource(R.drawable.simple_dialog_button_selector);
						negative.invalidate();
						positive.invalidate();
					}
				});
				alert.show();
			}
		});
		// An id of 0 marks a skill that the server does not have yet, so there is nothing to
		// delete.
		if(nowSkill.getId()==0){//如果是一个新建的技能证书需要将删除按钮置成禁止状态
			setActionMenuEnable(false);
		}
		setActionBackListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown: it closes an open editor first and finishes only from the
				// main screen.
				if(isMainShow){
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				}else{
					removeFragment(nowFragment);
				}
			}
		});
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open editor without keeping its text. On the main screen the default
		// handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK&&isMainShow==false){
			removeFragment(nowFragment);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	private class DeleteTask extends AsyncTask<String, String, Result>{

		@Override
		protected Result doInBackground(String... params) {
			// Runs off the main thread and sends the whole nowSkill.
			return mService.deleteSkill(uid, token, nowSkill);
		}
		
		@Override
		protected void onPostExecute(Result result) {
			// A null code counts as a network failure. Any other code that is not success shows
			// the server's message.
			if(result.getCode() == null){
				Toast.makeText(SkillDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
				Toast.makeText(SkillDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// Closing returns to SkillListActivity, which fetches again in onResume and so
				// shows the deletion.
				finish();
				overridePendingTransition(0,R.anim.push_right_out);
			}else{
				Toast.makeText(SkillDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class SaveTask extends AsyncTask<String, String, Result>{

		@Override
		protected Result doInBackground(String... params) {
			// Sends nowSkill with every confirmed edit in it.
			return mService.setSkill(uid, token, nowSkill);
		}
		
		@Override
		protected void onPostExecute(Result result) {
			if(result.getCode() == null){
				Toast.makeText(SkillDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
				Toast.makeText(SkillDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				// As with delete, the list screen reloads on resume and shows the saved skill.
				finish();
				overridePendingTransition(0,R.anim.push_right_out);
			}else{
				Toast.makeText(SkillDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		}
	}
}
