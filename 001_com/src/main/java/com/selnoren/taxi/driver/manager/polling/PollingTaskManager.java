package com.selnoren.taxi.driver.manager.polling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程依次执行轮询任务
 */
public class PollingTaskManager {

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public void submit(Runnable task) {
		if (!executor.isShutdown()) {
			executor.execute(task);
		}
	}

	public void stop() {
		executor.shutdownNow();
	}
}
