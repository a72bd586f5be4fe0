/*
 * Shows a checkbox list of benefits whose names and initial states come from the fragment
 * arguments "benefitList" and "benefitheckedStates", the states given as strings and parsed so
 * that only "true" counts as checked. The adapter draws each row from a boolean list kept parallel
 * to the names by index, and row clicks update that list. Index 0 acts as the "不限" entry: ticking
 * it clears every other row, ticking any other row clears it, and it is re-ticked when nothing is
 * left selected. OK hands both lists to the host activity through OnBenefitButtonOKListener, while
 * cancel passes nulls.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 自定义下拉框
 */
public class BenefitDropDownFragment extends Fragment {

    private ListView _benefitListView;// 福利列表视图
    private List<String> mBenefitList;// 福利数组
    /**
     * Read and written by index from getView and setChecked; OK passes this same list object out,
     * not a copy.
     */
    private List<Boolean> mBenefitheckedStates;// 福利的选中状态数组
    private Button _okButton, _cancelButton;// 确定、取消按钮
    private BenefitAdapter mBenefitAdapter;// 适配器
    private OnBenefitButtonOKListener mOnButtonOKListener;// 按钮接口
    private View _bottomLayout;// 最下部的取消框



    /**
     * 初始化数据
     */
    private void initBenefit() {
        // Both keys must be present in the arguments: a missing list is null, and the loop below
        // would throw on tempList.size().
        Bundle args = this.getArguments();
        mBenefitList = args.getStringArrayList("benefitList");
        mBenefitheckedStates = new ArrayList<Boolean>();
        ArrayList<String> tempList = args.getStringArrayList("benefitheckedStates");
        for (int i = 0; i < tempList.size(); i++) {
            // Any value other than exactly "true" becomes false, so "True" or "1" both count as
            // unchecked.
            mBenefitheckedStates.add(tempList.get(i).equals("true"));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.findjob_benefit_dropdown, container, false);
        _benefitListView = (ListView) view.findViewById(R.id.benefitListView);
        _okButton = (Button) view.findViewById(R.id.okButton);
        _cancelButton = (Button) view.findViewById(R.id.cancelButton);
        _bottomLayout = view.findViewById(R.id.bottomLayout);
        this.setEvent();

        // Must run before the adapter is built, because the adapter is constructed over
        // mBenefitList.
        this.initBenefit();

        mBenefitAdapter = new BenefitAdapter(this.getActivity(), R.layout.findjob_benefit_item, mBenefitList);
        _benefitListView.setAdapter(mBenefitAdapter);

        return view;
    }

    /**
     * 获取activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the exception is only printed and
            // the listener stays null.
            mOnButtonOKListener = (OnBenefitButtonOKListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听器
     */
    private void setEvent() {
        _okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets the live lists, so it sees every toggle made before OK was
                // pressed.
                mOnButtonOKListener.onBenefitButtonOK(mBenefitList, mBenefitheckedStates);
            }
        });

        _cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulls for both lists are what tells the host that the selection was cancelled.
                mOnButtonOKListener.onBenefitButtonOK(null, null);
            }
        });

        // Setting even a null click listener makes the view clickable, so taps on it are consumed
        // instead of reaching views beneath it.
        _bottomLayout.setOnClickListener(null);
    }

    /**
     * 按钮回调接口
     */
    public interface OnBenefitButtonOKListener {
        public void onBenefitButtonOK(List<String> benefitList, List<Boolean> benefitheckedStates);
    }

    /**
     * 自定义的适配器
     */
    private class BenefitAdapter extends ArrayAdapter<String> {

        private int resource;
        private Context context;

        public BenefitAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);

            this.resource = resource;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String benefitName = mBenefitList.get(position);

            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and its
            // CheckBox is cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((Activity) context).getLayoutInflater().inflate(resource, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.benefitCheckBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mBenefitheckedStates.size() != 0 && mBenefitheckedStates != null) {
                // Checked rows get a light grey (240,240,240) background and unchecked rows get
                // white, matching what the click handler sets.
                if (mBenefitheckedStates.get(position)) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setBackgroundColor(Color.rgb(240, 240, 240));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setBackgroundColor(Color.WHITE);
                }
            }

            // The listener captures this row's position, so a click toggles the state stored for
            // the position bound in this call.
            final CheckBox finalCheckBox = holder.checkBox;
            holder.checkBox.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBenefitheckedStates.get(position)) {
                        finalCheckBox.setBackgroundColor(Color.WHITE);
                        mBenefitheckedStates.set(position, false);
                    } else {
                        finalCheckBox.setBackgroundColor(Color.rgb(240, 240, 240));
                        mBenefitheckedStates.set(position, true);
                    }

                    // The test is on the row's text, and either way the result is index 0 on and
                    // all others off, e.g. [false,true,true] after a tap on index 0 becomes
                    // [true,false,false].
                    if (finalCheckBox.getText().equals("不限")) {// 点不限

                        // 选中不限，其余的都设为未选中
                        setChecked(0, true);
                        for (int m = 1; m < mBenefitheckedStates.size(); m++) {
                            setChecked(m, false);
                        }
                    } else {
                        // Any other row clears index 0, e.g. [true,false,false] after a tap on
                        // index 2 becomes [false,false,true].
                        setChecked(0, false);
                    }

                    // 如果没有选中的就选中不限
                    boolean istrue = true;
                    // If every entry is now false, index 0 is ticked again, e.g. unticking index 2
                    // in [false,false,true] ends as [true,false,false].
                    for (int k = 0; k < mBenefitheckedStates.size(); k++) {
                        if (mBenefitheckedStates.get(k)) {
                            istrue = false;
                        }
                    }
                    if (istrue)
                        setChecked(0, true);
                }
            });

            CheckBox textView = (CheckBox) convertView.findViewById(R.id.benefitCheckBox);
            textView.setText(benefitName);

            return convertView;
        }

        /**
         * @param position
         *            位置
         * @param b
         *            是否选中
         * @Description: 设置checkbox
         */
        private void setChecked(int position, boolean b) {
            CheckBox box;
            // The stored state is written first, because the redraw triggered below rebuilds
            // visible rows from this list.
            mBenefitheckedStates.set(position, b);
            _benefitListView.getItemAtPosition(position);
            mBenefitAdapter.getView(position, null, null).setBackgroundColor(Color.WHITE);
            if (b)
                mBenefitAdapter.getView(position, null, null).setBackgroundColor(Color.rgb(240, 240, 240));
            box = (CheckBox) mBenefitAdapter.getView(position, null, null).findViewById(R.id.benefitCheckBox);
            box.setChecked(b);
            // Visible rows are redrawn through getView, which reapplies the checked state and the
            // background from the list.
            mBenefitAdapter.notifyDataSetChanged();
        }

        private class ViewHolder {
            public CheckBox checkBox;
        }
    }
}
