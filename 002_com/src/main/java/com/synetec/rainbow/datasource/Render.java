/*
 * Builds a row view once and then fills it for each item.
 */
package com.synetec.rainbow.datasource;

import android.view.View;

public interface Render {

    View create(int position, Object data);

    void render(View convertView, Object data);

}
