/*
 * Shows one job posting's details. onCreate reads positionId, coId, hasAward and isFrozen from the
 * intent, wires the click handlers and shows a progress dialog. onResume requests the detail from
 * PositionDetailService for the current user and starts a one-second poll that repeats the request
 * while the dialog is showing. The poll gives up with an error toast after about five ticks. The
 * service answers through getPositionDetail, which fills the views, sets the apply button and
 * dismisses the dialog, which also stops the poll. Both the back key and the action bar back
 * button go through closeThisReturnIsApply, which hands the apply flags back to the caller.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.hrm.biz.PositionDetailService;
import com.iflytek.hrm.entity.PositionDetail;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.personal.ApplyAwardDetailActivity;
import com.iflytek.hrm.ui.user.personal.LoginActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

public class PositionDetailActivity extends BaseActivity implements
        PositionDetailService.OnGetPositionDetailListener, PositionDetailService.OnApplyListener {
    /**
     * Stays 0 when the intent has no "positionId" extra.
     */
    private int mPositionId; // 职位id
    private int mCoId;  //企业id
    private ImageButton _phoneImageButton; // 电话按钮
    private PositionDetailService mPositionDetailService; // 获取后台数据

    private PositionDetail mPositionDetail; // 职位详情数据
    private Button _applyButton; // 申请按钮
    private TextView _tvCallPhone;
    private View _checkRedpacket;
    /**
     * Defaults to true when the extra is absent.
     */
    private boolean mHasAward;
    /**
     * Defaults to true when the extra is absent, which keeps the apply button disabled in
     * getPositionDetail.
     */
    private boolean isFrozen;
    // 判断userId是否已登录
    private int userId = 0;
    private UserState mUserState; // 获取是否已登陆
    /**
     * Counts the poll's ticks; it is reset to 0 whenever the poll stops.
     */
    private int timeoutTemp = 0;// 设置定时器辅助变量
    /**
     * Result code handed back on close: 1003 unless some child activity returned 2333.
     */
    private int mResultCodeIsRefresh = 1003;
    private boolean isApplySuccess = false;// 申请成功附加返回信息，便于列表刷新前一个页面
    private boolean isClickApply = false; // 加入是否点击申请按钮用于判断申请失败后列表是否要刷新

    // 定时器，用于判断网络状况，每 1秒执行一次，5次没数据，则提示错误并关闭加载框。
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findjob_position_detail_fragment);
        // The argument is ignored, because the override below always installs its own handler.
        setActionBackListener(null);
        mPositionId = getIntent().getIntExtra("positionId", 0);
        mCoId = getIntent().getIntExtra("coId", 0);
        mHasAward = getIntent().getBooleanExtra("hasAward", true);
        isFrozen = getIntent().getBooleanExtra("isFrozen", true);
        findViewById(R.id.other_layout).setVisibility(View.GONE);
        _checkRedpacket = findViewById(R.id.check_redpacket);
        _phoneImageButton = (ImageButton) findViewById(R.id.phone_imagebutton);
        _tvCallPhone = (TextView) findViewById(R.id.call_number);
        mPositionDetailService = new PositionDetailService();
        setActionMenuEnable(false);
        getControls(); // 初始化控件
        setEvent(); // 设置事件
        // Whether this dialog is still showing is what both the poll and getPositionDetail treat
        // as "still loading".
        ProgressDialogUtil.show(this, getString(R.string.findjob_loading));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state is read again on every resume, so after returning from LoginActivity the
        // detail is requested with the new user id.
        mUserState = LoginStateUtil.getUserState(this);
        if (mUserState != null) {
            userId = mUserState.getUserId();
        } else {
            userId = 0;
        }
        mPositionDetailService
                .startGetPositionDetail(this, mPositionId, userId);
        Log.d("tag", "-->>PositionId： " + mPositionId);
        Log.d("tag", "-->>CoId： " + mCoId);
        // Each onResume posts a new runnable that first runs at once. While the dialog is showing,
        // every tick sends the request again.
        mHandler.post(new Runnable() {
            public void run() {
                // Rescheduling comes first, so the removeCallbacks calls below cancel the copy
                // just posted; removing before posting would leave the loop running.
                mHandler.postDelayed(this, 1000); // 循环计数延时
                if (!ProgressDialogUtil.isShowing()) {
                    timeoutTemp = 0;
                    mHandler.removeCallbacks(this);
                } else {
                    mPositionDetailService
                            .startGetPositionDetail(
                                    PositionDetailActivity.this, mPositionId,
                                    mUserState == null ? 0 : mUserState
                                            .getUserId());
                }
                // The check sees timeoutTemp at 0, 1, 2, 3, 4 and then 5, so it fires on the sixth
                // run, about five seconds after the first. It then shows the error toast, stops
                // the loop and closes the dialog.
                if (timeoutTemp >= 5 && ProgressDialogUtil.isShowing()) {
                    timeoutTemp = 0;
                    ToastUtil.showToast(PositionDetailActivity.this,
                            R.string.findjob_error);
                    mHandler.removeCallbacks(this);
                    ProgressDialogUtil.dismiss();
                }
                timeoutTemp++;
            }
        });
    }

    /**
     * 初始化控件
     */
    private void getControls() {
        _applyButton = (Button) findViewById(R.id.apply_button);
        _checkRedpacket.setVisibility(mHasAward ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置事件
     */
    private void setEvent() {
        _phoneImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The call needs the loaded detail's phone number; ACTION_CALL dials directly
                // rather than opening the dialer.
                if (mPositionDetail == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mPositionDetail.getPhone()));
                startActivity(intent);
            }

        });
        _tvCallPhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPositionDetail == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mPositionDetail.getPhone()));
                startActivity(intent);
            }
        });
        // Opens the award details for this company with "isUse" set to false.
        _checkRedpacket.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PositionDetailActivity.this,
                        ApplyAwardDetailActivity.class);
                intent.putExtra("isUse", false);
                intent.putExtra("coId", mCoId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

        });
        /**
         * 申请按钮
         */
        _applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mUserState = LoginStateUtil
                        .getUserState(PositionDetailActivity.this);
                // 如果未登陆，跳转至登陆界面
                if (mUserState == null) {
                    Intent intent = new Intent(PositionDetailActivity.this, LoginActivity.class);
                    // Request code 1004 gets no branch of its own in onActivityResult; the detail
                    // is requested again by onResume with the new login state.
                    startActivityForResult(intent, 1004);
                } else if (mPositionDetail != null) {
                    // 如果已经登陆且职位详情已取得，弹出职位申请提示
                    MMAlert.showApplyPositionNotice(
                            PositionDetailActivity.this, mUserState,
                            mPositionDetail.getPositionId(),
                            mPositionDetailService);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(PositionDetailActivity.class.getSimpleName(), "我执行position detail；requestCode："+requestCode+";resultCode:"+resultCode);
        // Any child that returns 2333 makes this screen return 2333 as well, whatever the request
        // code.
        if (resultCode == 2333) {
            mResultCodeIsRefresh = 2333;
        }
        // Switches to another position in place. It uses the userId captured by the last onResume
        // and ignores a positionId of 0.
        if (requestCode == 2222
                && resultCode == 6666) {
            int positionId = data.getIntExtra("positionId", 0);
            if(positionId!=0){
                mPositionDetailService.startGetPositionDetail(PositionDetailActivity.this,
                        positionId,
                        userId);
                mPositionId = positionId;
                Log.d("PositionDetailFragment", "-->> 我在查看positionId = "+mPositionId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key never reaches super, so the activity is finished only by
        // closeThisReturnIsApply, after the result is set.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeThisReturnIsApply();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 设置左上角返回导航按钮点击事件
     */
    @Override
    protected void setActionBackListener(View.OnClickListener listener) {
        super.setActionBackListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeThisReturnIsApply();
            }
        });
    }
    
    private void closeThisReturnIsApply(){
        Intent intent = new Intent();
        intent.putExtra("isApplySuccess", isApplySuccess);
        intent.putExtra("isClickApply", isClickApply);
        // setResult must come before finish for the caller to receive the flags.
        setResult(mResultCodeIsRefresh, intent);
        finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @Override
    public void getPositionDetail(PositionDetail positionDetail) {
        // A null result leaves the dialog open, so the poll keeps resending the request until its
        // timeout.
        if (positionDetail == null) {
            ToastUtil.showToast(this, R.string.findjob_error);
        } else {
            mPositionDetail = positionDetail;
            ((TextView) findViewById(R.id.title_textview))
                    .setText(positionDetail.getPositionName());
            ((TextView) findViewById(R.id.sendtime_textview))
                    .setText(positionDetail.getPublishTime());
            ((TextView) findViewById(R.id.salary_textview))
                    .setText(positionDetail.getSalaryScope());
            ((TextView) findViewById(R.id.coname_textview))
                    .setText(positionDetail.getCoName());
            ((TextView) findViewById(R.id.workplace_textview))
                    .setText(positionDetail.getCityAddress());
            ((TextView) findViewById(R.id.recruit_textview))
                    .setText(positionDetail.getRecruitSum() + "人");
            ((TextView) findViewById(R.id.benefit_textview))
                    .setText(positionDetail.getBenefit());
            ((TextView) findViewById(R.id.position_textview))
                    .setText(positionDetail.getPositionDescription());
            ((TextView) findViewById(R.id.Salary_txt))
                    .setText(positionDetail.getSalaryDesc());
            ((TextView) findViewById(R.id.contact_textview))
                    .setText(positionDetail.getContacts());
            ((TextView) findViewById(R.id.phone_textview))
                    .setText(positionDetail.getPhone());
            // When the phone is empty, both call controls are hidden, so an empty "tel:" intent
            // can't be started.
            _phoneImageButton.setVisibility(TextUtils.isEmpty(positionDetail.getPhone()) ? View.INVISIBLE : View.VISIBLE);
            _tvCallPhone.setVisibility(!TextUtils.isEmpty(positionDetail.getPhone()) ?
                    View.VISIBLE : View.INVISIBLE);
            this.setActionBarTitle(positionDetail.getPositionName());
            System.out.println(isFrozen);
            System.out.println(positionDetail.isApplied());
            // The button is disabled when isApplied() returns false or isFrozen is true, and
            // enabled only when isApplied() is true and isFrozen is false.
            if (!positionDetail.isApplied()|| isFrozen) {
                _applyButton.setEnabled(false);
                _applyButton.setBackgroundResource(R.drawable.simple_okbutton_press_shape);
            } else {
                _applyButton.setEnabled(true);
                _applyButton.setBackgroundResource(R.drawable.findjob_okbutton_selector);
            }
            // Dismissing the dialog also ends the poll at its next tick.
            ProgressDialogUtil.dismiss();
        }

    }

    @Override
    public void onApply(boolean isSuccess) {
        ProgressDialogUtil.dismiss();
        if(this!=null){
            // isClickApply is set for failures too. Only a success disables the button and sets
            // isApplySuccess, and both flags are returned by closeThisReturnIsApply.
            isClickApply = true;
            if (isSuccess) {
                _applyButton.setEnabled(false);
                _applyButton.setBackgroundResource(R.drawable.simple_okbutton_press_shape);
                isApplySuccess = true;// 返回是否申请成功
            }
        }
        
    }
}
