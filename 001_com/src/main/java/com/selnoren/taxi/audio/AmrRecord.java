/*
 * Records microphone audio on its own thread and writes it as an AMR file, optionally reporting
 * loudness to a listener. The constructor fixes the output path. startRecord raises the running
 * flag and starts the thread. run opens the file and hands it to doAmrRecordOperation, which loops
 * reading PCM, reporting volume and encoding frames until stopRecord clears the flag. The volatile
 * flag is the only signal between the caller's thread and the recording loop, and stopRecord also
 * stamps the end time that getTime uses. getVoicePluginProxy can replace the listener with a
 * reflective adapter around any object.
 */
package com.selnoren.taxi.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.bambuser.broadcaster.AmrEncoder;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AmrRecord extends Thread {

	public interface VolumeListener {
		void volumeChanged(int volume, int max);
	}

	/**
	 * Forwards volumeChanged(volume, max) to the target's public onVolumeChanged(int, int), found
	 * by reflection on each call; every other method called on the proxy does nothing and returns
	 * null.
	 */
	class VolumeProxyHandler implements InvocationHandler {

		private Object target;

		private Class targetClass;

		public VolumeProxyHandler(Object target) {
			this.target = target;
			this.targetClass = target.getClass();
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if ("volumeChanged".equals(method.getName())) {
				if (args != null && args.length == 2) {
					Method m = targetClass.getMethod("onVolumeChanged", int.class, int.class);
					m.invoke(target, Integer.parseInt(args[0].toString()), Integer.parseInt(args[1].toString()));
				}
			}
			return null;
		}

	}

	/**
	 * Static, so the recording loops of two instances run one after the other and never overlap on
	 * the microphone.
	 */
	private static Object mRecordLock = new Object();

	private volatile boolean isRecordRunning;

	private AmrEncoder mAmrEncoder;

	private final int SampleRateInHz = 8000;

	private final int VOLUME_MAX = 4000;

	private VolumeListener mVolumeListener;

	private long startTime;

	private long endTime;

	private String filename;

	public AmrRecord(Context context) {
		this(context, null);
	}

	public AmrRecord(Context context, String path) {
		this(context, path, null);
	}

	public AmrRecord(Context context, String path, VolumeListener volumeListener) {
		this.mVolumeListener = volumeListener;
		if (path == null) {
			path = DeviceUtils.VOICE_DIR;
		}
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(path);
		} else {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Named by the creation time in milliseconds; setFilename can replace it before the thread
		// starts.
		filename = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
	}

	public boolean isRecordRunning() {
		return isRecordRunning;
	}

	private void doAmrRecordOperation(FileOutputStream output) {
		synchronized (mRecordLock) {
			mAmrEncoder = new AmrEncoder();
			int defaultBufferSize = 2560;
			int minBufferSize = AudioRecord.getMinBufferSize(SampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// Takes at least 2560 bytes, then the recorder gets four times that; e.g. a platform
			// minimum of 640 gives 2560 and a 10240-byte recorder buffer.
			int bufferSize = minBufferSize > defaultBufferSize ? minBufferSize : defaultBufferSize;
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);
			byte[] buffer = new byte[320 * 8];
			byte[] buffer1 = new byte[320 * 4];
			try {
				// AMR file header "#!AMR\n"
				output.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
			} catch (IOException e2) {
			}
			try {
			// If the recorder failed to initialize, the file holds only the header, and release
			// still runs in the finally block.
			if (record.getState() == AudioRecord.STATE_INITIALIZED) {
				record.startRecording();
				startTime = System.currentTimeMillis();

				while (isRecordRunning()) {
                    // Reads 320 bytes, i.e. 160 16-bit samples or 20 ms at 8000 Hz, which is one
                    // frame per encode call.
                    int c = record.read(buffer, 0, buffer.length / 8);
                    if (c >= 0) {
                        notifyVolumnListener(buffer, c);
                        int res = mAmrEncoder.encode(buffer, 0, c, buffer1, 0);
                        // A failed frame write is dropped and recording continues.
                        try {
                            output.write(buffer1, 0, res);

                        } catch (IOException e) {
                        }
                    }
                }

				record.stop();
			}
			} finally {
				record.release();
			}
		}
	}

	private void notifyVolumnListener(byte[] buffer, int c) {
		// Volume is the RMS of the samples read, and c > 0 avoids dividing by zero; e.g. samples
		// of ±1000 give sqrt(1000²) = 1000, reported against a max of 4000.
		if (mVolumeListener != null && c > 0) {
			short[] shorts = DeviceUtils.bytesToShortArray(buffer, c / 2);
			long v = 0;
			for (int i = 0; i < shorts.length; i++) {
				v = v + shorts[i] * shorts[i];
			}
			int volume = (int) Math.sqrt((float) v / shorts.length);
			mVolumeListener.volumeChanged(volume, VOLUME_MAX);
		}
	}

	public String getFilename() {
		return filename;
	}

	public long getTime() {
		// Returns zero until recording has started and stopRecord or setRecordRunning(false) has
		// stamped the end.
		if (startTime == 0 || endTime == 0) {
			return 0;
		}
		return endTime - startTime;
	}

	public void getVoicePluginProxy(Object o) {
		VolumeProxyHandler proxyHandler = new VolumeProxyHandler(o);
		mVolumeListener = (VolumeListener) Proxy.newProxyInstance(o.getClass().getClassLoader(), new Class[] { VolumeListener.class }, proxyHandler);
	}

	@Override
    public void run() {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(filename);
            doAmrRecordOperation(output);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setRecordRunning(boolean isRecordRunning) {
		this.isRecordRunning = isRecordRunning;
		if (!isRecordRunning) {
			endTime = System.currentTimeMillis();
		}
	}

	public void startRecord() {
		setRecordRunning(true);
		this.start();
	}

	public void stopRecord() {
		setRecordRunning(false);
	}
}
