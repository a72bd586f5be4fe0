/*
 * Edits one work-history entry and lists the user's saved entries under the form. onCreate takes
 * the "work" extra, or a new Work, as nowWork and adds a WorkDetailFragment for it; onResume loads
 * the list through MyTask. Picking a row puts that entry into the form and sets isChanged. The
 * period row swaps in an EditPeriodFragment, whose confirm button writes the chosen period back;
 * the save button checks the form and sends nowWork through SaveTask, closing the screen on
 * success. isMainShow, set by showFragment and removeFragment, decides whether form clicks act and
 * what the back key does.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.hrm.biz.PersonalResumeService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.Work;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 工作经历列表
 *
 * @ClassName: WorkListActivity
 */
public class WorkListActivity extends BaseActivity {

    private ListView _lvwork;

    private PersonalResumeService mService = new PersonalResumeService();

    private List<Work> mWorkList;

    private String uid;

    private static WorkListAdapter mListAdapter;

    private String token;

    private WorkDetailFragment _fmWorkDetail;

    private EditPeriodFragment _fmEditPeriod;

    /**
     * The Work that SaveTask sends; it starts as the form's own Work and is replaced when a list
     * row is picked.
     */
    private Work nowWork;
    private Work changedWork;
    private Fragment nowFragment;
    /**
     * False while nowWork is still the Work the form was built with; a list pick sets it, so
     * saving copies the form fields across to the picked entry.
     */
    private boolean isChanged = false;

    /**
     * True while the form is visible; false while a fragment added by showFragment covers it.
     */
    private boolean isMainShow = true;

