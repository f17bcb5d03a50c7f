/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom; the suppressed visibility checks
 * allow extending the internal AbstractPlatformRandom, and each call fetches the current thread's
 * generator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()
}
