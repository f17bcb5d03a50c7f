/*
 * Holds one static int resource identifier for the application name string.
 */
package ru.mirelia.exoplayer.hlsbundle;

public final class R$string {
 private R$string() {}

 public static int app_name = 2131951735;
}
