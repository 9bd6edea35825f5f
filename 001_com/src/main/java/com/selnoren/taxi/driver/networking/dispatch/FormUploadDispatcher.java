/*
 * Sends AbstractHttpPacket requests as multipart/form-data POSTs: the packet's fields become text
 * parts, and a file part is streamed from the packet when it names a file. Every entry point wraps
 * the packet in a Transaction2 and hands it to a FormUploadTask. send runs the task on the
 * caller's thread and then persists; sendAsync, postAsync and dispatch queue the task on the
 * executor, or mark the transaction failed if that executor is shut down. init must run before the
 * asynchronous paths, because it supplies the executor, the config and the completion handler.
 * HTTP errors and upload exceptions come back as JSON response text rather than thrown errors.
 */
package com.selnoren.taxi.driver.networking.dispatch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.AbstractHttpPacket;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.transaction.TransactionHandler;
import com.selnoren.taxi.driver.networking.transaction.TransactionDispatcher;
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
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

/**
 * Sends packets as multipart/form-data POST requests, optionally with a file.
 */
public class FormUploadDispatcher implements SendStrategy {
    /**
     * Set only by init; the asynchronous paths call executor.isShutdown(), so they throw
     * NullPointerException if init has not run yet.
     */
    private ExecutorService executor = null;
    private TransactionHandler callback = null;
    private TransactionDispatcher config = null;

    public FormUploadDispatcher() {
    }

    @Override
    public TransactionResult send(ChannelProvider packet) {
        // FormUploadTask casts the request to AbstractHttpPacket, so any other packet type is
        // rejected up front rather than failing inside the task.
        if (!(packet instanceof AbstractHttpPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof DefaultFormDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, packet);
        FormUploadTask task = new FormUploadTask(transaction, callback, config);
        // Blocks the calling thread for the whole upload, up to the connect and read timeouts. The
        // handler is not called on this path; only the task's run does that.
        task.doUpload();
        // Persisted only after doUpload has set the response and the final state.
        transaction.persist();
        return transaction;
    }

    @Override
    public TransactionResult sendAsync(final ChannelProvider channelProvider, final com.selnoren.taxi.driver.networking.transaction2.TransactionListener options) {
        if (!(channelProvider instanceof AbstractHttpPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof DefaultFormDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, channelProvider);
        // The options are attached before the task is queued, so they are already in place when
        // the task runs.
        transaction.setOptions(options);
        // A shut-down executor gets no task; the transaction is returned already failed, and no
        // handler call follows.
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            FormUploadTask task = new FormUploadTask(transaction, callback, config);
            executor.execute(task);
        }
        return transaction;
    }

    @Override
    public void start() {

    }

    /**
     * Queues an existing transaction with no packet type check; a request of another type fails
     * later at the cast inside the task, on the executor thread.
     */
    @Override
    public void dispatch(Transaction2 transaction) {
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            FormUploadTask task = new FormUploadTask(transaction, callback, config);
            executor.execute(task);
        }
    }

    @Override
    public void init(ExecutorService executor, TransactionDispatcher config) {
        this.config = config;
        this.executor = executor;
        // The handler is read from config once here, and every task created afterwards receives
        // this same reference.
        this.callback = config.getListener();
    }

    @Override
    public TransactionResult postAsync(ChannelProvider packet) {
        // Same as sendAsync, but no options are set on the transaction.
        if (!(packet instanceof AbstractHttpPacket)) {
            throw new
                    IllegalArgumentException("packet is not instanceof DefaultFormDataPacket");
        }
        Transaction2 transaction = new Transaction2(this, packet);
        if (executor.isShutdown()) {
            transaction.markFailed();
        } else {
            FormUploadTask task = new FormUploadTask(transaction, callback, config);
            executor.execute(task);
        }
        return transaction;
    }

    /**
     * Performs one upload for one transaction. The dispatcher either queues it on the executor as
     * a Runnable or calls doUpload directly for synchronous sends.
     */
    private static class FormUploadTask implements Runnable {
        private Transaction2 transaction = null;
        private TransactionHandler callback = null;
        private TransactionDispatcher config = null;

        public FormUploadTask(Transaction2 transaction, TransactionHandler callback, TransactionDispatcher config) {
            this.config = config;
            this.transaction = transaction;
            this.callback = callback;
        }

