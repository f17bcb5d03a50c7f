/*
 * Launcher icon IDs: mipmap resources keep every density version in the installed package.
 */
package com.zenvivex.mirelia;

public final class R$mipmap {
    public static int ic_launcher = 2131755008;
    public static int ic_launcher_round = 2131755009;

    private R$mipmap() {}
}
