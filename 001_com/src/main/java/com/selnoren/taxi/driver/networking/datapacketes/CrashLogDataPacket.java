/*
 * Builds a request that uploads crash log files. Callers add file paths with addLog, and the files
 * are read only when fillParameters runs. Each file is read whole or as its last tailBytes bytes,
 * prefixed with the app build version and wrapped in a CrashLog. The list goes into the envelope
 * together with the session index and stored account when they exist.
 */
package com.selnoren.taxi.driver.networking.datapacketes;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.UserSession;
import com.selnoren.taxi.domain.CrashLog;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class CrashLogDataPacket extends BaseBuessDataPacket
{
	/**
	 * Zero or below, including the default -1, makes fillParameters read each file in full.
	 */
	private int tailBytes = -1;
	private List<String> logs = new ArrayList<String>();

	public CrashLogDataPacket()
	{
		super(10009, true);
	}

	public CrashLogDataPacket(int tailBytes)
	{
		this();
		this.tailBytes = tailBytes;
	}

	private static String readTail(String path, int tailBytes)
	{
		File file = new File(path);
		StringBuilder sb = new StringBuilder("b_version:" + App.getInstance2().getBuildVersion());
		try
		{
			RandomAccessFile reader = new RandomAccessFile(file, "r");
			FileChannel channel = reader.getChannel();
			// Starts tailBytes before the end, or at zero for a shorter file; e.g. a 3000-byte
			// file with tailBytes 1000 is read from offset 2000.
			long start = Math.max(0, channel.size() - tailBytes);
			channel.position(start);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while (channel.position() < channel.size())
			{
				ByteBuffer buffer = ByteBuffer.allocate(10 * 1024);
				channel.read(buffer);
				out.write(buffer.array(), 0, buffer.position());
			}
			// Uses the platform default charset and adds no newline after the version prefix,
			// unlike readFull.
			sb.append(new String(out.toByteArray()));
			reader.close();
		}
		catch (Exception e)
		{
			// On failure the result keeps the prefix plus anything already appended.
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static String readFull(String path)
	{
		File file = new File(path);
		StringBuilder sb = new StringBuilder("b_version:" + App.getInstance2().getBuildVersion()).append("\n");
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line).append("\n");
			}
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return sb.toString();
	}

	public List<String> getLogs()
	{
		return logs;
	}

	public void addLog(String path)
	{
		logs.add(path);
	}

	@Override
	public void fillParameters(Envelope envelope)
	{
		super.fillParameters(envelope);
		List<CrashLog> crashLogs = new ArrayList<CrashLog>();
		for (String log : logs)
		{
			// The tail-or-full choice applies to every file; with no paths added, an empty list is
			// still put under "logs".
			if (tailBytes > 0)
			{
				crashLogs.add(new CrashLog(1, "", readTail(log, tailBytes)));
			}
			else
			{
				crashLogs.add(new CrashLog(1, "", readFull(log)));
			}

		}
		UserSession session = App.getInstance2().getSession();
		if (session != null)
		{
			envelope.putExtra("idx", session.getIdx());
		}
		envelope.putExtra("logs", crashLogs);
		String user = App.getInstance2().getLocalStore().getAccount();
		if (user != null)
		{
			envelope.putExtra("mob", user);
		}
	}

}
