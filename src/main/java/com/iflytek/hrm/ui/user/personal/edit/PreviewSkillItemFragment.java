/*
 * Shows one skill as a preview row with its title and description. The Skill comes in through the
 * constructor and is read only when onCreateView builds the view. PreviewActivity adds one
 * instance per skill, in list order.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.hrm.entity.Skill;
import com.iflytek.huatai.R;

public class PreviewSkillItemFragment extends Fragment {

	private Skill skill;
	private TextView _tvTitle,_tvDescription;
	
	public PreviewSkillItemFragment(Skill skill) {
		this.skill = skill;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.preview_skill_item, container, false);
		_tvTitle = (TextView)view.findViewById(R.id.tv_title);
		_tvTitle.setText(skill.getTitle());
		_tvDescription = (TextView)view.findViewById(R.id.tv_description);
		_tvDescription.setText(skill.getDescription());
		return view;
	}
	
}
