// Stand-in for RxHttp's CallFactory.toParser extension (not served on Maven Central), under the package httpext.
package httpext

import call.AwaitCall
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.parse.Parser

fun <T> CallFactory.toParser(parser: Parser<T>): AwaitCall<T> = AwaitCall(this, parser)
