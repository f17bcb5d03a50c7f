/*
 * Maps array resource names to integer IDs, which the Resources array getters turn into item lists
 * for the current configuration.
 */
package com.zenvivex.mirelia;

public final class R$array {
    public static int catalog_type_tabs = 2130903042;
    public static int cloud_books_edit_dialog_items = 2130903043;
    public static int contents_tabs = 2130903044;
    public static int favorites_edit_dialog_items = 2130903046;
    /**
     * The ID only selects the array, and the items and their order live in the resource, so any
     * code that indexes into the list must follow that order.
     */
    public static int language = 2130903047;
    public static int local_books_edit_dialog_items = 2130903048;
    public static int my_books_tabs = 2130903049;
    public static int noteworthy_type_tabs = 2130903050;
    public static int remove_bookmark_dialog_items = 2130903051;
    public static int search_page_titles = 2130903052;
    public static int viewed_books_edit_dialog_items = 2130903053;

    private R$array() {}
}
