/*
 * Callback that receives a switch's new checked state.
 */
package com.zenvivex.mirelia.ui.catalog

interface SwitchListener {
    fun onSwitch(isChecked: Boolean)
}
