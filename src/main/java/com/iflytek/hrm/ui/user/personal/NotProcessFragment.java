/*
 * Lists the logged-in user's complaints that are not yet processed, fetched page by page through
 * PersonalComplaintService with this fragment as the reply listener. onCreate gives the service
 * the user id and token. onStart empties the list and loads page 0. A pull from the bottom raises
 * mPageIndex and loads the next page. onGetNotProcessCompaints appends each page, or shows an
 * empty message or a toast. Tapping a row opens NewComplaintActivity with that complaint's
 * company, content and id.
 */
package com.iflytek.hrm.ui.user.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.biz.PersonalComplaintService;
import com.iflytek.hrm.biz.PersonalComplaintService.onGetNotProcessCompaintsListener;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Complaint;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotProcessFragment extends Fragment implements OnItemClickListener,onGetNotProcessCompaintsListener {
	
       private PersonalComplaintService mPersonalComplaintService;
       private UserState state;
       private PullToRefreshListView mComplainListView;    
       /**
        * The adapter reads this field directly for its count and rows, so changes show up after
        * notifyDataSetChanged.
        */
       private List<Complaint> mNotProcessComplainList;
       private NotProcessComplainAdapter mNotProcessComplainAdapter;
       /**
        * Zero-based page index; set to 0 in onStart, raised by one per pull and lowered by one on
        * a failed reply.
        */
       private int mPageIndex;
       private TextView _tvComplainMsg;  
       
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPersonalComplaintService = new PersonalComplaintService();
		state = LoginStateUtil.getUserState(getActivity());
		// The id and token are stored on the service once, before any request is started.
		mPersonalComplaintService.setmUserId(state.getUserId());
		mPersonalComplaintService.setmToken(state.getToken());
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.personal_mycomplaint_activity, null,false);
		// A new list is made with each new view, together with a new adapter in initView, so both
		// stay paired.
		mNotProcessComplainList=new ArrayList<Complaint>();
		initView(view);
		return view;
	
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(_tvComplainMsg.getVisibility()==View.VISIBLE){
			mComplainListView.setVisibility(View.VISIBLE);
			_tvComplainMsg.setVisibility(View.GONE);
		}
		
		//清除已加载的数据
		if(mNotProcessComplainList.size()!=0){
			mNotProcessComplainList.clear();
			mNotProcessComplainAdapter.notifyDataSetChanged();
		}
		// Coming back to the fragment always reloads from page 0, dropping pages loaded before.
		mPageIndex=0;
		initData();
		
	}
	//构造一些模拟从服务器端返回的投诉数据
	
	private void initMocalData(){
		 Complaint complaint=new Complaint();
		 complaint.setCompanyName("示例科技有限公司");
		 complaint.setComplaintContent("拖欠工资");
		 complaint.setCreateTime("2014-12-21");
		 complaint.setProcessContent("请联系示例客服电话：10000000000");
		 complaint.setProcessTime("2015-01-01");
		 for(int i=0;i<10;i++){
			 mNotProcessComplainList.add(complaint);
		 }
		 System.out.println(mNotProcessComplainList);
	}
	/**
	 * Hands the current page index to the service and then starts it, so every load or pull asks
	 * for mPageIndex.
	 */
	private void initData(){
		mPersonalComplaintService.setmPageIndex(mPageIndex);
		mPersonalComplaintService.startService(this); 
	}
	private void initView(View view){
		mNotProcessComplainAdapter=new NotProcessComplainAdapter();
		_tvComplainMsg=(TextView) view.findViewById(R.id.tv_complainmsg);
		//通过view获得listView对象
		mComplainListView=(PullToRefreshListView)view.findViewById(R.id.complainListView);
		//设置模式为上拉刷新
		mComplainListView.setMode(Mode.PULL_FROM_END);
		mComplainListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			//上拉刷新监听
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex=mPageIndex+1;
				initData();
			}
		});

		
		mComplainListView.setAdapter(mNotProcessComplainAdapter);
		mComplainListView.setOnItemClickListener(this);
		// Shown once per view creation, so a later pull brings no dialog.
		ProgressDialogUtil.show(getActivity(), "正在为您加载数据...");
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row position 1 maps to index 0 of the list, so the position is lowered by one.
		Complaint mComplaint=mNotProcessComplainList.get(position-1);
		Intent intent=new Intent(getActivity(), NewComplaintActivity.class);
		intent.putExtra("companyName", mComplaint.getCompanyName());
		intent.putExtra("complaintContent", mComplaint.getComplaintContent());
		intent.putExtra("complaintId", mComplaint.getComplaintId());
		startActivity(intent);
		
	}


	/**
	 * 处理服务器返回的未处理投诉列表
	 */
	@Override
	public void onGetNotProcessCompaints(Result result) {
		
		if(result != null && TextUtils.equals(result.getCode(), Constants.ResultCode.SUCCESS_CALL)){
			// The progress dialog shown in initView is dismissed here, or on a failed reply below.
			ProgressDialogUtil.dismiss();
			Type type=new TypeToken<List<Complaint>>(){}.getType();
			List<Complaint> mComplaintList=JsonTransmitUtil.getListFromContent(result.getContent(), type);
			
			// Three cases: nothing new and nothing loaded shows the empty message, for example
			// page 0 returning []; nothing new after earlier pages shows the toast "no more
			// complaints"; otherwise the page is appended.
			if(mComplaintList.size()==0&&mNotProcessComplainList.size()==0){
				mComplainListView.setVisibility(View.GONE);
				_tvComplainMsg.setVisibility(View.VISIBLE);
			}else{
				// When page 3 comes back empty after three pages were shown, the rows stay and
				// only the toast appears.
				if(mComplaintList.size()==0){
					ToastUtil.showToast(getActivity(), "亲，没有更多的投诉了");
				}else{
					mNotProcessComplainList.addAll(mComplaintList);
					mNotProcessComplainAdapter.notifyDataSetChanged(); 
				}
			
				mComplainListView.onRefreshComplete();//刷新完毕
			}
			
			}else{
			// The failed page is asked for again by the next pull.
			mPageIndex--;
			mComplainListView.onRefreshComplete();
			ProgressDialogUtil.dismiss();
			ToastUtil.showToast(getActivity(), "获取失败,请重试");
		}
		
	}
	/**
	 * getItem and getItemId return fixed values; rows come from mNotProcessComplainList by
	 * position, so that list is the only data source.
	 */
	private class NotProcessComplainAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mNotProcessComplainList.size();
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
			ViewHolder holder=null;
			Complaint mComplaint=mNotProcessComplainList.get(position);
			// A new row is inflated once and its three TextViews are cached in a ViewHolder on the
			// tag. A recycled row reuses them without new lookups.
			if(convertView==null){
				holder=new ViewHolder();
				LayoutInflater inflater=getActivity().getLayoutInflater();
				convertView=inflater.inflate(R.layout.personal_lv_complaint_item1, null, false);
				
				holder._tvComplaintEnterprise=(TextView) convertView.findViewById(R.id.tv_complaint_enterprise);
				holder._tvComplaintReason=(TextView) convertView.findViewById(R.id.tv_complaint_reason);
				holder._tvComplaintTime=(TextView) convertView.findViewById(R.id.tv_complaint_time);
				convertView.setTag(holder); 
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			holder._tvComplaintEnterprise.setText(mComplaint.getCompanyName());
			holder._tvComplaintReason.setText(mComplaint.getComplaintContent());
			holder._tvComplaintTime.setText(mComplaint.getCreateTime());
			return convertView;
		}
		/**
		 * Holds the row's company, complaint and creation-time views.
		 */
		private class ViewHolder{
			private TextView _tvComplaintEnterprise;
			private TextView _tvComplaintReason;
			private TextView _tvComplaintTime;
		}
	}

 
}
