/*
 * Main skill-editing view: it shows the skill's title and description and forwards taps on both
 * items and on the save button to a listener the activity supplies. The activity updates the
 * labels after an edit through the setters, and calls isComplete before saving.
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

import com.iflytek.hrm.entity.Skill;
import com.iflytek.huatai.R;

public class SkillDetailFragment extends Fragment {
	
	RelativeLayout item_title;
	RelativeLayout item_description;
	TextView _tvTitle;
	TextView _tvDescription;
	Button _btnSave;
	
	private Skill skill;
	
	private View.OnClickListener itemClickListener;
	/**
	 * The listener and skill arrive only here. The activity builds this fragment itself each time.
	 */
	public SkillDetailFragment(View.OnClickListener itemClickListener,Skill skill){
		this.itemClickListener = itemClickListener;
		this.skill = skill;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_skill_detail_fragment, container, false);
		
		item_title = (RelativeLayout) view.findViewById(R.id.item_title);
		item_description = (RelativeLayout) view.findViewById(R.id.item_description);
		_tvTitle   = (TextView) view.findViewById(R.id.tv_title);
		_tvDescription = (TextView) view.findViewById(R.id.tv_description);
		_btnSave = (Button) view.findViewById(R.id.btn_save);
		// The labels start from the skill. Later edits come through setTitleText and
		// setDescriptionText.
		_tvTitle.setText(skill.getTitle());
		_tvDescription.setText(skill.getDescription());
		
		return view;
	}
	
	@Override
	public void onStart() {
		// All three views share one listener, which tells them apart by view id.
		item_title.setOnClickListener(itemClickListener);
		item_description.setOnClickListener(itemClickListener);
		_btnSave.setOnClickListener(itemClickListener);
		super.onStart();
	}
	
	/**
	 * Needs onCreateView to have run first, or the label field is still null.
	 */
	public void setTitleText(String title){
		_tvTitle.setText(title);
	}
	public void setDescriptionText(String description){
		_tvDescription.setText(description);
	}
	
	/**
	 * Reads the labels rather than the skill, so confirmed edits count. For example, title "A"
	 * with an empty description returns false at the second entry.
	 */
	public boolean isComplete(){
		boolean isComplete = false;
		String[] tv = new String[]{
				_tvTitle.getText().toString(),
				_tvDescription.getText().toString()
			};
		for(int i=0;i<tv.length;i++){
			if(tv[i]==null||tv[i].length()==0){
				return isComplete;
			}
		}
		isComplete = true;
		return isComplete;
	}
}
