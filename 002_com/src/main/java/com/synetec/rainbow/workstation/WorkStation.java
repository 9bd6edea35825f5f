package com.synetec.rainbow.workstation;

import android.content.Context;

import com.synetec.rainbow.networking.NetworkManager;
import com.synetec.rainbow.storage.StorageManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class WorkStation {
	private ExecutorService executorService = null;
	private StorageManager storageManager = null;
	private NetworkManager networkManager = null;
	private AtomicBoolean runable = new AtomicBoolean(false);

	private final Context context;

	public WorkStation(Context context) {
		this.context = context;
	}

	public StorageManager getStorageManager() {
		return storageManager;
	}

	public void prepare() {
		executorService = Executors.newCachedThreadPool();
		this.storageManager = new StorageManager(context);
		this.networkManager = new NetworkManager(context);
		networkManager.prepare();
		runable.set(true);
	}

	public void dispatch(Action task) {
		if (runable.get()) {
			ToolSet toolset = new ToolSet(storageManager, networkManager);
			ActionWrapper wp = new ActionWrapper(task, toolset);
			executorService.execute(wp);
		}
	}

	public NetworkManager getNetworkManager() {
		return networkManager;
	}

	public void release() {
		runable.set(false);
		storageManager.release();
		executorService.shutdown();
		networkManager.release();
	}
}
