/*
 * Base for the list adapters here, holding an optional DataLoadListener that subclasses may
 * notify.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class AbsAdapter<T : RecyclerView.ViewHolder?> : RecyclerView.Adapter<T>() {
    var adapterCallback: DataLoadListener? = null
}
