package com.teldaria.saverdoctor.appinfo;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

class SelectedFirstComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareBySelectedThenName((AppInfo) object1, (AppInfo) object2);
	}

	/**
	 * Apps selected for cleaning sort before the others; within each group, names use the
	 * default-locale collator.
	 */
	public int compareBySelectedThenName(AppInfo a, AppInfo b) {
		if (a.selected == b.selected) {
			RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.getDefault());
			return collator.compare(a.name, b.name);
		} else {
			return a.selected ? -1 : 1;
		}

	}

}
