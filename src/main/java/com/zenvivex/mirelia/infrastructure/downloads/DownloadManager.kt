/*
 * A started service that keeps one running DownloadTask per book id and holds the requested Book
 * beside it until the download finishes. Requests come in through onStartCommand. Task progress,
 * finish and cancel broadcasts arrive on a local receiver that is registered in onCreate and
 * removed in onDestroy. After every request, finish and cancel, the service stops itself if no
 * task remains.
 */
package com.zenvivex.mirelia.infrastructure.downloads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.Book
import api.model.User
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mybooks.DownloadedBooksDataSource
import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * Runs book downloads: "dlmgr.download" (extra "dlmgr.book") starts a DownloadTask for the book,
 * or pauses it when it is already running; the "dlmgr.cancel" broadcast (extra "dlmgr.bookid")
 * stops it. The task's progress and finish broadcasts update the books manager and go out again
 * under per-book actions. Download states: 0 none, 1 downloading, 2 done, 3 paused.
 */
@AndroidEntryPoint
class DownloadManager : Hilt_DownloadManager() {
    @Inject
    lateinit var apiInterface: ApiInterface

    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var downloadedBooksDataSource: DownloadedBooksDataSource

    @Inject
    lateinit var okhttpClient: OkHttpClient

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var user: User

    /**
     * An entry exists only while its task runs; its presence is what turns a second request for
     * the same book into a pause.
     */
    private val tasks = mutableMapOf<Int, DownloadTask>()
    /**
     * Filled and emptied together with tasks; read only when a download finishes with success.
     */
    private val books = mutableMapOf<Int, Book>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the id acts on book id 0.
            val bookId = intent.getIntExtra("dlmgr.bookid", 0)
            when (intent.action) {
                DownloadTask.DOWNLOAD_PROGRESS_CHANGED_ACTION -> {
                    booksManager.setDownloadProgress(bookId, intent.getIntExtra("dlmgr.progress", 0))
                    // Re-sent under the book's own action, carrying all the task's extras. For
                    // example, book 42 gets the progress action with ".42" appended.
                    send(Intent(getDownloadProgressAction(bookId)).putExtras(intent))
                }
                DownloadTask.DOWNLOAD_FINISHED_ACTION -> {
                    // Both maps drop the book before the outcome is read, so the next request for
                    // it starts a fresh task.
                    tasks.remove(bookId)
                    val book = books.remove(bookId)
                    // A missing dlst extra counts as failure.
                    if (intent.getBooleanExtra("dlmgr.dlst", false)) {
                        booksManager.setDownloadProgress(bookId, 100)
                        booksManager.setState(bookId, 2)
                        if (book != null) {
                            scope.launch { downloadedBooksDataSource.add(book) }
                        }
                    } else {
                        // The file stays, so a new download request resumes it
                        booksManager.setState(bookId, 0)
                    }
                    // Sent after booksManager is updated, so listeners already see state 2 or 0.
                    send(Intent(getDownloadFinishedAction(bookId)).putExtras(intent))
                    stopWhenIdle()
                }
                "dlmgr.cancel" -> {
                    // cancel(false) does not interrupt the worker thread. Unlike a pause, no
                    // download state is written here.
                    tasks.remove(bookId)?.cancel(false)
                    books.remove(bookId)
                    stopWhenIdle()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter()
        filter.addAction(DownloadTask.DOWNLOAD_PROGRESS_CHANGED_ACTION)
        filter.addAction(DownloadTask.DOWNLOAD_FINISHED_ACTION)
        filter.addAction("dlmgr.cancel")
        // LocalBroadcastManager delivers on the main thread, the same thread as onStartCommand, so
        // the two maps are only touched there.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "dlmgr.download") {
            intent.getStringExtra("dlmgr.book")?.let { Book.fromJson(it) }?.let { download(it) }
        }
        // Also runs when the intent carried no book, which stops a service that was started
        // without work.
        stopWhenIdle()
        // The service is not restarted after the process dies, so interrupted downloads wait for a
        // new request.
        return START_NOT_STICKY
    }

    private fun download(book: Book) {
        // remove doubles as the running check and takes the task out in both branches.
        val running = tasks.remove(book.id)
        if (running != null) {
            // A second request for a running download pauses it
            running.cancel(false)
            books.remove(book.id)
            booksManager.setState(book.id, 3)
            return
        }
        booksManager.setState(book.id, 1)
        val task = DownloadTask(this, prefUtils, trackingUtils, booksManager, user, okhttpClient, apiInterface)
        tasks[book.id] = task
        books[book.id] = book
        // The shared pool lets several books download at once instead of queueing on AsyncTask's
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, book)
    }

    private fun send(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun stopWhenIdle() {
        if (tasks.isEmpty()) {
            stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        // The receiver is already unregistered, so finish broadcasts from these cancelled tasks
        // are not handled.
        tasks.values.forEach { it.cancel(false) }
        tasks.clear()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun getDownloadProgressAction(bookId: Int): String = "${DownloadTask.DOWNLOAD_PROGRESS_CHANGED_ACTION}.$bookId"

        @JvmStatic
        fun getDownloadFinishedAction(bookId: Int): String = "${DownloadTask.DOWNLOAD_FINISHED_ACTION}.$bookId"
    }
}
