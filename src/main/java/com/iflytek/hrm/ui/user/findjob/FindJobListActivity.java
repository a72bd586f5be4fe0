/*
 * Shows a paged job-position list that the user narrows by area, salary, position category,
 * benefits and a search keyword. Four drop-down fragments report choices through listener
 * callbacks; each accepted choice resets to page 0, shows the progress dialog and asks
 * FindJobListService for positions. Results come back through onPositionList, which either
 * replaces or appends to mPositionList and mCheckedStates. Those two lists stay index-aligned with
 * the adapter rows. While the progress dialog is showing, Handler polling loops re-request the
 * data and give up once the shared timeoutTemp counter reaches 5. Rows whose checkbox is ticked
 * feed a batch apply, which first requires a logged-in user.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.FindJobListService;
import com.iflytek.hrm.biz.FindJobService;
import com.iflytek.hrm.entity.Position;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.personal.LoginActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every drop-down fragment's callback and the service listeners, so all menu choices
 * and network results come back to this one activity.
 */
public class FindJobListActivity extends BaseActivity implements
		BenefitDropDownFragment.OnBenefitButtonOKListener,
		LocalDropDownFragment.OnLocalClickedListener,
		SalaryDropDownFragment.OnSalaryClickedListener,
		PositionDropDownFragment.OnPositionClickedListener,
		FindJobListService.OnPositionListListener,
		FindJobService.OnGetKeyWordListListener,
		FindJobListService.OnBatchApplyListener {

	/**
	 * Assigned in setActionBarLayout from the inflated action bar view, not from the content view.
	 * It must therefore be set before onCreate writes the keyword into it.
	 */
	private AutoCompleteTextView _searchEditView;
	private Button _locationButton, _salaryButton, _positionButton;
	private Button _benefitButton;
	private ImageButton _blackView, _btn_actionbarback;
	private PullToRefreshListView _positionListView;
	private FrameLayout _localMenu, _benefitMenu, _salaryMenu, _positionMenu;
	private LinearLayout _batchApplyButton;

	// 城市名
	private String mCityName;

	// 区域名
	private String mCountyName = "不限";

	// 薪资范围
	private String mSalaryScope = "不限";

	// 职位小类名
	private String mPositionSecond;

	// 职位细分类名
	private String mPositionThird;

	// 关键字
	private String mKeyWord;

	// 福利
	private List<String> mBenefitList;

	// 职位列表适配器
	private PositionAdapter mPositionAdapter;

	/**
	 * Created during construction on the main thread, so the posted polling runnables run on the
	 * UI thread. Both the onCreate loop and reLoad post through it.
	 */
	private Handler mHandler = new Handler();

	// 福利是否被选中
	private List<Boolean> mBenefitheckedStates;

	// 选中的工作的checked
	private List<Boolean> mCheckedStates;

	// 数据业务
	private FindJobListService mFindJobService;

	// 关键字列表
	private List<String> mKeyWordList;

	// 关键字适配器
	private ArrayAdapter<String> mKeyWordAdapter;

	// 第几页
	private int pageCount;

	// 用户状态
	private UserState mUserState;

	// 职位列表
	private List<Position> mPositionList;

	/**
	 * isPulldown makes the next result replace the list and is reset once used. isCleanList also
	 * makes results replace the list, but only a pull-up sets it back to false.
	 */
	private boolean isPulldown, isCleanList;

	// 在Actionbar上加入自定义的布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		// The content view must be set before any findViewById call below.
		setContentView(R.layout.findjob_selected_activity);
		setActionBarLayout(R.layout.findjob_list_actionbar);
		mFindJobService = new FindJobListService();
		// 加载热门搜索关键字
		new FindJobService().startGetKeyWord(this);

		// 数据初始化
		mKeyWordList = new ArrayList<String>();
		// These lists must exist before loadControls hands mPositionList to the adapter and
		// onPositionList fills both lists.
		mPositionList = new ArrayList<Position>();
		mCheckedStates = new ArrayList<Boolean>();

		// 下拉框控件初始化
		_localMenu = (FrameLayout) findViewById(R.id.localMenu);
		_benefitMenu = (FrameLayout) findViewById(R.id.benefitMenu);
		_salaryMenu = (FrameLayout) findViewById(R.id.salaryMenu);
		_positionMenu = (FrameLayout) findViewById(R.id.positionMenu);

		// 标题按钮初始化
		_locationButton = (Button) findViewById(R.id.locationButton);
		_benefitButton = (Button) findViewById(R.id.benefitsButton);
		_salaryButton = (Button) findViewById(R.id.salaryButton);
		_positionButton = (Button) findViewById(R.id.positionButton);
		_blackView = (ImageButton) findViewById(R.id.blackView);
		_batchApplyButton = (LinearLayout) findViewById(R.id.batch_apply_imagebutton);
		// Each header button starts in its closed state: label plus down arrow, matching what the
		// close*Menu methods set.
		_locationButton.setText("区域" + "  " + "▼");
		_benefitButton.setText("福利" + "  " + "▼");
		_salaryButton.setText("薪资" + "  " + "▼");
		_positionButton.setText("职位" + "  " + "▼");

		Intent intentGet = getIntent();

		// Initial filters come from the launching intent. The city is fixed for this screen, while
		// the keyword can later be replaced by a search.
		mCityName = intentGet.getStringExtra("cityName");
		mKeyWord = intentGet.getStringExtra("keyWord");
		_searchEditView.setText(mKeyWord);
		// Must run before loadMenu and loadPosition, because both read mBenefitList and
		// mBenefitheckedStates.
		initData();
		// 加载下拉框
		loadMenu();

		// The dialog's visibility is the signal the polling loops check, so it is shown before the
		// first request.
		ProgressDialogUtil.show(this, getString(R.string.findjob_loading));

		pageCount = 0;

		// 加载控件
		loadControls();

		// 加载事件
		setEvent();

		// 加载职位列表
		loadPosition();

		// 每5秒重试加载，多次仍未返回则提示错误并退出
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The runnable reschedules itself first, so removeCallbacks below cancels that
				// pending post and ends the loop. Each 5-second tick stops once the dialog is
				// gone, or re-requests with isCleanList set while the list is still empty.
				// timeoutTemp is checked before it is incremented: from 0, the sixth tick (about
				// 25 s in) sees 5. If the dialog is still up then, the screen shows an error toast
				// and closes. Any onPositionList call resets the count.
				mHandler.postDelayed(this, 5000);
				if (!ProgressDialogUtil.isShowing()) {
					mHandler.removeCallbacks(this);
				} else {
					if (mPositionList.size() == 0) {
						isCleanList = true;
						loadPosition();
					}
				}

				if (timeoutTemp == 5) {
					if (ProgressDialogUtil.isShowing()) {
						ToastUtil.showToast(FindJobListActivity.this,
								R.string.findjob_error);
						mHandler.removeCallbacks(this);
						timeoutTemp = 0;
						finish();
						overridePendingTransition(0, R.anim.push_right_out);
					}
				}
				timeoutTemp++;
			}
		});
	}

	/**
	 * Tick counter shared by this loop and reLoad's loop, so ticks from either bring the timeout
	 * nearer. onPositionList and both timeout branches set it back to 0.
	 */
	private int timeoutTemp = 0;

	// 福利初始化
	private void initData() {
		// Copies the benefit names from resources into a mutable list, which the drop-down
		// fragment later receives and may hand back.
		mBenefitList = new ArrayList<String>();
		for (String string : getResources()
				.getStringArray(R.array.benefit_list)) {
			mBenefitList.add(string);
		}

		mBenefitheckedStates = new ArrayList<Boolean>();
		for (int i = 0; i < mBenefitList.size(); i++) {
			mBenefitheckedStates.add(false);
		}
		// Only the first benefit starts selected. This needs benefit_list to have at least one
		// entry, since set(0) on an empty list throws.
		mBenefitheckedStates.set(0, true);
	}

	@Override
	public void onBatchApply(boolean isSuccess) {
		// Dismisses the dialog that the batch apply shows, whatever the outcome.
		ProgressDialogUtil.dismiss();
	}

	@Override
	public void onPositionList(List<Position> positionList) {
		// Any response, including a null one, restarts the timeout count for the polling loops.
		timeoutTemp = 0;

		if (positionList != null) {
			findViewById(R.id.nullPosition).setVisibility(View.GONE);
			_positionListView.setVisibility(View.VISIBLE);
			// A pull-down or a new query replaces the list. Clearing mCheckedStates together with
			// the positions keeps the two lists index-aligned.
			if (isPulldown || isCleanList) { // 如果是下拉刷新或者要清空列表的话，就先清空
				mPositionList.clear();
				mCheckedStates.clear();
				mPositionAdapter.clear();
				isPulldown = false;
			}

			// Adds one unchecked state per new position, so mCheckedStates.get(i) always describes
			// row i.
			for (int i = 0; i < positionList.size(); i++) {
				mPositionList.add(positionList.get(i));
				mCheckedStates.add(false);
			}

			mPositionAdapter.notifyDataSetChanged();

			_positionListView.onRefreshComplete();
		} else {
			// A null result on a new query shows the empty-result page. On a page-up request it
			// only means no further pages, so a toast is shown and the current list is kept.
			if (isCleanList) { // 需要清空列表而服务器返回为空时，就显示暂无职位的页面
				findViewById(R.id.nullPosition).setVisibility(View.VISIBLE);
				_positionListView.setVisibility(View.GONE);
			} else {
				ToastUtil.showToast(this, R.string.findjob_nootherposition);
			}
			_positionListView.onRefreshComplete();
		}

		// Dismissing the dialog also stops both polling loops at their next tick.
		ProgressDialogUtil.dismiss();
	}

	@Override
	public void onBenefitButtonOK(List<String> benefitList,
			List<Boolean> benefitheckedStates) {
		// Null lists mean the menu was closed without confirming: the filters are kept and no
		// reload happens. Otherwise the returned lists are stored and used directly for the next
		// request.
		if (benefitList != null && benefitheckedStates != null) {
			mBenefitList = benefitList;
			mBenefitheckedStates = benefitheckedStates;
			ProgressDialogUtil.show(this, getString(R.string.findjob_loading));
			pageCount = 0;
			isCleanList = true;
			loadPosition();
			reLoad();
		}

		// Adds a fresh BenefitDropDownFragment into benefitMenu that carries the current
		// selection. Next time the menu opens, it starts from the stored state.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BenefitDropDownFragment benefitDropDownFragment = new BenefitDropDownFragment();
		Bundle benefitBundle = new Bundle();
		// The cast needs mBenefitList to be an ArrayList; any other List type throws
		// ClassCastException here.
		benefitBundle.putStringArrayList("benefitList",
				(ArrayList<String>) mBenefitList);
		ArrayList<String> tempList = new ArrayList<String>();
		for (int i = 0; i < mBenefitheckedStates.size(); i++) {
			// The selection is sent as "true"/"false" strings, one per benefit in the same order,
			// because the list is passed with putStringArrayList.
			tempList.add("" + String.valueOf(mBenefitheckedStates.get(i)));
		}

		benefitBundle.putStringArrayList("benefitheckedStates", tempList);
		benefitDropDownFragment.setArguments(benefitBundle);
		ft.add(R.id.benefitMenu, benefitDropDownFragment);
		ft.commit();
		_blackView.setVisibility(View.INVISIBLE);
		closeBenefitMenu();
	}

	@Override
	public void onLocalClicked(String countyName) {
		// A null or empty county keeps the current filter and only closes the menu.
		if (countyName != null && !countyName.equals("")) {
			mCountyName = countyName;

			ProgressDialogUtil.show(this, getString(R.string.findjob_loading));
			pageCount = 0;
			isCleanList = true;
			loadPosition();
			reLoad();
		}
		_blackView.setVisibility(View.INVISIBLE);
		closeLocalMenu();
	}

	@Override
	public void onSalaryClicked(String salaryScope) {
		if (salaryScope != null && !salaryScope.equals("")) {
			mSalaryScope = salaryScope;

			ProgressDialogUtil.show(this, getString(R.string.findjob_loading));
			pageCount = 0;
			isCleanList = true;
			loadPosition();
			reLoad();
		}
		_blackView.setVisibility(View.INVISIBLE);
		closeSalaryMenu();
	}

	@Override
	public void onPositionClicked(String positionSecondName,
			String positionThridName) {
		// Both category levels must be non-empty for the filter to change; if either is missing,
		// the menu just closes.
		if (positionSecondName != null && !positionSecondName.equals("")) {
			if (positionThridName != null && !positionThridName.equals("")) {
				mPositionSecond = positionSecondName;
				mPositionThird = positionThridName;

				ProgressDialogUtil.show(this,
						getString(R.string.findjob_loading));
				pageCount = 0;
				isCleanList = true;
				loadPosition();
				reLoad();
			}
		}
		_blackView.setVisibility(View.INVISIBLE);
		closePositionMenu();
	}

	@Override
	public void onGetKeyWord(List<String> keyWordList) {
		// Copies the hot keywords into the suggestion list. The argument must be non-null, since
		// it is iterated directly.
		mKeyWordList.clear();
		for (String string : keyWordList) {
			mKeyWordList.add(string);
		}
		mKeyWordAdapter = new ArrayAdapter<String>(this,
				R.layout.findjob_keyword_list, mKeyWordList);
		mKeyWordAdapter.notifyDataSetChanged();
		// Binding a new adapter lets the auto-complete field offer the loaded keywords as
		// suggestions.
		_searchEditView.setAdapter(mKeyWordAdapter);

		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Posted, so it runs after the setText call below and leaves the cursor after the
				// last character.
				_searchEditView.setSelection(_searchEditView.length()); // 将光标移至文字末尾
			}
		});

		_searchEditView.setText(_searchEditView.getText());
	}

	// 下拉框初始化
	private void loadMenu() {
		// A single transaction places all four drop-down fragments into their containers. The area
		// menu gets the city and the position menu gets the current second-level category, which
		// is null at first.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		LocalDropDownFragment localDropDownFragment = new LocalDropDownFragment();
		BenefitDropDownFragment benefitDropDownFragment = new BenefitDropDownFragment();
		SalaryDropDownFragment salaryDropDownFragment = new SalaryDropDownFragment();
		PositionDropDownFragment positionDropDownFragment = new PositionDropDownFragment();

		Bundle localbundle = new Bundle();
		localbundle.putString("cityName", mCityName);
		localDropDownFragment.setArguments(localbundle);

		Bundle positionbundle = new Bundle();
		positionbundle.putString("positionSecond", mPositionSecond);
		positionDropDownFragment.setArguments(positionbundle);

		Bundle benefitBundle = new Bundle();
		// Same encoding as in onBenefitButtonOK: the names, plus a parallel list of "true"/"false"
		// strings.
		benefitBundle.putStringArrayList("benefitList",
				(ArrayList<String>) mBenefitList);
		ArrayList<String> tempList = new ArrayList<String>();
		for (int i = 0; i < mBenefitheckedStates.size(); i++) {
			tempList.add("" + String.valueOf(mBenefitheckedStates.get(i)));
		}

		benefitBundle.putStringArrayList("benefitheckedStates", tempList);
		benefitDropDownFragment.setArguments(benefitBundle);
		ft.add(R.id.benefitMenu, benefitDropDownFragment);
		ft.add(R.id.localMenu, localDropDownFragment);
		ft.add(R.id.salaryMenu, salaryDropDownFragment);
		ft.add(R.id.positionMenu, positionDropDownFragment);
		ft.commit();
	}

	// 加载事件
	private void setEvent() {
		// Touching the list hides the keyboard. Returning false leaves the touch free for
		// scrolling and row clicks.
		_positionListView.getRefreshableView().setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						hideTypewriting();
						return false;
					}
				});

		// 区域选择
		_locationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTypewriting();
				// When opening, the other three menus are closed first, so at most one menu shows,
				// with the dark overlay behind it. A second tap on the same button closes the
				// menu.
				if (_localMenu.getVisibility() != View.VISIBLE) {
					closeBenefitMenu();
					closePositionMenu();
					closeSalaryMenu();
					_blackView.setVisibility(View.VISIBLE);
					openLocalMenu();
				} else {
					_blackView.setVisibility(View.INVISIBLE);
					closeLocalMenu();
				}
			}
		});

		// 福利选择
		_benefitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTypewriting();
				if (_benefitMenu.getVisibility() != View.VISIBLE) {
					closeLocalMenu();
					closePositionMenu();
					closeSalaryMenu();

					// The benefit menu gets a newly added fragment with the current selection each
					// time it opens, so its checkboxes match the stored state.
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					BenefitDropDownFragment benefitDropDownFragment = new BenefitDropDownFragment();

					Bundle benefitBundle = new Bundle();
					benefitBundle.putStringArrayList("benefitList",
							(ArrayList<String>) mBenefitList);
					ArrayList<String> tempList = new ArrayList<String>();
					for (int i = 0; i < mBenefitheckedStates.size(); i++) {
						tempList.add(""
								+ String.valueOf(mBenefitheckedStates.get(i)));
					}
					benefitBundle.putStringArrayList("benefitheckedStates",
							tempList);
					benefitDropDownFragment.setArguments(benefitBundle);
					ft.add(R.id.benefitMenu, benefitDropDownFragment);
					ft.commit();
					_blackView.setVisibility(View.VISIBLE);
					openBenefitMenu();
				} else {
					_blackView.setVisibility(View.INVISIBLE);
					closeBenefitMenu();
				}
			}
		});

		// 薪资选择
		_salaryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTypewriting();
				if (_salaryMenu.getVisibility() != View.VISIBLE) {
					closeBenefitMenu();
					closeLocalMenu();
					closePositionMenu();
					_blackView.setVisibility(View.VISIBLE);
					openSalaryMenu();
				} else {
					_blackView.setVisibility(View.INVISIBLE);
					closeSalaryMenu();
				}
			}
		});

		// 职位选择
		_positionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideTypewriting();
				if (_positionMenu.getVisibility() != View.VISIBLE) {
					closeBenefitMenu();
					closeLocalMenu();
					closeSalaryMenu();
					_blackView.setVisibility(View.VISIBLE);
					openPositionMenu();
				} else {
					_blackView.setVisibility(View.INVISIBLE);
					closePositionMenu();
				}
			}
		});

		// 黑色背景
		_blackView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideTypewriting();
				closeBenefitMenu();
				closeLocalMenu();
				closeSalaryMenu();
				closePositionMenu();
				_blackView.setVisibility(View.INVISIBLE);
				return true;
			}
		});

		// 回车事件
		_searchEditView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (KeyEvent.KEYCODE_ENTER == keyCode) {
					// Acts only on the key-down half of Enter, so one press starts one search.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (_searchEditView.getText() != null
								&& !_searchEditView.getText().toString()
										.equals("")) {
							Log.d("FindJobFragment",
									"-->>我在搜索: "
											+ _searchEditView.getText());
							ProgressDialogUtil.show(FindJobListActivity.this,
									getString(R.string.findjob_loading));
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									_searchEditView.getWindowToken(), 0);// 隐藏输入法
							// The search resets to page 0 but does not set isCleanList itself.
							// reLoad's first tick, which runs while the dialog is showing, sets it
							// and sends the request again.
							pageCount = 0;
							mKeyWord = _searchEditView.getText().toString();
							loadPosition();
							reLoad();
							result = true;
						} else {
							ToastUtil.showToast(FindJobListActivity.this,
									R.string.findjob_plaseenter);
						}
					}
				}
				// Returns true only when a search started. Otherwise the key event is passed on.
				return result;

			}
		});

		_batchApplyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer selectedJob = new StringBuffer();
				// Builds a comma-terminated list of checked position ids. For example, checked
				// rows with ids 12 and 40 give "12,40,".
				for (int i = 0; i < mCheckedStates.size(); i++) {
					if (mCheckedStates.get(i)) {
						selectedJob.append(mPositionList.get(i).getPositionId()
								+ ","); // 只需要positionID，用逗号分隔
					}
				}

				if (selectedJob.toString().equals("")) {
					ToastUtil.showToast(FindJobListActivity.this,
							R.string.findjob_shouldchoose);
				} else {
					mUserState = LoginStateUtil
							.getUserState(FindJobListActivity.this);
					// Without a stored login, the user is sent to LoginActivity and nothing is
					// applied.
					if (mUserState == null) {
						Intent intent = new Intent(FindJobListActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						MMAlert.showApplyPositionsNotice(
								FindJobListActivity.this, mUserState,
								selectedJob.toString(), mFindJobService);
					}
				}
			}
		});

	}

	// 重新加载
	private void reLoad() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Polls every second in the same self-rescheduling way as the onCreate loop. While
				// the dialog shows, each tick sets isCleanList and requests again. Starting from
				// 0, the sixth tick (about 5 s in) reaches the timeout. On timeout, this loop
				// shows the empty-result page and dismisses the dialog instead of closing the
				// screen.
				mHandler.postDelayed(this, 1000);
				if (!ProgressDialogUtil.isShowing()) {
					mHandler.removeCallbacks(this);
				} else {
					isCleanList = true;
					loadPosition();
				}

				if (timeoutTemp == 5) {
					if (ProgressDialogUtil.isShowing()) {
						ToastUtil.showToast(FindJobListActivity.this,
								R.string.findjob_error);
						mHandler.removeCallbacks(this);
						findViewById(R.id.nullPosition).setVisibility(
								View.VISIBLE);
						_positionListView.setVisibility(View.GONE);
						_positionListView.onRefreshComplete();
						ProgressDialogUtil.dismiss();
						timeoutTemp = 0;
					}
				}
				timeoutTemp++;
			}
		});

	}

	// 关闭区域菜单
	private void closeLocalMenu() {
		// Closed state: the menu is hidden and the button shows grey text (51,51,51) with a down
		// arrow. The other close methods follow the same pattern.
		_localMenu.setVisibility(View.INVISIBLE);
		_locationButton.setTextColor(Color.rgb(51, 51, 51));
		_locationButton.setText("区域" + "  " + "▼");
	}

	// 关闭薪资菜单
	private void closeSalaryMenu() {
		_salaryMenu.setVisibility(View.INVISIBLE);
		_salaryButton.setTextColor(Color.rgb(51, 51, 51));
		_salaryButton.setText("薪资" + "  " + "▼");
	}

	// 关闭职位菜单
	private void closePositionMenu() {
		_positionMenu.setVisibility(View.INVISIBLE);
		_positionButton.setTextColor(Color.rgb(51, 51, 51));
		_positionButton.setText("职位" + "  " + "▼");
	}

	// 关闭福利菜单
	private void closeBenefitMenu() {
		_benefitMenu.setVisibility(View.INVISIBLE);
		_benefitButton.setTextColor(Color.rgb(51, 51, 51));
		_benefitButton.setText("福利" + "  " + "▼");
	}

	// 打开区域菜单
	private void openLocalMenu() {
		// Open state: the menu is shown and the button shows green text (102,153,51) with an up
		// arrow. The other open methods follow the same pattern.
		_localMenu.setVisibility(View.VISIBLE);
		_locationButton.setTextColor(Color.rgb(102, 153, 51));
		_locationButton.setText("区域" + "  " + "▲");
	}

	// 打开薪资菜单
	private void openSalaryMenu() {
		_salaryMenu.setVisibility(View.VISIBLE);
		_salaryButton.setTextColor(Color.rgb(102, 153, 51));
		_salaryButton.setText("薪资" + "  " + "▲");
	}

	// 打开职位菜单
	private void openPositionMenu() {
		_positionMenu.setVisibility(View.VISIBLE);
		_positionButton.setTextColor(Color.rgb(102, 153, 51));
		_positionButton.setText("职位" + "  " + "▲");
	}

	// 打开福利菜单
	private void openBenefitMenu() {
		_benefitMenu.setVisibility(View.VISIBLE);
		_benefitButton.setTextColor(Color.rgb(102, 153, 51));
		_benefitButton.setText("福利" + "  " + "▲");
	}

	// 加载控件
	private void loadControls() {

		_positionListView = (PullToRefreshListView) findViewById(R.id.leftListView);
		// BOTH enables pull-down (refresh from page 0) and pull-up (load the next page), which
		// setRefreshEvent handles.
		_positionListView.setMode(Mode.BOTH);
		setRefreshEvent();

		// 给列表设置适配器
		mPositionAdapter = new PositionAdapter(this,
				R.layout.findjob_selected_item, mPositionList);
		// The adapter is built over mPositionList, so rows show whatever onPositionList puts into
		// that list once notifyDataSetChanged runs.
		_positionListView.setAdapter(mPositionAdapter);
	}

	/**
	 * 获取职位列表
	 */
	private void loadPosition() {
		// Joins the checked benefits into a comma-terminated string. For example, benefits A, B, C
		// with states [true, false, true] give "A,C,". The states list must be at least as long as
		// the benefit list.
		String benefit = "";
		for (int i = 0; i < mBenefitList.size(); i++) {
			if (mBenefitheckedStates.get(i)) {
				benefit = benefit + mBenefitList.get(i) + ",";
			}

		}

		// Sends every current filter and pageCount. The result arrives later in onPositionList.
		mFindJobService.startPositionList(this, mCityName, mCountyName, mKeyWord,
				mPositionSecond, mPositionThird, mSalaryScope, pageCount,
				benefit);
	}

	/**
	 * 输入法隐藏
	 */
	private void hideTypewriting() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for the search field.
		imm.hideSoftInputFromWindow(_searchEditView.getWindowToken(), 0);
		// Turning focusability off drops the field's focus. Turning it back on lets the user tap
		// into the field again.
		_searchEditView.setFocusable(false);
		_searchEditView.setFocusableInTouchMode(false);

		_searchEditView.setFocusable(true);
		_searchEditView.setFocusableInTouchMode(true);
	}

	/**
	 * ActionBar 由 setActionBarLayout 设置
	 */
	@Override
	protected void initActionBar() {

	}

	/**
	 * 设置ActionBar的布局
	 */
	private void setActionBarLayout(int layoutId) {
		ActionBar actionBar = getActionBar();
		// _searchEditView is only assigned inside this block, so onCreate depends on the activity
		// having an action bar.
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View acitonbarView = inflator.inflate(layoutId, null);

			_searchEditView = (AutoCompleteTextView) acitonbarView
					.findViewById(R.id.searchEditView);

			_btn_actionbarback = (ImageButton) acitonbarView
					.findViewById(R.id.btn_actionbar_back);
			_btn_actionbarback.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back button leaves with the same slide-out animation used everywhere
					// else the screen closes.
					finish();
					overridePendingTransition(0, R.anim.push_right_out);
				}
			});

			// The custom view fills the whole action bar.
			LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(acitonbarView, layout);
		}
	}

	/**
	 * 工作职位列表适配器
	 * 
	 */

	private class PositionAdapter extends ArrayAdapter<Position> {

		/**
		 * The row layout id, inflated for each new row view.
		 */
		private int resource;

		/**
		 * Cast to Activity in getView to get its inflater, so the adapter must be given an
		 * Activity.
		 */
		private Context context;

		public PositionAdapter(Context context, int resource,
				List<Position> objects) {
			super(context, resource, objects);
			this.resource = resource;
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only the checkbox is cached in the ViewHolder; the text views are looked up again on
			// every bind.
			final Position myPosition = getItem(position);

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = ((Activity) context).getLayoutInflater().inflate(
						resource, null);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.applyCheckBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep the previous row's checkbox state, so it is reset from
			// mCheckedStates on every bind.
			if (mCheckedStates.size() != 0 && mCheckedStates != null) {
				if (mCheckedStates.get(position)) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			}

			// A row tap opens the detail screen with the position id, the company id and the award
			// flag.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FindJobListActivity.this,
							FindJobDetailActivity.class);
					intent.putExtra("positionId", mPositionList.get(position)
							.getPositionId());
					intent.putExtra("coId", mPositionList.get(position)
							.getCoId());
					intent.putExtra("hasAward", myPosition.isAward());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});

			// The listener is replaced on each bind, so a recycled view toggles the state of the
			// row it currently shows.
			holder.checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCheckedStates.get(position)) {
						mCheckedStates.set(position, false);
					} else {
						mCheckedStates.set(position, true);
					}
				}
			});

			// control assignment
			TextView positionName = (TextView) convertView
					.findViewById(R.id.positionNameTextView);
			positionName.setText(myPosition.getPositionName());

			TextView recruitSum = ((TextView) convertView
					.findViewById(R.id.recruitSumTextView));
			recruitSum.setText("招聘：" + myPosition.getRecruitSum() + " 人");

			TextView publishTime = (TextView) convertView
					.findViewById(R.id.publishTimeTextView);
			publishTime.setText(myPosition.getPublishTime());

			TextView workPlace = (TextView) convertView
					.findViewById(R.id.workPlaceTextView);
			workPlace.setText(myPosition.getCityAddress());

			TextView coName = (TextView) convertView
					.findViewById(R.id.coNameTextView);
			coName.setText(myPosition.getCompanyName());

			// 分割福利
			String[] benefitArr = myPosition.getBenefit().split(",");
			TextView benefit1TextView = (TextView) convertView
					.findViewById(R.id.benefit1TextView);
			TextView benefit2TextView = (TextView) convertView
					.findViewById(R.id.benefit2TextView);
			TextView benefit3TextView = (TextView) convertView
					.findViewById(R.id.benefit3TextView);
			// All tags are hidden first so a recycled row never keeps tags from an earlier
			// position.
			benefit1TextView.setVisibility(View.GONE);
			benefit2TextView.setVisibility(View.GONE);
			benefit3TextView.setVisibility(View.GONE);

			for (int i = 0; i < benefitArr.length; i++) {
				if (i == 0) {
					if (!benefitArr[0].equals("")) {
						benefit1TextView.setText(benefitArr[0]);
						benefit1TextView.setVisibility(View.VISIBLE);
					}
				} else if (i == 1) {
					if (!benefitArr[1].equals("")) {
						benefit2TextView.setText(benefitArr[1]);
						benefit2TextView.setVisibility(View.VISIBLE);
					}
				} else if (i == 2) {
					if (!benefitArr[2].equals("")) {
						benefit3TextView.setText(benefitArr[2]);
						benefit3TextView.setVisibility(View.VISIBLE);
					}
					// Pieces after the third are ignored.
					break;
				}
			}

			TextView salaryScope = (TextView) convertView
					.findViewById(R.id.salaryScopeTextView);
			salaryScope.setText(myPosition.getSalaryScope());

			// The award and recommend badges are set explicitly both ways because views are
			// recycled.
			if (!myPosition.isAward()) {
				convertView.findViewById(R.id.awardTextView).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.awardTextView).setVisibility(
						View.VISIBLE);
			}

			if (!myPosition.isRecommend()) {
				convertView.findViewById(R.id.recommendTextView).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.recommendTextView).setVisibility(
						View.VISIBLE);
			}

			return convertView;
		}

		private class ViewHolder {
			/**
			 * Caches the row's checkbox so a recycled view does not need another lookup for it.
			 */
			public CheckBox checkBox;
		}
	}

	/**
	 * 设置下拉刷新与上拉加载事件
	 */
	private void setRefreshEvent() {
		_positionListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down replaces the list from page 0 and starts the one-second reLoad
						// polling.
						isPulldown = true;
						pageCount = 0;
						loadPosition();
						reLoad();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the next page and appends to the list. It neither shows
						// the dialog nor starts polling.
						pageCount++;
						isCleanList = false;
						loadPosition();
					}
				});

	}
	
	// 返回键：有下拉菜单打开时先关闭菜单，否则退出界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A visible overlay means a menu is open, so Back closes it; otherwise Back leaves the
			// screen.
			if (_blackView.getVisibility() == View.VISIBLE) {
				closeBenefitMenu();
				closeLocalMenu();
				closeSalaryMenu(); 
				closePositionMenu();
				_blackView.setVisibility(View.INVISIBLE);
			} else {
				finish();
				this.overridePendingTransition(0, R.anim.push_right_out);
			}

			break;

		default:
			break;
		}
		// Returns false for every key, whether or not the Back branch ran.
		return false;
	}

}
