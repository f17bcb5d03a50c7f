/*
 * Stats mode; ADS selects the ad stats endpoint, the others duration stats.
 */
package app.stats

enum class PlaybackMode {
    SUBSCRIPTION,
    ADS,
    NONE,
}
