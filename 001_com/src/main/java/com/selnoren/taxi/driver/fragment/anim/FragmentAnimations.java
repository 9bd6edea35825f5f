/*
 * Named int constants for fade, pop-style, translate and no-animation effects. Each value is a
 * fixed literal, so editing a value changes every user of that name.
 */
package com.selnoren.taxi.driver.fragment.anim;

public class FragmentAnimations {

    // 透明度动画
    public static final int ANIM_ALPHA_SHOW        = 2130968593;
    public static final int ANIM_ALPHA_HIDE        = 2130968594;

    // 弹出样式
    public static final int ANIM_POP_STYLE         = 2131296274;

    // 平移动画
    public static final int ANIM_TRANS_LEFT_IN     = 2130968599;
    /**
     * Translate constants come in in/out pairs for the left, right and top edges.
     */
    public static final int ANIM_TRANS_LEFT_OUT    = 2130968600;
    public static final int ANIM_TRANS_RIGHT_IN    = 2130968601;
    public static final int ANIM_TRANS_RIGHT_OUT   = 2130968602;
    public static final int ANIM_TRANS_TOP_IN      = 2130968603;
    public static final int ANIM_TRANS_TOP_OUT     = 2130968604;


    //无动画效果
    public static final int ANIM_NONE              = 2130968605;
}
