/*
 * Receives a barcode request's result and shows it in the fragment's barcode image view. When the
 * response has a result and a bitmap came in as the extra parameter, the bitmap is shown;
 * otherwise a failure picture is shown. The view is made visible in both cases.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.graphics.Bitmap;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.response.barcode.BarcodeResponse;
import com.selnoren.taxi.response.ResponseBean;

class BarCodeCallback implements NavInfoCallback
{
    final BarCodeInfoFragment fragment;

    BarCodeCallback(BarCodeInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onNavInfoResult(ResponseBean bean, Object param)
    {
        // The casts expect a BarcodeResponse here and a Bitmap in param; other types throw
        // ClassCastException.
        BarcodeResponse resp = (BarcodeResponse) bean;
        if (resp.getResult() != null && param != null)
        {
            fragment.barImageView.setImageBitmap((Bitmap) param);
            fragment.barImageView.setVisibility(View.VISIBLE);
        } else
        {
            fragment.barImageView.setImageResource(R.drawable.pic_dimensional_code_failure);
            fragment.barImageView.setVisibility(View.VISIBLE);
        }
    }
}
