/*
 * Builds and fills the grid cells for certificate photos. createView inflates a cell and sizes its
 * image to the cell size computed once in the constructor. bindView shows either the taken photo
 * or a placeholder for a RegConfigResponse.PhotoReg item. Taps on a cell's title go to the
 * ClickCallback given to the constructor, with id 1 and the bound item.
 */
package com.selnoren.taxi.driver.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;
import com.selnoren.taxi.driver.imageloader.ImageLoader;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.util.DensityUtil;
import com.snail.skymap.adapter.ViewAdapter;

public class CertificatePhotoAdapter implements ViewAdapter {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private ClickCallback clickListener = null;
	/**
	 * Cell size in pixels, computed once by measureItemSize from the screen width and shared by
	 * every cell this adapter creates.
	 */
	private int itemWidth, itemHeight;
	private int[] photoIconIds = new int[] {
		0,
		R.drawable.sign_up_icon_services,
		R.drawable.sign_up_icon_jiashi,
		R.drawable.sign_up_icon_xingshi,
		R.drawable.sign_up_icon_ka,
		R.drawable.sign_up_icon_ben,
		R.drawable.sign_up_icon_car,
		R.drawable.sign_up_icon_ren
	};

	public CertificatePhotoAdapter(Activity context, ClickCallback clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		inflater = context.getLayoutInflater();
		
		measureItemSize();
	}
	
	// Two items per row; the height keeps the photo aspect ratio.
	private void measureItemSize() {
		int width = App.getInstance2().getResources().getDisplayMetrics().widthPixels;
		int margin = DensityUtil.dpToPx(context, 28.0F);
		// Example: on a 1080 px wide screen where 28 dp converts to 84 px, itemWidth = (1080 - 84)
		// / 2 = 498 and itemHeight = (int)(498 * 0.7162) = 356.
		itemWidth = (width - margin) / 2;
		itemHeight = (int) (itemWidth * 0.7162);
	}

	@Override
	public View createView(Object data) {
		View itemView = null;
		itemView = inflater.inflate(R.layout.certificate_photo_grid_item, null);
		ImageView img = (ImageView) itemView.findViewById(R.id.img);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;

		TextView titleText = (TextView) itemView.findViewById(R.id.title);
		titleText.setTextColor(context.getResources().getColor(R.color.common_text_color_tile));
		
		return itemView;
	}

	@Override
	public void bindView(View view, Object data) {
		RegConfigResponse.PhotoReg regItem = (RegConfigResponse.PhotoReg) data;
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView titleText = (TextView) view.findViewById(R.id.title);
		boolean hasPhoto = regItem.getState() != 0;
		if (hasPhoto) {
			ImageLoader.getInstance().displayImage(img, "file://" + regItem.getPath());
			titleText.setText(R.string.retake_photo);
		} else {
			ImageLoader.getInstance().displayResource(img, R.drawable.more_pic_zhigezheng);
			titleText.setText(regItem.getText());
		}
		
		// The cell carries its current item as its tag, so code holding only the view can get back
		// to the item.
		view.setTag(regItem);

		// A new click listener is set on every bind, so a reused view reports the item it shows
		// now, not the one it held before.
		titleText.setOnClickListener(new ViewClickListener(1, clickListener, data));
	}
}