        /**
         * Must match the boundary named in the Content-Type header. Each part opens with "--" plus
         * this value, and the body closes with that line followed by "--".
         */
        private static final String BOUNDARY = "-----------------------------114975832116442893661388290519";
        /**
         * Connect timeout of 30000 ms, which is 30 seconds.
         */
        private final static int CONNECT_TIMEOUT = 30000;// 设置连接超时时间
        /**
         * Read timeout of 300000 ms, which is 5 minutes, for waiting on the server's reply.
         */
        private final static int READ_TIMEOUT = 300000;// 设置读取超时时间

        /**
         * Only HTTP 200 reads the body. Any other code, for example 500, is turned into a JSON
         * ResponseBean that carries the cmd, that HTTP code and a fixed message; the error stream
         * is not read.
         */
        private static String readResponse(int cmd, HttpURLConnection connection) throws IOException {
            int responseCode = connection.getResponseCode();
            Log.e("dev", "responseCode:" + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                return readStream(is);
            } else {

                ResponseBean responseBean = new ResponseBean();
                responseBean.setCmd(cmd);
                responseBean.setCode(responseCode);
                responseBean.setMsg("服务器出现问题啦");
                ServerConfig2.currentServers().getFormUrl();
                return JsonUtils.toJson(responseBean);
            }
        }

