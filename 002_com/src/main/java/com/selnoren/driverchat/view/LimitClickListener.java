/*
 * Forwards a click to the wrapped listener only if more than 500 ms have passed since the last
 * forwarded click; the timestamp is static, so every instance shares one window.
 */
package com.selnoren.driverchat.view;

import android.view.View;

import com.selnoren.driverchat.i.Logger;

import java.util.concurrent.atomic.AtomicLong;

public final class LimitClickListener
  implements View.OnClickListener
{
  private static AtomicLong lastClickTime = new AtomicLong(0L);
  private View.OnClickListener delegate;
  private long intervalMillis = 500L;

  public LimitClickListener(View.OnClickListener onClickListener, long interval)
  {
    this.delegate = onClickListener;
  }

  @Override
  public final void onClick(View v)
  {
    // A clock reading at or before the stored time, as after the system clock is set back, also
    // lets the click through.
    if ((System.currentTimeMillis() <= lastClickTime.longValue()) || (System.currentTimeMillis() - lastClickTime.longValue() > this.intervalMillis))
    {
      lastClickTime.set(System.currentTimeMillis());
      this.delegate.onClick(v);
      return;
    }

    Logger.logDebug("LimitClickOnClickListener 故意乱点的吧");
  }
}
