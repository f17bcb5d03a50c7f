package app.compat

import platform.PlatformSuppressor

/**
 * Calls [Throwable.addSuppressed] directly when the Android SDK level is unknown or at least 19,
 * otherwise defers to the base implementation.
 */
open class ThrowableSuppressor : PlatformSuppressor() {
   private object SdkVersion {
      /**
       * Resolves once on first access; a non-Android runtime, a missing field or a non-positive
       * value leaves this null.
       */
      val sdkInt: Int? = try {
         Class.forName("android.os.Build\$VERSION")
            .getField("SDK_INT").get(null) as? Int
      } catch (ex: Throwable) {
         null
      }
      .takeIf { it != null && it > 0 }
   }

   private fun isAtLeast(level: Int): Boolean {
      val sdkInt = SdkVersion.sdkInt
      // Unknown level counts as new enough, so the direct call is taken off Android.
      if (sdkInt === null || sdkInt >= level) {
         return true
      }
      return false
   }

   /**
    * Below level 19 the base implementation handles the call instead.
    */
   override fun addSuppressed(cause: Throwable, exception: Throwable) {
      if (isAtLeast(19)) {
         cause.addSuppressed(exception)
      } else super.addSuppressed(cause, exception)
   }
}
