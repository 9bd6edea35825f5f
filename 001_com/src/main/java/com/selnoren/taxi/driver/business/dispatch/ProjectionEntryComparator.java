/*
 * Orders projection entries by ascending projection value for ProjectionCounter's sorts; equal
 * projections compare as 0, so Collections.sort keeps their existing order.
 */
package com.selnoren.taxi.driver.business.dispatch;

import java.util.Comparator;

class ProjectionEntryComparator implements Comparator {

	final ProjectionCounter owner;
	
	ProjectionEntryComparator(ProjectionCounter owner) {
		this.owner = owner;
	}
	
	/**
	 * Example: projections 3 and 7 give -1; 7 and 3 give 1.
	 */
	public int compareEntries(ProjectionCounter.ProjectionEntry object1,
			ProjectionCounter.ProjectionEntry object2) {
		int result = 0;
		if (object1 != object2 || object1 == null || object2 == null) {
			if (object1.projection < object2.projection) {
				result = -1;
			} else if (object1.projection > object2.projection) {
				result = 1;
			}
		}
		return result;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		// Raw Comparator, so any argument that is not a ProjectionEntry throws ClassCastException.
		return compareEntries((ProjectionCounter.ProjectionEntry) object1,
				(ProjectionCounter.ProjectionEntry) object2);
	}
	
}
