/*
 * Decides whether an order counts as carpool; only order type 10000 is checked, by a positive
 * carpool value.
 */
package com.selnoren.taxi.driver.business.dispatch;

import com.selnoren.taxi.driver.domain.OrderInfo;

public class CarpoolChecker {
	
	public static boolean isCarpoolOrder(OrderInfo info, int orderType) {
		boolean isCarpool = false;
		switch (orderType) {
		case 10000:
			isCarpool = info.getCarpool() > 0;
			break;
		}
		return isCarpool;
	}
	
}
