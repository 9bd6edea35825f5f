/*
 * A labelled option with an action code. SystemMessageBinder turns only options with action 0 into
 * buttons.
 */
package com.selnoren.driverchat.g;

/**
 * @class QuickOption
 * @package com.selnoren.driverchat.g
 */
public final class QuickOption {
	
	private String label;
	
	private int action;

    public final String getLabel() {
		return label;
	}

	public final void setAction(int action) {
		this.action = action;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getAction() {
		return action;
	}
    
}
