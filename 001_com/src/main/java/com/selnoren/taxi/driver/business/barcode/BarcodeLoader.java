/*
 * Loads the signed-in driver's QR code bitmap and hands it to callbacks on the main thread.
 * requestBitmap posts a message to a main-looper handler, which starts a background LoadTask. The
 * task asks the driver service for the image URL and downloads the file into a per-user cache
 * file, or reuses that file when the saved URL and MD5 match. It then posts a LoadResult back to
 * the handler, which delivers it. init must run before any request, because the task reads
 * driverService and cachePath, which init sets. The MD5 and URL saved in AppPreferences are the
 * shared state that decides whether the cached file is accepted.
 */
package com.selnoren.taxi.driver.business.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.response.barcode.BarcodeResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.BarCodeResourceRequest;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 二维码Loader
 */
public class BarcodeLoader {

    /**
     * Carries the service response and the decoded bitmap together in one Message.obj, since a
     * Message carries a single object; bitmap stays null when nothing could be loaded.
     */
    static class LoadResult {
        public ResponseBean response = null;
        public Bitmap bitmap = null;

        private LoadResult() {
        }
    }

    /**
     * Non-static inner class, so it reads the loader's cachePath, driverService and handler; the
     * handler creates it with loader.new LoadTask().
     */
    class LoadTask implements Runnable {

        public LoadTask() {
        }

        /**
         * 从缓存文件中加载图片
         */
        private Bitmap loadValidBitmap(String path) {
            // Returns null for an empty path, a missing file or a digest mismatch; decode
            // exceptions and OutOfMemoryError are only logged and also yield null.
            Bitmap b = null;
            if(!TextUtils.isEmpty(path)) {
                String localmd5 = AppPreferences.getInstance().getSqCodeMd5();
                File tmp = new File(path);
                if(tmp.exists()) {
                    String filemd5 = computeFileMd5(tmp);
                    // The file is accepted only when its digest equals the one saved after the
                    // last complete download, so a truncated or replaced file is rejected.
                    if(localmd5.equalsIgnoreCase(filemd5)) {
                        try {
                            b = BitmapFactory.decodeFile(tmp.getPath());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }catch (OutOfMemoryError e) {
                            Logger.error(e.toString());
                        }
                    }
                }
            }
            return b;
        }

