/*
 * An IOException whose message names the request URL, built in when it is constructed.
 */
package com.zenvivex.mirelia.infrastructure.api

import java.io.IOException

class NotAuthorizedException(private val url: String) : IOException("User has to be authorized in order to perform $url request") {
    companion object {
        private const val serialVersionUID = 7480285629752501643L
    }
}
