/*
 * Lets the user submit a new complaint against a chosen company, or edit the text of an existing
 * one, depending on the launching intent. readyForServer builds the service with the user's id and
 * token before the submit button is wired. initView fills the form in edit mode and keeps a live
 * count of remaining characters. A company picked in ChooseCompanyActivity comes back through
 * onActivityResult. Submitting shows a progress dialog and calls the service; its add or modify
 * callback dismisses the dialog, shows a toast and closes the screen only on success.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.hrm.biz.PersonalComplaintService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

public class NewComplaintActivity extends BaseActivity implements View.OnClickListener, PersonalComplaintService.onAddOneComplaintListener, PersonalComplaintService.onModifyOneComplaintListener {

    /**
     * Request code that ties the ChooseCompanyActivity launch to its result in onActivityResult.
     */
    private final int NewComplaintActivityCode = 213;
    private RelativeLayout _rlChooseCompany;
    private TextView _tvChooseCompany;
    private EditText _etComplaintContent;
    private UserState state;
    private LinearLayout _llNewcompaint;
    private PersonalComplaintService mPersonalComplaintService;
    /**
     * Set only from the ChooseCompanyActivity result; if no company was chosen, a new complaint is
     * sent with a null name and id 0.
     */
    private String mCompanyName;
    private int mCompanyId;
    private TextView _tvMaxSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before the submit listener is attached, so mPersonalComplaintService already
        // carries the user id and token when the first submit happens.
        readyForServer();
        setContentView(R.layout.personal_newcompaint_activity);
        setActionBarTitle("新增问题");
        setActionMenuEnable(true);
        setActionMenuListener("提交" ,new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput(v);
                // A "complaintId" extra selects edit mode; -1 means it is absent and a new
                // complaint is created.
                int complaintId = getIntent().getIntExtra("complaintId", -1);
                if (complaintId != -1) {
                    ProgressDialogUtil.show(NewComplaintActivity.this, "正在为您修改,请稍后");
                    // Edit mode sends only the id and the new text, with no empty-text check,
                    // unlike the add path.
                    mPersonalComplaintService.setmComplaintId(complaintId);
                    mPersonalComplaintService.setmContent(_etComplaintContent.getText().toString());
                    mPersonalComplaintService.startModifyOneComplaint(NewComplaintActivity.this);
                } else {
                    if (TextUtils.isEmpty(_etComplaintContent.getText().toString())) {
                        ToastUtil.showToast(NewComplaintActivity.this, "投诉内容不能为空");
                    } else {
                        ProgressDialogUtil.show(NewComplaintActivity.this, "正在为您添加,请稍后");
                        mPersonalComplaintService.setmCompanyName(mCompanyName);
                        mPersonalComplaintService.setmCompanyId(mCompanyId);
                        mPersonalComplaintService.setmContent(_etComplaintContent.getText().toString());
                        mPersonalComplaintService.startService(NewComplaintActivity.this);
                    }
                }
            }
        });
        initView();
    }

    private void readyForServer() {
        state = LoginStateUtil.getUserState(NewComplaintActivity.this);
        mPersonalComplaintService = new PersonalComplaintService();
        mPersonalComplaintService.setmUserId(state.getUserId());
        mPersonalComplaintService.setmToken(state.getToken());
    }

    private void initView() {
        _rlChooseCompany = (RelativeLayout) findViewById(R.id.rl_choose_company);
        _tvChooseCompany = (TextView) findViewById(R.id.tv_choose_company_title);
        _etComplaintContent = (EditText) findViewById(R.id.et_complaint_content);
        _tvMaxSize = (TextView) findViewById(R.id.tv_maxsize);
        String companyName = getIntent().getStringExtra("companyName");
        String complaintContent = getIntent().getStringExtra("complaintContent");
        // A non-empty "companyName" extra means an existing complaint. The company is then fixed,
        // so the row gets no click listener, loses its background and has its arrow hidden.
        if (!TextUtils.isEmpty(companyName)) {
            _tvChooseCompany.setText(companyName);
            _etComplaintContent.setText(complaintContent);
            _rlChooseCompany.setBackgroundResource(0);
            int inputlength = _etComplaintContent.getText().toString().length();
            // Shows how many of 200 characters remain: prefilled text of 35 characters gives
            // "165".
            _tvMaxSize.setHint(String.valueOf(200 - inputlength));
            //把光标移动到文字的最后面
            _etComplaintContent.setSelection(inputlength);
            ((ImageView) findViewById(R.id.gotoImageView)).setVisibility(View.INVISIBLE);
        } else {
            _rlChooseCompany.setOnClickListener(this);
        }

        _llNewcompaint = (LinearLayout) findViewById(R.id.ll_newcompaint);
        // Tapping the outer layout around the input closes the keyboard.
        _llNewcompaint.setOnClickListener(this);
        _etComplaintContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit as 200 minus the current length, so the number goes
                // negative if the text grows past 200.
                int inputlength = _etComplaintContent.getText().toString().length();
                _tvMaxSize.setHint(String.valueOf(200 - inputlength));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_newcompaint:
                hideSoftInput(v);
                break;

            case R.id.rl_choose_company:
                hideSoftInput(v);
                Intent intent = new Intent(this, ChooseCompanyActivity.class);
                startActivityForResult(intent, NewComplaintActivityCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a picker closed without RESULT_OK, leaves the chosen company
        // unchanged.
        if (requestCode == NewComplaintActivityCode && resultCode == RESULT_OK) {
            mCompanyName = data.getStringExtra("companyName");
            // 0 is used when the result carries no "companyId".
            mCompanyId = data.getIntExtra("companyId", 0);
            _tvChooseCompany.setText(mCompanyName);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the tapped view; flag 0 adds no extra conditions to hiding the
        // keyboard.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onAddOneComplaint(Result result) {
        // Dismissed first so the dialog closes on failure too; on failure the screen stays open
        // with the text intact for a retry.
        ProgressDialogUtil.dismiss();
        if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            ToastUtil.showToast(this, "添加成功");
            finish();
            // The slide animation is set right after finish so it applies to the closing
            // transition.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            ToastUtil.showToast(this, "添加失败，请重试");
        }
    }

    @Override
    public void onModifyOneComplaint(Result result) {
        // Same handling as onAddOneComplaint, for the edit request.
        ProgressDialogUtil.dismiss();
        if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            ToastUtil.showToast(this, "修改成功");
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            ToastUtil.showToast(this, "修改失败，请重试");
        }
    }
}
