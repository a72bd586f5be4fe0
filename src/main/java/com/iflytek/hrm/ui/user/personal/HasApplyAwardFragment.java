/*
 * Shows the awards the logged-in user has already applied for, loaded page by page from
 * PersonalApplyAwardService into a pull-to-refresh list. onStart empties the list and asks for
 * page 0 each time the fragment starts. Pulling from the bottom sets isPullUp and asks for the
 * next page. getApplyAward is the callback for both cases: it adds the parsed awards, shows the
 * empty-state text when nothing has loaded at all, and on failure undoes the page step of a pull.
 * Tapping a row opens ApplyAwardDetailActivity with that award's ids and interview time.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.PersonalApplyAwardService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Award;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 已申请奖励界面
 */
public class HasApplyAwardFragment extends Fragment implements PersonalApplyAwardService.OnGetApplyAwardListener,
        AdapterView.OnItemClickListener
{

    private PullToRefreshListView _applyAwardListView; // 申请奖励列表

    private TextView _tvRedpackagemsg; // 没有红包提示

    /**
     * Backing list shared by the adapter and the click handler. Each clear or addAll on it is
     * followed by notifyDataSetChanged.
     */
    private List<Award> mAwardList; // 奖励集合

    private NotApplyAdapter mNotApplyAdapter; // 适配器

    private int mUserid; // 用户id

    /**
     * Set by a pull so the callback knows the reply is a later page and not a fresh load. Each
     * reply path of getApplyAward clears it again.
     */
    private boolean isPullUp;

    /**
     * Index of the last page asked for. 0 is the first page; onStart resets it and each pull
     * raises it by one.
     */
    private int pageCount;

    private PersonalApplyAwardService mPersonalApplyAwardService;

    public HasApplyAwardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mAwardList = new ArrayList<Award>();
        mNotApplyAdapter = new NotApplyAdapter();
        // The user id is read once here and reused for every page request.
        mUserid = LoginStateUtil.getUserState(getActivity()).getUserId();
        mPersonalApplyAwardService = new PersonalApplyAwardService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.personal_applyaward_fragment, container, false);
        _applyAwardListView = (PullToRefreshListView) rootView.findViewById(R.id.applyAwardListView);
        _tvRedpackagemsg = (TextView) rootView.findViewById(R.id.tv_redpacketmsg);
        _applyAwardListView.setAdapter(mNotApplyAdapter);
        _applyAwardListView.setOnItemClickListener(this);

        // Only pulling up from the end of the list is enabled, and it is used only to load the
        // next page.
        _applyAwardListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        setEvent();
        return rootView;
    }

    private void setEvent() {
        _applyAwardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullUp = true;
                pageCount++;
                // After the first load pageCount is 0, so the first pull asks for page 1 and the
                // next pull asks for page 2.
                mPersonalApplyAwardService.startGetApplyAward(HasApplyAwardFragment.this, mUserid, true, pageCount);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // An earlier empty result may have hidden the list. The list is shown again before
        // reloading so that new data can appear.
        if (_tvRedpackagemsg.getVisibility() == View.VISIBLE) {
            _tvRedpackagemsg.setVisibility(View.GONE);
            _applyAwardListView.setVisibility(View.VISIBLE);
        }

        if (mAwardList.size() != 0) {
            mAwardList.clear();
            mNotApplyAdapter.notifyDataSetChanged();
        }

        pageCount = 0;
        // Every start reloads from page 0. Coming back from the detail screen therefore shows a
        // fresh first page, not the pages pulled before.
        mPersonalApplyAwardService.startGetApplyAward(this, mUserid, true, pageCount);
    }

    /** ListView点击每个item */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ApplyAwardDetailActivity.class);
        // The list's click positions are one ahead of the award indexes, so position 1 is
        // mAwardList index 0.
        Award award = mAwardList.get(position - 1);
        intent.putExtra("isUse", false);// false没有使用过的红包
        intent.putExtra("coId", award.getCompanyID());
        intent.putExtra("pid", award.getApplyPositionID());
        intent.putExtra("rid", award.getRewardID());
        intent.putExtra("interviewtime", award.getInterviewTime());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /** 获取数据后返回 */
    @SuppressWarnings({ "unchecked", "serial" })
    @Override
    public void getApplyAward(Result result) {
        if (result != null && result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)) {
            if (isPullUp) {
                isPullUp = false;
                // On a pull, an empty JSON array means there are no more pages. The list stays as
                // it is and pageCount keeps the step it took.
                if (result.getContent().equals("[]")) {
                    ToastUtil.showToast(getActivity(), "亲，没有更多的红包了");
                    _applyAwardListView.onRefreshComplete();
                    return;
                }
            }
            else {
                // A reply that is not from a pull replaces the list instead of adding to it, so
                // loading the first page twice does not double the rows.
                mAwardList.clear();
            }

            Type type = new TypeToken<List<Award>>() {
            }.getType();
            List<Award> awardList = JsonTransmitUtil.getListFromContent(result.getContent(), type);
            System.out.println(awardList.size());
            System.out.println(mAwardList.size());
            // The empty-state text appears only when this reply and the existing list are both
            // empty, which means the first page itself had no awards.
            if (awardList.size() == 0 && mAwardList.size() == 0) {
                _tvRedpackagemsg.setVisibility(View.VISIBLE);
                _applyAwardListView.setVisibility(View.GONE);
            }
            mAwardList.addAll(awardList);
            mNotApplyAdapter.notifyDataSetChanged();
            _applyAwardListView.onRefreshComplete();
        }
        else {
            // A failed pull gives its page back, so the next pull asks for it again.
            if (isPullUp) {
                isPullUp = false;
                pageCount--;
            }
            ToastUtil.showToast(getActivity(), "数据加载失败...");
            _applyAwardListView.onRefreshComplete();
        }
    }

    /** 适配器 */
    private class NotApplyAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return mAwardList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are indexed by adapter position directly, with no one-row shift. The four text
            // views are looked up on every call, so a recycled row is simply overwritten.
            Award award = mAwardList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.personal_lv_hasapplyaward_item, null);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            ((TextView) convertView.findViewById(R.id.positionNameTextView)).setText(award.getPositionName());
            ((TextView) convertView.findViewById(R.id.interviewTimeTextView)).setText(award.getInterviewTime());
            ((TextView) convertView.findViewById(R.id.moneyTextView)).setText(award.getAmount() + "元");
            ((TextView) convertView.findViewById(R.id.coNameTextView)).setText(award.getCompanyName());

            return convertView;
        }

        private class ViewHolder
        {

        }
    };

}
