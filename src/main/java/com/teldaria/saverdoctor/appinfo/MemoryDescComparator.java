/*
 * Orders AppInfo objects by memory, largest first, by comparing the second argument's value
 * against the first's.
 */
package com.teldaria.saverdoctor.appinfo;

import java.util.Comparator;

class MemoryDescComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareByMemoryDesc((AppInfo) object1, (AppInfo) object2);
	}

	public int compareByMemoryDesc(AppInfo a, AppInfo b) {
		return Long.compare(b.memory, a.memory);
	}

}
