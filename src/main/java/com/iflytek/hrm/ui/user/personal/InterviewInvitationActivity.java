/*
 * Shows the logged-in user's interview invitations as a paged pull-to-refresh list and opens the
 * detail screen for a tapped row. Every onStart clears the rows, resets the page to 0 and asks
 * PersonalInterviewInviteService for it; pull-down refetches page 0 and replaces the rows, while
 * pull-up asks for the next page and appends. Replies land in onGetInvitations, which fills
 * mInvitationList, the one list that both the adapter and item clicks read. A tap also reports the
 * row's interview id as read through the service object made last.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.biz.PersonalInterviewInviteService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Invitation;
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

/**
 * 面试邀请列表界面
 */

public class InterviewInvitationActivity extends BaseActivity implements AdapterView.OnItemClickListener, PersonalInterviewInviteService.onGetInvitationsListener, PersonalInterviewInviteService.onReadInvitationsListener {

    /**
     * Log tag for the read-status results written in onReadInvitations.
     */
    private static String TAG = InterviewInvitationActivity.class.getSimpleName();

    private PullToRefreshListView _lvInvitations;// 邀请列表

    /**
     * Draws its rows straight from mInvitationList.
     */
    private MyListAdapter mAdapter;

    /**
     * Replaced on every initData call; onItemClick sends read marks through whichever instance was
     * made last.
     */
    private PersonalInterviewInviteService mPersonalInterviewInviteService;

    /**
     * Created once in initView and never reassigned, so onStart can clear it and the adapter keeps
     * pointing at the same list.
     */
    private List<Invitation> mInvitationList;

    /**
     * Assigned only in onCreate; when null, initData sends no request and the list stays empty.
     */
    private UserState state;

    /**
     * Page index sent with each list request: reset to 0 by onStart and pull-down, raised by 1 per
     * pull-up, lowered by 1 after a failed reply.
     */
    private int mPageCount;

    /**
     * Set by a pull-down and cleared by the next successful reply, which then replaces the rows
     * instead of appending to them.
     */
    private boolean isPullDown;

