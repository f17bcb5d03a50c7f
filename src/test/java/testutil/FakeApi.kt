/*
 * Makes ApiInterface test doubles from a lambda via a JDK dynamic proxy, reading the handler's
 * Result through reflection to produce what the suspend methods return.
 */
package testutil

import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import java.lang.reflect.Proxy

/**
 * Opens Result's private field, which holds the success value or, for a failure, the internal
 * wrapper of the exception.
 */
private val resultValue = Result::class.java.getDeclaredField("value").apply { isAccessible = true }

/**
 * An ApiInterface whose calls are answered by handler(method name, arguments) -> the Result to
 * return; any other call fails. The name is taken without the suffix that a Result return type adds
 * to it, and the arguments without the continuation. A suspend function returning Result hands back
 * the Result's inner value, so that is what the proxy returns.
 */
fun fakeApi(handler: (String, List<Any?>) -> Result<Any>?): ApiInterface =
    Proxy.newProxyInstance(ApiInterface::class.java.classLoader, arrayOf(ApiInterface::class.java)) { _, method, args ->
        val plain = args.orEmpty().dropLast(1)
        val result = handler(method.name.substringBefore('-'), plain) ?: Result.failure(IllegalStateException("not served: ${method.name}"))
        resultValue.get(result)
    } as ApiInterface
