// Stand-in for RxHttp's toParser file facade (not served on Maven Central); a(factory, parser) = toParser.
package j;

import call.AwaitCall;
import rxhttp.wrapper.CallFactory;
import rxhttp.wrapper.parse.Parser;

public final class d_2 {
    private d_2() {
    }

    public static <T> AwaitCall<T> a(CallFactory callFactory, Parser<T> parser) {
        return new AwaitCall<>(callFactory, parser);
    }
}
