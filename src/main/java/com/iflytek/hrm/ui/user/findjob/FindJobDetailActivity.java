/*
 * Shows a job's position details and enterprise details in two tabs of a tabbed base activity. The
 * constructor creates both fragments and hands the same instances to the base class and to its own
 * fields. onCreate reads the enterprise id "coId" from the intent and requests the details every
 * 500 ms, sending the user id and token when a login state exists. getEnterpriseDetails receives
 * each result and pushes it into both fragments, or shows an error toast when the result is null.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.iflytek.hrm.biz.EnterpriseDetailsService;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActionBarTabsActivity;
import com.iflytek.hrm.ui.user.aroundEnterprise.EnterpriseDetailsFragment;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

public class FindJobDetailActivity extends BaseActionBarTabsActivity
        implements EnterpriseDetailsService.OnGetEnterpriseDetailsListener {


    /**
     * Each instance of this activity has its own two fragments.
     */
    private EnterpriseDetailsFragment mEnterpriseDetailsFragment;
    private PositionDetailFragment mPositionDetilFragment;

    private EnterpriseDetail mEnterpriseDatail;
    private EnterpriseDetailsService mDataService;

    public FindJobDetailActivity() {
        // The no-argument constructor delegates here so that the fragments shown in the tabs are
        // the same objects that later receive the details.
        this(new PositionDetailFragment(), new EnterpriseDetailsFragment());
    }

    private FindJobDetailActivity(PositionDetailFragment positionDetilFragment, EnterpriseDetailsFragment enterpriseDetailsFragment) {
        super("职位详情", "企业详情", positionDetilFragment, enterpriseDetailsFragment, "职位详情", false);
        mPositionDetilFragment = positionDetilFragment;
        mEnterpriseDetailsFragment = enterpriseDetailsFragment;
    }

    private Handler handler = new Handler();// 启动时获取企业详情，没有获取到时重试的handler
    private int count = 0;// 获取企业详情的重试次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Saved fragments are not restored: the details reach only this screen's own fragments.
        super.onCreate(null);

        Intent intent = getIntent();
        // A missing extra yields 0, which is then requested as the id "0".
        final int coId = intent.getIntExtra("coId", 0);
        // 获取企业信息
        final String enterpriseID = String.valueOf(coId);

        mDataService = new EnterpriseDetailsService();
        // 获取数据
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 每500毫秒重试，获取到数据或超过5次后停止
                count++;
                // The next run is scheduled before the check; runs continue until the details are
                // stored or count reaches 6, and the request is still sent on that final run.
                handler.postDelayed(this, 500);
                if (mEnterpriseDatail != null || count > 5)
                    handler.removeCallbacks(this);
                UserState userState = LoginStateUtil.getUserState(FindJobDetailActivity.this);
                if (userState == null || userState.equals(null)) {
                    // Without a login state the request goes out with user id 0 and a null token.
                    mDataService.startGetEnterpriseDetails(FindJobDetailActivity.this, enterpriseID, 0, null);
                } else {
                    mDataService.startGetEnterpriseDetails(FindJobDetailActivity.this, enterpriseID, userState.getUserId(), userState.getToken());
                }

            }
        });

    }

    @Override
    public void getEnterpriseDetails(EnterpriseDetail list) {
        // Each response overwrites the previous one, and a null response leaves the retries
        // running, so every failed attempt shows its own toast.
        mEnterpriseDatail = list;
        Log.d("FindJobDetailActivity", "get企业信息 几遍呢?" + count);
        if (mEnterpriseDatail == null) {
            ToastUtil.showToast(this, R.string.get_data_error);
        } else {
            mEnterpriseDetailsFragment.setEnterpriseDetail(mEnterpriseDatail);
            mPositionDetilFragment.setEnterpriseDetail(mEnterpriseDatail);
        }

    }
}
