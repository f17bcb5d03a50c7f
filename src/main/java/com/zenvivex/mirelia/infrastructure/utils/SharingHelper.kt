/*
 * Shares a book through a system chooser. On an IO scope it saves a white story background and a
 * sticker built from the book's large square cover to MediaStore, then opens the chooser on the
 * main thread. The chooser holds a plain-text link, plus Instagram and Facebook story intents when
 * both images exist and those apps resolve. The saved URIs stay in fields so release() can delete
 * them; after release(), share() does nothing.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.CheckResult
import androidx.annotation.MainThread
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.createBitmap

import analytics.FirebaseAnalyticsHelper

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.shared.ImageType

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import api.model.Book

import java.io.IOException

/**
 * A share() started after release() finds a null context and returns at once.
 */
class SharingHelper(launcher: ActivityResultLauncher<Intent>?, context: Context?) {
    private var context: Context? = context
    private var launcher: ActivityResultLauncher<Intent>? = launcher

    /**
     * SupervisorJob means a failing child coroutine does not cancel the scope or its other
     * children.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainScope = CoroutineScope(Dispatchers.Main)

    private val cornerRadius = 10f
    private var backgroundUri: Uri? = null
    private var stickerUri: Uri? = null
    /**
     * Picasso holds targets only weakly, so the target is kept here to stay reachable until a
     * callback arrives.
     */
    private var stickerTarget: Target? = null

    /**
     * Saves a blank white 1080×1920 PNG as background-<id>.png; any failure while saving yields
     * null instead of an exception.
     */
    private suspend fun createBackgroundAsset(context: Context, book: Book): Uri? = coroutineScope {
        val bitmap = createBitmap(1080, 1920)
        bitmap.eraseColor(Color.WHITE)

        val fileUri = runCatching {
            val bitmapUri = saveBitmapToMediaStore(
                context, bitmap, Bitmap.CompressFormat.PNG, "image/png", "background-${book.id}.png"
            )
            bitmapUri
        }.getOrNull()
        if (fileUri == null) return@coroutineScope null
        return@coroutineScope fileUri
    }

