/*
 * A single static setter that writes a data-source factory into an AuthorBooksViewModel after
 * construction, because newInstance takes only the author and content type.
 */
package com.zenvivex.mirelia.ui.author.books;

import app.di.AuthorBooksDataSourceFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AuthorBooksViewModelMembersInjector {
    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.books.AuthorBooksViewModel.authorBooksDataSourceFactory")
    public static void injectDataSourceFactory(AuthorBooksViewModel authorBooksViewModel, AuthorBooksDataSourceFactory authorBooksDataSourceFactory) {
        // The method name is shorter than the field it fills, authorBooksDataSourceFactory, which
        // the annotation names.
        authorBooksViewModel.authorBooksDataSourceFactory = authorBooksDataSourceFactory;
    }
}
