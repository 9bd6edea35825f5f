/*
 * Inline text span that draws the search icon, fetched anew on each getDrawable call and lifted 32
 * px by its bounds. The draw step then pushes the line bottom down by 2 dp, which is converted to
 * pixels once in the constructor.
 */
package com.selnoren.taxi.driver.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DensityUtil;

class RegCompanyIconSpanTwo extends DynamicDrawableSpan {

    private int iconOffset;

    private final RegCompanyActivity activity;

    RegCompanyIconSpanTwo(RegCompanyActivity activity, int alignment) {
        super(alignment);
        this.activity = activity;
        iconOffset = DensityUtil.dpToPx(activity, 2f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // DynamicDrawableSpan places the icon relative to bottom, so adding iconOffset moves the
        // icon down by that many pixels.
        super.draw(canvas, text, start, end, x, top, y, bottom + iconOffset, paint);
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.sign_up_icon_search);
        // Top -32 and bottom height-32 keep the intrinsic size but raise the icon 32 px; a 48 px
        // tall icon spans -32 to 16.
        drawable.setBounds(0, -32, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()-32);
        return drawable;
    }
}
