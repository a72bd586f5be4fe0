/*
 * Shows the details of one award for the signed-in user and lets them fill in and submit an
 * application for it. onCreate reads the company, position and award IDs from the Intent and
 * starts a one-second polling loop. While the progress dialog stays up, each tick wires or greys
 * out the controls and requests the award detail again. The getApplyAwardDetail callback fills the
 * page, dismisses the dialog (which ends the loop) and attaches the date selector. Each field is
 * edited in a fragment that temporarily takes over the action bar; submitting confirms through a
 * dialog and posts the award, with the outcome handled in postAward.
 */
package com.iflytek.hrm.ui.user.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.iflytek.hrm.biz.PersonalApplyAwardService;
import com.iflytek.hrm.biz.PersonalApplyAwardService.OnGetApplyAwardDetailListener;
import com.iflytek.hrm.biz.PersonalApplyAwardService.OnPostAwardListener;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.AwardDetail;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.personal.edit.EditIDFragment;
import com.iflytek.hrm.ui.user.personal.edit.EditPhoneFragment;
import com.iflytek.hrm.ui.user.personal.edit.EditSimpleTextFragment;
import com.iflytek.hrm.ui.user.personal.edit.OnFragmentChangedListener;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.SimpleDataSelector;
import com.iflytek.hrm.utils.SimpleDataSelector.OnDateChangeListener;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.Calendar;

/**
 * @todo 奖励申请详情页
 */
