/*
 * Orders AvTime entries by retime, smallest first, returning 0 for equal values so stable sorts
 * keep their relative order.
 */
package com.teldaria.saverdoctor.avtime;

import java.util.Comparator;

public final class RetimeAscComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareByRetimeAsc((AvTime) object1, (AvTime) object2);
	}

	public int compareByRetimeAsc(AvTime a, AvTime b) {
		return a.retime > b.retime ? 1 : (a.retime == b.retime ? 0 : -1);
	}
}