    /**
     * Runs when the period editor calls fragmentChange. It first copies the three typed fields
     * into nowWork, then, for the fragment added under tag "editperiod", retitles the action bar
     * and turns its menu into a confirm button.
     */
    private OnFragmentChangedListener fragmentListener = new OnFragmentChangedListener() {

        @Override
        public void onFragmentChanged(Fragment fragment) {
            nowWork.setCompanyName(_fmWorkDetail.get_tvCompany().getText().toString());
            nowWork.setPosition(_fmWorkDetail.get_tvPosition().getText().toString());
            nowWork.setOldSalary(_fmWorkDetail.get_tvOldSalary().getText().toString());
            if (fragment.getTag() == "editperiod") {

                setActionBarTitle("起止年月编辑");
                setActionMenuEnable(true);
                setActionMenuListener("确  定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null period is taken as an invalid range: a toast is shown and the
                        // editor stays open.
                        if (_fmEditPeriod.getPeriod() == null) {
                            Toast.makeText(WorkListActivity.this, "日期不合理,请重新选择", Toast.LENGTH_SHORT).show();
                        } else {
                            // The chosen period goes both to the form's text and to nowWork, since
                            // after a row pick nowWork is no longer the form's own Work.
                            _fmWorkDetail.setPeriodText(_fmEditPeriod.getPeriod());
                            nowWork.setPeriod(_fmEditPeriod.getPeriod());
                            removeFragment(_fmEditPeriod);
                        }
                    }
                });

            }

        }

    };

    // 页点击监听
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks are ignored while a sub-fragment covers the form.
            if (isMainShow) {
                switch (v.getId()) {

                    case R.id.item_period:
                        // An empty period defaults to the current month at both ends;
                        // Calendar.MONTH counts from 0, hence the +1, so March gives month 3.
                        if (nowWork.getPeriod().equals("")) {
                            Calendar calendar = Calendar.getInstance();
                            nowWork.setPeriod(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "~"
                                    + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                        }
                        // The period must read "year-month~year-month": "1-9~3-6" yields start
                        // year 1, month 9, end year 3, month 6. A missing "~" or "-" throws
                        // ArrayIndexOutOfBoundsException, and a non-number throws
                        // NumberFormatException.
                        String[] date = nowWork.getPeriod().split("~");
                        String[] start = date[0].split("-");
                        String[] end = date[1].split("-");
                        int startYear = Integer.parseInt(start[0]);
                        int startMonth = Integer.parseInt(start[1]);
                        int endYear = Integer.parseInt(end[0]);
                        int endMonth = Integer.parseInt(end[1]);
                        _fmEditPeriod = new EditPeriodFragment(startYear, startMonth, endYear, endMonth);
                        _fmEditPeriod.setOnFragmentChangedListener(fragmentListener);
                        // Shown before fragmentChange, so the editor is on screen and isMainShow
                        // is false when the listener rewires the action bar.
                        showFragment(_fmEditPeriod, "editperiod");
                        _fmEditPeriod.fragmentChange();
                        break;

                    case R.id.btn_save:
                        if (_fmWorkDetail.isComplete()) {
                            // With no row picked, nowWork is the form's own Work, so getWork alone
                            // fills it before the save.
                            if (!isChanged) {
                                // 新条目：表单文字写入 nowWork（即表单持有的 Work）
                                _fmWorkDetail.getWork();
                                new SaveTask().execute("");
                            } else {
                                // After a row pick the form still holds its first Work; getWork
                                // fills that one, and the three text fields are then copied to the
                                // picked nowWork, whose period already comes from the row or the
                                // period editor.
                                changedWork = _fmWorkDetail.getWork();
                                nowWork.setCompanyName(changedWork.getCompanyName().toString());
                                nowWork.setPosition(changedWork.getPosition().toString());
                                nowWork.setOldSalary(changedWork.getOldSalary().toString());
                                new SaveTask().execute("");
                            }
                        } else {
                            Toast.makeText(WorkListActivity.this, "信息填写不完整，请补充", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they get their data only through constructors, and this
        // screen builds its own again.
        super.onCreate(null);
        setContentView(R.layout.edit_work_list_activity);
        // Without a "work" extra the form starts from an empty Work.
        nowWork = (Work) getIntent().getSerializableExtra("work");
        if (nowWork == null) {
            nowWork = new Work();
        }
        initBar();
        _lvwork = (ListView) findViewById(R.id.edit_list_work);
        // The form shares nowWork and sends all its clicks to itemClickListener, which switches on
        // view id.
        _fmWorkDetail = new WorkDetailFragment(itemClickListener, nowWork);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_contain, _fmWorkDetail);
        ft.commit();
        uid = LoginStateUtil.getUserState(this).getUserId() + "";
        token = LoginStateUtil.getUserState(this).getToken();
        Log.e("uid", uid);
    }

    @Override
    public void onStart() {
        super.onStart();
        _lvwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The form shows the picked entry's values, but the Work held by the fragment is
                // unchanged; isChanged tells the save button to copy the fields across.
                nowWork = mListAdapter.getItem(position);
                _fmWorkDetail.setValue(nowWork.getCompanyName(), nowWork.getPosition(), nowWork.getOldSalary(), nowWork.getPeriod());
                isChanged = true;
            }
        });

    }

    // 调用本地任务更新页面
    @Override
    protected void onResume() {
        super.onResume();
        ProgressDialogUtil.show(this, "加载信息中...");
        // Runs on every resume, so the list reloads each time the screen returns to the front;
        // MyTask.onPostExecute dismisses the dialog.
        new MyTask().execute("");
    }

    //设置Action Bar
    private void initBar() {
        setActionBarTitle("简历编辑");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a sub-fragment is shown, back closes it and returns to the form instead of leaving
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isMainShow) {
            removeFragment(nowFragment);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //工作经历获取
    private class MyTask extends AsyncTask<String, String, Result> {

        @Override
        protected Result doInBackground(String... params) {
            return mService.getWork(uid, token);
        }

        @Override
        protected void onPostExecute(Result result) {
            ProgressDialogUtil.dismiss();
            // A null code is read as a failed connection; any other non-success code shows the
            // server's message.
            if (result.getCode() == null) {
                Toast.makeText(WorkListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            } else {
                if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
                    mWorkList = new ArrayList<Work>();
                    mWorkList = JsonUtil.getWork(result.getContent());
                    mListAdapter = new WorkListAdapter(WorkListActivity.this, mWorkList);
                    _lvwork.setAdapter(mListAdapter);
                } else {
                    Toast.makeText(WorkListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    //工作经历提交
    private class SaveTask extends AsyncTask<String, String, Result> {

        @Override
        protected Result doInBackground(String... params) {
            // Sends nowWork as it stands when the task runs; no progress dialog is shown for the
            // save.
            return mService.setWork(uid, token, nowWork);
        }

        @Override
        protected void onPostExecute(Result result) {
            if (result.getCode() == null) {
                Toast.makeText(WorkListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            } else {
                if (result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
                    Toast.makeText(WorkListActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // On success the screen closes with a slide-out animation.
                    finish();
                    overridePendingTransition(0, R.anim.push_right_out);
                } else {
                    Toast.makeText(WorkListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    //显示frament
    private void showFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // setCustomAnimations affects only operations added after it, so the form hides at once
        // while the new fragment slides in.
        ft.hide(_fmWorkDetail);
        ft.setCustomAnimations(R.anim.push_left_in, 0);
        ft.add(R.id.fragment_contain, fragment, tag);
        ft.commit();
        // Remembered so the back key can remove it.
        nowFragment = fragment;
        isMainShow = false;
    }

    //删除fragment
    private void removeFragment(Fragment fragment) {
        // The keyboard is hidden first, since the fragment being removed may hold focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (inputMethodManager.isActive() && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(_fmWorkDetail);
        // Likewise, the form reappears at once and only the removed fragment slides out.
        ft.setCustomAnimations(0, R.anim.push_right_out);
        ft.remove(fragment);
        ft.commit();
        // Restores the form's title; isMainShow then lets form clicks act again.
        initBar();
        isMainShow = true;
    }

}
