/*
 * Raw resource IDs: Resources.openRawResource returns the file's bytes unchanged as an
 * InputStream, which the caller must close.
 */
package com.zenvivex.mirelia;

public final class R$raw {
    public static int announcement = 2131886080;
    public static int keep = 2131886083;
    public static int third_party_license_metadata = 2131886086;
    public static int third_party_licenses = 2131886087;
    public static int video_ad_1 = 2131886088;

    private R$raw() {}
}
