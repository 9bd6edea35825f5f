/*
 * Uploads a DefaultFormDataPacket as a multipart form POST and stores the server's reply on a
 * Transaction. prepare must run first, because it supplies the executor, the receiver factory and
 * the memory receiver that every other method reads. send runs the private Worker on the calling
 * thread and then ends the transaction. The post overloads queue a Worker on the executor, and its
 * run method executes the upload and then passes the transaction to the memory receiver. Worker
 * builds a signed query URL, writes the form fields and an optional file part, and wraps the
 * response body in a JsonDataPacket.
 */
package com.synetec.networks.sender;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.synetec.configer.Account;
import com.synetec.configer.Const;
import com.synetec.configer.HardWare;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.http.DefaultFormDataPacket;
import com.synetec.networks.datapacketes.http.JsonDataPacket;
import com.synetec.networks.datapacketes.http.URLAssitor;
import com.synetec.networks.datapacketes.http.VefriyAble;
import com.synetec.networks.receiver.Receiver;
import com.synetec.networks.receiver.ReceiverFactory;
import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.subsribe.MessageHandler;
import com.synetec.utils.URL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public class FileSender implements Sender {

    /**
     * Runs the Workers queued by the post methods; null until prepare is called.
     */
    private ExecutorService executeService = null;

    /**
     * Taken from the receiver factory in prepare; each queued Worker hands its finished
     * transaction to it.
     */
    private Receiver memoryReciver = null;

    private ReceiverFactory receiverFactory = null;

    @Override
    public void prepare(ExecutorService executeService, ReceiverFactory receiverFactory) {
        this.receiverFactory = receiverFactory;
        this.executeService = executeService;
        this.memoryReciver = receiverFactory.getMemmoryReciver();
    }

    @Override
    public RemoteObject send(DataPacket packet) {
        // Only DefaultFormDataPacket is accepted, because Worker.execute casts the transaction
        // source to that type.
        if (!(packet instanceof DefaultFormDataPacket)) {
            throw new IllegalArgumentException("packet is not instanceof FileDataPacket");
        }
        Transaction trans = new Transaction(this, packet);
        // Send Data directly
        Worker worker = new Worker(trans, memoryReciver, receiverFactory);
        // Runs on the calling thread, so send blocks for the whole upload, and the memory receiver
        // is not notified on this path as it is in Worker.run.
        worker.execute();
        // Reached even when execute marked the transaction failed.
        trans.end();
        return trans;
    }

    @Override
    public RemoteObject post(DataPacket packet) {
        if (!(packet instanceof DefaultFormDataPacket)) {
            throw new IllegalArgumentException("packet is not instanceof FileDataPacket");
        }

        final Transaction trans = new Transaction(this, packet);
        // If the executor has been shut down the task is not submitted. The transaction is marked
        // failed and returned without reaching the receiver.
        if (executeService.isShutdown()) {
            trans.setFailed();
        } else {
            Worker worker = new Worker(trans, memoryReciver, receiverFactory);
            executeService.execute(worker);
        }

        return trans;
    }

    @Override
    public void post(Transaction trans) {
        // Queues a Worker for an existing transaction and applies the same shutdown check as the
        // other post methods.
        if (executeService.isShutdown()) {
            trans.setFailed();
        } else {
            Worker worker = new Worker(trans, memoryReciver, receiverFactory);
            executeService.execute(worker);
        }
    }

    @Override
    public void keepLive() {

    }

    @Override
    public void release() {

    }

    @Override
    public RemoteObject post(DataPacket packet, MessageHandler handler) {
        if (!(packet instanceof DefaultFormDataPacket)) {
            throw new IllegalArgumentException("packet is not instanceof FileDataPacket");
        }

        final Transaction trans = new Transaction(this, packet);
        // The handler is attached before the Worker is queued, so it is already on the transaction
        // when the receiver gets it.
        trans.setHandler(handler);
        if (executeService.isShutdown()) {
            trans.setFailed();
        } else {
            Worker worker = new Worker(trans, memoryReciver, receiverFactory);
            executeService.execute(worker);
        }

        return trans;
    }

    /**
     * Carries one transaction through the upload; it keeps only its constructor arguments.
     */
    private static class Worker implements Runnable {

        private Transaction trans = null;
        private Receiver memoryReciver = null;
        private ReceiverFactory receiverFatory = null;

        public Worker(Transaction trans, Receiver memoryReciver, ReceiverFactory receiverFatory) {
            this.receiverFatory = receiverFatory;
            this.trans = trans;
            this.memoryReciver = memoryReciver;
        }

        /**
         * Returns the trimmed response body. It returns "network error" when any step throws or
         * the server answers with a status other than 200.
         */
        private String uploadStream(String reqUrl, DefaultFormDataPacket packet, Bundle parameters, String fileParamName,
                                    String filename, String contentType, InputStream data, Integer cmd) {
            // The account supplies the signature, the verification parameters, the version name
            // and the ccode added to the query string.
            ConfigerManager manager = (ConfigerManager) WorkClient.getInstance().getManager("config_manager");
            final Account account = manager.getAccount();

            HttpURLConnection urlConn = null;
            String result = null;
            try {
                // Every parameter after this one starts with an ampersand, so nothing here adds a
                // question mark.
                reqUrl = new URLAssitor().wrapper(reqUrl);

                String url = reqUrl + "&sign=" + account.getSign("http://www.ridehail.example") + "&" + account.getVerifyParams();
                url = url + "&ver=" + account.getVersionName() + "&os=android";

                // A null cmd or -1 leaves the cmd parameter out; cmd 12 adds "&cmd=12".
                if (cmd != null && -1 != cmd.intValue()) {
                    url = url + "&cmd=" + cmd;
                }
                // ccode is added only when the URL does not already contain "&ccode", so the
                // parameter is not duplicated.
                if (!url.contains("&ccode")) {
                    url = url + "&ccode=" + account.getCcode();
                }
                //增加验证
                if (packet instanceof VefriyAble) {
                    // The suffix is joined with no separator, so any separator it needs must come
                    // from vefriy itself.
                    VefriyAble vefriy = (VefriyAble) packet;
                    url = url + vefriy.vefriy();
                }

                urlConn = sendFormdata(url, parameters, fileParamName, filename, contentType, data);
                // By this point sendFormdata has already opened the connection and written the
                // body.
                urlConn.setConnectTimeout(15000);
                urlConn.setReadTimeout(60000);
                // The 0 is passed as cmd, and doResponse does not read it.
                result = doResponse(0, urlConn);
            } catch (Exception e) {
                // Any exception, such as a malformed URL or an I/O error, gives the same "network
                // error" text. It also calls switchHttpNextOne, as doResponse does for a non-200
                // status.
                result = "network error";
                URL.select().switchHttpNextOne();
            } finally {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
                // Closing the stream here also covers the case where sendFormdata threw before its
                // own close; an IOException from close is ignored.
                if (data != null) {
                    try {
                        data.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // result is never null here, because both the catch branch and doResponse assign a
            // string.
            return result.trim();
        }

        /**
         * Reads the body only for HTTP 200; any other status becomes "network error" without
         * reading the error stream.
         */
        private static String doResponse(int cmd, HttpURLConnection conn) throws IOException {
            String result = null;
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();

                result = read(is);
            } else {
                URL.select().switchHttpNextOne();
                result = "network error";
            }

            return result;
        }

        /**
         * Joins the lines with their terminators removed, so a body of "a\nb" becomes "ab". The
         * 1000 is the reader's buffer size in characters. Closes the stream when done.
         */
        private static String read(InputStream in) throws IOException {
            StringBuilder r = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in), 1000);
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                r.append(line);
            in.close();
            return r.toString();
        }

        /**
         * Opens the POST, writes the whole multipart body and returns the connection without
         * reading the response. With a String field a="1" and a file, the body is: the delimiter,
         * the header for a, a blank line, 1 and CRLF, the delimiter, the file headers, a blank
         * line, the file bytes, then CRLF, the delimiter plus "--" and CRLF.
         */
        private HttpURLConnection sendFormdata(String reqUrl, Bundle parameters, String fileParamName, String filename,
                                               String contentType, InputStream data) throws Exception {
            java.net.URL url = new java.net.URL(reqUrl);
            final HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("POST");
            // Times are in milliseconds: 30 s to connect and 60 s to read.
            urlConn.setConnectTimeout(30000);// （单位：毫秒）
            urlConn.setReadTimeout(60000);// 读操作超时（单位：毫秒）
            urlConn.setDoOutput(true);
            urlConn.setInstanceFollowRedirects(true);
            // use chunked streaming Mode
            urlConn.setChunkedStreamingMode(15 * 2048);// 设置每次发送的大小
            urlConn.setRequestProperty("connection", "keep-alive");
            final String BOUNDARY = "-----------------------------114975832116442893661388290519";
            urlConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            urlConn.setRequestProperty("Accept", "*/*");

            // Each part opens with "--" plus the boundary; endData appends a further "--" to mark
            // the end.
            String endLine = "--" + BOUNDARY;

            StringBuffer params = new StringBuffer();
            // A null Bundle writes no field parts, leaving only the file part, if there is one,
            // and the closing delimiter.
            if (parameters != null) {
                Iterator<String> iter = parameters.keySet().iterator();
                while (iter.hasNext()) {
                    String name = iter.next();
                    params.append(endLine + "\r\n");
                    params.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
                    // Only String, Double, Integer and Long values are written. A value of any
                    // other type, or null, still gets its part header but an empty body.
                    if (parameters.get(name) instanceof String) {
                        String value = parameters.getString(name);
                        params.append(value);
                    } else if (parameters.get(name) instanceof Double) {
                        Double value = parameters.getDouble(name);
                        params.append(value);
                    } else if (parameters.get(name) instanceof Integer) {
                        int value = parameters.getInt(name);
                        params.append(value);
                    } else if (parameters.get(name) instanceof Long) {
                        long value = parameters.getLong(name);
                        params.append(value);
                    }

                    // A CRLF is added only when another field or the file part follows. Otherwise
                    // the leading CRLF of endData ends the value, so no CRLF is doubled before the
                    // closing delimiter.
                    if (iter.hasNext() || !TextUtils.isEmpty(filename)) {
                        params.append("\r\n");
                    }
                }
            }

            StringBuilder fileDiv = new StringBuilder();
            // An empty or null filename skips the file part, and the data stream is not read.
            if (!TextUtils.isEmpty(filename)) {
                fileDiv.append(endLine).append("\r\n");
                fileDiv.append("Content-Disposition: form-data; name=\"").append(fileParamName).append("\"; filename=\"")
                        .append(filename).append("\"").append("\r\n");
                fileDiv.append("Content-Type: ").append(contentType).append("\r\n\r\n");
            }

            // This getBytes call and the other text-to-bytes conversions use the platform default
            // charset.
            byte[] endData = ("\r\n" + endLine + "--\r\n").getBytes();
            if (Const.ENABLE_LOG) {
                // Only the field text is logged, never the file bytes.
                Log.d("Transaction", params.toString());
            }

            byte[] ps = params.toString().getBytes();
            OutputStream os = urlConn.getOutputStream();

            os.write(ps);

            // upload data
            if (!TextUtils.isEmpty(filename)) {
                byte[] fileDivData = fileDiv.toString().getBytes();
                os.write(fileDivData);
                // The buffer is 2048 * 15 = 30720 bytes, the same size as the chunk length set
                // above. It is filled until read returns -1 at the end of the stream.
                byte[] buffer = new byte[2048 * 15];
                int len = 0;
                while ((len = data.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                data.close();
            }

            // The closing delimiter is written whether or not a file part was sent.
            os.write(endData);
            os.flush();
            os.close();

            return urlConn;
        }

        /**
         * Marks the transaction as begun and processing, runs the upload, and stores the reply as
         * a JsonDataPacket with the packet's cmd. It returns early with a failed transaction and
         * an empty-body target when a file name is set but the file cannot be opened.
         */
        private void execute() {
            // Set The Begin
            this.trans.begin(this.receiverFatory);
            this.trans.state(Transaction.STATE_PROCESSING);
            DefaultFormDataPacket fileData = (DefaultFormDataPacket) this.trans.source();

            InputStream is = null;

            // A null file name means the upload has fields only: no file is checked or opened, and
            // is stays null.
            if (fileData.getFileName() != null) {
                // A null path, or a path that does not exist, fails the transaction before any
                // network call.
                if (fileData.getPath() == null || !new File(fileData.getPath()).exists()) {
                    JsonDataPacket result = new JsonDataPacket(fileData.getCmd(), "");
                    this.trans.target(result);
                    this.trans.setFailed();
                    return;
                }

                File f = new File(fileData.getPath());
                try {
                    is = new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // is is still null only when the FileInputStream constructor threw, for example
                // because the file exists but cannot be read.
                if (is == null) {
                    JsonDataPacket result = new JsonDataPacket(fileData.getCmd(), "");
                    this.trans.target(result);
                    this.trans.setFailed();
                    return;
                }
            }

            ConfigerManager manager = (ConfigerManager) WorkClient.getInstance().getManager("config_manager");
            HardWare hardware = manager.getHardware();
            Account account = manager.getAccount();
            // Fields sent with every upload. fill runs after them, so the packet can add keys or
            // replace any of these values.
            Bundle param = new Bundle();
            param.putString("os", "android");
            param.putString("osver", Build.VERSION.RELEASE);
            param.putString("hw", Build.MODEL);
            param.putString("cliver", hardware.getCliver());
            param.putString("bver", account.getBver());
            param.putString("uuid", hardware.getUUID());
            param.putString("cmid", "ridehail");
            param.putString("source", "ridehail");
            param.putString("did", account.getId());
            param.putString("type", fileData.getType());

            fileData.fill(param);

            // The file goes to the form URL under the field name "file", with the packet's own
            // file name and content type.
            String ret = uploadStream(URL.getForm(), fileData, param, "file", fileData.getFileName(),
                    fileData.getContentType(), is, fileData.getCmd());
            JsonDataPacket result = new JsonDataPacket(fileData.getCmd(), ret);
            this.trans.target(result);
            // Marked successful whatever ret holds, including "network error", so receivers must
            // check the target body to tell a failed upload.
            this.trans.setSuccessful();
        }

        @Override
        public void run() {
            execute();
            // Runs after execute returns, including the early failure returns, so the receiver
            // also gets failed transactions.
            this.memoryReciver.onReceive(this.trans);
        }

    }

}
