/*
 * Checks that PinyinComparator puts the located-city entry ahead of every city and orders the rest
 * by their sort letters, first by direct compares and then by sorting a shuffled list.
 */
package com.iflytek.hrm.ui.user.findjob;

import static org.junit.Assert.assertEquals;

import com.iflytek.hrm.ui.user.findjob.locationlist.PinyinComparator;
import com.iflytek.hrm.ui.user.findjob.locationlist.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The city picker's order: the located city first, the others by their letters. */
public class PinyinComparatorTest {

	private static SortModel city(String name, String letters) {
		SortModel m = new SortModel();
		m.setName(name);
		m.setSortLetters(letters);
		return m;
	}

	@Test
	public void locatedCitySortsFirstAndTheRestByLetter() {
		PinyinComparator c = new PinyinComparator();
		// The located entry's sort letters are a sentence, not one letter; compare returns exactly
		// -1 or 1 for it whichever side it is on.
		SortModel located = city("苏州市", "定位当前所在城市"), hefei = city("合肥市", "H");
		assertEquals(-1, c.compare(located, hefei));
		assertEquals(1, c.compare(hefei, located));

		List<SortModel> list = new ArrayList<SortModel>();
		// There are 22 letters in reverse order, so the 40 cities repeat letters: city 25 gets
		// index 25 % 22 = 3, "W".
		String letters = "ZYXWTSRQPNMLKJHGFEDCBA";
		for (int i = 0; i < 40; i++) {
			list.add(city("城" + i, letters.substring(i % letters.length(), i % letters.length() + 1)));
			// Inserting the located entry mid-list means the sort, not its position, must bring it
			// to the front.
			if (i == 25) {
				list.add(located);
			}
		}
		Collections.sort(list, c);
		assertEquals(located, list.get(0));
		// Starts at 2 because index 0 is the located entry; "<=" allows the repeated letters.
		for (int i = 2; i < list.size(); i++) {
			assertEquals(true, list.get(i - 1).getSortLetters().compareTo(list.get(i).getSortLetters()) <= 0);
		}
	}
}
