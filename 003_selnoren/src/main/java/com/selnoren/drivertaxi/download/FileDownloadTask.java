package com.selnoren.drivertaxi.download;

import android.content.Context;
import android.os.AsyncTask;

import com.selnoren.drivertaxi.media.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads one request to its path in the background. Answer 200 writes the body, 304 copies the
 * cached file, and any other code marks the task failed.
 */
public final class FileDownloadTask extends AsyncTask
{

	private String path;
	private File targetFile;
	private int totalBytes;
	private Context context;
	private DownloadRequest request = null;
	private int speed;
	private boolean failed;
	private boolean ready = false;
	private int responseCode = 0;
	/**
	 * Keyed by target path. Added in the background step and removed in onPostExecute or
	 * onCancelled.
	 */
	private static HashMap<String, FileDownloadTask> runningTasks = new HashMap<String, FileDownloadTask>();
	private DownloadListener listener;

	public FileDownloadTask(Context context, DownloadListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] requests)
	{
		return download((DownloadRequest[]) requests);
	}

	private Void download(DownloadRequest... requests)
	{
		BufferedOutputStream fo = null;
		BufferedInputStream ufi = null;
		request = requests[0];
		URL url = request.getUrl();
		context = request.context;

		path = request.path;
		//存储的目为路径 用于保存已下载的文件
		File file = new File(path);

		// A second request for a path that is already downloading cancels itself, which reports
		// onCancelled.
		if(runningTasks.containsKey(path))
		{
			cancel(true);
			return null;
		}
		else
			runningTasks.put(path, this);


		//	如果存储目录不存在则创建
		if(!file.getParentFile().exists())
		{
			file.getParentFile().mkdirs();
		}

		this.targetFile = file;
		//	如果存在目标文件判断此文件是否希望重新下载
		if (!targetFile.exists() || listener == null || !listener.shouldDownload())
		{
			try
			{
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				CacheInfoStore cm = CacheInfoStore.getInstance(context);
				CacheInfo ci = cm.getCacheInfo(url.toString());
				// Validators are sent only when they are non-empty.
				if (ci != null)
				{
					if (!AppUtils.isEmpty(ci.getLastModified()))
						httpURLConnection.setRequestProperty("If-Modified-Since", ci.getLastModified());
					if (!AppUtils.isEmpty(ci.getEtag()))
						httpURLConnection.setRequestProperty("If-None-Match", ci.getEtag());
				}
				int code = httpURLConnection.getResponseCode();
				
				switch(code)
				{
				case HttpURLConnection.HTTP_OK:
					if (targetFile.exists())
					{
						targetFile.delete();
						targetFile.createNewFile();

					}
					InputStream is = httpURLConnection.getInputStream();
					//输入流
					ufi = new BufferedInputStream(is,512 * 1024);
					//输出流
					fo = new BufferedOutputStream(new FileOutputStream(targetFile),512 * 1024);
					//为进度条设置主 总长度
					totalBytes  = httpURLConnection.getContentLength();
					copyStream(ufi, fo);
					break;
				case HttpURLConnection.HTTP_NOT_MODIFIED:
					//本地已有此缓存 copy的到指定路径
					File f = new File(ci.getFilePath());
					httpURLConnection.disconnect();
					//输入流
					ufi = new BufferedInputStream(new FileInputStream(f),512 * 1024);
					//输出流
					fo = new BufferedOutputStream(new FileOutputStream(targetFile),512 * 1024);
					//为进度条设置主 总长度
					totalBytes = (int) f.length();
					copyStream(ufi, fo);
					break;
				// No file is written; the code is kept and onFailed is reported.
				default:
					failed = true;
					responseCode = code;
					break;
				}
			}
			catch(Exception e)
			{
				// Any exception during the request or copy ends as onFailed.
				DownloadLogger.logError(new Throwable().getStackTrace()[0].toString()+" Exception ", e);
				failed = true;
			}
			finally
			{
				try
				{

					// The output is flushed and closed before the input, and close errors are
					// ignored.
					if(fo != null)
					{
						fo.flush();
						fo.close();
					}
					if(ufi != null)
					{
						ufi.close();
					}
				}
				catch(IOException e)
				{
				}
			}
		}
		return null;
	}

	/**
	 * Progress is published only when the whole percentage rises. Speed in KB/s is recomputed at
	 * most once a second. Example: 1,048,576 bytes over 2,000 ms gives (1,048,576,000 >> 10) /
	 * 2000 = 512.
	 */
	private void copyStream(BufferedInputStream ufi, BufferedOutputStream fo) throws IOException 
	{
		int len = 0;
		final int bufferSize = 512*1024;
		byte[] buffer = new byte[bufferSize];
		int process = 0;
		int lastUpdate = 0;
		int temp_len=0;
		long last =System.currentTimeMillis();
		while((len = ufi.read(buffer))!=-1)
		{
			fo.write(buffer, 0, len);
			temp_len+=len;
			process+= len;
			int updateProgress = (int) ((process/((double)totalBytes))*100);
			long now =System.currentTimeMillis();
			if(updateProgress - lastUpdate > 0){
				if(now-last>1000){
					long delta = now - last;
					speed =(int) (((long) temp_len * 1000 >> 10)/delta);
					temp_len=0;
					last = now;
				}
				publishProgress(new Integer[]{updateProgress});
			}
			lastUpdate = updateProgress;
		}
		// 100 is always published at the end, whatever rounding gave before.
		publishProgress(new Integer[]{100});
	}


	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	/**
	 * Runs on the main thread: the path is freed first, then onFailed or onComplete.
	 */
	protected void onPostExecute(Object object)
	{
		super.onPostExecute((Void) object);
		if(runningTasks != null)
		{
			runningTasks.remove(path);
		}
		if(failed)
		{
			if(this.listener != null) this.listener.onFailed(request);
		}
		else
		{
			if(this.listener != null) this.listener.onComplete(context, request);
		}
	}

	protected void onCancelled()
	{
		if(runningTasks != null)
		{
			runningTasks.remove(path);
		}
		if(this.listener != null) this.listener.onCancelled(request);
		super.onCancelled();
	}

	protected void onProgressUpdate(Object[] values)
	{
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		int progresss = progress[0];
		if(this.listener != null) this.listener.onProgress(this.request, progresss, totalBytes, speed);
	}

}
