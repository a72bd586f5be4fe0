/*
 * Shows one job position's details and lets the user call its contact phone, apply for it, open
 * the company's award page or pick another of the company's positions. The ids come from the host
 * activity's intent, and each onResume requests the detail from PositionDetailService. It also
 * starts a one-second retry loop that runs while the progress dialog is up. The service answers
 * through getPositionDetail, which fills the views and dismisses the dialog, and that ends the
 * loop; apply results arrive in onApply. Picking another position in PositionListActivity returns
 * its id through onActivityResult, which reloads the detail and makes that id current.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.hrm.biz.PositionDetailService;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.PositionDetail;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.user.personal.ApplyAwardDetailActivity;
import com.iflytek.hrm.ui.user.personal.LoginActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

public class PositionDetailFragment extends Fragment implements PositionDetailService.OnGetPositionDetailListener,PositionDetailService.OnApplyListener{

	private PositionDetailService mPositionDetailService; // 职位接口服务
	private PositionDetail mPositionDetail; // 职位详情
	/**
	 * Starts from the intent extra "positionId" (0 if absent) and is replaced when another
	 * position is picked from the company list.
	 */
	private int mPositionId;// 前面页面传过来的id
	private int mCoId; // 前面页面传过来的企业id
	/**
	 * Stays null until setEnterpriseDetail is called; if it is still null, PositionListActivity
	 * receives a null "detail" extra.
	 */
	private EnterpriseDetail enterpriseDetail;
	private boolean mHasAward;

	private View mThisView;// 本界面
	private ImageButton _phoneImagebutton;
	private TextView _tvCallPhone;
	private Button _applyButton;// 申请按钮
	private View _lookOtherView;
	private View _checkRedpacket;
	/**
	 * Read again on each onResume and on each apply click; null means not logged in, and user id 0
	 * is then sent with the request.
	 */
	private UserState mUserState;

	/**
	 * Created on the main thread and drives the retry loop posted in onResume.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Counts retry ticks and is reset to 0 whenever the loop stops, so a later resume starts
	 * counting from zero again.
	 */
	private int  timeoutTemp = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取参数
		mPositionId = getActivity().getIntent().getIntExtra("positionId", 0);
		mCoId = getActivity().getIntent().getIntExtra("coId", 0);
		mHasAward = getActivity().getIntent().getBooleanExtra("hasAward", false);
		Log.d("PositionDetailFragment", "-->>PositionId： "+mPositionId);
		Log.d("PositionDetailFragment", "-->>CoId： "+mCoId);
		Log.d("PositionDetailFragment", "-->>HasAward: "+mHasAward);
		// 加载布局
		View view = inflater.inflate(R.layout.findjob_position_detail_fragment, container, false);
		_lookOtherView = view.findViewById(R.id.lookother);
		_checkRedpacket = view.findViewById(R.id.check_redpacket);
		_phoneImagebutton = (ImageButton) view.findViewById(R.id.phone_imagebutton);
		_tvCallPhone = (TextView) view.findViewById(R.id.call_number);
		// 初始化
		mPositionDetailService = new PositionDetailService();
		// 获取控件
		getControls(view);
		// 设置事件
		setEvent();
		
		mThisView = view;
		
		// The dialog doubles as the loading flag: the retry loop keeps running while it is
		// showing, and getPositionDetail dismisses it once data arrives.
		ProgressDialogUtil.show(getActivity(), getActivity().getString(R.string.findjob_loading));
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		mUserState = LoginStateUtil.getUserState(getActivity());
		// Runs on every resume, so coming back from another screen, such as login, reloads the
		// detail and the apply button state.
		mPositionDetailService.startGetPositionDetail(PositionDetailFragment.this, mPositionId, mUserState==null?0:mUserState.getUserId());
		
		// 每秒重试一次，直到加载框关闭；超过5次则提示错误并退出
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				// Reposting comes first so the loop continues by default; each removeCallbacks
				// below cancels exactly this pending post, so it has to come after it.
				mHandler.postDelayed(this, 1000);
				// The first tick runs at once with timeoutTemp 0 and, because the dialog is still
				// up, sends the request again. Ticks follow about once a second, and on the sixth
				// (about 5 s in) timeoutTemp has reached 5. If nothing has dismissed the dialog by
				// then, the error branch closes the screen.
				if(!ProgressDialogUtil.isShowing()){
					timeoutTemp = 0;
					mHandler.removeCallbacks(this);
				}else{
					mPositionDetailService.startGetPositionDetail(PositionDetailFragment.this, mPositionId, mUserState==null?0:mUserState.getUserId());
				}
				if(timeoutTemp>=5 && ProgressDialogUtil.isShowing()){
					timeoutTemp = 0;
					ToastUtil.showToast(getActivity(), R.string.findjob_error);
					mHandler.removeCallbacks(this);
					if (getActivity() != null) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.push_right_out);
					}					
				}
				// Stops further ticks once the fragment is no longer attached to an activity.
				if(getActivity() == null){
					mHandler.removeCallbacks(this);
				}
				timeoutTemp++;
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here also makes the retry loop stop on its next tick.
		ProgressDialogUtil.dismiss();
	}
	/**
	 * 获取控件
	 */
	private void getControls(View view) {
		_applyButton = (Button) view.findViewById(R.id.apply_button);
		// INVISIBLE keeps the entry's space in the layout when the launching screen says there is
		// no award.
		_checkRedpacket.setVisibility(mHasAward?View.VISIBLE:View.INVISIBLE);
	}

	/**
	 * 设置事件
	 */
	private void setEvent() {
		_phoneImagebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // Dials the loaded detail's phone; getPositionDetail hides both call controls when
                // that phone is empty.
                intent.setData(Uri.parse("tel:"+mPositionDetail.getPhone()));
                startActivity(intent); 
			}
		});
		_tvCallPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+mPositionDetail.getPhone()));
                startActivity(intent); 
			}
		});
		/*查看　本企业　其他红包*/
		_checkRedpacket.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ApplyAwardDetailActivity.class);
				intent.putExtra("isUse", false);
				intent.putExtra("coId", mCoId);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		/* 查看其他职位 */
		_lookOtherView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PositionListActivity.class);
				Log.d("PositionDetailFragment", "点击之前有没有获得到呢？-- "+enterpriseDetail);
				Bundle bundle = new Bundle(); 
				bundle.putSerializable("detail", enterpriseDetail);
				intent.putExtras(bundle);
				// Request code 2222 is matched in onActivityResult together with result code 6666
				// to load the position picked there.
				startActivityForResult(intent, 2222);
			}
		});
		// 申请按钮
		_applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time so that a login made after the screen opened is seen; without
				// a login the user is sent to LoginActivity instead.
				mUserState = LoginStateUtil.getUserState(getActivity());
				if(mUserState==null){
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}else{
					MMAlert.showApplyPositionNotice(PositionDetailFragment.this, mUserState, mPositionDetail.getPositionId(), mPositionDetailService);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 2222 && resultCode == 6666 ){
			// A positionId of 0 means no position came back, so nothing is reloaded.
			int pId = data.getIntExtra("positionId",0);
			if(pId!=0){ 
				mPositionDetailService.startGetPositionDetail(PositionDetailFragment.this, pId, mUserState!=null?mUserState.getUserId():0);
				// Updated so that later resumes and retry ticks fetch the newly picked position
				// rather than the original one.
				mPositionId = pId ;
				Log.d("PositionDetailFragment", "-->> 我在查看positionId = "+mPositionId);
			}
		}
	}

	/**
	 * 获取职位详情
	 */
	@Override
	public void getPositionDetail(PositionDetail positionDetail) {
		// A null detail is treated as a load failure: the error toast is shown and the activity
		// closes with a slide-out animation, and onDestroy then dismisses the dialog.
		if(positionDetail == null){
			ToastUtil.showToast(getActivity(), R.string.findjob_error);
			if (getActivity() != null) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.push_right_out);
			}
		}else{
			mPositionDetail = positionDetail;
			// 职位名称
			TextView title = (TextView) mThisView.findViewById(R.id.title_textview);
			title.setText(positionDetail.getPositionName());
			// 发布时间
			TextView time = (TextView) mThisView.findViewById(R.id.sendtime_textview);
			time.setText(positionDetail.getPublishTime());
			// 薪酬
			TextView salary = (TextView) mThisView.findViewById(R.id.salary_textview);
			salary.setText(positionDetail.getSalaryScope());
			// 公司
			TextView coname = (TextView) mThisView.findViewById(R.id.coname_textview);
			coname.setText(positionDetail.getCoName());
			// 工作地址
			TextView workplace = (TextView) mThisView.findViewById(R.id.workplace_textview);
			workplace.setText(positionDetail.getCityAddress());
			// 招聘人数
			TextView recruit = (TextView) mThisView.findViewById(R.id.recruit_textview);
			recruit.setText(positionDetail.getRecruitSum() + "人");
			// 员工福利
			TextView benefit = (TextView) mThisView.findViewById(R.id.benefit_textview);
			benefit.setText(positionDetail.getBenefit());
			// 职位描述
			TextView positionTextView = (TextView) mThisView.findViewById(R.id.position_textview);
			positionTextView.setText(positionDetail.getPositionDescription());
			// 薪资说明
			TextView salaryTxt = (TextView) mThisView.findViewById(R.id.Salary_txt);
			salaryTxt.setText(positionDetail.getSalaryDesc());
			// 联系人
			TextView contact = (TextView) mThisView.findViewById(R.id.contact_textview);
			contact.setText(positionDetail.getContacts());
			// 电话
			TextView phone = (TextView) mThisView.findViewById(R.id.phone_textview);
			phone.setText(positionDetail.getPhone());
			/* 设置有电话又没电话的UI */
			_phoneImagebutton.setVisibility(TextUtils.isEmpty(positionDetail.getPhone())?View.INVISIBLE:View.VISIBLE);
			_tvCallPhone.setVisibility(TextUtils.isEmpty(positionDetail.getPhone())?View.INVISIBLE:View.VISIBLE);
			// 申请按钮状态
			if (!positionDetail.isApplied()) {
				_applyButton.setEnabled(false);
				_applyButton.setBackgroundResource(R.drawable.simple_okbutton_press_shape);
			} else {
				_applyButton.setEnabled(true);
				_applyButton.setBackgroundResource(R.drawable.findjob_okbutton_selector);
			}
			
			// The retry loop in onResume watches this dialog, so its next tick sees it gone and
			// stops.
			ProgressDialogUtil.dismiss();
		}
	}
	
	/**
	 * 申请职位
	 */
	@Override
	public void onApply(boolean isSuccess) {
		// Dismissed before the activity check, so the dialog closes even when the result arrives
		// after the activity is gone.
		ProgressDialogUtil.dismiss();
		if (getActivity() != null) {// 申请回来的时候activity可能已经不存在了
			if (isSuccess) {
				// A successful apply disables the button with the same shape getPositionDetail
				// uses for the disabled state.
				_applyButton.setEnabled(false);
				_applyButton.setBackgroundResource(R.drawable.simple_okbutton_press_shape);
				ToastUtil.showToast(getActivity(), "申请成功!");
			} else {
				ToastUtil.showToast(getActivity(), "申请失败!");
			}
		}
	}

	/**
	 * Must be called before the "other positions" click to give that screen data to show.
	 */
	public void setEnterpriseDetail(EnterpriseDetail enterpriseDetail){
		this.enterpriseDetail = enterpriseDetail;
	}




}
