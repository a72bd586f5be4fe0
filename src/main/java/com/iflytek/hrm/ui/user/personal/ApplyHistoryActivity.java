/*
 * Shows the logged-in user's job application history as a paged list that can be pulled down to
 * reload and pulled up to load more. initData sends a request for page mPageCount through
 * PersonalApplyHistoryService, and the reply arrives in getHistoriesListener. That callback either
 * replaces the list (after a pull-down, marked by isPullDown) or appends to it, then ends the
 * refresh animation. Tapping a row opens that position's job detail screen.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.PersonalApplyHistoryService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.History;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.findjob.FindJobDetailActivity;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请历史界面
 */
public class ApplyHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PersonalApplyHistoryService.onGetHistoriesListener {
    private PullToRefreshListView _lvHistorys;
    private PersonalApplyHistoryService mPersonalApplyHistoryService;
    /**
     * The user state is read once in onCreate and may be null, in which case initData sends
     * nothing.
     */
    private UserState state;
    /**
     * This is the adapter's only data source. Both getCount and getView read it directly, so it
     * must exist before the adapter is attached.
     */
    private List<History> mHistoryList;
    // 获取页面的当前页号，默认0
    private int mPageCount;

    /**
     * Set only by a pull-down, so that the next successful reply clears the old rows before adding
     * page 0. It is cleared again in getHistoriesListener.
     */
    private boolean isPullDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_apply_history_activity);
        setActionBarTitle("申请历史");
        setActionMenuEnable(false);
        state = LoginStateUtil.getUserState(this);
        // The first request asks for page 0. Pull-ups count up from here.
        mPageCount = 0;
        initView();
        // initView must run first, because the reply appends to mHistoryList, which initView
        // creates.
        initData();
    }

    // 请求申请历史
    private void initData() {
        if (state != null) {
            mPersonalApplyHistoryService = new PersonalApplyHistoryService();
            // A new service object is created for every request. The activity itself is passed in
            // as the listener that receives the result.
            mPersonalApplyHistoryService.startService(this, state.getUserId(), state.getToken(), mPageCount);
        }
    }

    private void initView() {
        mHistoryList = new ArrayList<History>();
        _lvHistorys = (PullToRefreshListView) findViewById(R.id.lv_history);
        // mListAdapter is a field initializer, so it already exists here. It needs mHistoryList,
        // which was created on the line before.
        _lvHistorys.setAdapter(mListAdapter);
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page), which the listener
        // set in LoadInfoEnvent handles.
        _lvHistorys.setMode(PullToRefreshBase.Mode.BOTH);
        _lvHistorys.setOnItemClickListener(this);
        LoadInfoEnvent();
        // The dialog is dismissed when getHistoriesListener gets a reply.
        ProgressDialogUtil.show(this, "正在为您加载数据...");

    }

    /**
     * 历史适配器
     */
    private BaseAdapter mListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are read from mHistoryList by index in onItemClick, so getItem and getItemId
            // are not relied on and return placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            History mhistory = mHistoryList.get(position);

            // A recycled row already carries its ViewHolder as its tag. Only a new row is inflated
            // and looked up, once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.personal_lv_history_item, null);
                // 初始化holder
                holder._tvPositionName = (TextView) convertView.findViewById(R.id.positionNameTextView);
                holder._tvRecruitSum = (TextView) convertView.findViewById(R.id.recruitSumTextView);
                holder._tvPublishTime = (TextView) convertView.findViewById(R.id.publishTimeTextView);
                holder._tvWrorkPlace = (TextView) convertView.findViewById(R.id.workPlaceTextView);
                holder._tvCoName = (TextView) convertView.findViewById(R.id.coNameTextView);
                holder._tvBenefit1 = (TextView) convertView.findViewById(R.id.benefit1TextView);
                holder._tvBenefit2 = (TextView) convertView.findViewById(R.id.benefit2TextView);
                holder._tvBenefit3 = (TextView) convertView.findViewById(R.id.benefit3TextView);
                holder._tvSalaryScope = (TextView) convertView.findViewById(R.id.salaryScopeTextView);
                holder._tvAward = (TextView) convertView.findViewById(R.id.awardTextView);
                holder._tvRecommend = (TextView) convertView.findViewById(R.id.recommendTextView);
                holder._tvApplyTime = (TextView) convertView.findViewById(R.id.applyTimeTextView);
                convertView.setTag(holder);

            }
            // 设置holder
            holder._tvPositionName.setText(mhistory.getPositionName());
            // For example, a recruit sum of 5 gives the text "招聘：5 人".
            StringBuffer mRecruitSum = new StringBuffer("招聘：").append(mhistory.getRecruitSum()).append(" 人");
            holder._tvRecruitSum.setText(mRecruitSum);
            holder._tvPublishTime.setText(mhistory.getPublishTime());
            holder._tvWrorkPlace.setText(mhistory.getCityAddress());
            holder._tvCoName.setText(mhistory.getCompanyName());

            // Each of the three benefit views gets its visibility set on every call. Otherwise a
            // recycled row would keep the tags of the row it showed before.
            if (!mhistory.getBenefit().isEmpty()) {
                // With "a,b" the array has length 2: benefits 1 and 2 are shown and benefit 3 is
                // hidden. With "a,b,c,d" only the first three are shown. Java's split drops
                // trailing empty parts, so "a,," gives length 1.
                String[] benefitArr = mhistory.getBenefit().split(",");
                if (benefitArr.length > 0) {
                    holder._tvBenefit1.setVisibility(View.VISIBLE);
                    holder._tvBenefit1.setText(benefitArr[0]);
                } else {
                    holder._tvBenefit1.setVisibility(View.GONE);
                }

                if (benefitArr.length > 1) {
                    holder._tvBenefit2.setVisibility(View.VISIBLE);
                    holder._tvBenefit2.setText(benefitArr[1]);
                } else {
                    holder._tvBenefit2.setVisibility(View.GONE);
                }

                if (benefitArr.length > 2) {
                    holder._tvBenefit3.setVisibility(View.VISIBLE);
                    holder._tvBenefit3.setText(benefitArr[2]);
                } else {
                    holder._tvBenefit3.setVisibility(View.GONE);
                }
            } else {
                holder._tvBenefit1.setVisibility(View.GONE);
                holder._tvBenefit2.setVisibility(View.GONE);
                holder._tvBenefit3.setVisibility(View.GONE);
            }

            holder._tvSalaryScope.setText(mhistory.getSalaryScope());

            holder._tvApplyTime.setText(mhistory.getApplyDate());

            // The award and recommend badges are also set both ways on each call, for the same
            // recycling reason.
            if (!mhistory.isAward()) {
                holder._tvAward.setVisibility(View.GONE);
            } else {
                holder._tvAward.setVisibility(View.VISIBLE);
            }
            if (!mhistory.isRecommend()) {
                holder._tvRecommend.setVisibility(View.GONE);
            } else {
                holder._tvRecommend.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView _tvPositionName;
            private TextView _tvRecruitSum;
            private TextView _tvPublishTime;
            private TextView _tvWrorkPlace;
            private TextView _tvCoName;
            private TextView _tvBenefit1;
            private TextView _tvBenefit2;
            private TextView _tvBenefit3;
            private TextView _tvSalaryScope;
            private TextView _tvAward;
            private TextView _tvRecommend;
            private TextView _tvApplyTime;

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refreshable list counts its own header as position 0, so the tapped row's index in
        // mHistoryList is position - 1.
        History history = mHistoryList.get(position - 1);
        Intent intent = new Intent(this, FindJobDetailActivity.class);
        intent.putExtra("positionId", history.getHistoryPositionId());
        intent.putExtra("coId", history.getCoId());
        intent.putExtra("hasAward", history.isAward());
        startActivity(intent);
    }

    // 刷新监听
    private void LoadInfoEnvent() {
        _lvHistorys.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reply to page 0 should replace the list rather than add to it, so the flag
                // is set before the request goes out.
                isPullDown = true;
                mPageCount = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request is sent. If the request fails,
                // getHistoriesListener takes it back, so the next pull-up asks for the same page
                // again.
                mPageCount++;
                initData();
            }
        });
    }

    @Override
    public void getHistoriesListener(Result result) {
        // Only code "10001" counts as success. Any other code, or no reply, shows a toast, leaves
        // the list as it is and gives back a page that a pull-up asked for.
        if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            ProgressDialogUtil.dismiss();
            // After a pull-down the old rows are cleared before the reloaded page 0 is added. On a
            // pull-up the new page is appended to what is already shown.
            if (isPullDown) {
                mHistoryList.clear();
                isPullDown = false;
            }
            Type type = new TypeToken<List<History>>() {
            }.getType();
            // Gson needs the TypeToken above to keep the element type History when it parses the
            // content into a list.
            List<History> list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
            // An empty page only shows a toast. addAll then adds nothing and the list stays as it
            // was.
            if (list.size() == 0) {
                ToastUtil.showToast(this, "亲，没有更多的申请了");
            }
            mHistoryList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            // onRefreshComplete is called in both branches. Without it the pull indicator would
            // keep spinning.
            _lvHistorys.onRefreshComplete();
        } else {
            ProgressDialogUtil.dismiss();
            // Page 0 is never taken below zero. For example, a failed request for page 2 sets
            // mPageCount back to 1.
            if (mPageCount > 0) {
                mPageCount--;
            }
            ToastUtil.showToast(this, "获取失败,请重试...");
            _lvHistorys.onRefreshComplete();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressDialogUtil.dismiss();
    }

}
