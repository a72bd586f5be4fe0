/*
 * Shows the static "about us" screen from its layout, titled 关于我们, with the action bar's menu
 * button turned off.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;

import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.huatai.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_about_us_activity);
        setActionBarTitle("关于我们");
        setActionMenuEnable(false);
    }

}
