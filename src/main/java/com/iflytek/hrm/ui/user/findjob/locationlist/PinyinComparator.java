/*
 * Sorts SortModel entries by their sort letters, except that the entry labelled with the fixed
 * current-city text sorts ahead of the others.
 */
package com.iflytek.hrm.ui.user.findjob.locationlist;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o2.getSortLetters().equals("定位当前所在城市")) {
			return 1;
		}else if (o1.getSortLetters().equals("定位当前所在城市")) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
		
	}

}
