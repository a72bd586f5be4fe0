/*
 * Shows nearby enterprises either on a map or as a list inside one container, switching between
 * the two child fragments from an action bar menu. The map comes first. Pressing "列表" copies the
 * map fragment's enterprise list and center point into the list fragment, then switches to it.
 * Pressing "地图" switches back. toChangeFragment does each switch by hiding one fragment and
 * showing the other, adding the new one only the first time it is shown, so both keep their state.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.app.ActionBar;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.iflytek.hrm.entity.Enterprise;
import com.iflytek.hrm.ui.base.BaseFragment;
import com.iflytek.huatai.R;

import java.util.List;

/**
 * @function 周边企业Fragment
 */
public class AroundEnterpriseFragment extends BaseFragment {
	private AroundEnterpriseListFragment listFragment;// 列表Fragment
	private AroundEnterpriseMapFragment mapFragment;// 地图Fragment
	private View view;
	private static String TAG = "AroundEnterpriseFragment";
	private FragmentManager mFragmentsManager;
	private FragmentTransaction mTransaction;

	/**
	 * False until the first onCreateView finishes, then true for the rest of this fragment
	 * instance's life.
	 */
	private boolean isSecond;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
		// The child manager holds both fragments inside this fragment's layout; it must be set
		// here, before onCreateView calls toChangeFragment.
		mFragmentsManager = getChildFragmentManager();

		// Both fragments are created once per onCreate, so the same instances, with their data,
		// survive each rebuild of this view.
		mapFragment = new AroundEnterpriseMapFragment();
		listFragment = new AroundEnterpriseListFragment();

		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		View view =  inflater.inflate(R.layout.aroundenterprise_fragment,
				container, false);
		// 隐藏下拉选框
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		getActivity().getActionBar().removeAllTabs();
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置透明度
		initActionBarContent();// 初始化actionbar上的标题跟菜单
		System.out.println("mapFragment" + mapFragment);
		// On the first build only the map is shown. On a later build the list fragment may still
		// be visible, so it is hidden before the map is shown again.
		if (isSecond == false) {
			toChangeFragment(null, mapFragment);
			isSecond = true;
		} else {
			toChangeFragment(listFragment, mapFragment);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void initActionBarContent() {
		initActionBar();
		setActionBarTitle(getActivity().getResources().getString(R.string.title_aroundEnterprise));
		setActionMenuEnable(true);
		// The menu starts as "列表" because the map is the fragment shown first.
		setBarMenuToListFragment();
	}

	/**
	 * 在列表Fragment,设置actionbar菜单,显示“地图”,点击可切换到地图Fragment
	 */
	private void setBarMenuToMapFragment() {
		setActionMenuListener("地图", new OnClickListener() {
			@Override
			public void onClick(View v) {
				toChangeFragment(listFragment, mapFragment);
				// The menu label flips after each switch, so every press toggles between the two
				// fragments.
				setBarMenuToListFragment();
			}
		});
	}

	/**
	 * 在地图Fragment,设置actionbar菜单,显示“列表”,点击可切换到列表Fragment
	 * 同时需要给listFragment设置data
	 */
	private void setBarMenuToListFragment() {
		setActionMenuListener("列表", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 给listView传递list数据
				List<Enterprise> list = mapFragment.getAroundEnterpriseList();
				LatLng centerPoint = mapFragment.getMapCenterPoint();
				// With no list from the map yet, the user stays on the map with a toast and the
				// menu stays as it is.
				if (null != list) {
					listFragment.setEnterpriseList(list);
					listFragment.setMapCenterPoint(centerPoint);
					toChangeFragment( mapFragment,listFragment);
					setBarMenuToMapFragment();
				} else {
					Toast.makeText(getActivity(), "无法获得您周边的企业!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 隐藏oldFrag,显示newfrag
	 * 
	 * @param oldFrag
	 * @param newFrag
	 */
	public void toChangeFragment(BaseFragment oldFrag, BaseFragment newFrag) {
		mTransaction = mFragmentsManager.beginTransaction();
		System.out.println("oldFragment" + oldFrag);
		System.out.println("newFragment" + newFrag);
		// Only the first show adds the fragment to the container and records a back stack entry;
		// later calls just hide and show.
		if (!newFrag.isAdded()) {
			System.out.println("进添加了？");
			// 未添加过则add到容器中
			mTransaction.add(R.id.fragment_aroundenterprise, newFrag);
			mTransaction.addToBackStack(null);
		}
		if (null != oldFrag) {
			mTransaction.hide(oldFrag);
		}
		mTransaction.show(newFrag);
		// commit schedules the transaction to run later on the main thread rather than applying it
		// at once.
		mTransaction.commit();
	}
	@Override
	public void onPause() {
		super.onPause();
		mapFragment.onStop();
	}
}
