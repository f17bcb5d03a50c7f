/*
 * Static helper that builds a new AuthorBooksViewModel from an author and a content type by
 * calling its constructor directly, with nothing cached.
 */
package com.zenvivex.mirelia.ui.author.books;

import com.zenvivex.mirelia.infrastructure.utils.ContentType;

import api.model.Author;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthorBooksViewModelFactory {

    public static AuthorBooksViewModel newInstance(Author argAuthor, ContentType contentType) {
        return new AuthorBooksViewModel(argAuthor, contentType);
    }
}
