package com.selnoren.taxi.driver.navi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.autonavi.tbt.IFrameForTBT;
import com.autonavi.tbt.TBT;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.Startable;
import com.selnoren.taxi.driver.manager.WorkStateManager;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.navigation.TbtUuidProvider;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Keeps one TBT engine and a background thread that feeds it GPS fixes. The engine is rebuilt
 * whenever it is missing or its last init did not return 1.
 */
public class TbtNaviManager implements ManagerLifecycle, Startable {


	static {
		// Loaded in the static initializer, so the native library is in place before any TBT is
		// created here.
		System.loadLibrary("tbt");
	}

	/**
	 * Holds the result of tbt.init. Only 1 counts as a working engine, and releaseTbt resets it to
	 * 0.
	 */
	private int naviState = 0;

	public interface NaviListener {
		public void onTrackingStart();
		public void onTrackingStop();
	}

	private long lastResetTime;
	private LinkedList<NaviListener> listeners = new LinkedList<TbtNaviManager.NaviListener>();

	private boolean paused = false;
	private NaviTrafficController tmcController = new NaviTrafficController();

	/**
	 * Tracks which activity classes show navigation. Traffic, radio and TTS are shut only when the
	 * last of them leaves.
	 */
	public class NaviTrafficController {
		private Set<Class<? extends Activity>> activeActivities = new LinkedHashSet<Class<? extends Activity>>();

		public void unregisterActivity(Class<? extends Activity> clz) {
			activeActivities.remove(clz);
			// The check also runs for a class that was never registered, so an empty set closes
			// traffic even then.
			if (activeActivities.size() == 0 && tbt != null && tbtCallback != null) {
				tbt.closeTMC();
				tbt.closeTrafficRadio();
				tbtCallback.setTtsEnabled(false);

				// GPS feeding stops only when the work state is non-zero. In state 0, tracking
				// keeps running after the last activity leaves.
				if (workStateManager.getState() != 0) {
					stopGpsTracking();
				}
			}
		}

		public void setTrafficEnabled(boolean enabled) {
			AppPreferences.getInstance().setTmcOpen(enabled);
			if (tbt != null) {
				if (enabled) {
					tbt.openTMC();
					tbt.openTrafficRadio();
					tbtCallback.setTtsEnabled(true);
				} else {
					tbt.closeTMC();
					tbt.closeTrafficRadio();
					tbtCallback.setTtsEnabled(false);
				}
			}
		}

		public boolean isTrafficEnabled() {
			return AppPreferences.getInstance().isTmcOpen();
		}

		public void registerActivity(Class<? extends Activity> clz) {
			activeActivities.add(clz);
			// Builds the engine and starts tracking before tbt is used below, so tbt is non-null
			// for the open and close calls.
			initTbt();
			startGpsTracking(); // 起始时开启GPS跟踪
			if (AppPreferences.getInstance().isTmcOpen()) {
				tbt.openTMC();
				tbt.openTrafficRadio();
				tbtCallback.setTtsEnabled(true);
			} else {
				tbt.closeTMC();
				tbt.closeTrafficRadio();
				tbtCallback.setTtsEnabled(false);
			}
		}
	}

	/**
	 * Runs on its own HandlerThread. Message 1 pushes a fix and reschedules itself. Message 2
	 * clears the queue and quits the thread.
	 */
	private class GpsHandler extends Handler {

		private HandlerThread thread;

		public GpsHandler(HandlerThread thread) {
			super(thread.getLooper());
			this.thread = thread;
		}

		@Override
		public void handleMessage(Message msg) {
			if (1 == msg.what) {
				sendGpsInfo();
				// 循环通知framwork
				sendEmptyMessageDelayed(1, gpsIntervalMs);
			} else if (2 == msg.what) {
				removeMessages(1);
				removeMessages(2);
				// Once the thread has quit it is no longer alive, so the next startGpsTracking
				// creates a fresh one.
				thread.quit();
			}
		}

	}

	private GpsHandler gpsHandler;
	private LocationManager2 locationManager;
	private WorkStateManager workStateManager;

	// 每隔三秒把GPS的数据传递给引擎
	private long gpsIntervalMs = 3000;

	/**
	 * Listeners hear of the stop at once, before message 2 is handled on the feeder thread.
	 */
	private void stopGpsTracking() {
		if (gpsHandler != null) {
			gpsHandler.removeMessages(1);
			gpsHandler.sendEmptyMessage(2);
			for (NaviListener l : listeners) {
				l.onTrackingStop();
			}
			gpsHandler = null;
		}
	}

