/*
 * Edits the base section of the signed-in user's resume as a host screen that swaps a main list
 * fragment with one-field editor fragments. onCreate attaches the main fragment and starts MyTask,
 * which loads the base info from PersonalResumeService into nowBaseInfo and fills the list rows.
 * Tapping a row builds an editor seeded from nowBaseInfo and shows it over the hidden list;
 * fragmentListener, keyed by the editor's tag, retitles the bar and installs a confirm button that
 * writes the value into both the list and nowBaseInfo before closing the editor. isMainShow and
 * nowFragment are the shared state that decides what taps and back do, and the save button
 * validates the whole record and runs SaveTask.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.ResumeBaseInfo;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.IdcardValidator;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

public class CVMainActivity extends BaseActivity {
	private static final String TAG = "Resume_main_activity";
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private CVMainFragment _fmCVMain;
	private EditSimpleTextFragment _fmEditName,_fmEditMinzu,_fmEditMarry,_fmEditFace,_fmEditIDAdd,_fmEditAdd;//单行编辑框
	private EditIDFragment _fmEditID;//身份证编辑框
	private EditSexFragment _fmEditSex;
	private EditPhoneFragment _fmEditPhone,_fmEditHeight,_fmEditWeight,_fmEditQQ;
	private EditWXFragment _fmEditWX;
	private EditEmailFragment _fmEditEmail;
	/**
	 * The editor fragment currently shown over the list; both back paths pass it to
	 * removeFragment.
	 */
	private Fragment nowFragment;
	/**
	 * True while the list is visible: row taps are handled only then, and back closes the screen
	 * instead of closing an editor.
	 */
	private boolean isMainShow = true;
	private String uid,token;
	private PersonalResumeService mService = new PersonalResumeService();
	/**
	 * Set when loading succeeds and read by every row handler to seed its editor, so editing needs
	 * a successful load first; saving replaces it with the list fragment's own snapshot.
	 */
	private ResumeBaseInfo nowBaseInfo;
	/**
	 * Read from the launching intent, with -1 when the extra is absent.
	 */
	private int isEdtArea_back;
	/**
	 * User_Area holds the Placename extra, which is passed to the main fragment as an argument.
	 */
	private String name,User_Area;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.edit_cv_activity);
		initBar();
		// A missing extra (-1) or 0 takes the plain path below; only the value 1 attaches the main
		// fragment with the place name under the argument key isEdtArea_back.
		isEdtArea_back = getIntent().getIntExtra("EdtArea_back", -1);
		User_Area = getIntent().getStringExtra("Placename");
		// Stays up until MyTask.onPostExecute dismisses it, whatever the result.
		ProgressDialogUtil.show(CVMainActivity.this, "加载信息中...");
		_fmCVMain = new CVMainFragment(itemClickListener);
		if(isEdtArea_back > 0)
		{
			if(isEdtArea_back==1)
			{
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			    Bundle bundle = new Bundle();
			    bundle.putString("isEdtArea_back", User_Area);
			    _fmCVMain.setArguments(bundle);
			    ft.add(R.id.edit_cv_contain, _fmCVMain, "cvmain");					//实例化主界面
				ft.commit();
			}
		}
		else
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.edit_cv_contain, _fmCVMain, "cvmain");					//实例化主界面
			ft.commit();
		}
		
		// The user id is turned into a string because the service calls take string ids.
		uid = "" + LoginStateUtil.getUserState(this).getUserId();
		token = LoginStateUtil.getUserState(this).getToken();
		// Starts the load; the parameter is not read by doInBackground.
		new MyTask().execute("");
	}

	/**
	 * Fetches base info off the UI thread, then fills the list rows on the UI thread.
	 */
	private class MyTask extends AsyncTask<String, String, Result>{

		@Override
		protected Result doInBackground(String... params) {
			return mService.getBaseInfo(uid, token);
		}
		
		protected void onPostExecute(Result result) {
			ProgressDialogUtil.dismiss();
			// A result without a code is treated as a failed network call.
			if(result.getCode() == null) {
				Toast.makeText(CVMainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
				nowBaseInfo = JsonUtil.getBaseInfo(result.getContent());
				_fmCVMain.setPerson(CVMainFragment.NAME, nowBaseInfo.getName());
				_fmCVMain.setPerson(CVMainFragment.SEX, nowBaseInfo.getSex());
				_fmCVMain.setPerson(CVMainFragment.PHONE, nowBaseInfo.getPhone());
				_fmCVMain.setPerson(CVMainFragment.IDCARD, nowBaseInfo.getID());
				// Birthday and birthplace are not stored fields; they are derived from the ID
				// number and shown only when it passes the 18-digit check.
				if(IdcardValidator.isValidate18Idcard(nowBaseInfo.getID()))
				{
					_fmCVMain.setPerson(CVMainFragment.BIRTHDAY, IdcardValidator.getBirthday(nowBaseInfo.getID()));
					_fmCVMain.setPerson(CVMainFragment.BIRTHPLACE,IdcardValidator.getBirthplace(nowBaseInfo.getID()));
				}
				// An empty nation shows a default on screen only; nowBaseInfo keeps the empty
				// value here.
				if(TextUtils.isEmpty(nowBaseInfo.getNation()))
				{
					_fmCVMain.setPerson(CVMainFragment.MINZU, "汉族");
				}else 
				{
					_fmCVMain.setPerson(CVMainFragment.MINZU, nowBaseInfo.getNation());
				}
				_fmCVMain.setPerson(CVMainFragment.EMAIL, nowBaseInfo.getEmail());
				_fmCVMain.setPerson(CVMainFragment.MARRY, nowBaseInfo.getMarry());
				_fmCVMain.setPerson(CVMainFragment.FACE, nowBaseInfo.getFace());
				// Height and weight are ints, so "" + turns them into text; an unset 0 is
				// displayed as "0".
				_fmCVMain.setPerson(CVMainFragment.HEIGHT, "" + nowBaseInfo.getHeight());
				_fmCVMain.setPerson(CVMainFragment.WEIGHT, "" + nowBaseInfo.getWeight());
				_fmCVMain.setPerson(CVMainFragment.IDADD, nowBaseInfo.getIDadd());
				_fmCVMain.setPerson(CVMainFragment.ADDRESS, nowBaseInfo.getAddress());
				_fmCVMain.setPerson(CVMainFragment.QQ, nowBaseInfo.getQQ());
				_fmCVMain.setPerson(CVMainFragment.WX, nowBaseInfo.getWX());
			}else {
				Toast.makeText(CVMainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private OnClickListener itemClickListener = new OnClickListener() {
		
		// Taps are ignored while an editor is open, since isMainShow is false then.
		public void onClick(View v) {
			if(isMainShow )
			switch(v.getId()){
			case R.id.btn_preview:
				// Preview opens only when the list fragment reports the resume complete.
				if(_fmCVMain.isComplete())
				{
					Intent intent = new Intent(CVMainActivity.this,PreviewActivity.class);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(CVMainActivity.this, "您还没有简历，请填写后再预览", Toast.LENGTH_SHORT).show();
				}
				
				break;
			// Each field case follows one pattern: build an editor seeded from nowBaseInfo, attach
			// fragmentListener, push it with a tag, then call fragmentChange; the tag given to
			// showFragment is the one fragmentListener switches on to pick the title and confirm
			// action.
			case R.id.item_name:
				_fmEditName = new EditSimpleTextFragment(nowBaseInfo.getName());
				_fmEditName.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditName, "editname");
				_fmEditName.fragmentChange();
				break;
			case R.id.item_phone:
				// EditPhoneFragment serves phone, QQ, height and weight alike, differing only in
				// the second constructor argument.
				_fmEditPhone = new EditPhoneFragment(nowBaseInfo.getPhone(),11);
				_fmEditPhone.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditPhone, "editphone");
				_fmEditPhone.fragmentChange();
				break;
			case R.id.item_IDcard:
				_fmEditID = new EditIDFragment(nowBaseInfo.getID());
				_fmEditID.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditID, "editid");
				_fmEditID.fragmentChange();
				break;
			case R.id.item_minzu:
				_fmEditMinzu = new EditSimpleTextFragment(nowBaseInfo.getNation());
				_fmEditMinzu.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditMinzu, "editnation");
				_fmEditMinzu.fragmentChange();
				break;
			case R.id.item_email:
				_fmEditEmail = new EditEmailFragment(nowBaseInfo.getEmail());
				_fmEditEmail.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditEmail, "editemail");
				_fmEditEmail.fragmentChange();
				break;
			case R.id.item_qq:
				_fmEditQQ = new EditPhoneFragment(nowBaseInfo.getQQ(),10);
				_fmEditQQ.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditQQ, "editqq");
				_fmEditQQ.fragmentChange();
				break;
			case R.id.item_wx:
				_fmEditWX = new EditWXFragment(nowBaseInfo.getWX());
				_fmEditWX.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditWX, "editwx");
				_fmEditWX.fragmentChange();
				break;
			// Expands extra rows in place inside the list; no editor fragment is pushed.
			case R.id.item_more:
				_fmCVMain.showMoreInfo();
				break;
			// The cv_item rows open separate activities instead of editor fragments, so isMainShow
			// stays true.
			case R.id.cv_item1:
				Intent intent1 = new Intent(CVMainActivity.this,RequireMainActivity.class);
				startActivity(intent1);
				break;
			case R.id.cv_item2:
				Intent intent2 = new Intent(CVMainActivity.this,StudyListActivity.class);
				startActivity(intent2);
				break;
			case R.id.cv_item3:
				Intent intent3 = new Intent(CVMainActivity.this,WorkListActivity.class);
				startActivity(intent3);
				break;
			case R.id.cv_item4:
				Intent intent4 = new Intent(CVMainActivity.this,EmergencyListActivity.class);
				startActivity(intent4);
				break;
			case R.id.cv_item5:
				Intent intent5 = new Intent(CVMainActivity.this,SkillListActivity.class);
				startActivity(intent5);
				break;
			case R.id.item_marry:
				_fmEditMarry = new EditSimpleTextFragment(nowBaseInfo.getMarry());
				_fmEditMarry.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditMarry, "editmarry");
				_fmEditMarry.fragmentChange();
				break;
			case R.id.item_face:
				_fmEditFace = new EditSimpleTextFragment(nowBaseInfo.getFace());
				_fmEditFace.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditFace, "editface");
				_fmEditFace.fragmentChange();
				break;
			case R.id.item_height:
				// A height of 0 means unset, so the editor opens empty instead of showing "0"; the
				// weight case below does the same.
				if(nowBaseInfo.getHeight() == 0)
				{
					_fmEditHeight = new EditPhoneFragment("",3);
				}
				else
				{
					_fmEditHeight = new EditPhoneFragment(nowBaseInfo.getHeight() + "",3);
				}
				_fmEditHeight.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditHeight, "editheight");
				_fmEditHeight.fragmentChange();
				break;
			case R.id.item_weight:
				if(nowBaseInfo.getWeight() == 0)
				{
					_fmEditWeight = new EditPhoneFragment("",3);
				}
				else
				{
					_fmEditWeight = new EditPhoneFragment(nowBaseInfo.getWeight() + "",3);
				}
				_fmEditWeight.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditWeight, "editweight");
				_fmEditWeight.fragmentChange();
				break;
			case R.id.item_IDadd:
				_fmEditIDAdd = new EditSimpleTextFragment(nowBaseInfo.getIDadd());
				_fmEditIDAdd.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditIDAdd, "editidadd");
				_fmEditIDAdd.fragmentChange();
				break;
			case R.id.item_address:
				_fmEditAdd = new EditSimpleTextFragment(nowBaseInfo.getAddress());
				_fmEditAdd.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditAdd, "editaddress");
				_fmEditAdd.fragmentChange();
				break;
			}
		}
	};
	
	/**
	 * Hides the list rather than removing it, so its row values survive while the editor is on
	 * top, and records the editor and isMainShow for the back handlers.
	 */
	private void showFragment(Fragment fragment, String tag){
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();						
		ft.hide(_fmCVMain);													//隐藏主界面
		ft.setCustomAnimations(R.anim.push_left_in, 0);						//定义入场动画
		ft.add(R.id.edit_cv_contain, fragment, tag);			//实例化编辑界面
		ft.addToBackStack(null);											//back栈中添加编辑界面
		ft.commit();														//提交事务
	
		nowFragment = fragment;
		isMainShow = false;
	}	
	
	/**
	 * Closes an editor: the keyboard is hidden first while focus is still in the editor's field,
	 * then the list is shown again and the editor removed.
	 */
	private void removeFragment(Fragment fragment){
		hideSoftInput();
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.show(_fmCVMain);
		ft.setCustomAnimations(0, R.anim.push_right_out);
		ft.remove(fragment);
		ft.commit();
		
		// Restores the list's title and save button, which the editor's confirm button had
		// replaced.
		initBar();
		isMainShow = true;
	}
	
	/**
	 * Hides the keyboard only when the input method is active and some view holds focus, since the
	 * window token comes from that view.
	 */
	private  void hideSoftInput(){
		InputMethodManager sgr=(InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE); 
		View view = this.getCurrentFocus();
		if(sgr.isActive()&&view!=null)
		{
			sgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Sets the list's title, its save action and the bar's back action; it runs at creation and
	 * again each time an editor closes.
	 */
	private void initBar(){
		setActionBarTitle("简历编辑");
		setActionMenuListener("保存", new OnClickListener() {
			public void onClick(View v) {
				// Checks run in order and the first failure shows its toast and stops:
				// completeness, mobile format, 18-digit ID, then email only when not empty, then
				// height and weight where 0 means unset and passes.
				if(_fmCVMain.isComplete())
				{
					// Takes the record from the list fragment so the save sends what is on screen.
					nowBaseInfo = _fmCVMain.getNowBaseInfo();
					if(!RegexUtil.checkMobile(nowBaseInfo.getPhone()))
					{
						ToastUtil.showToast(CVMainActivity.this, "手机号格式错误");
					}
					else if(!IdcardValidator.isValidate18Idcard(nowBaseInfo.getID()))
					{
						ToastUtil.showToast(CVMainActivity.this, "身份证号码格式错误");
					}
					else if(!TextUtils.isEmpty(nowBaseInfo.getEmail())&&!RegexUtil.checkEmail(nowBaseInfo.getEmail()))
					{
						ToastUtil.showToast(CVMainActivity.this, "邮件格式错误");
					}
					else if(nowBaseInfo.getHeight() != 0 && (nowBaseInfo.getHeight()<0||nowBaseInfo.getHeight()>250))
					{
						ToastUtil.showToast(CVMainActivity.this, "身高信息有误");
					}
					else if(nowBaseInfo.getWeight() != 0 && (nowBaseInfo.getWeight()<0||nowBaseInfo.getWeight()>150))
					{
						ToastUtil.showToast(CVMainActivity.this, "体重信息有误");
					}
					else 
					{
						new SaveTask().execute("");
					}
				}
				else
				{
					Toast.makeText(CVMainActivity.this, "信息填写不完整，请补充", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// On the list, back finishes the screen with the slide-out animation; with an editor open,
		// it closes only that editor.
		setActionBackListener(new OnClickListener() {
			public void onClick(View v) {
				if(isMainShow)
				{
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				}
				else
				{
					removeFragment(nowFragment);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the key by returning true keeps the activity open while an editor closes; on
		// the list the default handling applies.
		if((keyCode == KeyEvent.KEYCODE_BACK) && !isMainShow){				//监听确认back键
			removeFragment(nowFragment);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs for the editor just pushed and picks its branch by fragment tag. Each branch sets the
	 * bar title and a confirm action that writes the value to the list row and to nowBaseInfo,
	 * then closes the editor.
	 */
	private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener() {
		public void onFragmentChanged(Fragment fragment) {
			if(fragment.getTag() == "editname")
			{
				setActionBarTitle("姓名编辑");
				setActionMenuListener("确定", new OnClickListener() {
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.NAME, _fmEditName.getText());
						nowBaseInfo.setName(_fmEditName.getText());
						removeFragment(_fmEditName);
					}
				});	
			}
			else if(fragment.getTag() == "editsex")
			{
				setActionBarTitle("性别编辑");
				setActionMenuListener("确定", new OnClickListener() {
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.SEX, _fmEditSex.getSex());
						nowBaseInfo.setSex(_fmEditSex.getSex());
						removeFragment(_fmEditSex);
					}
				});
			}
			else if(fragment.getTag() == "editphone")
			{
				setActionBarTitle("手机号编辑");
				setActionMenuListener("确定", new OnClickListener() {
					public void onClick(View v) {
						// The editor's getter returns null for unacceptable input; the toast is
						// shown and the editor stays open so the user can correct it. The ID,
						// email, QQ, height and weight branches check the same way.
						if(_fmEditPhone.getPhone() == null)
						{
							Toast.makeText(CVMainActivity.this, "手机号不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}
						else
						{
							_fmCVMain.setPerson(CVMainFragment.PHONE, _fmEditPhone.getPhone());
							nowBaseInfo.setPhone(_fmEditPhone.getPhone());
							removeFragment(_fmEditPhone);
						}
					}
				});
			}
			else if(fragment.getTag() == "editid")
			{
				setActionBarTitle("身份证号编辑");
				setActionMenuListener("确定", new OnClickListener() {
					public void onClick(View v) {
						if(_fmEditID.getIDcard() == null)
						{
							Toast.makeText(CVMainActivity.this, "身份证号不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// A new ID also recomputes the derived birthday and birthplace rows,
							// keeping them consistent with the number.
							String idStr = _fmEditID.getIDcard();
							_fmCVMain.setPerson(CVMainFragment.IDCARD,idStr);
							_fmCVMain.setPerson(CVMainFragment.BIRTHDAY, IdcardValidator.getBirthday(idStr));
							_fmCVMain.setPerson(CVMainFragment.BIRTHPLACE, IdcardValidator.getBirthplace(idStr));
							nowBaseInfo.setID(idStr);
							removeFragment(_fmEditID);
						}
					}
				});	
			}
			else if(fragment.getTag() == "editnation")
			{
				setActionBarTitle("民族编辑");
				setActionMenuListener("确定", new OnClickListener() {
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.MINZU, _fmEditMinzu.getText());
						nowBaseInfo.setNation(_fmEditMinzu.getText());
						removeFragment(_fmEditMinzu);
					}
				});	
			}
			else if(fragment.getTag() == "editemail")
			{
				setActionBarTitle("邮箱编辑");
				setActionMenuListener("确定", new OnClickListener() {
					public void onClick(View v) {
						if(_fmEditEmail.getEmail() == null)
						{
							Toast.makeText(CVMainActivity.this, "邮箱不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}
						else
						{
							_fmCVMain.setPerson(CVMainFragment.EMAIL, _fmEditEmail.getEmail());
							nowBaseInfo.setEmail(_fmEditEmail.getEmail());
							removeFragment(_fmEditEmail);
						}
					}
				});
			}
			else if(fragment.getTag() == "editqq")
			{
				setActionBarTitle("QQ编辑");
				setActionMenuListener("确定", new OnClickListener() {
	
		
					public void onClick(View v) {
						if(_fmEditQQ.getPhone() == null)
						{
							Toast.makeText(CVMainActivity.this, "QQ不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}
						else
						{
							_fmCVMain.setPerson(CVMainFragment.QQ, _fmEditQQ.getPhone());
							nowBaseInfo.setQQ(_fmEditQQ.getPhone());
							removeFragment(_fmEditQQ);
						}
					}
				});
			}
			else if(fragment.getTag() == "editwx")
			{
				setActionBarTitle("微信编辑");
				setActionMenuListener("确定", new OnClickListener() {
	
		
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.WX, _fmEditWX.getWX());
						nowBaseInfo.setWX(_fmEditWX.getWX());
						removeFragment(_fmEditWX);
					}
				});
			}
			else if(fragment.getTag() == "editmarry")
			{
				setActionBarTitle("婚姻状况编辑");
				setActionMenuListener("确定", new OnClickListener() {
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.MARRY, _fmEditMarry.getText());
						nowBaseInfo.setMarry(_fmEditMarry.getText());
						removeFragment(_fmEditMarry);
					}
				});
			}
			else if(fragment.getTag() == "editface")
			{
				setActionBarTitle("政治面貌编辑");
				setActionMenuListener("确定", new OnClickListener() {
	
		
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.FACE, _fmEditFace.getText());
						nowBaseInfo.setFace(_fmEditFace.getText());
						removeFragment(_fmEditFace);
					}
				});
			}
			else if(fragment.getTag() == "editheight")
			{
				setActionBarTitle("身高编辑(cm)");
				setActionMenuListener("确定", new OnClickListener() {
	
		
					public void onClick(View v) {
						if(_fmEditHeight.getPhone() == null)
						{
							Toast.makeText(CVMainActivity.this, "身高不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}
						else
						{
							_fmCVMain.setPerson(CVMainFragment.HEIGHT, _fmEditHeight.getPhone());
							// The editor's text is stored as an int; the null check above is the
							// only check before parsing.
							nowBaseInfo.setHeight(Integer.parseInt(_fmEditHeight.getPhone()));
							Log.e(TAG, "" + nowBaseInfo.getHeight());
							removeFragment(_fmEditHeight);
						}
					}
				});
			}
			else if(fragment.getTag() == "editweight")
			{
				setActionBarTitle("体重编辑(kg)");
				setActionMenuListener("确定", new OnClickListener() {
	
		
					public void onClick(View v) {
						if(_fmEditWeight.getPhone() == null)
						{
							Toast.makeText(CVMainActivity.this, "体重不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}
						else
						{
							_fmCVMain.setPerson(CVMainFragment.WEIGHT, _fmEditWeight.getPhone());
							// Logged so the parsed weight stored in nowBaseInfo can be checked
							// against what was typed.
							nowBaseInfo.setWeight(Integer.parseInt(_fmEditWeight.getPhone()));
							Log.e(TAG, "" + nowBaseInfo.getWeight());
							removeFragment(_fmEditWeight);
						}
					}
				});
			}
			else if(fragment.getTag() == "editidadd")
			{
				setActionBarTitle("户籍地址");
				setActionMenuListener("确定", new OnClickListener() {
	
		
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.IDADD, _fmEditIDAdd.getText());
						nowBaseInfo.setIDadd(_fmEditIDAdd.getText());
						removeFragment(_fmEditIDAdd);
					}
				});
			}
			else if(fragment.getTag() == "editaddress")
			{
				setActionBarTitle("现居住地址");
				setActionMenuListener("确定", new OnClickListener() {
	
		
					public void onClick(View v) {
						_fmCVMain.setPerson(CVMainFragment.ADDRESS, _fmEditAdd.getText());
						nowBaseInfo.setAddress(_fmEditAdd.getText());
						removeFragment(_fmEditAdd);
					}
				});
			}
			
		}
	};
	
	/**
	 * Sends nowBaseInfo to the service off the UI thread and reports the outcome on the UI thread.
	 */
	private class SaveTask extends AsyncTask<String, String, Result>{

		@Override
		protected Result doInBackground(String... params) {
			// 现居住地取自界面（刚选的地区或已保存的地址）
			return mService.setBaseInfo(uid,token,nowBaseInfo,nowBaseInfo.getAddress());
		}
		
		protected void onPostExecute(Result result) {
			// A null result shows nothing and leaves the screen open.
			if(result != null)
				if(result.getCode() == null) {
					Toast.makeText(CVMainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					Toast.makeText(CVMainActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				}else {
					Toast.makeText(CVMainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
		}
	}
}
