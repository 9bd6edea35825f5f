package com.synetec.rainbow.workstation;

import android.os.Process;

public class ActionWrapper implements Runnable {

	private Action task = null;
	private ToolSet toolset = null;
	public ActionWrapper(Action task, ToolSet toolset) {
		this.task = task;
		this.toolset = toolset;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		task.execute(toolset);
	}

}
