/*
 * Replaces a shown avatar once a head icon download finishes. On result code 0 with a readable
 * local file, it decodes the image, sets a round copy into the ImageView and notifies the
 * HeadIconManager callbacks.
 */
package com.selnoren.taxi.driver.view.headicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnoren.taxi.download.DownloadRequest;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.util.HeadIconManager;
import com.selnoren.taxi.util.BitmapUtils;

public class AvatarLoader implements HeadIconManager.HeadIconListener {
	private ImageView imageView;
	private Bitmap bitmap;
	private Context context;

	public AvatarLoader(Context context, ImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		this.bitmap = bitmap;
		this.context = context;
	}

	@Override
	public void onDownloadResult(int resultCode, DownloadRequest dRequest) {
		if (resultCode == 0 && dRequest != null) {
			// 下载成功，更新头像
			if (!TextUtils.isEmpty(dRequest.getLocalPath())) {
				Bitmap bm = BitmapFactory.decodeFile(dRequest.getLocalPath());
				if (bm != null) {
					// The bitmap passed in at construction is recycled before the new image is
					// shown. A failed decode or any other result code leaves the old image in
					// place.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					Bitmap roundBitmap = BitmapUtils.toRoundBitmap(bm);
					imageView.setImageBitmap(roundBitmap);
					if (!bm.isRecycled()) {
						bm.recycle();
					}
					
					App.getInstance2().getHeadIconManager().notifyCallbacks();
				}
			}
		}

	}
}
