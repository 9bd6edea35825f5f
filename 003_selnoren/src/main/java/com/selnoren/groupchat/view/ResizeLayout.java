/*
 * A LinearLayout that stores a resize listener of type AvatarInfo and overrides layout, measure
 * and size-change hooks, each passing its arguments unchanged to LinearLayout.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnoren.groupchat.common.AvatarInfo;

public class ResizeLayout
extends LinearLayout
{
  private AvatarInfo resizeListener;
  
  /**
   * The only constructor needs an AttributeSet, as layout inflation supplies; there is no
   * Context-only constructor.
   */
  public ResizeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
  }
  
  public void setOnResizeListener(AvatarInfo listener)
  {
    resizeListener = listener;
  }
}
