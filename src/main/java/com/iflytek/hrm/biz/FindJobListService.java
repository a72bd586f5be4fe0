/*
 * Builds and posts two requests to the position endpoint: a filtered, paged job search and a batch
 * application for several positions. Each public start method first stores its caller as the
 * listener, then a private method posts asynchronously and the response handler reports back
 * through that stored listener. A search reports a parsed list of Position, or null when the
 * server says there is no data or the request fails. A batch apply shows a dialog or toast on the
 * caller's Activity and reports true only for the success code.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Position;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.ui.user.findjob.FindJobListActivity;
import com.iflytek.hrm.ui.user.personal.edit.CVMainActivity;
import com.iflytek.hrm.utils.HttpClientTimeOut;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.QustomDialogBuilder;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 找工作--岗位列表的业务类
 */
public class FindJobListService {

	/**
	 * Receives the search result; null stands for both "no data" and a failed request, never an
	 * empty list built here.
	 */
	public interface OnPositionListListener{
		void onPositionList(List<Position> positionList);
	}

	/**
	 * isApplyOK is true only when the server returns the success result code.
	 */
	public interface OnBatchApplyListener{
		void onBatchApply(boolean isApplyOK);
	}

	/**
	 * Set by startPositionList and read later inside the async handler, so a newer search replaces
	 * the target of any reply still pending.
	 */
	private OnPositionListListener mPositionListListener;
	/**
	 * Set by startBatchApply and read by the batch-apply response handler.
	 */
	private OnBatchApplyListener mOnBatchApplyListener;

	/**
	 * Turns every filter meaning "no restriction" into an empty string, then requests the given
	 * page. cityName, countyName, salaryScope and benefit are dereferenced directly, so they must
	 * be non-null; keywords, positionSecond and positionThird may be null.
	 */
	public void startPositionList(FindJobListActivity findJobListActivity, String cityName, String countyName, String keywords, String positionSecond, String positionThird, String salaryScope,int page, String benefit){

		// The activity itself is the listener, so results go straight back to the screen that
		// asked.
		mPositionListListener = findJobListActivity;

		//"不限"表示不加该筛选条件
		if(countyName.equals("不限")){
			countyName = "";
		}

		// A null keyword becomes "" so the field is still sent, just empty.
		if(keywords == null || keywords.equals("")){
			keywords = "";
		}

		// A null second-level category is treated the same as "不限": both become "".
		if(positionSecond != null){
			if(positionSecond.equals("不限")){
				positionSecond = "";
			}	
		}else{
			positionSecond = "";
		}

		if(positionThird != null){
			if(positionThird.equals("不限")){
				positionThird = "";
			}	
		}else{
			positionThird = "";
		}

		if(salaryScope.equals("不限")){
			salaryScope = "";
		}

		// The benefit value carries a trailing comma, so the no-restriction choice arrives as
		// "不限," and is cleared to "" just like an empty value.
		if(benefit.equals("不限,") || benefit.equals("")){
			benefit = "";
		}

		Log.d("FindJobService", "-->>cityName:"+cityName);
		Log.d("FindJobService", "-->>countyName:"+countyName);
		Log.d("FindJobService", "-->>keywords:"+keywords);
		Log.d("FindJobService", "-->>positionSecond:"+positionSecond);
		Log.d("FindJobService", "-->>positionThird:"+positionThird);
		Log.d("FindJobService", "-->>salaryScope:"+salaryScope);
		Log.d("FindJobService", "-->>page:"+page);
		Log.d("FindJobService", "-->>benefit:"+benefit);

		loadPosition(cityName,countyName,keywords,positionSecond,positionThird,salaryScope,page, benefit);

	}

