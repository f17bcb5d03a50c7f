/*
 * Keeps layout manager state per position for rows that own a layout manager, so their scroll
 * survives recycling and detach. State is saved when a row detaches from the window and when the
 * adapter leaves its RecyclerView. It is restored on bind and on attach, and is held in a sparse
 * array keyed by absolute adapter position.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.os.Parcelable
import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.zenvivex.mirelia.ui.viewholders.StatefulViewHolder

/**
 * RecyclerView adapter that saves and restores the layout manager state
 * of StatefulViewHolder items by their adapter position.
 */
abstract class StatefulAdapter : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Entries are overwritten but never removed, so saved state outlives the rows.
     */
    private val states = SparseArray<Parcelable>()
    /**
     * Holds holders that are bound and not yet recycled, so their state can be saved when the
     * adapter is detached.
     */
    private val boundViewHolders = mutableSetOf<ViewHolder>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder !is StatefulViewHolder) {
            return
        }
        boundViewHolders.add(holder)
        // With no saved state the row counts as fresh, so its list is reset to the start rather
        // than keeping a recycled holder's scroll.
        val layoutManagerState = states[holder.absoluteAdapterPosition]
        if (layoutManagerState != null) {
            holder.layoutManager.onRestoreInstanceState(layoutManagerState)
        } else {
            holder.layoutManager.scrollToPosition(0)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Saves the state of every tracked holder before the adapter leaves the RecyclerView.
        boundViewHolders.forEach {
            (it as? StatefulViewHolder)?.layoutManager?.also { layoutManager ->
                layoutManager.onSaveInstanceState()?.also { parcelable ->
                    states.put(it.absoluteAdapterPosition, parcelable)
                }
            }
        }

        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        if (holder !is StatefulViewHolder) {
            return
        }
        // Restores again on attach, because a holder can reattach without being bound again.
        val layoutManagerState = states[holder.absoluteAdapterPosition]
        if (layoutManagerState != null) {
            holder.layoutManager.onRestoreInstanceState(layoutManagerState)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        if (holder !is StatefulViewHolder) {
            return
        }
        holder.layoutManager.onSaveInstanceState()?.also {
            states.put(holder.absoluteAdapterPosition, it)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Only stops tracking the holder; the state saved for its position stays.
        boundViewHolders.remove(holder)
    }
}
