/*
 * Abstract access point for a service exposed as a DownloadListener; getInstance returns the
 * ServiceRegistry singleton, which acts as the provider.
 */
package com.selnoren.taxi.driver.service.upload;

import com.selnoren.taxi.driver.service.ServiceRegistry;
import com.selnoren.taxi.service.DownloadListener;

public abstract class ServiceProvider {

	public abstract DownloadListener getService();
	
	public static ServiceProvider getInstance(){
		return ServiceRegistry.getInstance();
	}
	
}
