/*
 * Background task that uploads each required registration photo and then sends the collected ids.
 * onPreExecute shows a progress dialog. doInBackground compresses each photo listed in the cached
 * config, sends it through the activity's connection manager, stores each returned id in
 * activity.picIds and calls uploadPhotoIds once all succeed. It stops at the first failure.
 * onPostExecute hides the dialog and shows reg_error only on failure.
 */
package com.selnoren.taxi.driver.activity;

import android.os.AsyncTask;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.ImageCompressor;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.response.DriverHeadIconUploadResponse;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.driver.rpc.request.RegPictureDataPacket;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.response.SmsSendResponse;
import com.selnoren.taxi.util.ToastUtil;

import java.io.File;
import java.util.List;

class RegThirdPhotoUploadTask extends AsyncTask<Object,Boolean,Boolean> {
    private final RegThirdActivity activity;
    /**
     * Never changed in this class, so every upload uses cmd 51001 and parses an SmsSendResponse.
     */
    private int uploadType = 3;

    RegThirdPhotoUploadTask(RegThirdActivity activity){
        this.activity = activity;
    }

    private ResponseBean uploadPicture(String pictureName){
        ResponseBean response = null;
        File file = new File(pictureName);
        // upload type 4 is the head icon, everything else a registration photo
        int cmd = 4 == uploadType ? 52001 : 51001;
        ImageCompressor imageCompressor = new ImageCompressor(file);
        RegPictureDataPacket packet = new RegPictureDataPacket(file.getName(), imageCompressor.compressSampled(true), cmd, String.valueOf(uploadType));
        TransactionResult transactionResult = activity.connectionManager.send(packet);
        // The compressed copy is deleted right after sending, before the response is read.
        imageCompressor.deleteCompressed();
        TextPacket tp = (TextPacket) transactionResult.getResponse();
        // Types other than 3 and 4 leave response null, which uploadPictures treats as a failure.
        switch (uploadType){
            case 3:
                response = (ResponseBean) tp.parse(SmsSendResponse.class);
                break;
            case 4:
                response = (ResponseBean) tp.parse(DriverHeadIconUploadResponse.class);
                break;
        }
        return response;
    }

    protected Boolean uploadPictures(Object... params){
        boolean success = true;
        try {
            List<RegConfigResponse.PhotoReg> reglist = App.getInstance2().getRegConfig().getResult().getPhotoreqs();
            for(int i = 0; i < reglist.size(); i++){
                ResponseBean rst = uploadPicture(reglist.get(i).getPath());
                // A null reply or nonzero code returns false at once: later photos are not sent,
                // uploadPhotoIds is skipped, and ids already stored stay in picIds.
                if(rst != null && rst.getCode() == 0){
                    // The cast holds because upload type 3 parses to SmsSendResponse.
                    SmsSendResponse response = (SmsSendResponse)rst;
                    // The key is the photo type as a string, so type 2 becomes "2"; a repeated
                    // type overwrites the earlier id.
                    activity.picIds.put(reglist.get(i).getType() + "", response.getResult());
                }
                else{
                    return false;
                }
            }
            activity.uploadPhotoIds();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void handleUploadResult(Boolean result){
        // On success nothing happens here, so the progress dialog stays up.
        if(!result){
            activity.hideDialog();
            ToastUtil.showToast(activity, activity.getString(R.string.reg_error));
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return uploadPictures(params);
    }

    @Override
    protected void onPostExecute(Boolean result){
        handleUploadResult(result);
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        activity.showProgressDialog(activity.getString(R.string.registactivity_uploading));
    }
}
