/*
 * Eagerly built singleton holding the ordered drawable ids of the three guide pages. getList hands
 * every caller the same live list.
 */
package com.iflytek.hrm;

import com.iflytek.huatai.R;

import java.util.ArrayList;
import java.util.List;

public class GuideImageSrc {
	
	public static GuideImageSrc instance=new GuideImageSrc();
	private List<Integer> list;
	private GuideImageSrc()
	{
		list=new ArrayList<Integer>();
		list.add(R.drawable.guide_1);
		list.add(R.drawable.guide_2);
		list.add(R.drawable.guide_3);
	}
	
	public static GuideImageSrc getInstance()
	{
		return instance;
	}

	public List<Integer> getList() {
		return list;
	}
	

}
