/*
 * Turns URLSpan ranges into clickable route spans that draw in a given color without underline and
 * hand the span's URL to a listener or the main activity. RouteLinkMovementMethod, set on a
 * TextView, tracks the span under a touch. On press it highlights and selects that span, and
 * moving off the span clears both. On release it passes the event to LinkMovementMethod, which
 * performs the click. The span's highlighted flag is the state shared between the movement method
 * and drawing. Two character-trimming helpers sit alongside.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Context
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R

object SpanTextUtils {
    fun applyLinkColorSpan(strBuilder: SpannableStringBuilder, span: URLSpan, context: Context, listener: RouteClickListener?) {
        applyColoredLinkSpan(strBuilder, span, ResourcesCompat.getColor(context.resources, R.color.link_color, null), context, listener)
    }

    /**
     * The span must already be attached to strBuilder, since its start, end and flags are read
     * from it and copied to the new span; the pressed color always comes from
     * primary_color_variant.
     */
    fun applyColoredLinkSpan(strBuilder: SpannableStringBuilder, span: URLSpan, color: Int, context: Context, listener: RouteClickListener?) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)

        val pressedColor = ResourcesCompat.getColor(context.resources, R.color.primary_color_variant, null)

        fun clickable(): RouteClickableSpan {
            val route = span.url
            return RouteClickableSpan(route, color, pressedColor, listener)
        }

        strBuilder.setSpan(clickable(), start, end, flags)
        // Removing the URLSpan leaves the route span as the only clickable span on that text.
        strBuilder.removeSpan(span)
    }

    private class RouteClickableSpan(
        private val route: String,
        private val normalColor: Int,
        private val pressedColor: Int,
        private val listener: RouteClickListener?
    ) : ClickableSpan() {
        /**
         * Set by RouteLinkMovementMethod and read by updateDrawState on the next redraw, which
         * switches the text color.
         */
        private var highlighted = false

        fun setHighlighted(isHighlighted: Boolean) {
            highlighted = isHighlighted
        }

        override fun onClick(tv: View) {
            // Without a listener the route is opened by the main activity
            listener?.onRouteClick(route) ?: MireliaApplication.getMainActivity()?.openRoute(route, "description_click")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = if (highlighted) pressedColor else normalColor
            // Underline is turned off even if the parent draw state set it.
            ds.isUnderlineText = false
        }
    }

    fun interface RouteClickListener {
        fun onRouteClick(route: String)
    }

    /**
     * Walks back from the end while the last character is in stripChars, e.g. trimEnd("ab--", "-")
     * gives "ab"; an empty str or empty stripChars returns str unchanged.
     */
    fun trimEnd(str: String, stripChars: String): String {
        var length = str.length
        if (length != 0 && stripChars.isNotEmpty()) {
            while (length != 0 && stripChars.indexOf(str[length - 1]) != -1) {
                --length
            }
            return str.substring(0, length)
        } else {
            return str
        }
    }

    /**
     * Walks forward while the character is in stripChars, e.g. trimStart("--ab", "-") gives "ab";
     * a string made only of strip characters yields "".
     */
    fun trimStart(str: String, stripChars: String): String {
        val length = str.length
        if (length != 0 && stripChars.isNotEmpty()) {
            var start = 0
            while (start != length && stripChars.indexOf(str[start]) != -1) {
                ++start
            }
            return str.substring(start)
        } else {
            return str
        }
    }

    class RouteLinkMovementMethod : LinkMovementMethod() {
        /**
         * The span pressed in the current gesture, or null when the press missed every route span
         * or left it.
         */
        private var activeSpan: RouteClickableSpan? = null

        private fun findClickableSpan(view: TextView, spannable: Spannable, event: MotionEvent): RouteClickableSpan? {
            // Moves touch coordinates into layout space by removing padding and adding scroll, so
            // scrolled text still maps to the right character.
            val x = event.x.toInt() - view.totalPaddingLeft + view.scrollX
            val y = event.y.toInt() - view.totalPaddingTop + view.scrollY
            val layout = view.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())

            // A zero-length query returns spans covering that offset; if route spans overlap, the
            // first returned one wins.
            return spannable.getSpans(offset, offset, RouteClickableSpan::class.java).firstOrNull()
        }

        override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    activeSpan = findClickableSpan(textView, spannable, event)
                    activeSpan?.let {
                        it.setHighlighted(true)
                        val start = spannable.getSpanStart(it)
                        val end = spannable.getSpanEnd(it)
                        // Selecting the span's range marks the pressed link while the finger stays
                        // down.
                        Selection.setSelection(spannable, start, end)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Drop the highlight once the finger leaves the pressed span
                    val currentSpan = findClickableSpan(textView, spannable, event)
                    activeSpan?.let {
                        if (currentSpan != it) {
                            it.setHighlighted(false)
                            activeSpan = null
                            Selection.removeSelection(spannable)
                        }
                    }
                }
                else -> {
                    // Up, cancel and any other action land here; super is called only when a span
                    // is still pressed, so a press that moved off its span never clicks.
                    activeSpan?.let {
                        it.setHighlighted(false)
                        super.onTouchEvent(textView, spannable, event)
                    }
                    activeSpan = null
                    Selection.removeSelection(spannable)
                }
            }
            // Every event is consumed so the TextView keeps receiving the whole gesture.
            return true
        }

        companion object {
            @JvmStatic
            val INSTANCE = RouteLinkMovementMethod()
        }
    }
}
