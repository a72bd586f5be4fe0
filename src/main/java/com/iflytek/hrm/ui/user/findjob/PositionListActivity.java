/*
 * Hosts a PositionListFragment titled with the company's other positions and feeds it from the
 * EnterpriseDetail passed as the "detail" extra. Each position gets the company id, and the
 * fragment gets the company's frozen flag; without the extra the fragment gets a null list.
 */
package com.iflytek.hrm.ui.user.findjob;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.Position;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.aroundEnterprise.PositionListFragment;
import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class PositionListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findjob_position_list_activity);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		PositionListFragment listFragment = new PositionListFragment();
		// Null when the detail screen never had its enterprise detail set, since that screen then
		// puts a null serializable.
		EnterpriseDetail detail = (EnterpriseDetail) getIntent().getSerializableExtra("detail");
		setActionBarTitle("公司其他职位");
		setActionMenuEnable(false);
		ft.add(R.id.position_list_layout, listFragment);
		// commit only schedules the transaction, so the setters below run before the fragment's
		// view exists.
		ft.commit();

		// 判断传递过来是不是合法的
		if (detail != null) {
			List<Position> positionList = new ArrayList<Position>();
			positionList = detail.getPositionList();
			for(Position p:positionList){
				// Copies the company id onto every position before the list is handed to the
				// fragment.
				p.setCoId(detail.getCompanyID());
			}
			listFragment.setEnterpriseList(positionList);
			// An isFrozen value of 1 maps to true and any other value to false.
			listFragment.setFrozen(detail.getIsFrozen()==1?true:false);
		} else {
			listFragment.setEnterpriseList(null);
		}
	}

}
