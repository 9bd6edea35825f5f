/*
 * Background thread that reads a province and city JSON asset line by line, parses it into a
 * ProvinceCity and stores it on app.bindbankData. The traditional-Chinese asset replaces the
 * default one when the locale passed in is in App.SPECIAL_REGION_CODES. A read error is printed
 * and leaves bindbankData unchanged.
 */
package com.selnoren.taxi.driver;

import android.content.res.AssetManager;

import com.selnoren.taxi.driver.domain.ProvinceCity;
import com.selnoren.taxi.util.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class CityDataLoader extends Thread {
	final App app;
	final String locale;

	CityDataLoader(App app, String locale) {
		this.app = app;
		this.locale = locale;
	}

	@Override
	public void run() {
		AssetManager assetManager = app.getAssets();
		BufferedReader br = null;
		try {
			InputStream is = assetManager.open("config/province_city.json");
			if (App.SPECIAL_REGION_CODES.contains(locale)) {
				// The default stream is closed before the other asset is opened, so only one
				// stream is handed to the reader.
				is.close();
				is = assetManager.open("config/province_city_traditional_chinese.json");
			}
			br = new BufferedReader(new InputStreamReader(is));
			String line = "";
			StringBuilder content = new StringBuilder("");
			while ((line = br.readLine()) != null) {
				// readLine strips line breaks, so the JSON is joined onto one line, which the
				// parser still accepts.
				content.append(line);
			}
			ProvinceCity provinceAndCity = JsonUtils.fromJson(content.toString(), ProvinceCity.class);
			app.bindbankData.setProvinceCity(provinceAndCity);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
