/*
 * Fetches one position's details and submits a job application, each through its own asynchronous
 * POST to the position endpoint, and reports each outcome through a callback interface. The caller
 * passes itself as an untyped Object. Each start method casts it to the matching listener, stores
 * it in a field and sends the request, and the response handler reads that field later. A detail
 * lookup ends in a PositionDetail or null. An application ends in true or false, after a dialog or
 * toast is shown on the Activity resolved from the caller. Calls on one instance share the
 * listener fields, so each field holds whichever caller started last.
 */
package com.iflytek.hrm.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.config.Configs;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.PositionDetail;
import com.iflytek.hrm.entity.Result;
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

import org.apache.http.Header;

public class PositionDetailService {
	/**
	 * 申请职位回调
	 */
	public interface OnApplyListener {
		void onApply(boolean result);
	}

	/**
	 * 获取职位详情回调
	 */
	public interface OnGetPositionDetailListener {
		void getPositionDetail(PositionDetail positionDetail);
	}

	/**
	 * Set by startGetPositionDetail and read only when a response arrives, so if a second lookup
	 * starts before the first one answers, both results go to the second listener.
	 */
	private OnGetPositionDetailListener mOnGetPositionDetailListener;
	private OnApplyListener mOnApplyListener;

	/**
	 * 开始服务
	 * 
	 * @param obj
	 *            服务回调类
	 * @param positionId
	 *            职位id
	 * @param userId
	 *            用户id，为0时不传
	 */
	public void startGetPositionDetail(Object obj, int positionId, int userId) {
		// The cast throws ClassCastException unless obj implements OnGetPositionDetailListener,
		// and it does so before any request is sent.
		mOnGetPositionDetailListener = (OnGetPositionDetailListener) obj;
		loadPositionDetailFromWeb(positionId, userId);
	}

	/**
	 * 从网上获取数据
	 * 
	 * @param positionId
	 * @param userId
	 */
	private void loadPositionDetailFromWeb(int positionId, int userId) {
		System.out.println("-->> userId: " + userId);
		System.out.println("-->> positionId: " + positionId);
		RequestParams reqParams = new RequestParams(); // 新建请求数据包裹对象
		reqParams.put("type", "positiondetail"); // 指定操作类型
		// A userId of 0 is sent as an empty string: for example, 0 gives userId="" while 42 gives
		// userId="42".
		reqParams.put("userId", (userId == 0 ? "" : userId + "")); // 指定登录用户
		reqParams.put("positionId", positionId + ""); // 指定职位Id
		AsyncHttpClient client = new AsyncHttpClient(); // 建立异步请求客户端对象
		// Each call builds its own client, so this 5000 timeout applies only to this one request.
		HttpClientTimeOut.setTimeout(client, 5000);
		client.post(Configs.BASIC_POSITION_URL, reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 从http获取数据成功
						// 解析result对象
						Result result = JsonTransmitUtil.getResult1(responseBody);
						// Null reaches the listener in three cases: a body that cannot be parsed
						// or a non-success code (here), the no-data message (below), and a
						// transport failure (in onFailure).
						if (result == null || !result.getCode().equals(
								Constants.ResultCode.SUCCESS_CALL)) {
							// 失败
							mOnGetPositionDetailListener.getPositionDetail(null);
						} else {
							// 成功
							Gson gson = new Gson();
							// The TypeToken captures PositionDetail as the target type, so Gson
							// can turn the content string into that object.
							Type type = new TypeToken<PositionDetail>() {
							}.getType();
							// The server reports an empty lookup as a success whose content is a
							// fixed Chinese message rather than JSON, so that message is matched
							// before Gson tries to parse it.
							if (result.getContent().equals("未获取到数据")) {
								mOnGetPositionDetailListener
										.getPositionDetail(null);
							} else {
								PositionDetail positionDetail = gson.fromJson(
										result.getContent(), type);
								mOnGetPositionDetailListener
										.getPositionDetail(positionDetail);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Transport errors and non-2xx statuses land here and are reported the
						// same way as a failed lookup.
						mOnGetPositionDetailListener.getPositionDetail(null);
					}
				});

	}

