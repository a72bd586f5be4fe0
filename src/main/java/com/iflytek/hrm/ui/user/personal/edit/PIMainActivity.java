/*
 * Lets the signed-in user edit their profile. onCreate reads the login state and asks
 * PersonalCenterService for the person record, and onGetPerson fills the form and mperson from the
 * returned JSON. Field edits open an editor fragment over the form, and isMainShow with
 * nowFragment records whether one is on top so taps, the back key and the action bar act on it.
 * Avatar changes run camera or gallery, then the system crop activity, then the ImageView. Save
 * validates the form, writes the avatar to a cache JPEG and passes everything to
 * PersonalInfomationService, whose onSaveUserInfo callback closes the screen on success.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalCenterService;
import com.iflytek.hrm.biz.PersonalInfomationService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Person;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.hrm.utils.SelectPopupWindow;
import com.iflytek.hrm.utils.SexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人信息编辑activity
 * @ClassName:PIMainActivity  
 */
public class PIMainActivity extends BaseActivity implements PersonalCenterService.onGetPersonListener,
		PersonalInfomationService.onSaveUserInfoListener {
	/**
	 * Shows the avatar; on save its drawing cache, not any stored file, is what gets written out
	 * and sent.
	 */
	private ImageView _ivtouxiang;
	private TextView _tvsex;
	private EditText _etnickname,_etname,_etphone,_etmail;
	private RelativeLayout _itemsex,_itemtouxiang;
	private SelectPopupWindow sPopWindow;
	/**
	 * Editor fragment last added by showFragment; the back key and the action-bar back button
	 * remove this one.
	 */
	private Fragment nowFragment;
	private EditSimpleTextFragment _fmEditName,_fmEditNickname;
	private EditEmailFragment _fmEditEmail;
	private EditPhoneFragment _fmEditPhone;
	private EditDateFragment _fmEditDate;
	private EditSexFragment _fmEditSex;
	/**
	 * Captured once in onCreate; its user id and token go into both the load request and the save
	 * request.
	 */
	private UserState state;
	private PersonalCenterService mpersonalCenterService;
	/**
	 * Replaced by a new object in onGetPerson, so editor confirmations write into whichever
	 * instance is current at that moment.
	 */
	private Person mperson = new Person();
	private PersonalInfomationService mPersonalInfomationService;
	////是否显示主界面
	private boolean isMainShow = true; 
	/**
	 * Request codes tell onActivityResult which activity answered: 0 gallery, 1 camera, 2 crop.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * The camera writes its photo to temp.jpg at the external storage root, and the same Uri is
	 * then handed to the crop activity as input.
	 */
	private static final File IMGFILE =new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	private static final Uri IMGURL = Uri.fromFile(IMGFILE);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_pi_activity);
		// Installs the save menu and back handler; removeFragment calls it again to restore them
		// after an editor replaced them.
		initBar();
		state = LoginStateUtil.getUserState(PIMainActivity.this);
		_ivtouxiang = (ImageView) findViewById(R.id.pop_touxiang);
		_tvsex = (TextView) findViewById(R.id.tv_sex);
		_etnickname = (EditText) findViewById(R.id.tv_nickname);
		_etname= (EditText) findViewById(R.id.tv_name);
		_etphone= (EditText) findViewById(R.id.tv_phone);
		_etmail= (EditText) findViewById(R.id.tv_mail);
		_itemtouxiang = (RelativeLayout) findViewById(R.id.item_touxiang);
		_itemsex = (RelativeLayout) findViewById(R.id.item_sex);
		//显示 ProgressDialog
		ProgressDialogUtil.show(PIMainActivity.this, "正在加载...");
		//获取服务对象
		mpersonalCenterService = new PersonalCenterService();
		//启动服务，获取用户信息
		mpersonalCenterService.startService(PIMainActivity.this,state.getUserId(),state.getToken());
	}

	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart, so the same listener instances are attached again each time the activity
		// restarts.
		_itemtouxiang.setOnClickListener(listener);
		_itemsex.setOnClickListener(listener);
		_ivtouxiang.setOnClickListener(listener);
	}
	
	
	private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// While an editor fragment covers the form, taps on the form underneath are ignored.
			if (isMainShow) {
				switch (view.getId()) {
				//修改昵称
				case R.id.item_nickname:
					// mperson holds the profile only after onGetPerson succeeds; until then it is
					// blank. These editors read it directly.
					_fmEditNickname = new EditSimpleTextFragment(mperson.getNickname());
					_fmEditNickname.setOnFragmentChangedListener(fragmentListener);
					//加入fragment
					showFragment(_fmEditNickname, "editnickname");
					_fmEditNickname.fragmentChange();
					break;
				//修改姓名
				case R.id.item_name:
					_fmEditName = new EditSimpleTextFragment(mperson.getTruename());
					_fmEditName.setOnFragmentChangedListener(fragmentListener);
					//加入fragment
					showFragment(_fmEditName, "editname");
					_fmEditName.fragmentChange();
					break;
				//修改性别
				case R.id.item_sex:
					// Hides the keyboard first so the popup at the bottom is not covered by it.
					hideSoftInput();
					sPopWindow = new SelectPopupWindow(PIMainActivity.this,
							sexSelectListener);
					// Button 1 is male and button 2 female; sexSelectListener maps btn_1 and btn_2
					// the same way.
					sPopWindow.setButtonText("男", "女");
					sPopWindow.showAtLocation((View) findViewById(R.id.edit_pi_main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				//修改手机号码
				case R.id.item_phone:
					_fmEditPhone = new EditPhoneFragment(mperson.getCellPhone(),11);
					_fmEditPhone.setOnFragmentChangedListener(fragmentListener);
					//加入fragment
					showFragment(_fmEditPhone, "editphone");
					_fmEditPhone.fragmentChange();
					break;
				//修改邮箱
				case R.id.item_mail:	
					_fmEditEmail = new EditEmailFragment(mperson.getEmail());
					_fmEditEmail.setOnFragmentChangedListener(fragmentListener);
					//加入fragment
					showFragment(_fmEditEmail, "editemail");
					_fmEditEmail.fragmentChange();
					break;
				//修改生日
				case R.id.item_birthday:
					// Expects year-month-day joined by hyphens: "1990-05-21" gives 1990, 5, 21. A
					// value with fewer than three parts or a non-numeric part throws here.
					if(!mperson.getBirthday().isEmpty()){
						String[] all = mperson.getBirthday().split("-");
						int year = Integer.parseInt(all[0]);
						int month = Integer.parseInt(all[1]);
						int day = Integer.parseInt(all[2]);
						_fmEditDate = new EditDateFragment(year,month,day);
					}else{
						_fmEditDate = new EditDateFragment(1,2,5);
					}
					_fmEditDate.setOnFragmentChangedListener(fragmentListener);
					//加入fragment
					showFragment(_fmEditDate, "editdate");
					_fmEditDate.fragmentChange();
					break;
				case R.id.item_touxiang:
				case R.id.pop_touxiang:
					sPopWindow = new SelectPopupWindow(PIMainActivity.this,
							touxiangSelectListener);
					sPopWindow.setButtonText("拍照", "从相册选择");
					sPopWindow.showAtLocation((View) findViewById(R.id.edit_pi_main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				default:
					break;
				}	
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only cancellation is filtered out; every other result code reaches the switch.
		if(resultCode!=Activity.RESULT_CANCELED){
			switch(requestCode){		
			case IMAGE_REQUEST_CODE:  //通过Gallery选择图片
				startPhotoZoom(data.getData());
				break;			
						
			case CAMERA_REQUEST_CODE: //通过相机拍摄
				// The camera saved to IMGURL through EXTRA_OUTPUT, so the file Uri is used rather
				// than the result Intent.
				startPhotoZoom(IMGURL);
				break;
			
			case RESULT_REQUEST_CODE: //通过裁剪过程返回
				// The crop result carries the bitmap in its extras because the request set
				// return-data.
				if(data != null){
					getImageToView(data);
				}
				break;
			}			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 *	剪切图片、裁剪
	*/
	public void startPhotoZoom(Uri uri) {
		
		// Asks for a square 1:1 crop scaled to 320 by 320, with the bitmap returned inline in the
		// result Intent instead of being saved to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
	
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	

   	/**
   	 	*	保存裁剪之后的图片数据
   	*/	   	
	private void getImageToView(Intent data){
		Bundle extras = data.getExtras();
		if(extras != null){
			// Only updates the view; nothing is uploaded until save reads this ImageView's drawing
			// cache.
			Bitmap photo = extras.getParcelable("data");
			_ivtouxiang.setImageBitmap(photo);
		}
	}
		
	
	private View.OnClickListener touxiangSelectListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The popup is dismissed on every tap, before the button is identified.
			sPopWindow.dismiss();
			switch (view.getId()) {
			case R.id.btn_1:
				//启动系统相机
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定照片存储路径
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,IMGURL);
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				break;
			case R.id.btn_2:
				//启动系统相册
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				// Falls through into default, which only breaks.
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			default:
				break;
			}
		}
	};
	
	private View.OnClickListener sexSelectListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			sPopWindow.dismiss();
			switch (view.getId()) {
			case R.id.btn_1:
				_tvsex.setText("男");
				// Converts the label just set back into the integer code so mperson and the
				// visible text agree.
				mperson.setSex(SexUtil.changeSexToInteger(_tvsex.getText().toString()));
				break;
			case R.id.btn_2:
				_tvsex.setText("女");
				mperson.setSex(SexUtil.changeSexToInteger(_tvsex.getText().toString()));
				break;
			default:
				break;
			}
		}
	};
	
	private void showFragment(Fragment fragment, String tag) {
		// 添加显示Fragment
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Only an enter animation is set; removal gets its exit animation in removeFragment.
		ft.setCustomAnimations(R.anim.push_left_in, 0);
		ft.add(R.id.edit_pi_contain, fragment, tag);
		ft.addToBackStack(null);
		ft.commit();
		// The state the back handlers and the form click listener read.
		nowFragment = fragment;
		isMainShow = false;
	}
	private void removeFragment(Fragment fragment){
		hideSoftInput();
		//移除Fragment
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Exit animation only, as the fragment slides out to the right.
		ft.setCustomAnimations( 0, R.anim.push_right_out);
		ft.remove(fragment);
		ft.commit();
		// Editors replace the title and the menu with their own confirm action; this puts back the
		// profile title and the save action.
		initBar();
		isMainShow = true; 
	}
	//隐藏软键盘
	private void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = this.getCurrentFocus();
		// getCurrentFocus returns null when no view has focus; then there is nothing to hide.
		if (inputMethodManager.isActive() && null != v) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	//修改标题栏信息
	private void initBar(){
		setActionBarTitle("个人资料");
		setActionMenuListener("保存", new View.OnClickListener() {
			//得到所有数据
			@Override
			public void onClick(View v) {
				
				// Save reads the visible form, not mperson, so whatever the fields show is what
				// gets sent.
				String mCellPhone= _etphone.getText().toString();
				String mEmail = _etmail.getText().toString();
				String mNickName = _etnickname.getText().toString();
				int mSex = SexUtil.changeSexToInteger(_tvsex.getText().toString());
				File mPhoto = null;
				// The cache is enabled only long enough to grab the avatar bitmap; if writing the
				// file throws, mPhoto stays null and the save still goes ahead.
				_ivtouxiang.setDrawingCacheEnabled(true);
				try {
					mPhoto = Bitmap2File(_ivtouxiang.getDrawingCache());
				} catch (IOException e) {
					e.printStackTrace();
				}
				_ivtouxiang.setDrawingCacheEnabled(false);
				String mTrueName = _etname.getText().toString();
				
				// Empty email or phone passes; only non-empty values are checked against their
				// patterns, and a failure aborts before any request.
				if(!TextUtils.isEmpty(mEmail)) {
					if(!RegexUtil.checkEmail(mEmail)) {
						ToastUtil.showToast(PIMainActivity.this, "邮箱格式有误");
						return;
					}
				}
				if(!TextUtils.isEmpty(mCellPhone)) {
					if(!RegexUtil.checkMobile(mCellPhone)) {
						ToastUtil.showToast(PIMainActivity.this, "手机号格式有误");
						return;
					}
				}
				// Dismissed in onSaveUserInfo once the service reports back.
				ProgressDialogUtil.show(PIMainActivity.this, "保存中...");
				mPersonalInfomationService = new PersonalInfomationService();
				//得到所有数据
				mPersonalInfomationService.setmUserid(state.getUserId());
				mPersonalInfomationService.setmCellPhone(mCellPhone);
				mPersonalInfomationService.setmEmail(mEmail);
				mPersonalInfomationService.setmNickName(mNickName);
				mPersonalInfomationService.setmSex(mSex);
				mPersonalInfomationService.setmPhoto(mPhoto);
				mPersonalInfomationService.setmToken(state.getToken());
				mPersonalInfomationService.setmTrueName(mTrueName);
				mPersonalInfomationService.startSaveUserInfo(PIMainActivity.this);
			}
		});
		setActionBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With the form showing, back closes the activity; with an editor open, it removes
				// only that editor.
				if (isMainShow) {
					PIMainActivity.this.finish();
					PIMainActivity.this.overridePendingTransition(0, R.anim.push_right_out);
				} else {
					removeFragment(nowFragment);
				}
			}
		});
	}
	
	//点击退格键操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with an editor open removes it and returns true to consume the key; in every other
		// case the default handling decides.
		boolean checkKey = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (!isMainShow) {
				removeFragment(nowFragment);
			}else {
				checkKey = super.onKeyDown(keyCode, event);
			}
		}
		else {
			checkKey = super.onKeyDown(keyCode, event);
		}
		return checkKey;
	}
	
	private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener() {
		
		@Override
		public void onFragmentChanged(Fragment target) {
			// Each branch sets a title and a confirm button whose handler copies the editor value
			// into both the form field and mperson, then calls removeFragment, which restores the
			// save menu.
			if (target.getTag() == "editsex") {
				setActionBarTitle("性别编辑");
				setActionMenuListener("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						_tvsex.setText(_fmEditSex.getSex());
						mperson.setSex(SexUtil.changeSexToInteger(_fmEditSex.getSex()));
						removeFragment(_fmEditSex);
					}
				});
			}else if (target.getTag() == "editnickname") {
				setActionBarTitle("昵称编辑");
				setActionMenuListener("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						_etnickname.setText(_fmEditNickname.getText());
						mperson.setNickname(_fmEditNickname.getText());
						removeFragment(_fmEditNickname);
					}
				});
			} else if(target.getTag() == "editname"){
				setActionBarTitle("姓名编辑");
				setActionMenuListener("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						_etname.setText(_fmEditName.getText());
						mperson.setTruename(_fmEditName.getText());
						removeFragment(_fmEditName);
					}
				});
			} else if(target.getTag() == "editemail") {
				setActionBarTitle("邮箱编辑");
				setActionMenuListener("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A null email from the editor means it failed validation; the editor
						// stays open and only a toast is shown.
						if(_fmEditEmail.getEmail() == null) {
							Toast.makeText(PIMainActivity.this, "邮箱不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}else {
							_etmail.setText(_fmEditEmail.getEmail());
							mperson.setEmail(_fmEditEmail.getEmail());
							removeFragment(_fmEditEmail);
						}
					}
				});
			} else if(target.getTag() == "editphone"){
				setActionBarTitle("手机号编辑");
				setActionMenuListener("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same pattern as email: a null phone keeps the editor open.
						if(_fmEditPhone.getPhone() == null ) {
							Toast.makeText(PIMainActivity.this, "手机号不合理,请重新输入", Toast.LENGTH_SHORT).show();
						}else {
							_etphone.setText(_fmEditPhone.getPhone());
							mperson.setPhonenumber(_fmEditPhone.getPhone());
							removeFragment(_fmEditPhone);
						}
					}
				});
			}
		}
	};
	//将Bitmap保存为缓存目录下的JPEG文件
	private File Bitmap2File(Bitmap bm) throws IOException {

		// A fixed name in the app cache directory, so each save overwrites the previous file;
		// createNewFile just returns false when it already exists.
		File f = new File(getCacheDir(),"headphoto.jpg");
		f.createNewFile();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Compressed to JPEG at quality 100 in memory first, then the whole byte array is written
		// to the file in one call.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		byte[] bitmapdata = bos.toByteArray();
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(bitmapdata);
		bos.flush();
		bos.close();
		fos.flush();
		fos.close();
		
		return f;
	}


	@Override
	public void onGetPerson(Result result) {
		ProgressDialogUtil.dismiss();
		// On success the content JSON becomes the new mperson and fills every field; any other
		// code leaves the form blank and shows a toast.
		if(Constants.ResultCode.SUCCESS_CALL.equals(result.getCode())){
			mperson = JsonTransmitUtil.getObjectFromContent(result.getContent(), Person.class);
			_tvsex.setText(SexUtil.changeSexToString(mperson.getSex()));
			_etnickname.setText(mperson.getNickname());
			_etname.setText(mperson.getTruename());
			_etphone.setText(mperson.getCellPhone());
			_etmail.setText(mperson.getEmail());
			// An empty URL keeps the layout's default avatar; otherwise the service loads the
			// image into the ImageView.
			if(!mperson.getHeadphotoUrl().isEmpty()){
				mpersonalCenterService.getImageFromWeb(mperson.getHeadphotoUrl(),_ivtouxiang,PIMainActivity.this);
			}
		}else{
			ToastUtil.showToast(PIMainActivity.this,"数据加载失败...");
		}
	}

	@Override
	public void onSaveUserInfo(Result result) {
		ProgressDialogUtil.dismiss();
		// A network failure shows the service's own message; any other non-success code gets a
		// generic failure toast.
		if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())){
			Toast.makeText(PIMainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		} else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
			
			ToastUtil.showToast(PIMainActivity.this, "保存成功");
			PIMainActivity.this.finish();
			overridePendingTransition(0, R.anim.push_right_out);
			
		} else {
			ToastUtil.showToast(PIMainActivity.this, "保存失败");
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still showing if the activity is destroyed before a load or save
		// callback arrives.
		ProgressDialogUtil.dismiss();
	}
}
