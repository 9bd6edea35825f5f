/*
 * Does nothing on click; attaching it makes the level-up banner consume taps with no effect.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.view.View;

class LevelUpNoOpClickListener implements View.OnClickListener {
    final LevelUpManager manager;

    LevelUpNoOpClickListener(LevelUpManager levelUpManager) {
        this.manager = levelUpManager;
    }

    @Override
    public void onClick(View view) {
    }
}
