/*
 * Lets the user pick a company they may file a complaint against. initData reads the login state,
 * asks PersonalChooseCompanyService for the companies and opens a progress dialog.
 * onGetCanComplaintCompanies replaces mCompanyList with the parsed reply and refreshes the list.
 * Tapping a row returns that company's name and id to the caller with RESULT_OK, then finishes the
 * screen with a slide-right animation.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.biz.PersonalChooseCompanyService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChooseCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PersonalChooseCompanyService.onGetCanComplaintCompaniesListener {
    private MyCompanyAdapter mCompanyAdapter;
    private List<EnterpriseDetail> mCompanyList;
    private ListView mCompanyListView;
    private PersonalChooseCompanyService mPersonalChooseCompanyService;
    private UserState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findjob_simple_dropdown);
        setActionBarTitle("选择公司");
        setActionMenuEnable(false);
        // The request goes out before the list view is set up. The adapter only reads mCompanyList
        // when it draws, so this order does not change what it draws once the reply arrives.
        initData();
        initView();
    }

    private void initView() {
        // This empty list is what the adapter shows until the reply replaces it.
        mCompanyList = new ArrayList<>();
        mCompanyListView = (ListView) findViewById(R.id.leftListView);
        mCompanyAdapter = new MyCompanyAdapter();
        mCompanyListView.setAdapter(mCompanyAdapter);
        mCompanyListView.setOnItemClickListener(this);
    }

    private void initData() {
        state = LoginStateUtil.getUserState(this);
        // This needs a logged-in state, because its user id and token are read here without a null
        // check.
        mPersonalChooseCompanyService = new PersonalChooseCompanyService(state.getUserId(), state.getToken());
        mPersonalChooseCompanyService.startService(this);
        // The dialog is closed in onGetCanComplaintCompanies on both the success path and the
        // failure path.
        ProgressDialogUtil.show(this, "正在为您加载数据...");
    }

    /**
     * 公司适配器
     */
    private class MyCompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads the field mCompanyList every time, so it sees the new list after
            // onGetCanComplaintCompanies reassigns the field.
            return mCompanyList.size();
        }

        @Override
        public Object getItem(int position) {
            // onItemClick reads mCompanyList by position, so these placeholder values are not
            // used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
                // The selector background is set only when a row is first inflated. Recycled rows
                // keep it.
                convertView.setBackgroundResource(R.drawable.simple_selector);
                holder.textView1 = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView1.setText(mCompanyList.get(position).getCompanyName());
            return convertView;
        }

        private class ViewHolder {
            private TextView textView1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The plain ListView has no header row, so position is used directly as the list index.
        // The refreshable list elsewhere needs position - 1.
        EnterpriseDetail company = mCompanyList.get(position);
        Intent intent = new Intent();
        intent.putExtra("companyName", company.getCompanyName());
        intent.putExtra("companyId", company.getCompanyID());
        // The caller receives "companyName" and "companyId" in the result intent.
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onGetCanComplaintCompanies(Result result) {
        if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            Type type = new TypeToken<List<EnterpriseDetail>>() {
            }.getType();
            // The parsed list replaces the field rather than being added to it. Each reply
            // therefore shows exactly the companies it contains.
            mCompanyList = JsonTransmitUtil.getListFromContent(result.getContent(), type);
            // An empty reply only shows the toast saying there are no interview notices, so no
            // company can be complained about. The list stays empty.
            if (mCompanyList.size() > 0) {
                mCompanyAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(this, "没有面试通知，无法投诉公司！");
            }
            ProgressDialogUtil.dismiss();
        } else {
            ProgressDialogUtil.dismiss();
            ToastUtil.showToast(this, "获取失败,请重试");
        }
    }
}
