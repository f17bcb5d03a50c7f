/*
 * Single-method callback for taps on a genre, usable as a lambda.
 */
package listeners

import api.model.Genre

fun interface GenreClickListener {
    fun onGenreClick(genre: Genre)
}
