/*
 * Marks service methods whose requests need a stored access token.
 */
package app.network

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiresAuthorization
