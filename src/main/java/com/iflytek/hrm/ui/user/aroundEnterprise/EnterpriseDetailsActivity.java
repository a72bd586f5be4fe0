/*
 * Shows an enterprise's open positions and its introduction as two tabs, and fills both from one
 * details request. onCreate shows a progress dialog and starts GetDataFromNet. GetDataFromNet
 * resends the request once a second until getEnterpriseDetails has delivered a result or five
 * attempts have gone out. That callback stops the retries, hands the detail to the introduction
 * fragment and hands its positions to the list fragment. Leaving by the back key or the action bar
 * arrow sets a flag, so onStop clears the position list.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.hrm.biz.EnterpriseDetailsService;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.Position;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActionBarTabsActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看 招聘职位，企业介绍的选项卡
 */
public class EnterpriseDetailsActivity extends BaseActionBarTabsActivity implements EnterpriseDetailsService.OnGetEnterpriseDetailsListener {
	private final String TAG = "EnterpriseDetailsActivity";
	/**
	 * Each instance of this activity has its own two fragments.
	 */
	private PositionListFragment mListFragment;
	private EnterpriseDetailsFragment mDetailsFragment;	
	private String enterpriseID;
	private EnterpriseDetailsService mDataService;
	private EnterpriseDetail mEnterpriseDatail;	
	/**
	 * Retry counter for GetDataFromNet; it starts at 1 and is raised before each attempt.
	 */
	private int count = 1;	
	/**
	 * Set only when the user leaves by the back key or the arrow, so stopping for any other reason
	 * keeps the list data.
	 */
	private boolean isClearPositionList ; 
	/**
	 * 构造方法
	 */
	public EnterpriseDetailsActivity() {
		// Creating both fragments here lets the private constructor give the same instances to the
		// tab base class and keep them in fields.
		this(new PositionListFragment(), new EnterpriseDetailsFragment());
	}

	private EnterpriseDetailsActivity(PositionListFragment listFragment, EnterpriseDetailsFragment detailsFragment) {
		super("招聘职位", "企业介绍", listFragment, detailsFragment, "企业详情",false);
		mListFragment = listFragment;
		mDetailsFragment = detailsFragment;
		isClearPositionList=false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: the details reach only this screen's own fragments.
		super.onCreate(null);		
		
		resetActionBarBackListener();
		enterpriseID = getIntent().getStringExtra("enID");	
		Log.d(TAG,"enterpriseID:"+enterpriseID);	
		mDataService=new EnterpriseDetailsService();
		ProgressDialogUtil.show(this, "正在获取企业信息……");
		handler.post(getDataService);
		
	}

	@Override
	public void getEnterpriseDetails(EnterpriseDetail enterpriseDatail) {
		mEnterpriseDatail = enterpriseDatail;	
		// A result cancels any pending retry before the tabs are filled.
		handler.removeCallbacks(getDataService);		
		ProgressDialogUtil.dismiss();		
		if(mEnterpriseDatail!=null){
			mDetailsFragment.setEnterpriseDetail(mEnterpriseDatail);
			List<Position> positionList =new ArrayList<Position>();
			// Each position is stamped with the company id, and an empty list is passed on as
			// null.
			positionList =mEnterpriseDatail.getPositionList();
			for (Position position : positionList) {
				position.setCoId(mEnterpriseDatail.getCompanyID());				
			}
			if(positionList.size()==0){
				positionList =null;
			}		
			mListFragment.setEnterpriseList(positionList);
		}else{
			// A null result shows a toast and gives null to both tabs, so both show their empty
			// state.
			ToastUtil.showToast(this, R.string.get_data_error);
			mListFragment.setEnterpriseList(null);
			mDetailsFragment.setEnterpriseDetail(null);			
		}					
		
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnvalue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key; the screen slides out to the right with no
			// enter animation.
			isClearPositionList=true;
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
			break;
		default:
			returnvalue = super.onKeyDown(keyCode, event);
		}
		return returnvalue;
	}
	
	/**
	 * 重置左上角返回箭头的监听器
	 */
	private void resetActionBarBackListener() {
		 super.setActionBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClearPositionList=true;
				finish();
				overridePendingTransition(0, R.anim.push_right_out);
				
			}
		});
	}
	@Override
	protected void onStop() {
	 super.onStop();	
		if(isClearPositionList){
			mListFragment.clearListData();
		}
	}
	
	Handler handler = new Handler();
	
	GetDataFromNet	getDataService=new GetDataFromNet();
	
	private class GetDataFromNet implements Runnable {
		@Override
		public void run() {
			// Trace: the first run raises count to 2, and the run that raises it to 6 posts itself
			// and then removes that post, so at most five requests go out, one second apart.
			count ++;
			handler.postDelayed(this, 1000);
			if(mEnterpriseDatail!=null || count >5){
				// Removing here only cancels the next run; the request below is still sent in this
				// run.
				handler.removeCallbacks(this);
			}	
			
			UserState user = LoginStateUtil.getUserState(EnterpriseDetailsActivity.this);
			// Without a logged-in user, the request goes out with id 0 and an empty token.
			if(user==null){
				mDataService.startGetEnterpriseDetails(EnterpriseDetailsActivity.this, enterpriseID,0, "");	
			}else{
				mDataService.startGetEnterpriseDetails(EnterpriseDetailsActivity.this, enterpriseID,
												user.getUserId(), user.getToken());

			}
			
	
		}

	}



}
