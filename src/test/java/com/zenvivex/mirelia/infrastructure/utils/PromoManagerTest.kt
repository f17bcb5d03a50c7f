/*
 * Runs PromoManager against the StubServer as a freshly registered user. The steps, in order, are:
 * load the promo subscriptions, gain the offer added after a finished book, reject it, then follow
 * the 24-hour promo spacing with TestClock. Each step depends on the state the previous one left.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.app.Application
import app.bookmarks.ParamsDataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Promo offers from the server: the book-completed offer, rejections, and one promo a day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromoManagerTest {
    private val env = BillingTestEnv()

    @After
    fun tearDown() = env.stop()

    @Test
    fun offersRejectionsAndOnePromoPerDay() {
        // The token returned by server.newUser is stored, so the requests below are made as that
        // user.
        env.prefUtils.accessToken = env.server.newUser()
        val promo = PromoManager(ParamsDataStore("promo_test", env.context), env.user, env.api, env.clock, env.trackingUtils)

        runBlocking { promo.loadPromoSubscriptions() }
        // After loading, only "welcome" is visible and there is no yearly offer yet.
        assertEquals(listOf("welcome"), promo.getVisibleOffers()!!.map { it.uniqueOfferId })
        assertNull(promo.getYearlyOffer())

        // getOrThrow makes a failed server call fail the test here.
        runBlocking { promo.bookCompleted(1).getOrThrow() }
        val yearly = promo.getYearlyOffer()!!
        assertEquals("book_completed", yearly.uniqueOfferId)

        // A rejected offer is no longer visible, the others stay.
        promo.reject(yearly, "test")
        // reject finishes off the calling thread, so the test polls until the yearly offer is
        // gone.
        env.waitUntil { promo.getYearlyOffer() == null }
        assertEquals(listOf("welcome"), promo.getVisibleOffers()!!.map { it.uniqueOfferId })

        // At most one promo in 24 hours; the exact 24-hour mark does not count yet.
        assertTrue(promo.shouldShowPromo())
        promo.markPromoShown()
        assertFalse(promo.shouldShowPromo())
        // Exactly 86 400 000 ms after the mark, the promo is still held back.
        env.clock.now += TimeUnit.DAYS.toMillis(1)
        assertFalse(promo.shouldShowPromo())
        // One millisecond more passes the limit.
        env.clock.now += 1
        assertTrue(promo.shouldShowPromo())
    }
}