        /**
         * Lines are appended with no separator, so line breaks in the body are dropped: "a\nb"
         * becomes "ab". The reader uses the platform default charset and a 1000-char buffer.
         */
        private static String readStream(InputStream inputStream) throws IOException {
            StringBuilder sb = new StringBuilder();
            String line;
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream), 1000);
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            return sb.toString();
        }

        /**
         * 上传表单并返回服务器响应
         *
         * @param textParams 需要传的文本内容
         * @param fieldName  文件的表单字段名
         * @param fileName   文件name
         */
        private String upload(String url, Bundle textParams, String fieldName, String fileName,
                              String contentType, InputStream inputStream, int cmd, AbstractHttpPacket setting) {
            // Opens the connection, sends the whole body and reads the reply. Any exception along
            // the way is turned into a JSON ResponseBean with code -200 and the exception's text,
            // so this method returns text instead of throwing.
            HttpURLConnection connection = null;
            String response = null;
            try {
                connection = openUploadConnection(url, textParams, fieldName, fileName, contentType, inputStream, setting);
                response = readResponse(cmd, connection);
                if (Logger.debugEnabled) {
                    Log.d("Transaction", "response " + response);
                }
                response = response.trim();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // openUploadConnection closes the packet's stream only on success, so the
                    // failure path closes it here; an error from that close is ignored.
                    setting.closeInputStream();
                } catch (IOException ignored) {
                }
                ResponseBean responseBean = new ResponseBean();
                responseBean.setCmd(cmd);
                responseBean.setCode(-200);
                responseBean.setMsg(e.toString());
                ServerConfig2.currentServers().getFormUrl();
                response = JsonUtils.toJson(responseBean);
            } finally {
                // Runs on both the success and the failure path, releasing the connection once the
                // reply has been read.
                if (connection != null) connection.disconnect();
            }
            return response;
        }

        /**
         * The first argument is the URL that gets opened. The body is written in a fixed order:
         * one part per Bundle key, then the optional file part header and the raw file bytes, then
         * the closing boundary. The connection is returned after the body is sent, so that
         * readResponse can fetch the reply.
         */
        private HttpURLConnection openUploadConnection(String uploadFileName, Bundle textParams, String fieldName,
                                                       String fileName, String contentType, InputStream inputStream,
                                                       AbstractHttpPacket setting) throws Exception {

            HttpURLConnection conn = (HttpURLConnection) new URL(uploadFileName).openConnection();

            conn.setRequestMethod("POST"); // 请求方式
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // Needed before getOutputStream can be used to write the request body.
            conn.setDoOutput(true);

            // Chunked mode with 30720-byte chunks streams the body without knowing its length in
            // advance. Without it, HttpURLConnection buffers the whole body to work out
            // Content-Length.
            if (setting.isChunkedAble()) {
                conn.setChunkedStreamingMode(30720);
            }

            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setRequestProperty("Accept", "*/*");

            StringBuilder textSb = new StringBuilder();
            // The delimiter line is "--" followed by BOUNDARY.
            String Boundary = "--" + BOUNDARY;
            StringBuffer sb = new StringBuffer();
            // A null Bundle produces no text parts; the body then holds only the file part, if
            // any, and the closing boundary.
            if (textParams != null) {
                /**
                 * 重构FORM参数
                 */
                Iterator<String> it = textParams.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    sb.append(Boundary + "\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n\r\n");
                    // Only String, Double, Integer and Long values are written. A value of any
                    // other type, or null, leaves the part with its header and an empty value.
                    if (textParams.get(key) instanceof String) {
                        sb.append(textParams.getString(key));
                    } else if (textParams.get(key) instanceof Double) {
                        sb.append(textParams.getDouble(key));
                    } else if (textParams.get(key) instanceof Integer) {
                        sb.append(textParams.getInt(key));
                    } else if (textParams.get(key) instanceof Long) {
                        sb.append(textParams.getLong(key));
                    }

                    // A CRLF ends a part only when another part follows, text or file; the last
                    // part's CRLF comes from endData. Example with keys a and b and no file: --B
                    // CRLF, header for a, value a, CRLF, --B CRLF, header for b, value b, then
                    // endData's CRLF --B-- CRLF.
                    if (it.hasNext() || !TextUtils.isEmpty(fileName)) {
                        sb.append("\r\n");
                    }
                }
            }
            // The file part's header goes into its own builder, because it must be written after
            // the text parts and just before the streamed file bytes.
            if (!TextUtils.isEmpty(fileName)) {
                textSb.append(Boundary);
                textSb.append("\r\n");
                textSb.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                        + fileName + "\"" + "\r\n");
                textSb.append("Content-Type: " + contentType + "" + "\r\n\r\n");

            }
            // The leading CRLF ends the last part's data, and the boundary with a trailing "--"
            // ends the multipart body. It is written even when there are no parts at all.
            byte[] endData = ("\r\n" + Boundary + "--" + "\r\n").getBytes();
            // Converted with the platform default charset, like the other header strings here.
            byte[] formContent = sb.toString().getBytes();//记录FORM提供的参数
            OutputStream os = conn.getOutputStream();
            os.write(formContent);

            if (!TextUtils.isEmpty(fileName)) {
                os.write(textSb.toString().getBytes());
                // The file is copied 61440 bytes at a time and flushed after each read, so with
                // chunked mode the data goes out while it is being read.
                byte[] buffer = new byte[61440];
                int len = 0;
                if (Logger.debugEnabled) {
                    Log.d("Transaction", "uploaded start...");
                }
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    os.flush();
                    if (Logger.debugEnabled) {
                        Log.d("Transaction", "uploaded " + len);
                    }
                }
                if (Logger.debugEnabled) {
                    Log.d("Transaction", "uploaded end...");
                }
            }

            os.write(endData);
            os.flush();
            os.close();
            // Reached only after the full copy has succeeded; on an exception, upload closes the
            // stream instead.
            setting.closeInputStream();
            return conn;
        }

        /**
         * 配置上传表单
         */
        private void doUpload() {
            // The transaction is started with the config and set to state 1 before the request is
            // read from it.
            transaction.start(config);
            transaction.setState(1);
            AbstractHttpPacket abh = (AbstractHttpPacket) transaction.getRequest();
            InputStream inputStream = null;
            // A stream is opened only when the packet names a file; with no file name, inputStream
            // stays null and upload writes no file part.
            if (abh.getFileName() != null) {
                inputStream = abh.openIputStream();
                // A file that cannot be opened fails the transaction with an empty TextPacket,
                // before any connection is opened.
                if (inputStream == null) {
                    TextPacket textPacket = new TextPacket(abh.getCmd(), "");
                    transaction.setResponse(textPacket);
                    transaction.markFailed();
                    return;
                }
            }
            Bundle b = new Bundle();
            // attach and then fill both write into the same Bundle, whose keys become the form's
            // text parts.
            abh.attach(b);
            abh.fill(b);
            // The file always goes under the form field name "file".
            String result = upload(abh.url(), b, "file", abh.getFileName(), abh.getContentType(), inputStream,
                    abh.getCmd(), abh);
            TextPacket textPacket = new TextPacket(abh.getCmd(), result);
            transaction.setResponse(textPacket);
            // Marked succeeded even when result is the JSON error bean from upload, so callers
            // must read the response text to detect HTTP or network failures.
            transaction.markSucceeded();
        }

        @Override
        public void run() {
            // The handler is notified only if doUpload returns normally, on the executor thread
            // that ran this task.
            this.doUpload();
            callback.handle(transaction);
        }
    }
}
