/*
 * Holds the integer IDs of animation resources, which AnimationUtils.loadAnimation or a fragment
 * transition turns into animations at runtime. The private constructor keeps the class a
 * static-only holder.
 */
package com.zenvivex.mirelia;

public final class R$anim {
    public static int bounce = 2130771980;
    public static int empty_anim = 2130771997;
    public static int enter_from_left = 2130771998;
    public static int enter_from_right = 2130771999;
    public static int exit_to_left = 2130772000;
    public static int exit_to_right = 2130772001;
    public static int pulse = 2130772018;
    public static int slide_in_bottom = 2130772019;
    public static int slide_out_bottom = 2130772020;

    private R$anim() {}
}
