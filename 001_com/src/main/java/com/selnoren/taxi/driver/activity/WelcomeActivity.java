/*
 * First-run guide that shows four full-screen images in a ViewPager with a row of four indicator
 * dots. onCreate marks the guide as shown, builds the pages and attaches the pager listeners.
 * onPageSelected keeps currentPage and the dots in step with the pager. enterMain opens
 * MainActivity; a leftward fling seen by SwipeGestureListener calls it, and the last page carries
 * its own click listener.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	ViewPagerAdapter pagerAdapter;

	private LinearLayout guidePoints;

	private Animation pointAnimation;

	private List<ImageView> pointViews;

	GestureDetector gestureDetector;

	/**
	 * Index of the selected page, 0 to 3, updated in onPageSelected.
	 */
	int currentPage = 0;

	/**
	 * Builds the pages in display order, each image filling the pager and center-cropped. Only the
	 * fourth page gets a click listener. The page order must match the order of point1 to point4.
	 */
	private List<View> buildGuidePages() {
		List<View> guidePages = new ArrayList<View>();

		ImageView oneImg = new ImageView(this);
		oneImg.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		oneImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		oneImg.setImageResource(R.drawable.guide_pic_qdw);
		guidePages.add(oneImg);

		ImageView twoImg = new ImageView(this);
		twoImg.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		twoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		twoImg.setImageResource(R.drawable.guide_pic_fuwu);
		guidePages.add(twoImg);

		ImageView threeImg = new ImageView(this);
		threeImg.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		threeImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		threeImg.setImageResource(R.drawable.guide_pic_chedui);
		guidePages.add(threeImg);

		ImageView fourImg = new ImageView(this);
		fourImg.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		fourImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		fourImg.setImageResource(R.drawable.guide_pic_qidong);
		guidePages.add(fourImg);
		fourImg.setOnClickListener(new WelcomeClickListener(WelcomeActivity.this));

		return guidePages;
	}

	/**
	 * Opens MainActivity only when the stored user has driver info; otherwise it does nothing and
	 * the guide stays. It asks MainActivity to check GPS and forwards any 'msg' extra. It then
	 * finishes, so back cannot return here.
	 */
	final void enterMain(){
        UserInfo user=App.getInstance2().getUserInfo();
        if(user!=null&&user.getDriverInfo()!=null) {
            Intent in = new Intent(WelcomeActivity.this, MainActivity.class);
            in.putExtra("checkGps", true);
            if (getIntent().hasExtra("msg")) {
                in.putExtra("msg", getIntent().getStringExtra("msg"));
            }
            startActivity(in);
            finish();
        }
	}

	private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Negative X velocity is a fling to the left. A left fling faster than 20 pixels per
			// second enters the main screen, while other flings only fall through to the default
			// handling.
			if (velocityX < -20) {
				enterMain();
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	private View.OnTouchListener touchListener = new WelcomeTouchListener(this);

	/**
	 * Left empty so the back key cannot leave the guide.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The guide is marked as shown as soon as it opens, before the user reaches the end.
		App.getInstance2().getLocalStore().setGuideShown(true);

		setContentView(R.layout.welcome);

		pointAnimation = AnimationUtils.loadAnimation(this,
				R.anim.guide_point_scaretolarge);

		pointViews = new ArrayList<ImageView>();
		guidePoints = (LinearLayout) findViewById(R.id.guidePoints);

		pointViews = new ArrayList<ImageView>();
		// The four dots, in the same order as the pages built by buildGuidePages.
		ImageView pointOne = (ImageView) findViewById(R.id.point1);
		ImageView pointTwo = (ImageView) findViewById(R.id.point2);
		ImageView pointThree = (ImageView) findViewById(R.id.point3);
		ImageView pointFour = (ImageView) findViewById(R.id.point4);
		pointViews.add(pointOne);
		pointViews.add(pointTwo);
		pointViews.add(pointThree);
		pointViews.add(pointFour);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new ViewPagerAdapter(buildGuidePages());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		gestureDetector = new GestureDetector(new SwipeGestureListener());

		viewPager.setOnTouchListener(touchListener);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Selects the dot at the page index and unselects the rest, then animates the selected
		// dot. Example: position 2 marks point3 as selected and runs pointAnimation on it. With
		// four pages and four dots, every position matches one dot, so selectedIndex never falls
		// back to 0 wrongly.
		currentPage = position;
		guidePoints.setVisibility(View.VISIBLE);

		int selectedIndex = 0;
		for (int i = 0; i < pointViews.size(); i++) {
			if (i == position) {
				selectedIndex = i;
				pointViews.get(i).setImageResource(R.drawable.guides_number_select);
			} else {
				pointViews.get(i).setImageResource(R.drawable.guides_number_unselect);
			}
		}

		pointViews.get(selectedIndex).startAnimation(pointAnimation);

	}

}
