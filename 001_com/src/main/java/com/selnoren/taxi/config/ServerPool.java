/*
 * Keeps ordered primary and backup host/port lists, each with a cursor that the next methods
 * advance round-robin and the get methods read. Callers rotate on failure and read the current
 * entry to build URLs. The clear and set methods reset the matching cursor to 0. The backup
 * getters, setHttpServer and both next methods are synchronized on the pool.
 */
package com.selnoren.taxi.config;

import java.util.ArrayList;
import java.util.List;

public class ServerPool {
	
	private List<ServerEntry> primaryServers = new ArrayList<ServerEntry>();
	private List<ServerEntry> backupServers = new ArrayList<ServerEntry>();
	private int primaryIndex = 0;
	private int backupIndex = 0;
	
	public ServerPool(){
		
	}
	
	/**
	 * Throws IndexOutOfBoundsException when the primary list is empty, as the backup getters do
	 * for an empty backup list.
	 */
	public String getPrimaryHost(){
		return primaryServers.get(primaryIndex).host;
	}
	
	public void addPrimaryServer(String host,int port){
		ServerEntry entry = new ServerEntry();
		entry.host = host;
		entry.port = port;
		primaryServers.add(entry);
	}
	
	public synchronized String getBackupHost(){
		return backupServers.get(backupIndex).host;
	}
	
	public void addBackupServer(String host,int port){
		ServerEntry entry = new ServerEntry();
		entry.host = host;
		entry.port = port;
		backupServers.add(entry);
	}

	public int getPrimaryPort(){
		return primaryServers.get(primaryIndex).port;
	}
	
	public synchronized int getBackupPort(){
		return backupServers.get(backupIndex).port;
	}
	
	public synchronized void nextPrimaryServer(){
		this.primaryIndex ++ ;
		// Wraps around: with two entries the index goes 0, 1, 0. On an empty list the modulo by
		// zero throws ArithmeticException.
		this.primaryIndex = this.primaryIndex % primaryServers.size();
	}
	
	public synchronized void nextBackupServer(){
		this.backupIndex++;
		this.backupIndex = this.backupIndex % backupServers.size();
	}

	public void clearPrimaryServers() {
		this.primaryIndex = 0;
		this.primaryServers.clear();
	}
	
	public void clearBackupServers() {
		this.backupIndex = 0;
		this.backupServers.clear();
	}

	// HTTP 服务器即备用列表，TCP 服务器即主列表
	public void clearHttpServer() {
		clearBackupServers();
	}

	public void clearTcpServer() {
		clearPrimaryServers();
	}

	/**
	 * Leaves exactly one backup entry with the cursor at 0, so later rotation keeps returning that
	 * entry.
	 */
	public synchronized void setHttpServer(String host, int port) {
		clearBackupServers();
		addBackupServer(host, port);
	}

	public void setTcpServer(String host, int port) {
		clearPrimaryServers();
		addPrimaryServer(host, port);
	}

	public String getHttpIp() {
		return getBackupHost();
	}

	public int getHttpPort() {
		return getBackupPort();
	}

	public String getTcpIp() {
		return getPrimaryHost();
	}

	public int getTcpPort() {
		return getPrimaryPort();
	}

	public String getHttpServer() {
		return getBackupHost();
	}

	public String getTcpServer() {
		return getPrimaryHost();
	}

	public String getFormUrl() {
		// Always uses http, unlike ServerConfig2.getBaseUrl, which uses https in release mode.
		return "http://" + getBackupHost() + ":" + getBackupPort() + "/taxi/d/form.do";
	}
	
	private static class ServerEntry{
		public String host = null;
		public int port = 0;
	}
}
