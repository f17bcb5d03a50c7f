/*
 * Pairs each custom view's attribute array with index constants. obtainStyledAttributes takes the
 * array, and each constant gives that attribute's position in the returned TypedArray.
 */
package com.zenvivex.mirelia;

public final class R$styleable {
    public static int[] FavoriteButton = {2130969659};
    public static int FavoriteButton_style = 0;
    public static int[] LoadingIndicator = {2130969808};
    public static int LoadingIndicator_tint = 0;
    public static int[] SegmentedControl = {2130968731, 2130968732, 2130968948, 2130969081, 2130969132, 2130969570, 2130969573, 2130969574, 2130969782};
    public static int SegmentedControl_border_color = 0;
    public static int SegmentedControl_border_width = 1;
    public static int SegmentedControl_corner_radius = 2;
    public static int SegmentedControl_fill_color = 3;
    public static int SegmentedControl_foreground_color = 4;
    public static int SegmentedControl_segments = 5;
    public static int SegmentedControl_selected_fill_color = 6;
    public static int SegmentedControl_selected_foreground_color = 7;
    /**
     * For example, SegmentedControl_text_size is 8, the slot holding 2130969782, which equals
     * R$attr.text_size. The array values ascend, so inserting an attribute shifts every later
     * index.
     */
    public static int SegmentedControl_text_size = 8;

    private R$styleable() {}
}
