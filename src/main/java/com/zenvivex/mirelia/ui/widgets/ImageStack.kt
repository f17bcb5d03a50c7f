/*
 * Draws up to four cover bitmaps as a diagonal stack of rounded, shadowed cards, each shifted
 * right and down from the one in front. setImages cancels earlier loads, resets every slot to a
 * shared no-cover bitmap and starts one Picasso load per slot into that slot's LoaderTarget. Each
 * target stores its bitmap in mImages and calls invalidate, and onDraw paints the slots from back
 * to front. With no URLs, every slot shows the empty-stack border bitmap instead, and the product
 * type passed in decides the card width.
 */
package com.zenvivex.mirelia.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlin.math.min

class ImageStack @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val NUMBER_OF_IMAGES = 4
        private const val OFFSET_X = 7
        private const val OFFSET_Y = 4
        private const val SHADOW_RADIUS = 8f
        private const val SHADOW_X = 0f
        private const val SHADOW_Y = 6f
    }

    private val mImages: Array<Bitmap?> = arrayOfNulls(NUMBER_OF_IMAGES)
    /**
     * One target per slot, reused across calls so cancelRequest in setImages can find the pending
     * load of that slot; Picasso keeps only weak references to targets, so this array also keeps
     * them alive.
     */
    private val mLoaderTargets: Array<Target?> = arrayOfNulls(NUMBER_OF_IMAGES)
    private val mImageSide: Int
    private val mOffsetX: Int
    private val mOffsetY: Int
    private val mPaint: Paint
    private val mShadowPaint: Paint
    private val mRect: Rect
    private val mRectF: RectF
    private val mImageRect: Rect
    private val mClipPath: Path
    private val mNoCoverBitmap: Bitmap?
    private val mEmptyStackBorderBitmap: Bitmap
    private val mCornerRadius: Int
    /**
     * Only EBOOKS changes drawing, scaling the card width by the ebook cover aspect ratio; every
     * other type draws square cards.
     */
    private var mProductType: ContentType
    private val ebookCoverAspectRatio: Float

    init {
        mImageSide = context.resources.getDimensionPixelSize(R.dimen.catalog_image_side)
        mOffsetX = Utils.dpToPx(OFFSET_X.toFloat(), context).toInt()
        mOffsetY = Utils.dpToPx(OFFSET_Y.toFloat(), context).toInt()
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mRect = Rect()
        mRectF = RectF()
        mImageRect = Rect()
        mClipPath = Path()
        mNoCoverBitmap = BitmapFactory.decodeResource(resources, R.drawable.no_cover)
        val emptyStackDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.empty_stack_border,
            null
        )!!
        mEmptyStackBorderBitmap = Utils.drawableToBitmap(emptyStackDrawable)
        mCornerRadius = resources.getDimensionPixelSize(R.dimen.catalog_cover_corner_radius)
        mProductType = ContentType.AUDIOBOOKS
        ebookCoverAspectRatio = ResourcesCompat.getFloat(
            context.resources,
            R.dimen.epub_cover_aspect_ratio
        )

        isClickable = false
        // The shadow layer set on mShadowPaint below is drawn for shapes under software rendering,
        // which this layer forces.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mShadowPaint.color = ResourcesCompat.getColor(resources, R.color.background, null)
        mShadowPaint.setShadowLayer(
            SHADOW_RADIUS,
            SHADOW_X,
            SHADOW_Y,
            ResourcesCompat.getColor(resources, R.color.image_stack_shadow, null)
        )
        for (i in 0 until NUMBER_OF_IMAGES) {
            mLoaderTargets[i] = LoaderTarget(i)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Clears whatever the base ImageView drew, so only the stack shows.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)

        // Walks from the last index down so lower indexes paint over higher ones; slot 0 ends on
        // top at the top-left corner.
        for (i in mImages.size - 1 downTo 0) {
            val image = mImages[i]
            // Slot 3, for example, starts 21dp right and 12dp down from slot 0.
            val x = i * mOffsetX
            val y = i * mOffsetY
            val imageRight: Int = when (mProductType) {
                // A 100px side with a 0.7 ratio gives a 70px-wide, 100px-tall card.
                ContentType.EBOOKS -> (mImageSide * ebookCoverAspectRatio).toInt()
                else -> mImageSide
            }
            mRect[x, y, x + imageRight] = y + mImageSide
            mRectF.set(mRect)
            mClipPath.reset()
            mClipPath.addRoundRect(
                mRectF,
                mCornerRadius.toFloat(),
                mCornerRadius.toFloat(),
                Path.Direction.CW
            )

            // draw shadow
            canvas.drawRoundRect(
                mRectF,
                mCornerRadius.toFloat(),
                mCornerRadius.toFloat(),
                mShadowPaint
            )

            // draw image
            if (image != null && !image.isRecycled) {
                // The whole bitmap is the source, scaled into the card without keeping its own
                // aspect ratio.
                mImageRect[0, 0, image.width] = image.height
                canvas.save()
                canvas.clipPath(mClipPath)
                canvas.drawBitmap(image, mImageRect, mRect, mPaint)
                canvas.restore()
            }
        }
    }

    fun setImages(productType: ContentType, vararg urls: String?) {
        mProductType = productType
        val picasso = Picasso.get()
        for (i in 0 until NUMBER_OF_IMAGES) {
            // Drops any load still pending for this slot so a late result from an earlier call
            // cannot overwrite the new images.
            picasso.cancelRequest(mLoaderTargets[i]!!)
            mImages[i] = mNoCoverBitmap
        }
        invalidate()
        if (urls.isNotEmpty()) {
            // URLs past four are ignored; with two URLs, slots 0 and 1 load while slots 2 and 3
            // keep the no-cover bitmap.
            for (i in 0 until min(mImages.size, urls.size)) {
                picasso.load(urls[i])
                    .into(mLoaderTargets[i]!!)
            }
        } else {
            mImages.fill(mEmptyStackBorderBitmap)
            invalidate()
        }
    }

    private inner class LoaderTarget(private val index: Int) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            // Recycles the bitmap this slot held before, except the shared no-cover bitmap or the
            // same bitmap delivered again, then stores the new one.
            if (mImages[index] != null && mImages[index] != mNoCoverBitmap &&
                mImages[index] != bitmap
            ) {
                mImages[index]!!.recycle()
            }
            mImages[index] = bitmap
            invalidate()
        }

        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            // On failure the slot keeps the bitmap set in setImages; this only redraws.
            invalidate()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
}
