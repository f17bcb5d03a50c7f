/*
 * Fragment-scoped Hilt subcomponent that unites the injection entry points of the app's fragments
 * and dialog fragments. These cover ad dialogs, author and book screens, catalog and genre lists,
 * collections, purchase and subscription dialogs, the my-books lists, noteworthy, player and
 * bookmarks, profile and account screens, and search. Each listed interface adds its injection
 * method to this component, so a fragment is injected through the method its entry point declares.
 * Beyond those, it implements Hilt's FragmentComponent, the fragment ViewModel-factory entry point
 * and the builder entry point for views created inside fragments.
 */
package com.zenvivex.mirelia;

import com.zenvivex.mirelia.infrastructure.ads.CustomInterstitialAdsDialogEntryPoint;
import com.zenvivex.mirelia.infrastructure.ads.CustomRewardedAdsDialogEntryPoint;
import com.zenvivex.mirelia.ui.author.books.AuthorBooksEntryPoint;
import com.zenvivex.mirelia.ui.author.info.AuthorEntryPoint;
import com.zenvivex.mirelia.ui.book.BookEntryPoint;
import com.zenvivex.mirelia.ui.catalog.CatalogFragmentEntryPoint;
import com.zenvivex.mirelia.ui.catalog.SimpleGenreFragmentEntryPoint;
import com.zenvivex.mirelia.ui.catalog.SubgenreListFragmentEntryPoint;
import com.zenvivex.mirelia.ui.collections.CollectionFragmentEntryPoint;
import com.zenvivex.mirelia.ui.collections.CollectionsFragmentEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.DownloadDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.OneDayDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.TrialDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.SamsungEnergySavingDialogEntryPoint;
import com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialogEntryPoint;
import com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragmentInjector;
import com.zenvivex.mirelia.ui.mybooks.FavoritesFragmentInjector;
import com.zenvivex.mirelia.ui.mybooks.RecommendationsFragmentInjector;
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragmentInjector;
import com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragmentEntryPoint;
import com.zenvivex.mirelia.ui.player.BookmarksFragmentEntryPoint;
import com.zenvivex.mirelia.ui.player.PlayerFragmentEntryPoint;
import com.zenvivex.mirelia.ui.profile.AccountFragmentEntryPoint;
import com.zenvivex.mirelia.ui.profile.LoginCodeFragmentEntryPoint;
import com.zenvivex.mirelia.ui.profile.ProfileFragmentEntryPoint;
import com.zenvivex.mirelia.ui.profile.PurchasesFragmentEntryPoint;
import com.zenvivex.mirelia.ui.search.AbsItemSearchFragmentEntryPoint;
import com.zenvivex.mirelia.ui.search.AuthorSearchFragmentEntryPoint;
import com.zenvivex.mirelia.ui.search.BookSearchFragmentEntryPoint;
import com.zenvivex.mirelia.ui.search.SearchPagerFragmentEntryPoint;

import dagger.Subcomponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@FragmentScoped
public abstract class FragmentSubcomponent implements CustomInterstitialAdsDialogEntryPoint, CustomRewardedAdsDialogEntryPoint, AuthorBooksEntryPoint, AuthorEntryPoint, BookEntryPoint, CatalogFragmentEntryPoint, SimpleGenreFragmentEntryPoint, SubgenreListFragmentEntryPoint, CollectionFragmentEntryPoint, CollectionsFragmentEntryPoint, DownloadDialogEntryPoint, OneDayDialogEntryPoint, PromoSubscriptionDialogEntryPoint, PurchaseDialogEntryPoint, ResumePlaybackOverlayDialogEntryPoint, SamsungEnergySavingDialogEntryPoint, SubscriptionPurchaseDialogEntryPoint, TrialDialogEntryPoint, WatchAdsOverlayDialogEntryPoint, DownloadedBooksFragmentInjector, FavoritesFragmentInjector, RecommendationsFragmentInjector, RemoteBooksFragmentInjector, NoteworthyFragmentEntryPoint, BookmarksFragmentEntryPoint, PlayerFragmentEntryPoint, LoginCodeFragmentEntryPoint, AccountFragmentEntryPoint, ProfileFragmentEntryPoint, PurchasesFragmentEntryPoint, AbsItemSearchFragmentEntryPoint, AuthorSearchFragmentEntryPoint, BookSearchFragmentEntryPoint, SearchPagerFragmentEntryPoint, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
}
