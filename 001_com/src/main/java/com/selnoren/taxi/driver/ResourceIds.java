/*
 * Tables for custom views in the shape of Android's styleable attribute tables. Each int[] lists
 * one view's entries, and each constant named with that view's prefix and an underscore is a
 * zero-based position in that array. In most groups the constants are declared alphabetically
 * rather than in array order, so a position must be read from the value, not from where the
 * constant sits. Reordering or resizing an array without renumbering its constants makes lookups
 * read the wrong entry or run past the end.
 */
package com.selnoren.taxi.driver;

public final class ResourceIds {

  /**
   * BlodTextView, Buttombar, ClickLimitButton and MessagePanel each hold a single entry, so their
   * only constant is 0.
   */
  public static final class Styleable {
    public static final int[] BlodTextView = {
      0x7f01003f
    };

    public static final int BlodTextView_blodSize = 0x00000000;

    public static final int[] Buttombar = {
      0x7f010006
    };

    public static final int Buttombar_model = 0x00000000;

    public static final int[] ClickLimitButton = {
      0x7f010000
    };

    public static final int ClickLimitButton_click_interval = 0x00000000;

    /**
     * Six entries. leftBtnIcon is 0 and titleTxt 1, then rightBtnTxt 2 and rightBtnIcon1 to
     * rightBtnIcon3 at 3 to 5. So titleTxt, declared last, reads the second entry.
     */
    public static final int[] HomeTitleBar = {
      0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
    };

    public static final int HomeTitleBar_leftBtnIcon = 0x00000000;

    public static final int HomeTitleBar_rightBtnIcon1 = 0x00000003;

    public static final int HomeTitleBar_rightBtnIcon2 = 0x00000004;

    public static final int HomeTitleBar_rightBtnIcon3 = 0x00000005;

    public static final int HomeTitleBar_rightBtnTxt = 0x00000002;

    public static final int HomeTitleBar_titleTxt = 0x00000001;

    /**
     * Two entries: progressOuterColor at 0 and roundProgressWidth at 1.
     */
    public static final int[] LoadingProgressBar = {
      0x7f01003d, 0x7f01003e
    };

    public static final int LoadingProgressBar_progressOuterColor = 0x00000000;

    public static final int LoadingProgressBar_roundProgressWidth = 0x00000001;

    public static final int[] MessagePanel = {
      0x7f010001
    };

    public static final int MessagePanel_init_message_mode = 0x00000000;

    /**
     * Ten entries. The constants below cover positions 0 to 9, each exactly once: solidColor reads
     * the first entry and virtualButtonPressedDrawable the last.
     */
    public static final int[] NumberPicker = {
      0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051
    };

    public static final int NumberPicker_internalLayout = 0x00000008;

    public static final int NumberPicker_internalMaxHeight = 0x00000005;

    public static final int NumberPicker_internalMaxWidth = 0x00000007;

    public static final int NumberPicker_internalMinHeight = 0x00000004;

    public static final int NumberPicker_internalMinWidth = 0x00000006;

    public static final int NumberPicker_selectionDivider = 0x00000001;

    public static final int NumberPicker_selectionDividerHeight = 0x00000002;

    public static final int NumberPicker_selectionDividersDistance = 0x00000003;

    public static final int NumberPicker_solidColor = 0x00000000;

    public static final int NumberPicker_virtualButtonPressedDrawable = 0x00000009;

    /**
     * Five entries. state_wait is 4, the last position, even though it is declared first;
     * status_grey is 0.
     */
    public static final int[] OrderCardState = {
      0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034
    };

    public static final int OrderCardState_state_wait = 0x00000004;

    public static final int OrderCardState_status_grey = 0x00000000;

    public static final int OrderCardState_type_green = 0x00000001;

    public static final int OrderCardState_type_red = 0x00000002;

    public static final int OrderCardState_type_yellow = 0x00000003;

    /**
     * Seven entries, from promptText at 0 to promptType at 6; promptHint is 1 and promptTitle 2.
     */
    public static final int[] PromptInputItem = {
      0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046
    };

    public static final int PromptInputItem_promptDigits = 0x00000005;

    public static final int PromptInputItem_promptHint = 0x00000001;

