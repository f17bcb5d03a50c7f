/*
 * Each field holds a resource ID, not a flag, and Resources.getBoolean reads the actual value.
 */
package com.zenvivex.mirelia;

public final class R$bool {
    public static int is_tablet = 2131034117;
    public static int light_status_bar = 2131034118;

    private R$bool() {}
}
