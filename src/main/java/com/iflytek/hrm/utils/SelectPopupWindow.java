/*
 * A full-width, bottom-animated popup with two caller-handled choice buttons and a cancel button.
 * Its background is transparent, and a release above the pop_layout panel closes it.
 */
package com.iflytek.hrm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.iflytek.huatai.R;

public class SelectPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button _btn_one;
	private Button _btn_another;
	private Button _btn_cancel;

	public SelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {

		super(context);

		// 加载布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(
				R.layout.personal_popupwindow_layout_select, null);

		_btn_one = (Button) mMenuView.findViewById(R.id.btn_1);
		_btn_another = (Button) mMenuView.findViewById(R.id.btn_2);
		_btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		_btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Both choice buttons share one listener, so the caller tells them apart by view id, btn_1
		// or btn_2.
		_btn_one.setOnClickListener(itemsOnClick);
		_btn_another.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// height is the top of pop_layout in mMenuView's coordinates. With top 600, a
				// touch released at y=300 dismisses the popup, while one released at y=700 does
				// not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including presses that do
				// not dismiss.
				return true;
			}
		});

	}

	/**
	 * Only the two choice buttons are relabelled; the cancel button keeps its layout text.
	 */
	public void setButtonText(String text1, String text2) {
		_btn_one.setText(text1);
		_btn_another.setText(text2);
	}
}
