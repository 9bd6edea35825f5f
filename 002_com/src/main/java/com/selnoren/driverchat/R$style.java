/*
 * Lists style and theme resource IDs that layouts, views and activities refer to for shared visual
 * settings.
 */
package com.selnoren.driverchat;

public final class R$style {
     /** Application theme. */
    public static final int AppBaseTheme=0x7f080005;
    /** btn相关  
     */
    public static final int btn_gray=0x7f080001;
    public static final int circlebtn_green=0x7f080002;
    
    public static final int red_point=0x7f080003;
    
    public static final int popwin_anim_style=0x7f080004;
    
    public static final int AnimationActivity=0x7f080000;
}
