/*
 * Writes a RecommendationsDataSourceFactory directly into RecommendationsViewModel's
 * dataSourceFactory field, with no null check. This happens after construction, because the
 * constructor that RecommendationsViewModel_Factory uses takes only a ContentType.
 */
package com.zenvivex.mirelia.ui.mybooks;

import app.di.RecommendationsDataSourceFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class RecommendationsViewModelMembersInjector {
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RecommendationsViewModel.dataSourceFactory")
    public static void injectDataSourceFactory(RecommendationsViewModel instance,
                                               RecommendationsDataSourceFactory dataSourceFactory) {
        instance.dataSourceFactory = dataSourceFactory;
    }
}
