/*
 * Constructs a RecommendationsViewModel from its ContentType alone; nothing is cached, so every
 * call returns a new instance.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.ContentType;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RecommendationsViewModel_Factory {
    public static RecommendationsViewModel create(ContentType contentType) {
        return new RecommendationsViewModel(contentType);
    }
}
