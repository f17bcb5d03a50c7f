/*
 * Holds the IDs of quantity strings. Resources.getQuantityString picks the form that the current
 * language's plural rules give a count, such as "one" for 1 and "other" for 5 in English, then
 * formats it with any extra arguments.
 */
package com.zenvivex.mirelia;

public final class R$plurals {
    public static int books = 2131820546;
    public static int collections = 2131820547;
    public static int days = 2131820548;
    public static int days_no_format = 2131820549;
    public static int hours = 2131820552;
    public static int hours_no_format = 2131820553;
    public static int minutes = 2131820554;
    public static int minutes_no_format = 2131820555;
    public static int months = 2131820556;
    public static int months_no_format = 2131820557;
    public static int seconds = 2131820559;
    public static int seconds_after = 2131820560;
    public static int seconds_no_format = 2131820561;
    public static int weeks = 2131820562;
    public static int weeks_no_format = 2131820563;
    public static int years = 2131820564;
    public static int years_no_format = 2131820565;

    private R$plurals() {}
}