    /**
     * Each path resumes once: null when there are no images, no LargeSquare image or the download
     * fails, otherwise the result of createStickerBitmap.
     */
    private suspend fun createStickerAsset(context: Context, book: Book): Uri? = suspendCoroutine {
        val images = book.images
        if (images.isNullOrEmpty()) {
            it.resume(null)
            return@suspendCoroutine
        }
        val image = ImageFinder.instance.findByImageType(images, ImageType.LargeSquare)
        if (image == null) {
            it.resume(null)
            return@suspendCoroutine
        }
        // Picasso's into() is called on the main thread via mainScope while the caller stays
        // suspended.
        mainScope.launch {
            Picasso.get().load(image.url)
                .into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        // The callback arrives on the main thread, so drawing and saving the
                        // sticker moves back to ioScope.
                        ioScope.launch {
                            it.resume(createStickerBitmap(bitmap, book, context))
                        }
                    }
                    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                        it.resume(null)
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                }.also { target -> stickerTarget = target })
        }
    }

    /**
     * Returns null when no activity resolves the story action, so the caller leaves it out. The
     * background is granted through the intent's data and flag, while the sticker, passed only as
     * an extra, is granted to the Facebook package explicitly.
     */
    @CheckResult
    private fun buildFacebookIntent(
        backgroundUri: Uri, stickerUri: Uri, book: Book, context: Context
    ): Intent? {
        val intent = Intent("com.facebook.stories.ADD_TO_STORY")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(backgroundUri, "image/png")
        intent.putExtra("interactive_asset_uri", stickerUri)
        intent.putExtra(Intent.EXTRA_STREAM, context.getString(R.string.share_link_format, book.id))
        intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", context.getString(R.string.facebook_app_id))
        context.grantUriPermission("com.facebook.katana", stickerUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return if (context.packageManager.resolveActivity(intent, 0) != null) {
            intent
        } else {
            null
        }
    }

    /**
     * Same shape as the Facebook intent, but it names the caller by package name instead of an app
     * id.
     */
    @CheckResult
    private fun buildInstagramIntent(
        backgroundUri: Uri, stickerUri: Uri, book: Book, context: Context
    ): Intent? {
        val intent = Intent("com.instagram.share.ADD_TO_STORY")
        intent.putExtra("source_application", context.packageName)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(backgroundUri, "image/png")
        intent.putExtra("interactive_asset_uri", stickerUri)
        intent.putExtra(Intent.EXTRA_STREAM, context.getString(R.string.share_link_format, book.id))
        context.grantUriPermission("com.instagram.android", stickerUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return if (context.packageManager.resolveActivity(intent, 0) != null) {
            intent
        } else {
            null
        }
    }

    /**
     * Draws a rounded rectangle on a cleared bitmap of the same size, then paints the source with
     * SRC_IN so it shows only inside that shape, leaving corners of cornerRadius pixels
     * transparent.
     */
    private fun roundBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val output = createBitmap(width, height)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    /**
     * Subject example: authors text A and title T give "A «T»"; an empty authors text gives just
     * T.
     */
    private fun buildShareIntent(book: Book, context: Context, stickerUri: Uri?): Intent {
        val author = book.getAuthorsText(context)
        val subject = if (author.isNotEmpty()) {
            "$author «${book.title}»"
        } else {
            book.title
        }

        val sendIntent = Intent()
        sendIntent.type = "text/plain"
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_link_format, book.id))
        sendIntent.putExtra(Intent.EXTRA_TITLE, book.title)

        // setDataAndType sets the type again, so it stays text/plain while the sticker URI gains a
        // read grant.
        if (stickerUri != null) {
            sendIntent.setDataAndType(stickerUri, "text/plain")
            sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        return sendIntent
    }

    /**
     * Draws the plate, then the rounded cover, then the logo centred at the top. With margin m,
     * logo height L and a 500×500 cover, the output is (500+2m)×(500+3m+L). For m=64 and L=100
     * that is 628×792: the cover spans x 64–564, y 228–728, and the plate spans x 128–628, y
     * 292–792. A failed save resumes with null.
     */
    private suspend fun createStickerBitmap(bitmap: Bitmap, book: Book, context: Context): Uri? = suspendCoroutine { continuation ->
        val margin = Utils.dpToPx(32f, context)
        val logo =  BitmapFactory.decodeResource(context.resources, R.drawable.mirelia_logo)
        val headerHeight = logo.height + margin
        val width = (bitmap.width + 2 * margin).toInt()
        val height = (bitmap.height + 2 * margin + headerHeight).toInt()
        val output = createBitmap(width, height)
        val canvas = Canvas(output)

        // Background plate is shifted by one margin to the right and down relative to the cover
        var top = logo.height + 2 * margin + margin
        val color = Paint()
        color.color = ResourcesCompat.getColor(context.resources, R.color.link_color, null)
        canvas.drawRoundRect(
            (2 * margin).toFloat(),
            top.toFloat(),
            width.toFloat(),
            height.toFloat(),
            cornerRadius,
            cornerRadius,
            color
        )

        val rounded = roundBitmap(bitmap)
        top = margin + logo.height + margin
        val paint = Paint()
        paint.isAntiAlias = true
        canvas.drawBitmap(rounded, margin.toFloat(), top.toFloat(), paint)

        val left = (width - logo.width) / 2.0f
        val logoPaint = Paint()
        logoPaint.isAntiAlias = true
        canvas.drawBitmap(logo, left, 0f, logoPaint)

        continuation.resume(runCatching {
            saveBitmapToMediaStore(
                context, output, Bitmap.CompressFormat.PNG, "image/png", "sticker-${book.id}.png"
            )
        }.getOrNull())
    }

    /**
     * Inserts an image row in external MediaStore, under Pictures from API 29 on, then writes the
     * compressed bitmap. Any failure after the insert deletes the row before rethrowing, so a
     * returned URI always has its content written.
     */
    private fun saveBitmapToMediaStore(
        context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat, mimeType: String, displayName: String
    ): Uri {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IOException("Failed to create new MediaStore record.")

        try {
            resolver.openOutputStream(uri).use { stream ->
                if (stream == null) {
                    throw IOException("Failed to open output stream.")
                }

                // Both callers pass PNG, which is lossless and ignores the quality value.
                if (!bitmap.compress(format, 95, stream)) {
                    throw IOException("Failed to save bitmap.")
                }
            }
            return uri
        } catch (e: Throwable) {
            resolver.delete(uri, null, null)
            throw e
        }
    }

    /**
     * Returns at once when context is already null, so a second call does nothing. A
     * SecurityException from either delete is swallowed, so the other delete and the clearing
     * still run.
     */
    @MainThread
    fun release() {
        val nonNullContext = context ?: return
        val resolver = nonNullContext.contentResolver
        backgroundUri?.let {
            try {
                resolver.delete(it, null, null)
            } catch (_: SecurityException) {
                // no op
            }
        }
        stickerUri?.let {
            try {
                resolver.delete(it, null, null)
            } catch (_: SecurityException) {
                // no op
            }
        }
        this.launcher = null
        this.context = null
    }

    @MainThread
    fun share(book: Book, analytics: FirebaseAnalyticsHelper?) {
        ioScope.launch {
            val nonNullContext = context ?: return@launch
            // The sticker step suspends until Picasso calls back, so the two images are made one
            // after the other.
            backgroundUri = createBackgroundAsset(nonNullContext, book)
            stickerUri = createStickerAsset(nonNullContext, book)
            val shareIntent = buildShareIntent(book, nonNullContext, stickerUri)
            val additionalIntents = mutableListOf<Intent>()
            val nonNullBackgroundUri = backgroundUri
            val nonNullStickerUri = stickerUri

            // Story intents need both images; if either is null, only the plain-text share is
            // offered.
            if (nonNullBackgroundUri != null && nonNullStickerUri != null) {
                buildInstagramIntent(nonNullBackgroundUri, nonNullStickerUri, book, nonNullContext)?.let {
                    additionalIntents.add(it)
                }
                buildFacebookIntent(nonNullBackgroundUri, nonNullStickerUri, book, nonNullContext)?.let {
                    additionalIntents.add(it)
                }
            }
            // Exceptions thrown while building or launching the chooser go to
            // ShareExceptionHandler and are reported to Crashlytics.
            mainScope.launch(ShareExceptionHandler()) {
                val chooserIntent = Intent.createChooser(shareIntent, nonNullContext.resources.getText(R.string.share_to))
                if (additionalIntents.isNotEmpty()) {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, additionalIntents.toTypedArray())
                }
                // The launcher is read only now, so after release() it is null and nothing
                // launches, but the share is still logged below.
                val launcher = this@SharingHelper.launcher
                // The titled chooser built above, with the story intents as initial entries, is
                // launched directly.
                launcher?.launch(chooserIntent)
                analytics?.logShare(book.productType.toString(), book.id)
            }
        }
    }
}
