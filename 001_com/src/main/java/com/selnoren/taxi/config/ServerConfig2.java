/*
 * Holds two fixed server pools, one for development and one for release, and picks between them on
 * each call from TaxiApp.devModeEnabled. The base URL and the paths built on it come from the
 * selected pool's current backup entry, so a nextBackupServer call from HttpClient changes them
 * all.
 */
package com.selnoren.taxi.config;

import com.selnoren.taxi.TaxiApp;

public class ServerConfig2 {
	
	public static final ServerPool devServers = new ServerPool();
	public static final ServerPool releaseServers = new ServerPool(); 
	
	static{
	    // Backup entries are the HTTP hosts and primary entries the TCP hosts, matching
	    // ServerPool's own labels; release has two of each to rotate through.
	    devServers.addBackupServer("10.0.50.123", 8080);
	    devServers.addPrimaryServer("10.0.50.123", 4199);

		releaseServers.addBackupServer("c2.service-a.example", 443);
		releaseServers.addBackupServer("c2.service-b.example",443);		
		releaseServers.addPrimaryServer("c1.service-a.example",4199);
		releaseServers.addPrimaryServer("c1.service-b.example",4199);
	}
	
	public static ServerPool currentServers(){
		return TaxiApp.devModeEnabled?devServers:releaseServers;
	}
	
    public static String getWebUrl(boolean isBackUp) {
        // The four positional arguments fill the page, token, idx and ver slots. With isBackUp
        // true, the token is joined by '&', so the first argument must already hold a '?'.
        return isBackUp?getBaseUrl()+"/taxi/web/d/%1$s&token=%2$s&idx=%3$s&ver=%4$s&os=android":
        	getBaseUrl()+"/taxi/web/d/%1$s?token=%2$s&idx=%3$s&ver=%4$s&os=android";
    }

    public static String getBaseUrl() {
    	// Dev mode uses plain http and release uses https, each with the pool's current backup
    	// host and port.
    	return TaxiApp.devModeEnabled?("http://"+devServers.getBackupHost())+":"+devServers.getBackupPort():
    		("https://"+releaseServers.getBackupHost()+":"+releaseServers.getBackupPort());
    }

    public static String getWebUrlTemplate(boolean isBackUp) {
        return isBackUp ? ("%1$s&token=%2$s&idx=%3$s&ver=%4$s&os=android"):("%1$s?token=%2$s&idx=%3$s&ver=%4$s&os=android");
    }

    public static String getJsUrl(){
        return getBaseUrl()+"/taxi/a/js.do";
    }

    public static String getFileUrl() {
        return getBaseUrl()+"/taxi/f/js.do?fileId=%1$s&type=%2$s";
    }

    public static String getDriverJsUrl(){
        return getBaseUrl()+"/taxi/d/js.do";
    }

    public static String getFormUrl() {
        return getBaseUrl()+"/taxi/d/form.do";
    }

    public static String getDefaultWebUrl() {
        return getWebUrl(false);
    }

	public static String getWebDirUrl() {
		return getBaseUrl()+"/taxi/web/d/";
	}
	
	public static String getPageUrl() {
	    // Fixed host, independent of the pools and of dev mode.
	    return "https://page.service-a.example/m/%1$s?token=%2$s&idx=%3$s&ver=%4$s&os=android";
	}
}
