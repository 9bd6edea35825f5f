/*
 * Holds ids for eight styles, 2131361792 to 2131361799 (0x7f0a0000 to 0x7f0a0007) with no gap; by
 * value AppBaseTheme comes first and NoTitle last.
 */
package com.selnoren.groupchat;

public final class R$style {
    public static final int AppBaseTheme = 2131361792;
    public static final int AppTheme = 2131361793;
    public static final int NoTitle = 2131361799;
    public static final int btn_gray = 2131361794;
    public static final int green_btn_text = 2131361798;
    public static final int progressbar_webview = 2131361797;
    public static final int red_point = 2131361795;
    public static final int title_text = 2131361796;
}
