package com.synetec.rainbow.workstation;

import com.synetec.rainbow.networking.NetworkManager;
import com.synetec.rainbow.storage.StorageManager;

public class ToolSet {

	private final StorageManager storageManager;
	private final NetworkManager networkManager;

	public ToolSet(StorageManager storageManager, NetworkManager networkManager) {
		this.storageManager = storageManager;
		this.networkManager = networkManager;
	}

	public StorageManager getStorageManager() {
		return storageManager;
	}

	public NetworkManager getNetworkManager() {
		return networkManager;
	}

	public boolean isCancel() {
		return Thread.currentThread().isInterrupted();
	}
}
