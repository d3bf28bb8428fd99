/*
 * Orders AppInfo objects by name using the Chinese-locale collator, so names follow that locale's
 * collation rules rather than raw character codes.
 */
package com.teldaria.saverdoctor.appinfo;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

class NameChineseComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareByNameChinese((AppInfo) object1, (AppInfo) object2);
	}

	public int compareByNameChinese(AppInfo a, AppInfo b) {
		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINESE);
		return collator.compare(a.name, b.name);
	}

}
