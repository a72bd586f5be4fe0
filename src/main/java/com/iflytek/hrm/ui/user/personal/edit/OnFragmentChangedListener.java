/*
 * Callback an editor fragment's host receives to set up the screen for it.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.support.v4.app.Fragment;

/**
 * Fragment变化监听接口 实现Fragment变化或者替换时的监听方法
 */
public interface OnFragmentChangedListener {

	public void onFragmentChanged(Fragment fragment);
}
