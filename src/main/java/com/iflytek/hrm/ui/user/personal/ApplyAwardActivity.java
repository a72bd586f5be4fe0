/*
 * A two-tab screen for reward (红包) applications, with "not applied" and "applied" lists. The base
 * class receives both tab titles, one fragment per tab and the bar title. Closing the screen also
 * closes the shared progress dialog.
 */
package com.iflytek.hrm.ui.user.personal;

import com.iflytek.hrm.ui.base.BaseActionBarTabsActivity;
import com.iflytek.hrm.utils.ProgressDialogUtil;

/**
 * 申请奖励
 */
public class ApplyAwardActivity extends BaseActionBarTabsActivity {

    public ApplyAwardActivity() {
        super("未申请", "已申请", new NotApplyAwardFragment(), new HasApplyAwardFragment(), "红包申请", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tab fragments may still have the shared progress dialog open, so it is closed here
        // rather than left over this screen's window.
        ProgressDialogUtil.dismiss();
    }
}