        /**
         * 计算文件的MD5值
         */
        private String computeFileMd5(File file) {
            // Stays as the returned value when opening, reading or digesting the file throws.
            String md5 = "";
            try {
                MessageDigest MD5 = MessageDigest.getInstance("MD5");

                FileInputStream fis = new FileInputStream(file);
                // Hashes in 30 KB chunks so the whole image never sits in memory; read returns -1
                // only at end of stream.
                byte[] buffer = new byte[30*1024];
                int length = -1;
                while ((length = fis.read(buffer)) > -1) {
                    MD5.update(buffer, 0, length);
                }
                fis.close();

                md5 = toHexString(MD5.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return md5;
        }

        /**
         * 从远程地址下载二维码图片
         */
        private Bitmap downloadBitmap(String visitUrl) {
            Bitmap b = null;
            HttpURLConnection conn = null;
            File file = new File(cachePath);
            String url = AppPreferences.getInstance().getSqCodeUrl();
            String md5 = AppPreferences.getInstance().getSqCodeMd5();
            // Skips the network when the server returns the URL saved last time and the cached
            // file still matches the saved MD5; e.g. two loads of the same URL download once, and
            // the second decodes the local file.
            if(url.equalsIgnoreCase(visitUrl) && file.exists() && md5.equalsIgnoreCase(computeFileMd5(file))) {
                b = BitmapFactory.decodeFile(file.getPath());
            }else{
                try {
                    conn= (HttpURLConnection) new URL(visitUrl) .openConnection();

                    //支持HTTPS
                    if(visitUrl.startsWith("https:")) {
                        // Builds a TLS context from an empty key store, so no client certificate
                        // is offered; the null trust managers and random source make SSLContext
                        // use its defaults.
                        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                        ks.load(null, null);
                        KeyManagerFactory kmf = KeyManagerFactory.
                                getInstance("X509");
                        kmf.init(ks, null);
                        SSLContext sc = SSLContext.getInstance("TLS");
                        sc.init(kmf.getKeyManagers(), null, null);
                        HttpsURLConnection httpsCon=(HttpsURLConnection)conn;
                        httpsCon.setSSLSocketFactory(sc.getSocketFactory());
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Keep-Alive", "header");
                    }

                    // Read timeout 30 s, connect timeout 15 s; a timeout throws, is caught below
                    // and leaves b null.
                    conn.setReadTimeout(30000);
                    conn.setConnectTimeout(15000);
                    conn.setUseCaches(false);
                    conn.connect();
                    // On any other status the cache file is not opened, so the previous image and
                    // its saved MD5 stay intact.
                    if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                        // Digests the bytes as they are written, so the hash describes exactly the
                        // saved file without a second read.
                        MessageDigest MD5 = MessageDigest.getInstance("MD5");

                        FileOutputStream fos = new FileOutputStream(file);
                        InputStream is = null;
                        try {
                            is = conn.getInputStream();
                            byte[] buffer = new byte[30*1024];
                            int length = -1;
                            while ((length = is.read(buffer)) > -1) {
                                MD5.update(buffer, 0, length);
                                fos.write(buffer, 0, length);
                            }
                        } finally {
                            try {
                                fos.close();
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                            }
                        }

                        String filemd5 = toHexString(MD5.digest());

                        //更新SQ图片的MD5和URL
                        AppPreferences.getInstance().setSqCodeMd5(filemd5);
                        AppPreferences.getInstance().setSqCodeUrl(visitUrl);

                        try {
                            b = BitmapFactory.decodeFile(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    Logger.error(e.toString());
                } finally {
                    // Releases the connection on success, failure and non-200 paths alike.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            return b;
        }

        @Override
        public void run() {
            // Runs on the worker thread started by the handler, so this blocking service call
            // stays off the main thread.
            BarCodeResourceRequest request = new BarCodeResourceRequest();

            BarcodeResponse response = driverService.loadBarCode(request);

            // A null response means the request failed. A response with code -200 is built so
            // callbacks always get a non-null response, and the last valid cached image is offered
            // with it.
            if (response == null) {
                //网络请求失败
                response = new BarcodeResponse();
                response.setCmd(70010);
                response.setCode(-200);

                Message resultMsg = handler.obtainMessage(MSG_DELIVER_BITMAP);
                LoadResult result = new LoadResult();
                result.response = response;
                result.bitmap = loadValidBitmap(cachePath);
                resultMsg.obj = result;
                resultMsg.sendToTarget();
            } else {
                Bitmap bmp = null;
                //远程请求成功
                if (response.getCode() == 0 && response.getResult() != null && response.getResult().getUrl() != null) {
                    bmp = downloadBitmap(response.getResult().getUrl());
                } else {
                    //远程请求失败,如果已有缓存,就读取已有缓存
                    bmp = loadValidBitmap(cachePath);
                }
                LoadResult result = new LoadResult();
                result.bitmap = bmp;
                result.response = response;
                // Sending through the main-looper handler moves delivery back onto the main thread
                // and lets the handler clear its in-flight task.
                Message resultMsg = handler.obtainMessage(MSG_DELIVER_BITMAP);
                resultMsg.obj = result;
                resultMsg.sendToTarget();
            }
        }
    }

    //Logic handling loop
    private Handler handler = null;

    //服务接口
    private DriverService driverService = null;

    /**
     * Binding to the main looper makes handleMessage, the listener list and every callback run on
     * the main thread, whichever thread calls requestBitmap.
     */
    public BarcodeLoader() {
        handler = new BarcodeResultHandler(this, Looper.getMainLooper());
    }

    /**
     * Adding 0x100 forces three hex digits and substring(1) keeps the last two, preserving leading
     * zeros: byte 0x0A gives 10+256=266, "10a", then "0a".
     */
    private String toHexString(byte[] b) {
        StringBuilder hexString = new StringBuilder();
        for(int i=0; i<b.length; i++) {
            hexString.append(Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    /**
     * Yields "default" with no prefix when there is no user or no DID, otherwise "driver_" plus
     * the DID's MD5 hex. If the digest throws, the result becomes "driver_default".
     */
    private String cacheKey() {
        String result = "default";
        UserInfo user = App.getInstance2().getUserInfo();
        if (user == null) {
            return  result;
        }

        String did = user.getDid();
        if(TextUtils.isEmpty(did)) {
            return result;
        }

        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(did.getBytes());
            result = toHexString(digester.digest());
        } catch (Exception e) {
        }
        result = "driver_" + result;
        return result;
    }

    /**
     * BarcodeResultHandler's cases handle these two messages.
     */
    static final int MSG_LOAD_BITMAP = 10001;
    /**
     * Message codes shared with BarcodeResultHandler's switch.
     */
    static final int MSG_DELIVER_BITMAP = 10002;
    private String cachePath = null;
    /**
     * Must be called before requestBitmap. It uses external storage when mounted, else the app
     * cache directory. cacheKey() is read only here, so a later change of user keeps the old
     * cachePath until init runs again.
     */
    public void init(Context context) {
        driverService = RpcProxyFactory.getInstance().getService(DriverService.class);

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root, "kuaidi/persion");
            dir.mkdirs();
            File file = new File(dir, cacheKey()+".bc");
            cachePath = file.getPath();
        } else {
            File dir = context.getCacheDir();
            File cache = new File(dir, "kuaidi/persion");
            cache.mkdirs();
            File file = new File(cache, cacheKey()+".bc");
            cachePath = file.getPath();
        }
    }

    /**
     * Safe to call from any thread: it only queues the listener, and the handler decides whether a
     * new load starts.
     */
    public void requestBitmap(NavInfoCallback listener) {
        Message msg = handler.obtainMessage(MSG_LOAD_BITMAP);
        msg.obj = listener;
        msg.sendToTarget();
    }
}