public class ApplyAwardDetailActivity extends BaseActivity implements
		OnGetApplyAwardDetailListener, OnDateChangeListener,
		OnPostAwardListener {
	/**
	 * Counts polling ticks. The first tick runs at 0, so the check for 5 is met on the sixth tick,
	 * about five seconds after loading starts.
	 */
	private int timeoutTemp = 0; // 超时次数计时标志
	private PersonalApplyAwardService mPersonalApplyAwardService; // 奖励申请服务
	private UserState mState; // 用户状态信息
	private AwardDetail mAwardDetail; // 奖励详情对象
	private int mCompanyID; // 企业ID
	private int mApplyPositionID; // 申请人所在企业的岗位ID
	private int mAwardID; // 申请奖励的ID
	/**
	 * Read from the Intent and only passed on when the award is posted.
	 */
	private String mInterviewTime; // 面试时间
	private Handler mHandler = new Handler(); // 处理器
	/*
	 * 变量定义
	 */
	// 主页控件定义
	private View _employedTime; // 就职时间布局结构
	/**
	 * Bound only in getApplyAwardDetail. It refers to the same view as _tvEmployedTime, which
	 * loadControls binds.
	 */
	private TextView _employedTimeTextView; // 就职时间文本框
	private View _introductioInfo; // 介绍信息布局结构
	private TextView _tvIntroductionInfo; // 介绍信息文本框

	private View _name; // 姓名布局结构
	private TextView _tvName; // 姓名文本框
	private View _idCard; // 身份证号布局结构
	private TextView _tvIdCard; // 身份证号文本框
	private View _workId; // 工号布局结构
	private TextView _tvWrokId; // 工号文本框
	private View _cellphone; // 手机号布局结构
	private TextView _tvCellphone; // 手机号文本框
	private TextView _tvEmployedTime; // 就职时间文本框
	private SimpleDataSelector _simpleDataSelector; // 简单日期选择器

	// fragment内嵌页定义
	private EditIDFragment _fmEditIdCard;
	private EditPhoneFragment _fmEditPhone;
	private EditSimpleTextFragment _fmEditName;
	private EditSimpleTextFragment _fmEditWorkId;
	/**
	 * False while an edit fragment covers the page. The back action then removes nowFragment
	 * instead of finishing the screen.
	 */
	private boolean isMainShow = true;
	private Fragment nowFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: they get their data only through constructors, and this
		// screen builds its own again.
		super.onCreate(null);
		setContentView(R.layout.personal_applyaward_detail);
		mPersonalApplyAwardService = new PersonalApplyAwardService();
		mState = LoginStateUtil.getUserState(this);

		// Missing extras default to -1, which the polling loop uses to decide how to query the
		// detail.
		mCompanyID = getIntent().getIntExtra("coId", -1);
		mApplyPositionID = getIntent().getIntExtra("pid", -1);
		mAwardID = getIntent().getIntExtra("rid", -1);
		mInterviewTime = getIntent().getStringExtra("interviewtime");
		// 加载控件
		loadControls();
		// The dialog's visibility drives the loop below: ticks keep running only while it is
		// shown, and getApplyAwardDetail, the timeout or onDestroy dismiss it.
		ProgressDialogUtil.show(this, "正在为您加载数据");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 等待所有数据加载
				mHandler.postDelayed(this, 1000);

				if (ProgressDialogUtil.isShowing()) {
					if (getIntent() != null) {
						// When isUse is absent or false, no click listeners are set and the submit
						// menu is disabled, so the page is read-only.
						if (getIntent().getBooleanExtra("isUse", false)) {
							setEvent();
						} else {
							disableControls();
							setActionMenuEnable(false);
						}
						// The award ID only chooses the branch; both branches pass mCompanyID and
						// differ in the boolean. If both IDs are -1, no request is sent and the
						// screen waits for the timeout.
						if (mAwardID != -1) {
							Log.d("ApplyAwardDetail", "-->> 通过奖励编号去查询");
							mPersonalApplyAwardService
									.startGetApplyAwardDetail(
											ApplyAwardDetailActivity.this,
											mCompanyID, false);
						} else if (mCompanyID != -1) {
							Log.d("ApplyAwardDetail", "-->> 通过企业id去查询");
							mPersonalApplyAwardService
									.startGetApplyAwardDetail(
											ApplyAwardDetailActivity.this,
											mCompanyID, true);
							// The top layout is hidden only in the query-by-company case.
							findViewById(R.id.topLayout).setVisibility(
									View.GONE);
						}
					}
				} else {
					mHandler.removeCallbacks(this);
				}

				// On the sixth tick, if no detail has dismissed the dialog, the screen shows a
				// network toast and closes.
				if (timeoutTemp == 5) {
					if (ProgressDialogUtil.isShowing()) {
						ToastUtil.showToast(ApplyAwardDetailActivity.this,
								"对不起，网络异常请重新尝试");

						mHandler.removeCallbacks(this);
						ProgressDialogUtil.dismiss();
						finish();
						timeoutTemp = 0;
					}
				}
				timeoutTemp++;
			}
		});
	}

	/**
	 * 【方法功能】 导航栏初始化
	 */
	private void initBar() {
		setActionBarTitle("红包详情");
		// Checks the five fields in a fixed order and toasts only the first empty one.
		setActionMenuListener("提交", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取信息，并进行非空判断
				String introductionInfo = _tvIntroductionInfo.getText()
						.toString();
				String workId = _tvWrokId.getText().toString();
				String name = _tvName.getText().toString();
				String cellphone = _tvCellphone.getText().toString();
				String idCard = _tvIdCard.getText().toString();

				if (TextUtils.isEmpty(name)) {
					ToastUtil.showToast(ApplyAwardDetailActivity.this, "姓名不能为空");
				} else if (TextUtils.isEmpty(workId)) {
					ToastUtil.showToast(ApplyAwardDetailActivity.this, "工号不能为空");
				} else if (TextUtils.isEmpty(cellphone)) {
					ToastUtil.showToast(ApplyAwardDetailActivity.this, "手机号码不能为空");
				} else if (TextUtils.isEmpty(idCard)) {
					ToastUtil.showToast(ApplyAwardDetailActivity.this, "身份证号不能为空");
				} else if (TextUtils.isEmpty(introductionInfo)) {
					ToastUtil.showToast(ApplyAwardDetailActivity.this, "说明信息不能为空");
				} else {
					// Joins the fields into one text, for example introduction "A" and name "B"
					// start as "A\n\n姓名：B\n\n工号：…". The employed time is sent separately.
					StringBuffer allIntroductionInfo = new StringBuffer(
							introductionInfo).append("\n\n").append("姓名：").append(name)
							.append("\n\n").append("工号：").append(workId)
							.append("\n\n").append("手机号：").append(cellphone)
							.append("\n\n").append("身份证号：").append(idCard);
					showApplyAwardNotice(_tvEmployedTime.getText().toString(),
							allIntroductionInfo.toString());
				}
			}
		});
		setActionBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMainShow) {
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				} else {
					removeFragment(nowFragment);
				}
			}
		});
	}

	/**
	 * 【方法功能】 加载控件并初始化
	 */
	private void loadControls() {
		// Must run first because it registers the submit and back actions. removeFragment calls
		// initBar again to put them back after an editor has replaced them.
		initBar();
		// 页面控件
		_employedTime = findViewById(R.id.employedTime);
		_introductioInfo = findViewById(R.id.introductioInfo);
		_name = findViewById(R.id.Name);
		_idCard = findViewById(R.id.IDCard);
		_workId = findViewById(R.id.WorkId);
		_cellphone = findViewById(R.id.CellPhone);

		_tvIntroductionInfo = (TextView) findViewById(R.id.introductioInfoTextView);
		_tvEmployedTime = (TextView) findViewById(R.id.employedTimeTextView);
		_tvName = (TextView) findViewById(R.id.NameTextView);
		_tvWrokId = (TextView) findViewById(R.id.WorkIdTextView);
		_tvCellphone = (TextView) findViewById(R.id.CellPhoneTextView);
		_tvIdCard = (TextView) findViewById(R.id.IDCardTextView);

	}

	/**
	 * 【方法功能】 禁用某些控件
	 */
	private void disableControls() {
		((TextView) findViewById(R.id.employedTimeTextView))
				.setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.introductioInfoTextView))
				.setTextColor(Color.GRAY);

		// Only the two arrows and text colors change here. The rows stay inert because setEvent is
		// never called in read-only mode.
		findViewById(R.id.nextImageView).setVisibility(View.INVISIBLE);
		findViewById(R.id.introductioInfoImageView).setVisibility(
				View.INVISIBLE);
	}

	/**
	 * 【方法功能】 给某些空间设置事件
	 */
	private void setEvent() {
		_employedTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// _simpleDataSelector is created in getApplyAwardDetail, so this toggle depends on
				// the detail having arrived.
				if (!_simpleDataSelector.isShow()) {
					_simpleDataSelector.showThis();
				} else {
					_simpleDataSelector.hideThis();
				}
			}
		});

		_introductioInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locks all edit rows so a second editor cannot be opened. removeFragment unlocks
				// them.
				removeClickAffect();

				Intent intent = new Intent(ApplyAwardDetailActivity.this,
						ApplyAwardInfoActivity.class);

				intent.putExtra("introductioInfo",
						((TextView) findViewById(R.id.introductioInfoTextView))
								.getText());
				// Request code 888 is matched in onActivityResult, which also requires result code
				// 888.
				startActivityForResult(intent, 888);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeClickAffect();
				// A new editor is built on each click, seeded with the text currently shown.
				_fmEditName = new EditSimpleTextFragment(_tvName.getText()
						.toString());
				_fmEditName.setOnFragmentChangedListener(fragmentListener);
				// The tag given here is the one the listener checks to decide which field is being
				// edited.
				showFragment(_fmEditName, "editname");
				_fmEditName.fragmentChange();
			}
		});
		_workId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeClickAffect();
				_fmEditWorkId = new EditSimpleTextFragment(_tvWrokId.getText()
						.toString());
				_fmEditWorkId.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditWorkId, "editwork");
				_fmEditWorkId.fragmentChange();
			}
		});

		_cellphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeClickAffect();
				_fmEditPhone = new EditPhoneFragment(_tvCellphone.getText()
						.toString(), 11);
				_fmEditPhone.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditPhone, "editphone");
				_fmEditPhone.fragmentChange();
			}
		});

		_idCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeClickAffect();
				_fmEditIdCard = new EditIDFragment(_tvIdCard.getText()
						.toString());
				_fmEditIdCard.setOnFragmentChangedListener(fragmentListener);
				showFragment(_fmEditIdCard, "editcard");
				_fmEditIdCard.fragmentChange();
			}
		});

	}

	/**
	 * 设置控件无法点击
	 */
	private void removeClickAffect() {
		_idCard.setClickable(false);
		_cellphone.setClickable(false);
		_workId.setClickable(false);
		_name.setClickable(false);
		_introductioInfo.setClickable(false);
	}

	/**
	 * 添加空间可点击
	 */
	private void addClickAffect() {
		_idCard.setClickable(true);
		_cellphone.setClickable(true);
		_workId.setClickable(true);
		_name.setClickable(true);
		_introductioInfo.setClickable(true);
	}

	/**
	 * 【方法功能】 编辑fragment监听器
	 */
	private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener() {
		@Override
		public void onFragmentChanged(Fragment fragment) {
			// Tags are compared by identity. This matches only because showFragment received the
			// same string literals, which Java interns.
			if (fragment.getTag() == "editname") {
				setActionBarTitle("姓名编辑");
				// Replaces the submit action with a confirm action that copies the edited value
				// back and closes the editor.
				setActionMenuListener("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						_tvName.setText(_fmEditName.getText());

						removeFragment(_fmEditName);
					}
				});
			} else if (fragment.getTag() == "editwork") {
				setActionBarTitle("工号编辑");
				setActionMenuListener("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						_tvWrokId.setText(_fmEditWorkId.getText());

						removeFragment(_fmEditWorkId);
					}
				});
			} else if (fragment.getTag() == "editphone") {
				setActionBarTitle("手机号编辑");
				setActionMenuListener("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null phone means the input was rejected. The editor stays open so the
						// user can correct it.
						if (_fmEditPhone.getPhone() == null) {
							ToastUtil.showToast(
									ApplyAwardDetailActivity.this, "手机号格式有误");
						} else {
							_tvCellphone.setText(_fmEditPhone.getPhone());

							removeFragment(_fmEditPhone);
						}
					}
				});
			} else if (fragment.getTag() == "editcard") {
				setActionBarTitle("身份证号编辑");
				setActionMenuListener("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {

						// As with the phone, a null value keeps the editor open and nothing is
						// copied.
						if (_fmEditIdCard.getIDcard() == null) {
							ToastUtil.showToast(
									ApplyAwardDetailActivity.this, "身份证号码格式有误");
						} else {
							_tvIdCard.setText(_fmEditIdCard.getIDcard());

							removeFragment(_fmEditIdCard);
						}
					}
				});

			}
		}
	};

	/**
	 * 【方法功能】 显示碎片
	 * 
	 * @param fragment
	 *            碎片对象
	 * @param tag
	 *            碎片的tag值
	 */
	private void showFragment(Fragment fragment, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, 0);
		// Adds the editor over the page inside the container rather than replacing it, so the
		// page's views and values are kept.
		ft.add(R.id.personal_applyaward_contain, fragment, tag);
		ft.addToBackStack(null);
		ft.commit();
		// Recorded so the back action knows which fragment to remove.
		nowFragment = fragment;
		isMainShow = false;
	}

	/**
	 * 【方法功能】 删除碎片
	 * 
	 * @param fragment
	 *            碎片对象
	 */
	private void removeFragment(Fragment fragment) {
		// Hides the keyboard before the editor's views are removed, while the focused view still
		// has a window token.
		hideSoftInput();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Only the exit animation is set, sliding the editor out to the right.
		ft.setCustomAnimations(0, R.anim.push_right_out);
		ft.remove(fragment);
		ft.commit();
		// Restores the page title and the submit action that the editor's confirm action replaced.
		initBar();
		isMainShow = true;
		addClickAffect();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		View view = getCurrentFocus();
		// Does nothing when no view has focus.
		if (imm.isActive() && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 弹出红包申请提示
	 */
	@SuppressWarnings("deprecation")
	private AlertDialog showApplyAwardNotice(final String employetime,
			final String allIntroductionInfo) {

		// Returns without a dialog while the screen is finishing, since a dialog cannot be shown
		// on a closing window.
		if (this instanceof Activity && isFinishing()) {
			return null;
		}
		// Confirming starts the post and shows the progress dialog. The result arrives in
		// postAward, which dismisses the dialog.
		return MMAlert.showAlert(this, "红包提示", "请确认红包申请条件满足申请要求，否则将影响红包领取",
				"确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确认领取红包
						mPersonalApplyAwardService.startPostAward(
								ApplyAwardDetailActivity.this,
								mState.getUserId(), mState.getToken(),
								mAwardID, mApplyPositionID, mInterviewTime,
								employetime, allIntroductionInfo);
						ProgressDialogUtil.show(ApplyAwardDetailActivity.this,
								"正在为您申请奖励，请稍后");
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
	}

	/**
	 * 【方法功能】 获取说明信息页面回来的结果，并更新说明信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String introductioInfo = "";
		// Both codes must be 888. Any other result leaves the introduction unchanged.
		if (requestCode == 888 && resultCode == 888) {
			introductioInfo = data.getStringExtra("introductioInfo");
			// When the returned text is empty, the placeholder string is shown again and
			// mAwardDetail keeps its previous introduction.
			if (introductioInfo.equals("") || introductioInfo == null) {
				((TextView) findViewById(R.id.introductioInfoTextView))
						.setText(R.string.personal_iwantapply);
			} else {
				// Stored on the detail as well as shown on screen.
				mAwardDetail.setIntroductioInfo(introductioInfo);
				((TextView) findViewById(R.id.introductioInfoTextView))
						.setText(introductioInfo);
			}
		}
	}

	@Override
	public void getApplyAwardDetail(AwardDetail awardDetail) {
		System.out.println(awardDetail);
		// A null detail is taken to mean the company has no award, and the screen closes.
		if (awardDetail == null) {
			ToastUtil.showToast(ApplyAwardDetailActivity.this, "亲，这家企业好像没有发布红包");
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		} else {

			// 为某些控件添加内容
			// 获得各个控件
			mAwardDetail = awardDetail;
			_employedTimeTextView = (TextView) findViewById(R.id.employedTimeTextView);
			// 设定各个控件值
			if (awardDetail.getEmployedTime() != null) {
				_employedTimeTextView.setText(awardDetail.getEmployedTime());
			} else {
				// 没有就职时间时默认显示当前日期
				Calendar c = Calendar.getInstance();
				// Calendar months are 0-based, so month index 2 is shown as 3. No zero padding is
				// added, giving text like year-3-7.
				_employedTimeTextView.setText(c.get(Calendar.YEAR) + "-"
						+ (c.get(Calendar.MONTH) + 1) + "-"
						+ c.get(Calendar.DATE));
			}
			// Only non-empty text replaces the layout's default introduction.
			if (awardDetail.getIntroductioInfo() != null
					&& !awardDetail.getIntroductioInfo().equals("")) {

				((TextView) findViewById(R.id.introductioInfoTextView))
						.setText(awardDetail.getIntroductioInfo());
			}
			((TextView) findViewById(R.id.activityTimeText))
					.setText(awardDetail.getActivityTime());
			((TextView) findViewById(R.id.awardMoneyText)).setText(awardDetail
					.getAwardMoney() + "元");
			((TextView) findViewById(R.id.receiveTimeText))
					.setText("上班在岗时间满" + awardDetail.getIntervalDay() + "天后");
			((TextView) findViewById(R.id.receiveInfoText)).setText("领取说明："
					+ awardDetail.getReceiveInfo());
			// 加载完成后，隐藏正在加载框框
			ProgressDialogUtil.dismiss();

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The date selector is created and attached only once the detail has loaded.
			_simpleDataSelector = new SimpleDataSelector();
			ft.add(R.id.dateSelectorLayout, _simpleDataSelector);
			// Any exception from the commit is swallowed, so the page still shows even if the
			// selector cannot be attached.
			try {
				ft.commit();
			} catch (Exception e) {
			}

			// 加载好后，让时间记录下当前时间
			if (mAwardDetail.getEmployedTime() == null) {
				Calendar c = Calendar.getInstance();
				_simpleDataSelector.startGetDate(ApplyAwardDetailActivity.this,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DATE));
			} else {
				// The stored time must be year-month-day joined by "-". Anything else makes the
				// index or parseInt throw. Its month is 1-based, the selector's 0-based.
				String[] date = mAwardDetail.getEmployedTime().split("-");
				_simpleDataSelector.startGetDate(ApplyAwardDetailActivity.this,
						Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
						Integer.parseInt(date[2]));
			}
		}
	}

	@Override
	public void onDateChange(int year, int monthOfYear, int dayOfMonth) {
		// Builds year-month-day with no padding, using monthOfYear exactly as the selector
		// supplies it. This is the text later sent as the employed time.
		String employedTime = "" + year + "-" + monthOfYear + "-" + dayOfMonth;
		// Written to both the detail and the label so they stay in step.
		mAwardDetail.setEmployedTime(employedTime);
		_employedTimeTextView.setText(employedTime);
	}

	/**
	 * postAward方法调用完之后的回调方法 Result 结果类
	 */
	@Override
	public void postAward(Result result) {
		// 隐藏正在加载框框
		ProgressDialogUtil.dismiss();
		// Checked in order: network failure, success, repeat application, then everything else.
		// The network and repeat cases show the server's own message.
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.FAIL_NETWORK)) {
			ToastUtil.showToast(ApplyAwardDetailActivity.this,
					result.getMessage());
		} else if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			// 申请成功
			ToastUtil.showToast(ApplyAwardDetailActivity.this, "恭喜您，申请奖励成功");
			// Only success closes the screen. Every failure leaves the form as it was so the user
			// can retry.
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		} else if (TextUtils.equals(result.getCode(), Constants.ResultCode.FAIL_REPEATAPPLYAWARD)) {
			ToastUtil.showToast(ApplyAwardDetailActivity.this,
					result.getMessage());
		} else {
			ToastUtil.showToast(ApplyAwardDetailActivity.this,
					"很抱歉，申请失败，网络异常或您可能已申请过该奖励");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still shown, for example when the user leaves while the
		// detail is loading or the post is in progress.
		ProgressDialogUtil.dismiss();
	}
}
