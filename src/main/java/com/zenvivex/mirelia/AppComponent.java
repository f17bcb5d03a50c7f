/*
 * Builds the app's object graph: an application-wide component whose providers create each shared
 * object at most once, plus nested components for services, activities, views, view models and
 * fragments that point back to it. builder() supplies a default for every module except the
 * application context module and constructs AppComponentImpl, whose initialize step wraps each
 * binding in a caching provider keyed by an integer id. A provider's first get() runs one case of
 * a SwitchingProvider switch, which pulls its inputs from sibling providers, so one request can
 * build a chain. Child components inject those objects into existing instances or build per-scope
 * factories.
 */
package com.zenvivex.mirelia;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import analytics.FirebaseAnalyticsHelper;

import app.bookmarks.BookmarksManager;
import app.bookmarks.BooksManager;
import app.bookmarks.ParamsDataStore;

import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.ads.CustomInterstitialAdsDialog;
import com.zenvivex.mirelia.infrastructure.ads.CustomInterstitialAdsDialogMembersInjector;
import com.zenvivex.mirelia.infrastructure.ads.CustomRewardedAdsDialog;
import com.zenvivex.mirelia.infrastructure.ads.CustomRewardedAdsDialogMembersInjector;
import com.zenvivex.mirelia.infrastructure.ads.FreeTimePushAlarmReceiver;
import com.zenvivex.mirelia.infrastructure.ads.FreeTimePushAlarmReceiverMembersInjector;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManager;
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManagerMembersInjector;
import com.zenvivex.mirelia.infrastructure.fcm.MireliaFcmService;
import com.zenvivex.mirelia.infrastructure.fcm.MireliaFcmServiceMembersInjector;
import com.zenvivex.mirelia.infrastructure.player.ContentLoader;
import com.zenvivex.mirelia.infrastructure.player.PlayerModule;
import com.zenvivex.mirelia.infrastructure.player.PlayerServiceMembersInjectorFields;
import com.zenvivex.mirelia.infrastructure.player.PlayerServiceFactory;
import com.zenvivex.mirelia.infrastructure.player.PlayerService;
import com.zenvivex.mirelia.infrastructure.player.PlayerServiceMembersInjector;
import com.zenvivex.mirelia.infrastructure.player.ProgressListener;
import com.zenvivex.mirelia.infrastructure.player.reminders.ReminderPushAlarmReceiver;
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper;
import time.Clock;
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PlayButtonCounterHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.ContentType;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;
import com.zenvivex.mirelia.ui.MainActivity;
import com.zenvivex.mirelia.ui.MainActivityMembersInjector;
import com.zenvivex.mirelia.ui.author.books.AuthorBooksDataSource;
import com.zenvivex.mirelia.ui.author.books.AuthorBooksFragment;
import com.zenvivex.mirelia.ui.author.books.AuthorBooksFragmentMembersInjector;
import com.zenvivex.mirelia.ui.author.books.AuthorBooksViewModel;
import com.zenvivex.mirelia.ui.author.books.AuthorBooksViewModelFactory;
import com.zenvivex.mirelia.ui.author.books.AuthorBooksViewModelMembersInjector;
import com.zenvivex.mirelia.ui.author.info.AuthorFragment;
import com.zenvivex.mirelia.ui.author.info.AuthorFragmentMembersInjector;
import com.zenvivex.mirelia.ui.author.info.AuthorInfoViewModel;
import com.zenvivex.mirelia.ui.book.BookFragment;
import com.zenvivex.mirelia.ui.book.BookFragmentMembersInjector;
import com.zenvivex.mirelia.ui.book.BookViewModel;
import com.zenvivex.mirelia.ui.catalog.CatalogFragment;
import com.zenvivex.mirelia.ui.catalog.CatalogFragmentMembersInjector;
import com.zenvivex.mirelia.ui.catalog.CatalogViewModel;
import com.zenvivex.mirelia.ui.catalog.SimpleGenreFragment;
import com.zenvivex.mirelia.ui.catalog.SimpleGenreFragmentMembersInjector;
import com.zenvivex.mirelia.ui.catalog.SimpleGenreViewModel;
import com.zenvivex.mirelia.ui.catalog.SubgenreListFragment;
import com.zenvivex.mirelia.ui.catalog.SubgenreListFragmentMembersInjector;
import com.zenvivex.mirelia.ui.catalog.SubgenreListViewModel;
import com.zenvivex.mirelia.ui.collections.CollectionFragment;
import com.zenvivex.mirelia.ui.collections.CollectionFragmentMembersInjector;
import com.zenvivex.mirelia.ui.collections.CollectionViewModel;
import com.zenvivex.mirelia.ui.collections.CollectionsDataSource;
import com.zenvivex.mirelia.ui.collections.CollectionsFragment;
import com.zenvivex.mirelia.ui.collections.CollectionsFragmentMembersInjector;
import com.zenvivex.mirelia.ui.collections.CollectionsViewModel;
import com.zenvivex.mirelia.ui.collections.CollectionsViewModelMembersInjector;
import com.zenvivex.mirelia.ui.collections.CollectionsViewModelProvider;
import com.zenvivex.mirelia.ui.dialogs.DownloadDialog;
import com.zenvivex.mirelia.ui.dialogs.DownloadDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.OneDayDialog;
import com.zenvivex.mirelia.ui.dialogs.OneDayDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialog;
import com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog;
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialog;
import com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.SamsungEnergySavingDialog;
import com.zenvivex.mirelia.ui.dialogs.SamsungEnergySavingDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog;
import com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.TrialDialog;
import com.zenvivex.mirelia.ui.dialogs.TrialDialogMembersInjector;
import com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog;
import com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialogMembersInjector;
import com.zenvivex.mirelia.ui.feedback.FeedbackActivity;
import com.zenvivex.mirelia.ui.feedback.FeedbackActivityMembersInjector;
import com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragment;
import com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragmentMembersInjector;
import com.zenvivex.mirelia.ui.mybooks.DownloadedBooksViewModel;
import com.zenvivex.mirelia.ui.mybooks.FavoritesFragment;
import com.zenvivex.mirelia.ui.mybooks.FavoritesFragmentMembersInjector;
import com.zenvivex.mirelia.ui.mybooks.FavoritesPagedProxyDataSource;
import com.zenvivex.mirelia.ui.mybooks.FavoritesViewModel;
import com.zenvivex.mirelia.ui.mybooks.FavoritesViewModelMembersInjector;
import com.zenvivex.mirelia.ui.mybooks.FavoritesViewModelProvider;
import com.zenvivex.mirelia.ui.mybooks.RecommendationsDataSource;
import com.zenvivex.mirelia.ui.mybooks.RecommendationsFragment;
import com.zenvivex.mirelia.ui.mybooks.RecommendationsFragmentMembersInjector;
import com.zenvivex.mirelia.ui.mybooks.RecommendationsViewModel;
import com.zenvivex.mirelia.ui.mybooks.RecommendationsViewModelMembersInjector;
import com.zenvivex.mirelia.ui.mybooks.RecommendationsViewModelProvider;
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment;
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragmentMembersInjector;
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksViewModel;
import com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragment;
import com.zenvivex.mirelia.ui.noteworthy.NoteworthyFragmentMembersInjector;
import com.zenvivex.mirelia.ui.noteworthy.NoteworthyViewModel;
import com.zenvivex.mirelia.ui.player.BookmarksFragment;
import com.zenvivex.mirelia.ui.player.BookmarksFragmentMembersInjector;
import com.zenvivex.mirelia.ui.player.BookmarksViewModel;
import com.zenvivex.mirelia.ui.player.ContentsActivity;
import com.zenvivex.mirelia.ui.player.PlayerFragment;
import com.zenvivex.mirelia.ui.player.PlayerFragmentMembersInjector;
import com.zenvivex.mirelia.ui.player.PlayerViewModel;
import com.zenvivex.mirelia.ui.profile.LoginCodeFragment;
import com.zenvivex.mirelia.ui.profile.LoginCodeFragmentMembersInjector;
import com.zenvivex.mirelia.ui.profile.ProfileFragment;
import com.zenvivex.mirelia.ui.profile.ProfileFragmentMembersInjector;
import com.zenvivex.mirelia.ui.profile.PurchasedBooksFragment;
import com.zenvivex.mirelia.ui.profile.PurchasedBooksFragmentMembersInjector;
import com.zenvivex.mirelia.ui.profile.PurchasedBooksViewModel;
import com.zenvivex.mirelia.ui.profile.PurchasesFragment;
import com.zenvivex.mirelia.ui.profile.PurchasesFragmentMembersInjector;
import com.zenvivex.mirelia.ui.reader.ReaderActivity;
import com.zenvivex.mirelia.ui.reader.ReaderActivityMembersInjector;
import com.zenvivex.mirelia.ui.search.AbsItemSearchFragment;
import com.zenvivex.mirelia.ui.search.AbsItemSearchFragmentMembersInjector;
import com.zenvivex.mirelia.ui.search.AuthorSearchFragment;
import com.zenvivex.mirelia.ui.search.AuthorSearchFragmentMembersInjector;
import com.zenvivex.mirelia.ui.search.BookSearchFragment;
import com.zenvivex.mirelia.ui.search.BookSearchFragmentMembersInjector;
import com.zenvivex.mirelia.ui.search.SearchPagerFragment;
import com.zenvivex.mirelia.ui.search.SearchPagerFragmentMembersInjector;
import com.zenvivex.mirelia.ui.search.SearchViewModel;
import com.zenvivex.mirelia.ui.search.SearchViewModelKeyFactory;
import com.zenvivex.mirelia.ui.widgets.FavoriteButton;
import com.zenvivex.mirelia.ui.widgets.FavoriteButtonMembersInjector;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.play.core.review.ReviewManager;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper;

import network.NetworkHelper;

import mybooks.CurrentBookHelper;
import mybooks.DownloadedBooksDataSource;
import mybooks.FavoritesDataSource;
import mybooks.PurchasedBooksDataSource;
import mybooks.RemoteBooksDataSource;
import mybooks.ViewedBooksDataSource;

import app.di.ProvideAdsSettingsFactory;
import app.di.ProvideFileUtilsFactory;
import app.di.ProvideRemoteSessionFactory;
import app.di.ProvideSessionFactory;
import app.di.ProvideAdsControllerFactory;
import app.di.AdsModule;
import app.di.DataSourceModule;
import app.di.ProvideApiCacheFactory;
import app.di.ProvideGsonRepositoryFactory;
import app.di.AuthorBooksDataSourceFactory;
import app.di.AuthorBooksViewModelAssistedFactory;
import app.di.AuthorInfoViewModelAssistedFactory;
import app.di.BookDataSourceModule;
import app.di.BookViewModelFactory;
import app.di.BookmarksAssistedFactory;
import app.di.ProvideBookRepositoryFactory;
import app.di.ProvideNetworkSessionFactory;
import app.di.ProvideChapterRepositoryFactory;
import app.di.NetworkModule2;
import app.di.CatalogViewModelFactory;
import app.di.CollectionViewModelFactory;
import app.di.CollectionsDataSourceFactory;
import app.di.CollectionsViewModelFactory;
import app.di.ProvideAdsConfigFactory;
import app.di.PlayerFactory2;
import app.di.ProvideDispatcherFactory;
import app.di.ProvideNavigatorFactory;
import app.di.DataStoreModule;
import app.di.ProvideCoroutineScopeFactory;
import app.di.ProvidePlayerControllerFactory;
import app.di.DownloadedBooksViewModelFactory;
import app.di.ProvideSettingsStoreFactory;
import app.di.FavoritesPagedProxyDataSourceFactory;
import app.di.FavoritesViewModelFactory;
import app.di.ProvideDownloaderFactory;
import app.di.ProvideImageLoaderFactory;
import app.di.UserModule;
import app.di.ProvideDataRepositoryFactory;
import app.di.ProvidePreferencesFactory;
import app.di.InfrastructureModule;
import app.di.ProvideAudioPlayerFactory;
import app.di.NetworkModule;
import app.di.NoteworthyViewModelFactory;
import app.di.ProvideTimerFactory;
import app.di.ProvideOfflineSessionFactory;
import app.di.PlayerFactory;
import app.di.PlayerViewModelFactory;
import app.di.ProvideContextUtilsFactory;
import app.di.PlayerControllerFactory;
import app.di.ProvideLocalSessionFactory;
import app.di.ProvideSyncManagerFactory;
import app.di.ProvideMediaSourceFactory;
import app.di.PurchasedBooksViewModelFactory;
import app.di.ProvideBillingFactory;
import app.di.ProvideStorageSessionFactory;
import app.di.RecommendationsDataSourceFactory;
import app.di.RecommendationsViewModelFactory;
import app.di.RemoteBooksViewModelFactory;
import app.di.ProvideViewModelFactory;
import app.di.ProvideAdLoaderFactory;
import app.di.SimpleGenreFragmentViewModelFactory;
import app.di.SubgenreListFragmentViewModelFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import api.model.Author;
import api.model.Book;
import api.model.User;

