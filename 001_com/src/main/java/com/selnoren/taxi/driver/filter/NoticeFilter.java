/*
 * Transaction filter for notice messages: a response is accepted when its message type appears in
 * the type string and its target flags share a bit with the mask.
 */
package com.selnoren.taxi.driver.filter;

import com.selnoren.taxi.driver.domain.message.NoticeMessage;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;

public class NoticeFilter implements TransactionFilter {
	private String msgTypes = null;
	private int mask = 0;
	/**
	 * Target flags of the last notice whose type matched; getPriority returns them, so they
	 * reflect the latest accept call that got that far, even a rejected one.
	 */
	private int flags = 0;
	public NoticeFilter(String mtypes, int mask) {
		this.msgTypes = mtypes;
		this.mask = mask;
	}

	@Override
	public int getPriority() {
		return flags;
	}
	@Override
	public boolean accept(TransactionResult data) {
		boolean accepted = false;
		if(data.getResponse() != null && data.getResponse() instanceof NoticeMessage) {
			NoticeMessage notice = (NoticeMessage) data.getResponse();
			// The test is substring containment on the type's decimal text, so a type string "12"
			// matches types 1, 2 and 12.
			if(msgTypes.contains(String.valueOf(notice.getMsgtype()))) {
				// bit 1: dynamic, bit 2: center, bit 4: system
				int toflags = (0 < notice.getTodynamic() ? 1:0);
				toflags |=  (0 < notice.getTocent()? 2:0);
				toflags |=  (0 < notice.getTosys()? 4:0);
				flags = toflags;
				// Example: todynamic 1 and tosys 3 give flags 1 | 4 = 5; with mask 4 the notice is
				// accepted, with mask 2 it is rejected.
				accepted = ((toflags & mask) > 0);
			}
		}
		return accepted;
	}

}