	/**
	 * Every filter is sent as a form field even when empty, with a fixed page size of 10; page 3
	 * is sent as pageIndex "3".
	 */
	private void loadPosition(String cityName, String countyName, String keywords, String positionSecond, String positionThird, String salaryScope,int page, String benefit){
		RequestParams params = new RequestParams();
		params.put("type", "positionlistmodify");
		params.put("keywords", keywords);
		params.put("positionSecond", positionSecond);
		params.put("positionThird", positionThird);
		params.put("salaryScope", salaryScope);
		params.put("benefit", benefit);
		params.put("city", cityName);
		params.put("county", countyName);
		params.put("pageSize", "10");
		params.put("pageIndex", page+"");
		AsyncHttpClient client = new AsyncHttpClient();
		HttpClientTimeOut.setTimeout(client, 5000);
		client.post(Configs.BASIC_POSITION_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseJson) {
				// The reply's content is either the literal "没有数据" or a JSON array of positions.
				Result result = JsonTransmitUtil.getResult1(responseJson);
				Gson gson = new Gson();
				// The TypeToken keeps the generic List<Position> type so Gson builds Position
				// objects instead of untyped maps.
				Type listType = new TypeToken<List<Position>>(){}.getType();
				System.out.println(result.getContent());
				if(result.getContent().equals("没有数据")){
					mPositionListListener.onPositionList(null);
				}else{
					List<Position> positionList = gson.fromJson(result.getContent(), listType);
					System.out.println(positionList);
					mPositionListListener.onPositionList(positionList);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("-->> List<Position> = onFailure");
				// A failed request is reported exactly like an empty result, so the listener
				// cannot tell the two apart.
				mPositionListListener.onPositionList(null);
			}
			

		});
	}

	/**
	 * 批量申请&&其他
	 * @param obj
	 * @param userId
	 * @param userName
	 * @param positionIds
	 * @param token
	 */
	private void postBatchApply(Object obj, int userId, String userName, String positionIds,String token){

		// obj must be an Activity; it is needed for the dialog, the toasts and starting the CV
		// screen.
		final Activity activity = (Activity) obj;
		
		RequestParams params = new RequestParams();
		params.put("type", "batchapplyjob");
		params.put("token", token);
		params.put("userId", userId+"");
		params.put("userName", userName+"");
		// positionIds is sent as one string holding every selected position id.
		params.put("positionId",positionIds+"");
		AsyncHttpClient client = new AsyncHttpClient();
		HttpClientTimeOut.setTimeout(client, 5000);
		client.post(Configs.BASIC_POSITION_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseJson) {
				Result result = JsonTransmitUtil.getResult1(responseJson);
				// The result code picks one of four branches, and each branch calls the listener
				// exactly once.
				if(result.getCode().equals(Constants.ResultCode.FAIL_NORESUME)){
					QustomDialogBuilder builder = new QustomDialogBuilder(activity);

					builder.setTitle("提示").setTitleColor("#54AC3B").setDividerColor("#54AC3B")
					.setMessage(R.string.findjob_nocompile)
					.setPositiveButton("去填写", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent=new Intent(activity, CVMainActivity.class);
							activity.startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					// The dialog's buttons only exist once it is shown, so their backgrounds are
					// restyled in the OnShowListener rather than right after create().
					final AlertDialog alert = builder.create();
					alert.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface dialog) {
							Button neg = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
							Button ok = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
							neg.setBackgroundResource(R.drawable.simple_dialog_button_selector);
							ok.setBackgroundResource(R.drawable.simple_dialog_button_selector);
							neg.invalidate();
							ok.invalidate();
						}
					});
					
					alert.show();
					// Reported as false at once; the listener is not told which dialog button the
					// user later picks.
					mOnBatchApplyListener.onBatchApply(false);
				}else if(result.getCode().equals(Constants.ResultCode.FAIL_REPEATAPPLYPOSITION)){// 申请过了的职位
					
					ToastUtil.showToast(activity, R.string.findjob_isapplyed);
					mOnBatchApplyListener.onBatchApply(false);
					
				}else if(result.getCode().equals(Constants.ResultCode.SUCCESS_CALL)){//申请成功
					ToastUtil.showToast(activity, R.string.findjob_applyok);
					mOnBatchApplyListener.onBatchApply(true);
					
				}else{
					// Any code other than the three known ones gets the generic error toast.
					ToastUtil.showToast(activity, R.string.findjob_error);
					mOnBatchApplyListener.onBatchApply(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				ToastUtil.showToast(activity, R.string.findjob_error);
				// A network failure gives the same toast and false result as an unknown code.
				mOnBatchApplyListener.onBatchApply(false);
			}
			

		});
	}

	/**
	 * obj must implement OnBatchApplyListener and also be an Activity; the listener is stored
	 * before the post so the handler has a target.
	 */
	public void startBatchApply(Object obj, int userId, String userName, String positionIds,String token){
		
		mOnBatchApplyListener = (OnBatchApplyListener) obj;
		
		postBatchApply(obj, userId, userName, positionIds,token);
	}

}
