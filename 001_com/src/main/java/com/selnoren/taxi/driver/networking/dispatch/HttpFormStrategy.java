/*
 * Sends an AbstractHttpPacket as an HTTP POST and records the reply text in a Transaction2. send
 * runs the request on the calling thread and persists the transaction. sendAsync, postAsync and
 * dispatch queue a FileUploadTask on the shared executor, and that task passes the finished
 * transaction to the dispatcher's listener. A non-200 status or a thrown exception is turned into
 * a JSON ResponseBean text and moves the current ServerPool to its next backup server. init must
 * run first, because every path reads fields that it sets.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import android.os.Bundle;
import android.util.Log;

import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.config.ServerPool;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.AbstractHttpPacket;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class HttpFormStrategy implements SendStrategy {
	
	private ExecutorService executor = null;
	/**
	 * Holds the listener obtained from the TransactionDispatcher, not the dispatcher itself; every
	 * task run on the executor ends by handing its transaction to it.
	 */
	private TransactionHandler settings = null;
	private TransactionDispatcher config = null;
	
	@Override
	public TransactionResult send(ChannelProvider packet) {
		// Only HTTP packets are accepted; any other ChannelProvider fails fast here before a
		// transaction is created.
		if (!(packet instanceof AbstractHttpPacket)) {
			throw new IllegalArgumentException("packet is not instanceof DefaultFormDataPacket");
		}
		
		Transaction2 transaction = new Transaction2(this, packet);
		// Blocks the caller for the whole request, up to the 30 s connect and 300 s read timeouts
		// set in openConnection; the listener is not notified on this path.
		new FileUploadTask(transaction, settings, config).process();
		transaction.persist();
		return transaction;
	}

	@Override
	public TransactionResult sendAsync(ChannelProvider packet,com.selnoren.taxi.driver.networking.transaction2.TransactionListener handler) {
		if (!(packet instanceof AbstractHttpPacket)) {
			throw new IllegalArgumentException("packet is not instanceof DefaultFormDataPacket");
		}
		
		Transaction2 transaction = new Transaction2(this, packet);
		transaction.setOptions(handler);
		// Once the executor has been shut down, the transaction is marked failed at once and no
		// task or listener call follows.
		if (executor.isShutdown()) {
			transaction.markFailed();
		} else {
			FileUploadTask uploadTask = new FileUploadTask(transaction, settings, config);
			executor.execute(uploadTask);
		}
		return transaction;
	}

	@Override
	public void init(ExecutorService exec, TransactionDispatcher settings) {
		// The executor and listener stay null until this runs, so any send path called earlier
		// would fail on a null field.
		this.config = settings;
		this.executor = exec;
		this.settings = settings.getListener();
	}

	@Override
	public void dispatch(Transaction2 sync) {
		// Re-queues an existing transaction instead of creating one, with the same shutdown check
		// as sendAsync.
		if (executor.isShutdown()) {
			sync.markFailed();
		} else {
			FileUploadTask uploadTask = new FileUploadTask(sync, settings, config);
			executor.execute(uploadTask);
		}
	}

	@Override
	public TransactionResult postAsync(ChannelProvider send) {
		if (!(send instanceof AbstractHttpPacket)) {
			throw new IllegalArgumentException("packet is not instanceof DefaultFormDataPacket");
		}
		
		// Same as sendAsync, but no listener options are attached to the transaction.
		Transaction2 transaction = new Transaction2(this, send);
		if (executor.isShutdown()) {
			transaction.markFailed();
		} else {
			FileUploadTask uploadTask = new FileUploadTask(transaction, settings, config);
			executor.execute(uploadTask);
		}
		return transaction;
	}

	@Override
	public void start() {
		
	}
	/**
	 * Carries one transaction: process fills in its response, and run also notifies the listener.
	 */
	private static class FileUploadTask implements Runnable {

		private Transaction2 transaction = null;
		private TransactionHandler settings = null;
		private TransactionDispatcher config = null;
		
		public FileUploadTask(Transaction2 transaction, TransactionHandler processor, TransactionDispatcher config) {
			this.config = config;
			this.transaction = transaction;
			this.settings = processor;
		}
		

		private static String readResponse(int cmd, final HttpURLConnection connection) throws IOException {
			String ret = null;
			int code  = connection.getResponseCode();
			// Only a 200 reply has its body read; for example a 503 becomes a JSON ResponseBean
			// with code 503 and a fixed message, and the backup server is selected for later
			// requests.
			if( code == HttpURLConnection.HTTP_OK ) {
				ret = readStream(connection.getInputStream());
			} else {
				//返回伪Json字符串
				ResponseBean responseBean = new ResponseBean();
				responseBean.setCmd(cmd);
				responseBean.setCode(code);
				responseBean.setMsg("服务器出现问题啦");
				ServerPool serverSettings = ServerConfig2.currentServers();
				serverSettings.nextBackupServer();
				ret = JsonUtils.toJson(responseBean);
			}
			

			return ret;
		}
		
		
		
		
		private static String readStream(final InputStream is) throws IOException {
			StringBuilder result = new StringBuilder();
			// Decodes with the platform default charset; readLine drops line terminators, so a
			// body of "a\nb" comes back as "ab".
			BufferedReader  reader = new BufferedReader(new InputStreamReader(is),1000);
			String line = reader.readLine();
			while( line != null ) {
				result.append(line);
				line = reader.readLine();
			}
			is.close();
			return result.toString();
		}
		
		
		private String execute(String degradeURI, Bundle paramMap, final String fileParam, 
				final String fileName, final String contentType,final InputStream is,int cmd,AbstractHttpPacket packet) {
			// Always returns a non-null string, because the catch block replaces any failure with
			// a JSON ResponseBean text.
			String ret = null;
			HttpURLConnection connection = null;
			try {
				connection = openConnection(degradeURI, paramMap, fileParam, fileName, contentType, is,packet);
				ret = readResponse(cmd,connection);
				if (Logger.debugEnabled) {
					Log.d("Transaction", degradeURI + " response " + ret);
				}
				// Removes leading and trailing whitespace around the body before it is stored.
				ret = ret.trim();
			} catch (Exception e) {
				e.printStackTrace();
				//返回伪Json字符串
				ResponseBean responseBean = new ResponseBean();
				responseBean.setCmd(cmd);
				// Code -200 marks a local exception, kept apart from real HTTP status codes; the
				// message is the exception's toString.
				responseBean.setCode(-200);
				responseBean.setMsg(e.toString());
				ServerPool serverSettings = ServerConfig2.currentServers();
				serverSettings.nextBackupServer();
				ret = JsonUtils.toJson(responseBean);
			} finally {
				if( connection != null ) {
					// Runs on both the success and the failure path, so the connection is released
					// either way.
					connection.disconnect();
				}
			}
			
			return ret;
		}
		
		
		private HttpURLConnection openConnection(String degradeURL, final Bundle paramMap, final String fileParam, 
				final String fileName, final String fileContentType,final InputStream is,AbstractHttpPacket packet) throws Exception {
			URL url = new URL(degradeURL);
			HttpURLConnection innerConnection = (HttpURLConnection)url.openConnection();
			innerConnection.setRequestMethod("POST");
			// The connect timeout is 30000 ms (30 s) and the read timeout is 300000 ms (5
			// minutes), which leaves room for slow uploads.
			innerConnection.setConnectTimeout(30000);
			innerConnection.setReadTimeout(300000);
			innerConnection.setDoOutput(true);
			innerConnection.setUseCaches(false);

			innerConnection.setRequestProperty("Accept", "text/plain; charset=utf-8");

			// Chunked mode sends the body in 30 KiB chunks without first buffering it to learn a
			// Content-Length.
			innerConnection.setChunkedStreamingMode(30 * 1024);
			innerConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
			// With no stream, nothing is written here, and the request goes out when readResponse
			// asks for the status code.
			if (is != null) {
				
				
				OutputStream output = null;
				try {
					output = innerConnection.getOutputStream();
					int len = 0;
					// The copy buffer is 61440 bytes (60 KiB); each read is written and flushed
					// before the next one.
					byte data[] = new byte[61440];
					if (Logger.debugEnabled) {
						Log.d("Transaction", "upload start..." + degradeURL);
					}
					while ((len = is.read(data)) != -1) {

					
					
						output.write(data, 0, len);
						output.flush();
						if (Logger.debugEnabled) {
							Log.d("Transaction", "upload " + new String(data,0, len));
						}
					}
					if (Logger.debugEnabled) {
						Log.d("Transaction", "upload end...");
					}
				
					output.flush();
				} finally {
					// The packet's stream is closed once the body has been written or writing fails.
					packet.closeInputStream();
					if (output != null) {
						output.close();
					}
				}
				return innerConnection;
			}

			return innerConnection;
		}
		
		
		private void process() {
			// The transaction is started and set to state 1 before any I/O, so a failure further
			// down still leaves a started transaction.
			transaction.start(config);
			transaction.setState(1);
			AbstractHttpPacket packet = (AbstractHttpPacket)transaction.getRequest();
			InputStream is = null;
			if (packet.getFileName() != null) {
				is = packet.openIputStream();
				// If a file name is given but no stream opens, the result is a failed transaction
				// with an empty TextPacket and no network call is made.
				if (is == null) { 
					TextPacket responsePacket = new TextPacket(packet.getCmd(),"");
					transaction.setResponse(responsePacket);
					transaction.markFailed();
					return;
				}
			}
			Bundle bundle = new  Bundle();
			// The bundle is filled by attach and then by fill, in that order.
			packet.attach(bundle);
			packet.fill(bundle);
			
			// The stream is sent under the form field name "file", together with the packet's URL,
			// file name, content type and cmd.
			String responseContent = execute(packet.url(), bundle, "file", 
					packet.getFileName(), packet.getContentType(), is,packet.getCmd(),packet);
			TextPacket responsePacket = new TextPacket(packet.getCmd(),responseContent);
			transaction.setResponse(responsePacket);
			// Transport errors also end as succeeded here; they can be seen only through the code
			// field of the JSON text.
			transaction.markSucceeded();
		}
		
		

		
		@Override
		public void run() {
			// The listener is called on the pool thread after process returns, including after the
			// early failure for a missing stream.
			this.process();
			
			this.settings.handle(this.transaction);
		}
		
	}


	
	
}
