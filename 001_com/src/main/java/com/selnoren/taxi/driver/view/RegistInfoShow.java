/*
 * Shows a driver's registration read-only: fillDriverInfo copies name, city, company, driver
 * number and certificate from the app's stored driver info into text views, and showRegistInfo
 * fills a two-column grid with certificate photos from a server response. The two are called
 * separately, so a full screen needs both. During construction the driver-number row is shown only
 * for country code 86, so the stored user info must already hold driver info then.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.imageloader.ImageLoader;
import com.selnoren.taxi.driver.response.RegistInfoResponse;
import com.selnoren.taxi.driver.response.RegistInfoResponse.Pic;
import com.selnoren.taxi.util.DensityUtil;

import java.util.List;

public class RegistInfoShow extends FrameLayout {

	private Context context;

	private ScrollViewNestGridView photoGrid;

	public RegistInfoShow(Context context) {
		
		this(context, null);
	}

	public RegistInfoShow(Context context, AttributeSet attrs) {
		
		this(context, attrs, 0);
	}

	public RegistInfoShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.regist_info_show, this, true);

		photoGrid = (ScrollViewNestGridView) findViewById(R.id.certificate_photo_grid);

		updateNumberVisibility();
	}
	
	/**
	 * The title hides for a null or empty list, but the adapter is still replaced, so an earlier
	 * grid is cleared; getCount returns 0 for null.
	 */
	private void showPhotos(List<Pic> pics){
		
		View photoTitle = findViewById(R.id.certificate_photo);
		if(pics == null || pics.size() <= 0){
			photoTitle.setVisibility(View.GONE);
		}else{
			photoTitle.setVisibility(View.VISIBLE);
		}
		
		photoGrid.setAdapter(new PhotoAdapter(pics));
		
	}
	
	/**
	 * Only "86" shows the driver-number row and its top line; "852" and every other code hide
	 * both.
	 */
	private void updateNumberVisibility(){
		
		View topLayer = findViewById(R.id.driver_number_top_line);
		View driverNumberItem = findViewById(R.id.driver_number_content);
		
		String countryCode = App.getInstance2().getUserInfo().getDriverInfo().getCountrycode();
		if("86".equals(countryCode)){
			topLayer.setVisibility(View.VISIBLE);
			driverNumberItem.setVisibility(View.VISIBLE);
		}else if("852".equals(countryCode)){
			topLayer.setVisibility(View.GONE);
			driverNumberItem.setVisibility(View.GONE);
		}else{
			topLayer.setVisibility(View.GONE);
			driverNumberItem.setVisibility(View.GONE);
		}
	}
	
	public void fillDriverInfo(){
		
		((TextView)findViewById(R.id.regist_name)).setText(App.getInstance2().getUserInfo().getDriverInfo().getName());
		((TextView)findViewById(R.id.regist_city)).setText(App.getInstance2().getUserInfo().getDriverInfo().getCompletecity());
		((TextView)findViewById(R.id.regist_company)).setText(App.getInstance2().getUserInfo().getDriverInfo().getCompany());
		((TextView)findViewById(R.id.driver_number)).setText(App.getInstance2().getUserInfo().getDriverInfo().getDvlicense());
		((TextView)findViewById(R.id.driver_certificate)).setText(App.getInstance2().getUserInfo().getDriverInfo().getDno());
	}

	/**
	 * A null response or result leaves the grid as it was.
	 */
	public void showRegistInfo(RegistInfoResponse response){

		if(response == null || response.getResult() == null){
			return;
		}

		showPhotos(response.getResult().getPics());
	}

	class PhotoAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<Pic> pics;
		private int itemWidth;
		private int itemHeight;

		public PhotoAdapter(List<Pic> pics) {
			this.pics = pics;
			inflater = LayoutInflater.from(context);
			computeItemSize();
		}

		/**
		 * Same sizing as the re-edit grid: two columns after 28dp of spacing, height 0.7162 of
		 * width, truncated.
		 */
		private void computeItemSize() {
			int widthPixels = App.getInstance2().getResources().getDisplayMetrics().widthPixels;
			itemWidth = (widthPixels - DensityUtil.dpToPx(context, 28.0F)) / 2;
			itemHeight = (int) (itemWidth * 0.7162);

		}

		public Pic getPic(int index){
			return pics.get(index);
		}

		@Override
		public int getCount() {
			return pics == null ? 0 : pics.size();
		}

		@Override
		public Object getItem(int position) {
			return getPic(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PhotoHolder holder = null;

			if(convertView == null){
				convertView = inflater.inflate(R.layout.certificate_photo_grid_item, null);

				holder = new PhotoHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				ViewGroup.LayoutParams params = holder.image.getLayoutParams();
				params.width = itemWidth;
				params.height = itemHeight;
				holder.title = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(holder);
			}else{
				holder = (PhotoHolder) convertView.getTag();
			}

			Pic pic = getPic(position);
			// The placeholder goes first so a recycled cell drops its old image; the URL is loaded
			// only when it is non-empty.
			ImageLoader.getInstance().displayResource(holder.image, R.drawable.more_pic_zhigezheng);
			if(!TextUtils.isEmpty(pic.getImgurl())){
				ImageLoader.getInstance().displayResource(holder.image, R.drawable.more_pic_zhigezheng);
				ImageLoader.getInstance().displayImage(holder.image, pic.getImgurl());
			}
			

			// setBackground is only available from API 16
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				holder.title.setBackgroundDrawable(null);
			}else{
				holder.title.setBackground(null);
			}
			holder.title.setText(pic.getText());

			return convertView;
		}

		class PhotoHolder {
			ImageView image;
			TextView title;
		}
	}

}
