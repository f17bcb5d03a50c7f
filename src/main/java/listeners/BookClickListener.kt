package listeners

/**
 * A book click listener for callers that only handle the plain tap.
 */
abstract class BookClickListener : OnBookClickListener
