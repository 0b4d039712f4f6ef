/*
 * Fetches a login token string for the current user by sending their userId to a server endpoint
 * and suspending until the parsed response arrives.
 */
package com.brasavia.pptAssistant.utils

import app.user.session.UserSession
import com.brasavia.common.config.ApiUrls
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable
import j.d_2

object LoginTokenFetcher {

    /**
     * Empty subclasses that fix the parser's result type to String, one for each request kind that
     * fetchToken tries.
     */
    class GetTokenType : ResponseParser<String>()
    class PostTokenType : ResponseParser<String>()
    class PostFormTokenType : ResponseParser<String>()

    suspend fun fetchToken(): String {
        val builder = RxHttpBuilder.create(
            "${ApiUrls.baseUrl()}/base/baselogin/get17TokenByUserId"
        )
        builder.addParam("userId", UserSession.userId2)
        // Use whichever request kind the builder was configured for
        val awaitable = builder.getRequest()?.let { d_2.a(it, GetTokenType()) }?.asAwaitable()
            ?: builder.postRequest()?.let { d_2.a(it, PostTokenType()) }?.asAwaitable()
            ?: builder.postFormRequest()?.let { d_2.a(it, PostFormTokenType()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
        /**
         * Suspends until the request completes; a failed request, or the IllegalStateException
         * above, propagates to the caller.
         */
        return awaitable.await()
    }
}
