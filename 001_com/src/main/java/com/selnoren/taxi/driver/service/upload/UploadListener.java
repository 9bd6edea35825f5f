/*
 * Callback that UploadManager invokes with each newly created channel, before adding it.
 */
package com.selnoren.taxi.driver.service.upload;

public interface UploadListener {

	void onChannelCreated(UploadChannel channel);
	
}
