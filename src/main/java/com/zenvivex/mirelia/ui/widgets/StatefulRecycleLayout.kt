/*
 * Wraps a RecyclerView together with progress, empty and error overlays from one inflated layout
 * and switches which overlay is visible. Each constructor inflates that layout without attaching
 * it and caches its subviews; the tree is added as a child only in onFinishInflate, so its content
 * appears when this view is itself inflated from XML. The show methods set a label and an optional
 * image, apply the caller's visibility, hide the progress overlay, and may also hide the other
 * state overlay.
 */
package com.zenvivex.mirelia.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R

class StatefulRecycleLayout : RelativeLayout {
    private var rootView: View? = null
    private var progressLayout: View? = null
    private var emptyLayout: View? = null
    private var emptyLabel: TextView? = null
    private var emptyImage: ImageView? = null
    private var errorLayout: View? = null
    private var errorLabel: TextView? = null
    private var errorImage: ImageView? = null
    /**
     * Holds the list found in the inflated layout; callers set its adapter and layout manager
     * through this property.
     */
    var recyclerView: RecyclerView? = null
        private set

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    private fun initViews() {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Passing this as parent with attachToRoot false still gives rootView RelativeLayout
        // params, which onFinishInflate reuses.
        rootView = inflater.inflate(R.layout.recycle_view_with_empty_error_state, this, false)
        recyclerView = rootView?.findViewById(R.id.empty_state_recycle_view)
        progressLayout = rootView?.findViewById(R.id.progress_layout)
        emptyLayout = rootView?.findViewById(R.id.empty_layout)
        emptyLabel = rootView?.findViewById(R.id.empty_label)
        emptyImage = rootView?.findViewById(R.id.empty_image)
        errorLayout = rootView?.findViewById(R.id.error_layout)
        errorLabel = rootView?.findViewById(R.id.error_label)
        errorImage = rootView?.findViewById(R.id.error_image)
    }

    /**
     * An imageId of 0 clears the image instead of loading a resource.
     */
    private fun setEmptyImageResource(imageId: Int) {
        if (imageId != 0) {
            emptyImage?.setImageResource(imageId)
        } else {
            emptyImage?.setImageDrawable(null)
        }
    }

    fun hideEmptyState() {
        emptyLayout?.visibility = GONE
    }

    fun hideErrorState() {
        errorLayout?.visibility = GONE
    }

    fun hideProgress() {
        progressLayout?.visibility = GONE
    }

    /**
     * The visibility argument goes straight to the empty layout; unlike showEmptyMessage, this
     * leaves the error layout as it is.
     */
    fun showEmptyState(labelId: Int, imageId: Int, visibility: Int) {
        emptyLabel?.setText(labelId)
        setEmptyImageResource(imageId)
        emptyLayout?.visibility = visibility
        hideProgress()
    }

    /**
     * Takes literal text instead of a string resource and also hides the error overlay, so only
     * the empty state remains.
     */
    fun showEmptyMessage(message: String, imageId: Int, visibility: Int) {
        emptyLabel?.text = message
        setEmptyImageResource(imageId)
        emptyLayout?.visibility = visibility
        hideErrorState()
        hideProgress()
    }

    /**
     * Applies the same 0 convention for the image as setEmptyImageResource, then hides the empty
     * and progress overlays.
     */
    fun showErrorState(labelId: Int, imageId: Int, visibility: Int) {
        errorLabel?.setText(labelId)
        if (imageId != 0) {
            errorImage?.setImageResource(imageId)
        } else {
            errorImage?.setImageDrawable(null)
        }
        errorLayout?.visibility = visibility
        hideEmptyState()
        hideProgress()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The cached tree is attached only here, after any XML children of this view have been
        // added.
        addView(rootView, rootView!!.layoutParams)
    }
}
