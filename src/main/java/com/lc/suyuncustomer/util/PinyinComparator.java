package com.lc.suyuncustomer.util;

import com.lc.suyuncustomer.model.SortModel;

import java.util.Comparator;

/**
 * Sorts by sort letter, with "@" entries placed before all others and "#" entries after all
 * others.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {


		// A null sort letter on o1 throws here. Equal letters, "@" or "#" too, compare equal.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
