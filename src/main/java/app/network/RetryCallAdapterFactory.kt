/*
 * Adapts each Retrofit call into a RetryCall whose asynchronous path intercepts outcomes: enqueue
 * hands a RetryCallback to the wrapped call, onResponse turns non-2xx responses into
 * HttpException, and onFailure then picks another attempt, a host rotation plus another attempt,
 * or final delivery. Each new attempt enqueues a clone of the wrapped call with the same
 * RetryCallback, so attemptCount and hostRotated build up across the attempts of one logical call.
 * Delays run through runBlocking on the given coroutine context, holding the thread that delivered
 * the failure.
 */
package app.network

import network.NetworkHelper
import app.backoff.ExponentialBackoff
import com.zenvivex.mirelia.infrastructure.api.BadRequestException
import com.zenvivex.mirelia.infrastructure.api.EmptyBodyException
import com.zenvivex.mirelia.infrastructure.api.NotAuthorizedException
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * Wraps calls in [RetryCall], which retries failed requests while the network
 * is available, waiting between attempts for a delay computed by [backoff].
 * When retries are used up and the current host is unreachable, it switches
 * to the next host once per call.
 *
 * Results are delivered as a successful response wrapping a Result<T>,
 * holding either the body or the failure.
 */
class RetryCallAdapterFactory(
    private val returnType: Type,
    private val coroutineContext: CoroutineContext,
    private val networkHelper: NetworkHelper,
    private val hostsManager: HostsManager
) : CallAdapter<Any, Call<*>> {
    /**
     * Shared by every RetryCall of this adapter; each asks it for a delay using its own attempt
     * count.
     */
    private val backoff = ExponentialBackoff(1000)

    companion object {
        // With rotation resetting the count, one call makes at most 8 attempts: 1 plus 3 retries
        // on the first host, then 1 plus 3 on the next.
        private const val RETRY_COUNT = 3
    }

    override fun responseType(): Type {
        return returnType
    }

    /**
     * Wraps every call it is given; the reported response type is the one passed to the
     * constructor.
     */
    override fun adapt(call: Call<Any>): Call<*> {
        return RetryCall(
            call,
            networkHelper,
            hostsManager
        )
    }

    /**
     * Inner so it can use the adapter's backoff and coroutineContext.
     */
    inner class RetryCall(
        private val delegate: Call<Any>,
        private val networkHelper: NetworkHelper,
        private val hostsManager: HostsManager
    ) : Call<Any> {
        // Kept per call (clones start afresh), so one call's failures do not use up the retries
        // of later calls to the same method.
        private val attemptCount = AtomicInteger(0)
        /**
         * Set after the first rotation, so canRotateHost refuses any further rotation for this
         * call.
         */
        private var hostRotated = false

        override fun cancel() {
            delegate.cancel()
        }

        /**
         * hostRotated also starts false in the clone.
         */
        override fun clone(): RetryCall {
            return RetryCall(
                delegate.clone(),
                networkHelper,
                hostsManager
            )
        }

        /**
         * Synchronous execution goes straight to the wrapped call, with no retry, no rotation and
         * no Result wrapping.
         */
        override fun execute(): Response<Any> {
            return delegate.execute()
        }

        override fun isExecuted(): Boolean {
            return delegate.isExecuted
        }

        override fun timeout(): Timeout {
            return delegate.timeout()
        }

        override fun isCanceled(): Boolean {
            return delegate.isCanceled
        }

        override fun request(): Request {
            return delegate.request()
        }

        /**
         * The three request-specific exceptions stop retrying even when the network is up and
         * retries remain; only after them are network and count checked.
         */
        fun shouldRetry(throwable: Throwable): Boolean {
            return if (throwable is NotAuthorizedException) {
                AppLogger.info(this, "Not authorized, no retrying")
                false
            } else if (throwable is BadRequestException) {
                AppLogger.info(this, "Bad request, no retrying")
                false
            } else if (throwable is EmptyBodyException) {
                AppLogger.info(this, "Empty body, no retrying")
                false
            } else if (networkHelper.isNetworkAvailable(false) && attemptCount.get() < RETRY_COUNT) {
                AppLogger.info(this, "Network available, retrying")
                true
            } else {
                AppLogger.info(this, "Retries depleted, no retrying")
                false
            }
        }
        /**
         * Rotation needs all of these: network up, current host failing the socket probe, no
         * earlier rotation in this call, and retries used up.
         */
        private fun canRotateHost() : Boolean {
            return if (!networkHelper.isNetworkAvailable(false)) {
                false
            } else if (hostsManager.isReachable(hostsManager.currentHost())) {
                false
            } else if (hostRotated) {
                false
            } else if (attemptCount.get() >= RETRY_COUNT) {
                // Resetting gives the next host a full set of RETRY_COUNT retries.
                attemptCount.set(0)
                true
            } else {
                false
            }
        }

        private fun computeRetryDelay(): Long {
            // Reads the count after onFailure has changed it, so the first retry uses delayFor(1)
            // and a rotation uses delayFor(0).
            val delay = backoff.delayFor(attemptCount.get())
            AppLogger.info(this@RetryCall, "Retry delay is $delay")
            return delay
        }

        /**
         * The caller's callback sees only the final outcome; failures in between stay inside
         * RetryCallback.
         */
        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(RetryCallback(callback))
        }

        /**
         * Inner so every re-enqueued clone reports back to the same RetryCall state.
         */
        inner class RetryCallback(private val callback: Callback<Any>) : Callback<Any> {
            override fun onFailure(
                call: Call<Any>,
                t: Throwable
            ) {
                // Rotation is considered only once shouldRetry says no, for example after the
                // third retry fails.
                if (shouldRetry(t)) {
                    // Incremented before the delay is computed, so each retry asks for a larger
                    // attempt number.
                    attemptCount.getAndIncrement()
                    // Blocks until the retry delay has passed before re-enqueueing
                    runBlocking(coroutineContext) {
                        delay(computeRetryDelay())
                    }
                    // The wrapped call has already run, so a clone is enqueued; reusing this
                    // callback keeps the counters for the next outcome.
                    delegate.clone().enqueue(this)
                } else if (canRotateHost()) {
                    // Moves the cursor of the shared HostsManager, so every call using it sees the
                    // new host.
                    hostsManager.rotateHost()
                    hostRotated = true
                    runBlocking(coroutineContext) {
                        delay(computeRetryDelay())
                    }
                    delegate.clone().enqueue(this)
                } else {
                    // The caller's onFailure is never invoked; every outcome, errors included,
                    // arrives through onResponse.
                    val result = Result.failure<Any>(t)
                    callback.onResponse(
                        this@RetryCall,
                        Response.success(result)
                    )
                }
            }

            override fun onResponse(
                call: Call<Any>,
                response:
                Response<Any>
            ) {
                if (response.isSuccessful) {
                    // A successful response must carry a body; the !! throws when it is null.
                    val result = Result.success(response.body()!!)
                    callback.onResponse(this@RetryCall, Response.success(result))
                } else {
                    // Non-2xx responses follow the same retry and rotation logic; a 500, for
                    // example, is retried while network and retries last.
                    onFailure(call, HttpException(response))
                }
            }
        }
    }
}
