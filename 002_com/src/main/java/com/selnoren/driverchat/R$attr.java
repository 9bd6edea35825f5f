/*
 * Lists IDs of custom XML attributes that the title bar and record view layouts can set;
 * R$styleable groups them into arrays for reading.
 */
package com.selnoren.driverchat;

public final class R$attr {
    public static final int titlebarLeftBtnTxt=0x7f010001;
    public static final int titlebarRightBtnTxt=0x7f010002;
    /**
     * titlebarTxt has the lowest value, 0x7f010000, so it takes index 0 of R$styleable.TitleBar
     * although it is declared third here.
     */
    public static final int titlebarTxt=0x7f010000;
    public static final int titlebarmodel=0x7f010003;
    public static final int centerX=0x7f010004;
    public static final int centerY=0x7f010005;
    public static final int speaker_inner_radius=0x7f010006;
    public static final int speaker_outer_radius=0x7f010007;
    public static final int progress_inner_radius=0x7f010008;
    public static final int progress_outer_radius=0x7f010009;
    public static final int speaker_height=0x7f01000a;
    public static final int speaker_outline_color=0x7f01000b;
    public static final int speaker_wave_color=0x7f01000c;
    public static final int speaker_wave_density=0x7f01000d;
    public static final int speaker_wave_height=0x7f01000e;
}
