/*
 * A process-wide singleton that creates the app's managers, keeps them under string keys in
 * insertion order, and fans lifecycle calls out to them. initAll builds and registers every
 * manager and calls init on each. It then calls onAllInitialized on those that implement
 * Startable, so those can rely on every other manager having been initialized. Managers reach each
 * other through get with the same keys, for example "SessionManager" and "config_manager". The
 * initialized flag gates startAll and stopAll, so repeating either does nothing until the opposite
 * call has run.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;

import com.selnoren.taxi.driver.logdriver.upload.DriverLogManager;
import com.selnoren.taxi.driver.manager.datacache.PacketCache;
import com.selnoren.taxi.driver.manager.message.MessageManager;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.navi.TbtNaviManager;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.LocationManager2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ManagerRegistry {
    private static ManagerRegistry instance = new ManagerRegistry();
    // 以下用于生命周期管理
    private Map<String, ManagerLifecycle> managers = new LinkedHashMap<String, ManagerLifecycle>(
            10);
    /**
     * Set true by startAll and cleared by initAll, stopAll and suspendAll; init and release
     * dispatch do not read it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private ManagerRegistry() {
    }

    public static ManagerRegistry getInstance() {
        return instance;
    }

    /**
     * Returns null for a key never registered or after releaseAll has cleared the map. Callers
     * cast the result to the concrete manager class they expect.
     */
    public ManagerLifecycle get(String name) {
        return this.managers.get(name);
    }

    public void dispatchLevel(int level) {
        for (ManagerLifecycle m : this.managers.values()) {
            m.onLevel(level);
        }
    }

    /**
     * Clearing the flag lets a following startAll run again. Putting the same keys again replaces
     * the old managers but keeps each key's original position.
     */
    public void initAll(final Context context) {
        this.initialized.set(false);

        WatchdogManager pW = new WatchdogManager();
        this.managers.put("watchdog", pW);

        this.managers.put("Proector", new ProtectorManager(pW));

        NetworkManager2 networkManager = new NetworkManager2();
        this.managers.put("SessionManager", networkManager);

        this.managers.put("image_loader_manager", new ImageLoaderManager());

        this.managers.put("account_manager", new CarNoHolder());

        this.managers.put("config_manager", new ServerConfigManager());

        this.managers.put("UrgentTaskManager",
                new UrgentTaskManager());

        this.managers.put("TBTExplorerManager", new TbtNaviManager());

        this.managers.put("LocationManager", new LocationManager2());

        this.managers.put("workstateManager", new WorkStateManager());

        this.managers.put("OrderManager", new OrderManager());

        this.managers.put("ChannelManager", new GroupChatManager());

        this.managers.put("TTSManager", new TtsManager());

        this.managers
                .put("sharepreferenceManager", new SharedPrefsManager());

        this.managers
                .put("MANGAER_LOCAL_CONFIG", new LocalConfigStore());

        this.managers.put("MANGAER_QUERY", new PacketCache());

        this.managers.put("MANGAER_ORDER_PLAYER", new PlayCenterMultiOrder());

        this.managers
                .put("MANGAER_MESSAGE", new MessageManager(networkManager));

        this.managers.put("manager_logger", new DriverLogManager());

        this.managers.put("MANAGER_NOTICE", new NoticeManager());

        // All init calls finish before any onAllInitialized call starts, which is the guarantee
        // Startable implementations depend on.
        for (ManagerLifecycle m : this.managers.values()) {
            m.init(context);
        }
        // 全部初始化完成后，再启动实现了Startable的管理器
        for (ManagerLifecycle m : this.managers.values()) {
            if (m instanceof Startable) {
                ((Startable) m).onAllInitialized();
            }
        }
    }

    public void startAll() {
        // Only the first startAll after initAll or stopAll calls start on the managers; a repeat
        // does nothing.
        if (this.initialized.get() == false) {
            this.initialized.set(true);
            for (ManagerLifecycle m : this.managers.values()) {
                m.start();
            }
        }
    }

    public void stopAll() {
        // Runs only after a startAll, and dispatches each manager's suspend callback.
        if (this.initialized.get() == true) {
            this.initialized.set(false);
            for (ManagerLifecycle m : this.managers.values()) {
                m.suspend();
            }
        }
    }

    /**
     * Calls stop on each manager, then empties the map, so get returns null and later dispatches
     * reach nobody until initAll runs again.
     */
    public void releaseAll() {
        for (ManagerLifecycle m : this.managers.values()) {
            m.stop();
        }
        this.managers.clear();
    }

    /**
     * Dispatches each manager's release callback. Unlike stopAll, it clears the flag without
     * checking it first.
     */
    public void suspendAll() {
        this.initialized.set(false);
        for (ManagerLifecycle m : this.managers.values()) {
            m.release();
        }
    }
}