    /**
     * Read from the "isNewTask" extra; when true, both the action bar back button and the back key
     * start UserMainActivity before this screen closes.
     */
    private boolean isNewTask;// 默认false为旧任务


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_interview_invitation_activity);
        isNewTask = getIntent().getBooleanExtra("isNewTask", false);
        setActionBarTitle("面试邀请");
        setActionMenuEnable(false);
        setActionBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown applies for the back key: with isNewTask set, the main
                // screen is started before this one finishes.
                if (isNewTask) {
                    startActivity(new Intent(InterviewInvitationActivity.this, UserMainActivity.class));
                }
                finish();
                overridePendingTransition(0, R.anim.push_right_out);
            }
        });

        state = LoginStateUtil.getUserState(this);

        initView();
    }

    /**
     * Runs on first show and again each time the screen comes back into view, such as after the
     * detail screen, so the list is always refetched from page 0.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first keeps page 0 from being added to old rows: with 10 rows shown, coming
        // back would otherwise show 20, because isPullDown is false here and the reply appends.
        if (mInvitationList.size() != 0) {
            mInvitationList.clear();
            mAdapter.notifyDataSetChanged();
        }
        mPageCount = 0;
        initData();
    }

    /**
     * Must run before onStart, which uses mInvitationList. The dialog shown here is closed by a list
     * reply or by onDestroy.
     */
    private void initView() {
        mInvitationList = new ArrayList<Invitation>();

        mAdapter = new MyListAdapter();
        _lvInvitations = (PullToRefreshListView) findViewById(R.id.lv_invitations);
        _lvInvitations.setAdapter(mAdapter);
        _lvInvitations.setMode(PullToRefreshBase.Mode.BOTH);
        LoadInfoEnvent();

        _lvInvitations.setOnItemClickListener(this);
        ProgressDialogUtil.show(this, "正在为您加载数据...");
    }

    /**
     * Sends a request for page mPageCount with the user's id and token, passing this activity as
     * the listener that receives the reply.
     */
    private void initData() {
        if (state != null) {

            mPersonalInterviewInviteService = new PersonalInterviewInviteService(state.getUserId(), state.getToken(), mPageCount);

            mPersonalInterviewInviteService.startService(this);
        }
    }

    /**
     * Reports the tapped row as read, sending its id with a trailing comma (id 37 goes out as
     * "37,"), then opens the detail screen with that id in the "iid" extra; the read reply only
     * reaches onReadInvitations and does not touch the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有下拉刷新头部，位置需减一
        Invitation mInvitation = mInvitationList.get(position - 1);
        // 把已读的面试数据的id发回来
        mPersonalInterviewInviteService.startReadInvitations(this, mInvitation.getInterviewID() + ",");

        Intent intent = new Intent(this, InterviewInvitationDetailsActivity.class);
        System.out.println(position);
        intent.putExtra("iid", mInvitation.getInterviewID());
        startActivity(intent);
    }

    private void LoadInfoEnvent() {
        // Pull-down and pull-up both end in initData; they differ only in how they set the page
        // and whether the next reply replaces the rows.
        _lvInvitations.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = true;
                mPageCount = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, page 2 becomes 3 before the request; if that reply fails,
                // onGetInvitations takes it back to 2.
                mPageCount++;
                initData();
            }
        });
    }

    /**
     * Only code "10001" changes the list. Any other code or no reply (null) ends the loading, gives
     * back the page and shows a retry toast.
     */
    @Override
    public void onGetInvitations(Result result) {
        if (result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
            ProgressDialogUtil.dismiss();
            // Rows are cleared only once a good reply is in hand, so a failed pull-down keeps the
            // old rows on screen.
            if (isPullDown) {
                mInvitationList.clear();
                isPullDown = false;
            }
            // The anonymous TypeToken subclass keeps the generic type List<Invitation>, which
            // erasure would otherwise lose when the content is parsed.
            Type type = new TypeToken<List<Invitation>>() {
            }.getType();
            List<Invitation> list = JsonTransmitUtil.getListFromContent(result.getContent(), type);
            // An empty page counts as a success: nothing is appended, and the toast tells the user
            // there are no more invitations.
            if (list.size() == 0) {
                ToastUtil.showToast(this, "亲，没有更多的邀请了");
            }
            mInvitationList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // Called on both branches so the pull header or footer stops its refresh state
            // whatever the outcome.
            _lvInvitations.onRefreshComplete();
        } else {
            ProgressDialogUtil.dismiss();
            // The failed page is asked for again by the next pull-up.
            mPageCount--;
            _lvInvitations.onRefreshComplete();
            ToastUtil.showToast(this, "获取失败,请重试");
        }
    }

    /**
     * Rows are read from mInvitationList by position; onItemClick indexes that list itself rather
     * than calling getItem, which returns null.
     */
    private class MyListAdapter extends BaseAdapter {

        /**
         * Holds a row's looked-up views and is stored as the row view's tag, so a recycled view
         * skips the findViewById calls.
         */
        private class ViewHolder {
            private TextView _tvPositionName;// 职位名称
            private TextView _tvInterviewTime;// 面试时间
            private TextView _tvInterviewLocation;// 面试地点
            private TextView _tvContacts;// 联系人
            private TextView _tvContactInfomation;// 联系方式
            private TextView _tvCompanyName;// 单位名称
            private TextView _tvReadStatus;// 阅读状态
        }

        @Override
        public int getCount() {
            return mInvitationList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rebuilt in every getView call, so it only ever holds the latest row's time text.
         */
        private StringBuffer mInterviewTime;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Invitation mInvitation = mInvitationList.get(position);
            // A recycled row already carries its holder, set as the tag when it was first inflated
            // below.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.personal_lv_invitations_item, null);
                holder._tvPositionName = (TextView) convertView.findViewById(R.id.tv_positionName);
                holder._tvInterviewTime = (TextView) convertView.findViewById(R.id.tv_interviewTime);
                holder._tvInterviewLocation = (TextView) convertView.findViewById(R.id.tv_interviewLocation);
                holder._tvContacts = (TextView) convertView.findViewById(R.id.tv_Contacts);
                holder._tvContactInfomation = (TextView) convertView.findViewById(R.id.tv_contactInformation);
                holder._tvCompanyName = (TextView) convertView.findViewById(R.id.tv_companyName);
                holder._tvReadStatus = (TextView) convertView.findViewById(R.id.tv_readstatus);
                convertView.setTag(holder);
            }
            mInterviewTime = new StringBuffer();
            // Joins start and end with "~"; for example, "09:00" and "10:00" give "09:00~10:00".
            mInterviewTime.append(mInvitation.getStartTime()).append("~").append(mInvitation.getEndTime());
            holder._tvPositionName.setText(mInvitation.getPositionName());
            holder._tvInterviewTime.setText(mInterviewTime);
            holder._tvInterviewLocation.setText(mInvitation.getPlace());
            holder._tvContacts.setText(mInvitation.getContactName());
            holder._tvContactInfomation.setText(mInvitation.getContactCellphone());
            holder._tvCompanyName.setText(mInvitation.getCompanyName());
            // INVISIBLE rather than GONE keeps the badge's space, so read and unread rows keep the
            // same layout.
            holder._tvReadStatus.setVisibility(mInvitation.isRead() ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressDialogUtil.dismiss();
    }

    /**
     * Takes over only the back key with isNewTask set; every other key, and back without the flag,
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isNewTask) {
            startActivity(new Intent(this, UserMainActivity.class));
            overridePendingTransition(0, R.anim.push_right_out);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs whether marking the invitation as read worked; the list and its read badges are
     * not updated here.
     */
    @Override
    public void onReadInvitations(Result result) {
        if (TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())) {
            Log.d(TAG, "设置已阅成功");
        } else {
            Log.d(TAG, "设置已阅失败");
        }
    }
}