	/**
	 * 申请职位
	 * 
	 * @param obj
	 * @param userId
	 * @param userName
	 * @param positionId
	 * @param token
	 */
	public void startApply(Object obj, int userId, String userName,
			int positionId, String token) {
		// Stored before postApply runs so the response handler can report through it. The cast
		// throws ClassCastException for any other type.
		mOnApplyListener = (OnApplyListener) obj;
		postApply(obj, userId, userName, positionId, token);
	}

	/**
	 * post到web端
	 * 
	 * @param obj
	 * @param userId
	 * @param userName
	 * @param positionId
	 * @param token
	 */
	private void postApply(Object obj, int userId, String userName,
			int positionId, String token) {
		/**
		 * 判断类型，如果是Fragment的子类，则获取所包含的activtiy
		 */
		Activity activity = null;
		// This is the support-library Fragment, and getActivity returns its host. If obj is
		// neither kind, finalActivity stays null, and the dialog and toasts below receive null.
		if (obj instanceof Fragment) {
			activity = ((Fragment) obj).getActivity();
		} else if (obj instanceof Activity) {
			activity = (Activity) obj;
		}
		// Copied into a final local so the anonymous handlers can capture it.
		final Activity finalActivity = activity;

		RequestParams reqParams = new RequestParams(); // 新建请求数据包裹对象
		reqParams.put("type", "applyjob"); // 指定操作类型
		reqParams.put("token", token);
		reqParams.put("userId", userId + ""); // 指定登录用户ID
		reqParams.put("userName", userName); // 指定登录用户名
		reqParams.put("positionId", positionId + ""); // 指定职位ID
		System.out.println("-->> userId " + userId);
		System.out.println("-->> userName " + userName);
		System.out.println("-->> positionId " + positionId);
		AsyncHttpClient client = new AsyncHttpClient(); // 建立异步请求客户端对象
		HttpClientTimeOut.setTimeout(client, 5000);
		client.post(Configs.BASIC_POSITION_URL, reqParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 解析results对象

						Result result = JsonTransmitUtil.getResult1(responseBody);
						// Codes are checked in this order: no resume, already applied, success,
						// then anything else. Only the success code reports true.
						if (result != null && result.getCode().equals(
								Constants.ResultCode.FAIL_NORESUME)) {
							// 没有简历

							QustomDialogBuilder builder = new QustomDialogBuilder(
									finalActivity);
							// The positive button opens CVMainActivity so the user can fill in a
							// resume, and the negative button only cancels the dialog.
							builder.setTitle("提示")
									.setTitleColor("#54AC3B")
									.setDividerColor("#54AC3B")
									.setMessage(R.string.findjob_nocompile)
									.setPositiveButton(
											"去填写",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {
													Intent intent = new Intent(
															finalActivity,
															CVMainActivity.class);
													finalActivity
															.startActivity(intent);

												}

											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();

							// The buttons exist only once the dialog is shown, so their
							// backgrounds are replaced in onShow rather than before show().
							alert.setOnShowListener(new DialogInterface.OnShowListener() { // 对话框显示时设置按钮背景
										public void onShow(
												DialogInterface dialog) {
											Button negativeButton = ((AlertDialog) dialog)
													.getButton(AlertDialog.BUTTON_NEGATIVE);
											Button positiveButton = ((AlertDialog) dialog)
													.getButton(AlertDialog.BUTTON_POSITIVE);
											negativeButton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
											positiveButton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
											negativeButton.invalidate();
											positiveButton.invalidate();

										}
									});
							alert.show();

							// False is reported as soon as the dialog appears, not after the user
							// picks a button.
							mOnApplyListener.onApply(false);
						} else if (result != null && result.getCode().equals(
								Constants.ResultCode.FAIL_REPEATAPPLYPOSITION)) {
							// 已经申请
							ToastUtil.showToast(finalActivity,
									R.string.findjob_isapplyed);
							mOnApplyListener.onApply(false);
						} else if (result != null && result.getCode().equals(
								Constants.ResultCode.SUCCESS_CALL)) {
							// 申请成功
							ToastUtil.showToast(finalActivity,
									R.string.findjob_applyok);
							mOnApplyListener.onApply(true);
						} else {
							// 其他错误
							ToastUtil.showToast(finalActivity,
									R.string.findjob_error);
							mOnApplyListener.onApply(false);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						ToastUtil.showToast(finalActivity,
								R.string.findjob_error);
						// A transport failure gives the same error toast and false result as an
						// unrecognised code.
						mOnApplyListener.onApply(false);
					}
				});
	}
}
