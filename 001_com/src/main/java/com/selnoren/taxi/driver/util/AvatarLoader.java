package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnoren.taxi.download.DownloadManager;
import com.selnoren.taxi.download.DownloadRequest;
import com.selnoren.taxi.download.Downloader;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

/**
 * A channel member's avatar from the disk cache under ICON_DIR, downloaded first when missing.
 * Built from an avatar url (with an ImageView), or from a member's did, whose avatar url comes
 * from the current channel; a callback hears when the download has finished.
 */
public class AvatarLoader implements Downloader.DownloadCallback {

	public interface TextCallback {
		void onResult(String key, String result);
	}

	public interface AvatarCallback {
		void onLoaded(String imagePath, long messageId);

		void onLoaded(String imagePath, Uri messageUri);
	}

	private static final String ICON_DIR = DeviceUtils.IMAGE_DIR + File.separator + "chatmembericons";

	private Context context;
	private String url;
	private String driverId;
	private ImageView imageView;
	private TextCallback textCallback;
	private AvatarCallback avatarCallback;
	private Uri messageUri;

	public AvatarLoader(ImageView imageView, String url) {
		this.context = imageView.getContext();
		this.imageView = imageView;
		this.url = url;
	}

	public AvatarLoader(Context context, String driverId) {
		this.context = context;
		this.driverId = driverId;
		this.url = memberAvatar(driverId);
	}

	public AvatarLoader(TextCallback callback, String driverId) {
		this(App.getInstance2(), driverId);
		this.textCallback = callback;
	}

	public AvatarLoader(AvatarCallback callback, String driverId, Uri messageUri) {
		this(App.getInstance2(), driverId);
		this.avatarCallback = callback;
		this.messageUri = messageUri;
	}

	private static String memberAvatar(String driverId) {
		ChannelInfo info = App.getInstance2().getChannelInfo();
		GroupChatMember member = info == null ? null : info.findMember(driverId);
		return member == null ? null : member.getAvatar();
	}

	private File cacheFile() {
		// The cache file is named after the hash of the url's last path segment.
		String name = url.substring(url.lastIndexOf('/') + 1);
		return new File(ICON_DIR, String.valueOf(name.hashCode()) + ".png");
	}

	/**
	 * The cached file's path, or null while it is missing; a missing file is downloaded and the
	 * callback (or the view) is told when it has arrived.
	 */
	public String getLocalPath() {
		if (TextUtils.isEmpty(url) || !DeviceUtils.isSdCardMounted()) {
			return null;
		}
		File file = cacheFile();
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		new File(ICON_DIR).mkdirs();
		DownloadManager.load(context, new DownloadRequest(url, "HeadIcon", file.getAbsolutePath(), context, 0), this);
		return null;
	}

	public String load() {
		return getLocalPath();
	}

	/**
	 * Shows the avatar round-cropped, or the stock head icon until it is on disk.
	 */
	public void loadIntoView() {
		String path = getLocalPath();
		Bitmap avatar = path == null ? null : BitmapFactory.decodeFile(path);
		if (avatar == null) {
			imageView.setImageResource(R.drawable.user_pic);
		} else {
			imageView.setImageBitmap(BitmapUtils.toRoundBitmap(avatar));
		}
	}

	@Override
	public void onSuccess(Context context, DownloadRequest request) {
		String path = request.getLocalPath();
		if (textCallback != null) {
			textCallback.onResult(driverId, path);
		}
		if (avatarCallback != null && messageUri != null) {
			avatarCallback.onLoaded(path, messageUri);
		}
		if (imageView != null) {
			loadIntoView();
		}
	}

	@Override
	public void onProgress(Context context, DownloadRequest request, int progress, long total, int speed) {
	}

	@Override
	public void onFailure(Context context, DownloadRequest request, int errorCode) {
	}

	@Override
	public void onCancelled(Context context, DownloadRequest request) {
	}

	@Override
	public boolean isUpToDate(Context context, DownloadRequest request) {
		return false;
	}
}
