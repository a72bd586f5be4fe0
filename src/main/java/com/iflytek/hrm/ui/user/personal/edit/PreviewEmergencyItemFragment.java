/*
 * Shows one emergency contact as a preview row, with name, relationship and phone on one line and
 * the address on a second. The Emergency comes in through the constructor and is read only when
 * the view is built. PreviewActivity adds one instance per contact.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.hrm.entity.Emergency;
import com.iflytek.huatai.R;

public class PreviewEmergencyItemFragment extends Fragment {

	private Emergency emergency;
	private TextView _tvOther, _tvAddress;

	public PreviewEmergencyItemFragment(Emergency emergency) {
		this.emergency = emergency;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.preview_emergency_item, container, false);

		_tvOther = (TextView) view.findViewById(R.id.tv_other);
		// Values are joined with four spaces, so name "A", relationship "B" and phone "C" read "A
		// B    C".
		_tvOther.setText(emergency.getName() + "    " + emergency.getRelationship() + "    " + emergency.getPhone());

		_tvAddress = (TextView) view.findViewById(R.id.tv_address);
		_tvAddress.setText(emergency.getAddress());

		return view;
	}

}
