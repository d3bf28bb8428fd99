package com.teldaria.saverdoctor.appinfo;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

class SystemFirstComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareBySystemThenName((AppInfo) object1, (AppInfo) object2);
	}

	/**
	 * System apps sort before non-system ones; within each group, names use the default-locale
	 * collator.
	 */
	public int compareBySystemThenName(AppInfo a, AppInfo b) {
		if (a.system == b.system) {
			RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.getDefault());
			return collator.compare(a.name, b.name);
		} else {
			return a.system ? -1 : 1;
		}

	}

}
