/*
 * Groups attribute ids from R$attr into one int array per custom view, plus index constants giving
 * each attribute's position in its array. Android's obtainStyledAttributes takes such an array and
 * returns a TypedArray that is read by position, so each index constant must equal the place of
 * its attribute id in the array. Each array here lists its ids in ascending order.
 */
package com.selnoren.groupchat;

public final class R$styleable {

    /**
     * Positions 0 to 5 hold leftBtnIcon, titleTxt, rightBtnTxt, rightBtnIcon1, rightBtnIcon2 and
     * rightBtnIcon3, so HomeTitleBar_rightBtnTxt = 2 reads the slot holding 2130771970.
     */
    public static final int[] HomeTitleBar = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    public static final int HomeTitleBar_leftBtnIcon = 0;
    public static final int HomeTitleBar_rightBtnIcon1 = 3;
    public static final int HomeTitleBar_rightBtnIcon2 = 4;
    public static final int HomeTitleBar_rightBtnIcon3 = 5;
    public static final int HomeTitleBar_rightBtnTxt = 2;
    public static final int HomeTitleBar_titleTxt = 1;
    
    /**
     * Eleven ids in ascending order from centerX (2130771984) to speaker_wave_height (2130771994);
     * RecordView_speaker_inner_radius = 2 points at 2130771986 and
     * RecordView_progress_inner_radius = 4 at 2130771988, matching R$attr.
     */
    public static final int[] RecordView = {2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
    public static final int RecordView_centerX = 0;
    public static final int RecordView_centerY = 1;
    public static final int RecordView_progress_inner_radius = 4;
    public static final int RecordView_progress_outer_radius = 5;
    public static final int RecordView_speaker_height = 6;
    public static final int RecordView_speaker_inner_radius = 2;
    public static final int RecordView_speaker_outer_radius = 3;
    public static final int RecordView_speaker_outline_color = 7;
    public static final int RecordView_speaker_wave_color = 8;
    public static final int RecordView_speaker_wave_density = 9;
    public static final int RecordView_speaker_wave_height = 10;
    
    /**
     * Positions run title (2130771978), leftTxt, rightTxt, arrowDisplay, toggleDisplay and
     * leftIcon (2130771983), so SettingLineItem_leftIcon = 5 reads the last slot.
     */
    public static final int[] SettingLineItem = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983};
    public static final int SettingLineItem_arrowDisplay = 3;
    public static final int SettingLineItem_leftIcon = 5;
    public static final int SettingLineItem_leftTxt = 1;
    public static final int SettingLineItem_rightTxt = 2;
    public static final int SettingLineItem_title = 0;
    public static final int SettingLineItem_toggleDisplay = 4;
    
    /**
     * Positions run titlebarTxt (2130771974), titlebarLeftBtnTxt, titlebarRightBtnTxt and
     * titlebarmodel (2130771977), so TitleBar_titlebarmodel = 3 reads the last of the four.
     */
    public static final int[] TitleBar = {2130771974, 2130771975, 2130771976, 2130771977};
    public static final int TitleBar_titlebarLeftBtnTxt = 1;
    public static final int TitleBar_titlebarRightBtnTxt = 2;
    public static final int TitleBar_titlebarTxt = 0;
    public static final int TitleBar_titlebarmodel = 3;
}
