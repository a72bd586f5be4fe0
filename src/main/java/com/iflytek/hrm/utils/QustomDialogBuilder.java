/*
 * An AlertDialog.Builder whose content is the inflated qustom_dialog_layout. The constructor
 * inflates it, sets it as the dialog view and looks up the title, message and divider once. The
 * overridden setters then write into those views instead of the builder's own. Every setter
 * returns this with the narrower type, so a chain of calls can still reach the colour setters.
 */
package com.iflytek.hrm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.huatai.R;

/**
 * 类名：QustomDialogBuilder
 *
 * 描述：标题和分隔线可着色的对话框，布局为 qustom_dialog_layout
 */
public class QustomDialogBuilder extends AlertDialog.Builder {
	private View mDialogView;
	private TextView mTitle;
	private TextView mMessage;
	private View mDivider;

	public QustomDialogBuilder(Context context) {
		super(context);
		mDialogView = View.inflate(context, R.layout.qustom_dialog_layout, null);
		setView(mDialogView);
		mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
		mMessage = (TextView) mDialogView.findViewById(R.id.message);
		mDivider = mDialogView.findViewById(R.id.titleDivider);
	}

	@Override
	public QustomDialogBuilder setTitle(CharSequence text) {
		mTitle.setText(text);
		return this;
	}

	public QustomDialogBuilder setTitleColor(String colorString) {
		// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for
		// an unknown string.
		mTitle.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public QustomDialogBuilder setDividerColor(String colorString) {
		mDivider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	@Override
	public QustomDialogBuilder setMessage(CharSequence text) {
		mMessage.setText(text);
		return this;
	}

	@Override
	public QustomDialogBuilder setMessage(int textResId) {
		mMessage.setText(textResId);
		return this;
	}
}
