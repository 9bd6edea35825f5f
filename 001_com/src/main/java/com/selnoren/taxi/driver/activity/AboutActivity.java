package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.AppResources.StringRes;
import com.selnoren.taxi.driver.R;

/**
 * 关于: the driver app's version and the about texts.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView version = new TextView(this);
		version.setText(getString(StringRes.about_version_driver) + " V" + getString(R.string.app_version_name));
		content.addView(version);
		int[] texts = { StringRes.about_text1, StringRes.about_text2, StringRes.about_text3, StringRes.about_text4,
				StringRes.about_text5, StringRes.about_text6 };
		for (int text : texts) {
			TextView line = new TextView(this);
			line.setText(text);
			content.addView(line);
		}
		setContentView(content);
	}
}