	private void startGpsTracking() {
		// Only one live feeder thread at a time. If one is running, this does nothing, and a
		// changed interval takes effect from its next cycle.
		if (gpsHandler == null || gpsHandler.thread == null || !gpsHandler.thread.isAlive()) {
			for (NaviListener l : listeners) {
				l.onTrackingStart();
			}

			HandlerThread thread = new HandlerThread("TBT GPS Data Thread!");
			thread.start();
			gpsHandler = new GpsHandler(thread);
			// The first fix always goes out after 3000 ms. Later fixes follow gpsIntervalMs.
			gpsHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	private TBT tbt;

	private synchronized void sendGpsInfo() {
		AMapLocation lastLocation = App.getInstance2().getLocation();
		if (tbt != null && lastLocation != null) {
			// Only fixes from the "gps" provider reach the engine. With any other provider, the
			// engine gets no update this cycle.
			if (!TextUtils.isEmpty(lastLocation.getProvider()) && lastLocation.getProvider().equals("gps")) {

				double speed = lastLocation.getSpeed();
				smoother.updatePosition(new PositionSmoother.GeoPoint(lastLocation.getLongitude(), lastLocation.getLatitude()), speed);

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(lastLocation.getTime());
				PositionSmoother.GeoPoint pos = smoother.getLastPoint();
				// Sends the smoothed point, not the raw fix. Speed is converted from m/s to km/h,
				// e.g. 10 m/s gives 36. Calendar months start at 0, hence the +1.
				tbt.setGPSInfo(2, pos.longitude, pos.latitude, lastLocation.getSpeed() * 3.6,
						smoother.smoothBearing(lastLocation.getBearing(), speed),
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
						cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
			}
		}
	}

	private PositionSmoother smoother;
	private TbtFrameDelegate tbtCallback;

	/**
	 * A naviState of 0 makes the next initTbt build a new engine.
	 */
	private synchronized void releaseTbt() {
		if (tbt != null) {
			tbt.destroy();
		}
		tbt = null;
		this.naviState = 0;
	}

	@Override
	public void start() {
		initTbt();
		startGpsTracking();
	}

	@Override
	public void onLevel(int level) {
	}

	public void setGpsInterval(long millis) {
		this.gpsIntervalMs = millis;
	}

	@Override
	public void init(Context context) {
		smoother = new PositionSmoother();
	}

	/**
	 * tbtCallback is created in initTbt, so that must have run first.
	 */
	public void setFrameForTbt(IFrameForTBT frameForTbt) {
		tbtCallback.setDelegate(frameForTbt);
	}

	public void addListener(NaviListener l) {
		listeners.add(l);
	}

	@Override
	public void stop() {
		releaseTbt();
	}

	@Override
	public void release() {
	}

	@Override
	public void suspend() {
		if (!paused) {
			stopGpsTracking();

			long mills = System.currentTimeMillis();
			// 每一个多小时释放一次
			if (mills - lastResetTime > 1 * 60 * 60 * 1000) {
				releaseTbt();
				lastResetTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onAllInitialized() {
		workStateManager = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
		locationManager = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
	}

	public void useFastGpsInterval() {
		// Switches to a 1000 ms cycle and starts a feeder thread if none is alive.
		setGpsInterval(1 * 1000);
		startGpsTracking();
	}

	public void useSlowGpsInterval() {
		setGpsInterval(3 * 1000);

		if (workStateManager.getState() != 0) {
			stopGpsTracking();
		}
	}

	public PositionSmoother getSmoother() {
		return smoother;
	}

	public void releaseTbtCallback() {
		tbtCallback.clearDelegate();
	}

	/**
	 * Once init has returned 1, later calls keep the existing engine. Otherwise both the engine
	 * and its callback delegate are replaced.
	 */
	public void initTbt() {

		// 未创建或初始化未成功时重新创建引擎
		if (tbt == null || naviState != 1) {
			releaseTbt();
			tbt = new TBT();
			tbtCallback = new TbtFrameDelegate(tbt);
			naviState = tbt.init(tbtCallback, TbtUuidProvider.navigateDir, "YOUR_TBT_USER_ID", "0",
					TbtUuidProvider.getTbtUuid(App.getInstance2().getApplicationContext()));
			tbt.setParam("userid", "YOUR_TBT_USER_ID");
			tbt.setParam("userpwd", "YOUR_TBT_PASSWORD");
		}


	}

	public TBT getTbt() {
		return tbt;
	}

	public NaviTrafficController getTmcController() {
		return tmcController;
	}

	public int getNaviState() {
		return naviState;
	}
}
