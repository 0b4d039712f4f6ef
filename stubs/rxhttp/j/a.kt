// Stand-in for RxHttp's CallFactory.toParser extension (not served on Maven Central), called as a(parser).
package j

import call.AwaitCall
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.parse.Parser

fun <T> CallFactory.a(parser: Parser<T>): AwaitCall<T> = AwaitCall(this, parser)
