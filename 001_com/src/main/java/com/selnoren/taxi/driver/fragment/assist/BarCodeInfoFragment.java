/*
 * Screen that shows a barcode image. onCreate builds a BarcodeLoader and initialises it with the
 * activity. onViewCreated then looks up the views, formats the description text, sets the back
 * listener and asks the loader for the bitmap through a BarCodeCallback. The loader must exist
 * before onViewCreated calls requestBitmap.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.business.barcode.BarcodeLoader;
import com.selnoren.taxi.driver.util.FileNameUtil;
import com.selnoren.taxi.driver.view.HomeTitleBar;
import com.selnoren.taxi.driver.view.slidingmenu.activity.AbstractNormalFragment;

/**
 * 二维码分享
 * 
 */
public class BarCodeInfoFragment extends AbstractNormalFragment{

	/**
	 * Created in onCreate; stays null until then.
	 */
	private  BarcodeLoader barCodeManager = null;
	/**
	 * Assigned in onViewCreated before the bitmap request starts.
	 */
	ImageView barImageView = null;
	private View.OnClickListener backClickListener = new BarCodeBackClickListener(
			this);
	/**
	 * Receives the loader's result for this fragment.
	 */
	private NavInfoCallback dataListener = new BarCodeCallback(this);

	@Override
	public int getLayoutId() {
		return R.layout.barcode_fragment_layout;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		 
		barCodeManager=new BarcodeLoader();
		barCodeManager.init(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		barImageView = (ImageView) view.findViewById(R.id.barImage);
		
		HomeTitleBar homeTitleBar = (HomeTitleBar) view
				.findViewById(R.id.home_title_bar);
		TextView tvDesc = (TextView)view.findViewById(R.id.desic);
		String desic = getResources().getString(R.string.barcode_fragment_desic);
		// The description resource goes through FileNameUtil.formatNewlines before it is shown.
		tvDesc.setText(FileNameUtil.formatNewlines(desic));
		homeTitleBar.setLeftBtnOnclickListener(backClickListener);
		// Runs last, so barImageView and the title bar are already set up when the request starts.
		barCodeManager.requestBitmap(dataListener);
	}
 
}
