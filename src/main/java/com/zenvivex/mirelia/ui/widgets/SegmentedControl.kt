/*
 * Draws a horizontal row of equal-width text buttons, one per string from the segments attribute,
 * inside a rounded, bordered background, with thin dividers between the buttons, and tracks which
 * button is selected. Each constructor reads the styled attributes first and then builds every
 * child once, so colours and labels must be set before buildSegments runs. A button's tag holds
 * its segment index and is the only link from a child view to its position, because dividers sit
 * between buttons in the child list. Clicks go through updateSelection, which changes the
 * selection and notifies the listener, while setSelectedSegment changes the selection without
 * notifying it.
 */
package com.zenvivex.mirelia.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.Utils

class SegmentedControl : LinearLayout {
    private var fillColor: Int = 0
    private var cornerRadius: Int = 0
    private var selectedSegmentListener: SelectedSegmentListener? = null
    private var borderColor: Int = Color.BLACK
    private var borderWidth: Int = 1
    private var selectedFillColor: Int = Color.BLACK
    private var selectedForegroundColor: Int = Color.WHITE
    private var foregroundColor: Int = Color.BLACK
    private var segments: List<String> = listOf()
    private var textSize: Float = 12f
    private var requestedSegment: Int = -1

    interface SelectedSegmentListener {
        /**
         * Called once per button on every click: segment is that button's index and isSelected its
         * new state, while wasSelected is the clicked button's state before the click, so it is
         * the same in every call of one round.
         */
        fun onSegmentChanged(segment: Int, isSelected: Boolean, wasSelected: Boolean)
    }

    /**
     * No attributes means segments stays empty, so only the rounded background is set up and no
     * buttons are created.
     */
    constructor(context: Context) : super(context) {
        buildSegments()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes must be read before buildSegments, which builds the drawables and children
        // from the current field values.
        readAttributes(attrs)
        buildSegments()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs)
        buildSegments()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // With null attrs every field keeps its default value.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl)

        borderColor = typedArray.getColor(R.styleable.SegmentedControl_border_color, borderColor)
        fillColor = typedArray.getColor(R.styleable.SegmentedControl_fill_color, fillColor)
        // Resolved to whole pixels, so a dimension such as 1dp becomes a device-dependent pixel
        // count.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.SegmentedControl_border_width, borderWidth)
        selectedFillColor = typedArray.getColor(R.styleable.SegmentedControl_selected_fill_color, selectedFillColor)
        selectedForegroundColor = typedArray.getColor(R.styleable.SegmentedControl_selected_foreground_color, selectedForegroundColor)
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.SegmentedControl_corner_radius, cornerRadius)
        foregroundColor = typedArray.getColor(R.styleable.SegmentedControl_foreground_color, foregroundColor)
        textSize = typedArray.getDimension(R.styleable.SegmentedControl_text_size, textSize)

        val segmentedTextTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl)
        // A resource id of 0 means the attribute is absent, and segments stays empty.
        val resId = segmentedTextTypedArray.getResourceId(R.styleable.SegmentedControl_segments, 0)
        if (resId != 0) {
            segments = resources.getStringArray(resId).toList()
        }
        segmentedTextTypedArray.recycle()

        typedArray.recycle()
    }

    private fun updateSelection(tag: Int) {
        // Children also contain dividers, so look the button up by its tag
        val oldTag = children.first { it is Button && it.tag == tag }.isSelected

        for (child in children) {
            if (child is Button) {
                // Exactly the clicked button ends up selected and all others are cleared.
                child.isSelected = tag == child.tag as Int

                if (selectedSegmentListener != null)
                    selectedSegmentListener?.onSegmentChanged(
                        child.tag as Int,
                        child.isSelected,
                        oldTag
                    )

            }
        }
    }

    /**
     * Replaces the colour's alpha and keeps its RGB channels, so a factor of 0.5 gives (0.5 *
     * 255).toInt() = 127 whatever the original alpha was.
     */
    private fun withAlpha(color: Int, factor: Float): Int {
        return Color.argb(
            (factor * 255.0f).toInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    private fun buildSegments() {
        orientation = HORIZONTAL
        val drawable = GradientDrawable()
        drawable.setColor(fillColor)
        drawable.setStroke(borderWidth, borderColor)
        // The GradientDrawable provides the rounded shape and border, and the BACKGROUND outline
        // provider with clipToOutline clips the square button backgrounds to those rounded
        // corners.
        drawable.cornerRadius = cornerRadius.toFloat()
        background = drawable
        clipToOutline = true
        outlineProvider = ViewOutlineProvider.BACKGROUND
        // Children alternate button, divider, button; three segments give five children with tags
        // 0, null, 1, null, 2.
        for ((index, text) in segments.withIndex()) {
            val disabledDrawable = ColorDrawable(withAlpha(fillColor, 0.5f))
            val regularDrawable = ColorDrawable(fillColor)
            val selectedDrawable = ColorDrawable(selectedFillColor)

            // StateListDrawable uses the first state set that matches, so a selected button shows
            // selectedDrawable even while enabled, and a pressed button looks selected while it is
            // held.
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), selectedDrawable)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), regularDrawable)
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)

            // ColorStateList also takes the first match, so this order makes the text colour
            // follow the background states above.
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                selectedForegroundColor,
                selectedForegroundColor,
                withAlpha(foregroundColor, 0.5f),
                foregroundColor
            )
            val colorStateList = ColorStateList(colorStates, colors)

            val button = AppCompatButton(context)
            button.background = stateListDrawable
            button.setTextColor(colorStateList)
            button.text = text
            button.tag = index
            // The first segment starts selected until a click or setSelectedSegment changes it.
            button.isSelected = index == 0
            button.isAllCaps = false
            // setTextSize(Float) reads its value as sp, so the pixel dimension from the attributes
            // goes through Utils.pxToDp first.
            button.setTextSize(Utils.pxToDp(textSize, context))
            button.setPadding(0, 0, 0, 0)
            button.gravity = Gravity.CENTER

            // View.setForeground is only available from API 23, so older devices get no ripple.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                button.foreground =
                    ResourcesCompat.getDrawable(resources, R.drawable.tab_ripple, null)

            // Zero width with weight 1 splits the remaining width evenly among the buttons after
            // the dividers take their width.
            addView(button, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            })

            button.setOnClickListener { onSegmentClicked(it) }

            // A divider is added only between buttons, never after the last one.
            if (index < segments.size - 1) {
                val divider = View(context)
                divider.setBackgroundColor(borderColor)
                addView(
                    divider,
                    LinearLayout.LayoutParams(Utils.dpToPx(1f, context).toInt(), LayoutParams.MATCH_PARENT)
                )
            }
        }
    }

    private fun onSegmentClicked(view: View) {
        updateSelection(view.tag as Int)
    }

    /**
     * Selects by tag without calling the listener; an index that matches no button leaves every
     * button unselected.
     */
    fun setSelectedSegment(index: Int) {
        requestedSegment = index
        for (view in children) {
            if (view is Button) {
                view.isSelected = view.tag is Int && index == view.tag as Int
            }
        }
    }

    /**
     * Returns the tag of the first selected button, or -1 when none is selected.
     */
    fun getSelectedSegment(): Int {
        for (view in children) {
            if (view is Button && view.isSelected) {
                return view.tag as Int
            }
        }
        return -1
    }

    fun getSelectedSegmentListener(): SelectedSegmentListener? {
        return selectedSegmentListener
    }

    fun setSelectedSegmentListener(listener: SelectedSegmentListener?) {
        selectedSegmentListener = listener
    }
}