import reminders.ReminderPushAlarmReceiverMembersInjector;

@DaggerGenerated
public final class AppComponent {
  /**
   * Each call returns a new builder, and every component built from one owns its own providers.
   * Two built components would therefore each create separate copies of every shared object, such
   * as two Router instances and two OkHttp stacks, with nothing linking them.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    /**
     * These module fields stay null until build() runs. Only the application context module has a
     * setter, so every other module here always ends up as the default instance that build()
     * creates.
     */
    private AdsModule adsModule;

    /**
     * Holds a DataSourceModule. Case 17 of the singleton switch passes it to
     * ProvideDownloaderFactory to produce the FirebaseAnalyticsHelper binding, so changing this
     * module changes that helper.
     */
    private DataSourceModule analyticsModule;

    private ApplicationContextModule applicationContextModule;

    private BookDataSourceModule bookDataSourceModule;

    private DataStoreModule dataStoreModule;

    private NetworkModule networkModule;

    /**
     * Holds a NetworkModule2. Cases 26 and 32 of the singleton switch use it to build the
     * BooksManager and BookmarksManager bindings, both of which take the API interface and the
     * network helper.
     */
    private NetworkModule2 booksManagerModule;

    private InfrastructureModule infrastructureModule;

    /**
     * This is the only required input and the only setter. checkNotNull throws
     * NullPointerException on a null argument right away, so a bad call fails here rather than
     * later inside build().
     */
    public AppComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the abstract AppComponent2, which keeps AppComponentImpl private. Each optional
     * module left unset is replaced by a fresh default instance before construction, so two
     * build() calls never share a module object.
     */
    public AppComponent2 build() {
      if (adsModule == null) {
        this.adsModule = new AdsModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new DataSourceModule();
      }
      // The application context module has no default. If the setter was never called,
      // checkBuilderRequirement throws IllegalStateException here, before any component or
      // provider is constructed.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (bookDataSourceModule == null) {
        this.bookDataSourceModule = new BookDataSourceModule();
      }
      if (dataStoreModule == null) {
        this.dataStoreModule = new DataStoreModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (booksManagerModule == null) {
        this.booksManagerModule = new NetworkModule2();
      }
      if (infrastructureModule == null) {
        this.infrastructureModule = new InfrastructureModule();
      }
      // Every constructor parameter has its own module type, so passing these in the wrong order
      // fails to compile rather than silently swapping two modules.
      return new AppComponentImpl(adsModule, analyticsModule, applicationContextModule, bookDataSourceModule, dataStoreModule, networkModule, booksManagerModule, infrastructureModule);
    }

