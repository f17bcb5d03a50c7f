/*
 * Shows a book's contents screen in its own activity. It rebuilds the book, the chapter list and
 * the current chapter index from intent extras (two JSON strings and an int), sets up the action
 * bar, and hands all three to a contents fragment.
 */
package com.zenvivex.mirelia.ui.player

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import api.model.Book
import api.model.ChaptersResponse
import com.zenvivex.mirelia.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ContentsActivity : Hilt_ContentsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val strBook = intent.getStringExtra("book")
        val book = if (strBook != null) Book.fromJson(strBook) else null
        val strContents = intent.getStringExtra("contents")
        val contents = if (strContents != null) ChaptersResponse.fromJson(strContents) else null
        val currentChapterIndex = intent.getIntExtra("currentChapterIndex", 0)

        // Without a book there is nothing to show, so the activity closes; missing contents stay
        // null and the index defaults to 0.
        if (book == null) {
            finish()
            return
        }

        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_singlepane_empty)

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.elevation = 0f
            actionBar.title = book.title
        }

        // This runs on every creation, recreation included, so the fragment is rebuilt from the
        // intent extras each time.
        supportFragmentManager.beginTransaction().replace(
            R.id.root_container,
            ContentsFragment.newInstance(contents, book, currentChapterIndex),
        ).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
