/*
 * Lists the IDs of attributes that custom views read from XML. The values of border_color through
 * text_size are the entries of R$styleable.SegmentedControl, style fills FavoriteButton, and tint
 * fills LoadingIndicator.
 */
package com.zenvivex.mirelia;

public final class R$attr {
    public static int border_color = 2130968731;
    public static int border_width = 2130968732;
    public static int corner_radius = 2130968948;
    public static int fill_color = 2130969081;
    public static int foreground_color = 2130969132;
    public static int segments = 2130969570;
    public static int selected_fill_color = 2130969573;
    public static int selected_foreground_color = 2130969574;
    public static int style = 2130969659;
    public static int text_size = 2130969782;
    public static int tint = 2130969808;

    private R$attr() {}
}