    public static final int PromptInputItem_promptIcon = 0x00000003;

    public static final int PromptInputItem_promptReadOnly = 0x00000004;

    public static final int PromptInputItem_promptText = 0x00000000;

    public static final int PromptInputItem_promptTitle = 0x00000002;

    public static final int PromptInputItem_promptType = 0x00000006;

    /**
     * Eleven entries. centerX and centerY take 0 and 1, and speaker_wave_height, 0x0a, is position
     * 10, the last.
     */
    public static final int[] RecordView = {
      0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c
    };

    public static final int RecordView_centerX = 0x00000000;

    public static final int RecordView_centerY = 0x00000001;

    public static final int RecordView_progress_inner_radius = 0x00000004;

    public static final int RecordView_progress_outer_radius = 0x00000005;

    public static final int RecordView_speaker_height = 0x00000006;

    public static final int RecordView_speaker_inner_radius = 0x00000002;

    public static final int RecordView_speaker_outer_radius = 0x00000003;

    public static final int RecordView_speaker_outline_color = 0x00000007;

    public static final int RecordView_speaker_wave_color = 0x00000008;

    public static final int RecordView_speaker_wave_density = 0x00000009;

    public static final int RecordView_speaker_wave_height = 0x0000000a;

    /**
     * Eight entries at positions 0 to 7. max is 5 and style 7, so style reads the final entry.
     */
    public static final int[] RoundProgressBar = {
      0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c
    };

    public static final int RoundProgressBar_max = 0x00000005;

    public static final int RoundProgressBar_roundColor = 0x00000000;

    public static final int RoundProgressBar_roundProgressColor = 0x00000001;

    public static final int RoundProgressBar_roundWidth = 0x00000002;

    public static final int RoundProgressBar_style = 0x00000007;

    public static final int RoundProgressBar_textColor = 0x00000003;

    public static final int RoundProgressBar_textIsDisplayable = 0x00000006;

    public static final int RoundProgressBar_textSize = 0x00000004;

    /**
     * Four entries: editorTitle 0, hint 1, digits 2, password 3.
     */
    public static final int[] SettingEditorItem = {
      0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c
    };

    public static final int SettingEditorItem_digits = 0x00000002;

    public static final int SettingEditorItem_editorTitle = 0x00000000;

    public static final int SettingEditorItem_hint = 0x00000001;

    public static final int SettingEditorItem_password = 0x00000003;

    /**
     * Six entries. title is 0, leftTxt 1 and rightTxt 2, and leftIcon, declared between
     * arrowDisplay and leftTxt, is 5, the last.
     */
    public static final int[] SettingLineItem = {
      0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
    };

    public static final int SettingLineItem_arrowDisplay = 0x00000003;

    public static final int SettingLineItem_leftIcon = 0x00000005;

    public static final int SettingLineItem_leftTxt = 0x00000001;

    public static final int SettingLineItem_rightTxt = 0x00000002;

    public static final int SettingLineItem_title = 0x00000000;

    public static final int SettingLineItem_toggleDisplay = 0x00000004;

    /**
     * Six entries. descTxt is 0 and halfwidth 5; imageIcon and imageIconPressed sit at 1 and 2.
     */
    public static final int[] SettingNavIcon = {
      0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
    };

    public static final int SettingNavIcon_descTxt = 0x00000000;

    public static final int SettingNavIcon_halfwidth = 0x00000005;

    public static final int SettingNavIcon_imageIcon = 0x00000001;

    public static final int SettingNavIcon_imageIconPressed = 0x00000002;

    public static final int SettingNavIcon_settingIconTitleText = 0x00000004;

    public static final int SettingNavIcon_showDescHideImage = 0x00000003;

    /**
     * Sixteen entries. Unlike the other groups, these constants are declared in array order, from
     * mode at 0 to contentFadeDegree at 0x0f, which is 15.
     */
    public static final int[] SlidingMenu = {
      0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
    };

    public static final int SlidingMenu_mode = 0x00000000;

    public static final int SlidingMenu_viewAbove = 0x00000001;

    public static final int SlidingMenu_viewBehind = 0x00000002;

    public static final int SlidingMenu_behindOffset = 0x00000003;

    public static final int SlidingMenu_behindWidth = 0x00000004;

