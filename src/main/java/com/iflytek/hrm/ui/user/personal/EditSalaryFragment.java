/*
 * A fragment holding one text field. The field starts with the text passed to the constructor,
 * takes focus and toggles the soft keyboard when its view is created. The owner reads the value
 * with getText, or with getPhone, which returns null unless RegexUtil.check accepts it.
 * fragmentChange reports to the listener set through setOnFragmentChangedListener, which must be
 * set first.
 */
package com.iflytek.hrm.ui.user.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iflytek.hrm.ui.user.personal.edit.OnFragmentChangedListener;
import com.iflytek.hrm.utils.RegexUtil;
import com.iflytek.huatai.R;

/**
 * This lint annotation silences the check against fragment constructors that take arguments. This
 * class takes its starting text through its constructor.
 */
@SuppressLint("ValidFragment")
public class EditSalaryFragment extends Fragment {
    private EditText et_salary;
    private String text;

    public EditSalaryFragment(String text) {
        this.text = text;
    }

    /**
     * 为fragment加载布局时调用
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_salary, container, false);
        et_salary = (EditText) view.findViewById(R.id.et_salary);
        et_salary.setText(text);
        et_salary.setFocusable(true);
        et_salary.setFocusableInTouchMode(true);
        et_salary.requestFocus();
        et_salary.requestFocusFromTouch();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, which opens it for the field focused just above if it was
        // hidden.
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
                InputMethodManager.HIDE_NOT_ALWAYS);

        return view;
    }

    /**
     * Both getters read et_salary, so they work only after onCreateView has created the view.
     */
    public String getText() {
        return et_salary.getText().toString();
    }

    public String getPhone() {
        String numStr = et_salary.getText().toString();
        // If the text fails RegexUtil.check, null is returned instead of the raw text. Callers
        // must handle null.
        if (!RegexUtil.check(numStr)) {
            numStr = null;
        }
        return numStr;
    }

    private OnFragmentChangedListener fragmentListener;

    /**
     * This hands the fragment itself to the listener, so setOnFragmentChangedListener has to be
     * called before it.
     */
    public void fragmentChange() {
        fragmentListener.onFragmentChanged(this);
    }

    public void setOnFragmentChangedListener(OnFragmentChangedListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }
}
