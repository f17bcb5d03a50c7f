/*
 * Draws a circular progress indicator over the image while its state is 1: a pie wedge grows
 * clockwise from the top as updateProgress is called, and a dark disc painted over its centre
 * leaves only an outer band visible. onLayout sizes the arc rectangle, and the color setters rerun
 * init so the paints pick up the new colors.
 */
package com.zenvivex.mirelia.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenvivex.mirelia.R

class ImageViewProgress : AppCompatImageView {
    private val mPaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPaintFillDark = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPaintFillLight = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mArcRect = RectF()

    private var mDarkColor = 0
    private var mTintColor = Color.WHITE
    private var mRadiusStrokeHalf = 0f
    private var mRadiusFillDark = 0f
    private var mSweepAngle = 0f
    private var mState = 0
    private var mSide = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Rebuilds all paints from the current color fields; the color setters call it again after
     * changing a field.
     */
    private fun init() {
        val size = resources.getDimensionPixelSize(R.dimen.default_space_quarter).toFloat()
        mRadiusStrokeHalf = size / 2
        mRadiusFillDark = resources.getDimensionPixelSize(R.dimen.space_10dp).toFloat()
        mPaintStroke.style = Paint.Style.STROKE
        mPaintStroke.color = mTintColor
        mPaintStroke.strokeWidth = size
        mPaintFillDark.style = Paint.Style.FILL
        mPaintFillDark.color = mDarkColor
        mPaintFillLight.style = Paint.Style.FILL
        mPaintFillLight.color = mTintColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mState == 1) {
            // the arc starts at the top of the view
            canvas.drawArc(mArcRect, -90f, mSweepAngle, true, mPaintStroke)
            // Covers the centre of the wedge with a 10dp dark disc.
            canvas.drawCircle(mSide / 2f, mSide / 2f, mRadiusFillDark, mPaintFillDark)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mSide = width
        // Insets by half the stroke width so the stroke stays inside the view bounds.
        mArcRect.left = mRadiusStrokeHalf
        mArcRect.top = mRadiusStrokeHalf
        mArcRect.right = right - left - mRadiusStrokeHalf
        mArcRect.bottom = bottom - top - mRadiusStrokeHalf
    }

    fun setDarkColor(darkColor: Int) {
        mDarkColor = darkColor
        init()
        invalidate()
    }

    fun setState(state: Int) {
        mState = state
        invalidate()
    }

    fun setTintColor(tintColor: Int) {
        mTintColor = tintColor
        init()
        invalidate()
    }

    fun updateProgress(progress: Int) {
        // update 0-100 progress
        mSweepAngle = 3.6f * progress
        invalidate()
    }
}
