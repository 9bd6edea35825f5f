/*
 * Upload callback for a new driver avatar. It shows a progress dialog when the upload starts and
 * hides it when a result arrives. On code 0 it stores the returned URL in the cached driver info
 * and has HeadIconManager download the image, with the AvatarLoader as listener. A null result or
 * any other code shows the upload-failed toast.
 */
package com.selnoren.taxi.driver.fragment.upload;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.BaseActivity;
import com.selnoren.taxi.driver.response.DriverHeadIconUploadResponse;
import com.selnoren.taxi.driver.util.BitmapUploadTask;
import com.selnoren.taxi.driver.view.headicon.AvatarLoader;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.ToastUtil;

public class UploadHeadIconCallback implements BitmapUploadTask.UploadCallback {

	private BaseActivity activity;
	private AvatarLoader avatarLoader;
	
	public UploadHeadIconCallback(BaseActivity activity, AvatarLoader avatarLoader){
		this.activity = activity;
		this.avatarLoader = avatarLoader;
	}
	
	@Override
	public void onUploadStart() {
		activity.showProgressDialog(activity.getString(R.string.registactivity_uploading));
		
	}
	
	
	@Override
	public void onUploadDone(ResponseBean result,int code) {
		// The dialog is hidden before the result is checked, so it closes whether the upload
		// succeeded or failed.
		activity.hideDialog();
		if(result != null){
			if(result.getCode() == 0){
				ToastUtil.showToast(activity, R.string.registactivity_upload_success);
				// The result is cast to DriverHeadIconUploadResponse to read the URL of the
				// uploaded image.
				String url = (((DriverHeadIconUploadResponse)result).getResult().getUrl());
				App.getInstance2().getUserInfo().getDriverInfo().setAvatar(url);
				// The listener is set before downloadAvatar starts, so the AvatarLoader receives
				// the new image.
				App.getInstance2().getHeadIconManager().setListener(avatarLoader);
				App.getInstance2().getHeadIconManager().downloadAvatar(url);
			}else{
				ToastUtil.showToast(activity, R.string.registactivity_upload_failed);
			}
		}else{
			ToastUtil.showToast(activity, R.string.registactivity_upload_failed);
		}
		
	}

	/**
	 * A timeout shows its own toast instead of the failure toast.
	 */
	@Override
	public void onUploadTimeout() {
		ToastUtil.showToast(activity, R.string.registactivity_upload_overtime);
	}

}
