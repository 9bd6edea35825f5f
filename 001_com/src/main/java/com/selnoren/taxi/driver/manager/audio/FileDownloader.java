/*
 * Downloads one URL on a background AsyncTask into the radio directory, under the file name
 * derived from the URL. It then reports a status and the URL to a listener on the main thread.
 * doInBackground and onPostExecute only forward to download and deliverResult. A file that is
 * already present counts as success with no network access.
 */
package com.selnoren.taxi.driver.manager.audio;

import android.os.AsyncTask;

import com.selnoren.taxi.driver.util.FileNameUtil;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 文件下载
 * 
 */
public class FileDownloader extends AsyncTask<Void, Void, Integer> {

	String url;

	private DownloadListener listener;

	public FileDownloader(String url, DownloadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	/**
	 * Returns 2 on success or when the file already exists, and 1 on any exception, including a
	 * failed rename.
	 */
	protected Integer download(Void... params) {
		int status = 1;
		try {
			String fileName = FileNameUtil.getFileName(url);
			Logger.error("FileDownLoad==========" + fileName);
			String fileStorePath = DeviceUtils.RADIO_DIR + "/" + fileName;

			File storoeFile = new File(fileStorePath);

			// 如果文件存在，则不下载
			if (!storoeFile.exists())// 存储文件不存在
			{
				String urlPath = url;

				InputStream input = null;
				FileOutputStream output = null;
				// Bytes go to a .tmp sibling file and are renamed only after the whole stream is
				// written. This means a partial download never exists under the final name that
				// the player checks.
				File tempFile = new File(fileStorePath + ".tmp");
				try {
					input = new URL(urlPath).openConnection()
							.getInputStream();

					output = new FileOutputStream(tempFile);

					byte buffer[] = new byte[10 * 1024];
					int length = 0;
					while ((length = input.read(buffer)) > 0) {
						output.write(buffer, 0, length);
					}
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException ignored) {
						}
					}
					if (output != null) {
						output.close();
					}
				}
				if (!tempFile.renameTo(storoeFile)) {
					throw new IOException("rename failed: " + fileStorePath);
				}
			}
			status = 2;
		} catch (Exception e) {
			status = 1;
			e.printStackTrace();
		}
		return status;
	}

	protected void deliverResult(Integer result) {

		super.onPostExecute(result);

		if (listener != null) {
			listener.onDownloaded(result, url);
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public interface DownloadListener {
		void onDownloaded(int result, String url);
	}
}
