/*
 * Counts orders per projection value in a list kept sorted by ascending projection. total counts
 * the additions whose projection is at or below the threshold. addProjection and removeProjection
 * adjust an entry's count; removeProjection drops an entry once its count reaches zero.
 * shiftProjection moves an order to a higher projection that still has orders, and
 * replaceProjection moves one count from the old order's value to the new one's and copies that
 * value onto the old order.
 */
package com.selnoren.taxi.driver.business.dispatch;

import com.selnoren.taxi.driver.domain.OrderInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class ProjectionCounter {
	
	static class ProjectionEntry {
		public int projection = 0;
		public int count = 0;

		private ProjectionEntry() {}
	};
	
	private int total = 0;
	private LinkedList<ProjectionEntry> entries = new LinkedList<ProjectionEntry>();
	private Comparator<ProjectionEntry> comparator = new ProjectionEntryComparator(this);
	/**
	 * Projections at or below this value count toward total.
	 */
	private final int threshold;
	
	public ProjectionCounter(int threshold) {
		this.threshold = threshold;
	}
	
	private ProjectionEntry findEntry(int projection) {
		for (ProjectionEntry entry : entries) {
			if (entry.projection == projection) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Returns -1 when no entry has this projection.
	 */
	private int indexOfEntry(int projection) {
		int find_index = -1;
		int current_index = 0;
		for (ProjectionEntry entry : entries) {
			if (entry.projection == projection) {
				find_index = current_index;
				break;
			}
			++current_index;
		}
		return find_index;
	}
	
	public int getTotal() {
		return total;
	}
	
	/**
	 * Example with threshold 5: adding 3, 3 and 7 gives entries [3 (2), 7 (1)] and total 2.
	 */
	public void addProjection(int projection) {
		ProjectionEntry entry = findEntry(projection);
		if (entry == null) {
			entry = new ProjectionEntry();
			entry.projection = projection;
			++entry.count;
			entries.add(entry);
		} else {
			++entry.count;
		}
		// Re-sorting after each change keeps the order that shiftProjection walks.
		Collections.sort(entries, comparator);
		if (projection <= threshold) {
			++total;
		}
	}
	
	public void removeProjection(OrderInfo info) {
		ProjectionEntry entry = findEntry(info.getProjection());
		if (entry != null) {
			--entry.count;
			if (entry.projection <= threshold) {
				--total;
			}
			if (entry.count <= 0) {
				entries.remove(entry);
			}
		}
	}
	
	/**
	 * Example with threshold 8 and entries [2 (1), 5 (3), 9 (1)]: an order at 2 moves to 5, giving
	 * [2 (0), 5 (4)]. If the order's projection has no entry, the search starts at the first
	 * entry.
	 */
	public void shiftProjection(OrderInfo info) {
		if (info.getProjection() < threshold) {
			int projection = info.getProjection();
			int index = indexOfEntry(projection);
			for (int i = index + 1; i < entries.size(); ++i) {
				ProjectionEntry entry = entries.get(i);
				if (entry.count > 0 && entry.projection < this.threshold) {
					if (index > -1) {
						--entries.get(index).count;
					}
					info.setProjection(entry.projection);
					++entry.count;
					break;
				}
			}
		}
	}
	
	/**
	 * Re-sorts because a new entry may have been appended at the end.
	 */
	public void replaceProjection(OrderInfo oldInfo, OrderInfo newInfo) {
		ProjectionEntry oldEntry = findEntry(oldInfo.getProjection());
		if (oldEntry != null) {
			--oldEntry.count;
		}
		ProjectionEntry newEntry = findEntry(newInfo.getProjection());
		if (newEntry == null) {
			newEntry = new ProjectionEntry();
			newEntry.projection = newInfo.getProjection();
			++newEntry.count;
			entries.add(newEntry);
		} else {
			++newEntry.count;
		}
		Collections.sort(entries, comparator);
		oldInfo.setProjection(newInfo.getProjection());
	}
	
}
