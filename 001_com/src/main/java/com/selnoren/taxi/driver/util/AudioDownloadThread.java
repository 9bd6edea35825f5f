/*
 * Fetches one audio file on a background thread into KuaidiBroadcastManager.audioDir, unless a
 * file with the name derived from its URL already exists, and reports the outcome as a message to
 * the manager's handler. Code 2 carries the file name after a fresh download, code 3 the file name
 * of an existing copy, and code 1 no payload when any step threw; these are the codes
 * BroadcastHandler dispatches on.
 */
package com.selnoren.taxi.driver.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class AudioDownloadThread extends Thread {

    final KuaidiBroadcastManager manager;

    final String url;

    AudioDownloadThread(KuaidiBroadcastManager playbackManager, String url) {
        super();
        this.manager = playbackManager;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String fileName = manager.localPathFromUrl(url);
            String filePath = KuaidiBroadcastManager.audioDir + "/" + fileName;
            File loacFile = new File(filePath);
            // Any existing file counts as cached, so a partial file would be replayed; the finally
            // block below deletes it when the copy did not finish.
            if (!loacFile.exists()) {

                URL downloadUrl = new URL(url);
                URLConnection conn = downloadUrl.openConnection();

                InputStream in = conn.getInputStream();
                FileOutputStream out = null;
                boolean done = false;
                try {
                    out = new FileOutputStream(loacFile);
                    byte buf[] = new byte[10 * 1024];
                    int length;
                    // Copies in 10 KB chunks until read reports end of stream with -1.
                    while ((length = in.read(buf)) > 0) {
                        out.write(buf, 0, length);
                    }
                    out.close();
                    out = null;
                    done = true;
                } finally {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (!done) {
                        loacFile.delete();
                    }
                }

                // Skipped when the manager has no handler, so the result is then lost.
                if (manager.handler != null) {
                    // 下载完成
                    manager.handler.obtainMessage(2, fileName).sendToTarget();
                }

            } else {
                if (manager.handler != null) {
                    // 已缓存
                    manager.handler.obtainMessage(3, fileName).sendToTarget();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (manager.handler != null) {
                // 下载失败
                manager.handler.obtainMessage(1).sendToTarget();
            }
        }
    }

}
