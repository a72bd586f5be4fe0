/*
 * Lets the user edit the description of a reward application. The starting text comes from the
 * "introductioInfo" extra. Pressing the confirm button returns the edited text under the same key
 * with result code 888, finishes the screen and slides it out to the right.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.huatai.R;

/**
 * 申请奖励详情
 */
public class ApplyAwardInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_applyaward_info);

        final TextView infoEditText = (TextView) this.findViewById(R.id.infoEditText);
        // The default text 我要申请奖励 is not copied into the field, so in that case the field keeps
        // whatever the layout gives it.
        if (!getIntent().getStringExtra("introductioInfo").equals("我要申请奖励"))
            infoEditText.setText(getIntent().getStringExtra("introductioInfo"));

        setActionBarTitle("红包说明");
        setActionMenuListener("确定", new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("introductioInfo", infoEditText.getText().toString());
                // The result is sent with code 888 rather than RESULT_OK, so the caller has to
                // test for 888 to read the edited text.
                ApplyAwardInfoActivity.this.setResult(888, intent);
                ApplyAwardInfoActivity.this.finish();
                ApplyAwardInfoActivity.this.overridePendingTransition(0, R.anim.push_right_out);
            }
        });
    }
}
