/*
 * LRU bitmap cache whose capacity is counted in kilobytes. Each entry is sized by its bitmap's row
 * bytes times height, divided by 1024.
 */
package com.selnoren.taxi.driver.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
  final ChannelMessageAdapter adapter;

  BitmapLruCache(ChannelMessageAdapter adapter, int maxSize) {
    super(maxSize);
    this.adapter = adapter;
  }

  @Override
  protected int sizeOf(String key, Bitmap value) {
    // Example: a bitmap with 400 row bytes and height 100 counts as 400*100/1024 = 39. Integer
    // division can count a very small bitmap as 0.
    return value.getRowBytes() * value.getHeight() / 1024;
  }

  @Override
  protected Bitmap create(String key) {
    return super.create(key);
  }

  @Override
  protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
    super.entryRemoved(evicted, key, oldValue, newValue);
  }
}
