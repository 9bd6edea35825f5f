package com.selnoren.driverchat;

/**
 * These are attribute sets for obtainStyledAttributes. Each int[] lists R$attr ids in ascending
 * order, which obtainStyledAttributes requires. Each name_attr constant is the index of that
 * attribute in the array, and therefore in the returned TypedArray. Arrays and offsets must stay
 * aligned. TitleBar holds 0x7f010000 at index 0, which is R$attr.titlebarTxt, so
 * TitleBar_titlebarTxt is 0. titlebarLeftBtnTxt (0x7f010001) sits at index 1 even though the doc
 * table lists it first. The tables are alphabetical, not by index, so read positions from the
 * constants. RecordView holds the eleven ids 0x7f010004 to 0x7f01000e, so each index equals the id
 * minus 0x7f010004. For example, centerX at 0x7f010004 is 0, and speaker_wave_height at 0x7f01000e
 * is 10. Reordering an array, inserting an attribute in the middle, or changing an R$attr value
 * without updating these offsets makes a read return another attribute's value. An index of 4 on
 * TitleBar, or 11 on RecordView, falls outside the array.
 */
public final class R$styleable {
    
    
     /** Attributes that can be used with a TitleBar_layout.
       <p>Includes the following attribute:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td>{@link #TitleBar_titlebarLeftBtnTxt com.selnoren.driverchat:titlebarLeftBtnTxt}</td><td></td></tr>
       <tr><td>{@link #TitleBar_titlebarRightBtnTxt com.selnoren.driverchat:titlebarRightBtnTxt}</td><td></td></tr>
       <tr><td>{@link #TitleBar_titlebarTxt com.selnoren.driverchat:titlebarTxt}</td><td></td></tr>
       <tr><td>{@link #TitleBar_titlebarmodel com.selnoren.driverchat:titlebarmodel}</td><td></td></tr>
       </table>
       @see #TitleBar_titlebarLeftBtnTxt
       @see #TitleBar_titlebarRightBtnTxt
       @see #TitleBar_titlebarTxt
       @see #TitleBar_titlebarmodel
     */
    public static final int[] TitleBar={
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };
    /**
      <p>This symbol is the offset where the {@link R$attr#titlebarTxt}
      attribute's value can be found in the {@link #TitleBar} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#titlebarTxt}.
     */
    public static final int TitleBar_titlebarTxt=0;
    /**
      <p>This symbol is the offset where the {@link R$attr#titlebarLeftBtnTxt}
      attribute's value can be found in the {@link #TitleBar} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#titlebarLeftBtnTxt}.
     */
    public static final int TitleBar_titlebarLeftBtnTxt=1;
    /**
      <p>This symbol is the offset where the {@link R$attr#titlebarRightBtnTxt}
      attribute's value can be found in the {@link #TitleBar} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#titlebarRightBtnTxt}.
     */
    public static final int TitleBar_titlebarRightBtnTxt=2;
    /**
      <p>This symbol is the offset where the {@link R$attr#titlebarmodel}
      attribute's value can be found in the {@link #TitleBar} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#titlebarmodel}.
     */
    public static final int TitleBar_titlebarmodel=3;
    /** Attributes that can be used with a RecordView_layout.
       <p>Includes the following attribute:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td>{@link #RecordView_centerX com.selnoren.driverchat:centerX}</td><td></td></tr>
       <tr><td>{@link #RecordView_centerY com.selnoren.driverchat:centerY}</td><td></td></tr>
       <tr><td>{@link #RecordView_progress_inner_radius com.selnoren.driverchat:progress_inner_radius}</td><td></td></tr>
       <tr><td>{@link #RecordView_progress_outer_radius com.selnoren.driverchat:progress_outer_radius}</td><td></td></tr>
       <tr><td>{@link #RecordView_speaker_height com.selnoren.driverchat:speaker_height}</td><td></td></tr>
       <tr><td>{@link #RecordView_speaker_inner_radius com.selnoren.driverchat:speaker_inner_radius}</td><td></td></tr>
       <tr><td>{@link #RecordView_speaker_outer_radius com.selnoren.driverchat:speaker_outer_radius}</td><td></td></tr>
       <tr><td>{@link #RecordView_speaker_outline_color com.selnoren.driverchat:speaker_outline_color}</td><td></td></tr>
       <tr><td>{@link #RecordView_speaker_wave_color com.selnoren.driverchat:speaker_wave_color}</td><td></td></tr>
       <tr><td>{@link #RecordView_speaker_wave_density com.selnoren.driverchat:speaker_wave_density}</td><td></td></tr>
       <tr><td>{@link #RecordView_speaker_wave_height com.selnoren.driverchat:speaker_wave_height}</td><td></td></tr>
       </table>
       @see #RecordView_centerX
       @see #RecordView_centerY
       @see #RecordView_progress_inner_radius
       @see #RecordView_progress_outer_radius
       @see #RecordView_speaker_height
       @see #RecordView_speaker_inner_radius
       @see #RecordView_speaker_outer_radius
       @see #RecordView_speaker_outline_color
       @see #RecordView_speaker_wave_color
       @see #RecordView_speaker_wave_density
       @see #RecordView_speaker_wave_height
     */
    public static final int[] RecordView={
        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
        0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
        0x7f01000c, 0x7f01000d, 0x7f01000e
    };
    /**
      <p>This symbol is the offset where the {@link R$attr#centerX}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#centerX}.
     */
    public static final int RecordView_centerX=0;
    /**
      <p>This symbol is the offset where the {@link R$attr#centerY}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#centerY}.
     */
    public static final int RecordView_centerY=1;
    /**
      <p>This symbol is the offset where the {@link R$attr#speaker_inner_radius}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#speaker_inner_radius}.
     */
    public static final int RecordView_speaker_inner_radius=2;
    /**
      <p>This symbol is the offset where the {@link R$attr#speaker_outer_radius}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#speaker_outer_radius}.
     */
    public static final int RecordView_speaker_outer_radius=3;
    /**
      <p>This symbol is the offset where the {@link R$attr#progress_inner_radius}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#progress_inner_radius}.
     */
    public static final int RecordView_progress_inner_radius=4;
    /**
      <p>This symbol is the offset where the {@link R$attr#progress_outer_radius}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#progress_outer_radius}.
     */
    public static final int RecordView_progress_outer_radius=5;
    /**
      <p>This symbol is the offset where the {@link R$attr#speaker_height}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#speaker_height}.
     */
    public static final int RecordView_speaker_height=6;
    /**
      <p>This symbol is the offset where the {@link R$attr#speaker_outline_color}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#speaker_outline_color}.
     */
    public static final int RecordView_speaker_outline_color=7;
    /**
      <p>This symbol is the offset where the {@link R$attr#speaker_wave_color}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#speaker_wave_color}.
     */
    public static final int RecordView_speaker_wave_color=8;
    /**
      <p>This symbol is the offset where the {@link R$attr#speaker_wave_density}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#speaker_wave_density}.
     */
    public static final int RecordView_speaker_wave_density=9;
    /**
      <p>This symbol is the offset where the {@link R$attr#speaker_wave_height}
      attribute's value can be found in the {@link #RecordView} array.
<p>This corresponds to the global attribute
resource symbol {@link R$attr#speaker_wave_height}.
     */
    public static final int RecordView_speaker_wave_height=10;
}
