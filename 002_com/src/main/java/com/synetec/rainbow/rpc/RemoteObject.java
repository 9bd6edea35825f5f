/*
 * Contract for a remote call that takes request values and returns one response.
 */
package com.synetec.rainbow.rpc;

import com.synetec.rainbow.workstation.ToolSet;

public interface RemoteObject<Resquest, Response> {

	public Response call(ToolSet toolset, Resquest... params);
}
