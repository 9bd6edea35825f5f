package com.selnoren.taxi.driver.view.headicon;

import android.view.View;
import android.widget.ImageView;

import com.selnoren.taxi.download.DownloadRequest;

/**
 * Shows the driver's avatar, as AvatarLoader does, in the image view of a head row, and tells its
 * listener once a downloaded avatar shows.
 */
public class HeadIconDisplay extends AvatarLoader {

	public interface HeadIconListener {
		void onAvatarViewReady(ImageView avatarView);

		void onAvatarPicked(ImageView avatarView, String picturePath);
	}

	private final ImageView imageView;
	private HeadIconListener listener;

	public HeadIconDisplay(ImageView imageView, View container) {
		super(container.getContext(), imageView, null);
		this.imageView = imageView;
	}

	public void setListener(HeadIconListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDownloadResult(int resultCode, DownloadRequest request) {
		super.onDownloadResult(resultCode, request);
		if (resultCode == 0 && listener != null) {
			listener.onAvatarViewReady(imageView);
		}
	}
}
