/*
 * Lists the user's complaints that have been processed, together with the service's reply, fetched
 * page by page through PersonalComplaintService into a pull-to-refresh list. onCreate gives the
 * service the token and user id once. Each request then sets the page index on the service and
 * starts it with this fragment as the listener. onStart resets the list and the page to 0, and
 * every pull from the bottom raises the page by one. onGetHasProcessCompaints adds the parsed page
 * to the list, or, when nothing has ever loaded, replaces the list with a message text.
 */
package com.iflytek.hrm.ui.user.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.PersonalComplaintService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Complaint;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 已处理投诉界面片段<br/>
 */
public class HasProcessFragment extends Fragment implements PersonalComplaintService.onGetHasProcessCompaintsListener
{

    /** 显示已经处理完成的列表 */
    private PullToRefreshListView mComplainListView;

    private TextView _tvComplainMsg;

    private PersonalComplaintService mPersonalComplaintService;

    private NotProcessComplainAdapter mNotProcessComplainAdapter; // 适配器

    private List<Complaint> mHasProcessComplainList; // 投诉集合

    /**
     * Login state is read once in onCreate, and only its token and user id are used.
     */
    private UserState state;

    /**
     * Index of the page most recently requested. 0 is the first page.
     */
    private int mPageIndex; // 页码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPersonalComplaintService = new PersonalComplaintService();
        state = LoginStateUtil.getUserState(getActivity());
        // The token and user id are set here, in onCreate, so they are in place before onStart
        // sends the first request.
        mPersonalComplaintService.setmToken(state.getToken());
        mPersonalComplaintService.setmUserId(state.getUserId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_mycomplaint_activity, null, false);
        // The list is created here, before initView builds the adapter that reads it, and a new
        // list is made each time the view is created.
        mHasProcessComplainList = new ArrayList<Complaint>();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Undoes the empty-state swap from an earlier load, so the list can show what this load
        // brings.
        if (_tvComplainMsg.getVisibility() == View.VISIBLE) {
            mComplainListView.setVisibility(View.VISIBLE);
            _tvComplainMsg.setVisibility(View.GONE);
        }

        if (mHasProcessComplainList.size() != 0) {
            mHasProcessComplainList.clear();
            mNotProcessComplainAdapter.notifyDataSetChanged();
        }
        // Each start reloads from page 0 and drops the rows loaded before.
        mPageIndex = 0;
        initData();
    }

    /** 模拟数据 */
    private void initMocalData() {
        Complaint complaint = new Complaint();
        complaint.setCompanyName("星河示例企业");
        complaint.setComplaintContent("拖欠工资");
        complaint.setCreateTime("2014-12-21");
        complaint.setProcessContent("请联系星河客服电话：13000000000");
        complaint.setProcessTime("2015-01-01");
        for (int i = 0; i < 10; i++) {
            mHasProcessComplainList.add(complaint);
        }
        System.out.println(mHasProcessComplainList);
    }

    /** 网络获取数据 */
    private void initData() {
        // The page index has to be set on the service before startService, which is why both steps
        // are kept together here.
        mPersonalComplaintService.setmPageIndex(mPageIndex);
        mPersonalComplaintService.startService(this);
    }

    /** 初始化视图 */
    private void initView(View view) {
        mNotProcessComplainAdapter = new NotProcessComplainAdapter();
        _tvComplainMsg = (TextView) view.findViewById(R.id.tv_complainmsg);
        mComplainListView = (PullToRefreshListView) view.findViewById(R.id.complainListView);
        // Only pulling from the end is enabled. It loads the next page rather than refreshing the
        // current one.
        mComplainListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mComplainListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // After the first load mPageIndex is 0, so a pull asks for page 1 and the next
                // pull asks for page 2.
                mPageIndex++;
                initData();
            }
        });
        mComplainListView.setAdapter(mNotProcessComplainAdapter);
    }

    @SuppressWarnings({ "unchecked", "serial" })
    @Override
    public void onGetHasProcessCompaints(Result result) {
        if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            System.out.println(result.getContent());
            Type type = new TypeToken<List<Complaint>>() {
            }.getType();
            List<Complaint> list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
            // Both lists empty means the very first page had nothing, so the list is hidden behind
            // the message text. If earlier pages are present, an empty page only shows the no-more
            // toast and the existing rows stay.
            if (list.size() == 0 && mHasProcessComplainList.size() == 0) {
                mComplainListView.setVisibility(View.GONE);
                _tvComplainMsg.setVisibility(View.VISIBLE);
            }
            else {
                if (list.size() == 0) {
                    ToastUtil.showToast(getActivity(), "亲，没有更多的投诉了");
                }
                else {
                    mHasProcessComplainList.addAll(list);
                    mNotProcessComplainAdapter.notifyDataSetChanged();
                }
                // The pull spinner is stopped whenever earlier rows exist or new ones arrived,
                // whether or not rows were added this time.
                mComplainListView.onRefreshComplete();
            }
        }
        else {
            // The failed page is asked for again by the next pull.
            mPageIndex--;
            mComplainListView.onRefreshComplete();
            ToastUtil.showToast(getActivity(), "获取失败,请重试");
        }
    }

    /** 适配器 */
    private class NotProcessComplainAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return mHasProcessComplainList.size();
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
            // Row views are reused through the tag, so findViewById runs only when a new row is
            // inflated. Every reuse rewrites all five fields, so no text is left over from the
            // previous complaint.
            Complaint mComplaint = mHasProcessComplainList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.personal_lv_complaint_item2, null,
                        false);
                holder._tvComplaintEnterprise = (TextView) convertView.findViewById(R.id.tv_complaint_enterprise);
                holder._tvComplaintReason = (TextView) convertView.findViewById(R.id.tv_complaint_reason);
                holder._tvComplaintTime = (TextView) convertView.findViewById(R.id.tv_complaint_time);
                holder._tvCustomerServerReply = (TextView) convertView
                        .findViewById(R.id.tv_customer_server_reply_information);
                holder._tvReplyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder._tvComplaintEnterprise.setText(mComplaint.getCompanyName());
            holder._tvComplaintReason.setText(mComplaint.getComplaintContent());
            holder._tvComplaintTime.setText(mComplaint.getCreateTime());
            holder._tvCustomerServerReply.setText(mComplaint.getProcessContent());
            holder._tvReplyTime.setText(mComplaint.getProcessTime());
            return convertView;
        }

        /**
         * Holds the five text views of one row, so a recycled row does not have to search its
         * layout again.
         */
        private class ViewHolder
        {

            /** 投诉公司名称 */
            private TextView _tvComplaintEnterprise;

            /** 投诉原因 */
            private TextView _tvComplaintReason;

            /** 投诉时间 */
            private TextView _tvComplaintTime;

            /** 客服回复信息 */
            private TextView _tvCustomerServerReply;

            /** 回复时间 */
            private TextView _tvReplyTime;
        }
    }
}
