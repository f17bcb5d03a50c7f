/*
 * Single-method callback for taps on an author, usable as a lambda.
 */
package listeners

import api.model.Author

fun interface OnAuthorClickListener {
    fun onAuthorClick(author: Author)
}
