/*
 * Abstract holder of an UploadManager; release does nothing unless a subclass overrides it.
 */
package com.selnoren.taxi.driver.service.upload;

public abstract class UploadContext {

	public abstract UploadManager getManager();
	
	public void release(){
		
	}
}
