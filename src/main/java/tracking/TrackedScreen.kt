/*
 * Declares a screen's title, an optional tracking name that defaults to null, and event sending.
 */
package tracking

/**
 * A screen whose title goes to the action bar and which sends its own screen events.
 */
interface TrackedScreen {
    val title: String?

    val trackingScreenName: String?
        get() = null

    fun sendEvent(eventName: String, value: Int)
}
