/*
 * Supplies drawable resource ids and colors for navigation drawing. Ids are looked up by the name
 * "sou" plus an index and then cached. Colors come from a fixed table of four entries keyed 0 to
 * 3.
 */
package com.selnoren.taxi.driver.navi;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;

public class NaviDrawableManager {
    private Context context;

    private SparseIntArray drawableIds;

    private SparseIntArray colors;

    public NaviDrawableManager(Context context) {
        this.context = context.getApplicationContext();
        drawableIds = new SparseIntArray(20);
        colors = new SparseIntArray(4);
        colors.append(0, Color.rgb(76, 144, 249));
        colors.append(1, Color.rgb(0, 169, 100));
        colors.append(2, Color.rgb(238, 198, 0));
        colors.append(3, Color.rgb(230, 0, 0));
    }

    public int getDrawableId(int resIndex) {
        int resId = drawableIds.get(resIndex);

        // A 0 here means the id is not cached or the resource was not found. Failed lookups are
        // never cached, so they repeat on every call.
        if (resId == 0) {
            resId = context
                    .getResources()
                    .getIdentifier("sou" + resIndex, "drawable", context.getPackageName());
            if (resId != 0) {
                drawableIds.append(resIndex, resId);
            }
        }

        return resId;
    }

    public int getColor(int colorIndex) {
        // An index outside 0 to 3 returns 0, which Android reads as fully transparent.
        return colors.get(colorIndex);
    }
}
