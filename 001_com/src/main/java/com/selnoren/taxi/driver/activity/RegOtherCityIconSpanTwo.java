/*
 * Inline text span that draws the search icon shifted 30 px right and lifted 32 px by its bounds.
 * Its draw step then raises the icon further by 2 dp, converted to pixels once in the constructor.
 */
package com.selnoren.taxi.driver.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DensityUtil;

class RegOtherCityIconSpanTwo extends DynamicDrawableSpan {

    private int iconOffset;

    private final RegOtherCityActivity activity;

    RegOtherCityIconSpanTwo(RegOtherCityActivity activity, int alignment) {
        super(alignment);
        this.activity = activity;
        iconOffset = DensityUtil.dpToPx(activity, 2f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Subtracting iconOffset from bottom moves the icon up by that many pixels.
        super.draw(canvas, text, start, end, x, top, y, bottom  - iconOffset, paint);
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.sign_up_icon_search);
        // Left 30 and right width+30 keep the intrinsic width but move the icon right; a 48 px
        // wide icon spans 30 to 78.
        drawable.setBounds(30, -32, drawable.getIntrinsicWidth() + 30, drawable.getIntrinsicHeight()-32);
        return drawable;
    }
}
