// Stand-in for RxHttp's IAwait (not served on Maven Central): runs the call and parses it on await().
package call

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.parse.Parser

class AwaitCall<T>(private val callFactory: CallFactory, private val parser: Parser<T>) {

    suspend fun await(): T = suspendCancellableCoroutine { continuation ->
        val call = callFactory.newCall()
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    response.use { parser.a(it) }
                } catch (t: Throwable) {
                    continuation.resumeWithException(t)
                    return
                }
                continuation.resume(result)
            }
        })
    }
}
