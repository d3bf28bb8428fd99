/*
 * Orders AvTime entries by retime, largest first; equal values compare as 0, the reverse of
 * RetimeAscComparator.
 */
package com.teldaria.saverdoctor.avtime;

import java.util.Comparator;

public final class RetimeDescComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareByRetimeDesc((AvTime) object1, (AvTime) object2);
	}

	public int compareByRetimeDesc(AvTime a, AvTime b) {
		return a.retime > b.retime ? -1 : (a.retime == b.retime ? 0 : 1);
	}
}
