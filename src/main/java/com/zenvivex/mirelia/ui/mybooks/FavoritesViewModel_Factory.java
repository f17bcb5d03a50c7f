/*
 * Builds a FavoritesViewModel from a ContentType alone. The paged data-source factory is not
 * passed to the constructor, and FavoritesViewModelMembersInjector handles it.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.ContentType;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FavoritesViewModel_Factory {
    public static FavoritesViewModel create(ContentType contentType) {
        return new FavoritesViewModel(contentType);
    }
}
