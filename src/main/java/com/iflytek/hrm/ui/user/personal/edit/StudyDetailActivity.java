/*
 * Edits one study record on a single screen. The main fragment lists grade, school, major and
 * period, and tapping a row hides that list and slides in an editor fragment. The editor's confirm
 * action in the action bar copies the chosen value into both the list's text and the shared
 * nowStudy object, then removes the editor and restores the main bar through initBar. isMainShow
 * and nowFragment record whether an editor is open, and the back key, the bar's back button and
 * row taps act on that. Save and delete run in AsyncTasks that call PersonalResumeService with the
 * logged-in uid and token, and close the screen when the server returns the success code.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.Study;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.QustomDialogBuilder;
import com.iflytek.huatai.R;

public class StudyDetailActivity extends BaseActivity {
	private EditGradeFragment _fmEditGrade;
	private EditSimpleTextFragment _fmEditSchool;
	private EditSimpleTextFragment _fmEditMajor;
	private EditPeriodFragment _fmEditPeriod;

	/**
	 * The record being edited. It comes from the "study" intent extra, or is a new Study when none
	 * is passed. Editors write into it, and the save and delete tasks send it as it stands.
	 */
	private Study nowStudy;
	private StudyDetailFragment _fmStudyDetail;
	/**
	 * The editor currently on top. removeFragment takes it off when the back key or the bar's back
	 * button is used.
	 */
	private Fragment nowFragment;
	
	private String token;
	private String uid;
	
	/**
	 * True while the list is visible. showFragment sets it to false and removeFragment sets it
	 * back to true, so at most one editor is open at a time.
	 */
	private boolean isMainShow = true;

	private PersonalResumeService mService = new PersonalResumeService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.edit_study_detail_activity);

		nowStudy = (Study) getIntent().getSerializableExtra("study");
		if (nowStudy == null) {
			nowStudy = new Study();
		}

		initBar();
		_fmStudyDetail = new StudyDetailFragment(itemClickListener, nowStudy);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.edit_study_contain, _fmStudyDetail, "studymain");
		ft.commit();
		
		// uid and token are only read by SaveTask and DeleteTask. Those start from later user
		// clicks, so reading them after the fragment commit is early enough.
		uid = String.valueOf(LoginStateUtil.getUserState(StudyDetailActivity.this).getUserId());
		token = LoginStateUtil.getUserState(StudyDetailActivity.this).getToken();
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Row clicks are ignored while an editor is open, which stops a second editor from
			// stacking over the first.
			if (!isMainShow)
				return;
			switch (v.getId()) {
			case R.id.item_grade:

				// Each editor is built fresh from nowStudy's current value, so reopening a row
				// shows the last confirmed value, not a discarded draft.
				_fmEditGrade = new EditGradeFragment(nowStudy.getGrade());
				_fmEditGrade.setOnFragmentChangedListener(fragmentListener);

				showFragment(_fmEditGrade, "editgrade");
				_fmEditGrade.fragmentChange();
				break;
			case R.id.item_school:
				_fmEditSchool = new EditSimpleTextFragment(
						nowStudy.getSchoolName());
				_fmEditSchool.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditSchool, "editschool");
				_fmEditSchool.fragmentChange();
				break;
			case R.id.item_major:
				_fmEditMajor = new EditSimpleTextFragment(nowStudy.getMajor());
				_fmEditMajor.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditMajor, "editmajor");
				_fmEditMajor.fragmentChange();
				break;
			case R.id.item_period:
				// 若原数据为空处理
				if (nowStudy.getPeriod() == null
						|| nowStudy.getPeriod().equals(""))
					nowStudy.setPeriod("2000-01" + "~"
							+ "2000-01");
				// For example, "2010-09~2014-06" splits into "2010-09" and "2014-06", giving
				// startYear 2010, startMouth 9, endYear 2014 and endMouth 6. A stored period
				// without "~" or "-" makes the index access or parseInt throw.
				String period = nowStudy.getPeriod();
				String[] temp = period.split("~");
				String[] temp1 = temp[0].split("-");
				String[] temp2 = temp[1].split("-");
				int startYear = Integer.parseInt(temp1[0]);
				int startMouth = Integer.parseInt(temp1[1]);
				int endYear = Integer.parseInt(temp2[0]);
				int endMouth = Integer.parseInt(temp2[1]);
				_fmEditPeriod = new EditPeriodFragment(startYear, startMouth,
						endYear, endMouth);
				_fmEditPeriod.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditPeriod, "editperiod");
				_fmEditPeriod.fragmentChange();
				break;
			case R.id.btn_save:
				// 保存学习经历
				if (_fmStudyDetail.isComplete()) {
					new SaveTask().execute("");
				} else {
					Toast.makeText(StudyDetailActivity.this, "信息填写不完整，请补充",
							Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}
	};

	private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener() {

		@Override
		public void onFragmentChanged(Fragment fragment) {
			// Each branch rebinds the bar's confirm action to the editor whose tag was given to
			// showFragment. The confirm action copies the value to both screen and record, then
			// closes the editor.
			if (fragment.getTag() == "editgrade") {
				setActionBarTitle("学历编辑");
				setActionMenuEnable(true);
				setActionMenuListener("确定", new View.OnClickListener() {

					public void onClick(View v) {
						// The grade's display text is written before setMajorVisible, because
						// setMajorVisible decides from that text whether the major row is shown.
						_fmStudyDetail.setGradeText(Study
								.getGradeText(_fmEditGrade.getGrade()));
						nowStudy.setGrade(_fmEditGrade.getGrade());
						_fmStudyDetail.setMajorVisible();
						removeFragment(_fmEditGrade);
					}
				});
			} else if (fragment.getTag() == "editschool") {
				setActionBarTitle("学校名称编辑");
				setActionMenuEnable(true);
				setActionMenuListener("确定", new View.OnClickListener() {

					public void onClick(View v) {
						_fmStudyDetail.setSchoolText(_fmEditSchool.getText());
						nowStudy.setSchoolName(_fmEditSchool.getText());
						removeFragment(_fmEditSchool);
					}
				});
			} else if (fragment.getTag() == "editmajor") {
				setActionBarTitle("专业编辑");
				setActionMenuEnable(true);
				setActionMenuListener("确定", new View.OnClickListener() {
					public void onClick(View v) {
						_fmStudyDetail.setMajorText(_fmEditMajor.getText());
					
						// The major is stored unless the displayed grade is 1, 2 or 3. For those
						// grades the row is only updated on screen.
						if (!TextUtils.equals(_fmStudyDetail.getGradeText(), Study.getGradeText(Study.GRADE_PRIMARY))
								&& !TextUtils.equals(_fmStudyDetail.getGradeText(), Study.getGradeText(Study.GRADE_JUNIOR)) && !TextUtils.equals(_fmStudyDetail.getGradeText(), Study.getGradeText(Study.GRADE_HIGH))) {
							nowStudy.setMajor(_fmEditMajor.getText());
						}
						removeFragment(_fmEditMajor);
					}
				});
			} else if (fragment.getTag() == "editperiod") {
				setActionBarTitle("起止年月编辑");
				setActionMenuEnable(true);
				setActionMenuListener("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null period from the editor means the chosen range was rejected. A
						// toast is shown and the editor stays open, so nowStudy keeps its old
						// period.
						if (_fmEditPeriod.getPeriod() == null) {
							Toast.makeText(StudyDetailActivity.this, "日期不合理,请重新选择",
									Toast.LENGTH_SHORT).show();
						} else {
							_fmStudyDetail
									.setPeriodText(_fmEditPeriod.getPeriod());
							nowStudy.setPeriod(_fmEditPeriod.getPeriod());
							removeFragment(_fmEditPeriod);
						}
					}
				});
			}
		}
	};

	/**
	 * Hiding the list and adding the editor in one commit leaves only the editor visible. The
	 * animation is set after hide, so it applies only to the add.
	 */
	private void showFragment(Fragment theFragment, String thetag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(_fmStudyDetail);
		ft.setCustomAnimations(R.anim.push_left_in, 0);
		ft.add(R.id.edit_study_contain, theFragment, thetag);
		ft.commit();
		// These values are kept for removeFragment, which undoes this step.
		nowFragment = theFragment;
		isMainShow = false;
	}

	private void removeFragment(Fragment theFragment) {
		// The keyboard is hidden first because the focused view may be a text field inside the
		// editor that is about to be removed.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
        View currentFocus = getCurrentFocus(); //通过inputMethodManager跟currentFoucs这两个对象隐藏软键盘   
        if (inputMethodManager.isActive() && currentFocus != null) {   
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }   
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.show(_fmStudyDetail);
		// The exit animation is set after show, so only the removal of the editor animates.
		ft.setCustomAnimations(0, R.anim.push_right_out);
		ft.remove(theFragment);
		ft.commit();
		// initBar brings back the title, the delete action and the back listener that the editor's
		// confirm action replaced.
		initBar();
		isMainShow = true;
	}

	private void initBar() {
		setActionBarTitle("学习经历编辑");
		// Delete asks for confirmation first. Only the positive button starts DeleteTask, and
		// cancel just dismisses the dialog.
		setActionMenuListener("删除", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除学习经历事件处理
				QustomDialogBuilder builder = new QustomDialogBuilder(
						StudyDetailActivity.this);
				builder.setTitle("操作确认")
						.setTitleColor("#54AC3B")
						.setDividerColor("#54AC3B")
						.setMessage(Html.fromHtml("确认要删除此项学习经历吗？"))
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										new DeleteTask().execute("");
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

				// 生成对话框
				AlertDialog alert = builder.create();

				// 设置对话框按钮背景
				alert.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						// Button backgrounds are changed in onShow because getButton only returns
						// the buttons once the dialog has been shown.
						Button nbutton = ((AlertDialog) dialog)
								.getButton(DialogInterface.BUTTON_NEGATIVE);
						Button pbutton = ((AlertDialog) dialog)
								.getButton(DialogInterface.BUTTON_POSITIVE);
						nbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
						pbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
						nbutton.invalidate();
						pbutton.invalidate();
					}
				});
				alert.show();
			}
		});

		// The delete action is disabled for a record whose id is 0. This is checked again each
		// time an editor closes.
		if (nowStudy.getId() == 0)
			setActionMenuEnable(false);

		setActionBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar's back button closes the screen only from the list. With an editor open
				// it closes the editor, the same as the back key.
				if (isMainShow) {
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				} else
					removeFragment(nowFragment);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 编辑页显示时，返回键回到主界面
		if (keyCode == KeyEvent.KEYCODE_BACK && !isMainShow) {
			removeFragment(nowFragment);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private class DeleteTask extends AsyncTask<String, String, Result> {
		@Override
		protected Result doInBackground(String... params) {
			// This runs off the UI thread and only reads nowStudy, uid and token. The result is
			// handled in onPostExecute on the UI thread.
			return mService.deleteStudy(uid, token, nowStudy);
		}

		@Override
		protected void onPostExecute(Result result) {
			// A null code is reported as a network failure. A success code closes the screen. Any
			// other code shows the server's message, and the screen stays open.
			if (result.getCode() == null) {
				Toast.makeText(StudyDetailActivity.this, "网络连接失败",
						Toast.LENGTH_SHORT).show();
			} else {
				if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					Toast.makeText(StudyDetailActivity.this, "删除成功",
							Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				} else {
					Toast.makeText(StudyDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private class SaveTask extends AsyncTask<String, String, Result> {
		@Override
		protected Result doInBackground(String... params) {
			// The whole nowStudy is sent, including a period of 2000-01~2000-01 if the period
			// editor was opened on an empty value.
			return mService.setStudy(uid, token, nowStudy);
		}

		@Override
		protected void onPostExecute(Result result) {
			if (result.getCode() == null) {
				Toast.makeText(StudyDetailActivity.this, "网络连接失败",
						Toast.LENGTH_SHORT).show();
			} else {
				if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
					Toast.makeText(StudyDetailActivity.this, "保存成功",
							Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				} else {
					Toast.makeText(StudyDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
