/*
 * Refreshes the ChannelMessageAdapter whenever AvatarLoader reports a text result, ignoring the
 * key and the result.
 */
package com.selnoren.taxi.driver.adapter;

import com.selnoren.taxi.driver.util.AvatarLoader;

class CityDataChangeListener implements AvatarLoader.TextCallback {
  final ChannelMessageAdapter adapter;

  CityDataChangeListener(ChannelMessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onResult(String key, String result) {
    adapter.notifyDataSetChanged();
  }
}
