/*
 * Lets the user view and edit one emergency contact, then save it to or delete it from the server.
 * A detail fragment shows the contact's four fields. Tapping a field hides that fragment and
 * stacks an editor fragment over it. The editor's confirm action writes the new value into both
 * the detail view and the shared nowEmergency before removing the editor. isMainShow and
 * nowFragment track which screen is on top, so both back buttons close an open editor rather than
 * the activity. Save and delete run as AsyncTasks with the logged-in user's id and token, and
 * finish the activity on success.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Emergency;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.QustomDialogBuilder;
import com.iflytek.huatai.R;

public class EmergencyDetailActivity extends BaseActivity {

	/**
	 * Stays added for the activity's whole life; editors are shown over it by hiding it, never by
	 * replacing it.
	 */
	private EmergencyDetailFragment _fmEmergencyDetail;
	private EditSimpleTextFragment _fmEditName;
	private EditSimpleTextFragment _fmEditAddress;
	private EditSimpleTextFragment _fmEditRelationship;
	private EditPhoneFragment _fmEditPhone;

	/**
	 * The editor currently on top; it only matters while isMainShow is false, and it is what both
	 * back handlers remove.
	 */
	private Fragment nowFragment;
	/**
	 * Read by the detail fragment, updated by every confirm handler and sent by both tasks, so all
	 * edits collect here before a save.
	 */
	private Emergency nowEmergency;

	/**
	 * True while the detail fragment is visible; itemClickListener ignores clicks while an editor
	 * is open.
	 */
	private boolean isMainShow = true;
	private String uid, token;

	private PersonalResumeService mService = new PersonalResumeService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.edit_emergency_detail_activity);
		// The list screen passes the tapped contact under this key, but its add button passes
		// nothing, so a new contact starts from a fresh Emergency.
		nowEmergency = (Emergency) getIntent().getSerializableExtra("emergency");
		if (nowEmergency == null)
			nowEmergency = new Emergency();
		// initBar reads nowEmergency's id to decide whether delete is enabled, so nowEmergency
		// must be set before this call.
		initBar();
		_fmEmergencyDetail = new EmergencyDetailFragment(itemClickListener, nowEmergency);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.edit_emergency_contain, _fmEmergencyDetail, "emergencymain");
		ft.commit();

		// Read once and reused by both tasks; concatenating with an empty string turns the user id
		// into a String.
		uid = LoginStateUtil.getUserState(this).getUserId() + "";
		token = LoginStateUtil.getUserState(this).getToken();
	}

	/**
	 * Hides rather than removes the detail fragment, so its text views keep their values while an
	 * editor is open, and flips isMainShow so back closes the editor.
	 */
	private void showFragment(Fragment fragment, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(_fmEmergencyDetail);
		// Custom animations apply only to operations added after this call, so the hide gets none
		// and only the editor slides in.
		ft.setCustomAnimations(R.anim.push_left_in, 0);
		ft.add(R.id.edit_emergency_contain, fragment, tag);
		ft.commit();
		nowFragment = fragment;
		isMainShow = false;
	}

	/**
	 * Returns from an editor to the detail fragment: closes the soft keyboard, removes the editor,
	 * and restores the bar that the editor's onFragmentChanged replaced.
	 */
	private void removeFragment(Fragment fragment) {
		// 隐藏软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		View currentFocus = this.getCurrentFocus();
		if (inputMethodManager.isActive() && currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//软键盘已显示，做隐藏动作
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.show(_fmEmergencyDetail);
		ft.setCustomAnimations(0, R.anim.push_right_out);
		ft.remove(fragment);
		ft.commit();
		// Needed because the editor switched the menu to a confirm action; without this the menu
		// would keep the last editor's confirm listener and title.
		initBar();
		isMainShow = true;
	}

	/**
	 * Sets the title, a delete action that asks for confirmation before running DeleteTask, and a
	 * back action that either finishes the activity or closes the open editor.
	 */
	private void initBar() {
		setActionBarTitle("紧急联系人编辑");
		setActionMenuListener("删除", new OnClickListener() {

			@Override
			public void onClick(View v) {
				QustomDialogBuilder builder = new QustomDialogBuilder(EmergencyDetailActivity.this);
				builder.setTitle("操作确认").setTitleColor("#54AC3B").setDividerColor("#54AC3B")
						.setMessage(Html.fromHtml("确认要删除此项紧急联系人吗？"))
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								new DeleteTask().execute("");
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.setOnShowListener(new AlertDialog.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						Button negativeButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);
						Button positiveButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
						negativeButton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
						positiveButton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
						negativeButton.invalidate();
						positiveButton.invalidate();
					}
				});
				alert.show();
			}
		});
		// Opening an editor enables the menu for its confirm action; initBar, rerun when the
		// editor closes, disables it again while the id is 0.
		if (nowEmergency.getId() == 0) {
			setActionMenuEnable(false);
		}
		setActionBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMainShow) {
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				}
				else
					removeFragment(nowFragment);
			}
		});
	}

	/**
	 * Shared by the detail fragment's four rows and its save button, told apart by view id. Each
	 * row opens an editor prefilled with the current value. The tag passed to showFragment is what
	 * fragmentListener matches to choose the title and confirm action.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isMainShow) {
				switch (v.getId()) {
				case R.id.item_name:
					_fmEditName = new EditSimpleTextFragment(nowEmergency.getName());
					_fmEditName.setOnFragmentChangedListener(fragmentListener);
					showFragment(_fmEditName, "editname");
					// Runs after showFragment, so the editor already carries the tag that
					// fragmentListener tests.
					_fmEditName.fragmentChange();
					break;
				case R.id.item_phone:
					_fmEditPhone = new EditPhoneFragment(nowEmergency.getPhone(), 11);
					_fmEditPhone.setOnFragmentChangedListener(fragmentListener);
					showFragment(_fmEditPhone, "editphone");
					_fmEditPhone.fragmentChange();
					break;
				case R.id.item_address:
					_fmEditAddress = new EditSimpleTextFragment(nowEmergency.getAddress());
					_fmEditAddress.setOnFragmentChangedListener(fragmentListener);
					showFragment(_fmEditAddress, "editaddress");
					_fmEditAddress.fragmentChange();
					break;
				case R.id.item_relationship:
					_fmEditRelationship = new EditSimpleTextFragment(nowEmergency.getRelationship());
					_fmEditRelationship.setOnFragmentChangedListener(fragmentListener);
					showFragment(_fmEditRelationship, "editrelationship");
					_fmEditRelationship.fragmentChange();
					break;
				case R.id.btn_save:
					// Completeness is judged from the detail fragment's text views, which the
					// confirm handlers keep in step with nowEmergency.
					if (_fmEmergencyDetail.isComplete())
						new SaveTask().execute("");
					else
						Toast.makeText(EmergencyDetailActivity.this, "信息填写不完整，请补充", Toast.LENGTH_SHORT)
								.show();
				default:
					break;
				}
			}

		}
	};

	/**
	 * Turns the action bar to the editor named by the tag. It sets a field-specific title and
	 * enables a confirm action that copies the editor's value to the detail view and nowEmergency,
	 * then closes the editor.
	 */
	private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener() {
		@Override
		public void onFragmentChanged(Fragment fragment) {

			if (fragment.getTag() == "editname") {
				setActionBarTitle("姓名编辑");
				setActionMenuEnable(true);

				setActionMenuListener("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						_fmEmergencyDetail.setNameText(_fmEditName.getText());
						nowEmergency.setName(_fmEditName.getText());
						removeFragment(_fmEditName);
					}
				});
			} else if (fragment.getTag() == "editrelationship") {
				setActionBarTitle("与本人关系编辑");
				setActionMenuEnable(true);

				setActionMenuListener("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						_fmEmergencyDetail.setRelationshipText(_fmEditRelationship.getText());
						nowEmergency.setRelationship(_fmEditRelationship.getText());
						removeFragment(_fmEditRelationship);
					}
				});
			} else if (fragment.getTag() == "editaddress") {
				setActionBarTitle("现居住地址编辑");
				setActionMenuEnable(true);

				setActionMenuListener("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						_fmEmergencyDetail.setAddressText(_fmEditAddress.getText());
						nowEmergency.setAddress(_fmEditAddress.getText());
						removeFragment(_fmEditAddress);
					}
				});
			} else if (fragment.getTag() == "editphone") {
				setActionBarTitle("手机号编辑");
				setActionMenuEnable(true);

				setActionMenuListener("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null from getPhone is treated as invalid input: the editor stays open
						// and nothing reaches nowEmergency.
						if (_fmEditPhone.getPhone() == null) {
							Toast.makeText(EmergencyDetailActivity.this, "手机号不合理,请重新输入", Toast.LENGTH_SHORT).show();
						} else {
							_fmEmergencyDetail.setPhoneText(_fmEditPhone.getPhone());
							nowEmergency.setPhone(_fmEditPhone.getPhone());
							removeFragment(_fmEditPhone);
						}
					}
				});
			}
		}
	};

	/**
	 * Mirrors the action-bar back button: with an editor open it closes only the editor and
	 * consumes the key; otherwise default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isMainShow) {
			removeFragment(nowFragment);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sends nowEmergency, with every confirmed edit, to the server off the main thread. A null
	 * result code is reported as a network failure. A success code finishes the activity, and the
	 * list reloads in its onResume. Any other code shows the server's message and keeps the screen
	 * open.
	 */
	private class SaveTask extends AsyncTask<String, String, Result> {

		@Override
		protected Result doInBackground(String... arg0) {
			return mService.setEmergency(uid, token, nowEmergency);
		}

		@Override
		protected void onPostExecute(Result result) {
			if (result.getCode() == null) {
				Toast.makeText(EmergencyDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else {
				if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					Toast.makeText(EmergencyDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				} else {
					Toast.makeText(EmergencyDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Removes nowEmergency on the server; its outcomes are handled exactly as in SaveTask.
	 */
	private class DeleteTask extends AsyncTask<String, String, Result> {

		@Override
		protected Result doInBackground(String... arg0) {
			return mService.deleteEmergency(uid, token, nowEmergency);
		}

		@Override
		protected void onPostExecute(Result result) {
			if (result.getCode() == null) {
				Toast.makeText(EmergencyDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else {
				if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					Toast.makeText(EmergencyDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				} else {
					Toast.makeText(EmergencyDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
