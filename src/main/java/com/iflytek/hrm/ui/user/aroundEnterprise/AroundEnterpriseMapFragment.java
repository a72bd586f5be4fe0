/*
 * Shows a Baidu map of enterprises around the user and lets them open one enterprise's details.
 * onCreate configures a LocationClient, and only once the map has loaded does MapLoadListener
 * center on the last saved point, request a fix and register the marker and status listeners. Each
 * fix, and each pan or zoom the distance table allows, posts GetDataFromNet with the map center.
 * The service answers through getAroundEnterprise, which messages the main-thread handler to
 * redraw numbered markers. isRefreshFlag and isLocationToChange are shared by these listeners and
 * decide whether the next status change triggers a fetch.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.iflytek.hrm.biz.AroundEnterpriseService;
import com.iflytek.hrm.entity.Enterprise;
import com.iflytek.hrm.ui.base.BaseFragment;
import com.iflytek.hrm.utils.IntentUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AroundEnterpriseMapFragment extends BaseFragment implements
		AroundEnterpriseService.OnGetAroundEnterpriseListener {
	/**
	 * Message code sent by getAroundEnterprise and matched in the handler to redraw the markers.
	 */
	protected static final int GET_ENTERPRISE_LIST_SUCCESS = 0;

	private final static String TAG = "AroundEnterpriseMapFragment";
	
	private MapView _mapView;
	private BaiduMap _baiduMap;
	private ImageButton _btn_Location;
	/**
	 * Marker currently shown in focus and in the info panel; showPop swaps its icon back to normal
	 * and goToEnterpriseDetails reads its enterprise id.
	 */
	private Marker mPreviousMarker;
	private ProgressBar _pb_loadEnterPrise;
	
	private RelativeLayout _layout_enterpriseInfos;
	private TextView _tv_enterpriseName;
	private TextView _tv_enterprisePeopleNum;
	private TextView _tv_enterpriseAddress;
	private TextView _tv_recommand;
	private TextView _tv_award;
	
	private MyViewClickListener mClickListener;

	
	private LocationClient mLocationClient;
	/**
	 * Map center saved at the end of the last status change; the next change measures its distance
	 * from this point to decide whether to fetch again.
	 */
	private LatLng mLastPoint;
	private BDLocationListener mLocationListener = new MyLocationListener();
	/**
	 * Read and then reset to true by setMarksOnMap, so a false value skips exactly one fetch.
	 */
	private boolean isRefreshFlag = true;
	
	/**
	 * Icons for the first ten markers in list order; a marker's 1-based index n uses entry n-1.
	 */
	int[] locIcons = { R.drawable.icon_marka, R.drawable.icon_markb,
			R.drawable.icon_markc, R.drawable.icon_markd, R.drawable.icon_marke,
			R.drawable.icon_markf, R.drawable.icon_markg, R.drawable.icon_markh,
			R.drawable.icon_marki, R.drawable.icon_markj };
	
	/**
	 * Focused variants in the same order as locIcons, so the same index picks the matching pair.
	 */
	int[] locIconsFocus = { R.drawable.icon_marka_focus, R.drawable.icon_markb_focus,
			R.drawable.icon_markc_focus, R.drawable.icon_markd_focus, R.drawable.icon_marke_focus,
			R.drawable.icon_markf_focus, R.drawable.icon_markg_focus, R.drawable.icon_markh_focus,
			R.drawable.icon_marki_focus, R.drawable.icon_markj_focus };

	private List<Enterprise> mEnterpriseList;
	private SharedPreferences preference;
	
	/**
	 * Coordinates of the last requested area, stored by setMarksOnMap and read later when
	 * GetDataFromNet runs.
	 */
	private double currentLon;
	private double currentLat;
	/**
	 * Counts GetDataFromNet runs; it is not reset here, so once it exceeds 5 each later post runs
	 * only once.
	 */
	private int count = 0;
	/**
	 * Set by setMyLocation so the status change caused by re-centering on the user does not start
	 * its own fetch.
	 */
	private boolean isLocationToChange = false;
	
	/**
	 * One shared instance, so handler.removeCallbacks can cancel its pending repeats.
	 */
	GetDataFromNet getDataService = new GetDataFromNet();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext()); // 声明LocationClient类
		
		// The client is configured here but only started in onStart and given its listener in
		// initLoc.
		locationConfig();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aroundenterprise_map_fragment,
				container, false);
		mClickListener = new MyViewClickListener();
		// 初始化控件
		initWidget(view);
		
		// Must follow initWidget, which assigns _mapView and _baiduMap.
		setMapConfig();
		// 注册监听， 在MAP 加载完成后加细节
		_baiduMap.setOnMapLoadedCallback(new MapLoadListener());
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart can run many times per instance, so the client is started only when it is not
		// already running.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	private void locationConfig() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS，如果关闭，只有WIFI可用
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll gives coordinates in the system the Baidu map draws in, so fixes can be placed
		// directly without conversion.
		option.setCoorType("bd09ll"); // 默认：gcj02
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);// 将LocationClientOption对象配置到 LocationClient对象中
	}
	
	private void initLoc() {
		// The saved values are strings written by setMapLocation; the literal defaults are used
		// only when nothing has been saved yet.
		double latitude = Double.parseDouble(preference.getString("lastLatitude", "31.304025"));
		double longitude = Double.parseDouble(preference.getString("lastLongitude", "120.593759"));
		LatLng cenpt = new LatLng(latitude, longitude);//定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();  
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化  
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);  
        
		// Registered here, after map load, so a fix is never applied before _baiduMap is ready.
		mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
		_baiduMap.setMapStatus(mMapStatusUpdate);//改变地图状态  
		setMyLocation();
	}

	private void initWidget(View view) {
		_mapView = (MapView) view.findViewById(R.id.bmapView);
		
		_btn_Location = (ImageButton) view.findViewById(R.id.btn_location);
		
		_tv_enterpriseName = (TextView) view.findViewById(R.id.tv_enterpriseName);
		_tv_enterprisePeopleNum = (TextView) view.findViewById(R.id.tv_enterprisePeopleNum);
		_tv_enterpriseAddress = (TextView) view.findViewById(R.id.tv_enterpriseAddress);
		_tv_award = (TextView) view.findViewById(R.id.tv_award);
		_tv_recommand = (TextView) view.findViewById(R.id.tv_recommand);
		_layout_enterpriseInfos = (RelativeLayout) view.findViewById(R.id.layout_enterpriseInfos);
		
		_pb_loadEnterPrise = (ProgressBar) view.findViewById(R.id.pb_loadEnterprise);
		
		_baiduMap = _mapView.getMap();// 初始化BaiduMap
	}

	private void setMapConfig() {
		// Relies on the MapView's own child order, so index 1 must still be the child meant to be
		// removed.
		_mapView.removeViewAt(1);// 移除地图自带的第二个子控件
		
		_mapView.showScaleControl(true);
		_mapView.showZoomControls(false);
	}

	/**
	 * Same result as the public overload, but uses the status passed to the listener instead of
	 * querying the map.
	 */
	private LatLng getMapCenterPoint(MapStatus status) {
		LatLng centerPoint = status.target; // 获得地图中点坐标
		return centerPoint;
	}
	
	public LatLng getMapCenterPoint() {
		//获地图状态  
		MapStatus mapStatus = _baiduMap.getMapStatus();
		LatLng centerPoint = mapStatus.target;
		return centerPoint;
	}
	
	private void setMapLocation(BDLocation location) {
		if(_baiduMap != null) {
			System.out.println("看看这是不是null:_baiduMap = "+_baiduMap);
			_baiduMap.setMyLocationEnabled(true);
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100)
			.latitude(location.getLatitude())
			.longitude(location.getLongitude())
			.build();

			// 设置定位数据
			_baiduMap.setMyLocationData(locData);
			// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
			// 设置定位图层配置信息
			_baiduMap.setMyLocationConfigeration(config);

			// Camera follows the fix, and the saved copy becomes the starting point in initLoc
			// next time.
			LatLng mLocPoint = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLocPoint);
			_baiduMap.animateMapStatus(u);
			
			SharedPreferences.Editor edit = preference.edit();
			edit.putString("lastLatitude", location.getLatitude()+"");
			edit.putString("lastLongitude", location.getLongitude()+"");
			// commit writes synchronously, so the point is stored before the method returns.
			edit.commit();
		}
	}

	/**
	 * Marker indexes are 1-based; index 3 gets locIcons[2], and index 11 or higher falls back to
	 * the generic icon_gcoding pair.
	 */
	private void showPop(Marker marker) {
		int markerNormalBitmap = R.drawable.icon_gcoding;
		int markerFoucsBitmap = R.drawable.icon_gcoding_focus;
		
		if(mPreviousMarker.getExtraInfo().getInt("index") <= 10) {
			markerNormalBitmap = locIcons[mPreviousMarker.getExtraInfo().getInt("index")-1];
		}
		
		if(marker.getExtraInfo().getInt("index") <= 10) {
			markerFoucsBitmap = locIconsFocus[marker.getExtraInfo().getInt("index")-1];
		}
		
		BitmapDescriptor bitmapNormal = BitmapDescriptorFactory.fromResource(markerNormalBitmap);
		BitmapDescriptor bitmapFocus = BitmapDescriptorFactory.fromResource(markerFoucsBitmap);
		
		// On the first call from initEnterpriseMarkers, marker and mPreviousMarker are the same
		// object, so the focus icon set next is the one that stays.
		mPreviousMarker.setIcon(bitmapNormal);
		marker.setIcon(bitmapFocus);
		mPreviousMarker = marker;
		
		Bundle bundle = marker.getExtraInfo();

		int index = bundle.getInt("index");
		String name = bundle.getString("name");
		int pepleNum = bundle.getInt("peopleNum");
		String address = bundle.getString("address");
		boolean isRecommand = bundle.getBoolean("isRecommand");
		boolean isAward= bundle.getBoolean("isAward");

		_layout_enterpriseInfos.setVisibility(View.VISIBLE);
		_tv_enterpriseName.setText(index + "、" + name);
		_tv_enterprisePeopleNum.setText(pepleNum+"");
		_tv_enterpriseAddress.setText(address);
		_tv_recommand.setVisibility(isRecommand?View.VISIBLE:View.GONE);
		_tv_award.setVisibility(isAward?View.VISIBLE:View.GONE);

		// The fragment may be detached when this runs, and then the fade-in is skipped.
		if(getActivity() != null) {
			Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_in);
			_layout_enterpriseInfos.startAnimation(animation);
		}
	}
	
	
	
	
	private void setMyLocation() {
		// Also sets zoom 15; the status change this causes finishes with isLocationToChange true,
		// and the fetch is left to the location listener.
		isLocationToChange = true;
		mLocationClient.requestLocation();
		_baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
	}

	public List<Enterprise> getAroundEnterpriseList() {
		return mEnterpriseList;
	}

	/**
	 * Adds one marker per enterprise with its details in the marker's Bundle, which showPop and
	 * goToEnterpriseDetails read back later.
	 */
	private void initEnterpriseMarkers(List<Enterprise> enterpriseList) {
		int enIndex = 0;
		for (Enterprise en : enterpriseList) {
			LatLng point = new LatLng(en.getLatitude(), en.getLongitude());
			int bitmapRes;
			
			if(enIndex < 10) 
				bitmapRes = locIcons[enIndex];
			else
				bitmapRes = R.drawable.icon_gcoding;
			
			// Incremented before the Bundle is filled, so the stored index is 1-based: the first
			// enterprise is 1 and uses locIcons[0].
			enIndex ++;
			
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(bitmapRes);
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
			
			Marker marker = (Marker) _baiduMap.addOverlay(option);

			Bundle bundle = new Bundle();
			bundle.putInt("index", enIndex);
			bundle.putInt("enID", en.getCompanyid());
			bundle.putString("name", en.getCompanyname());
			bundle.putInt("peopleNum", en.getRecruitcount());
			bundle.putString("address", en.getAddress());
			bundle.putBoolean("isRecommand", en.isIsrecommand());
			bundle.putBoolean("isAward", en.isIsaward());

			marker.setExtraInfo(bundle);
			
			// The first marker is focused and shown in the info panel as soon as it is added.
			if(enIndex == 1) {
				mPreviousMarker = marker;
				showPop(mPreviousMarker);
			}
		}
	}

	/**
	 * Fetches only when no listener cleared isRefreshFlag, then re-arms the flag so the next call
	 * fetches by default.
	 */
	private void setMarksOnMap(double curLon,double curLat) {
		if(isRefreshFlag) {
			_pb_loadEnterPrise.setVisibility(View.VISIBLE);
			
			currentLon = curLon;
			currentLat = curLat;
			
			// Runs GetDataFromNet on the main-thread handler, which keeps re-posting it until a
			// list arrives or the run limit is reached.
			handler.post(getDataService);
		}
		isRefreshFlag = true;
	}

	@Override
	public void onResume() {
		// The MapView's own lifecycle methods are forwarded from the fragment's.
		_mapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		_mapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.stop();
	}

	@Override
	public void onDestroy() {
		// 释放地图，取消排队中的重试和延时任务
		_mapView.onDestroy();
		// Removes all pending fetch repeats, delayed runnables and result messages, so none of
		// them touch the map after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 定义标注物点击响应类 官方文档：接收地图 Marker 的点击事件的回调接口
	 * 
	 */
	private class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Stops the re-centering animation below from fetching a new list, which would clear
			// the marker being selected.
			isRefreshFlag = false;
			
			LatLng ll = new LatLng(marker.getPosition().latitude,
					marker.getPosition().longitude);
			// 设置圆心位置
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// 设置地图中心点
			_baiduMap.animateMapStatus(u);
			showPop(marker);
			// Returning false does not consume the click.
			return false;
		}
	}

	private class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

		@Override
		public void onMapStatusChangeStart(MapStatus status) {
			Log.d(TAG, "状态开始改变");
		}

		@Override
		public void onMapStatusChange(MapStatus status) {
			
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			Log.d(TAG, "状态改变完毕");
			
			LatLng centerPoint = getMapCenterPoint(status);
			
			double distanceLast = DistanceUtil.getDistance(centerPoint, mLastPoint);
			
			Log.d(TAG, "centerPoint:lo-" + centerPoint.longitude + ":la-" + centerPoint.latitude);
			Log.d(TAG, "距离：" + distanceLast);
			Log.d(TAG, "zoom：" + status.zoom);
			
			int zoom = (int) status.zoom;
			Log.d(TAG, "status.zoom = "+zoom);
			Log.d(TAG, "distanceLast = "+distanceLast);
			
			// Example: at zoom 15, a move of 300 m is within 500 m, so no fetch; a move of 800 m
			// keeps the flag true and fetches for the new center.
			if(isLocationToChange) {
				isRefreshFlag = false;
				isLocationToChange = false;
			}else if (zoom == 19 && distanceLast <= 40) {// 40米内
				isRefreshFlag = false;
			} else if (zoom == 18 && distanceLast <= 100) {// 100米内
				isRefreshFlag = false;
			}else if (zoom == 17 && distanceLast <= 100) {// 100米内
				isRefreshFlag = false;
			} else if (zoom == 16 && distanceLast <= 200) {// 200米半径内
				isRefreshFlag = false;
			} else if (zoom == 15 && distanceLast <= 500) {// 500米半径内
				isRefreshFlag = false;
			} else if (zoom == 14 && distanceLast <= 1000) {// 1公里半径内
				isRefreshFlag = false;
			} else if (zoom == 13 && distanceLast <= 2000) {// 2公里半径内
				isRefreshFlag = false;
			} else if (zoom == 12 && distanceLast <= 5000) {// 5公里半径内
				isRefreshFlag = false;
			} else if (zoom == 11 && distanceLast <= 10000) {// 10公里半径内
				isRefreshFlag = false;
			} else if (zoom == 10 && distanceLast <= 200000) {// 200公里半径内
				isRefreshFlag = false;
			} else if (zoom == 9 && distanceLast <= 250000) {// 250公里半径内
				isRefreshFlag = false;
			} else if (zoom <= 8) {// 缩放级别过小时不刷新
				isRefreshFlag = false;
			}
			
			// Called even when the flag is false, so that setMarksOnMap can reset it.
			setMarksOnMap(centerPoint.longitude, centerPoint.latitude);
			mLastPoint = centerPoint;
		}

	}

	@Override
	public void getAroundEnterprise(List<Enterprise> enterpriseList) {
		mEnterpriseList = enterpriseList;
		
		// Cancels any queued repeat once the service replies, whether or not a list came back.
		handler.removeCallbacks(getDataService);
		
        if(mEnterpriseList == null) {
        	ToastUtil.showToast(getActivity(), R.string.enterprise_map_error);
        }else {
        	// The redraw goes through the handler message, so that marker work runs on the
        	// handler's looper.
        	_pb_loadEnterPrise.setVisibility(View.INVISIBLE);
	        Message msg = Message.obtain();
	        msg.what = GET_ENTERPRISE_LIST_SUCCESS;
	        handler.sendMessage(msg);
        }

	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				Log.d(TAG, "定位失败！");
				return;
			}
			setMapLocation(location);

			// After re-centering on the fix, waits 500 ms and then forces a fetch for whatever the
			// map center is at that moment.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 此时发生状态改变 此处强制刷新获取本地区域信息
					LatLng centerPoint = getMapCenterPoint(_baiduMap.getMapStatus());
					// Overrides any skip set by the status-change listener, so every fix refreshes
					// the list.
					isRefreshFlag = true;
					setMarksOnMap(centerPoint.longitude, centerPoint.latitude);
				}

			}, 500);
		}
	}

	private class MapLoadListener implements
			BaiduMap.OnMapLoadedCallback {

		@Override
		public void onMapLoaded() {
			int[] location = new int[2];
			
			_btn_Location.getLocationInWindow(location);
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Places the scale control 10 px right of the location button and level with
					// its top, reading the bounds after a 500 ms delay.
					int x = _btn_Location.getRight()+10;
					int y = _btn_Location.getTop();
					Log.d(TAG,"---------x:"+x+";y:"+y);
					_mapView.setScaleControlPosition(new Point(x, y));
				}
			}, 500);
			
			initLoc();
			_btn_Location.setOnClickListener(mClickListener);
			_layout_enterpriseInfos.setOnClickListener(mClickListener);
			// Registered after initLoc so the user can only pick markers and move the map once it
			// is positioned.
			_baiduMap.setOnMarkerClickListener(new MarkerClickListener());
			_baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener());
		}
	}
	
	
	private class MyViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_location:
				setMyLocation();
				break;
				
			case R.id.layout_enterpriseInfos:
				goToEnterpriseDetails();
				break;
				
			default:
				break;
			}
		}

		private void goToEnterpriseDetails() {
			// Uses the focused marker's stored enterprise id, passed as a string pair.
			BasicNameValuePair enterpriseIDPair 
			= new BasicNameValuePair("enID", mPreviousMarker.getExtraInfo().getInt("enID")+"");
			
			IntentUtil.start_activity(getActivity(),
					EnterpriseDetailsActivity.class, enterpriseIDPair);
		}
		
	}
	
	private class GetDataFromNet implements Runnable {
		
		@Override
		public void run() {
			count+=1;
			
			// Queues the next run before the check below, so removeCallbacks can cancel it in the
			// same run when a list is held or count exceeds 5.
			handler.postDelayed(this, 500);//每0.5秒执行一次runnable.
			if(mEnterpriseList != null || count > 5) {
				handler.removeCallbacks(this);
			}
			
			// A new service is made on each run, with this fragment as its listener for
			// getAroundEnterprise.
			AroundEnterpriseService aes = new AroundEnterpriseService();
			aes.startGetEnterprise(AroundEnterpriseMapFragment.this);
			
			//得到最新数据
			System.out.println("x:"+currentLon+"\ny:"+currentLat);
			aes.getAroundEnterprise(getActivity(), currentLon, currentLat, 1);
		}
		
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case GET_ENTERPRISE_LIST_SUCCESS:
				if (mEnterpriseList != null) {
					// When the fragment is detached the message is left unhandled and the map is
					// not touched.
					if(getActivity() == null) {
						return false;
					}
						// Clears every overlay first, so old markers never mix with the new list.
						_baiduMap.clear();
						System.out.println("mEnterpriseList.size()="+mEnterpriseList.size());
						initEnterpriseMarkers(mEnterpriseList);
				} else {
					ToastUtil.showToast(getActivity(), "当前无法获得您的周边企业信息！");
				}
				
				// Hides the progress bar in both branches, including when no list is held.
				_pb_loadEnterPrise.setVisibility(View.INVISIBLE);
				
				return true;
				
			default:
				break;
			}
			return false;
		}
	});
}
