/*
 * Holds a system message's text and its list of options, which SystemMessageBinder reads as
 * QuickOption items.
 */
package com.selnoren.driverchat.g;

import java.util.List;

/**
 * @class SystemMessage2
 * @package com.selnoren.driverchat.g
 */
public final class SystemMessage2 {
	
	private String text;
	
	private List options = null;
	
	public final String getText() {
		return this.text;
	}
	
	public final void setText(String text) {
		this.text = text;
	}
	
	public final void setOptions(List options) {
		this.options = options;
	}
	
	public final List getOptions() {
		return this.options;
	}
	
	@Override
	public final String toString() {
		// toString always prints null for oid and 0 for ttsplay, whatever the fields hold.
		String oid = null;
		return "[SystemMessage oid:"
		     +oid+",msg:"+text+",ttsplay:"+0+"]";
	}
}
