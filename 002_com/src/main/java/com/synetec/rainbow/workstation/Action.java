package com.synetec.rainbow.workstation;

public interface Action {
	public void execute(ToolSet tools);
}
