/*
 * IDs of XML resources: Resources.getXml returns an XmlResourceParser over each one, which the
 * caller should close when done.
 */
package com.zenvivex.mirelia;

public final class R$xml {
    public static int allowed_media_browser_callers = 2132148224;
    public static int automotive_app_desc = 2132148226;
    public static int backupscheme = 2132148227;
    public static int data_extraction_rules = 2132148228;
    public static int locales_config = 2132148230;

    private R$xml() {}
}
