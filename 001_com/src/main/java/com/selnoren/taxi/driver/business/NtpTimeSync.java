/*
 * Measures how far the wall clock drifts from the monotonic elapsed-realtime clock and uploads the
 * measurements once the drift grows large. start resets all state and records the starting times
 * along with the device's automatic-time setting. Each tick compares how far each clock moved
 * since the previous tick and passes the result to recordDrift, which sums the net drift and
 * tracks the largest wall/elapsed ratio. addSample and recordPause add extra samples until a
 * commit succeeds. commit does nothing until total drift passes 5000 ms; then it marks the session
 * synced and hands a copy of the samples to the listener, which setListener must have set.
 */
package com.selnoren.taxi.driver.business;

import android.os.SystemClock;
import android.provider.Settings;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.actions.MainActionHandler;
import com.selnoren.taxi.util.DateUtil;
import com.selnoren.taxi.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NtpTimeSync {
	private final String logTag = "ntp";
	private MainActionHandler listener = null;
	private long startWall = 0L;
	private long startElapsed = 0L;
	private long wallDelta = 0L;
	private long elapsedDelta = 0L;
	/**
	 * The wall clock's advance must exceed the elapsed advance by more than this many milliseconds
	 * before an interval can raise maxRatio.
	 */
	private long toleranceMs = 90L;
	private List<NtpSample> samples = new ArrayList<NtpSample>();
	private double maxRatio = 1.0D;
	private boolean synced = false;
	private long totalDrift = 0L;

	public NtpTimeSync() {
	}

	/**
	 * Non-positive deltas, for example after a clock was reset, are ignored. Every accepted
	 * interval adds its signed drift and one sample. Example: wall 1200 ms against elapsed 1000 ms
	 * adds 200 to the drift, and since 1200 > 1090 its ratio of 1.2 becomes maxRatio if that is
	 * larger. Wall 1050 against 1000 only adds a sample. A wall clock running slower lowers
	 * totalDrift.
	 */
	private void recordDrift(long lastWall, long wallDelta, 
			long lastElapsed, long elapsedDelta) {
		if (wallDelta <= 0L || elapsedDelta <= 0L)
			return;
		this.totalDrift += (wallDelta - elapsedDelta);
		if (wallDelta > toleranceMs + elapsedDelta) {
			NtpSample ntpSample = new NtpSample();
			ntpSample.wallTime = wallDelta;
			ntpSample.elapsedTime = elapsedDelta;
			this.samples.add(ntpSample);
			double currRatio = wallDelta * 1.0D / elapsedDelta;
			maxRatio = (Math.max(currRatio, maxRatio));
		} else {
			NtpSample ntpSample = new NtpSample();
			ntpSample.wallTime = wallDelta;
			ntpSample.elapsedTime = elapsedDelta;
			samples.add(ntpSample);
		}
	}

	/**
	 * The threshold is a net wall-clock lead of more than 5000 ms, summed since start.
	 */
	private boolean hasEnoughDrift() {
		return this.totalDrift > 5000L;
	}

	/**
	 * Call this before any tick; it sets the baseline that the first tick measures from.
	 */
	public void start() {
		this.startWall = System.currentTimeMillis();
		this.startElapsed = SystemClock.elapsedRealtime();
		this.wallDelta = 0L;
		this.elapsedDelta = 0L;
		this.synced = false;
		this.totalDrift = 0L;
		this.samples.clear();
		this.maxRatio = 1.0D;
		NtpSample ntpSample = new NtpSample();
		ntpSample.wallTime = this.startWall;
		ntpSample.elapsedTime = this.startElapsed;


		// If the setting can't be read, the sample keeps type 0.
		try {
			ntpSample.type = Settings.System.getInt(App
					.getInstance2().getContentResolver(),
					"auto_time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.samples.add(ntpSample);
	}

	public void setListener(MainActionHandler listener) {
		this.listener = listener;
	}

	/**
	 * The caller's type is overwritten with 2. Once synced, samples are dropped.
	 */
	public void addSample(NtpSample sample) {
		if (!this.synced) {
			sample.type = 2;
			samples.add(sample);
		}
	}

	/**
	 * Returns without effect while there are no samples or not enough drift. synced does not block
	 * this method, so each later call that passes the checks appends another final sample and
	 * uploads again.
	 */
	public void commit() {
		if (samples.isEmpty())
			return;
		if (!hasEnoughDrift())
			return;
		synced = true;
		NtpSample ntpSample = new NtpSample();
		ntpSample.wallTime = System.currentTimeMillis();
		// The final sample stores the current wall time, with the time zone offset placed in the
		// elapsedTime slot.
		ntpSample.elapsedTime = DateUtil.getTimeZoneOffset();
		samples.add(ntpSample);

		if (Logger.debugEnabled) {
			// Debug output: each sample as CSV, joined with semicolons.
			StringBuilder buff = new StringBuilder("");

			Iterator iter = samples.iterator();
			if (iter.hasNext())
				buff.append(((NtpSample) iter.next()).toCsv());
			while (iter.hasNext()) {
				buff.append(";").append(((NtpSample) iter.next()).toCsv());
			}
			Logger.debug(logTag, buff.append("").toString());
		}

		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String ratio = decimalFormat.format(maxRatio);

		// A copy is passed, so samples added later don't change the list being uploaded.
		listener.postUploadTaskWithList(
				new ArrayList(samples), ratio, 4);		
	}

	/**
	 * Call this periodically after start; each call measures one interval.
	 */
	public void tick() {
		long now = 0L;

		now = System.currentTimeMillis();
		// a wall clock that did not move forward restarts the interval
		if (now <= startWall) {
			startWall = System.currentTimeMillis();
		}

		long elapsed = 0L;

		elapsed = SystemClock.elapsedRealtime();
		if (elapsed <= startElapsed) {
			startElapsed = SystemClock.elapsedRealtime();
		}

		// The previous deltas are kept here; recordDrift receives the new deltas through its
		// wallDelta and elapsedDelta parameters.
		long wallDelta = this.wallDelta;
		long elapsedDelta = this.elapsedDelta;

		this.wallDelta = now - startWall;
		this.elapsedDelta = elapsed - startElapsed;

		// Moving the baseline up to now makes the next tick measure only the next interval.
		startWall = now;
		startElapsed = elapsed;

		this.recordDrift(wallDelta, this.wallDelta, elapsedDelta, this.elapsedDelta);
	}

	/**
	 * Adds a type 1 sample with both clock readings, unless the session is already synced.
	 */
	public void recordPause() {
		if (synced)
			return;
		NtpSample ntpSample = new NtpSample();
		ntpSample.wallTime = System.currentTimeMillis();
		ntpSample.elapsedTime = SystemClock.elapsedRealtime();
		ntpSample.type = 1;
		samples.add(ntpSample);
	}

	public void clearListener() {
		this.listener = null;
	}

	/**
	 * One measurement. type 0 comes from start, 1 from recordPause and 2 from addSample.
	 */
	public static class NtpSample {
		public long wallTime = 0L;
		public long elapsedTime = 0L;
		public int type = 0;
		
		public CharSequence toCsv() {
			return wallTime + "," + elapsedTime + "," + type;
		}
		
		public String toJson() {
			return "{\"x\":" + wallTime
					+ ",\"y\":" + elapsedTime
					+ ",\"z\":" + type
					+ "}";
		}
	}

}
