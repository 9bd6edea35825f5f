/*
 * Receives callbacks from Downloader for one chat SMS download and writes the outcome into the row
 * named by uri through ChatSmsDao. The caller sets uri, type, and optionally a listener and
 * content before the download reports back. A failure sets status 3. A success sets status 2 plus
 * columns chosen by type, then passes content to the listener. Progress and cancellation are
 * ignored, and isUpToDate always returns true.
 */
package com.selnoren.taxi.driver.service.imps;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.download.DownloadRequest;
import com.selnoren.taxi.download.Downloader;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.util.DeviceUtils;

public class MessageUpdateCallback implements Downloader.DownloadCallback{
    Context context;
    private Uri uri;
    private ContentCallback listener;
    private String content;
    private int type;

    public MessageUpdateCallback(Context c){
        this.context = c;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onFailure(Context context, DownloadRequest request,
                          int statusCode) {
        ContentValues values = new ContentValues();
        values.put("status", 3);
        // The update uses the context given to the constructor, not the one passed to this
        // callback.
        ChatSmsDao.updateByUri(uri, this.context, values);
    }

    @Override
    public void onProgress(Context context, DownloadRequest request,
                           int progress, long completeSize, int totalSize) {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setListener(ContentCallback listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean isUpToDate(Context context, DownloadRequest request) {
        return true;
    }

    @Override
    public void onCancelled(Context context, DownloadRequest request) {

    }

    @Override
    public void onSuccess(Context context, DownloadRequest request) {
        ContentValues values = new ContentValues();
        if (type == 3) {
            // For type 3 the original file path is kept and a preview is built from it. The 86 dp
            // bubble width is converted to pixels by DensityUtil.dpToPx, and the scaled bitmap is
            // saved as a PNG in IMAGE_DIR, named after the request's ETag.
            values.put("orig_image", request.getLocalPath());

            float mBubbleWidth = 86.0F;
            int mIconWidth = DensityUtil.dpToPx(context, mBubbleWidth);
            //读取原图，并生成预览图
            Bitmap bitmap = BitmapFactory.decodeFile(request.getLocalPath());
            // If the file cannot be decoded, the method returns before any update, so the row's
            // status is left as it was and the listener is not called.
            if (bitmap == null) return;
            String thumbPath  = BitmapUtils.saveBitmapAsPng(DeviceUtils.IMAGE_DIR + "/" + request.getEtag() + "_thumbnail.png", BitmapUtils.scaleToSize(bitmap, mIconWidth));
            values.put("content", thumbPath);
        } else if(type == 2) {
            values.put("content", request.getLocalPath());
        }
        // Status 2 is written for every type, including types that set no other column.
        values.put("status", 2);
        ChatSmsDao.updateByUri(uri, this.context, values);
        // The listener is notified only after the row is updated, and only when it is set and
        // content is non-empty.
        if (listener != null && !TextUtils.isEmpty(content)) {
            listener.onComplete(content);
        }
    }

    public interface ContentCallback{
        void onComplete(String content);
    }
}
