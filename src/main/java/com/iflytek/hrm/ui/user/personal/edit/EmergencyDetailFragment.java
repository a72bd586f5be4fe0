/*
 * Shows one emergency contact's four fields as tappable rows, plus a save button, and gives its
 * host text setters and a completeness check. The host supplies the click listener and the
 * Emergency through the constructor. Rows are filled from that Emergency when the view is created,
 * and later edits arrive only through the setters.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.hrm.entity.Emergency;
import com.iflytek.huatai.R;

public class EmergencyDetailFragment extends Fragment {

	RelativeLayout item_name, item_relationship, item_address, item_phone;
	TextView _tvName, _tvRelationship, _tvAddress, _tvPhone;
	Button _btnSave;

	private View.OnClickListener itemClickListener;

	private Emergency emergency;

	public EmergencyDetailFragment(View.OnClickListener listener, Emergency emeEmergency) {
		this.itemClickListener = listener;
		this.emergency = emeEmergency;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.edit_emergency_detail_fragment, container, false);

		item_name = (RelativeLayout) view.findViewById(R.id.item_name);
		item_relationship = (RelativeLayout) view.findViewById(R.id.item_relationship);
		item_address = (RelativeLayout) view.findViewById(R.id.item_address);
		item_phone = (RelativeLayout) view.findViewById(R.id.item_phone);

		_tvName = (TextView) view.findViewById(R.id.tv_name);
		_tvRelationship = (TextView) view.findViewById(R.id.tv_relationship);
		_tvAddress = (TextView) view.findViewById(R.id.tv_address);
		_tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		_btnSave = (Button) view.findViewById(R.id.btn_save);

		_tvName.setText(emergency.getName());
		_tvRelationship.setText(emergency.getRelationship());
		_tvAddress.setText(emergency.getAddress());
		_tvPhone.setText(emergency.getPhone());

		return view;
	}

	/**
	 * Listeners are attached here, after onCreateView has found the views; one listener serves
	 * every row and the save button, which it tells apart by view id.
	 */
	@Override
	public void onStart() {
		item_name.setOnClickListener(itemClickListener);
		item_relationship.setOnClickListener(itemClickListener);
		item_address.setOnClickListener(itemClickListener);
		item_phone.setOnClickListener(itemClickListener);
		_btnSave.setOnClickListener(itemClickListener);
		super.onStart();
	}

	/**
	 * The setters change only the text views, not the Emergency, which the host updates itself;
	 * they need the view to have been created.
	 */
	public void setNameText(String text) {
		_tvName.setText(text);
	}

	public void setRelationshipText(String text) {
		_tvRelationship.setText(text);
	}

	public void setAddressText(String text) {
		_tvAddress.setText(text);
	}

	public void setPhoneText(String text) {
		_tvPhone.setText(text);
	}

	/**
	 * Returns false if any displayed field is empty; for example, name, relationship and phone
	 * filled with the address blank gives false.
	 */
	public boolean isComplete() {
		String[] strs = { _tvName.getText().toString(), _tvRelationship.getText().toString(),
				_tvAddress.getText().toString(), _tvPhone.getText().toString() };
		for (int i = 0; i < strs.length; i++) {
			if (strs[i] == null || strs[i].length() == 0) {
				return false;
			}
		}
		return true;
	}
}
