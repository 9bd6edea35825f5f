/*
 * Downloads chat images on a shared thread pool and writes each result into the message row given
 * by a content Uri, through ChannelTalkMessages. enqueue skips any URL that is already pending or
 * finished, then starts a DownloadTask. Each task sends a GET that is made conditional when
 * HttpCacheStore has Last-Modified or ETag values for the URL. The image is then copied to
 * localPath, taken from the cached file on 304 or from the response body on 200. The task ends in
 * saveResult or markFailed, and both move the URL from pendingUrls to finishedUrls under the
 * pendingUrls lock.
 */
package com.selnoren.taxi.driver.service.imps;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selnoren.taxi.download.CacheEntry;
import com.selnoren.taxi.download.HttpCacheStore;
import com.selnoren.taxi.download.StringUtils;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.ImageCompressor;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatImageDownloader {

    /**
     * Fixed pool sized at three threads per available processor, so 4 cores give 12 concurrent
     * downloads.
     */
    private final ExecutorService executor;
    private Context context;

    /**
     * Both lists are only read or changed while holding the pendingUrls monitor, so they act as
     * one unit.
     */
    private List<String> pendingUrls = new ArrayList<String>();
    /**
     * Holds URLs whose task has ended, whether it succeeded or failed, so enqueue ignores them
     * until removeFinished drops them.
     */
    private List<String> finishedUrls = new ArrayList<String>();


    public ChatImageDownloader(Context context) {
        this.context = context;
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 3);
    }

    /**
     * 下载图片 完成后更新数据库
     */
    public void enqueue(Uri uri, String url, String localPath, int type) {
        synchronized (pendingUrls) {
            // The check and the add happen under the same lock, so two callers enqueuing the same
            // URL at once start only one task.
            if (!pendingUrls.contains(url) && !finishedUrls.contains(url)) {
                pendingUrls.add(url);
                DownloadTask downloadTask = new DownloadTask(url, uri, localPath, type);
                executor.execute(downloadTask);
            }
        }
    }

    /**
     * Once a URL is removed here, a later enqueue call can download it again.
     */
    public void removeFinished(String url) {
        synchronized (pendingUrls) {
            finishedUrls.remove(url);
        }
    }

    private class DownloadTask implements Runnable {
        private String url;
        private Uri uri;
        private String localPath;
        private int type;

        private final int imageWidth;
        private final int imageHeight;

        public DownloadTask(String url, Uri uri, String localPath, int type) {
            this.url = url;
            this.uri = uri;
            this.localPath = localPath;
            this.type = type;

            // inJustDecodeBounds makes the decoder read only the placeholder drawable's size
            // without loading its pixels; saveResult uses that size for the thumbnail.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_pic_wait, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        @Override
        public void run() {
            URL imageUrl;
            boolean success = false;
            HttpURLConnection connection = null;
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try {
                imageUrl = new URL(url);
                if (imageUrl != null) {
                    File file = new File(localPath);

                    // The parent folders must exist before FileOutputStream can create the target
                    // file.
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    connection = (HttpURLConnection) imageUrl.openConnection();
                    // The cache is looked up by the full URL string, and its validators turn the
                    // request into a conditional one.
                    CacheEntry cacheEntry = HttpCacheStore.getInstance(context).getEntry(imageUrl.toString());
                    if (cacheEntry != null) {
                        if (!StringUtils.isEmpty(cacheEntry.getLastModified()))
                            connection.setRequestProperty("If-Modified-Since", cacheEntry.getLastModified());
                        if (!StringUtils.isEmpty(cacheEntry.getEtag()))
                            connection.setRequestProperty("If-None-Match", cacheEntry.getEtag());
                    }

                    // getResponseCode sends the request. Any status other than 304 or 200 leaves
                    // success false, so the task ends in markFailed.
                    switch (connection.getResponseCode()) {
                        case HttpURLConnection.HTTP_NOT_MODIFIED:
                            // On 304 the server copy is unchanged, so the file recorded in the
                            // cache entry is copied to localPath instead of reading a body.
                            File cachedFile = new File(cacheEntry.getFilePath());
                            connection.disconnect();
                            inputStream = new BufferedInputStream(new FileInputStream(cachedFile), 1024 * 512);
                            outputStream = new BufferedOutputStream(new FileOutputStream(file), 1024 * 512);

                            byte[] buffer = new byte[1024 * 512];
                            int i;
                            while ((i = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, i);
                            }
                            success = true;
                            break;
                        case HttpURLConnection.HTTP_OK:
                            // An existing file at localPath is deleted and recreated empty before
                            // the new body is written over it.
                            if (file.exists()) {
                                file.delete();
                                file.createNewFile();
                            }
                            inputStream = new BufferedInputStream(connection.getInputStream(),
                                    1024 * 512);
                            outputStream = new BufferedOutputStream(new FileOutputStream(file),
                                    1024 * 512);

                            byte[] buffer2 = new byte[1024 * 512];
                            int i2;
                            while ((i2 = inputStream.read(buffer2)) != -1) {
                                outputStream.write(buffer2, 0, i2);
                            }
                            success = true;
                            break;
                    }
                } else {
                    success = true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // an unparsable URL is not downloaded and counts as a failure
                success = false;
            } catch (Exception e) {
                // Any other error, including an IOException while copying, marks the download as
                // failed.
                success = false;
            } finally {
                // The output is flushed and closed before the result is saved, so the file is
                // complete when saveResult reads it. A failure while closing still turns the
                // result into a failure.
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    success = false;
                }
            }
            // Exactly one of the two database updates runs for each task.
            if (success) {
                saveResult();
            } else {
                markFailed();
            }
        }

        // 更新数据库 失败状态
        private void markFailed() {
            ContentValues values = new ContentValues();
            values.put("message_state", 4);
            ChannelTalkMessages.updateMessageByUri(context, uri, values);

            // A failed URL is also put in finishedUrls, so enqueue will not retry it until
            // removeFinished is called.
            synchronized (pendingUrls) {
                pendingUrls.remove(url);
                finishedUrls.add(url);
            }
        }

        // 更新数据库 成功结果
        private void saveResult() {
            ContentValues values = new ContentValues();

            // The type picks the columns. Type 3 compresses a thumbnail whose size is the larger
            // side of the placeholder, so 120x90 gives 120. It stores the thumbnail path as
            // content, the original path as extra_info, and state 2. Type 2 stores localPath with
            // state 3. Types 7 and -1 set only one column and no state. Any other type sends an
            // empty update.
            if (type == 3) {
                File localFile = new File(localPath);
                int mIconWidth = Math.max(imageWidth, imageHeight);
                ImageCompressor compressor = new ImageCompressor(localFile, mIconWidth, localPath + "_thumbnail.jpg");
                String bigThumbPath = compressor.compressSampled(true);
                values.put("message_content", bigThumbPath);
                values.put("extra_info", localPath);
                values.put("message_state", 2);

            } else if (type == 2) {
                values.put("message_content", localPath);
                values.put("message_state", 3);
            } else if (type == 7) {
                values.put("message_complex_imgurl", localPath);
            } else if (type == -1) {
                values.put("message_complex_avatar", localPath);
            }

            ChannelTalkMessages.updateMessageByUri(context, uri, values);

            synchronized (pendingUrls) {
                pendingUrls.remove(url);
                finishedUrls.add(url);
            }
        }
    }
}
