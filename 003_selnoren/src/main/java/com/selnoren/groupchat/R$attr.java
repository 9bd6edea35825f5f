/*
 * Holds integer ids for custom view attributes; the int arrays of R$styleable collect these same
 * values, one array per view.
 */
package com.selnoren.groupchat;

/**
 * The 27 fields cover 2130771968 through 2130771994 with no gap, 0x7f010000 to 0x7f01001a, but
 * they are listed by name rather than by value.
 */
public final class R$attr {
    public static final int arrowDisplay = 2130771981;
    /**
     * centerX starts the eleven values, 2130771984 to 2130771994, that R$styleable.RecordView
     * lists in order; speaker_inner_radius at 2130771986 comes before progress_inner_radius at
     * 2130771988 in that run.
     */
    public static final int centerX = 2130771984;
    public static final int centerY = 2130771985;
    /**
     * leftBtnIcon holds 0x7f010000, and titleTxt, rightBtnTxt and rightBtnIcon1 to rightBtnIcon3
     * take the next five values, the order that R$styleable.HomeTitleBar repeats.
     */
    public static final int leftBtnIcon = 2130771968;
    public static final int leftIcon = 2130771983;
    public static final int leftTxt = 2130771979;
    public static final int progress_inner_radius = 2130771988;
    public static final int progress_outer_radius = 2130771989;
    public static final int rightBtnIcon1 = 2130771971;
    public static final int rightBtnIcon2 = 2130771972;
    public static final int rightBtnIcon3 = 2130771973;
    public static final int rightBtnTxt = 2130771970;
    public static final int rightTxt = 2130771980;
    public static final int speaker_height = 2130771990;
    public static final int speaker_inner_radius = 2130771986;
    public static final int speaker_outer_radius = 2130771987;
    public static final int speaker_outline_color = 2130771991;
    public static final int speaker_wave_color = 2130771992;
    public static final int speaker_wave_density = 2130771993;
    public static final int speaker_wave_height = 2130771994;
    public static final int title = 2130771978;
    public static final int titleTxt = 2130771969;
    public static final int titlebarLeftBtnTxt = 2130771975;
    public static final int titlebarRightBtnTxt = 2130771976;
    public static final int titlebarTxt = 2130771974;
    public static final int titlebarmodel = 2130771977;
    public static final int toggleDisplay = 2130771982;
}
