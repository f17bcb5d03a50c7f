/*
 * Shows a download status button built from an inflated layout: a state icon, an ImageViewProgress
 * ring and a percentage label. setState picks one of four states (0 not downloaded, 1 downloading,
 * 2 downloaded, 3 paused). For each state it tints the icon with tintColor, sets the accessibility
 * description, and starts or stops an endless rotation of the icon. updateProgress feeds the label
 * and ring only while downloading. The tint comes from the tint XML attribute or setTintColor.
 */
package com.zenvivex.mirelia.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.zenvivex.mirelia.R

class LoadingIndicator : RelativeLayout {
    private var stateImage: ImageView? = null
    private var progressView: ImageViewProgress? = null
    private var labelView: TextView? = null
    /**
     * -1 differs from every real state, so the first setState call always applies.
     */
    private var state = -1
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, opaque white, the same as the attribute's fallback.
     */
    private var tintColor = -1
    private var rotateAnimation: RotateAnimation? = null

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup(context, attrs)
    }

    private fun cancelAnimation() {
        rotateAnimation?.cancel()
        // Nulling the field lets the next startRotation build a fresh animation.
        rotateAnimation = null
    }

    private fun setup(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching so its layout params can get CENTER_IN_PARENT before addView.
        val view = inflater.inflate(R.layout.layout_loading_indicator, this, false)
        val params = view.layoutParams as LayoutParams
        params.addRule(CENTER_IN_PARENT)
        addView(view, params)
        labelView = view.findViewById(R.id.state_label)
        progressView = view.findViewById(R.id.queue_image)
        stateImage = view.findViewById(R.id.state_image)
        contentDescription = context.getString(R.string.action_download)
        // Without XML attributes, tintColor stays at its default.
        if (attrs == null) return
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingIndicator)
        for (i in 0 until ta.indexCount) {
            val index = ta.getIndex(i)
            if (index == R.styleable.LoadingIndicator_tint) {
                tintColor = ta.getColor(index, Color.WHITE)
            }
        }
        ta.recycle()
    }

    private fun startRotation() {
        // Builds only one animation, so repeated downloading states do not restart the spin.
        if (rotateAnimation == null) {
            // Pivots at the icon's centre (0.5 of its own width and height) for a full turn every
            // 1750 ms, repeated forever.
            rotateAnimation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                fillAfter = true
            }
            rotateAnimation?.repeatCount = Animation.INFINITE
            rotateAnimation?.duration = 1750
            stateImage?.animation = rotateAnimation
            rotateAnimation?.start()
        }
    }

    fun setState(newState: Int) {
        // Repeating the current state is ignored, so drawables are not reloaded and the spin is
        // not restarted.
        if (state == newState) return
        state = newState
        labelView?.setTextColor(tintColor)
        when (state) {
            // not downloaded
            0 -> {
                contentDescription = context.getString(R.string.action_download)
                cancelAnimation()
                // Resets any angle left by the rotation so the download icon is upright.
                stateImage?.rotation = 0f
                labelView?.visibility = GONE
                val drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_download_activated, null)
                // mutate keeps the color filter on this drawable only, not on other users of the
                // same resource.
                drawable?.mutate()?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        tintColor,
                        BlendModeCompat.SRC_IN
                    )
                stateImage?.setImageDrawable(drawable)
                // Clears the small centre icon that the paused state may have set.
                progressView?.setImageDrawable(null)
                // Passing the state on lets the ring draw only in state 1.
                progressView?.setState(state)
            }
            // downloading
            1 -> {
                contentDescription = context.getString(R.string.book_downloading)
                labelView?.visibility = VISIBLE
                val drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_circle_progress, null)
                drawable?.mutate()?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        tintColor,
                        BlendModeCompat.SRC_IN
                    )
                stateImage?.setImageDrawable(drawable)
                progressView?.setState(state)
                startRotation()
            }
            // downloaded
            2 -> {
                contentDescription = context.getString(R.string.book_downloaded)
                cancelAnimation()
                labelView?.visibility = GONE
                progressView?.setImageDrawable(null)
                progressView?.setState(state)
                val drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.my_indicator_local, null)
                drawable?.mutate()?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        tintColor,
                        BlendModeCompat.SRC_IN
                    )
                stateImage?.setImageDrawable(drawable)
            }
            // paused
            3 -> {
                contentDescription = context.getString(R.string.resume_download)
                cancelAnimation()
                labelView?.visibility = GONE
                val drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_circle_pause, null)
                drawable?.mutate()?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        tintColor,
                        BlendModeCompat.SRC_IN
                    )
                stateImage?.setImageDrawable(drawable)
                val smalldDrawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_pause_small, null)
                smalldDrawable?.mutate()?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        tintColor,
                        BlendModeCompat.SRC_IN
                    )
                // Paused shows a small pause glyph in the centre of the ring view.
                progressView?.setImageDrawable(smalldDrawable)
                progressView?.setState(state)
            }
        }
        invalidate()
    }

    fun updateProgress(progress: Int) {
        // Progress in other states is dropped, so the label and ring change only while
        // downloading.
        if (state == 1) {
            labelView?.text = resources.getString(R.string.progress_format, progress)
            progressView?.updateProgress(progress)
        }
    }

    fun setDarkColor(darkColor: Int) {
        progressView!!.setDarkColor(darkColor)
        setState(state)
    }

    fun setTintColor(tintColor: Int) {
        this.tintColor = tintColor
        progressView!!.setTintColor(this.tintColor)
        val current = state
        // Makes the early-return check in setState fail, so the drawables are reloaded with the
        // new tint.
        state = -1
        setState(current)
    }
}
