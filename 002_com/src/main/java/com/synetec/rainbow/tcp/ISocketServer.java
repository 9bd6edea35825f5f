package com.synetec.rainbow.tcp;

import com.synetec.rainbow.workstation.Action;
import com.synetec.rainbow.workstation.ToolSet;

public class ISocketServer implements Action {

	@Override
	public void execute(ToolSet toolSet) {

	}

}
