/*
 * Maps layout resource names to integer IDs, which LayoutInflater.inflate or setContentView turn
 * into view trees at runtime. Each ID names a whole XML layout. The IDs rise in declaration order
 * with gaps, and as plain static ints they cannot be switch case labels.
 */
package com.zenvivex.mirelia;

public final class R$layout {
    /**
     * An activity layout goes to setContentView, and calling that again with another ID replaces
     * the whole content view, not just part of it.
     */
    public static int activity_base = 2131558428;
    public static int activity_singlepane_empty = 2131558429;
    public static int activity_support = 2131558430;
    public static int activity_timer = 2131558431;
    public static int add_favorite_button = 2131558432;
    public static int description_label = 2131558451;
    public static int dialog_book_purchase = 2131558467;
    public static int dialog_bookmark = 2131558468;
    public static int dialog_custom_ads = 2131558469;
    public static int dialog_custom_interstitial_ads = 2131558470;
    public static int dialog_no_ads_purchase = 2131558471;
    public static int dialog_resume_playback_overlay = 2131558472;
    public static int dialog_speed = 2131558473;
    public static int dialog_subs_purchase = 2131558474;
    public static int dialog_watch_ads_overlay = 2131558475;
    public static int download_dialog = 2131558476;
    public static int empty_downloads_view = 2131558477;
    /**
     * The ID jumps from 2131558477 to 2131558489 here, so layout IDs must not be derived by offset
     * from a neighbour.
     */
    public static int extended_dialog_subs_purchase = 2131558489;
    public static int fragment_about_author = 2131558490;
    public static int fragment_book = 2131558491;
    public static int fragment_loading = 2131558492;
    public static int fragment_noteworthy = 2131558493;
    public static int fragment_pager = 2131558494;
    public static int fragment_player = 2131558495;
    public static int fragment_recycler = 2131558496;
    public static int fragment_recycler_view = 2131558497;
    public static int fragment_search_item = 2131558498;
    public static int free_time_bubble = 2131558499;
    /**
     * When an item layout like this is inflated for a RecyclerView, pass the parent with
     * attachToRoot false. The root then keeps its layout params and the list does the attaching.
     * With true, inflate adds the view at once, and RecyclerView then fails because the child
     * already has a parent.
     */
    public static int item_author = 2131558500;
    public static int item_book = 2131558501;
    public static int item_chapter = 2131558502;
    public static int item_collection = 2131558503;
    public static int item_dialog_subscription = 2131558504;
    public static int item_genre = 2131558505;
    public static int item_genre_books_plate = 2131558506;
    public static int item_horizontal_collection = 2131558507;
    public static int item_plate_book = 2131558508;
    public static int item_progress = 2131558509;
    public static int item_progress_plate = 2131558510;
    public static int item_subscription = 2131558511;
    public static int item_text_list = 2131558512;
    /**
     * Banner layouts inflated with a null parent lose the root's layout params, so width and
     * height from the XML root apply only when a parent is passed.
     */
    public static int layout_admob_banner = 2131558513;
    public static int layout_ads_timer = 2131558514;
    public static int layout_book_desc_header = 2131558515;
    public static int layout_books_type_header = 2131558516;
    public static int layout_collection_details_header = 2131558517;
    public static int layout_collections = 2131558518;
    public static int layout_empty_downloads = 2131558519;
    public static int layout_empty_favorite = 2131558520;
    public static int layout_favorite_audiobooks = 2131558521;
    public static int layout_favorite_ebooks = 2131558522;
    public static int layout_favorites = 2131558523;
    public static int layout_horizontal_books_list = 2131558524;
    public static int layout_infinite_loader = 2131558525;
    public static int layout_loading_indicator = 2131558526;
    /**
     * The IDs go from 2131558526 to 2131558534 here, and from 2131558535 to 2131558641 at
     * my_books_fragment, so the gaps vary widely.
     */
    public static int login_code_fragment = 2131558534;
    public static int login_with_code_bottom_sheet = 2131558535;
    public static int my_books_fragment = 2131558641;
    public static int one_day_dialog = 2131558657;
    public static int one_year_dialog = 2131558658;
    public static int profile_fragment = 2131558659;
    public static int promo_subscription_dialog = 2131558660;
    public static int reader_activity = 2131558661;
    public static int recycle_view_with_empty_error_state = 2131558662;
    public static int remote_books_fragment = 2131558663;
    public static int samsung_energy_saving_dialog = 2131558664;
    public static int subgenre_list_fragment = 2131558669;
    public static int trial_dialog = 2131558671;
    public static int view_author_info = 2131558672;
    public static int view_book_description = 2131558673;

    /**
     * The private constructor prevents instances, so every layout is referenced through these
     * static fields.
     */
    private R$layout() {}
}
