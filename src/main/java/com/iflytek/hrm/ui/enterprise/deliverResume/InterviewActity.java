/*
 * Shows a paged, pull-to-refresh list of interviews. Pulling down resets pageIndex to 0, pulling
 * up advances it, and both go through initData. initData starts an InterviewServices request for
 * the logged-in user and the current page. onGetinterview parses the JSON content into
 * InterviewEntity items, replacing the list on page 0 and appending otherwise. The adapter reads
 * InterviewList directly each time.
 */
package com.iflytek.hrm.ui.enterprise.deliverResume;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.InterviewServices;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.InterviewEntity;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InterviewActity extends BaseActivity implements InterviewServices.onGetInterviewListener,PullToRefreshBase.OnRefreshListener2{
	private InterviewServices interviewService;
	/**
	 * The page last asked for. It is stepped back after an empty page or a failed request, so it
	 * ends up on the last page that returned data.
	 */
	public int pageIndex=0;
	private PullToRefreshListView interviewlist;
	private ListView listview;
	private InterviewListadapter adapter;
	private List<InterviewEntity> InterviewList=new ArrayList<InterviewEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_main);
		setActionBarTitle(getString(R.string.Interview_content_1));
		interviewlist=(PullToRefreshListView) findViewById(R.id.ListView);
		listview=interviewlist.getRefreshableView();
		interviewlist.setMode(PullToRefreshBase.Mode.BOTH);//下拉刷新和上拉加载更多都可用
		interviewlist.setOnRefreshListener(this);//设置监听事件
		adapter=new InterviewListadapter(this);
		listview.setAdapter(adapter);
		initData();
	}
	
	private void initData(){
		// With no stored user state, no request is started.
		UserState mUserState=LoginStateUtil.getUserState(this);
		if(mUserState!=null){
			interviewService=new InterviewServices(mUserState,pageIndex);
			interviewService.startService(this);
		}
	}
	 public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		 pageIndex=0;
		 initData();
	 }
	 public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		 // The index advances before the request; an empty page or a failure takes it back.
		 pageIndex++;
		 initData();
	 }
	/**
	 * The refresh indicator is stopped half a second later whatever the outcome.
	 */
	@Override
	public void onGetinterview(Result result) {
		//延时0.5S去停止刷新
		Handler handler=new Handler();
		Runnable runnable=new Runnable(){
			public void run(){
				interviewlist.onRefreshComplete();
			}
		};
		handler.postDelayed(runnable,500);
		if (TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)) {
			Type type=new TypeToken<List<InterviewEntity>>(){}.getType();
			Gson gson = new Gson();
			List<InterviewEntity> interview = gson.fromJson(result.getContent(),type);	
			// Page 0 starts a new list, so a pull down drops earlier pages instead of duplicating
			// them.
			if(pageIndex==0){
				InterviewList=new ArrayList<InterviewEntity>();
			}
			// A null or empty page shows a toast, and a later page is asked for again on the next pull.
			if(interview!=null&&interview.size()!=0){
				InterviewList.addAll(interview);
			}else{
				ToastUtil.showToast(InterviewActity.this,"亲,没有更多的面试信息了！"); 
				// Example: pulling up from page 0 asks for page 1. If page 1 comes back empty,
				// pageIndex returns to 0, and the next pull up asks for page 1 again.
				if(pageIndex>0){
					pageIndex--;
				}
			}
			// Called even for an empty page 0, so the list clears when the server has no
			// interviews.
			adapter.notifyDataSetChanged();
			
		}else{
			ToastUtil.showToast(InterviewActity.this,"获取失败,请重试");
			// A failed first page keeps the old list and pageIndex at 0.
			if(pageIndex>0){
				pageIndex--;
			}
		}	
	}
	
	
	/**
	 * Reads the outer InterviewList on every call, so the list swapped in by onGetinterview is
	 * shown after notifyDataSetChanged.
	 */
	private class InterviewListadapter extends BaseAdapter{
		private Context mContext = null;
		private LayoutInflater inflater;
		public InterviewListadapter(Context context){

			mContext = context;			
			inflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			return InterviewList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return InterviewList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InterviewEntity data = InterviewList.get(position);
			ViewHolder holder;
			// A recycled row reuses its ViewHolder from the tag, so each row's TextViews are
			// looked up only once.
			if (convertView == null) {
				holder = new  ViewHolder();
				convertView = inflater.inflate(R.layout.interview_item, null);
				holder.interview_name = (TextView) convertView.findViewById(R.id.interview_name);
				holder.interview_sex = (TextView) convertView.findViewById(R.id.interview_sex);
				holder.interview_phone = (TextView) convertView.findViewById(R.id.interview_phone);
				holder.interview_names = (TextView) convertView.findViewById(R.id.interview_names);
				holder.interview_position = (TextView) convertView.findViewById(R.id.interview_position);
				holder.interview_place = (TextView) convertView.findViewById(R.id.interview_place);
				holder.interview_time = (TextView) convertView.findViewById(R.id.interview_time);
				holder.interview_instructions = (TextView) convertView.findViewById(R.id.interview_instructions);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.interview_name.setText(data.getUserName());
			holder.interview_sex.setText(data.getSex());
			holder.interview_phone.setText(data.getContactCellphone());
			holder.interview_names.setText(data.getCompanyName());
			holder.interview_position.setText(data.getPositionName());
			holder.interview_place.setText(data.getPlace());
			// The time is shown as start and end joined by "~", exactly as the entity returns
			// them.
			holder.interview_time.setText(data.getStartTime()+"~"+data.getEndTime());
			holder.interview_instructions.setText(data.getDescription());
			return convertView;
		}
		
		public class ViewHolder{
		    private TextView interview_name;
		    private TextView interview_sex;
		    private TextView interview_phone;
		    private TextView interview_names;
		    private TextView interview_position;
		    private TextView interview_place;
		    private TextView interview_time;
		    private TextView interview_instructions;
	    }
	}	
}
