package com.zenvivex.mirelia;

/**
 * Font resource IDs, under type byte 0x12: 2131296256 = 0x7F120000. Load them with
 * ResourcesCompat.getFont.
 */
public final class R$font {
    public static int bold = 2131296256;
    public static int bold_italic = 2131296257;
    public static int brand_font = 2131296258;
    public static int italic = 2131296259;
    public static int regular = 2131296260;

    /**
     * The private constructor blocks instantiation.
     */
    private R$font() {}
}