    /**
     * Private, so builder() is the only way to get a builder and therefore the only path to a
     * component.
     */
    private AppComponentBuilder() {
    }
  }

  /**
   * Application-wide component. Every binding is held in a DoubleCheck, which runs its delegate on
   * the first get() under a lock and then returns the same object. Each binding is therefore
   * created at most once per component and shared by every child component that reads it through
   * its appComponentImpl reference.
   */
  private static final class AppComponentImpl extends AppComponent2 {
    /**
     * Six fields share the ParamsDataStore type: ads, promo, books, reader, add-free-time button
     * and play button, with ids 19, 22, 27, 31, 35 and 39. Each consumer is wired to one specific
     * field, so reading the wrong one still compiles but returns the object built by a different
     * case.
     */
    private Provider<ParamsDataStore> adsDataStoreProvider;

    private Provider<ParamsDataStore> promoDataStoreProvider;

    /**
     * Built by case 21 from the promo data store (id 22), the user, the API interface, Clock and
     * TrackingUtils. The purchase dialogs helper and several screens and dialogs then share this
     * one promo manager.
     */
    private Provider<PromoManager> promoManagerProvider;

    private Provider<ReviewManager> reviewManagerProvider;

    /**
     * Holds the PurchaseDialogsHelper built by case 20 through
     * ProvideBillingFactory.provideBilling. Every injectPurchaseDialogsHelper call below receives
     * this field, and so does the ProgressListener factory in the service component.
     */
    private Provider<PurchaseDialogsHelper> ratingHelperProvider;

    /**
     * Built by case 24 from the book data source module with no other inputs, so asking for it
     * never triggers any further construction.
     */
    private Provider<CurrentBookHelper> currentBookHelperProvider;

    /**
     * Built by case 25 from PrefUtils, TrackingUtils, FirebaseAnalyticsHelper and Clock. The ads
     * manager, activities, dialogs and the player module factory all receive this same instance.
     */
    private Provider<FirebaseHelper> firebaseHelperProvider;

    /**
     * The ads manager (id 18) has eleven inputs and sits above the purchase dialogs helper, the
     * promo manager and the ads data store. Its first get() may build all of those.
     */
    private Provider<AdsManager> adsManagerProvider;

    private Provider<ParamsDataStore> booksDataStoreProvider;

    /**
     * Built by case 26 from the books data store (id 27), the API interface, the network helper
     * and PrefUtils. The router, downloads, player, reader and many fragments receive this same
     * instance.
     */
    private Provider<BooksManager> booksManagerProvider;

    /**
     * The router (id 1) has nine inputs and sits near the top of the graph. See routerProvider in
     * initialize for the chain that its first get() builds.
     */
    private Provider<Router> routerProvider;

    /**
     * Built by case 28. MainActivity, FavoriteButton, RemoteBooksViewModel and every
     * FavoritesPagedProxyDataSource receive this one instance.
     */
    private Provider<FavoritesDataSource> favoritesDataSourceProvider;

    /**
     * Built by case 29 from the user, the application context and TrackingUtils. Purchase dialogs,
     * the feedback, main and reader activities, and several fragments all receive it.
     */
    private Provider<InAppHelper> inAppHelperProvider;

    /**
     * Built by case 30. It needs BooksManager, so its first get() also builds the books data store
     * if nothing has asked for it yet.
     */
    private Provider<DownloadedBooksDataSource> downloadedBooksDataSourceProvider;

    private Provider<ParamsDataStore> readerDataStoreProvider;

    /**
     * Built by case 32 from the books manager module. ReaderActivity, BookmarksViewModel and
     * PlayerViewModel all receive this same instance.
     */
    private Provider<BookmarksManager> bookmarksManagerProvider;

    /**
     * Built by case 37 from the user, the network helper, the API interface and the context.
     * BookViewModel and RemoteBooksViewModel read it.
     */
    private Provider<ViewedBooksDataSource> viewedBooksDataSourceProvider;

    private Provider<ParamsDataStore> addFreeTimeButtonDataStoreProvider;

    /**
     * Built by case 34 from its own data store (id 35) and Clock. ReaderActivity, PlayerFragment
     * and the two overlay dialogs receive it.
     */
    private Provider<AddFreeTimeButtonCounterHelper> addFreeTimeButtonCounterHelperProvider;

    /**
     * Holds a CoroutineDispatcher from case 36. It is the last constructor argument of each view
     * model built here with a constructor, such as SearchViewModel and BookViewModel. It is
     * separate from the coroutine scope that ProvideCoroutineScopeFactory supplies to the data
     * stores.
     */
    private Provider<CoroutineDispatcher> coroutineScopeProvider;

    /**
     * Built by case 33. It needs the downloaded-books source, so its first get() can build ids 30,
     * 26 and 27 in that nesting.
     */
    private Provider<RemoteBooksDataSource> remoteBooksDataSourceProvider;

    private Provider<ParamsDataStore> playButtonDataStoreProvider;

    /**
     * Built by case 38 from its own data store (id 39) and Clock. BookFragment and PlayerFragment
     * share it.
     */
    private Provider<PlayButtonCounterHelper> playButtonCounterHelperProvider;

    /**
     * Built by case 40 with no other inputs. It is a separate OkHttpClient from the base client
     * (id 12) and the API client (id 10), and DownloadManager is its only consumer in this
     * component.
     */
    private Provider<okhttp3.OkHttpClient> extraHttpClientProvider;

    /**
     * Built by case 41 from the application context. Only the ContentLoader factory in the service
     * component reads it.
     */
    private Provider<Cache> streamCacheProvider;

    private Provider<PrefUtils> prefUtilsProvider;

    /**
     * Holds a Clock from case 2, which has no inputs of its own. Every injectClock call receives
     * this field, and many other cases take it as an input.
     */
    private Provider<Clock> configHelperProvider;

    /**
     * Built by case 3 from the application context alone. Network, HTTP, user and data source
     * bindings all receive this one instance.
     */
    private Provider<NetworkHelper> networkHelperProvider;

    private Provider<Gson> gsonProvider;

    /**
     * The Gson converter factory (id 8) wraps the shared Gson (id 9). This is why gson is assigned
     * before it in initialize, although field order has no effect on when either is built.
     */
    private Provider<retrofit2.Converter.Factory> converterFactoryProvider;

    /**
     * The base client (id 12) has no inputs and feeds only the DNS binding (id 11). The API client
     * (id 10) is then built from that DNS, so these bindings form the chain 10 → 11 → 12.
     */
    private Provider<okhttp3.OkHttpClient> baseHttpClientProvider;

    private Provider<okhttp3.Dns> dnsProvider;

    /**
     * Built by case 13 from the network module alone. The API client and the Retrofit builder both
     * receive this same instance.
     */
    private Provider<app.network.HostsManager> hostsManagerProvider;

    /**
     * Built by case 14 from the ads module alone. The API client, the ads manager and several
     * dialogs and screens share it.
     */
    private Provider<AdProviderSelector> adProviderSelectorProvider;

    private Provider<okhttp3.OkHttpClient> apiHttpClientProvider;

    private Provider<retrofit2.Retrofit.Builder> retrofitBuilderProvider;

    private Provider<retrofit2.Retrofit> retrofitProvider;

    /**
     * The API interface (id 5) is created from Retrofit (id 6), which comes from the Retrofit
     * builder (id 7). Most bindings that talk to the server take this one instance.
     */
    private Provider<ApiInterface> apiInterfaceProvider;

    /**
     * Holds a ConfigHelper built by case 4 from the API interface. Every injectConfigHelper call
     * receives this field, and it is the first binding in the router's chain that pulls in
     * Retrofit.
     */
    private Provider<ConfigHelper> apiHelperProvider;

    /**
     * TrackingUtils (id 15) takes the API interface. For that reason nothing in the API chain may
     * depend on it, as noted at case 15.
     */
    private Provider<TrackingUtils> trackingUtilsProvider;

    private Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

    /**
     * The User binding (id 16) depends on tracking (id 15) and FirebaseAnalyticsHelper (id 17). In
     * turn it is an input to many mid-level bindings, such as the ads manager, favorites,
     * downloads and the promo manager.
     */
    private Provider<User> userProvider;

    /**
     * Self-reference handed to every SwitchingProvider and child builder, so they all read this
     * one instance's providers and modules.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Modules are kept as fields because SwitchingProvider.get() reads them when a binding is
     * first requested, which can be long after construction.
     */
    private final InfrastructureModule infrastructureModule;

    private final ApplicationContextModule applicationContextModule;

    private final NetworkModule networkModule;

    private final AdsModule adsModule;

    private final DataSourceModule analyticsModule;

    private final DataStoreModule dataStoreModule;

    private final BookDataSourceModule bookDataSourceModule;

    private final NetworkModule2 booksManagerModule;

    /**
     * Pairs each provider field with a switch id. The ids are not in field order: gson gets 9 and
     * is assigned before converterFactory's 8, so the case in SwitchingProvider, not the position
     * here, decides what a field yields. No SwitchingProvider reads a sibling field before its own
     * get(). Assignment order therefore matters only in that every field must be set before the
     * first get(), and the constructor ensures this by finishing this call before it returns.
     */
    private void initialize(final AdsModule adsModuleParam, final DataSourceModule analyticsModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final BookDataSourceModule bookDataSourceModuleParam,
        final DataStoreModule dataStoreModuleParam,
        final NetworkModule networkModuleParam,
        final NetworkModule2 booksManagerModuleParam,
        final InfrastructureModule infrastructureModuleParam) {
      // Example: the first prefUtilsProvider.get() runs case 0, passing the infrastructure module
      // and the application context to ProvideContextUtilsFactory. Every later get() returns that
      // same PrefUtils without running the case again.
      this.prefUtilsProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 0));
      this.configHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 2));
      this.networkHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 3));
      this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 9));
      this.converterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 8));
      this.baseHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 12));
      this.dnsProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 11));
      this.hostsManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 13));
      this.adProviderSelectorProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 14));
      this.apiHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 10));
      this.retrofitBuilderProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 7));
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 6));
      this.apiInterfaceProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 5));
      this.apiHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 4));
      this.trackingUtilsProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 15));
      this.firebaseAnalyticsHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 17));
      this.userProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 16));
      this.adsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 19));
      this.promoDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 22));
      this.promoManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 21));
      this.reviewManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 23));
      this.ratingHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 20));
      this.currentBookHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 24));
      this.firebaseHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 25));
      this.adsManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 18));
      this.booksDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 27));
      this.booksManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 26));
      // A first routerProvider.get() runs case 1, which builds ids 2 and 3, then 4. Id 4 needs 5,
      // 5 needs 6, 6 needs 7, and 7 needs 8 (which builds 9) and 10. Id 10 takes 0 and 9, builds
      // 11 (which builds 12), takes 3, and builds 13 and 14. Case 1 then goes on to 15, 16
      // (building 17), 18 (building 19 to 25) and 26 (building 27).
      this.routerProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 1));
      this.favoritesDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 28));
      this.inAppHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 29));
      this.downloadedBooksDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 30));
      this.readerDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 31));
      this.bookmarksManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 32));
      this.viewedBooksDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 37));
      this.addFreeTimeButtonDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 35));
      this.addFreeTimeButtonCounterHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 34));
      this.coroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 36));
      this.remoteBooksDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 33));
      this.playButtonDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 39));
      this.playButtonCounterHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 38));
      this.extraHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 40));
      this.streamCacheProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 41));
    }

    /**
     * The receiver already exists when this runs, so its fields are unset until
     * injectFreeTimePushAlarmReceiver is called. Each value is a shared singleton, so the receiver
     * sees the same AdsManager and User as the activities and fragments.
     */
    private FreeTimePushAlarmReceiver injectFreeTimePushAlarmReceiver2(
        FreeTimePushAlarmReceiver instance) {
      FreeTimePushAlarmReceiverMembersInjector.injectAdsManager(instance, adsManagerProvider.get());
      FreeTimePushAlarmReceiverMembersInjector.injectCurrentBookHelper(instance, currentBookHelperProvider.get());
      FreeTimePushAlarmReceiverMembersInjector.injectUser(instance, userProvider.get());
      FreeTimePushAlarmReceiverMembersInjector.injectFirebaseHelper(instance, firebaseHelperProvider.get());
      return instance;
    }

    /**
     * Fetching the Router here builds ids 0 to 27, well over half of the singleton graph, at this
     * point, because Router reaches the network, user, ads and books bindings. TrackingUtils is
     * already cached by the time the third call asks for it.
     */
    private MireliaApplication injectMireliaApplication2(MireliaApplication instance) {
      MireliaApplicationMembersInjector.injectPrefUtils(instance, prefUtilsProvider.get());
      MireliaApplicationMembersInjector.injectRouter(instance, routerProvider.get());
      MireliaApplicationMembersInjector.injectTrackingUtils(instance, trackingUtilsProvider.get());
      return instance;
    }

    /**
     * Only TrackingUtils is set. If nothing has built it yet, this pulls in the API chain (ids 0,
     * 2, 3 and 5 to 14) but none of the ads, user or books bindings.
     */
    private ReminderPushAlarmReceiver injectReminderPushAlarmReceiver2(
        ReminderPushAlarmReceiver instance) {
      ReminderPushAlarmReceiverMembersInjector.injectTrackingUtils(instance, trackingUtilsProvider.get());
      return instance;
    }

    @Override
    public void injectReminderPushAlarmReceiver(ReminderPushAlarmReceiver receiver) {
      injectReminderPushAlarmReceiver2(receiver);
    }

    /**
     * Each call returns a new builder. A service component built from it reads this component's
     * singletons but makes its own player-related factories.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(appComponentImpl);
    }

    @Override
    public void injectFreeTimePushAlarmReceiver(FreeTimePushAlarmReceiver receiver) {
      injectFreeTimePushAlarmReceiver2(receiver);
    }

    /**
     * Returns an empty immutable set, so this flag receives no values from any binding.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public void injectMireliaApplication(MireliaApplication application) {
      injectMireliaApplication2(application);
    }

    /**
     * Each call returns a new builder, and each retained component built from it holds its own
     * lifecycle object.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    /**
     * The modules are stored before initialize runs, so they are in place however soon after
     * construction a SwitchingProvider first reads them.
     */
    private AppComponentImpl(AdsModule adsModuleParam, DataSourceModule analyticsModuleParam,
        ApplicationContextModule applicationContextModuleParam,
        BookDataSourceModule bookDataSourceModuleParam, DataStoreModule dataStoreModuleParam,
        NetworkModule networkModuleParam,
        NetworkModule2 booksManagerModuleParam,
        InfrastructureModule infrastructureModuleParam) {
      this.infrastructureModule = infrastructureModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.networkModule = networkModuleParam;
      this.adsModule = adsModuleParam;
      this.analyticsModule = analyticsModuleParam;
      this.dataStoreModule = dataStoreModuleParam;
      this.bookDataSourceModule = bookDataSourceModuleParam;
      this.booksManagerModule = booksManagerModuleParam;
      initialize(adsModuleParam, analyticsModuleParam, applicationContextModuleParam, bookDataSourceModuleParam, dataStoreModuleParam, networkModuleParam, booksManagerModuleParam, infrastructureModuleParam);
    }

    // Creates the singleton binding selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      /**
       * Fixed at construction. get() uses it to select one case, and an id with no case throws
       * AssertionError.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
            // The application context is read from its module on each call rather than kept in a
            // provider field. Most cases below do the same.
            return (T) ProvideContextUtilsFactory.provideContextUtils(appComponentImpl.infrastructureModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 1:
            // Called on the module instance rather than through a static factory. All nine inputs
            // are fetched, and any missing ones are built, before provideRouter runs.
            return (T) appComponentImpl.infrastructureModule.provideRouter(appComponentImpl.configHelperProvider.get(), appComponentImpl.networkHelperProvider.get(),
                appComponentImpl.apiHelperProvider.get(),
                appComponentImpl.trackingUtilsProvider.get(),
                appComponentImpl.prefUtilsProvider.get(), appComponentImpl.userProvider.get(),
                appComponentImpl.adsManagerProvider.get(), appComponentImpl.booksManagerProvider.get(),
                appComponentImpl.currentBookHelperProvider.get());
          case 2:
            // Takes no other binding, which is why many cases can request Clock without risk of
            // recursion.
            return (T) ProvideAdsConfigFactory.provideAdsConfig(appComponentImpl.infrastructureModule);
          case 3:
            // Needs only the application context, so the network helper can be built before any
            // HTTP binding.
            return (T) ProvideAudioPlayerFactory.provideAudioPlayer(appComponentImpl.networkModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 4:
            // ConfigHelper needs the API interface. The first time this runs, it therefore builds
            // Retrofit and the whole HTTP stack, ids 5 to 14.
            return (T) ProvideApiCacheFactory.provideApiCache(appComponentImpl.infrastructureModule, appComponentImpl.apiInterfaceProvider.get());
          case 5:
            // Turns the shared Retrofit instance into the API interface. Every consumer of
            // apiInterfaceProvider gets this one object.
            return (T) appComponentImpl.networkModule.provideApiService(appComponentImpl.retrofitProvider.get());
          case 6:
            // Builds the Retrofit instance from the shared Retrofit.Builder (id 7).
            return (T) ProvideAdLoaderFactory.provideAdLoader(appComponentImpl.networkModule, appComponentImpl.retrofitBuilderProvider.get());
          case 7:
            // The Retrofit builder is assembled from the Gson converter factory (id 8), the API
            // client (id 10), the network helper and the hosts manager.
            return (T) ProvideViewModelFactory.provideViewModel(appComponentImpl.networkModule, appComponentImpl.converterFactoryProvider.get(), appComponentImpl.apiHttpClientProvider.get(),
                appComponentImpl.networkHelperProvider.get(), appComponentImpl.hostsManagerProvider.get());
          case 8:
            return (T) appComponentImpl.networkModule.provideGsonConverterFactory(appComponentImpl.gsonProvider.get());
          case 9:
            // Gson has no inputs. Both the converter factory and the API client receive this one
            // instance.
            return (T) appComponentImpl.networkModule.provideGson();
          case 10:
            // The API client takes eight inputs, among them DNS (id 11), which is built from the
            // separate base client (id 12). The API client and the base client are two different
            // OkHttpClient instances.
            return (T) ProvideGsonRepositoryFactory.provideGsonRepository(appComponentImpl.networkModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                appComponentImpl.prefUtilsProvider.get(), appComponentImpl.gsonProvider.get(),
                appComponentImpl.dnsProvider.get(), appComponentImpl.networkHelperProvider.get(), appComponentImpl.hostsManagerProvider.get(),
                appComponentImpl.adProviderSelectorProvider.get(), appComponentImpl.configHelperProvider.get());
          case 11:
            // DNS comes from the base client, not the API client. Since case 10 needs DNS, DNS
            // could not depend on case 10 without creating a cycle.
            return (T) appComponentImpl.networkModule.provideDns(appComponentImpl.baseHttpClientProvider.get());
          case 12:
            // The base client has no inputs, so it can always be built first in the HTTP chain.
            return (T) appComponentImpl.networkModule.provideBaseHttpClient();
          case 13:
            return (T) ProvideDataRepositoryFactory.provideDataRepository(appComponentImpl.networkModule);
          case 14:
            // The ad provider selector needs only the ads module, yet it is an input to the API
            // client, so the HTTP stack builds it.
            return (T) ProvideAdsSettingsFactory.provideAdsSettings(appComponentImpl.adsModule);
          case 15:
            // TrackingUtils needs the API interface. None of the bindings the API interface
            // reaches (ids 0, 2, 3 and 6 to 14) may take TrackingUtils, or the first request would
            // form a cycle.
            return (T) appComponentImpl.infrastructureModule.provideTrackingUtils(appComponentImpl.configHelperProvider.get(), appComponentImpl.networkHelperProvider.get(),
                appComponentImpl.prefUtilsProvider.get(),
                appComponentImpl.apiInterfaceProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 16:
            // User needs both TrackingUtils (id 15) and FirebaseAnalyticsHelper (id 17), and the
            // latter also takes TrackingUtils. Both receive the one cached TrackingUtils instance.
            return (T) appComponentImpl.infrastructureModule.provideUserManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                appComponentImpl.configHelperProvider.get(), appComponentImpl.apiInterfaceProvider.get(),
                appComponentImpl.trackingUtilsProvider.get(),
                appComponentImpl.prefUtilsProvider.get(),
                appComponentImpl.firebaseAnalyticsHelperProvider.get());
          case 17:
            // Uses the module held in analyticsModule, together with the API interface and
            // TrackingUtils, to produce FirebaseAnalyticsHelper.
            return (T) ProvideDownloaderFactory.provideDownloader(appComponentImpl.analyticsModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                appComponentImpl.apiInterfaceProvider.get(),
                appComponentImpl.trackingUtilsProvider.get());
          case 18:
            // The ads manager takes eleven inputs. On a first build it constructs the ads data
            // store (19), then the purchase dialogs helper (20), which builds 21 (itself building
            // 22) and 23 before finishing, then the current book helper (24) and FirebaseHelper
            // (25). When it is reached through the router, ids 14, 0, 15, 16, 5 and 2 are already
            // cached.
            return (T) ProvideAdsControllerFactory.provideAdsController(appComponentImpl.adsModule, appComponentImpl.adProviderSelectorProvider.get(),
                appComponentImpl.adsDataStoreProvider.get(),
                appComponentImpl.prefUtilsProvider.get(),
                appComponentImpl.trackingUtilsProvider.get(),
                appComponentImpl.ratingHelperProvider.get(), appComponentImpl.userProvider.get(),
                appComponentImpl.currentBookHelperProvider.get(), appComponentImpl.apiInterfaceProvider.get(),
                appComponentImpl.firebaseHelperProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), appComponentImpl.configHelperProvider.get());
          case 19:
            // Builds this data store with a coroutine scope taken from
            // ProvideCoroutineScopeFactory at this moment, not from a cached provider. Cases 22,
            // 27, 31, 35 and 39 each make their own such call.
            return (T) ProvideSessionFactory.provideSession(appComponentImpl.dataStoreModule, appComponentImpl.prefUtilsProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), ProvideCoroutineScopeFactory.provideCoroutineScope(appComponentImpl.dataStoreModule));
          case 20:
            // Yields the PurchaseDialogsHelper held in ratingHelperProvider. It is built from the
            // promo manager (21), the review manager (23), Clock, PrefUtils and TrackingUtils.
            return (T) ProvideBillingFactory.provideBilling(appComponentImpl.infrastructureModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                appComponentImpl.promoManagerProvider.get(),
                appComponentImpl.configHelperProvider.get(),
                appComponentImpl.prefUtilsProvider.get(),
                appComponentImpl.trackingUtilsProvider.get(),
                appComponentImpl.reviewManagerProvider.get());
          case 21:
            // The promo manager reads its own data store (id 22) along with the user, the API
            // interface, Clock and TrackingUtils.
            return (T) ProvideSyncManagerFactory.provideSyncManager(appComponentImpl.infrastructureModule, appComponentImpl.promoDataStoreProvider.get(), appComponentImpl.userProvider.get(),
                appComponentImpl.apiInterfaceProvider.get(), appComponentImpl.configHelperProvider.get(),
                appComponentImpl.trackingUtilsProvider.get());
          case 22:
            return (T) ProvideLocalSessionFactory.provideLocalSession(appComponentImpl.dataStoreModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                ProvideCoroutineScopeFactory.provideCoroutineScope(appComponentImpl.dataStoreModule));
          case 23:
            // The review manager needs only the application context.
            return (T) appComponentImpl.infrastructureModule.provideReviewManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 24:
            // No inputs besides the module, so CurrentBookHelper is a leaf that the router, the
            // ads manager and the player bindings can all share.
            return (T) ProvideNavigatorFactory.provideNavigator(appComponentImpl.bookDataSourceModule);
          case 25:
            return (T) ProvideImageLoaderFactory.provideImageLoader(appComponentImpl.infrastructureModule, appComponentImpl.prefUtilsProvider.get(),
                appComponentImpl.trackingUtilsProvider.get(), appComponentImpl.firebaseAnalyticsHelperProvider.get(),
                appComponentImpl.configHelperProvider.get());
          case 26:
            // BooksManager is built from the books data store (id 27), which this case constructs
            // on first use.
            return (T) ProvideChapterRepositoryFactory.provideChapterRepository(appComponentImpl.booksManagerModule, appComponentImpl.booksDataStoreProvider.get(), appComponentImpl.apiInterfaceProvider.get(),
                appComponentImpl.networkHelperProvider.get(),
                appComponentImpl.prefUtilsProvider.get());
          case 27:
            return (T) ProvideNetworkSessionFactory.provideNetworkSession(appComponentImpl.dataStoreModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                ProvideCoroutineScopeFactory.provideCoroutineScope(appComponentImpl.dataStoreModule));
          case 28:
            // The favorites source takes the user, the network helper, TrackingUtils, the API
            // interface and the context.
            return (T) appComponentImpl.bookDataSourceModule.provideFavoritesDataSource(appComponentImpl.userProvider.get(), appComponentImpl.networkHelperProvider.get(),
                appComponentImpl.trackingUtilsProvider.get(),
                appComponentImpl.apiInterfaceProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 29:
            return (T) ProvidePreferencesFactory.providePreferences(appComponentImpl.infrastructureModule, appComponentImpl.userProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                appComponentImpl.trackingUtilsProvider.get());
          case 30:
            // The downloaded-books source needs BooksManager (26), so requesting it first also
            // builds the books data store.
            return (T) ProvidePlayerControllerFactory.providePlayerController(appComponentImpl.bookDataSourceModule, appComponentImpl.booksManagerProvider.get(),
                appComponentImpl.prefUtilsProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), appComponentImpl.userProvider.get());
          case 31:
            return (T) ProvideStorageSessionFactory.provideStorageSession(appComponentImpl.dataStoreModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                ProvideCoroutineScopeFactory.provideCoroutineScope(appComponentImpl.dataStoreModule));
          case 32:
            // The bookmarks manager takes the API interface, the network helper and the context,
            // but no data store.
            return (T) ProvideBookRepositoryFactory.provideBookRepository(appComponentImpl.booksManagerModule, appComponentImpl.apiInterfaceProvider.get(), appComponentImpl.networkHelperProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 33:
            // The remote-books source needs the downloaded-books source (30). Building it first
            // therefore builds 30, 26 and 27 if they are missing.
            return (T) appComponentImpl.bookDataSourceModule.provideRemoteBooksDataSource(appComponentImpl.prefUtilsProvider.get(),
                appComponentImpl.networkHelperProvider.get(), appComponentImpl.booksManagerProvider.get(), appComponentImpl.userProvider.get(),
                appComponentImpl.downloadedBooksDataSourceProvider.get(), appComponentImpl.apiInterfaceProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 34:
            // The add-free-time button helper is built from its own data store (id 35) and Clock.
            return (T) ProvideFileUtilsFactory.provideFileUtils(appComponentImpl.infrastructureModule, appComponentImpl.addFreeTimeButtonDataStoreProvider.get(), appComponentImpl.configHelperProvider.get());
          case 35:
            return (T) ProvideRemoteSessionFactory.provideRemoteSession(appComponentImpl.dataStoreModule, appComponentImpl.prefUtilsProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), ProvideCoroutineScopeFactory.provideCoroutineScope(appComponentImpl.dataStoreModule));
          case 36:
            // The dispatcher needs only the infrastructure module.
            return (T) ProvideDispatcherFactory.provideDispatcher(appComponentImpl.infrastructureModule);
          case 37:
            return (T) appComponentImpl.bookDataSourceModule.provideBookListDataSource(appComponentImpl.userProvider.get(), appComponentImpl.networkHelperProvider.get(),
                appComponentImpl.apiInterfaceProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          case 38:
            // The play button helper is built from its own data store (id 39) and Clock, the same
            // shape as case 34.
            return (T) ProvideTimerFactory.provideTimer(appComponentImpl.infrastructureModule, appComponentImpl.playButtonDataStoreProvider.get(), appComponentImpl.configHelperProvider.get());
          case 39:
            return (T) ProvideOfflineSessionFactory.provideOfflineSession(appComponentImpl.dataStoreModule, appComponentImpl.prefUtilsProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), ProvideCoroutineScopeFactory.provideCoroutineScope(appComponentImpl.dataStoreModule));
          case 40:
            // The extra HTTP client needs only the network module, so it is built independently of
            // ids 10 and 12.
            return (T) ProvideSettingsStoreFactory.provideSettingsStore(appComponentImpl.networkModule);
          case 41:
            return (T) appComponentImpl.infrastructureModule.provideStreamCache(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
          default:
            // Reached only if initialize gives an id with no case. Adding a binding needs both a
            // new case and a new id there. Reusing an id for a second field of the same type would
            // create two DoubleChecks and so two separately cached objects.
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for one Service instance. Its three factories are cached with SingleCheck for the
   * life of this component. Each object those factories create is new on every create call and
   * takes its shared inputs from the application component.
   */
  private static final class ServiceCImpl extends ServiceSubcomponent {
    /**
     * Holds the PlayerFactory built by id 1, whose create returns a new ContentLoader. Only
     * injectPlayer reads it.
     */
    private Provider<PlayerFactory> contentLoaderFactoryProvider;

    /**
     * Holds the PlayerFactory2 built by id 0, whose create returns a PlayerModule. PlayerService
     * receives it as its player module factory.
     */
    private Provider<PlayerFactory2> playerFactoryProvider;

    /**
     * Holds the PlayerControllerFactory built by id 2, whose create returns a ProgressListener.
     */
    private Provider<PlayerControllerFactory> progressListenerFactoryProvider;

    private final ServiceCImpl serviceCImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * SingleCheck caches the first result without locking, so two threads calling get() at the
     * same moment may each build a factory. The factories keep no fields of their own, so either
     * copy acts the same.
     */
    private void initialize(Service serviceParam) {
      this.contentLoaderFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, serviceCImpl, 1));
      this.playerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, serviceCImpl, 0));
      this.progressListenerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, serviceCImpl, 2));
    }

    /**
     * DownloadManager gets the extra HTTP client (id 40) rather than the API client. It shares
     * BooksManager and the downloaded-books source with the UI.
     */
    private DownloadManager injectDownloadManager2(DownloadManager instance) {
      DownloadManagerMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      DownloadManagerMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      DownloadManagerMembersInjector.injectDownloadedBooksDataSource(instance, appComponentImpl.downloadedBooksDataSourceProvider.get());
      DownloadManagerMembersInjector.injectHttpClient(instance, appComponentImpl.extraHttpClientProvider.get());
      DownloadManagerMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      DownloadManagerMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      DownloadManagerMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      return instance;
    }

    /**
     * injectHelper receives the FirebaseAnalyticsHelper and injectConfig receives TrackingUtils;
     * go by these types when changing either field.
     */
    private MireliaFcmService injectMireliaFcmService2(MireliaFcmService instance) {
      MireliaFcmServiceMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      MireliaFcmServiceMembersInjector.injectHelper(instance, appComponentImpl.firebaseAnalyticsHelperProvider.get());
      MireliaFcmServiceMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      MireliaFcmServiceMembersInjector.injectConfig(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * Finishes a PlayerModule made by PlayerServiceFactory.create by setting its content loader
     * factory. The PlayerFactory2 create calls this before returning, so every PlayerModule from
     * that factory has it set before the caller sees it.
     */
    private PlayerModule injectPlayer(PlayerModule instance) {
      PlayerServiceMembersInjector.injectPlayerHelper(instance, contentLoaderFactoryProvider.get());
      return instance;
    }

    /**
     * PlayerService gets the player module and progress listener factories rather than instances,
     * so it can build a new PlayerModule and ProgressListener on each create call.
     */
    private PlayerService injectPlayerService2(PlayerService instance) {
      PlayerServiceMembersInjectorFields.injectCurrentBookHelper(instance, appComponentImpl.currentBookHelperProvider.get());
      PlayerServiceMembersInjectorFields.injectUser(instance, appComponentImpl.userProvider.get());
      PlayerServiceMembersInjectorFields.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      PlayerServiceMembersInjectorFields.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      PlayerServiceMembersInjectorFields.injectPlayerModuleFactory(instance, playerFactoryProvider.get());
      PlayerServiceMembersInjectorFields.injectProgressListenerFactory(instance, progressListenerFactoryProvider.get());
      PlayerServiceMembersInjectorFields.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      return instance;
    }

    @Override
    public void injectMireliaFcmService(MireliaFcmService mireliaFcmService) {
      injectMireliaFcmService2(mireliaFcmService);
    }

    @Override
    public void injectDownloadManager(DownloadManager downloadManager) {
      injectDownloadManager2(downloadManager);
    }

    @Override
    public void injectPlayerService(PlayerService playerService) {
      injectPlayerService2(playerService);
    }

    /**
     * initialize only creates lazy providers, so no factory exists until an inject method or
     * create call asks for one.
     */
    private ServiceCImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(serviceParam);
    }

    // Creates the service-scoped assisted factory selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ServiceCImpl serviceCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, ServiceCImpl serviceCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.serviceCImpl = serviceCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
            // create mixes the book and two flags with eleven application values, then passes the
            // new PlayerModule through injectPlayer. The first call therefore also builds the
            // ContentLoader factory (id 1).
            return (T) new PlayerFactory2() {
              @Override
              public PlayerModule create(Book book, boolean firstFlag, boolean secondFlag) {
                return serviceCImpl.injectPlayer(
                    PlayerServiceFactory.create(book, firstFlag, secondFlag,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.trackingUtilsProvider.get(),
                    appComponentImpl.userProvider.get(), appComponentImpl.networkHelperProvider.get(),
                    appComponentImpl.apiHelperProvider.get(),
                    appComponentImpl.prefUtilsProvider.get(),
                    appComponentImpl.adsManagerProvider.get(),
                    appComponentImpl.booksManagerProvider.get(),
                    appComponentImpl.firebaseHelperProvider.get(),
                    appComponentImpl.remoteBooksDataSourceProvider.get()));
              }
            };
          case 1:
            // Builds a new ContentLoader on each call from the API client (id 10), the stream
            // cache (id 41) and other singletons, together with the book and flags given by the
            // caller.
            return (T) new PlayerFactory() {
              @Override
              public ContentLoader create(Book book, boolean firstFlag, boolean secondFlag) {
                return new ContentLoader(appComponentImpl.booksManagerProvider.get(),
                    appComponentImpl.prefUtilsProvider.get(),
                    appComponentImpl.userProvider.get(), appComponentImpl.apiHttpClientProvider.get(),
                    appComponentImpl.apiInterfaceProvider.get(), appComponentImpl.streamCacheProvider.get(),
                    book, firstFlag, secondFlag,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.trackingUtilsProvider.get());
              }
            };
          case 2:
            // ProgressListener takes an existing PlayerModule, so a caller must first obtain one,
            // for example from the PlayerFactory2 above, before calling this create.
            return (T) new PlayerControllerFactory() {
              @Override
              public ProgressListener create(boolean flag, Book book, PlayerModule player) {
                return new ProgressListener(appComponentImpl.adsManagerProvider.get(),
                    appComponentImpl.userProvider.get(),
                    appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.networkHelperProvider.get(), appComponentImpl.booksManagerProvider.get(),
                    appComponentImpl.prefUtilsProvider.get(),
                    appComponentImpl.apiHelperProvider.get(),
                    appComponentImpl.ratingHelperProvider.get(),
                    appComponentImpl.promoManagerProvider.get(),
                    flag, book, player,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
              }
            };
          default:
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Holds one ActivityRetainedLifecycle and hands out activity builders. Each activity component
   * built from it keeps a reference back to this retained component.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedSubcomponent {
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private void initialize() {
      // DoubleCheck makes getActivityRetainedLifecycle return the same lifecycle object on every
      // call for this component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder bound to both the application component and this retained
      // component.
      return new ActivityCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    private ActivityRetainedCImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      initialize();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists here, so any other id fails at once instead of returning an object of
        // the wrong type.
        if (id != 0) {
          throw new AssertionError(id);
        }
        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Unlike the other components, the search view model provider is not wrapped in DoubleCheck or
   * SingleCheck. Each get() constructs a new SearchViewModel, so any reuse must come from whoever
   * keeps the returned object.
   */
  private static final class ViewModelCImpl extends ViewModelSubcomponent {
    private Provider<SearchViewModel> searchViewModelProvider;

    private final ViewModelCImpl viewModelCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * SearchViewModel takes only the API interface and the dispatcher, so neither the
     * SavedStateHandle nor the ViewModelLifecycle reaches it.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.searchViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The map key is the class name as a string. Keep it in step with the key set returned by
      // ActivityCImpl.getViewModelKeys, because the factory built from that set resolves view
      // models by key.
      return ImmutableMap.<String, Provider<ViewModel>>of("com.zenvivex.mirelia.ui.search.SearchViewModel", (Provider) searchViewModelProvider);
    }

    private ViewModelCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        // Both inputs are application singletons, so every search view model shares one API
        // interface and one dispatcher.
        return (T) new SearchViewModel(appComponentImpl.apiInterfaceProvider.get(), appComponentImpl.coroutineScopeProvider.get());
      }
    }
  }

  /**
   * Activity-level component with no providers of its own. It injects activities straight from
   * application singletons and creates fragment, view and view-model builders tied to this
   * activity and its retained component.
   */
  private static final class ActivityCImpl extends ActivitySubcomponent {
    private final ActivityCImpl activityCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * FeedbackActivity receives nine singletons. They include InAppHelper (id 29) and the
     * downloaded-books source (id 30), which are built on first use if no earlier screen asked for
     * them.
     */
    private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
      FeedbackActivityMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      FeedbackActivityMembersInjector.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      FeedbackActivityMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      FeedbackActivityMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      FeedbackActivityMembersInjector.injectDownloadedBooksDataSource(instance, appComponentImpl.downloadedBooksDataSourceProvider.get());
      FeedbackActivityMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      FeedbackActivityMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      FeedbackActivityMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      FeedbackActivityMembersInjector.injectClock(instance, appComponentImpl.configHelperProvider.get());
      return instance;
    }

    /**
     * MainActivity receives sixteen singletons. The first, the ads manager, builds ids 14 to 25 if
     * needed, and the router later fills in the rest of its chain.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivityMembersInjector.injectAdsManager(instance, appComponentImpl.adsManagerProvider.get());
      MainActivityMembersInjector.injectFirebaseHelper(instance, appComponentImpl.firebaseHelperProvider.get());
      MainActivityMembersInjector.injectTrackingUtils(instance, appComponentImpl.trackingUtilsProvider.get());
      MainActivityMembersInjector.injectFavoritesDataSource(instance, appComponentImpl.favoritesDataSourceProvider.get());
      MainActivityMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      MainActivityMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      MainActivityMembersInjector.injectInAppHelper(instance, appComponentImpl.inAppHelperProvider.get());
      MainActivityMembersInjector.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      MainActivityMembersInjector.injectCurrentBookHelper(instance, appComponentImpl.currentBookHelperProvider.get());
      MainActivityMembersInjector.injectPrefUtils(instance, appComponentImpl.prefUtilsProvider.get());
      MainActivityMembersInjector.injectPromoManager(instance, appComponentImpl.promoManagerProvider.get());
      MainActivityMembersInjector.injectDownloadedBooksDataSource(instance, appComponentImpl.downloadedBooksDataSourceProvider.get());
      MainActivityMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      MainActivityMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      MainActivityMembersInjector.injectPurchaseDialogsHelper(instance, appComponentImpl.ratingHelperProvider.get());
      MainActivityMembersInjector.injectClock(instance, appComponentImpl.configHelperProvider.get());
      return instance;
    }

    /**
     * ReaderActivity receives nineteen values. The reader data store (id 31) is passed here only,
     * through injectReaderProgressStorage, while the bookmarks manager (id 32) is shared with the
     * bookmarks and player view models.
     */
    private ReaderActivity injectReaderActivity2(ReaderActivity instance) {
      ReaderActivityMembersInjector.injectPurchaseDialogsHelper(instance,
          appComponentImpl.ratingHelperProvider.get());
      ReaderActivityMembersInjector.injectReaderProgressStorage(instance, appComponentImpl.readerDataStoreProvider.get());
      ReaderActivityMembersInjector.injectAdsManager(instance,
          appComponentImpl.adsManagerProvider.get());
      ReaderActivityMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      ReaderActivityMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      ReaderActivityMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      ReaderActivityMembersInjector.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      ReaderActivityMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      ReaderActivityMembersInjector.injectBookmarksManager(instance, appComponentImpl.bookmarksManagerProvider.get());
      ReaderActivityMembersInjector.injectRemoteBooksDataSource(instance, appComponentImpl.remoteBooksDataSourceProvider.get());
      ReaderActivityMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      ReaderActivityMembersInjector.injectCurrentBookHelper(instance, appComponentImpl.currentBookHelperProvider.get());
      ReaderActivityMembersInjector.injectPromoManager(instance,
          appComponentImpl.promoManagerProvider.get());
      ReaderActivityMembersInjector.injectConfigHelper(instance,
          appComponentImpl.apiHelperProvider.get());
      ReaderActivityMembersInjector.injectAddFreeTimeButtonCounterHelper(instance,
          appComponentImpl.addFreeTimeButtonCounterHelperProvider.get());
      ReaderActivityMembersInjector.injectFirebaseHelper(instance,
          appComponentImpl.firebaseHelperProvider.get());
      ReaderActivityMembersInjector.injectAdsProvidersManager(instance,
          appComponentImpl.adProviderSelectorProvider.get());
      ReaderActivityMembersInjector.injectClock(instance, appComponentImpl.configHelperProvider.get());
      ReaderActivityMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      return instance;
    }

    /**
     * Builds a new ViewModelCBuilder and a new key set on every call, binding both to this
     * activity's retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // A one-element set holding the key from SearchViewModelKeyFactory. It must agree with the
      // map key in ViewModelCImpl.getHiltViewModelMap.
      return ImmutableSet.<String>of(SearchViewModelKeyFactory.provideSearchViewModelKey());
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      injectMainActivity2(activity);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each view component built from this builder shares this activity's component. Only
      // FavoriteButton is injected through it.
      return new ViewCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectReaderActivity(ReaderActivity activity) {
      injectReaderActivity2(activity);
    }

    @Override
    public void injectContentsActivity(ContentsActivity contentsActivity) {
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity activity) {
      injectFeedbackActivity2(activity);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a view-model builder like the one inside getHiltInternalFactoryFactory, but
      // without the key set.
      return new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment builder creates a new FragmentCImpl per build(), so fragment-scoped
      // factories are never shared between fragments.
      return new FragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    private ActivityCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * View-level component for views whose host is an activity. It injects only FavoriteButton.
   */
  private static final class ViewCImpl extends ViewWidgetSubcomponent {
    private final ViewCImpl viewCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * The button gets the same FavoritesDataSource instance that MainActivity,
     * RemoteBooksViewModel and each FavoritesPagedProxyDataSource receive.
     */
    private FavoriteButton injectFavoriteButton2(FavoriteButton instance) {
      FavoriteButtonMembersInjector.injectFavoritesDataSource(instance, appComponentImpl.favoritesDataSourceProvider.get());
      return instance;
    }

    @Override
    public void injectFavoriteButton(FavoriteButton button) {
      injectFavoriteButton2(button);
    }

    private ViewCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Fragment-level component. A new one, with a new UserModule, is built for each fragment.
   * Its assisted factories are cached with SingleCheck for that fragment only.
   */
  private static final class FragmentCImpl extends FragmentSubcomponent {
    /**
     * Twenty factory fields, one per switch id from 0 to 19. The id, not the field order, decides
     * the factory: this field is id 1 but is assigned before id 0.
     */
    private Provider<AuthorBooksDataSourceFactory> authorBooksDataSourceFactoryProvider;

    private Provider<AuthorBooksViewModelAssistedFactory> authorBooksViewModelAssistedFactoryProvider;

    private Provider<AuthorInfoViewModelAssistedFactory> authorInfoViewModelAssistedFactoryProvider;

    private Provider<BookViewModelFactory> bookViewModelFactoryProvider;

    private Provider<CatalogViewModelFactory> catalogViewModelFactoryProvider;

    private Provider<SimpleGenreFragmentViewModelFactory> simpleGenreFragmentViewModelFactoryProvider;

    private Provider<SubgenreListFragmentViewModelFactory> subgenreListFragmentViewModelFactoryProvider;

    private Provider<CollectionViewModelFactory> collectionViewModelFactoryProvider;

    private Provider<CollectionsDataSourceFactory> collectionsDataSourceFactoryProvider;

    private Provider<CollectionsViewModelFactory> collectionsViewModelFactoryProvider;

    private Provider<DownloadedBooksViewModelFactory> downloadedBooksViewModelFactoryProvider;

    private Provider<FavoritesPagedProxyDataSourceFactory> favoritesPagedProxyDataSourceFactoryProvider;

    private Provider<FavoritesViewModelFactory> favoritesViewModelFactoryProvider;

    private Provider<RecommendationsDataSourceFactory> recommendationsDataSourceFactoryProvider;

    private Provider<RecommendationsViewModelFactory> recommendationsViewModelFactoryProvider;

    private Provider<RemoteBooksViewModelFactory> remoteBooksViewModelFactoryProvider;

    private Provider<NoteworthyViewModelFactory> noteworthyViewModelFactoryProvider;

    private Provider<BookmarksAssistedFactory> bookmarksAssistedFactoryProvider;

    private Provider<PlayerViewModelFactory> playerViewModelFactoryProvider;

    private Provider<PurchasedBooksViewModelFactory> purchasedBooksViewModelFactoryProvider;

    private final FragmentCImpl fragmentCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Read only by purchasedBooksDataSource(), which passes it to ProvideMediaSourceFactory.
     */
    private final UserModule fragmentModule;

    /**
     * The PurchaseDialogMembersInjector calls set the four fields shared with other purchase
     * dialogs, and the TrialDialog calls then set its own two. DownloadDialog, OneDayDialog and
     * PromoSubscriptionDialog follow the same two-step pattern.
     */
    private TrialDialog injectTrialDialog2(TrialDialog instance) {
      PurchaseDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      PurchaseDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      PurchaseDialogMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      PurchaseDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      TrialDialogMembersInjector.injectAdsProvidersManager(instance,
          appComponentImpl.adProviderSelectorProvider.get());
      TrialDialogMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      return instance;
    }

    /**
     * Receives nine application singletons, among them the ads manager, the add-free-time button
     * helper and the promo manager, through its own injector alone.
     */
    private WatchAdsOverlayDialog injectWatchAdsOverlayDialog2(WatchAdsOverlayDialog instance) {
      WatchAdsOverlayDialogMembersInjector.injectAdsManager(instance,
          appComponentImpl.adsManagerProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectAddFreeTimeButtonCounterHelper(instance,
          appComponentImpl.addFreeTimeButtonCounterHelperProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectAdsProvidersManager(instance,
          appComponentImpl.adProviderSelectorProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectPromoManager(instance,
          appComponentImpl.promoManagerProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      WatchAdsOverlayDialogMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      return instance;
    }

    /**
     * Not cached: each call builds a new PurchasedBooksDataSource from this fragment's UserModule
     * and application singletons.
     */
    private PurchasedBooksDataSource purchasedBooksDataSource() {
      return ProvideMediaSourceFactory.provideMediaSource(fragmentModule, appComponentImpl.userProvider.get(), appComponentImpl.networkHelperProvider.get(), appComponentImpl.apiInterfaceProvider.get(),
          ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
    }

    /**
     * Each id is only wrapped in a lazy SingleCheck here, so no factory is built until an inject
     * method asks for it.
     */
    private void initialize(UserModule fragmentModuleParam, Fragment fragmentParam) {
      this.authorBooksDataSourceFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 1));
      this.authorBooksViewModelAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
      this.authorInfoViewModelAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 2));
      this.bookViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 3));
      this.catalogViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 4));
      this.simpleGenreFragmentViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 5));
      this.subgenreListFragmentViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 6));
      this.collectionViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 7));
      this.collectionsDataSourceFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 9));
      this.collectionsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 8));
      this.downloadedBooksViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 10));
      this.favoritesPagedProxyDataSourceFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 12));
      this.favoritesViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 11));
      this.recommendationsDataSourceFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 14));
      this.recommendationsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 13));
      this.remoteBooksViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 15));
      this.noteworthyViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 16));
      this.bookmarksAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 17));
      this.playerViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 18));
      this.purchasedBooksViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 19));
    }

    /**
     * Sets only TrackingUtils. AuthorSearchFragment and BookSearchFragment call this same injector
     * before their own.
     */
    private AbsItemSearchFragment injectAbsItemSearchFragment2(AbsItemSearchFragment instance) {
      AbsItemSearchFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * The fragment gets a factory rather than a view model, so it can create one
     * AuthorBooksViewModel for each Author and ContentType pair it passes to create.
     */
    private AuthorBooksFragment injectAuthorBooksFragment2(AuthorBooksFragment instance) {
      AuthorBooksFragmentMembersInjector.injectViewModelFactory(instance, authorBooksViewModelAssistedFactoryProvider.get());
      AuthorBooksFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      AuthorBooksFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      AuthorBooksFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      return instance;
    }

    /**
     * Second step for view models made with newInstance: the data source factory is set by field
     * injection after construction, so the view model's constructor cannot use it.
     * CollectionsViewModel, FavoritesViewModel and RecommendationsViewModel are completed the same
     * way.
     */
    private AuthorBooksViewModel injectAuthorBooksViewModel(AuthorBooksViewModel instance) {
      AuthorBooksViewModelMembersInjector.injectDataSourceFactory(instance, authorBooksDataSourceFactoryProvider.get());
      return instance;
    }

    /**
     * AuthorFragment receives the author-info factory (id 2), whose create needs only an Author.
     */
    private AuthorFragment injectAuthorFragment2(AuthorFragment instance) {
      AuthorFragmentMembersInjector.injectViewModelFactory(instance, authorInfoViewModelAssistedFactoryProvider.get());
      AuthorFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      AuthorFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      AuthorFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      return instance;
    }

    /**
     * The parent injector runs first, then the three AuthorSearchFragment fields.
     */
    private AuthorSearchFragment injectAuthorSearchFragment2(AuthorSearchFragment instance) {
      AbsItemSearchFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      AuthorSearchFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      AuthorSearchFragmentMembersInjector.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      AuthorSearchFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      return instance;
    }

    /**
     * BookFragment receives fifteen values. Its view model factory (id 3) builds a BookViewModel
     * per Book, and the play button helper (id 38) is shared with PlayerFragment.
     */
    private BookFragment injectBookFragment2(BookFragment instance) {
      BookFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      BookFragmentMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      BookFragmentMembersInjector.injectPurchaseDialogsHelper(instance,
          appComponentImpl.ratingHelperProvider.get());
      BookFragmentMembersInjector.injectViewModelFactory(instance, bookViewModelFactoryProvider.get());
      BookFragmentMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      BookFragmentMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      BookFragmentMembersInjector.injectFirebaseAnalyticsHelper(instance, appComponentImpl.firebaseAnalyticsHelperProvider.get());
      BookFragmentMembersInjector.injectAdsManager(instance,
          appComponentImpl.adsManagerProvider.get());
      BookFragmentMembersInjector.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      BookFragmentMembersInjector.injectPlayButtonCounterHelper(instance,
          appComponentImpl.playButtonCounterHelperProvider.get());
      BookFragmentMembersInjector.injectCurrentBookHelper(instance, appComponentImpl.currentBookHelperProvider.get());
      BookFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      BookFragmentMembersInjector.injectFirebaseHelper(instance,
          appComponentImpl.firebaseHelperProvider.get());
      BookFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      BookFragmentMembersInjector.injectConfigHelper(instance,
          appComponentImpl.apiHelperProvider.get());
      return instance;
    }

    /**
     * The parent injector runs first, then the router and BooksManager for BookSearchFragment.
     */
    private BookSearchFragment injectBookSearchFragment2(BookSearchFragment instance) {
      AbsItemSearchFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      BookSearchFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      BookSearchFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      return instance;
    }

    /**
     * Receives only the bookmarks factory (id 17). The view models it creates read the shared
     * bookmarks manager.
     */
    private BookmarksFragment injectBookmarksFragment2(BookmarksFragment instance) {
      BookmarksFragmentMembersInjector.injectViewModelFactory(instance, bookmarksAssistedFactoryProvider.get());
      return instance;
    }

    /**
     * CatalogFragment receives the catalog factory (id 4), whose create needs a ContentType.
     */
    private CatalogFragment injectCatalogFragment2(CatalogFragment instance) {
      CatalogFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      CatalogFragmentMembersInjector.injectViewModelFactory(instance, catalogViewModelFactoryProvider.get());
      CatalogFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * CollectionFragment's factory (id 7) takes a collection id.
     */
    private CollectionFragment injectCollectionFragment2(CollectionFragment instance) {
      CollectionFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      CollectionFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      CollectionFragmentMembersInjector.injectViewModelFactory(instance, collectionViewModelFactoryProvider.get());
      CollectionFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      return instance;
    }

    /**
     * CollectionsFragment receives the CollectionsViewModel factory (id 8), whose view models
     * injectCollectionsViewModel then completes.
     */
    private CollectionsFragment injectCollectionsFragment2(CollectionsFragment instance) {
      CollectionsFragmentMembersInjector.injectViewModelFactory(instance, collectionsViewModelFactoryProvider.get());
      CollectionsFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      CollectionsFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    private CollectionsViewModel injectCollectionsViewModel(CollectionsViewModel instance) {
      CollectionsViewModelMembersInjector.injectDataSourceFactory(instance, collectionsDataSourceFactoryProvider.get());
      return instance;
    }

    /**
     * The interstitial dialog receives the user, FirebaseHelper and the router.
     */
    private CustomInterstitialAdsDialog injectCustomInterstitialAdsDialog2(
        CustomInterstitialAdsDialog instance) {
      CustomInterstitialAdsDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      CustomInterstitialAdsDialogMembersInjector.injectFirebaseHelper(instance,
          appComponentImpl.firebaseHelperProvider.get());
      CustomInterstitialAdsDialogMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      return instance;
    }

    /**
     * Receives InAppHelper, the user and the PurchaseDialogsHelper held in ratingHelperProvider.
     */
    private CustomRewardedAdsDialog injectCustomRewardedAdsDialog2(
        CustomRewardedAdsDialog instance) {
      CustomRewardedAdsDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      CustomRewardedAdsDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      CustomRewardedAdsDialogMembersInjector.injectPurchaseDialogsHelper(instance,
          appComponentImpl.ratingHelperProvider.get());
      return instance;
    }

    /**
     * DownloadDialog gets the four shared purchase-dialog fields first, then the ad provider
     * selector and the API interface.
     */
    private DownloadDialog injectDownloadDialog2(DownloadDialog instance) {
      PurchaseDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      PurchaseDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      PurchaseDialogMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      PurchaseDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      DownloadDialogMembersInjector.injectAdsProvidersManager(instance,
          appComponentImpl.adProviderSelectorProvider.get());
      DownloadDialogMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      return instance;
    }

    /**
     * DownloadedBooksFragment's factory (id 10) gives each view model the shared downloaded-books
     * source.
     */
    private DownloadedBooksFragment injectDownloadedBooksFragment2(DownloadedBooksFragment instance) {
      DownloadedBooksFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      DownloadedBooksFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      DownloadedBooksFragmentMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      DownloadedBooksFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      DownloadedBooksFragmentMembersInjector.injectViewModelFactory(instance, downloadedBooksViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * FavoritesFragment's factory (id 11) yields view models that injectFavoritesViewModel
     * completes.
     */
    private FavoritesFragment injectFavoritesFragment2(FavoritesFragment instance) {
      FavoritesFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      FavoritesFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      FavoritesFragmentMembersInjector.injectViewModelFactory(instance, favoritesViewModelFactoryProvider.get());
      FavoritesFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * Sets the paged proxy factory (id 12), so each FavoritesViewModel can build
     * FavoritesPagedProxyDataSource instances over the one shared FavoritesDataSource.
     */
    private FavoritesViewModel injectFavoritesViewModel(FavoritesViewModel instance) {
      FavoritesViewModelMembersInjector.injectFavoritesPagedProxyDataSourceFactory(instance, favoritesPagedProxyDataSourceFactoryProvider.get());
      return instance;
    }

    /**
     * LoginCodeFragment needs only the API interface and TrackingUtils.
     */
    private LoginCodeFragment injectLoginCodeFragment2(LoginCodeFragment instance) {
      LoginCodeFragmentMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      LoginCodeFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * NoteworthyFragment gets the application context directly from its module, not through a
     * provider field.
     */
    private NoteworthyFragment injectNoteworthyFragment2(NoteworthyFragment instance) {
      NoteworthyFragmentMembersInjector.injectViewModelFactory(instance, noteworthyViewModelFactoryProvider.get());
      NoteworthyFragmentMembersInjector.injectAppContext(instance,
          ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
      NoteworthyFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      NoteworthyFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      NoteworthyFragmentMembersInjector.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      NoteworthyFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      return instance;
    }

    /**
     * OneDayDialog gets the shared purchase-dialog fields, then the API interface.
     */
    private OneDayDialog injectOneDayDialog2(OneDayDialog instance) {
      PurchaseDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      PurchaseDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      PurchaseDialogMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      PurchaseDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      OneDayDialogMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      return instance;
    }

    /**
     * PlayerFragment receives eighteen values, more than any other fragment in this component. Its
     * view model factory (id 18) builds a PlayerViewModel per Book.
     */
    private PlayerFragment injectPlayerFragment2(PlayerFragment instance) {
      PlayerFragmentMembersInjector.injectNetworkHelper(instance, appComponentImpl.networkHelperProvider.get());
      PlayerFragmentMembersInjector.injectAdsManager(instance,
          appComponentImpl.adsManagerProvider.get());
      PlayerFragmentMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      PlayerFragmentMembersInjector.injectPurchaseDialogsHelper(instance,
          appComponentImpl.ratingHelperProvider.get());
      PlayerFragmentMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      PlayerFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      PlayerFragmentMembersInjector.injectViewModelFactory(instance, playerViewModelFactoryProvider.get());
      PlayerFragmentMembersInjector.injectPromoManager(instance,
          appComponentImpl.promoManagerProvider.get());
      PlayerFragmentMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      PlayerFragmentMembersInjector.injectAdProviderSelector(instance,
          appComponentImpl.adProviderSelectorProvider.get());
      PlayerFragmentMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      PlayerFragmentMembersInjector.injectAddFreeTimeButtonCounterHelper(instance,
          appComponentImpl.addFreeTimeButtonCounterHelperProvider.get());
      PlayerFragmentMembersInjector.injectConfigHelper(instance,
          appComponentImpl.apiHelperProvider.get());
      PlayerFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      PlayerFragmentMembersInjector.injectPlayButtonCounterHelper(instance,
          appComponentImpl.playButtonCounterHelperProvider.get());
      PlayerFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      PlayerFragmentMembersInjector.injectCurrentBookHelper(instance, appComponentImpl.currentBookHelperProvider.get());
      PlayerFragmentMembersInjector.injectFirebaseHelper(instance,
          appComponentImpl.firebaseHelperProvider.get());
      return instance;
    }

    /**
     * ProfileFragment receives nine singletons, including ConfigHelper from apiHelperProvider and
     * the ad provider selector.
     */
    private ProfileFragment injectProfileFragment2(ProfileFragment instance) {
      ProfileFragmentMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      ProfileFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      ProfileFragmentMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      ProfileFragmentMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      ProfileFragmentMembersInjector.injectConfigHelper(instance,
          appComponentImpl.apiHelperProvider.get());
      ProfileFragmentMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      ProfileFragmentMembersInjector.injectPromoManager(instance,
          appComponentImpl.promoManagerProvider.get());
      ProfileFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      ProfileFragmentMembersInjector.injectAdsProvidersManager(instance,
          appComponentImpl.adProviderSelectorProvider.get());
      return instance;
    }

    /**
     * PromoSubscriptionDialog gets the shared purchase-dialog fields, then the promo manager and
     * Clock.
     */
    private PromoSubscriptionDialog injectPromoSubscriptionDialog2(PromoSubscriptionDialog instance) {
      PurchaseDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      PurchaseDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      PurchaseDialogMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      PurchaseDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      PromoSubscriptionDialogMembersInjector.injectPromoManager(instance,
          appComponentImpl.promoManagerProvider.get());
      PromoSubscriptionDialogMembersInjector.injectClock(instance, appComponentImpl.configHelperProvider.get());
      return instance;
    }

    /**
     * The base PurchaseDialog gets only the four fields that most of its subclasses' injection
     * also starts with.
     */
    private PurchaseDialog injectPurchaseDialog2(PurchaseDialog instance) {
      PurchaseDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      PurchaseDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      PurchaseDialogMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      PurchaseDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      return instance;
    }

    /**
     * PurchasedBooksFragment's factory (id 19) builds a new PurchasedBooksDataSource for each view
     * model it creates.
     */
    private PurchasedBooksFragment injectPurchasedBooksFragment2(PurchasedBooksFragment instance) {
      PurchasedBooksFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      PurchasedBooksFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      PurchasedBooksFragmentMembersInjector.injectPurchasedBooksViewModelAssistedFactory(instance, purchasedBooksViewModelFactoryProvider.get());
      return instance;
    }

    private PurchasesFragment injectPurchasesFragment2(PurchasesFragment instance) {
      PurchasesFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * RecommendationsFragment's factory (id 13) yields view models that
     * injectRecommendationsViewModel completes.
     */
    private RecommendationsFragment injectRecommendationsFragment2(RecommendationsFragment instance) {
      RecommendationsFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      RecommendationsFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      RecommendationsFragmentMembersInjector.injectViewModelFactory(instance, recommendationsViewModelFactoryProvider.get());
      RecommendationsFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * Sets the recommendations data source factory (id 14) after construction.
     */
    private RecommendationsViewModel injectRecommendationsViewModel(RecommendationsViewModel instance) {
      RecommendationsViewModelMembersInjector.injectDataSourceFactory(instance, recommendationsDataSourceFactoryProvider.get());
      return instance;
    }

    /**
     * RemoteBooksFragment's factory (id 15) gives its view models six singletons, including the
     * remote, favorites and viewed-books sources.
     */
    private RemoteBooksFragment injectRemoteBooksFragment2(RemoteBooksFragment instance) {
      RemoteBooksFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      RemoteBooksFragmentMembersInjector.injectViewModelFactory(instance, remoteBooksViewModelFactoryProvider.get());
      RemoteBooksFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      RemoteBooksFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * Receives the ads manager, the add-free-time button helper, TrackingUtils and
     * CurrentBookHelper, the same helper that the player service holds.
     */
    private ResumePlaybackOverlayDialog injectResumePlaybackOverlayDialog2(
        ResumePlaybackOverlayDialog instance) {
      ResumePlaybackOverlayDialogMembersInjector.injectAdsManager(instance,
          appComponentImpl.adsManagerProvider.get());
      ResumePlaybackOverlayDialogMembersInjector.injectAddFreeTimeButtonCounterHelper(instance,
          appComponentImpl.addFreeTimeButtonCounterHelperProvider.get());
      ResumePlaybackOverlayDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      ResumePlaybackOverlayDialogMembersInjector.injectCurrentBookHelper(instance, appComponentImpl.currentBookHelperProvider.get());
      return instance;
    }

    /**
     * Only TrackingUtils is set for this dialog.
     */
    private SamsungEnergySavingDialog injectSamsungEnergySavingDialog2(
        SamsungEnergySavingDialog instance) {
      SamsungEnergySavingDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      return instance;
    }

    /**
     * Receives only FirebaseAnalyticsHelper (id 17). The search view model itself comes from the
     * view-model component.
     */
    private SearchPagerFragment injectSearchPagerFragment2(SearchPagerFragment instance) {
      SearchPagerFragmentMembersInjector.injectFirebaseAnalyticsHelper(instance, appComponentImpl.firebaseAnalyticsHelperProvider.get());
      return instance;
    }

    private SimpleGenreFragment injectSimpleGenreFragment2(SimpleGenreFragment instance) {
      SimpleGenreFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      SimpleGenreFragmentMembersInjector.injectViewModelFactory(instance, simpleGenreFragmentViewModelFactoryProvider.get());
      SimpleGenreFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      SimpleGenreFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      return instance;
    }

    private SubgenreListFragment injectSubgenreListFragment2(SubgenreListFragment instance) {
      SubgenreListFragmentMembersInjector.injectRouter(instance, appComponentImpl.routerProvider.get());
      SubgenreListFragmentMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      SubgenreListFragmentMembersInjector.injectViewModelFactory(instance, subgenreListFragmentViewModelFactoryProvider.get());
      SubgenreListFragmentMembersInjector.injectBooksManager(instance, appComponentImpl.booksManagerProvider.get());
      return instance;
    }

    /**
     * Unlike the other purchase dialogs here, SubscriptionPurchaseDialog sets the user,
     * InAppHelper, PrefUtils and TrackingUtils through its own injector rather than
     * PurchaseDialogMembersInjector, plus the promo manager and the API interface.
     */
    private SubscriptionPurchaseDialog injectSubscriptionPurchaseDialog2(
        SubscriptionPurchaseDialog instance) {
      SubscriptionPurchaseDialogMembersInjector.injectTrackingUtils(instance,
          appComponentImpl.trackingUtilsProvider.get());
      SubscriptionPurchaseDialogMembersInjector.injectUser(instance, appComponentImpl.userProvider.get());
      SubscriptionPurchaseDialogMembersInjector.injectInAppHelper(instance,
          appComponentImpl.inAppHelperProvider.get());
      SubscriptionPurchaseDialogMembersInjector.injectPromoManager(instance,
          appComponentImpl.promoManagerProvider.get());
      SubscriptionPurchaseDialogMembersInjector.injectPrefUtils(instance,
          appComponentImpl.prefUtilsProvider.get());
      SubscriptionPurchaseDialogMembersInjector.injectApiInterface(instance, appComponentImpl.apiInterfaceProvider.get());
      return instance;
    }

    /**
     * Each public inject method forwards to its private counterpart and ignores the returned
     * instance, because the fields are set on the object that was passed in.
     */
    @Override
    public void injectCollectionFragment(CollectionFragment fragment) {
      injectCollectionFragment2(fragment);
    }

    @Override
    public void injectFavoritesFragment(FavoritesFragment fragment) {
      injectFavoritesFragment2(fragment);
    }

    @Override
    public void injectAuthorFragment(AuthorFragment fragment) {
      injectAuthorFragment2(fragment);
    }

    @Override
    public void injectPurchaseDialog(PurchaseDialog dialog) {
      injectPurchaseDialog2(dialog);
    }

    @Override
    public void injectBookFragment(BookFragment fragment) {
      injectBookFragment2(fragment);
    }

    @Override
    public void injectWatchAdsOverlayDialog(WatchAdsOverlayDialog dialog) {
      injectWatchAdsOverlayDialog2(dialog);
    }

    @Override
    public void injectPromoSubscriptionDialog(PromoSubscriptionDialog dialog) {
      injectPromoSubscriptionDialog2(dialog);
    }

    @Override
    public void injectDownloadedBooksFragment(DownloadedBooksFragment fragment) {
      injectDownloadedBooksFragment2(fragment);
    }

    @Override
    public void injectBookmarksFragment(BookmarksFragment fragment) {
      injectBookmarksFragment2(fragment);
    }

    @Override
    public void injectRemoteBooksFragment(RemoteBooksFragment fragment) {
      injectRemoteBooksFragment2(fragment);
    }

    /**
     * Delegates to the activity, so every fragment in that activity uses the same view-model key
     * set and a builder tied to the same retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectAuthorSearchFragment(AuthorSearchFragment fragment) {
      injectAuthorSearchFragment2(fragment);
    }

    @Override
    public void injectPurchasedBooksFragment(PurchasedBooksFragment fragment) {
      injectPurchasedBooksFragment2(fragment);
    }

    @Override
    public void injectOneDayDialog(OneDayDialog dialog) {
      injectOneDayDialog2(dialog);
    }

    @Override
    public void injectCatalogFragment(CatalogFragment fragment) {
      injectCatalogFragment2(fragment);
    }

    @Override
    public void injectProfileFragment(ProfileFragment fragment) {
      injectProfileFragment2(fragment);
    }

    @Override
    public void injectCollectionsFragment(CollectionsFragment fragment) {
      injectCollectionsFragment2(fragment);
    }

    @Override
    public void injectResumePlaybackOverlayDialog(ResumePlaybackOverlayDialog dialog) {
      injectResumePlaybackOverlayDialog2(dialog);
    }

    @Override
    public void injectTrialDialog(TrialDialog dialog) {
      injectTrialDialog2(dialog);
    }

    @Override
    public void injectSubscriptionPurchaseDialog(SubscriptionPurchaseDialog dialog) {
      injectSubscriptionPurchaseDialog2(dialog);
    }

    /**
     * Views created under this fragment get a component that references this fragment component
     * but injects nothing.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectSubgenreListFragment(SubgenreListFragment fragment) {
      injectSubgenreListFragment2(fragment);
    }

    @Override
    public void injectSearchPagerFragment(SearchPagerFragment fragment) {
      injectSearchPagerFragment2(fragment);
    }

    @Override
    public void injectCustomRewardedAdsDialog(CustomRewardedAdsDialog dialog) {
      injectCustomRewardedAdsDialog2(dialog);
    }

    @Override
    public void injectSimpleGenreFragment(SimpleGenreFragment fragment) {
      injectSimpleGenreFragment2(fragment);
    }

    @Override
    public void injectAuthorBooksFragment(AuthorBooksFragment fragment) {
      injectAuthorBooksFragment2(fragment);
    }

    @Override
    public void injectDownloadDialog(DownloadDialog dialog) {
      injectDownloadDialog2(dialog);
    }

    @Override
    public void injectRecommendationsFragment(RecommendationsFragment fragment) {
      injectRecommendationsFragment2(fragment);
    }

    @Override
    public void injectNoteworthyFragment(NoteworthyFragment fragment) {
      injectNoteworthyFragment2(fragment);
    }

    @Override
    public void injectSamsungEnergySavingDialog(SamsungEnergySavingDialog dialog) {
      injectSamsungEnergySavingDialog2(dialog);
    }

    @Override
    public void injectBookSearchFragment(BookSearchFragment fragment) {
      injectBookSearchFragment2(fragment);
    }

    @Override
    public void injectLoginCodeFragment(LoginCodeFragment fragment) {
      injectLoginCodeFragment2(fragment);
    }

    @Override
    public void injectPlayerFragment(PlayerFragment fragment) {
      injectPlayerFragment2(fragment);
    }

    @Override
    public void injectPurchasesFragment(PurchasesFragment fragment) {
      injectPurchasesFragment2(fragment);
    }

    @Override
    public void injectAbsItemSearchFragment(AbsItemSearchFragment fragment) {
      injectAbsItemSearchFragment2(fragment);
    }

    @Override
    public void injectCustomInterstitialAdsDialog(CustomInterstitialAdsDialog dialog) {
      injectCustomInterstitialAdsDialog2(dialog);
    }

    /**
     * fragmentModule is stored before initialize so that purchasedBooksDataSource() can use it
     * whenever a factory first calls it.
     */
    private FragmentCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, UserModule fragmentModuleParam, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentModule = fragmentModuleParam;
      initialize(fragmentModuleParam, fragmentParam);
    }

    // Creates the fragment-scoped assisted factory selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
            // create builds the view model with newInstance and then injects its data source
            // factory (id 1), so the returned view model is complete. Calling
            // AuthorBooksViewModelFactory.newInstance directly would skip that step.
            return (T) new AuthorBooksViewModelAssistedFactory() {
              @Override
              public AuthorBooksViewModel create(Author author, ContentType source) {
                return fragmentCImpl.injectAuthorBooksViewModel(AuthorBooksViewModelFactory.newInstance(author, source));
              }
            };
          case 1:
            return (T) new AuthorBooksDataSourceFactory() {
              @Override
              public AuthorBooksDataSource create(Author author, ContentType source) {
                // Each call builds a new data source from the shared API interface and the
                // caller's Author and ContentType.
                return new AuthorBooksDataSource(appComponentImpl.apiInterfaceProvider.get(), author, source);
              }
            };
          case 2:
            return (T) new AuthorInfoViewModelAssistedFactory() {
              @Override
              public AuthorInfoViewModel create(Author author) {
                return new AuthorInfoViewModel(author, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 3:
            return (T) new BookViewModelFactory() {
              @Override
              public BookViewModel create(Book book) {
                // BookViewModel gets the viewed-books (37) and remote-books (33) sources. Building
                // the latter for the first time also builds the downloaded-books source and
                // BooksManager.
                return new BookViewModel(book, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.viewedBooksDataSourceProvider.get(), appComponentImpl.remoteBooksDataSourceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 4:
            return (T) new CatalogViewModelFactory() {
              @Override
              public CatalogViewModel create(ContentType source) {
                return new CatalogViewModel(source, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 5:
            return (T) new SimpleGenreFragmentViewModelFactory() {
              @Override
              public SimpleGenreViewModel create(int genreId, ContentType source) {
                return new SimpleGenreViewModel(genreId, source, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 6:
            return (T) new SubgenreListFragmentViewModelFactory() {
              @Override
              public SubgenreListViewModel create(int genreId, ContentType source) {
                return new SubgenreListViewModel(genreId, source, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 7:
            return (T) new CollectionViewModelFactory() {
              @Override
              public CollectionViewModel create(int collectionId) {
                return new CollectionViewModel(collectionId, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 8:
            return (T) new CollectionsViewModelFactory() {
              @Override
              public CollectionsViewModel create(int id, ContentType source) {
                // Same two steps as case 0: newInstance, then injectCollectionsViewModel sets the
                // data source factory (id 9).
                return fragmentCImpl.injectCollectionsViewModel(CollectionsViewModelProvider.newInstance(id, source));
              }
            };
          case 9:
            return (T) new CollectionsDataSourceFactory() {
              @Override
              public CollectionsDataSource create(int id, ContentType source) {
                return new CollectionsDataSource(appComponentImpl.apiInterfaceProvider.get(), id, source);
              }
            };
          case 10:
            return (T) new DownloadedBooksViewModelFactory() {
              @Override
              public DownloadedBooksViewModel create(ContentType source) {
                return new DownloadedBooksViewModel(source, appComponentImpl.downloadedBooksDataSourceProvider.get(),
                    appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 11:
            return (T) new FavoritesViewModelFactory() {
              @Override
              public FavoritesViewModel create(ContentType source) {
                // newInstance, then injectFavoritesViewModel sets the paged proxy factory (id 12).
                return fragmentCImpl.injectFavoritesViewModel(FavoritesViewModelProvider.newInstance(source));
              }
            };
          case 12:
            return (T) new FavoritesPagedProxyDataSourceFactory() {
              @Override
              public FavoritesPagedProxyDataSource create(ContentType source) {
                // Each proxy wraps the one application-wide FavoritesDataSource for the given
                // ContentType.
                return new FavoritesPagedProxyDataSource(appComponentImpl.favoritesDataSourceProvider.get(), source);
              }
            };
          case 13:
            return (T) new RecommendationsViewModelFactory() {
              @Override
              public RecommendationsViewModel create(ContentType source) {
                // newInstance, then injectRecommendationsViewModel sets the data source factory
                // (id 14).
                return fragmentCImpl.injectRecommendationsViewModel(RecommendationsViewModelProvider.newInstance(source));
              }
            };
          case 14:
            return (T) new RecommendationsDataSourceFactory() {
              @Override
              public RecommendationsDataSource create(ContentType source) {
                return new RecommendationsDataSource(appComponentImpl.apiInterfaceProvider.get(), source);
              }
            };
          case 15:
            return (T) new RemoteBooksViewModelFactory() {
              @Override
              public RemoteBooksViewModel create(ContentType source) {
                // Takes the ContentType and six application values, ending with the dispatcher.
                return new RemoteBooksViewModel(source, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.networkHelperProvider.get(), appComponentImpl.remoteBooksDataSourceProvider.get(),
                    appComponentImpl.favoritesDataSourceProvider.get(), appComponentImpl.viewedBooksDataSourceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 16:
            return (T) new NoteworthyViewModelFactory() {
              @Override
              public NoteworthyViewModel create(ContentType source) {
                return new NoteworthyViewModel(source, appComponentImpl.apiInterfaceProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 17:
            return (T) new BookmarksAssistedFactory() {
              @Override
              public BookmarksViewModel create(Book book) {
                // Bookmarks view models share the bookmarks manager (id 32) with PlayerViewModel
                // and ReaderActivity.
                return new BookmarksViewModel(book, appComponentImpl.bookmarksManagerProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 18:
            return (T) new PlayerViewModelFactory() {
              @Override
              public PlayerViewModel create(Book book) {
                // PlayerViewModel takes the Book, the application context and six singletons,
                // ending with the dispatcher.
                return new PlayerViewModel(book,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule),
                    appComponentImpl.bookmarksManagerProvider.get(), appComponentImpl.userProvider.get(),
                    appComponentImpl.apiInterfaceProvider.get(), appComponentImpl.booksManagerProvider.get(),
                    appComponentImpl.prefUtilsProvider.get(),
                    appComponentImpl.coroutineScopeProvider.get());
              }
            };
          case 19:
            return (T) new PurchasedBooksViewModelFactory() {
              @Override
              public PurchasedBooksViewModel create(ContentType source) {
                // Each create calls purchasedBooksDataSource() again, so two view models from one
                // factory never share a data source.
                return new PurchasedBooksViewModel(source, appComponentImpl.networkHelperProvider.get(),
                    fragmentCImpl.purchasedBooksDataSource(), appComponentImpl.coroutineScopeProvider.get());
              }
            };
          default:
            // Reached only for an id that initialize never assigns.
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for views inside a fragment. It holds references to all four enclosing components
   * and has no inject methods.
   */
  private static final class ViewWithFragmentCImpl extends ViewSubcomponent {
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private ViewWithFragmentCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * build() requires service() to have been called, and checkBuilderRequirement throws
   * IllegalStateException otherwise.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private Service service;

    private final AppComponentImpl appComponentImpl;

    @Override
    public ServiceSubcomponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(appComponentImpl, service);
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    private ServiceCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Both the SavedStateHandle and the ViewModelLifecycle must be set before build(), and
   * checkNotNull rejects a null value for either.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    @Override
    public ViewModelSubcomponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * The view must be set before build(), which otherwise throws IllegalStateException.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private View view;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    @Override
    public ViewWidgetSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, view);
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    private ViewCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Same rule as ViewCBuilder, but the resulting component also references the fragment component.
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private View view;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    @Override
    public ViewSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    private ViewWithFragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private Fragment fragment;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    @Override
    public FragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // A new UserModule is created for every fragment, so nothing built from that module is
      // shared between fragments.
      return new FragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, new UserModule(), fragment);
    }

    /**
     * Null is rejected here with NullPointerException, and build() then requires that a fragment
     * was set.
     */
    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    private FragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Requires an activity before build(). Each build() returns a new ActivityCImpl that shares the
   * application and retained components.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
    }

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Needs no input, so build() always succeeds and returns a new retained component with its own
   * lifecycle.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    @Override
    public ActivityRetainedSubcomponent build() {
      return new ActivityRetainedCImpl(appComponentImpl);
    }

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}
