/*
 * Base for list adapters whose contents are a replaceable genre list.
 */
package com.zenvivex.mirelia.infrastructure.adapters

import android.widget.BaseAdapter
import api.model.Genre

abstract class ItemListAdapter : BaseAdapter() {
    abstract fun getItems(): List<Genre>
    abstract fun setItems(list: List<Genre>?)
}
