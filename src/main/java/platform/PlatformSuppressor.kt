/*
 * Adds a suppressed throwable through a method looked up at run time.
 */
package platform

/**
 * Base for platform-specific helpers: adds a suppressed exception through reflection, so it also
 * works where Throwable.addSuppressed cannot be called directly; does nothing when it is missing.
 */
open class PlatformSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        try {
            // Errors thrown by addSuppressed itself arrive as InvocationTargetException and are
            // swallowed as well.
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java).invoke(cause, exception)
        } catch (e: ReflectiveOperationException) {
        }
    }
}
