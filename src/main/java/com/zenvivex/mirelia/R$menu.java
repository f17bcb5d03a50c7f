/*
 * Maps menu resources to integer IDs that MenuInflater.inflate reads to fill a Menu, for example
 * in onCreateOptionsMenu.
 */
package com.zenvivex.mirelia;

public final class R$menu {
    public static int book = 2131689472;
    public static int bookmarks = 2131689473;
    public static int books_sorting = 2131689474;
    /**
     * 2131689475, between books_sorting and this entry, belongs to no field here, so menu IDs
     * cannot be stepped through by adding one.
     */
    public static int genre_list_extended_menu = 2131689476;
    public static int navigation = 2131689478;
    public static int player = 2131689479;
    public static int profile = 2131689480;
    public static int search_advanced = 2131689481;
    public static int search_base = 2131689482;
    public static int search_my_books = 2131689483;
    public static int support = 2131689484;

    private R$menu() {}
}
