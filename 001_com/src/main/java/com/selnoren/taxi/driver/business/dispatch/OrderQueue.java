/*
 * Keeps one current order and a list of pending orders for dispatch. offerOrder makes the first
 * order current, then sends each later order either to the tail of the pending list, when it
 * matches the current order's bucket, or into the current slot, pushing the old current order to
 * the head of the list. releaseCurrent also returns the current order to the head. pollOrders
 * reads from the pending list. Buckets compare show counter, weight and a distance range.
 */
package com.selnoren.taxi.driver.business.dispatch;

import com.selnoren.taxi.driver.domain.OrderInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class OrderQueue {
	
	private List<OrderInfo> pendingOrders = new LinkedList<OrderInfo>();
	private OrderInfo currentOrder = null;
	private DistanceBucket currentBucket;
	private Random random = new Random(System.nanoTime());
	
	/**
	 * Distance range is (minDistance, maxDistance], exclusive at the low end.
	 */
	private static class DistanceBucket {
		public long minDistance;
		public long maxDistance;
		
		private boolean isDefault;
		private int showCounter;
		private int weight;
		
		public DistanceBucket(long minDistance) {
			this.minDistance = minDistance;
			this.maxDistance = Long.MAX_VALUE;
			this.isDefault = true;
		}
		
		public void updateFromOrder(OrderInfo info) {
			showCounter = info.getShowCounter();
			weight = info.getWeight();
		}
		
		public boolean isDefaultBucket() {
			return isDefault;
		}
		
		public boolean matchesOrder(OrderInfo info) {
			if (info.getShowCounter() == showCounter && info.getWeight() == weight) {
				long distance = info.getDistanceToDriver();
				return minDistance < distance && distance <= maxDistance;
			}
			return false;
		}
	};
	
	private DistanceBucket[] buckets = {
	};
	
	{
		buckets = new DistanceBucket[] { new DistanceBucket(-1) };
		currentBucket = null;
	}
	
	/**
	 * Copying the order's counter and weight into the bucket before matching means the default
	 * bucket matches any order at distance 0 or more; a negative distance gets a fresh default
	 * bucket instead.
	 */
	private DistanceBucket findBucket(OrderInfo info) {
		for (DistanceBucket bucket : buckets) {
			bucket.updateFromOrder(info);
			if (bucket.matchesOrder(info)) {
				return bucket;
			}
		}
		DistanceBucket bucket = new DistanceBucket(-1);
		bucket.updateFromOrder(info);
		return bucket;
	}
	
	public void clearPending() {
		pendingOrders.clear();
	}
	
	public boolean offerOrder(OrderInfo info) {
		boolean orderChanged = false;
		if (currentOrder == null) {
			currentOrder = info;
			currentBucket = findBucket(currentOrder);
		} else {
			// Example: offer A (counter 1, weight 2), then B with the same counter and weight
			// gives pending [B] and false; then C with weight 3 gives current C, pending [A, B]
			// and true.
			if (currentBucket.matchesOrder(info)) {
				pendingOrders.add(info);
			} else {
				pendingOrders.add(0, currentOrder);
				currentOrder = info;
				currentBucket = findBucket(currentOrder);
				orderChanged = true;
			}
		}
		return orderChanged;
	}
	
	/**
	 * Afterwards the next offerOrder starts over and picks a new bucket; the return value tells
	 * whether anything is left to poll.
	 */
	public boolean releaseCurrent() {
		if (currentOrder != null) {
			pendingOrders.add(0, currentOrder);
		}
		currentOrder = null;
		
		return !pendingOrders.isEmpty();
	}
	
	/**
	 * Needs an earlier offerOrder to have set currentBucket. For a default bucket it returns up to
	 * nCount orders from the head without removing them.
	 */
	public List<OrderInfo> pollOrders(int nCount) {
		List<OrderInfo> pollOrders;
		if (currentBucket.isDefaultBucket()) {
			pollOrders = new LinkedList<OrderInfo>();
			for (int i = 0; i < nCount && i < pendingOrders.size(); ++i) {
				pollOrders.add(pendingOrders.get(i));
			}
		} else {
			if (pendingOrders.size() > nCount) {
				pollOrders = new LinkedList<OrderInfo>();
				for (int i = 0; i < nCount; ++i) {
					int random_id = random.nextInt(pendingOrders.size());
					random_id = random_id < pendingOrders.size() ? random_id : 0;
					OrderInfo info = pendingOrders.remove(random_id);
					pollOrders.add(info);
				}
			} else {
				pollOrders = new LinkedList<OrderInfo>(pendingOrders);
			}
		}
		return pollOrders;
	}
	
}
