/*
 * Declares a single callback that receives a loaded item count.
 */
package com.zenvivex.mirelia.infrastructure.adapters

interface DataLoadListener {
    fun onDataLoaded(count: Int)
}
