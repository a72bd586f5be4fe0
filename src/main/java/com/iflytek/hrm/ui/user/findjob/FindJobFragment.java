/*
 * Builds the job-search home screen: a custom action bar with a city button and a keyword search
 * box, plus a pull-to-refresh page of shortcut buttons, benefit buttons and a recommended-company
 * list. FindJobService fetches each data set and calls back into the matching listener method
 * here, which rebuilds that part of the page. Any search, whether typed or from a tapped shortcut
 * or benefit button, opens FindJobListActivity with the current city and a keyword. The city comes
 * from the "user" preferences, can be replaced by a reverse geocode of the stored last
 * coordinates, and is changed by the result of the city picker.
 */
package com.iflytek.hrm.ui.user.findjob;

import static com.iflytek.hrm.SplashActivity.SCREEN_WIDTH;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.iflytek.hrm.biz.FindJobService;
import com.iflytek.hrm.biz.FindJobService.OnGetBenefitMapListener;
import com.iflytek.hrm.biz.FindJobService.OnGetKeyWordListListener;
import com.iflytek.hrm.biz.FindJobService.OnGetRecommendCoListener;
import com.iflytek.hrm.biz.FindJobService.OnGetShortcutMapListener;
import com.iflytek.hrm.entity.RecommendCo;
import com.iflytek.hrm.ui.user.aroundEnterprise.EnterpriseDetailsActivity;
import com.iflytek.hrm.ui.user.findjob.locationlist.FindJobLocationListActivity;
import com.iflytek.hrm.utils.IntentUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the callback target for all four FindJobService listener interfaces, so each fetch
 * result lands in one of the on/get methods below.
 */
