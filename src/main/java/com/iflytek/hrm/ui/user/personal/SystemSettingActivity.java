/*
 * Settings screen with three entries: checking for an update, opening help and opening the about
 * page. The update check sends the installed version name to PersonalSystemSettingService while a
 * progress dialog is shown. onCompareVersion dismisses the dialog and acts on the response: a
 * network failure shows the result's message, success shows an update notice built from the
 * returned VersionInfo, and any other code is reported as already up to date.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalSystemSettingService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.VersionInfo;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.MMAlert;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener, PersonalSystemSettingService.onCompareVersionListener{
    private RelativeLayout _rlCheckUpdate, _rlHelpIntroduction, _rlAboutUs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_system_setting_activity);
        setActionBarTitle("设置");
        setActionMenuEnable(false);
    }
    /**
     * Views are looked up and listeners attached on every start, which relies on onCreate having
     * set the layout first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //初始化控件
        initView();
    }
    /**
     * 控件初始化
     */
    private void initView(){
        _rlCheckUpdate=(RelativeLayout)findViewById(R.id.rl_checkUpdate);
        _rlCheckUpdate.setOnClickListener(this);
        _rlHelpIntroduction=(RelativeLayout)findViewById(R.id.rl_helpIntroduction);
        _rlHelpIntroduction.setOnClickListener(this);
        _rlAboutUs=(RelativeLayout)findViewById(R.id.rl_aboutUs);
        _rlAboutUs.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.rl_checkUpdate:
            //检查更新
            PersonalSystemSettingService mPersonalSystemSettingService=new PersonalSystemSettingService();
            // The catch turns any exception from showing the dialog or starting the comparison
            // into a toast; getVersionName itself does not throw, and it returns an empty string
            // when the lookup fails.
            try{
                ProgressDialogUtil.show(this, "正在检查更新...");
                mPersonalSystemSettingService.startCompareVersion(this, getVersionName());
            }catch(Exception e){
                ToastUtil.showToast(this, "版本号获取异常");
                e.printStackTrace();
            }
            break;
        case R.id.rl_helpIntroduction:
            //帮助
            intent=new Intent(this, HelpAndIntroductionActivity.class);
            this.startActivity(intent);
            break;
        case R.id.rl_aboutUs:
            //关于我们
            intent=new Intent(this, AboutUsActivity.class);
            this.startActivity(intent);
            break;
        default:
            break;
        }
    }
    @Override
    public void onCompareVersion(Result result) {
        ProgressDialogUtil.dismiss();
        // The network-failure check comes first so its message is shown as given; every code other
        // than failure and success falls through to the up-to-date toast.
        if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            VersionInfo info = JsonTransmitUtil.getObjectFromContent(result.getContent(), VersionInfo.class);
            MMAlert.showUpdateNotice(this, info);
        }else{
            ToastUtil.showToast(this,"您已经是最新版啦");
        }
    }
    /**
     * Reads versionName for this app's own package with flags 0; if the lookup throws
     * NameNotFoundException, the exception is ignored and the empty default is returned.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        String version="";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
}
