/*
 * Runs on the main looper and handles three kinds of work: device-info upload tasks, property data
 * packets, and server results that show a toast or an alert and may log out. Upload tasks run on a
 * new thread at most once per 30 seconds, and not while an alert is showing. Results from the
 * network callback, or JSON posted with message code 50325, pass through dispatchNtpResult, which
 * throttles them and pauses order playback before the toast or dialog appears. The static flags
 * are shared by every instance.
 */
package com.selnoren.taxi.driver.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.NtpTimeSync.NtpSample;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.NtpResultBean;
import com.selnoren.taxi.driver.rpc.request.DriverPropDataPacket;
import com.selnoren.taxi.driver.rpc.request.DriverShellDataPacket;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;
import com.selnoren.taxi.driver.utils.ElapsedTimeThrottle;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActionHandler extends Handler {
	/**
	 * Both result codes call tryPass on this single 20000 ms throttle, so toasts and alerts limit
	 * each other across all instances.
	 */
	private static ElapsedTimeThrottle throttle = new ElapsedTimeThrottle(20 * 1000);

	private final int timerMessage = 11111;

	/**
	 * Set when an alert is shown and cleared by its button; upload tasks are skipped while it is
	 * set.
	 */
	private static AtomicBoolean dialogShowing = new AtomicBoolean(false);

	/**
	 * Set when an alert result passes the throttle; cleared by the dialog button or by
	 * clearTtsBusy.
	 */
	private static AtomicBoolean ttsBusy = new AtomicBoolean(false);

	public static void clearTtsBusy() {
		ttsBusy.set(false);
	}

	public static boolean isTtsBusy() {
		return ttsBusy.get();
	}

	private TtsManager ttsManager;

	/**
	 * Runs after order playback pauses and shows the alert; a result with no body is shown with
	 * ACTION_NONE.
	 */
	private class DialogCallback implements PlayCenterMultiOrder.MessageListener2 {
		private NtpResultBean bean = null;
		private String message = null;

		public DialogCallback(NtpResultBean bean, String message) {
			super();
			this.bean = bean;
			this.message = message;
		}

		@Override
		public void onMessage(Message message) {
			NtpResultBean.NtpResult result = bean.getResult();
			if (result == null) {
				showAlert(this.message, NtpResultBean.ACTION_NONE);
			} else {
				showAlert(this.message, result.getActioncode());
			}
		}

	}

	/**
	 * Always shows the message as a long toast; when the action code is ACTION_OK it also speaks
	 * the message if speech is ready and then logs out.
	 */
	private class ResultToastCallback implements PlayCenterMultiOrder.MessageListener2 {
		private NtpResultBean bean = null;
		private String message = null;

		public ResultToastCallback(NtpResultBean bean, String message) {
			super();
			this.bean = bean;
			this.message = message;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onMessage(Message message) {
			NtpResultBean.NtpResult result = bean.getResult();
			if (result == null) {
				Toast.makeText(App.getInstance2(), this.message, Toast.LENGTH_LONG).show();
			} else {
					Toast.makeText(App.getInstance2(), this.message, Toast.LENGTH_LONG).show();
				if (NtpResultBean.ACTION_OK == result.getActioncode()) {
					if (ttsManager.isReady()) {
						ttsManager.speak(this.message);
					}
					TaxiApp.getInstance().logout(null);
				}
			}
		}

	}

	/**
	 * Elapsed-realtime value at the last upload task start; 0 before the first.
	 */
	private long lastTimerTime = 0;

	/**
	 * Serializes its optional sample list to a JSON array at run time, then passes it with the tag
	 * and type to reportDeviceInfo, with this handler as the target.
	 */
	private class UploadTask implements Runnable {
		private ArrayList<NtpSample> orders = null;
		private String orderJson = null;
		private String tag = null;
		private int type = 0;

		public UploadTask(String tag, int type) {
			this.tag = tag;
			this.type = type;
		}

		public UploadTask(ArrayList<NtpSample> orders, String tag, int type) {
			this.orders = orders;
			this.tag = tag;
			this.type = type;
		}

		@Override
		public void run() {
			if (this.orders != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				Iterator<NtpSample> i = orders.iterator();
				// The first element is written without a leading comma, giving [a,b,c]; an empty
				// list gives [] and a null list leaves the JSON null.
				if (i.hasNext()) {
					sb.append(i.next().toJson());
				}
				while (i.hasNext()) {
					sb.append(",");
					sb.append(i.next().toJson());
				}
				sb.append("]");
				this.orderJson = sb.toString();
			}
			DriverApi.getInstance().reportDeviceInfo(
					App.getInstance2().getUserInfo().getDid(), MainActionHandler.this, type,
					this.orderJson, this.tag);
		}
	}

	/**
	 * Sends the packet synchronously on its own thread, passes the result to the shared callback
	 * with status 0, then closes the session.
	 */
	private class RecordSendTask implements Runnable {

		private DriverShellDataPacket packet = null;

		public RecordSendTask(DriverShellDataPacket packet) {
			this.packet = packet;

		}

		@Override
		public void run() {
			packet.getRecord();
			Session2 session = Session2.current();
			TransactionResult result = session.send(packet);
			callback.onComplete(0, result);
			session.close();
		}
	}

	/**
	 * Queues the packet under propMessage; handleMessage casts it to DriverShellDataPacket.
	 */
	public void sendPropData(DriverPropDataPacket packet) {
		Message m = obtainMessage(propMessage);
		m.obj = packet;
		m.sendToTarget();
	}

	/**
	 * A single listener for both asynchronous sends and RecordSendTask, routing parsed results
	 * back into dispatchNtpResult.
	 */
	private TransactionListener callback = new NtpCallback(this);

	/**
	 * Both post methods go through the timerMessage limit in handleMessage, so a call can be
	 * dropped without notice.
	 */
	public void postUploadTask(String tag, int action) {
		UploadTask task = new UploadTask(tag, action);
		Message msg = obtainMessage(timerMessage);
		msg.obj = task;
		msg.sendToTarget();
	}

	public void postUploadTaskWithList(ArrayList<NtpSample> sampleList, String tag, int action) {
		UploadTask task = new UploadTask(sampleList, tag, action);
		Message msg = obtainMessage(timerMessage);
		msg.obj = task;
		msg.sendToTarget();
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}

	/**
	 * Each dialog gets its own listener with a 2000 ms throttle against repeat taps. A tap that
	 * passes clears the speech flag, stops speech, logs out on ACTION_OK, and clears the dialog
	 * flag.
	 */
	private class DialogClickListener implements DialogInterface.OnClickListener {
		private int alertType = 0;

		private CurrentTimeThrottle clickThrottle = new CurrentTimeThrottle(2000);

		public DialogClickListener(int alertType) {
			super();
			this.alertType = alertType;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (clickThrottle.tryPass()) {
				ttsBusy.set(false);
				if (ttsManager.isSpeaking()) {
					ttsManager.stopSpeaking();
				}
				if (NtpResultBean.ACTION_OK == alertType) {
					TaxiApp.getInstance().logout(null);
				}
				dialogShowing.set(false);
			}
		}

	}

	/**
	 * Server result code that leads to a toast.
	 */
	private final int ntpPlayMessage = 10000;

	/**
	 * Server result code that leads to an alert dialog.
	 */
	private final int alertMessage = 10001;

	/**
	 * Message code for queued property packets, compared against msg.what, not against server
	 * result codes.
	 */
	private final int propMessage = 10002;

	/**
	 * Can run off the main thread, because RecordSendTask calls the shared callback from its own
	 * thread; UI work is left to the pause callbacks.
	 */
	void dispatchNtpResult(NtpResultBean bean) {
		String message = bean.getMsg();
		// A missing message becomes empty text, so the toast, dialog and speech never receive
		// null.
		if (message == null) {
			message = "";
		}
		switch (bean.getCode()) {
			case ntpPlayMessage:
				if (throttle.tryPass()) {
					PlayCenterMultiOrder.getInstance().pauseWithCallback(new ResultToastCallback(bean, message));
				}
				break;
			case alertMessage:
				if (throttle.tryPass()) {
					// Marked busy before pausing, so other code sees speech as taken while the
					// alert is pending.
					ttsBusy.set(true);
					PlayCenterMultiOrder.getInstance().pauseWithCallback(new DialogCallback(bean, message));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The dialog is built on the application context and uses the system-alert window type so it
	 * can appear without an activity. It cannot be cancelled, so only its button clears
	 * dialogShowing.
	 */
	private void showAlert(String message, int alertType) {

		dialogShowing.set(true);

		AlertDialog dialog = new AlertDialog.Builder(TaxiApp.getInstance().getApplicationContext()).setTitle(R.string.title_external_storage_unmounted)
				.setMessage(message)
				.setPositiveButton(R.string.dialog_post_btn_SIM_absence, new DialogClickListener(alertType)).create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCancelable(false);
		dialog.show();
		if (ttsManager.isReady()) {
			ttsManager.speak(message);
		}
	}

	public MainActionHandler() {
		// Bound to the main looper so handleMessage runs on the UI thread; the TTS manager is
		// looked up once here.
		super(Looper.getMainLooper());
		ttsManager = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case timerMessage:
				long time = SystemClock.elapsedRealtime();

				// Keeps the stored time from exceeding now, so the difference below is never
				// negative.
				lastTimerTime = time > lastTimerTime ? lastTimerTime : time;

				// With the last start at 100000 ms, a message at 120000 is dropped (20000 <
				// 30000), while one at 131000 runs. Dropped messages are not retried.
				if (time - lastTimerTime < 30 * 1000) {
					break;
				}

				// A task arriving while an alert shows is dropped and the 30-second window is not
				// restarted.
				if (!dialogShowing.get()) {
					lastTimerTime = time;
					Runnable task = (Runnable) msg.obj;
					// A fresh thread keeps the network call off the main looper.
					new Thread(task).start();
				}

				break;
			case propMessage:
				DriverShellDataPacket packet = (DriverShellDataPacket) msg.obj;
				// Enabled packets are sent asynchronously with the shared callback. Disabled ones
				// are sent on a separate thread only when SIMULATOR_LOCAL_CHECK_ENABLE is on in
				// the server config; otherwise they are dropped.
				if (packet.isEnable()) {
					Session2 session = Session2.current();
					session.sendWithOptions(packet, callback);
					session.close();
				} else {
					final ServerConfigManager configManager = (ServerConfigManager) ManagerRegistry.getInstance().get(
							"config_manager");

					if (configManager.isEnabled(ServerConfig.SIMULATOR_LOCAL_CHECK_ENABLE)) {
						RecordSendTask recordTask = new RecordSendTask(packet);
						new Thread(recordTask).start();
					}
				}
				break;
			case 50325:
				// NTP result posted as JSON text
				if (msg.obj != null) {
					NtpResultBean bean = JsonUtils.fromJson((String) msg.obj, NtpResultBean.class);
					// A null parse result is ignored.
					if (bean != null) {
						dispatchNtpResult(bean);
					}
				}
				break;
			default:
				break;
		}
	}
}