public class FindJobFragment extends Fragment 
			implements OnGetShortcutMapListener, OnGetKeyWordListListener,
		OnGetRecommendCoListener, OnGetBenefitMapListener{
	
	private ImageView Check_Images;
	
	/**
	 * Shared by every search intent; it is overwritten by the stored preference, the
	 * reverse-geocode result and the city picker result.
	 */
	private String mCityName = "北京市";

	private FindJobService mFindJobService;
	
	//搜索关键字列表
	private List<String> mKeyWordList;
	private ArrayAdapter<String> mKeyWordAdapter;
	
	/**
	 * Created when the fragment is built, so its posted runnables run on that thread's looper,
	 * which is normally the main thread for a fragment.
	 */
	private Handler  mHandler = new Handler();
	
	/*
	 * 推荐企业视图
	 */
	private RecommendCoAdapter mRecommendAdapter;
	private List<RecommendCo> mRecommendList;
	/**
	 * Cache of company image bytes keyed by the image address; the adapter decodes from it instead
	 * of fetching when an entry exists.
	 */
	private Map<String, byte[]> mRecommendImageMap; 
	
	/*
	 * 快捷搜索按钮
	 */
	private Map<String, String> mShortcutMap;//Key值与对应图标的网址
	private Map<String, View> mShortcutButtonMap;//快捷搜索按钮
	//福利按钮
	private Map<String, String> mBenefitMap;
	/**
	 * Inflated button views keyed by benefit name, used to find each button's icon after
	 * loadBenefitButton builds them.
	 */
	private Map<String, View> mBenefitButtonMap;
		
	private GridLayout _shortcutGridLayout, _benefitGridLayout;
	private View rootView;
	private AutoCompleteTextView _searchEditView;
	private PullToRefreshScrollView _positionScrollview;
	private ProgressBar _loadingBar;
	private ListView _recommendListView;
	
	private Button _localButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs on every call, not just the first, because it inflates a fresh action-bar view and
		// so replaces _localButton and _searchEditView each time.
		setActionBarLayout(R.layout.findjob_actionbar);
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getActivity().getActionBar().removeAllTabs();
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		// The page view is built once and kept, so returning to this fragment reuses the loaded
		// data instead of fetching it again.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.findjob_fragment,container, false);
			
			mKeyWordList = new ArrayList<String>();
			mRecommendList = new ArrayList<RecommendCo>();

			mFindJobService = new FindJobService();
			//加载热门搜索关键字
			mFindJobService.startGetKeyWord(this);
			mRecommendList = new ArrayList <RecommendCo>();
			// Both this and mRecommendList must exist before any callback arrives, since the
			// adapter reads them.
			mRecommendImageMap = new HashMap<String, byte[]>();
			
			//确定定位城市
			SharedPreferences settings = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);  
			// Falls back to the built-in default city when no city has been stored yet.
			if(settings!=null){
				mCityName = settings.getString("cityName", "北京市");
			}

			//反编码显示定位城市
			ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
			SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
			// Coordinates are stored as strings and default to "0.0" when absent, so a missing
			// location still parses and becomes the point (0, 0).
			double longitude = Double.parseDouble(preferences.getString("lastLongitude", "0.0"));
			double latitude = Double.parseDouble(preferences.getString("lastLatitude", "0.0"));
			LatLng locPoint = new LatLng(latitude, longitude);
			GeoCoder getCityCoder = GeoCoder.newInstance();
			getCityCoder.reverseGeoCode(mReverseGeoCodeOption.location(locPoint));
			getCityCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				
				@Override
				public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
					// Only a result with address detail updates the city; otherwise the stored or
					// default city stays in use.
					if(result.getAddressDetail()!=null){
						Handler handler = new Handler();
						handler.post(new Runnable() {

							@Override
							public void run() {
								//截取字符串
								String tempName = result.getAddressDetail().city;
								mCityName = tempName;
								// Names longer than three characters are cut to three plus "...",
								// so a five-character name shows as its first three characters
								// followed by "...", then the suffix.
								if (tempName.length() > 3) {
									tempName = tempName.substring(0, 3);
									tempName = tempName + "...";
								}
								_localButton.setText(tempName + " \u25BC");
								
							}
						});
					}
				}
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {}
			});
			
			_positionScrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.position_scrollview);
			_shortcutGridLayout = (GridLayout) rootView.findViewById(R.id.shortcutGridLayout);
			_benefitGridLayout = (GridLayout) rootView.findViewById(R.id.benefitGridLayout);
			_loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingBar);

			
			// Attaches the pull-to-refresh listener once, together with the view it belongs to.
			setDropDownEvent(inflater, container);

			//加载职位数据
			loadRecommendCo(rootView);
			// Fetches shortcuts and recommendations up to three times: the runnable reposts itself
			// every 1500 ms and cancels the new post once refurbishCount reaches 2, so it runs at
			// 0, 1500 and 3000 ms and leaves the count at 3.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mFindJobService.startShortcutMap(FindJobFragment.this);
					mFindJobService.startGetRecommendCo(FindJobFragment.this);
					mHandler.postDelayed(this, 1500);
					if(refurbishCount>=2){
						mHandler.removeCallbacks(this);
					}
					refurbishCount++;
				}
			});
			
		}
		
		// Listeners go on the action-bar views just recreated above, so this must run on every
		// call.
		setEvent();
		// A view can have only one parent, so the cached root is detached from its old container
		// before it is returned for reuse.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	
		return rootView;
	}
	/**
	 * Counts the runs of the startup fetch loop in onCreateView; it is never reset, so the loop
	 * runs only for the first build of the view.
	 */
	private int refurbishCount = 0;

	@Override
	public void onStart() {
		// Clears any keyword left over from a previous search each time the fragment becomes
		// visible again.
		_searchEditView.setText("");
		super.onStart();
	}
	/*
	 * 加载推荐企业
	 */
	private void loadRecommendCo(View view){
		_recommendListView = (ListView) view.findViewById(R.id.recommendListView);
		// The adapter is given mRecommendList itself, so later updates must change that list in
		// place rather than assign a new one.
		mRecommendAdapter = new RecommendCoAdapter(getActivity(), 
				 R.layout.findjob_recommendco_item, mRecommendList);
		_recommendListView.setAdapter(mRecommendAdapter);
		
	}
	
	
	/*
	 * acitionbar中城市按钮
	 */
	@Override
	public void onResume() {

		// Shortens the city with the same three-character rule as the geocode callback, so a city
		// picked in onActivityResult shows when the fragment resumes.
		String tempName = mCityName;
		if (tempName.length() > 3) {
			tempName = tempName.substring(0, 3);
			tempName = tempName + "...";
		}
		_localButton.setText(tempName + " \u25BC");
		_localButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),FindJobLocationListActivity.class);
				// Request code 6666 must match the check in onActivityResult, and the picker must
				// also return 6666 as its result code for the city to be applied.
				getActivity().startActivityForResult(intent, 6666);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		super.onResume();
	}
	

	/**
	 * 下拉刷新功能
	 */
	private void setDropDownEvent(final LayoutInflater inflater,final ViewGroup container){
	
		//下拉功能
		_positionScrollview.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			// Pulling the page re-requests shortcuts and recommendations but not benefits or
			// keywords.
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//加载职位数据
				mFindJobService.startShortcutMap(FindJobFragment.this);
				mFindJobService.startGetRecommendCo(FindJobFragment.this);
				// Ends the pull indicator at once; onGetShortcutMap ends it again when its data
				// arrives.
				_positionScrollview.onRefreshComplete();
			}
		});
	}
	
	/*
	 * 忽略键盘，点击其他事件
	 */
	private void setEvent(){
		//引入软键盘管理  
		_positionScrollview.getRefreshableView().setOnTouchListener(new OnTouchListener(){
			// Hides the soft keyboard whenever the page is touched.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(_searchEditView.getWindowToken(),0);
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
				return false;
			}
		});
		/*
		 * 回车键事件
		 */
		_searchEditView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checks ACTION_DOWN only, so one Enter press launches one search instead of two
				// for down and up.
				if(KeyEvent.KEYCODE_ENTER == keyCode
					&& event.getAction() == KeyEvent.ACTION_DOWN){

					// An empty box shows a prompt toast and returns false; a non-empty keyword is
					// sent with the current city and the key is consumed.
					if(_searchEditView.getText()!=null && !_searchEditView.getText().toString().equals("")){
						Log.d("FindJobFragment", "-->>我在搜索: " + _searchEditView.getText());

						Intent intent = new Intent(getActivity(), FindJobListActivity.class);  
						//cityName定位城市
						intent.putExtra("cityName", mCityName);
						intent.putExtra("keyWord", _searchEditView.getText().toString());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						return true;
						
					}else{
						ToastUtil.showToast(getActivity(), R.string.findjob_plaseenter);
					
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public void getBenefitMap(Map<String, String> benefitMap) {
		
		// A null map means the fetch failed: the grid keeps its old buttons and only a toast is
		// shown.
		if(benefitMap!=null){
			_benefitGridLayout.removeAllViews();
			mBenefitMap = benefitMap;
			//加载福利按钮
			loadBenefitButton();
			//设置按钮图标
			Iterator<Entry<String, View>> iter = mBenefitButtonMap.entrySet().iterator();
			while(iter.hasNext()){
				Entry<String, View> entry = iter.next();
				ImageView imageView = (ImageView) entry.getValue().findViewById(R.id.benefitImageView);
				// Icons are sized from screen width: at 1080 px wide each icon is (int)(324.0) =
				// 324 px by (int)(216.0) = 216 px.
				imageView.getLayoutParams().width = (int)(SCREEN_WIDTH*0.3);
				imageView.getLayoutParams().height = (int)(SCREEN_WIDTH*0.2);
				mFindJobService.getImageFromWeb(mBenefitMap.get(entry.getKey()), imageView,  getActivity());
			}
			//加载完成，不显示
			_loadingBar.setVisibility(View.INVISIBLE);
			
		}else{
			ToastUtil.showToast(getActivity(), R.string.findjob_error);
		}
	}
	/*
	 * 加载快捷搜索按钮
	 * @see com.iflytek.hrm.biz.FindJobService.OnGetShortcutMapListener#onGetShortcutMap(java.util.Map)
	 */
	@Override
	public void onGetShortcutMap(Map<String, String> shortcutMap) {
		
		// Clears the grid first, because loadShortcut adds one new view per entry and would
		// otherwise stack duplicates on every refresh.
		if(shortcutMap!=null){
			_shortcutGridLayout.removeAllViews();
			mShortcutMap = shortcutMap;
			//加载按钮
			loadShortcut();
			//设置按钮图标
			Iterator<Entry<String, View>> iter = mShortcutButtonMap.entrySet().iterator();
			while(iter.hasNext()){
				Entry<String, View> entry = iter.next();
				ImageView imageView = (ImageView) entry.getValue().findViewById(R.id.shortcutImageView);
				// Square icons at a fifth of the screen width, for example 216 by 216 px on a 1080
				// px screen.
				imageView.getLayoutParams().width = (int)(SCREEN_WIDTH*0.2);
				imageView.getLayoutParams().height = (int)(SCREEN_WIDTH*0.2);
				mFindJobService.getImageFromWeb(mShortcutMap.get(entry.getKey()), imageView,  getActivity());
			}
			//加载完成，不显示
			_loadingBar.setVisibility(View.INVISIBLE);
			// Ends the pull-to-refresh indicator once shortcut data is in.
			_positionScrollview.onRefreshComplete();
			
		}else{
			ToastUtil.showToast(getActivity(), R.string.findjob_error);
		}
	}
	
	
	/*
	 * 获取R.layout.findjob_shortcut_button的多个button
	 */
	private void loadShortcut(){
		// A new map each call, so stale views from the last load are dropped; the caller has
		// already removed them from the grid.
		mShortcutButtonMap = new HashMap<String, View>();
		
		Iterator<Entry<String, String>> iter = mShortcutMap.entrySet().iterator();
		while(iter.hasNext()){
			Entry<String, String> entry = iter.next();
			//设置按钮布局
			ViewGroup  view = (ViewGroup) getActivity().getLayoutInflater()
					.inflate(R.layout.findjob_shortcut_button, null);
			//添加进Map容器
			mShortcutButtonMap.put(entry.getKey().toString() , view);
			//设置按钮name
			TextView textView = (TextView) view.findViewById(R.id.shortcutTextView);
			textView.setText(entry.getKey().toString());
			//设置点击事件
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.shortcutLayout);
			setShortcutViewEvent(relativeLayout, entry.getKey().toString());
			//得到屏幕宽度赋值给按钮卷，高（且宽高相等）
			relativeLayout.getLayoutParams().width = (int) (SCREEN_WIDTH*0.3333);
			relativeLayout.getLayoutParams().height = (int) (SCREEN_WIDTH*0.3333);

			_shortcutGridLayout.addView(view);		
			}
	}
	/*
	 * 获取R.layout.findjob_benefit_button的多个button
	 */
	private void loadBenefitButton(){
		// Buttons are added in the map's iteration order, which a HashMap does not guarantee.
		mBenefitButtonMap = new HashMap<String, View>();
		Iterator<Entry<String, String>> iter = mBenefitMap.entrySet().iterator();
		// Tracks the column position, cycling 0, 1, 2, 0, 1, 2, so the icon is aligned left, left
		// at its layout default, then right.
		int count = 0;
		while(iter.hasNext()){
			Entry<String, String> entey = iter.next();
			
			//设置按钮布局
			ViewGroup  view = (ViewGroup) getActivity().getLayoutInflater()
					.inflate(R.layout.findjob_benefit_button, null);

			//添加进Map容器
			mBenefitButtonMap.put(entey.getKey().toString() , view);
			
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.benefitLayout);
			// Cells are a third of the width and 0.1804 of it high, so 359 by 194 px on a 1080 px
			// wide screen.
			relativeLayout.getLayoutParams().width = (int)(SCREEN_WIDTH*0.3333);
			relativeLayout.getLayoutParams().height = (int)(SCREEN_WIDTH*0.1804);
			// Unlike shortcuts, the whole benefit view gets the click listener, and its key is
			// used as the search keyword.
			setShortcutViewEvent(view, entey.getKey().toString());
			
			ImageView benefitImageView = (ImageView) view.findViewById(R.id.benefitImageView);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			//修改图标位置
			if(count==0){
				// First column: the icon is pushed to the left edge with a 10 px left margin.
				layoutParams.setMargins(10, 0, 0, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				benefitImageView.setLayoutParams(layoutParams);
			}else if(count==1){	
			}else{
				layoutParams.setMargins(0, 0, 10, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				benefitImageView.setLayoutParams(layoutParams);
			}
			// Resetting after 2 keeps three positions per row.
			if(count==2){
				count = 0;
			}else{
				count++;
			}
			
			_benefitGridLayout.addView(view);
		}

	}
	/*
	 * 对于整个按钮进行点击控制
	 */
	private void setShortcutViewEvent(View view ,final String keyWord){
		// Shared by shortcut and benefit buttons; clears the search box so a stale typed keyword
		// is not left behind.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("FindJobFragment", "-->>我在搜索: " + keyWord);
				_searchEditView.setText("");
				Intent intent = new Intent(getActivity(), FindJobListActivity.class); 
				//cityName定位城市
				intent.putExtra("cityName", mCityName);
				intent.putExtra("keyWord", keyWord);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
	}
	@Override
	public void onGetRecommendCo(final List<RecommendCo> recommendList) {
		
		// A null list means the fetch failed; the list keeps its previous rows and only a toast is
		// shown.
		if(recommendList==null){
			ToastUtil.showToast(getActivity(), R.string.findjob_error);
		}else{
			// Replaces contents in place because the adapter holds this same list object.
			mRecommendList.clear();
			mRecommendList.addAll(recommendList);
			mRecommendAdapter.notifyDataSetChanged();
			// Must run after notifyDataSetChanged so the height is measured from the new rows.
			setListViewHeightBasedOnChildren(_recommendListView);
			
			//加载完成，不显示
			_loadingBar.setVisibility(View.INVISIBLE);
			//显示推荐企业
			rootView.findViewById(R.id.recommendco_layout).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onGetKeyWord(final List<String> keyWordList) {
		
		// Keyword suggestions are replaced, not merged, on each result.
		mKeyWordList.clear();
		
		Iterator<String> iter = keyWordList.iterator();
		while(iter.hasNext()){
			String keyWord = iter.next();
			mKeyWordList.add(keyWord);
		}
		
		// A fresh adapter is built on each result and attached to the search box to drive its
		// suggestion dropdown.
		mKeyWordAdapter = new ArrayAdapter<String>(getActivity(),R.layout.findjob_keyword_list, mKeyWordList);
		mKeyWordAdapter.notifyDataSetChanged();
		_searchEditView.setAdapter(mKeyWordAdapter);
		
		//设置输入框内光标至文字末尾
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted, so it runs after this method finishes, including the setText below, and
				// the cursor ends up after the re-set text.
				_searchEditView.setSelection(_searchEditView.length());

			}
		});
		//重设输入框文字
		_searchEditView.setText(_searchEditView.getText());
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city picker's result is handled; both codes must be 6666, and the new city is
		// saved so it survives restarts.
		if(requestCode==6666 && resultCode==6666){
			String tempName = data.getStringExtra("cityName");
			Log.d("Log", "-->> " + tempName);
			//存储用户定位的城市
			SharedPreferences settings = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);  
			// commit writes synchronously, so the new city is stored before mCityName changes.
			SharedPreferences.Editor editor = settings.edit();  
			editor.putString("cityName",tempName); 
			editor.commit();// 提交修改  
			mCityName = tempName;
		}
	}
	
	/**
	 * Fixes the list's height to the sum of its rows, so every row is laid out at full height.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {  
	    RecommendCoAdapter listAdapter = (RecommendCoAdapter)listView.getAdapter();
	    if (listAdapter == null) {  
	        return;  
	    }   
	    int totalHeight = 0;  
	    // Each row is built fresh through the adapter and measured unconstrained; with three rows
	    // of 200 px and a 2 px divider the height is 600 + 2 * 2 = 604 px.
	    for (int i = 0; i < listAdapter.getCount(); i++) {  
	        View listItem = listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();  
	    }   
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight
	    		+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);  
	}
	/**
	 * Keeps the resource id and context so getView can inflate rows itself instead of using the
	 * default text-row layout.
	 */
	private class RecommendCoAdapter extends ArrayAdapter<RecommendCo>{

		private int resource;
		private Context context;
		
		public RecommendCoAdapter(Context context, int resource,
				List<RecommendCo> objects) {
			super(context, resource, objects);
			this.resource = resource;
			this.context = context;
		}
		
		/**
		 * Caches the row's image view in the row's tag, so recycled rows skip the lookup.
		 */
		private class ViewHolder {
			public ImageView imageView;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final RecommendCo recommendCo = getItem(position);

			ViewHolder viewHolder = null;
			// A null convertView means a new row is inflated; otherwise a recycled row and its
			// holder are reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((Activity) context).getLayoutInflater().inflate(resource, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.recommendco_image);
				convertView.setTag(viewHolder);
			}else{ 
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//进入企业详情
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the company detail screen, passing the company id as the "enID"
					// parameter.
					BasicNameValuePair enterpriseIDPair = new BasicNameValuePair("enID", recommendCo.getCompanyID()+"");
					IntentUtil.start_activity(getActivity(), 
							EnterpriseDetailsActivity.class,enterpriseIDPair);
				}
			});
			

			((TextView)convertView.findViewById(R.id.recruitsum_text)).setText("招聘：" + recommendCo.getRecruitSum() + " 人");
			((TextView)convertView.findViewById(R.id.recommendco_name_text)).setText(recommendCo.getCompanyName());
			((TextView)convertView.findViewById(R.id.location_text)).setText(recommendCo.getLocation());

			// Both branches set visibility because a recycled row may still carry the previous
			// company's setting.
			if(!recommendCo.isReward()){
				convertView.findViewById(R.id.award_text).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.award_text).setVisibility(View.VISIBLE);;
			}
		
			// A cached entry is decoded from bytes; a missing entry falls through to a web fetch
			// into the same image view.
			if(mRecommendImageMap.get(recommendCo.getCompanyImage())!=null){
				
				//此企业的图片已缓存，直接显示
				for(int i = 0; i < mRecommendList.size(); ++i) {
					// The bitmap is set only when a list entry with the same image has an
					// on-screen child at that index.
					if (mRecommendList.get(i).getCompanyImage().equals(recommendCo.getCompanyImage())) {
						if(_recommendListView.getChildAt(i) != null){
							viewHolder.imageView.setImageBitmap(BitmapFactory.decodeByteArray(
									mRecommendImageMap.get(recommendCo.getCompanyImage()), 
									0, mRecommendImageMap.get(recommendCo.getCompanyImage()).length));
							
						}
					}
				}
				
			}
			else{
				//从网络获取
				viewHolder.imageView = mFindJobService.getImageFromWeb(recommendCo.getCompanyImage(), 
						viewHolder.imageView, getContext());
			}
			// 给ImageView添加缓存
			if (viewHolder.imageView != null) {
				// When the image view has no drawing cache yet, the image is requested from the
				// web again.
				viewHolder.imageView.setDrawingCacheEnabled(true);
				if (viewHolder.imageView.getDrawingCache() == null) {
					// 从网络获取
					viewHolder.imageView = mFindJobService.getImageFromWeb(
							recommendCo.getCompanyImage(),viewHolder.imageView, getContext());
				} 
			}

			return convertView;
		}
	}
	
	/**
	 * Installs the custom action-bar layout and stores its city button, search box and image view
	 * in fields used by the rest of the fragment.
	 */
	private void setActionBarLayout(int layoutId) {
		ActionBar actionBar = getActivity().getActionBar();
		// With no action bar nothing is inflated, and the view fields keep their earlier values.
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View acitonbarView = inflator.inflate(layoutId, null);
			_localButton = (Button) acitonbarView.findViewById(R.id.localButton);
			_searchEditView = (AutoCompleteTextView) acitonbarView.findViewById(R.id.searchEditView);
			Check_Images = (ImageView)acitonbarView.findViewById(R.id.Check_Images);
		
			// MATCH_PARENT makes the custom view fill the whole action bar.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(acitonbarView, lp);  
		}
	}
}