    public static final int SlidingMenu_behindScrollScale = 0x00000005;

    public static final int SlidingMenu_touchModeAbove = 0x00000006;

    public static final int SlidingMenu_touchModeBehind = 0x00000007;

    public static final int SlidingMenu_shadowDrawable = 0x00000008;

    public static final int SlidingMenu_shadowWidth = 0x00000009;

    public static final int SlidingMenu_fadeEnabled = 0x0000000a;

    public static final int SlidingMenu_fadeDegree = 0x0000000b;

    public static final int SlidingMenu_selectorEnabled = 0x0000000c;

    public static final int SlidingMenu_selectorDrawable = 0x0000000d;

    public static final int SlidingMenu_contentFadeEnabled = 0x0000000e;

    public static final int SlidingMenu_contentFadeDegree = 0x0000000f;

    /**
     * Twenty-four entries. The 21 constants with the android_ prefix use positions 0 to 0x14,
     * which is 20. hasStickyHeaders, isDrawingListUnderStickyHeader and dividerThickness take 21
     * to 23.
     */
    public static final int[] StickyListHeadersListView = {
      0x0101007f, 0x010100b2, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100de, 0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc, 0x010100fe, 0x01010101, 0x01010129, 0x0101012a, 0x0101012b, 0x01010226, 0x010102c1, 0x01010335, 0x010103a5, 0x7f01002d, 0x7f01002e, 0x7f01002f
    };

    public static final int StickyListHeadersListView_android_cacheColorHint = 0x0000000d;

    public static final int StickyListHeadersListView_android_choiceMode = 0x00000010;

    public static final int StickyListHeadersListView_android_clipToPadding = 0x00000009;

    public static final int StickyListHeadersListView_android_divider = 0x0000000e;

    public static final int StickyListHeadersListView_android_dividerHeight = 0x0000000f;

    public static final int StickyListHeadersListView_android_drawSelectorOnTop = 0x0000000b;

    public static final int StickyListHeadersListView_android_entries = 0x00000001;

    public static final int StickyListHeadersListView_android_fadingEdgeLength = 0x00000008;

    public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 0x00000013;

    public static final int StickyListHeadersListView_android_fastScrollEnabled = 0x00000011;

    public static final int StickyListHeadersListView_android_listSelector = 0x0000000a;

    public static final int StickyListHeadersListView_android_overScrollMode = 0x00000012;

    public static final int StickyListHeadersListView_android_padding = 0x00000002;

    public static final int StickyListHeadersListView_android_paddingBottom = 0x00000006;

    public static final int StickyListHeadersListView_android_paddingLeft = 0x00000003;

    public static final int StickyListHeadersListView_android_paddingRight = 0x00000005;

    public static final int StickyListHeadersListView_android_paddingTop = 0x00000004;

    public static final int StickyListHeadersListView_android_requiresFadingEdge = 0x00000014;

    public static final int StickyListHeadersListView_android_scrollbarStyle = 0x00000000;

    public static final int StickyListHeadersListView_android_scrollbars = 0x00000007;

    public static final int StickyListHeadersListView_android_scrollingCache = 0x0000000c;

    /**
     * 0x17 is 23, the final entry of the 24-element array.
     */
    public static final int StickyListHeadersListView_dividerThickness = 0x00000017;

    public static final int StickyListHeadersListView_hasStickyHeaders = 0x00000015;

    public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 0x00000016;

    /**
     * Four entries: titlebarTxt 0, titlebarLeftBtnTxt 1, titlebarRightBtnTxt 2, titlebarmodel 3.
     */
    public static final int[] TitleBar = {
      0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
    };

    public static final int TitleBar_titlebarLeftBtnTxt = 0x00000001;

    public static final int TitleBar_titlebarRightBtnTxt = 0x00000002;

    public static final int TitleBar_titlebarTxt = 0x00000000;

    public static final int TitleBar_titlebarmodel = 0x00000003;

    /**
     * Two entries: nameTxt at 0 and valueTxt at 1.
     */
    public static final int[] viewv = {
      0x7f01005d, 0x7f01005e
    };

    public static final int viewv_nameTxt = 0x00000000;

    public static final int viewv_valueTxt = 0x00000001;
  }
}
