/*
 * Shows the resumes sent to the signed-in company as a pull-to-refresh list, filtered by native
 * place, sex, age and the nationality ("read") menu and by a keyword typed in the action bar
 * search box. Every reload goes through loadResume, which sends the page index, keyword and filter
 * codes to EnterpriseDeliverResumeService. The reply arrives in onSearchResume, which replaces or
 * extends mAppliedResumeList and rebuilds mCheckedStates to the same length. Those per-row flags
 * drive the select-all toggle, the two action buttons and the comma-joined ids used to delete
 * applications or arrange interviews. Four child drop-down fragments report picks back through
 * listener callbacks, and a dark overlay closes any open menu when touched.
 */
package com.iflytek.hrm.ui.enterprise.deliverResume;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.EnterpriseDeliverResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.AppliedResume;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.SexUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, touches, keys, list items, both pull directions, the four
 * drop-down menus and the three service replies, so all of these arrive on this one object.
 */
public class DeliverResumeFragment extends Fragment implements
		View.OnClickListener, View.OnTouchListener, SexDropDownFragment.OnSexClickedListener,
		ReadDropDownFragment.OnReadClickedListener, AgeDropDownFragment.OnAgeClickedListner, 
		NativePlaceDropDownFragment.OnNativePlaceClickedListener, EnterpriseDeliverResumeService.OnSearchResumeListener,
		AdapterView.OnItemClickListener, EnterpriseDeliverResumeService.OnDeleteApplyListener,
		EnterpriseDeliverResumeService.OnSetReadStatusListener, View.OnKeyListener, 
		PullToRefreshBase.OnRefreshListener2<ListView>{
	private static final String TAG = "DeliverResumeFragment";
	private AutoCompleteTextView _searchEditView;
	private PullToRefreshListView _lvResume;
	private TextView _tvChoseAll;
	private ImageButton _blackView;
	private ImageButton _btnActionbarMenu;
	private Button _nativePlaceButton;
	private Button _sexButton;
	private Button _ageButton;
	private Button _readButton;
	private FrameLayout _nativePlaceMenu;
	private FrameLayout _sexMenu;
	private FrameLayout _ageMenu;
	private FrameLayout _readMenu;
	private ResumeListAdapter mResumeListAdapter;
	private LinearLayout _InterviewArrangingButton;

	/**
	 * Resumes now on screen; index i here matches index i of mCheckedStates, and onSearchResume
	 * rebuilds both together.
	 */
	private List<AppliedResume> mAppliedResumeList;
	/**
	 * Per-row selection flags, null until the first successful search reply; each reply resets
	 * every flag to false.
	 */
	private List<Boolean> mCheckedStates;

	/**
	 * Set by a pull-up so the reply handler appends instead of replacing, and steps mPageIndex
	 * back if that page fails or comes back empty.
	 */
	private boolean isPullUp;
	/**
	 * True while the select-all text reads as cancel, set either by the toggle or when ticking
	 * single checkboxes leaves every row checked.
	 */
	private boolean isClicked;

	private UserState mUserState;
	/**
	 * Zero-based page sent to the service; reset to 0 for each fresh load and raised by one per
	 * pull-up.
	 */
	private int mPageIndex;
	//拼接所有被选中的简历职位包
	private String mResumePositionId;
	/**
	 * Comma-joined mmid values of the checked rows, built in the same order as mResumePositionId
	 * by getSelectedData.
	 */
	private String mResumeMMID;
	private String mProviceCode;
	private String mCityCode;
	private String mSexCode;
	private String mAgeCode;
	private String mNationality;
	private TextView _resumemsg;
	private EnterpriseDeliverResumeService mEnterpriseDeliverResumeService;
	private String mKeyWord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEnterpriseDeliverResumeService = new EnterpriseDeliverResumeService();
		// Read once here; every later request takes its user id, company id and token from this
		// object.
		mUserState = LoginStateUtil.getUserState(getActivity());
		mAppliedResumeList = new ArrayList<AppliedResume>();
		mPageIndex = 0;
		// Filter codes start at "0" and the city at "000000"; these are sent unchanged until a
		// menu pick replaces them.
		mSexCode = "0";
		mAgeCode = "0";
		mNationality = "0";
		mCityCode = "000000";
		//对菜单进行初始化
		loadMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.enterprise_deliver_resume_fragment, container,
				false);
		// Must run before the view is returned, since onStart and onResume use the search box and
		// list straight after.
		initView(view);
		return view;
	}

	/**
	 * The action bar is set up first because the search box lives in the action bar layout, and
	 * its key listener is attached further down.
	 */
	private void initView(View view) {
		//对ACTIONBAR进行初始化
		initActionBar();
		_blackView = (ImageButton) view.findViewById(R.id.blackView);
		_lvResume = (PullToRefreshListView) view.findViewById(R.id.resumeListView);
		_nativePlaceMenu = (FrameLayout) view
				.findViewById(R.id.native_place_Menu);
		_sexMenu = (FrameLayout) view.findViewById(R.id.sexMenu);
		_ageMenu = (FrameLayout) view.findViewById(R.id.ageMenu);
		_readMenu = (FrameLayout) view.findViewById(R.id.readMenu);
		_nativePlaceButton = (Button) view.findViewById(R.id.native_place_Button);
		_sexButton = (Button) view.findViewById(R.id.sexButton);
		_ageButton = (Button) view.findViewById(R.id.ageButton);
		_readButton = (Button) view.findViewById(R.id.readButton);
		_resumemsg = (TextView) view.findViewById(R.id.nullResume);
		_InterviewArrangingButton = (LinearLayout) view.findViewById(R.id.interview_arranging_imagebutton);

		_nativePlaceButton.setText("籍贯  ▼");
		_sexButton.setText("性别   ▼");
		_ageButton.setText("年龄   ▼");
		_readButton.setText("民族   ▼");
		// BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
		// page; both go to the OnRefreshListener2 methods below.
		_lvResume.setMode(PullToRefreshBase.Mode.BOTH);
		_lvResume.setOnRefreshListener(this);
		_nativePlaceButton.setOnClickListener(this);
		_InterviewArrangingButton.setOnClickListener(this);
		_sexButton.setOnClickListener(this);
		_ageButton.setOnClickListener(this);
		_readButton.setOnClickListener(this);
		_searchEditView.setOnKeyListener(this);
		_lvResume.setOnItemClickListener(this);
		mResumeListAdapter = new ResumeListAdapter();
		_lvResume.setAdapter(mResumeListAdapter);
		// The overlay sits behind an open menu; touching it runs onTouch, which closes every menu.
		_blackView.setOnTouchListener(this);
	}
	
	/**
	 * Relies on setActionBarLayout having assigned _btnActionbarMenu and _tvChoseAll from the
	 * custom action bar view.
	 */
	protected void initActionBar(){
		//初始化actionbar布局
		setActionBarLayout(R.layout.enterprise_deliver_resume_actionbar);
		_btnActionbarMenu.setOnClickListener(this);
		_tvChoseAll.setOnClickListener(this);
	}
	
	//网络请求获取简历
	private void loadResume() {
		System.out.println(mUserState);
		// Re-read on each load, so a reload started by a menu pick or a pull still applies
		// whatever text is in the search box.
		mKeyWord = _searchEditView.getText().toString();
		// Nothing in the list changes here; the answer is delivered to onSearchResume, which
		// updates the data and the views.
		mEnterpriseDeliverResumeService.startSearchResume(this, mUserState.getUserId(),
				mUserState.getCompanyId(),mUserState.getToken(), mPageIndex, mKeyWord, mCityCode,
				mSexCode, mAgeCode, mNationality);
	}
	
	/**
	 * Replaces the action bar content with the given layout and hides the home icon, then takes
	 * the menu button, select-all text and search box from that layout. The menu button starts
	 * invisible; showAnyButton reveals it only once a row is checked.
	 */
	private void setActionBarLayout(int layoutId) {
		ActionBar actionBar = getActivity().getActionBar();
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View acitonbarView = inflator.inflate(layoutId, null);
			_btnActionbarMenu = (ImageButton) acitonbarView.findViewById(R.id.btn_actionbar_menu);
			_tvChoseAll = (TextView) acitonbarView.findViewById(R.id.tv_choseall);
			_searchEditView = (AutoCompleteTextView) acitonbarView
					.findViewById(R.id.searchEditView);
			_btnActionbarMenu.setVisibility(View.INVISIBLE);

			// MATCH_PARENT in both directions lets the custom view fill the whole bar.
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(acitonbarView, layout);
		}
	}
	
	
	//加载下拉菜单
	private void loadMenu() {
		// The child fragment manager keeps the four menus inside this fragment, each placed in its
		// own FrameLayout container, which the open and close methods show or hide.
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		NativePlaceDropDownFragment mNativePlaceDropDownFragment = new NativePlaceDropDownFragment();
		// Each menu is given this fragment as listener so a pick comes back to the matching
		// on...Clicked method.
		mNativePlaceDropDownFragment.setmClickedListener(this);

		SexDropDownFragment mSexDropDownFragment = new SexDropDownFragment();
		mSexDropDownFragment.setmClickedListener(this);

		AgeDropDownFragment mAgeDropDownFragment = new AgeDropDownFragment();
		mAgeDropDownFragment.setmClickedListener(this);

		ReadDropDownFragment mReadDropDownFragment = new ReadDropDownFragment();
		mReadDropDownFragment.setmClickedListener(this);

		Bundle nativePlaceBundle = new Bundle();
		// The menus receive the codes current at creation; mProviceCode is still null then.
		nativePlaceBundle.putString("provinceCode", mProviceCode);
		mNativePlaceDropDownFragment.setArguments(nativePlaceBundle);

		Bundle SexBundle = new Bundle();
		// Each menu gets its starting code under its own key; at onCreate these are the defaults
		// set above.
		SexBundle.putString("sexCode", mSexCode);
		mSexDropDownFragment.setArguments(SexBundle);

		Bundle ageBundle = new Bundle();
		ageBundle.putString("ageCode", mAgeCode);
		mAgeDropDownFragment.setArguments(ageBundle);

		Bundle readBundle = new Bundle();
		readBundle.putString("Nationality", mNationality);
		mReadDropDownFragment.setArguments(readBundle);
		
		// Each container id must match one found in initView, or the open and close methods would
		// toggle an empty frame.
		ft.add(R.id.native_place_Menu, mNativePlaceDropDownFragment);
		ft.add(R.id.sexMenu, mSexDropDownFragment);
		ft.add(R.id.ageMenu, mAgeDropDownFragment);
		ft.add(R.id.readMenu, mReadDropDownFragment);
		// commit schedules the transaction rather than running it at once.
		ft.commit();
	}
	

	/**
	 * Clears the search box on each start; onResume runs after onStart, so the reload it triggers
	 * uses an empty keyword.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//清空搜索栏
		_searchEditView.setText("");
	}

	/**
	 * Every click first hides the keyboard. The four filter buttons act as toggles: opening one
	 * closes the other three and shows the overlay, and a second click on the same button closes
	 * it and hides the overlay.
	 */
	@Override
	public void onClick(View v) {
		//关闭所有键盘
		hideTypewriting();
		
		switch (v.getId()) {
		//解除选中的简历职位包
		case R.id.btn_actionbar_menu:
			// Deletes the applications behind the checked rows; the request is skipped when none
			// are checked.
			doDeleteResume();
			break;
		//全选
		case R.id.tv_choseall:
			//如果没有数据，不允许点击全选
			if(!(mAppliedResumeList.isEmpty())){
				// Only the flags change here; notifyDataSetChanged makes getView redraw the
				// checkboxes and call showAnyButton, which updates the action buttons.
				if(!isClicked){
					isClicked = true;
					_tvChoseAll.setText("取消");
				for(int i = 0; i<mCheckedStates.size(); i++){
					mCheckedStates.set(i, true);
				}
				}else{
					isClicked=false;
					_tvChoseAll.setText("全选");
					for (int i = 0; i < mCheckedStates.size(); i++) {
						mCheckedStates.set(i, false);
					}
				}
				mResumeListAdapter.notifyDataSetChanged();
			}else{
				ToastUtil.showToast(getActivity(), "列表中没有数据");
			}
				break;
		// 籍贯按钮
		case R.id.native_place_Button:
			//如果籍贯下拉菜单不可视
			if (_nativePlaceMenu.getVisibility() != View.VISIBLE) {
				//关闭其他下拉菜单
				closeSexMenu();
				closeAgeMenu();
				closeReadMenu();
				//展示黑色背景
				_blackView.setVisibility(View.VISIBLE);
				//籍贯下拉菜单展示出来
				openNativePlaceMenu();
			
			} else {
				//以下方法同上
				_blackView.setVisibility(View.INVISIBLE);
				closeNativePlaceMenu();
			}
			break;
		// 性别按钮
		case R.id.sexButton:
			if (_sexMenu.getVisibility() != View.VISIBLE) {
				closeNativePlaceMenu();
				closeAgeMenu();
				closeReadMenu();
				_blackView.setVisibility(View.VISIBLE);
				openSexMenu();
			} else {
				_blackView.setVisibility(View.INVISIBLE);
				closeSexMenu();
			}
			break;
		// 年龄按钮
		case R.id.ageButton:
			if (_ageMenu.getVisibility() != View.VISIBLE) {
				closeNativePlaceMenu();
				closeSexMenu();
				closeReadMenu();
				_blackView.setVisibility(View.VISIBLE);

				openAgeMenu();
			} else {
				_blackView.setVisibility(View.INVISIBLE);
				closeAgeMenu();
			}
			break;
		// 民族按钮
		case R.id.readButton:
			if (_readMenu.getVisibility() != View.VISIBLE) {
				closeNativePlaceMenu();
				closeSexMenu();
				closeAgeMenu();
				_blackView.setVisibility(View.VISIBLE);

				openReadMenu();
			} else {
				_blackView.setVisibility(View.INVISIBLE);
				closeReadMenu();
			}
			break;
		//安排面试
		case R.id.interview_arranging_imagebutton:
			// Marks the checked rows as read and opens the interview screen with their ids.
			doArrangeInterview();
			break;
		}
	}
	
	//关闭籍贯下拉菜单
	private void closeNativePlaceMenu() {
		// Closed menus show a grey label with a down arrow; the open methods below use a green
		// label and an up arrow, so each button shows whether its menu is open.
		_nativePlaceMenu.setVisibility(View.INVISIBLE);
		_nativePlaceButton.setTextColor(Color.rgb(51, 51, 51));
		_nativePlaceButton.setText("籍贯  ▼");
	}
	
	//关闭性别下拉菜单

	private void closeSexMenu() {
		_sexMenu.setVisibility(View.INVISIBLE);
		_sexButton.setTextColor(Color.rgb(51, 51, 51));
		_sexButton.setText("性别  ▼");
	}
	
	//关闭年龄下拉菜单
	private void closeAgeMenu() {
		_ageMenu.setVisibility(View.INVISIBLE);
		_ageButton.setTextColor(Color.rgb(51, 51, 51));
		_ageButton.setText("年龄  ▼");
	}
	
	//关闭民族下拉菜单
	private void closeReadMenu() {
		_readMenu.setVisibility(View.INVISIBLE);
		_readButton.setTextColor(Color.rgb(51, 51, 51));
		_readButton.setText("民族  ▼");
	}
	
	//打开籍贯下拉菜单
	private void openNativePlaceMenu() {
		// Only changes visibility and label; the overlay is shown by the caller in onClick.
		_nativePlaceMenu.setVisibility(View.VISIBLE);
		_nativePlaceButton.setTextColor(Color.rgb(102, 153, 51));
		_nativePlaceButton.setText("籍贯  ▲");
	}

	//打开性别下拉菜单
	private void openSexMenu() {
		_sexMenu.setVisibility(View.VISIBLE);
		_sexButton.setTextColor(Color.rgb(102, 153, 51));
		_sexButton.setText("性别  ▲");
	}
	
	//打开年龄下拉菜单
	private void openAgeMenu() {
		_ageMenu.setVisibility(View.VISIBLE);
		_ageButton.setTextColor(Color.rgb(102, 153, 51));
		_ageButton.setText("年龄  ▲");
	}

	//打开民族下拉菜单
	private void openReadMenu() {
		_readMenu.setVisibility(View.VISIBLE);
		_readButton.setTextColor(Color.rgb(102, 153, 51));
		_readButton.setText("民族  ▲");
	}
	
	//上下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isPullUp stays false on this path, so onSearchResume clears the list before adding the
		// reply.
		mPageIndex = 0;
		loadResume();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pages 0 and 1 shown, mPageIndex becomes 2; if the reply fails or is "[]",
		// onSearchResume sets it back to 1, so the next pull-up asks for page 2 again.
		isPullUp = true;
		mPageIndex++;
		loadResume();
	}

	/**
	 * ListView每一条数据的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("进方法了吗");
		// Subtracts one to turn the list position into an index into mAppliedResumeList, so
		// position 1 gives the first resume.
		AppliedResume mAppliedResume = mAppliedResumeList.get(position - 1);
		// Status 2 is the value the row adapter shows as read; any other value sends a set-read
		// request before the preview opens.
		if (2 != mAppliedResume.getReadStatus()) {
			//当该条数据没有被已阅的时候，点击后设置成已阅
			doChangeReadStatus(mAppliedResume.getApplyPositionID()+"");
		}
		// Passes the application id, the resume owner's id, the viewer's id and token, and the
		// mmid to the preview screen; numeric ids are turned into strings by appending an empty
		// string.
		Intent intent = new Intent(getActivity(), PreviewInterviewActivity.class);
		intent.putExtra("applyPositionID", mAppliedResume.getApplyPositionID()+"");
		intent.putExtra("resumeUserID", mAppliedResume.getUserId());
		intent.putExtra("uid", mUserState.getUserId()+"");
		intent.putExtra("token", mUserState.getToken());
		intent.putExtra("mmid", mAppliedResume.getMmid());
		Log.e("single",mAppliedResume.getApplyPositionID()+"\n"+mAppliedResume.getUserId()+"\n"+mUserState.getUserId()+"\n"+mAppliedResume.getMmid());
		startActivity(intent);
	}

	/**
	 * 选择性别后的点击事件
	 */
	@Override
	public void onSexClicked(String sex) {
		// A null or empty pick only closes the menu; any other value becomes the new filter and
		// reloads from page 0 under a progress dialog that onSearchResume dismisses.
		if (null != sex  && !sex.equals("")) {
			mSexCode = sex;
			
			ProgressDialogUtil.show(getActivity(), getString(R.string.findjob_loading));
			//刷新列表
			mPageIndex = 0;
			loadResume();
		}
		_blackView.setVisibility(View.INVISIBLE);
		closeSexMenu();
	}

	/**
	 * 选择民族后的点击事件
	 */
	@Override
	public void onReadClicked(String read) {
		// The nationality menu reports here; a non-empty pick replaces mNationality and reloads
		// from page 0 as the sex handler does.
		if (null != read &&! read.equals("")) {
			mNationality = read;
			
			ProgressDialogUtil.show(getActivity(), getString(R.string.findjob_loading));
			mPageIndex = 0;
			loadResume();
		}
		_blackView.setVisibility(View.INVISIBLE);
		closeReadMenu();
	}

	/**
	 * 选择年龄后的点击事件
	 */
	@Override
	public void onAgeClicked(String age) {
		// Same flow as the sex handler, with the pick stored in mAgeCode.
		if (null != age && !age.equals("")) {
			mAgeCode = age;
			
			ProgressDialogUtil.show(getActivity(), getString(R.string.findjob_loading));
			//刷新列表
			mPageIndex = 0;
			loadResume();
		}
		_blackView.setVisibility(View.INVISIBLE);
		closeAgeMenu();
	}

	/**
	 * 选择籍贯后的点击事件
	 */
	@Override
	public void onNativePlaceClicked(String province, String city) {
		
		// Only the city is checked; when it is set, both codes are stored, and the city code is
		// the one sent with the search.
		if (null != city && !city.equals("")) {
			mCityCode = city;
			mProviceCode = province;
			ProgressDialogUtil.show(getActivity(), getString(R.string.findjob_loading));
			//刷新列表
			mPageIndex = 0;
			loadResume();
		}
		_blackView.setVisibility(View.INVISIBLE);
		closeNativePlaceMenu();
	}
	
	/**
	 * 有黑色背景视图显示后的触摸事件，在除搜索框外随意点击一个地方，
	 * 菜单都会收回,黑色视图会隐去
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true so the overlay consumes the touch and it does not reach the views beneath.
		hideTypewriting();
		closeAgeMenu();
		closeReadMenu();
		closeNativePlaceMenu();
		closeSexMenu();
		_blackView.setVisibility(View.INVISIBLE);
		return true;
	}

	/**
	 * 隐藏输入法
	 */
	private void hideTypewriting() {
		// Switching focusability off and back on drops focus from the search box while still
		// letting the user tap back into it.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_searchEditView.getWindowToken(), 0);// 隐藏软键盘
		_searchEditView.setFocusable(false);// 输入框失去焦点
		_searchEditView.setFocusableInTouchMode(false);
		_searchEditView.setFocusable(true);// 恢复可获取焦点
		_searchEditView.setFocusableInTouchMode(true);
	}

	/**
	 * 根据数据是否选中，来控制ui的显隐
	 */
	private void showAnyButton() {
		// Hides both action buttons, then shows them again if at least one row is checked; the
		// loop stops at the first checked row, and with no rows both stay hidden.
		_btnActionbarMenu.setVisibility(View.INVISIBLE);
		_InterviewArrangingButton.setVisibility(View.INVISIBLE);
		for (int i = 0; i < mCheckedStates.size(); i++) {
			if (true == mCheckedStates.get(i)) {
				_btnActionbarMenu.setVisibility(View.VISIBLE);
				_InterviewArrangingButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	//删除选中的简历后，从列表中移除对应的条目
	private void afterDeleteRefreshList(){
		for(int i=0 ;i<mCheckedStates.size();i++){
		    	 if(mCheckedStates.get(i)){
		    		 mAppliedResumeList.remove(i);
			    	 mCheckedStates.remove(i);
		    	 }
		}
	}
	
	/**
	 * True when no flag is false, so an empty flag list also counts as all checked.
	 */
	private boolean isAllChecked(){
		boolean check = true;
		for(boolean isChecked : mCheckedStates){
			if(!isChecked){
				check = false;
				break;
			}
		}
		return check;
	}


	/**
	 * 解除简历职位包
	 */
	private void doDeleteResume() {
		//在每次请求数据前都应该先凑参数
		getSelectedData();
		
		//如果拼接的字符串为空
		if (mResumePositionId.equals("")) {
			// getSelectedData has just rebuilt mResumePositionId; an empty string means no row is
			// checked, so no request is sent.
			ToastUtil.showToast(getActivity(), R.string.findjob_shouldchoose);
		}
		//如果拼接的字符串不为空，才去发送请求
		else {
			// The dialog is dismissed in OnDeleteApply, which reloads page 0 on success.
			ProgressDialogUtil.show(getActivity(), getActivity().getResources().getString(R.string.findjob_applying));
			mEnterpriseDeliverResumeService.startDeleteApply(this,
					mUserState.getUserId(), mUserState.getToken(),mResumePositionId);
		}
		
	}
	
	/**
	 * 为选中的简历安排面试
	 */
	private void doArrangeInterview() {
		//拼接选中的数据
		getSelectedData();
		//如果拼接的字符串为空
		if (mResumePositionId.equals("")) {
			// Same empty check as in doDeleteResume; nothing is marked read and no screen opens.
			ToastUtil.showToast(getActivity(), R.string.findjob_shouldchoose);
		}else{
			//把所有选中的设置成已阅
			doChangeReadStatus(mResumePositionId);
			
			//页面跳转
			Intent intent = new Intent(getActivity(), ArrangeInterviewActivity.class);
			// The ids travel as one comma-joined string, e.g. "12,15," for two checked rows, with
			// the mmids in the same row order.
			intent.putExtra("uid", String.valueOf(mUserState.getUserId()));
			intent.putExtra("token", mUserState.getToken());
			
			intent.putExtra("applyPositionID", mResumePositionId);
			intent.putExtra("mmid",mResumeMMID );
			System.out.println("传过去了:uid:"+mUserState.getUserId()+ 
					",applyPositionID:" + mResumePositionId
					+",mmid:" + mResumeMMID);
			startActivity(intent);
		}
	}
	
	/**
	 * 设置简历已阅
	 */
	private void doChangeReadStatus(String applypositionid) {
		// Accepts one id or a comma-joined list of ids; the answer arrives in SetReadStatus.
		mEnterpriseDeliverResumeService.StartSetReadStatus(this,mUserState.getUserId(), mUserState.getToken(), applypositionid);
	}
	
	/**
	 * 拼数据，把选中的简历职位包ID和mmid由逗号链接在一起
	 */
	private void getSelectedData() {
		// Walks mCheckedStates by index and reads the same index of mAppliedResumeList, relying on
		// both lists having equal length. Each checked row adds its id and a comma, so ids 12 and
		// 15 give "12,15,", and no checked row gives an empty string.
		StringBuffer selectedPosition = new StringBuffer();
		StringBuffer selectedMMID = new StringBuffer();
		for (int i = 0; i < mCheckedStates.size(); i++) {
			if (true == mCheckedStates.get(i)) {
				selectedPosition.append(mAppliedResumeList.get(i).getApplyPositionID()+"").append(",");
				selectedMMID.append(mAppliedResumeList.get(i).getMmid()).append(",");
			}
		}
		mResumePositionId = selectedPosition.toString();
		mResumeMMID  = selectedMMID.toString();
	}
	
	/**
	 * 网络请求获取简历--返回结果
	 */
	@Override
	public void onSearchResume(Result result) {
		// Dismisses the progress dialog and handles three cases: network failure, success with
		// JSON content, and any other code. In both failure cases a pull-up's page step is undone
		// so the same page can be requested again.
		System.out.println(result);
		ProgressDialogUtil.dismiss();
		//访问出错
		if (result.getCode().equals(Constants.ResultCode.FAIL_NETWORK)) {
			ToastUtil.showToast(getActivity(), result.getMessage());
			if(isPullUp){
				isPullUp=false;
				mPageIndex--;
			}
			_lvResume.onRefreshComplete();
		}else{
			if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
				// The TypeToken subclass keeps the generic element type so the JSON list is parsed
				// into AppliedResume objects.
				Type type = new TypeToken<List<AppliedResume>>(){}.getType();			
				List<AppliedResume> list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
				//上拉加载时
				if(isPullUp){
					isPullUp=false;
					// An empty pull-up page leaves the current list and flags untouched, steps the
					// page back and returns early.
					if(result.getContent().equals("[]")){
						ToastUtil.showToast(getActivity(), "亲，没有更多的简历了");
						mPageIndex--;
						_lvResume.onRefreshComplete();
						return;
					}
				//刷新时 (包括初始当前页数是0的时候)
				}else {
					// Any reply that is not a pull-up replaces the list, so a fresh load or a
					// filter change shows only this page.
					mAppliedResumeList.clear();
				}
				//如果刷新前列表原来就没数据（初始会这种情况），而且返回的没数据的时候
				//提示没有数据
				if (mAppliedResumeList.size()==0 && list.size()== 0) {
					_resumemsg.setVisibility(View.VISIBLE);
					_lvResume.setVisibility(View.GONE);
					_btnActionbarMenu.setVisibility(View.INVISIBLE);
					_InterviewArrangingButton.setVisibility(View.INVISIBLE);
				}else{
					//列表展示
					_resumemsg.setVisibility(View.GONE);
					_lvResume.setVisibility(View.VISIBLE);
				}
				//数据请求回来，把表表的数据重新刷新一遍
				mAppliedResumeList.addAll(list);
				// Flags are rebuilt for the whole list, so after a pull-up every row, old or new,
				// starts unchecked; the length always matches mAppliedResumeList here.
				mCheckedStates = new ArrayList<Boolean>();
				//初始化数据的选中状态
				for (int i = 0; i < mAppliedResumeList.size(); i++) {
					mCheckedStates.add(false);
				}
				mResumeListAdapter.notifyDataSetChanged();
				// onRefreshComplete is called on every path through this method, so the pull
				// indicator stops in each case.
				_lvResume.onRefreshComplete();
			} else {
				ToastUtil.showToast(getActivity(), "获取简历列表出错");
				if(isPullUp){
					isPullUp=false;
					mPageIndex--;
				}
				_lvResume.onRefreshComplete();
			}
		}
	}
	
	/**
	 * 设置简历已阅--返回结果
	 */
	@Override
	public void SetReadStatus(Result result) {
		//访问出错
		if (result.getCode().equals(Constants.ResultCode.FAIL_NETWORK)) {
			// Shows the message from the failed call; success only redraws the list, whose read
			// markers come from getReadStatus of the loaded resumes.
			ToastUtil.showToast(getActivity(), result.getMessage());
		} else if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
			Log.d(TAG, "设置已阅成功");
			mResumeListAdapter.notifyDataSetChanged();
		} else {
			Log.d(TAG, "设置已阅失败");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads whenever the fragment resumes, from the first page with the current filters.
		mPageIndex = 0;
		loadResume();
	}

	//实现软键盘搜索键被单击的方法
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Reacts only to the key-down of Enter, so one press starts one search, and returns true
		// then to consume it; other keys and the empty-box case return false.
		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(null==_searchEditView.getText() || _searchEditView.getText().toString().equals("")){
				ToastUtil.showToast(getActivity(), R.string.findjob_plaseenter);
			}else{
				Log.d("FindJobFragment", "-->>我在搜索: " + _searchEditView.getText());
				// 再这里显示进度对话框
				ProgressDialogUtil.show(getActivity(), getActivity().getString(R.string.findjob_loading));
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(_searchEditView.getWindowToken(), 0);
				mPageIndex = 0;
				//获取网络数据
				mKeyWord = _searchEditView.getText().toString();
				loadResume();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 简历列表适配器
	 */
	private class ResumeListAdapter extends BaseAdapter {

		/**
		 * Row count follows mAppliedResumeList; rows read the list and the flags directly by
		 * position.
		 */
		@Override
		public int getCount() {
			
			return mAppliedResumeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses row views through the ViewHolder tag, so findViewById runs only when a row is
			// first inflated.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.enterprise_lv_resume, null, false);
				holder._ckChoise = (CheckBox) convertView.findViewById(R.id.applyCheckBox);
				holder._tvPositionName = (TextView) convertView.findViewById(R.id.tv_positionName);
				holder._tvTrueName = (TextView) convertView.findViewById(R.id.tv_realname);
				holder._tvApplyDate = (TextView) convertView.findViewById(R.id.tv_applydate);
				holder._tvBirthday = (TextView) convertView.findViewById(R.id.tv_birthday);
				holder._tvSex = (TextView) convertView.findViewById(R.id.tv_sex);
				holder._tvNativePlace = (TextView) convertView.findViewById(R.id.tv_nativePlace);
				holder._tvReadStatus = (TextView) convertView.findViewById(R.id.tv_readstatus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			AppliedResume mAppliedResume = mAppliedResumeList.get(position);
			//选中状态列表有数据时才同步复选框
			if(hasCheckedStates()) {
				if (mCheckedStates.get(position)) {
					holder._ckChoise.setChecked(true);
				} else {
					holder._ckChoise.setChecked(false);
				}
				showAnyButton();
			}
			holder._tvPositionName.setText(mAppliedResume.getPositionName());
			holder._tvTrueName.setText(mAppliedResume.getName());
			holder._tvApplyDate.setText(mAppliedResume.getApplyDate());
			holder._tvBirthday.setText(mAppliedResume.getBirthday());
			holder._tvSex.setText(SexUtil.changeSexToString(mAppliedResume.getSex()));
			holder._tvNativePlace.setText(mAppliedResume.getNativePlace());
			// The marker shows when the status is 2, the same test as in onItemClick; INVISIBLE
			// keeps its space so the row layout does not shift.
			holder._tvReadStatus.setVisibility((2 == mAppliedResume.getReadStatus()) ? View.VISIBLE : View.INVISIBLE);
			// A fresh listener replaces the old one on each bind, so the captured position is the
			// row now shown; it flips that row's flag, updates the action buttons and sets the
			// select-all text from isAllChecked.
			holder._ckChoise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCheckedStates.get(position)) {
						mCheckedStates.set(position, false);
					} else {
						mCheckedStates.set(position, true);
					}
					showAnyButton();
							if(isAllChecked()){
								isClicked = true;
								_tvChoseAll.setText("取消");
							}else{
								isClicked = false;
								_tvChoseAll.setText("全选");
							}
				}
			});
			return convertView;
		}

		/**
		 * Holds one row's widgets so a reused row skips the lookups.
		 */
		private class ViewHolder {
			private CheckBox _ckChoise;
			private TextView _tvPositionName;
			private TextView _tvTrueName;
			private TextView _tvApplyDate;
			private TextView _tvBirthday;
			private TextView _tvSex;
			private TextView _tvNativePlace;
			private TextView _tvReadStatus;
		}
	}

	@Override
	public void OnDeleteApply(Result result) {
		// Dismisses the dialog started in doDeleteResume. On success the select-all toggle is
		// reset and page 0 reloads, which rebuilds the list and all flags.
		ProgressDialogUtil.dismiss();
		if(result.getCode().equals(Constants.ResultCode.FAIL_NETWORK)){
			ToastUtil.showToast(getActivity(), result.getMessage());
		}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){
			ToastUtil.showToast(getActivity(), "删除成功");
			//删除后刷新，去掉选中状态,把全选状态变成可点
			if(isClicked){
				isClicked=false;
				_tvChoseAll.setText("全选");
			}
			mPageIndex = 0;
			loadResume();
		}else {
			ToastUtil.showToast(getActivity(), "删除失败");
		}
	}
	/**
	 * 选中状态列表有数据时返回true
	 */
	private boolean hasCheckedStates(){
		// getView uses this to skip checkbox syncing while there are no flags to read.
		if((mCheckedStates.size()==0) || (mCheckedStates==null) ){
			return false;
		}else {
			System.out.println(mCheckedStates);
			return true;
		}
	}
}
