/*
 * Compresses a bitmap to a JPEG or PNG file, uploads it as a form post with the driver id and a
 * type code, and parses the reply into a response bean chosen by that type. onPreExecute notifies
 * the callback, sets uploading and posts a one-minute UploadTimeoutTask on the supplied handler.
 * Whichever of onPostExecute or that timeout runs first while uploading is true reports to the
 * callback and clears the flag, so the callback gets only one of onUploadDone or onUploadTimeout.
 * doInBackground uploads the constructor's bitmap and ignores the bitmaps passed to execute.
 */
package com.selnoren.taxi.driver.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.response.DriverHeadIconUploadResponse;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.response.SmsSendResponse;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.JsonUtils;

import java.io.File;

public class BitmapUploadTask extends AsyncTask<Bitmap, Void, ResponseBean> {

    public interface UploadCallback{
        public void onUploadStart();
        public void onUploadDone(ResponseBean response, int bitmapType);
        public void onUploadTimeout();
    }

    /**
     * Read and called by UploadTimeoutTask as well as here; may stay null, and every call site
     * checks it.
     */
    UploadCallback callback = null;
    private Bitmap bitmap;
    private Handler handler;
    private int uploadType;
    private Bitmap.CompressFormat format;
    /**
     * Set in onPreExecute and cleared by whichever of deliverResult or UploadTimeoutTask runs
     * first; the other then does nothing.
     */
    boolean uploading;

    public BitmapUploadTask(Bitmap bitmap,  int uploadType, Bitmap.CompressFormat format, Handler handler) {
        this.bitmap = bitmap;
        this.uploadType = uploadType;
        this.handler = handler;
        this.format = format;
    }

    public BitmapUploadTask(Bitmap bitmap, Handler handler){
        // Type 3 with JPEG, so a successful reply is parsed as SmsSendResponse.
        this(bitmap, 3, Bitmap.CompressFormat.JPEG, handler);
    }


    /**
     * The image is first scaled to at most BitmapUtils.maxWidth, then saved under IMAGE_DIR with a
     * millisecond timestamp name; any format other than JPEG, WEBP included, takes the PNG branch.
     */
    private ResponseBean compressAndUpload(Bitmap bitmap) {
        String saveFilePath = null;
        if (format == Bitmap.CompressFormat.JPEG) {
            saveFilePath = BitmapUtils.saveBitmap(DeviceUtils.IMAGE_DIR + "/"
                            + System.currentTimeMillis() + ".jpg", BitmapUtils.scaleDownToWidth(bitmap, BitmapUtils.maxWidth),
                    75, Bitmap.CompressFormat.JPEG);
        } else {
            saveFilePath = BitmapUtils.saveBitmap(DeviceUtils.IMAGE_DIR + "/"
                            + System.currentTimeMillis() + ".png", BitmapUtils.scaleDownToWidth(bitmap, BitmapUtils.maxWidth),
                    80, Bitmap.CompressFormat.PNG);
        }
        return upload(saveFilePath);
    }

    private ResponseBean upload(String localPath){
        Bundle data = new Bundle();
        data.putString("did", App.getInstance2().getSession().getUserId());
        data.putString("type", String.valueOf(uploadType));
        data.putString("fileName", localPath);

        File file = new File(data.getString("fileName"));
        byte[] bytes = DeviceUtils.readFileBytes(file);
        // Type 4 maps to command 52001, and every other type, including the default 3, maps to
        // 51001.
        int uploadCmd = (4 == uploadType)? 52001 : 51001;
        String response = HttpClient.uploadFile(new UrlBuilder().buildUrl(ServerConfig2.getFormUrl()), data, "file",
                file.getName(), "application/x-www-form-urlencoded", bytes, Integer.valueOf(uploadCmd));

        // Returns null for an empty reply, a reply that fails checkResponse, or any type other
        // than 3 or 4.
        if (!TextUtils.isEmpty(response) && DeviceUtils.checkResponse(response, handler)) {
            if (uploadType == 3){
                return JsonUtils.fromJson(response, SmsSendResponse.class);
            }else if (uploadType == 4){
                return JsonUtils.fromJson(response, DriverHeadIconUploadResponse.class);
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onUploadStart();
        }
        uploading = true;
        scheduleTimeout();
    }

    private void scheduleTimeout(){
        // 1000 * 60 = 60000 ms. The handler must be non-null, or onPreExecute throws.
        handler.postDelayed(new UploadTimeoutTask(this), 1000L * 60);
    }

    @Override
    protected ResponseBean doInBackground(Bitmap... params) {
        ResponseBean obj = null;
        try {
            // Any exception from compressing, reading or uploading is swallowed, so the callback
            // receives a null response, the same as for a rejected reply.
            obj = compressAndUpload(bitmap);
        } catch (Exception e) {
        }
        return obj;
    }

    public void setCallback(UploadCallback callback){
        this.callback = callback;
    }

    protected void deliverResult(ResponseBean responseBean){
        super.onPostExecute(responseBean);
        // Skipped once the timeout has already fired and cleared uploading, so a late result is
        // never reported.
        if (uploading){
            if (callback != null) {
                callback.onUploadDone(responseBean, uploadType);
            }
            uploading = false;
        }
    }

    @Override
    protected void onPostExecute(ResponseBean responseBean) {
        deliverResult(responseBean);
    }
}
