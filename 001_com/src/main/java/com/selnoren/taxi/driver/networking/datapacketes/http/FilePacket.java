/*
 * Uploads one file from filePath under fileName, by default as type zip with command 90004, and
 * decides its own retries. nextTime makes each wait ten seconds longer and counts the attempt.
 * retryAble allows another try only under three conditions: fewer than five attempts have been
 * made, less than five minutes have passed since the last one, and the response is unparsable or
 * has a nonzero code. openIputStream and closeInputStream share the inputStream field.
 */
package com.selnoren.taxi.driver.networking.datapacketes.http;

import android.os.Bundle;
import android.os.SystemClock;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.RetryPolicy;
import com.selnoren.taxi.response.ResponseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FilePacket extends AbstractHttpPacket implements RetryPolicy {

	private String fileName = null;
	private String filePath = null;
	private String type = "zip";
	private int cmd = 90004;
	private String id = null;
	private final long TIME_CONTINUE = 5 * 60 * 1000;
	private int retryCount = 0;
	private final int MAX_TEST = 5;
	private int delay = 0;
	private long lastUploadAt = 0;
	private InputStream inputStream = null;

	public FilePacket(String fileName, String filePath) {
		super();
		this.fileName = fileName;
		this.filePath = filePath;
		this.lastUploadAt = SystemClock.uptimeMillis();
	}

	@Override
	public int getCmd() {
		return cmd;
	}

	public String getFileName() {
		return fileName;
	}

	public String getPath() {
		return filePath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDid() {
		return id;
	}

	@Override
	public void fill(Bundle bundle) {
		bundle.putString("fileName", fileName);
	}

	@Override
	public long nextTime() {
		// Waits grow 10, 20, 30 seconds and so on; the third call returns 30000 ms.
		delay += 10;
		retryCount++;
		lastUploadAt = SystemClock.uptimeMillis();
		return delay * 1000L;
	}

	@Override
	public boolean retryAble(ChannelProvider result) {
		// A null result, the attempt cap or the five-minute window each stop retries; otherwise
		// the result is cast, so it must be a TextPacket.
		if (null == result || retryCount >=MAX_TEST || SystemClock.uptimeMillis() - lastUploadAt >= TIME_CONTINUE) {
			return false;
		} else {
			ResponseBean response = ((TextPacket) result)
					.parse(ResponseBean.class);
			if (null == response) {
				return true;
			} else if (response.getCode() != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public InputStream openIputStream() {
		File file = new File(getPath());
		InputStream ret = null;
		// A missing file yields null; a failed open returns whatever inputStream held before.
		if (!file.exists()) {
			ret = null;
		} else {
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			ret = inputStream;
		}
		return ret;
	}

	@Override
	public void closeInputStream() throws IOException {
		if (inputStream != null) {
			inputStream.close();
		}
	}
}
