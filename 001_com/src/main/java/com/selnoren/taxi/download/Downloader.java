/*
 * Downloads one DownloadRequest to its local path as an Android AsyncTask and reports through a
 * DownloadCallback. doInBackground calls download, which refuses a second task for the same path
 * and skips the network when the callback says the file is up to date. Otherwise it sends a
 * conditional GET built from the HttpCacheStore entry: a 200 reply streams the body into the file,
 * and a 304 copies the previously cached file instead. copyStream publishes percent and speed,
 * which reportProgress forwards on the main thread. finish then frees the path and calls one of
 * onFailure, onCancelled or onSuccess.
 */
package com.selnoren.taxi.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class Downloader extends AsyncTask<DownloadRequest, Integer, Void> {

	public interface DownloadCallback {
		void onSuccess(Context context, DownloadRequest request);

		void onProgress(Context context, DownloadRequest request, int progress, long total, int speed);

		void onFailure(Context context, DownloadRequest request, int errorCode);

		void onCancelled(Context context, DownloadRequest request);

		boolean isUpToDate(Context context, DownloadRequest request);
	}
	int priority;
	DownloadCallback listener;
	Context context;
	String filePath;
	DownloadRequest request = null;
	File file;
	boolean failed;
	boolean cancelled = false;
	String etag;
	int totalLength;
	int statusCode = 0;
	int speed;
	/**
	 * Maps each target path to the task writing it and is guarded by synchronizing on the map
	 * itself; a later task for a path still in the map is cancelled instead of writing.
	 */
	private static HashMap<String, Downloader> runningTasks = new HashMap<String, Downloader>();
	public Downloader(Context context, DownloadCallback l) {
		this.context = context;
		this.listener = l;
	}

	/**
	 * Copies in 512 KB chunks until end of stream, checking cancelled after each read. Percent is
	 * current / totalLength × 100 and is published only when it rises; e.g. 1,500,000 of 3,000,000
	 * bytes gives 50.
	 */
	private void copyStream(BufferedInputStream input, BufferedOutputStream out) throws IOException {
		byte data[] = new byte[512 * 1024];
		int count;
		int current = 0;
		int lastPercent = 0;
		long lastTime = System.currentTimeMillis();
		long nowTime = 0L;

		int readTotal = 0;

		while ((count = input.read(data)) != -1 && !cancelled) {
			out.write(data, 0, count);
			current += count;
			readTotal += count;
			int percent = (int) ((double) current / (double) totalLength * 100);
			nowTime = System.currentTimeMillis();

			if (percent - lastPercent > 0) {
				if (nowTime - lastTime > 1000) {  //每间隔1秒，更新一次下载速度
					// Turns bytes read since the last sample into KB per second: 2,048,000 bytes
					// over 2000 ms gives (2,048,000 × 1000 >> 10) / 2000 = 1000. The shift applies
					// after the multiplication.
					speed = (int) (((long) readTotal * 1000 >> 10) / (nowTime - lastTime));
					lastTime = nowTime;
					readTotal = 0;
				}
				publishProgress(percent);
			}
			lastPercent = percent;
		}

		// With an unknown length, getContentLength gives -1, so percent stays negative and nothing
		// is published in the loop; this final 100 still reports completion unless the copy was
		// cancelled short of the total.
		if (!cancelled || current == totalLength) {
			publishProgress(100);
		}
	}

	protected Void download(DownloadRequest... reqs) {
		DownloadRequest req = reqs[0];
		request = req;
		URL url = req.getUrl();
		context = req.context;
		priority = req.priority;

		filePath = req.getLocalPath();
		this.etag = req.getEtag();

		File file = new File(filePath);
		synchronized (runningTasks) {
			// Another task already owns this path, so this one cancels itself and returns before
			// touching the file, leaving the map entry with the owner.
			if (runningTasks.containsKey(filePath)) {
				this.cancel(true);
				return null;
			} else {
				runningTasks.put(filePath, this);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
			}
		}

		this.file = file;

		// An up-to-date local file returns early with failed unset, so finish reports onSuccess
		// without a network request.
		if (this.file.exists() && listener != null) {
			if (listener.isUpToDate(context, req)) { // 如果文件存在并且本地数据已经是最新的了
				return null;
			}
		}

		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// The cached validators turn this into a conditional request; empty values are not
			// sent.
			CacheEntry ce = HttpCacheStore.getInstance(context).getEntry(url.toString());

			if (ce != null) {
				if (StringUtils.isEmpty(ce.getLastModified()) == false) {
					conn.setRequestProperty("If-Modified-Since", ce.getLastModified());
				}
				if (StringUtils.isEmpty(ce.getEtag()) == false) {
					conn.setRequestProperty("If-None-Match", ce.getEtag());
				}
			}

			int resCode = conn.getResponseCode();
			switch (resCode) {
			case HttpURLConnection.HTTP_OK: {
				if (this.file.exists()) {
					this.file.delete();
					this.file.createNewFile();
				}

				bis = new BufferedInputStream(conn.getInputStream(), 512 * 1024);
				bos = new BufferedOutputStream(new FileOutputStream(this.file), 512 * 1024);

				totalLength = conn.getContentLength();

				copyStream(bis, bos);

			}
				
				break;

			case HttpURLConnection.HTTP_NOT_MODIFIED: { // 服务端返回304,则拷贝之前下载好的数据而不产生网络流量
				// The cache entry's stored file is the copy source, and totalLength comes from its
				// size so that percentages stay correct.
				File cacheFile = new File(ce.getFilePath());
				conn.disconnect();
				bis = new BufferedInputStream(new FileInputStream(cacheFile), 512 * 1024);
				bos = new BufferedOutputStream(new FileOutputStream(this.file), 512 * 1024);

				totalLength = (int) cacheFile.length();

				copyStream(bis, bos);
			}
				break;
			// Any other status marks failure and keeps the code for onFailure; a thrown exception
			// also sets failed but leaves statusCode at 0.
			default:
				failed = true;
				statusCode = resCode;
				return null;
			}
		} catch (Exception ex) {
			AppLog.error(new Throwable().getStackTrace()[0].toString() + " Exception ", ex);
			failed = true;
		} finally {
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
				// A failure while flushing or closing the output marks the download failed even
				// after a full copy.
				failed = true;
			}
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * Runs on the main thread after a normal return. The path is freed first, so a retry started
	 * from a callback is not rejected as a duplicate. Failure outranks cancellation, so a task
	 * with both flags set reports onFailure.
	 */
	protected void finish(Void result) {
		super.onPostExecute(result);
		if (runningTasks != null) {
			synchronized (runningTasks) {
				runningTasks.remove(filePath);
			}
		}

		if (failed) {
			if (listener != null) {
				listener.onFailure(context, request, statusCode);
			}
		} else {

			if (cancelled) {
				if (listener != null) {
					listener.onCancelled(context, request);
				}
			} else {
				if (listener != null) {
					listener.onSuccess(context, request);
				}
			}
		}
	}

	protected void reportProgress(Integer... value) {
		super.onProgressUpdate(value);
		int percent = value[0];
		if (listener != null) {
			listener.onProgress(context, request, percent, totalLength, speed);
		}
	}

	@Override
	protected Void doInBackground(DownloadRequest... params) {
		return download(params);
	}

	/**
	 * After cancel this runs instead of onPostExecute, so the callback gets onCancelled.
	 */
	@Override
	protected void onCancelled() {
		if (runningTasks != null) {
			synchronized (runningTasks) {
				// Removing the entry only when it maps to this task keeps a rejected duplicate
				// from freeing a path still owned by the running download.
				if (runningTasks.get(filePath) == this) {
					runningTasks.remove(filePath);
				}
			}
		}
		if (listener != null) {
			listener.onCancelled(context, request);
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void result) {
		finish(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
