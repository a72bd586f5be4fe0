/*
 * Builds green-titled confirmation dialogs through QustomDialogBuilder and shows them at once.
 * Each public method returns null without showing anything when the context is an Activity that is
 * finishing, so callers must handle a null result. The update and job-application notices pass
 * their own text and click handlers to the showAlert overloads. Those overloads style both buttons
 * when the dialog appears. Every message goes through Html.fromHtml, so message text is read as
 * HTML; getMessageFromContent builds that HTML for update notices.
 */
package com.iflytek.hrm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.WindowManager;
import android.widget.Button;

import com.iflytek.hrm.biz.FindJobListService;
import com.iflytek.hrm.biz.PositionDetailService;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.entity.VersionInfo;
import com.iflytek.huatai.R;

/**
 * Android自定义弹出框.
 */
public final class MMAlert {

	/**
	 * 显示带确定/取消按钮的对话框, 若 Activity 正在结束则返回 null.
	 */
	public static AlertDialog showAlert(final Context context, String title,
			String msg, String yes, DialogInterface.OnClickListener lOk,
			String no, DialogInterface.OnClickListener lCancel) {

		// A dialog shown on an Activity that is being torn down is skipped here. Contexts that are
		// not Activities always go on to build the dialog.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}

		QustomDialogBuilder builder = new QustomDialogBuilder(context);
		// Because msg is parsed as HTML, tags such as <b> and <br/> render, and a literal '<' in
		// plain text must be escaped.
		builder.setTitle(title).setTitleColor("#54AC3B")
				.setDividerColor("#54AC3B").setMessage(Html.fromHtml(msg))
				.setPositiveButton(yes, lOk)
				.setNegativeButton(no, lCancel);

		AlertDialog alert = builder.create();

		// The buttons are styled inside onShow because AlertDialog creates its button views only
		// when it is first shown, so getButton before that would not return them.
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button nbutton = ((AlertDialog) dialog)
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				Button pbutton = ((AlertDialog) dialog)
						.getButton(DialogInterface.BUTTON_POSITIVE);

				nbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
				pbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
				// invalidate redraws each button so the new selector background takes effect
				// straight away.
				nbutton.invalidate();
				pbutton.invalidate();
			}
		});

		alert.show();
		return alert;
	}

	/**
	 * Same dialog as the overload above, except the negative button only cancels the dialog and
	 * the caller supplies no listener for it.
	 */
	public static AlertDialog showAlert(final Context context, String title,
			String msg, String yes, DialogInterface.OnClickListener lOk,
			String no) {

		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}

		QustomDialogBuilder builder = new QustomDialogBuilder(context);
		builder.setTitle(title).setTitleColor("#54AC3B")
				.setDividerColor("#54AC3B").setMessage(Html.fromHtml(msg))
				.setPositiveButton(yes, lOk)
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();

		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button nbutton = ((AlertDialog) dialog)
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				Button pbutton = ((AlertDialog) dialog)
						.getButton(DialogInterface.BUTTON_POSITIVE);

				nbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
				pbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
				nbutton.invalidate();
				pbutton.invalidate();
			}
		});

		alert.show();
		return alert;
	}

	/**
	 * Builds the same dialog as the cancel-on-negative overload, but switches its window type
	 * before showing it. Showing a window of this type needs the system alert window permission.
	 */
	public static AlertDialog showOverAllAlert(final Context context,
			String title, String msg, String yes,
			DialogInterface.OnClickListener lOk, String no) {

		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}

		QustomDialogBuilder builder = new QustomDialogBuilder(context);
		builder.setTitle(title)
				.setTitleColor("#54AC3B")
				.setDividerColor("#54AC3B")
				.setMessage(Html.fromHtml(msg))
				.setPositiveButton(yes, lOk)
				.setNegativeButton(no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();

		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button nbutton = ((AlertDialog) dialog)
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				Button pbutton = ((AlertDialog) dialog)
						.getButton(DialogInterface.BUTTON_POSITIVE);

				nbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
				pbutton.setBackgroundResource(R.drawable.simple_dialog_button_selector);
				nbutton.invalidate();
				pbutton.invalidate();
			}
		});

		// 系统级窗口, 可在任意界面之上显示
		alert.getWindow()
				.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		// show must come after setType, because the window type applies when the window is added.
		alert.show();

		return alert;
	}

	/**
	 * On "更新", UpdateService is started with the app name and the download URL, and only when
	 * RegexUtil.checkURL accepts that URL. On "以后再说", the declined version is recorded and further
	 * checking is turned off.
	 */
	public static AlertDialog showUpdateNotice(final Context context,
			final VersionInfo info) {

		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}

		return showAlert(context, "更新提示",
				getMessageFromContent(info), "更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("-->>" + info.getDownloadURL());
						// If the URL fails the check, no service is started and the tap does
						// nothing else here.
						if (RegexUtil.checkURL(info.getDownloadURL())) {
							Intent updateIntent = new Intent(context,
									UpdateService.class);

							updateIntent.putExtra("titleId",
									R.string.app_name);
							updateIntent.putExtra("apkUrl",
									info.getDownloadURL());

							context.startService(updateIntent);

						}
					}
				}, "以后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

						// Declining, say, version 2.1 stores vnumber="2.1" and
						// doversioncheck=false in the private "version" preferences. commit writes
						// them synchronously before the handler returns.
						SharedPreferences sp = context.getSharedPreferences(
								"version", Context.MODE_PRIVATE);

						SharedPreferences.Editor edit = sp.edit();
						edit.putString("vnumber", info.getVersionNumber());
						edit.putBoolean("doversioncheck", false);
						edit.commit();
					}
				});
	}

	/**
	 * On "是" a progress dialog is shown and then the batch apply starts with the user's id, name
	 * and token, passing selectedJob through unchanged. context must be an Activity, because it is
	 * cast to one for the progress dialog.
	 */
	public static AlertDialog showApplyPositionsNotice(final Context context,
			final UserState state, final String selectedJob,
			final FindJobListService service) {

		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}

		return showAlert(context, "消息提醒", "您确认要申请这些岗位吗?",
				"是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProgressDialogUtil.show((Activity) context,
								context.getString(R.string.findjob_applying));
						service.startBatchApply(context, state.getUserId(),
								state.getUname(), selectedJob, state.getToken());
					}
				}, "否");
	}

	/**
	 * context may be an Activity or a support Fragment. The dialog and the progress dialog use the
	 * Activity resolved from it, while startApply receives the original object.
	 */
	public static AlertDialog showApplyPositionNotice(final Object context,
			final UserState state, final int pid,
			final PositionDetailService service) {

		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}

		if (context instanceof Fragment
				&& ((Fragment) context).getActivity().isFinishing()) {
			return null;
		}

		// An Activity is used as is, and a Fragment gives its host Activity. For example, passing
		// a Fragment shows the dialog on fragment.getActivity().
		final Activity realcontext = (context instanceof Activity) ? (Activity) context
				: (context instanceof Fragment) ? ((Fragment) context).getActivity()
						: null;
		return showAlert(realcontext, "消息提醒", "您确认要申请该岗位吗?", "是",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProgressDialogUtil
								.show(realcontext,
										realcontext
												.getString(R.string.findjob_loading));
						service.startApply(context, state.getUserId(),
								state.getUname(), pid, state.getToken());
					}
				}, "否");
	}

	/**
	 * Builds the HTML body of the update notice. The description is split on the full-width "；"
	 * and each piece is numbered from 1. For example, version "2.0" with description "A；B" gives
	 * "<b>工作一点通 V2.0</b><br/><br/>1.A<br/>2.B<br/>". A description without "；" becomes the single
	 * item "1.", and trailing empty pieces are dropped by split.
	 */
	private static String getMessageFromContent(VersionInfo info) {
		StringBuffer versionTitle = new StringBuffer("工作一点通 V");
		versionTitle.append(info.getVersionNumber());

		StringBuffer versionContent = new StringBuffer();
		String content[] = info.getDescription().split("；");
		for (int i = 0; i < content.length; i++) {
			versionContent.append(i + 1);
			versionContent.append(".");
			versionContent.append(content[i]);
			versionContent.append("<br/>");
		}
		StringBuffer message = new StringBuffer();

		message.append("<b>");
		message.append(versionTitle);
		message.append("</b>");
		message.append("<br/>");
		message.append("<br/>");
		message.append(versionContent);

		return message.toString();
	}

}
