/*
 * Holds packet sources by key and hands out their loggable packets, either for one key or merged
 * from every source. In debug builds, init registers an order list provider. Stop, release and
 * suspend each rebuild the map, keeping only sources that are not expired.
 */
package com.selnoren.taxi.driver.manager.datacache;

import android.content.Context;
import android.text.TextUtils;

import com.selnoren.taxi.driver.business.cache.OrderListProvider;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据包缓存
 *
 */
public class PacketCache implements ManagerLifecycle {
	
	private Map<String,PacketSource> packets = new ConcurrentHashMap<String, PacketSource>();
	
    private List<ConsoleLoggable> collectPackets(Collection<PacketSource> pending) {
        List<ConsoleLoggable> packets = new ArrayList<ConsoleLoggable>();
        for (PacketSource source : pending) {
            packets.addAll(source.getPackets());
        }
        return packets;
    }
	
	private void evictExpired() {
		// Builds a fresh map and swaps the reference in one assignment, so code iterating the old
		// map finishes over the old entries.
		Map<String,PacketSource> maintained = new ConcurrentHashMap<String, PacketSource>();
		for (PacketSource source : packets.values()) {
			if (!source.isExpired()) {
				// Entries are re-keyed by each source's own getKey, which matches how init stores
				// them.
				maintained.put(source.getKey(), source);
			}
		}
		packets = maintained;
	}
	
	public List<ConsoleLoggable> getPackets(String key) {
		// A null or empty key means all sources merged in map iteration order; an unknown key
		// gives a new empty list.
		if (TextUtils.isEmpty(key)) {
			return collectPackets(packets.values());
		}
		if (packets.containsKey(key)) {
			return packets.get(key).getPackets();
		}
		return new ArrayList<ConsoleLoggable>();
	}

	// 管理方法

	@Override
	public void start() {
		
	}

	@Override
	public void init(Context ctx) {
		if (Logger.debugEnabled) {
			PacketSource orderProvider = new OrderListProvider();
			packets.put(orderProvider.getKey(), orderProvider);
		}
	}

	@Override
	public void onLevel(int level) {
		
	}

	@Override
	public void stop() {
		evictExpired();
	}

	@Override
	public void release() {
		evictExpired();
	}

	@Override
	public void suspend() {
		evictExpired();
	}
	
}
