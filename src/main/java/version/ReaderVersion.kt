/*
 * Turns a dotted version string into numeric parts, so that reader versions can be ordered and
 * used as keys with equals, hashCode and compareTo all agreeing.
 */
package version

/**
 * Version of a reader engine bundle, as its version.json names it (for example "3.0.12").
 * Versions compare part by part as numbers; missing parts count as 0, so "3.0" equals "3.0.0".
 */
class ReaderVersion(val versionName: String?) : Comparable<ReaderVersion> {
    /**
     * A part that is not a number becomes 0, and trailing zeros are dropped, so "3.0.0" and "3"
     * both give [3]. This keeps equals and hashCode consistent with compareTo.
     */
    private val parts: List<Int> =
        versionName?.split('.')?.map { it.trim().toIntOrNull() ?: 0 }?.dropLastWhile { it == 0 } ?: emptyList()

    override fun compareTo(other: ReaderVersion): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            // Comparing "3.1" with "3.0.12": the parts [3,1] and [3,0,12] first differ at index 1,
            // where 1 beats 0.
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is ReaderVersion && parts == other.parts

    override fun hashCode(): Int = parts.hashCode()

    /**
     * A null versionName prints as "null".
     */
    override fun toString(): String = versionName.toString()
}
